// Stand-in for the NetEase IM UIKit (not served by Maven Central): the UIKit's base fragment; it
// knows the view it is placed in (its container id).
package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

public class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
