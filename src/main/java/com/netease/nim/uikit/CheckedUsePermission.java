/*
 * Checks whether the microphone and the camera can actually be used by briefly opening each device
 * and then releasing it. Each method returns a boolean and does not throw. Failures the code
 * catches count as "not usable", except in the reflection helper, which falls back to true.
 */
package com.netease.nim.uikit;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.lang.reflect.Field;

public class CheckedUsePermission {

    /**
     * 检查麦克风使用权限
     */
    public static boolean isVoicePermission() {
        // These three fixed settings drive both the buffer size computed below and the recorder
        // itself, so changing one here changes both.
        int sampleRate = 22050;
        int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Get minimum buffer size.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);

        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, bufferSize);
            // Starting the recorder is the real test; creating an AudioRecord object alone does
            // not show whether recording is allowed.
            audioRecord.startRecording();

            // Will return RECORDSTATE_STOPPED if permission denied.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();
                return false;
            }
            // Release.
            audioRecord.release();
            return true;
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }

    /**
     * 检查相机使用权限
     */
    public static boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // If Camera.open() throws, for example when the camera is busy or blocked, canUse
            // becomes false and the release step below still runs.
            mCamera = Camera.open();
            canUse = isHasPermission(mCamera);
        } catch (Exception e) {
            canUse = false;
        }
        // This runs after both the normal path and the exception path, so the camera opened for
        // the check is not kept open.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Reads the private mHasPermission field of the Camera object by reflection. If anything
     * throws, such as a missing field, a null value or a null c, it returns true, so only an
     * explicit false reports a denial.
     */
    public static boolean isHasPermission(Camera c) {
        try {
            Field fld = c.getClass().getDeclaredField("mHasPermission");
            fld.setAccessible(true);
            return (Boolean) fld.get(c);
        } catch (Exception e) {
            // can be ignored, we don't want to fail here because of camera
        }
        return true;
    }
}
