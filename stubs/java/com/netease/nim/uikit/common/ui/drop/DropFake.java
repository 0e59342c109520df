// Stand-in for the NetEase IM UIKit (not served by Maven Central): the unread-count badge (a text the
// user can drag away in the UIKit; here a plain text view).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DropFake extends AppCompatTextView {

    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
