// Stand-in for the NetEase IM UIKit (not served by Maven Central): told which accounts' online state
// changed.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
