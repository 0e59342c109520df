// Stand-in for the NetEase IM UIKit (not served by Maven Central): keeps the profile observers. The
// profiles of other accounts never change in the in-memory IM, so none is told of a change.
package com.netease.nim.uikit.api.model.user;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new ArrayList<>();

    public void registerObserver(UserInfoObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
