/*
 * Describes one media item as strings: its media type, two voice URIs, an external URI, a begin
 * time and a duration. Each field has a bare getter and setter and starts null. Several fields are
 * declared after their accessors, which Java allows, so reordering them changes nothing.
 */
package com.garveria.jsz.savepatient.entity;

/**
 * Function:视频实体类
 */

public class VoideDownLoadData {
    private String mediaType;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVoice2Uri() {
        return voice2Uri;
    }

    public void setVoice2Uri(String voice2Uri) {
        this.voice2Uri = voice2Uri;
    }

    private String voice2Uri;

    public String getVoiceUri() {
        return voiceUri;
    }

    public void setVoiceUri(String voiceUri) {
        this.voiceUri = voiceUri;
    }

    private String voiceUri;






    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    private String beginTime;
    private String duration;//时长

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getExternalUri() {
        return externalUri;
    }

    public void setExternalUri(String externalUri) {
        this.externalUri = externalUri;
    }

    private String externalUri;
}
