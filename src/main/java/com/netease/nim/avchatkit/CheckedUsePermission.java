/*
 * Probes whether the microphone and camera can actually be used by briefly opening each device and
 * releasing it again. The microphone check starts an AudioRecord session and reports false if
 * recording stays stopped or anything throws. The camera check opens the default camera and then
 * reads a hidden flag on it through reflection.
 */
package com.netease.nim.avchatkit;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.lang.reflect.Field;

public class CheckedUsePermission {
    // 判断麦克风是否可用
    public static boolean isVoicePermission() {
        AudioRecord audioRecord = null;
        try {
            // 音频获取源
            int audioSource = MediaRecorder.AudioSource.MIC;
            // 设置音频采样率
            int sampleRateInHz = 22050;
            // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            // 音频数据格式:PCM 16位每个样本
            int audioFormat =  AudioFormat.ENCODING_PCM_16BIT;
            // 缓冲区字节大小
            int bufferSizeInBytes = 0;
            // Asks for the minimum buffer size for 22050 Hz mono 16-bit PCM. Any exception while
            // constructing or starting the recorder lands in the catch and yields false.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            // 开始录制音频
            audioRecord.startRecording();
            // 录制未能开始时视为无权限
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();// 释放资源
                return false;
            }
            audioRecord.release();// 释放资源
            return true;
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();// 释放资源
            }
            return false;
        }
    }

        /**
         * 判断相机是否可用
         */
    public static boolean isCameraUseable() {
            boolean canUse = true;
            Camera mCamera = null;
            try {
                // Any exception from opening the camera sets canUse to false. The release below
                // sits outside the try, so an opened camera is freed on both outcomes.
                mCamera = Camera.open();
                canUse = isHasPermission(mCamera);
            } catch (Exception e) {
                canUse = false;
            }
            if (mCamera != null) {
                mCamera.release();
            }
            return canUse;
        }

        /**
         * 通过反射读取相机的 mHasPermission 字段检测权限，读取失败时视为有权限
         */
    public static boolean isHasPermission(Camera camera) {
        boolean canUse = true;
        try {
            // Depends on the runtime Camera class declaring a field with this name. Any failure,
            // including a missing field or a null camera, falls back to true, so only an explicit
            // false value blocks use.
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            canUse = (Boolean) field.get(camera);
        } catch (Exception e) {
            canUse = true;
        }

        return canUse;
    }
}
