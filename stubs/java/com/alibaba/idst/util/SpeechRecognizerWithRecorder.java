// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst; not served by Maven Central): a
// recognizer that records and recognizes speech. This host has no microphone and no speech service,
// so it hears no speech: start() reports the task started, and stop() reports it completed with an
// empty result ({"payload":{"result":""}}) and the channel closed. The settings it is given change
// nothing here.
package com.alibaba.idst.util;

public class SpeechRecognizerWithRecorder {

    private static final String TASK = "{\"header\":{\"name\":\"%s\",\"status\":20000000},\"payload\":{\"result\":\"\"}}";

    private final SpeechRecognizerWithRecorderCallback callback;
    private boolean started;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enableVoiceDetection(boolean enable) {
    }

    public void setMaxStartSilence(int millis) {
    }

    public void setMaxEndSilence(int millis) {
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

    public boolean isStarted() {
        return started;
    }
}
