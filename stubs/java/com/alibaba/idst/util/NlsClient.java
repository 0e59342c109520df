// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst; not served by Maven Central): makes
// the recognizers. There is no speech service on this host (see SpeechRecognizerWithRecorder).
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }

    public void release() {
    }
}
