/*
 * Binds the five view fields of HdQRCodeActivity to views found by layout id in a given source,
 * and clears them again. inject must run before the activity's code reads those fields.
 */
package com.garveria.jsz.savepatient.activity.hd;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class HdQRCodeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HdQRCodeActivity target, Object source) {
        // Each lookup is required, so the string naming the field is used in the error raised when
        // that id has no view.
        target.headIv = (ImageView) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.nameTv = (TextView) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.sexTv = (TextView) finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
        target.ageTv = (TextView) finder.findRequiredView(source, R.id.age_tv, "field 'ageTv'");
        target.myQrcodeIv = (ImageView) finder.findRequiredView(source, R.id.my_qrcode_iv, "field 'myQrcodeIv'");
    }

    /**
     * Nulls the same five fields inject set.
     */
    public static void reset(HdQRCodeActivity target) {
        target.headIv = null;
        target.nameTv = null;
        target.sexTv = null;
        target.ageTv = null;
        target.myQrcodeIv = null;
    }
}
