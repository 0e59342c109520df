/*
 * Binds and clears the privacy screen's three view fields: inject looks each one up by id in
 * source through ButterKnife's finder and casts it, and reset sets them back to null.
 */
package com.garveria.jsz.savepatient.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class PrivacyProtectionActivity$$ViewInjector {
    /**
     * findRequiredView fails if the id is absent, and the quoted text names the field in that
     * error.
     */
    public static void inject(ButterKnife.Finder finder, final PrivacyProtectionActivity target, Object source) {
        target.ivTopBack = (ImageView) finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'");
        target.relativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
        target.mWebContent = (WebView) finder.findRequiredView(source, R.id.tv_content, "field 'mWebContent'");
    }

    public static void reset(PrivacyProtectionActivity target) {
        target.ivTopBack = null;
        target.relativeLayout = null;
        target.mWebContent = null;
    }
}
