/*
 * Fills a search-result row holder's name and vendor text fields from the row view, failing if
 * either id is absent, and nulls both fields on reset.
 */
package com.garveria.jsz.savepatient.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class UseSearchMedicineActivity$MysearchMedicieAdapter$ViewHolder$$ViewInjector {
  /**
   * The adapter's getView looks both views up again by id, so these values are later overwritten
   * with the same views.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.UseSearchMedicineActivity.MysearchMedicieAdapter.ViewHolder target, Object source) {
    target.tvMedicineName = (TextView) finder.findRequiredView(source, R.id.tv_medicine_name, "field 'tvMedicineName'");
    target.tv_medicine_vendor = (TextView) finder.findRequiredView(source, R.id.tv_medicine_vendor, "field 'tv_medicine_vendor'");
  }

  public static void reset(com.garveria.jsz.savepatient.activity.UseSearchMedicineActivity.MysearchMedicieAdapter.ViewHolder target) {
    target.tvMedicineName = null;
    target.tv_medicine_vendor = null;
  }
}
