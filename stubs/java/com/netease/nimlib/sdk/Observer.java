// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the observer the app registers
// with the SDK's observe... calls; the stand-in calls onEvent with each event it reports.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
