// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
