// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// CustomListener under the short name of the app's obfuscated build (a(view) = customLayout).
package com.bigkoo.pickerview.b;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

public interface a_2 extends CustomListener {
    void a(View v);

    @Override
    default void customLayout(View v) {
        a(v);
    }
}
