/*
 * Formats voice lengths for display in the chat history.
 */
package com.garveria.jsz.savepatient.im.imhistory;

/**
 * 聊天记录的时间显示。
 */
public class TimeUtil {

    /**
     * 语音时长：不足一分钟只显示秒数（"5"），否则显示分'秒（"1'05"）。
     */
    public static String getVoiceRecorderTime(int seconds) {
        if (seconds < 60) {
            return String.valueOf(seconds);
        }
        // 600 seconds gives "10'00"; the seconds part is always padded to two digits.
        return (seconds / 60) + "'" + String.format("%02d", seconds % 60);
    }
}
