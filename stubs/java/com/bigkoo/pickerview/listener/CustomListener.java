// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// given the picker's own layout once it is inflated, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
