// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh; not served by Maven
// Central): the texts of a pull-to-refresh loading row.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
