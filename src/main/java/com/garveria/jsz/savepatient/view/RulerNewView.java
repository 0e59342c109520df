package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刻度尺 for salt (0.1 g steps) and food: the same ruler as RulerView, taking its own
 * OnValueChangeListener.
 */
public class RulerNewView extends RulerView {

    public interface OnValueChangeListener extends RulerView.OnValueChangeListener {
    }

    public RulerNewView(Context context) {
        super(context);
    }

    public RulerNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
