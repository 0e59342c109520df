// Stand-in for the NetEase IM UIKit (not served by Maven Central): told whose profiles changed.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
