// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// ArrayWheelAdapter under the short name of the app's obfuscated build.
package com.bigkoo.pickerview.a;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class a_2<T> extends ArrayWheelAdapter<T> {
    public a_2(List<T> items) {
        super(items);
    }
}
