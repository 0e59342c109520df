// Stand-in for the NetEase IM UIKit (not served by Maven Central): the UIKit's base activity.
package com.netease.nim.uikit.common.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class UI extends AppCompatActivity {

    /** the view with this id in the content view */
    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    /** the back arrow of the title bar: leaves the screen as Back does */
    public void onNavigateUpClicked() {
        onBackPressed();
    }
}
