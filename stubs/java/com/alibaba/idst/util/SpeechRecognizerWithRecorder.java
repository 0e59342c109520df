// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst; not served by Maven Central): a
// recognizer that records and recognizes speech. This host has no microphone and no speech service,
// so it hears no speech: start() reports the task started, and stop() reports it completed with an
// empty result ({"payload":{"result":""}}) and the channel closed. It keeps the settings it was given.
package com.alibaba.idst.util;

public class SpeechRecognizerWithRecorder {

    private static final String TASK = "{\"header\":{\"name\":\"%s\",\"status\":20000000},\"payload\":{\"result\":\"\"}}";

    private final SpeechRecognizerWithRecorderCallback callback;
    private String token;
    private String appkey;
    private boolean inverseTextNormalization;
    private boolean punctuationPrediction;
    private boolean intermediateResult;
    private boolean voiceDetection;
    private int maxStartSilence;
    private int maxEndSilence;
    private boolean started;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void enableInverseTextNormalization(boolean enable) {
        this.inverseTextNormalization = enable;
    }

    public void enablePunctuationPrediction(boolean enable) {
        this.punctuationPrediction = enable;
    }

    public void enableIntermediateResult(boolean enable) {
        this.intermediateResult = enable;
    }

    public void enableVoiceDetection(boolean enable) {
        this.voiceDetection = enable;
    }

    public void setMaxStartSilence(int millis) {
        this.maxStartSilence = millis;
    }

    public void setMaxEndSilence(int millis) {
        this.maxEndSilence = millis;
    }

    public int start() {
        started = true;
        callback.onRecognizedStarted(String.format(TASK, "RecognitionStarted"), 0);
        return 0;
    }

    public int stop() {
        if (started) {
            started = false;
            callback.onRecognizedCompleted(String.format(TASK, "RecognitionCompleted"), 0);
            callback.onChannelClosed(String.format(TASK, "ChannelClosed"), 0);
        }
        return 0;
    }

    public String getToken() {
        return token;
    }

    public String getAppkey() {
        return appkey;
    }

    public boolean isStarted() {
        return started;
    }
}
