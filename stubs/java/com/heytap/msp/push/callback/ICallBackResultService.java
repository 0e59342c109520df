// Stand-in for the heytap (OPPO) push client (com.heytap.msp; not served by Maven Central): the
// callback the app gives the push client. Nothing on this host calls it.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
