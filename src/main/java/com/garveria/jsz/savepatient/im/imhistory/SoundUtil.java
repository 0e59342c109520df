package com.garveria.jsz.savepatient.im.imhistory;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * 聊天记录的语音播放：同一时间只放一条；再点正在播放的那条则停止。
 */
public class SoundUtil {
    private static SoundUtil instance;

    private MediaPlayer mediaPlayer;

    // 正在播放的语音地址
    private String playingUrl;

    public static synchronized SoundUtil getInstance() {
        if (instance == null) {
            instance = new SoundUtil();
        }
        return instance;
    }

    /**
     * Plays the voice message at url (an address or a file path). A tap on the one playing stops
     * it; a tap on another stops the one playing and starts the new one.
     */
    public void playRecorder(Context context, String url, View view) {
        boolean samePlaying = url != null && url.equals(playingUrl);
        stopMediaplayer();
        if (samePlaying || url == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaplayer();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
            stopMediaplayer();
        }
    }

    public void stopMediaplayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 未开始播放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingUrl = null;
    }
}
