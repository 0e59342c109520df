/*
 * Probes microphone and camera access by trying to use the hardware. isVoicePermission starts a
 * recording and reports false if it stays stopped or anything throws. isCameraUseable opens the
 * default camera, then defers to isHasPermission, which reads a private field by reflection. Both
 * methods release what they opened before returning.
 */
package com.garveria.jsz.savepatient.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.lang.reflect.Field;

/**
 * @describe checked函数判断权限.
 */
public class CheckedUsePermission {

    /**
     * 判断是否有麦克风权限    true 有  false 没有
     */
    public static boolean isVoicePermission() {
        AudioRecord ar = null;
        try {
            // The buffer is the minimum the device reports for 22050 Hz mono 16-bit PCM, the same
            // format the recorder is built with.
            int bufferSize = AudioRecord.getMinBufferSize(22050,  AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,  AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            ar.startRecording();
            // A state still stopped after startRecording is treated as no microphone access.
            if(ar.getRecordingState()==AudioRecord.RECORDSTATE_STOPPED){
                ar.release();
                return false;
            }
            // 语音录制会占用麦克风，如果第三方应用此时将要进行语音录制，会录制失败
            ar.release();
        }catch (Exception e){
            if (ar != null) {
                ar.release();
            }
            return false;
        }
        return true;
    }

    /**
     * 判断是否有摄像头权限  true 有   false  禁止
     */
    public static boolean isCameraUseable() {
        boolean hasPermission = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            hasPermission = isHasPermission(mCamera);
        } catch (Exception e) {
            // Any failure to open the camera counts as no access; the camera is still released
            // below if it was obtained.
            hasPermission = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return hasPermission;
    }

    /**
     * 用反射读取 mHasPermission 的值判断是否有权限，读取失败时视为有权限
     */
    public static boolean isHasPermission(Camera camera) {
        // A null camera or an absent field throws inside the try, so the default true is returned.
        boolean permission = true;
        try {
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            permission = (boolean) field.get(camera);
        } catch (Exception e) {
        }
        return permission;
    }
}
