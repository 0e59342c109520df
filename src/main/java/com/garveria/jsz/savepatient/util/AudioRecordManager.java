/*
 * Keeps one process-wide instance, created lazily under the class lock in getInstance; setCount
 * overwrites the single stored volume value.
 */
package com.garveria.jsz.savepatient.util;

/**
 * 录音音量的共享记录：语音识别页把识别服务报来的音量(0~1)存在这里
 */
public class AudioRecordManager {

    private static AudioRecordManager instance;

    /**
     * 当前音量，0~1
     */
    private float count;

    private AudioRecordManager() {
    }

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    public void setCount(float count) {
        this.count = count;
    }
}
