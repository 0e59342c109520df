// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): keeps the observers of the
// login state (told of each change AuthService makes) and of other clients (there are none here).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            clientObservers.add(observer);
        } else {
            clientObservers.remove(observer);
        }
    }

    void notifyStatus(StatusCode code) {
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(code);
        }
    }
}
