/*
 * Binds HealthManagerActivity's rlFragment field to the rl_fragment view found through the
 * ButterKnife finder, failing if that view is absent; reset sets the field back to null.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class HealthManagerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HealthManagerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_fragment, "field 'rlFragment'");
        target.rlFragment = (RelativeLayout) view;
    }

    public static void reset(HealthManagerActivity target) {
        target.rlFragment = null;
    }
}
