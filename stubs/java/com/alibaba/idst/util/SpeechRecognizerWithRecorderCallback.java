// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst; not served by Maven Central): told
// what the recognizer heard. The first argument carries the service's JSON message.
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {
    void onRecognizedStarted(String msg, int code);

    void onTaskFailed(String msg, int code);

    void onRecognizedResultChanged(String msg, int code);

    void onRecognizedCompleted(String msg, int code);

    void onChannelClosed(String msg, int code);

    void onVoiceData(byte[] data, int size);

    void onVoiceVolume(int volume);
}
