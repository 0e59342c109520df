/*
 * Maps a wheel index to a number by adding it to minValue. For 1..12 there are 12 items and
 * getItem(11) gives "12"; for 0..59, getItem(5) gives "5" with no zero padding.
 */
package com.garveria.jsz.savepatient.view.wheel;

/**
 * The numbers minValue..maxValue (both included) as WheelView items.
 */
public class NumericWheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        return String.valueOf(minValue + index);
    }
}
