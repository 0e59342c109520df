/*
 * Shows a bottom sheet with three measuring-cycle choices and a cancel item, and marks the choice
 * that matches the current cycle text. Any tap closes the sheet and hands the fixed label of the
 * tapped choice to the listener. The text given to the constructor is only stored; onCreate finds
 * the views and then applies it through setState. A later setState call re-marks the choices at
 * once.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

/**
 * 测量周期选择: 每天, 隔天 or 每周. The current cycle is marked; a tap closes the dialog and hands
 * the chosen label ("每天", "隔天" or "每周") to the listener.
 */
public class MeasureCycleDialog extends Dialog implements View.OnClickListener {
    private TextView tvEveryDay, tvEveryOtherDay, tvEveryWeek;
    /**
     * The last cycle text passed in, kept so that onCreate can apply it once the views exist.
     */
    private String state;
    private selectMeaInterval selectMeaIntervalListener;

    public interface selectMeaInterval {
        void meaInterval(String meaString);
    }

    /**
     * @param state the current cycle text, e.g. "每天", "隔3天", "每周一"
     */
    public MeasureCycleDialog(Context context, String state) {
        super(context, R.style.logout_dialog_custom);
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_measure_cycle);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        tvEveryDay = (TextView) findViewById(R.id.tv_every_day);
        tvEveryOtherDay = (TextView) findViewById(R.id.tv_every_other_day);
        tvEveryWeek = (TextView) findViewById(R.id.tv_every_week);
        tvEveryDay.setOnClickListener(this);
        tvEveryOtherDay.setOnClickListener(this);
        tvEveryWeek.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The cycle given to the constructor can only be marked now, because the three views did
        // not exist before this point.
        setState(state);
    }

    /**
     * Marks the cycle of the given text: "每天", text starting with 隔 (隔N天) or with 每周.
     */
    public void setState(String state) {
        this.state = state;
        // Before onCreate has run, the views are null, so the text is only stored here and
        // onCreate marks it later.
        if (tvEveryDay == null) {
            return;
        }
        mark(tvEveryDay, "每天".equals(state));
        // For example, "隔3天" marks the every-other-day item and "每周一" marks the weekly one; null
        // or any other text marks none of the three.
        mark(tvEveryOtherDay, state != null && state.startsWith("隔"));
        mark(tvEveryWeek, state != null && state.startsWith("每周"));
    }

    private void mark(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setTextColor(getContext().getResources().getColor(selected ? R.color.views_dialog_yes : R.color.views_dialog_text));
    }

    public void setSelectMeaIntervalListener(selectMeaInterval listener) {
        this.selectMeaIntervalListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet, cancel included. Cancel leaves chosen null, so the listener
        // is not called. The listener only ever gets the bare label, never an interval count or a
        // weekday.
        dismiss();
        String chosen = null;
        if (v == tvEveryDay) {
            chosen = "每天";
        } else if (v == tvEveryOtherDay) {
            chosen = "隔天";
        } else if (v == tvEveryWeek) {
            chosen = "每周";
        }
        if (chosen != null && selectMeaIntervalListener != null) {
            selectMeaIntervalListener.meaInterval(chosen);
        }
    }
}
