// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// OnItemSelectedListener under one of the short names of the app's obfuscated build
// (a(index) = onItemSelected).
package com.bigkoo.pickerview.b;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public interface c extends OnItemSelectedListener {
    void a(int index);

    @Override
    default void onItemSelected(int index) {
        a(index);
    }
}
