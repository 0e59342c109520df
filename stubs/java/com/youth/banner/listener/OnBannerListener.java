// Stand-in for the youth Banner library (com.youth.banner; not served by Maven Central): told which
// banner item was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
