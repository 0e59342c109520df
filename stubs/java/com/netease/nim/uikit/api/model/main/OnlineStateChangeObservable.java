// Stand-in for the NetEase IM UIKit (not served by Maven Central): where the online state observers
// register. The in-memory IM has no online state events, so none is told of a change (nor kept).
package com.netease.nim.uikit.api.model.main;

public class OnlineStateChangeObservable {

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
    }
}
