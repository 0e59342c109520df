// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// told the index a WheelView was turned to.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
