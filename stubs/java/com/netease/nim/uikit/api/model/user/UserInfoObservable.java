// Stand-in for the NetEase IM UIKit (not served by Maven Central): where the profile observers
// register. The profiles of other accounts never change in the in-memory IM, so none is told of a
// change (nor kept).
package com.netease.nim.uikit.api.model.user;

public class UserInfoObservable {

    public void registerObserver(UserInfoObserver observer, boolean register) {
    }
}
