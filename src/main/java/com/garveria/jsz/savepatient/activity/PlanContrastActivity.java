/*
 * Shows a screen comparing two medication plans side by side. The current plan comes in the
 * launching Intent as a serialized bean; the new plan is fetched asynchronously from the service
 * by the "newPlanId" extra. Both are rendered by addPlanItem into separate layouts, and any field
 * of the new plan that differs from currentBean is drawn in the primary color. Rendering the
 * current plan first, synchronously, sets currentBean before the fetch is started, so the callback
 * always has a baseline to compare against. A label also shows tomorrow's date as when the new
 * plan takes effect.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.GetMedicinePlainBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class PlanContrastActivity extends AppCompatActivity {

    private static final String TAG = "PlanContrastActivity";

    private ImageView titleLeftImage;
    private TextView titleText;
    private TextView titleRightText;
    private LinearLayout currentPlanLayout;
    private TextView effectiveText;
    private LinearLayout newPlanLayout;
    /**
     * Held so the anonymous listener and service callback can inflate views and create TextViews
     * without referring to the outer activity.
     */
    private Context context;
    /**
     * Baseline for every comparison in addPlanItem and showWeekDays; assigned in loadCurrentPlan
     * before any new plan can arrive.
     */
    private GetMedicinePlainBean currentBean;
    /**
     * Reused buffer for parsed time points: addPlanItem clears it and refills it on each call.
     */
    private List<String> currentTimePoints = new ArrayList<>();
    private String newPlanId;
    private List<String> newTimePoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plancontrast);

        StatusBarUtils.setStatusBar(this);

        context = this;

        // Views must be looked up before initData, which writes text to them and attaches the
        // click listener.
        initViews();
        initData();

    }

    private void initViews() {
        titleLeftImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        currentPlanLayout = (LinearLayout) findViewById(R.id.currentPlan_LL);
        effectiveText = (TextView) findViewById(R.id.effective_TextView);
        newPlanLayout = (LinearLayout) findViewById(R.id.newPlan_LL);
    }

    private void initData() {
        titleText.setText("计划对比");
        titleRightText.setVisibility(View.GONE);

        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title icon acts as back: finishing returns to the caller without any
                // result.
                finish();
            }
        });

        //当前计划中用药计划
        loadCurrentPlan();
        //新计划生效时间
        effectiveText.setText("新的计划（" + getEffectiveDate() + "）生效");

        Intent intent = getIntent();
        newPlanId = intent.getStringExtra("newPlanId");
        // A missing or empty id skips the request, so the new-plan layout stays empty and only the
        // current plan is shown.
        if (newPlanId != null && !newPlanId.equals("")) {
            //新计划
            loadNewPlan(newPlanId);
        }
    }

    /**
     * 当前用药计划
     */
    private void loadCurrentPlan() {
        // If the extra is absent this is null, addPlanItem then adds nothing, and the new plan has
        // no baseline.
        currentBean = (GetMedicinePlainBean) getIntent().getSerializableExtra("bean");
        addPlanItem(currentBean, currentTimePoints, currentPlanLayout);
    }

    /**
     * Inflates one plan row, fills it from bean and appends it to layout. When bean is not
     * currentBean, each changed field is colored primary; passing currentBean itself shows it all
     * in the default colors, since by the equals contract an object equals itself.
     */
    private void addPlanItem(GetMedicinePlainBean bean, List<String> tiemPoints, LinearLayout layout) {
        if (bean != null) {
            LinearLayout view = (LinearLayout) View.inflate(context, R.layout.item_plancontrast, null);
            ImageView imageView = view.findViewById(R.id.medication_ImageView);
            TextView medicationNameTV = view.findViewById(R.id.medication_name_TextView);
            TextView directionNameTV = view.findViewById(R.id.directionName_TextView);
            TextView usageNameTV = view.findViewById(R.id.usageName_TextView);
            TextView frequencyNameTV = view.findViewById(R.id.frequencyName_TextView);
            TextView doseCountPerDayTV = view.findViewById(R.id.doseCountPerDay_TextView);
            TextView dosageTV = view.findViewById(R.id.dosage_TextView);
            TextView useMedicationTimeTV = view.findViewById(R.id.useMedicationTime_TextView);
            TextView medicationAmountTV = view.findViewById(R.id.medication_amount_TextView);
            LinearLayout medicationTimeLL = view.findViewById(R.id.medicationTime_LL);

            String imageUri = bean.getImageUri();
            // An empty URI falls back to the same drawable that the image loader is given, so the
            // row never shows a blank image slot.
            if (imageUri != null && !imageUri.equals("")) {
                FileImageView.getFileImageView(context, imageUri, R.drawable.icon_huanzhe_jhtp, imageView);
            } else {
                imageView.setBackgroundResource(R.drawable.icon_huanzhe_jhtp);
            }
            medicationNameTV.setText(bean.getMedicineTradeName().trim());
            directionNameTV.setText(trimOrNull(bean.getDirectionName()));
            usageNameTV.setText(trimOrNull(bean.getUsageName()));
            // Remaining stock is shown only when present and non-empty; otherwise the amount label
            // keeps its layout default.
            if (bean.getRepertory() != null && !"".equals(bean.getRepertory())) {
                medicationAmountTV.setText("（剩余量" + bean.getRepertory() + "）");
            }
            // The frequency code picks the label: two codes show the dose interval in days or
            // weeks, "ew" lists weekdays via showWeekDays, and any other code, including null,
            // shows every day.
            if ("iod".equals(bean.getFrequencyCode())) {
                Log.d(TAG, "success: " + "隔" + bean.getDoseInterval() + "天");
                frequencyNameTV.setText("隔" + bean.getDoseInterval() + "天");
            } else if ("iow".equals(bean.getFrequencyCode())) {
                Log.d(TAG, "success: " + "隔" + bean.getDoseInterval() + "周");
                frequencyNameTV.setText("隔" + bean.getDoseInterval() + "周");
            } else if ("ew".equals(bean.getFrequencyCode())) {
                //每周  显示每周的哪天
                showWeekDays(bean, frequencyNameTV);
            } else {
                frequencyNameTV.setText("每天");
            }
            // The trailing spaces separate this label visually from the dosage label placed after
            // it.
            doseCountPerDayTV.setText("每天" + bean.getDoseCountPerDay() + "次  ");
            dosageTV.setText("每次" + bean.getDosage() + bean.getDosageUnitName());

            //用药时间点
            String timePoints = bean.getTimePoints();
            // With a null list no time points are parsed or shown for this row.
            if (tiemPoints != null) {
                // Clearing first keeps points from an earlier call out of this row.
                tiemPoints.clear();
                if (timePoints != null && !timePoints.equals("")) {
                    // For example "08:00,20:00" yields two entries, while a value without a comma
                    // becomes the single entry.
                    if (timePoints.contains(",")) {
                        String[] split = timePoints.split(",");
                        for (String s : split) {
                            tiemPoints.add(s);
                        }
                    } else {
                        tiemPoints.add(timePoints);
                    }
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // One LayoutParams instance is shared by all time-point TextViews, each getting a
                // 10dp right margin.
                params.rightMargin = DisplayUtil.dp2px(context, 10);
                if (!bean.equals(currentBean)) {
                    // Null-aware comparison: a null new value against a non-null current one
                    // counts as a change, two nulls do not.
                    if (bean.getTimePoints() == null ? currentBean.getTimePoints() != null : !bean.getTimePoints().equals(currentBean.getTimePoints())) {
                        //时间点有变化，标红
                        useMedicationTimeTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // A changed schedule colors the section label and every time point
                        // primary, not just the points that differ.
                        for (int i = 0; i < tiemPoints.size(); i++) {
                            TextView textView = new TextView(context);
                            textView.setLayoutParams(params);
                            textView.setText(tiemPoints.get(i));
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            medicationTimeLL.addView(textView);
                        }
                    } else {
                        //时间点无变化，不标红
                        for (int i = 0; i < tiemPoints.size(); i++) {
                            TextView textView = new TextView(context);
                            textView.setLayoutParams(params);
                            textView.setText(tiemPoints.get(i));
                            textView.setTextColor(getResources().getColor(R.color.grey));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            medicationTimeLL.addView(textView);
                        }
                    }

                } else {
                    //不与自己比较
                    for (int i = 0; i < tiemPoints.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(params);
                        textView.setText(tiemPoints.get(i));
                        textView.setTextColor(getResources().getColor(R.color.grey));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        medicationTimeLL.addView(textView);
                    }

                }
            }


            // The row is attached before the highlight colors are applied; they still show because
            // only the text colors change.
            layout.addView(view);
            if (!bean.equals(currentBean)) {
                // Both names are trimmed before comparing, so whitespace alone is never marked as
                // a difference.
                if (!bean.getMedicineTradeName().trim().equals(trimOrNull(currentBean.getMedicineTradeName()))) {
                    //药品名称不一样标红
                    medicationNameTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                // Each check below fires only when the new value is non-null, so a field cleared
                // in the new plan is never highlighted; trimOrNull keeps a null current value from
                // throwing, and it compares unequal.
                if (bean.getRepertory() != null && !bean.getRepertory().trim().equals(trimOrNull(currentBean.getRepertory()))) {
                    //剩余量与当前计划不同,标红
                    medicationAmountTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                if (bean.getDirectionName() != null && !bean.getDirectionName().trim().equals(trimOrNull(currentBean.getDirectionName()))) {
                    //给药途径不同标红
                    directionNameTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                if (bean.getUsageName() != null && !bean.getUsageName().trim().equals(trimOrNull(currentBean.getUsageName()))) {
                    //用法不同 标红
                    usageNameTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                // Both a frequency code change and an interval change color the same frequency
                // label.
                if ((bean.getFrequencyCode() != null) && (!bean.getFrequencyCode().equals(currentBean.getFrequencyCode()))) {
                    //用药频率编码不同 标红
                    frequencyNameTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                if ((bean.getDoseInterval() != null) && (!bean.getDoseInterval().equals(currentBean.getDoseInterval()))) {
                    //用药间隔不同 标红
                    frequencyNameTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if ((bean.getDoseCountPerDay() != null) && (!bean.getDoseCountPerDay().equals(currentBean.getDoseCountPerDay()))) {
                    //每天xx次 不同 标红
                    doseCountPerDayTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                // Dosage and its unit share one label, so either difference highlights it.
                if ((bean.getDosage() != null) && (!bean.getDosage().equals(currentBean.getDosage()))) {
                    //剂量不同 标红
                    dosageTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                if ((bean.getDosageUnitName() != null) && (!bean.getDosageUnitName().equals(currentBean.getDosageUnitName()))) {
                    //剂量单位不同 标红
                    dosageTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

            }
        }
    }

    /**
     * Keeps null as null so callers can pass it to equals without a separate check.
     */
    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * Turns the comma-separated weekday codes into Chinese day names joined by "/" and highlights
     * them when they differ from the current plan.
     */
    private void showWeekDays(GetMedicinePlainBean bean, TextView frequencyNameTV) {
        String weekDay = bean.getWeekDay();
        List<String> list = new ArrayList<>();
        // A null weekDay leaves the frequency label without text.
        if (weekDay != null) {
            if (weekDay.contains(",")) {
                String[] split = weekDay.split(",");
                for (int i = 0; i < split.length; i++) {
                    list.add(split[i]);
                }
            } else {
                list.add(weekDay);
            }
            // Insertion order is fixed by the checks below, so output runs Monday to Sunday
            // whatever the input order; "0" maps to Sunday and is added last. Example: "0,3,1"
            // gives 一/三/日.
            LinkedHashSet<Object> objects = new LinkedHashSet<>();
            // Codes outside 0 to 6 match nothing, and if none match the label is left unchanged.
            if (list.size() != 0) {
                if (list.contains("1")) {
                    objects.add("一");
                }
                if (list.contains("2")) {
                    objects.add("二");
                }
                if (list.contains("3")) {
                    objects.add("三");
                }
                if (list.contains("4")) {
                    objects.add("四");
                }
                if (list.contains("5")) {
                    objects.add("五");
                }
                if (list.contains("6")) {
                    objects.add("六");
                }
                if (list.contains("0")) {
                    objects.add("日");
                }
                List<String> list1 = new ArrayList<>();
                if (objects.size() != 0) {
                    Iterator<Object> iterator = objects.iterator();
                    while (iterator.hasNext()) {
                        list1.add((String) iterator.next());
                    }
                    if (list1.size() != 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < list1.size(); i++) {
                            buffer.append(list1.get(i));
                            buffer.append("/");
                        }
                        // Each name is followed by "/", so the final character is cut off to drop
                        // the trailing separator.
                        frequencyNameTV.setText(buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
                        if (!bean.equals(currentBean)) {
                            // Raw strings are compared, so "1,3" against "3,1" counts as a change
                            // even though both display 一/三.
                            if (bean.getWeekDay() != null && !bean.getWeekDay().equals(currentBean.getWeekDay())) {
                                //如果与当前计划不同,标红
                                frequencyNameTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 新用药计划
     */
    public void loadNewPlan(String newPlanId) {
        // The stored secret key and token, read from shared preferences, are sent with the
        // request; null is used when none is stored.
        String encrySig = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        // The query string names the module, action and method to call and appends the session
        // token.
        String u = "module=STW&action=DosePlan&method=getDosePlanByPlanId" + "&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        JSONObject par = new JSONObject();
        //组装入参
        par.put("planId", newPlanId);
        Log.d(TAG, "doGetDosePlanByPlanId: planId:" + par.get("planId"));
        // The result arrives through a callback, so the new-plan row appears after onCreate
        // returns.
        ServiceServletProxy.getDefault().request(u, par, encrySig, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                onDosePlanLoaded((JSONObject) result);
            }

            public void onDosePlanLoaded(JSONObject respone) {
                Log.d(TAG, "success: getDosePlanByPlanId:" + JSON.toJSONString(respone));
                // A null or empty response ends here, leaving the new-plan layout empty.
                if (respone == null || respone.size() == 0) {
                    return;
                }
                // Fastjson maps the response keys onto the bean's properties, then the row is
                // built against currentBean, which was set in initData.
                GetMedicinePlainBean bean = JSON.toJavaObject(respone, GetMedicinePlainBean.class);
                Log.d(TAG, "success: imageUri" + bean.getImageUri());
                addPlanItem(bean, newTimePoints, newPlanLayout);
            }

            @Override
            public void error(SystemException se) {
                // Failures are only logged; the screen still shows the current plan and an empty
                // new-plan section.
                com.evvinix.common.Log.error(this, se);
            }
        });
    }

    /**
     * 生效时间
     */
    private String getEffectiveDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        // Calendar.add carries across month and year ends, so the last day of a month gives the
        // first day of the next.
        cd.add(Calendar.DATE, 1);// 今天+1天
        date = cd.getTime();
        return sdf.format(date);
    }
}
