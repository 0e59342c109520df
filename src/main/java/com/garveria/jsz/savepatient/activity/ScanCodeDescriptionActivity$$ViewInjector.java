/*
 * Binds the scan button and back image of ScanCodeDescriptionActivity to its fields by view ID,
 * and reset sets those fields back to null.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class ScanCodeDescriptionActivity$$ViewInjector {
    /**
     * findRequiredView fails if the ID is missing, and uses the quoted field description in its
     * error message.
     */
    public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.ScanCodeDescriptionActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bt_scan_code, "field 'btScanCode'");
        target.btScanCode = (Button) view;
        view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'");
        target.ivTopBack = (ImageView) view;
    }

    /**
     * Clears both view references so the activity no longer holds the views.
     */
    public static void reset(com.garveria.jsz.savepatient.activity.ScanCodeDescriptionActivity target) {
        target.btScanCode = null;
        target.ivTopBack = null;
    }
}
