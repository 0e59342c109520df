/*
 * Shows a patient's daily symptom checklist for one date and submits the checked items. The first
 * date comes from the intent, and the arrows beside it move the date one day at a time but never
 * past today. Each move, like the first load, asks the server whether that date has been assessed
 * and fetches that date's symptom groups. The groups are rebuilt into symptomItems, the list the
 * SymptomAdapter was built on, and items the server marks as selected are handed to the adapter as
 * preselected. Submitting posts the adapter's selected items for the shown date, and leaving with
 * any selection asks for confirmation first.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.SymptomAdapter;
import com.garveria.jsz.savepatient.bean.PdDailySymptomDetailBean;
import com.garveria.jsz.savepatient.bean.SelectCheckBean;
import com.garveria.jsz.savepatient.bean.SymptomBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddPdDailySymptomActivity
        extends AppCompatActivity {

    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.voide_order_agreen)
    Button voideOrderAgreen;
    @InjectView(R.id.voide_order_LL)
    RelativeLayout voideOrderLL;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.month_left_iv)
    ImageView monthLeftIv;
    @InjectView(R.id.month_time)
    TextView monthTime;
    @InjectView(R.id.month_right_iv)
    ImageView monthRightIv;
    @InjectView(R.id.rl_month)
    RelativeLayout rlMonth;
    @InjectView(R.id.Evaluation_rl)
    RelativeLayout EvaluationRl;
    /**
     * Built by showTipDialog and set back to null when dismissed, so a non-null value means the
     * tip dialog is open.
     */
    private SaveDialog saveDialog;
    private SymptomAdapter symptomAdapter;
    /**
     * The adapter was built on this same list instance, so loadSymptomDetail clears and refills it
     * in place instead of replacing it.
     */
    ArrayList<MultiItemEntity> symptomItems = new ArrayList<>();
    /**
     * The date currently shown, in yyyy-MM-dd form. The arrow handlers shift it and copy it into
     * monthTime, and the requests send monthTime's text.
     */
    private String selectedDate;
    private String teamId;

    /**
     * Date passed in by the caller; it becomes the first date shown.
     */
    private String yearDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_summary);
        StatusBarUtils.setStatusBar(this);
        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before initViews, which uses them.
        ButterKnife.inject(this);
        initViews();
        BehavioralRecordUtil.doforwardFriends(this, "05020107");
    }

    private void initViews() {
        teamId = getIntent().getStringExtra("teamId");
        yearDay = getIntent().getStringExtra("yearDay");
        selectedDate = getToday();
        monthTime.setText(yearDay);
        selectedDate = yearDay;
        try {
            // Both strings use yyyy-MM-dd, so plain equality detects today. The right arrow is
            // then hidden and made unclickable so the user cannot step into the future.
            if (monthTime.getText().toString().equals(getToday())) {
                monthRightIv.setVisibility(View.INVISIBLE);
                monthRightIv.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);
        tvTitleBarText.setText("每日症状");
        symptomAdapter = new SymptomAdapter(symptomItems);
        rv.setAdapter(symptomAdapter);
        // Both requests read the date from monthTime, so they must run after its text is set
        // above.
        checkEvaluation();
        loadSymptomDetail();
    }

    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.voide_order_agreen, R.id.month_left_iv, R.id.month_right_iv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // Unsaved selections open a confirm dialog instead of closing the screen at once.
                if (symptomAdapter.getSelectedItems().size() > 0) confirmLeave();
                else finish();
                break;
            case R.id.month_left_iv:
                try {
                    // A ParseException skips the whole block, so selectedDate, the label and the
                    // loaded data stay on the previous day.
                    selectedDate = shiftDate(selectedDate, -1);
                    monthTime.setText(selectedDate);
                    // Stepping back always leaves a later day to return to, so the right arrow is
                    // shown and enabled again.
                    monthRightIv.setVisibility(View.VISIBLE);
                    monthRightIv.setClickable(true);
                    checkEvaluation();
                    loadSymptomDetail();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                break;

            case R.id.month_right_iv:
                try {
                    selectedDate = shiftDate(selectedDate, 1);
                    monthTime.setText(selectedDate);
                    // Checked after the shift, so the arrow disappears exactly when the user
                    // reaches today and stays for earlier dates.
                    if (monthTime.getText().toString().equals(getToday())) {
                        monthRightIv.setVisibility(View.INVISIBLE);
                        monthRightIv.setClickable(false);
                    }
                    checkEvaluation();
                    loadSymptomDetail();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                break;
            // The title-bar text and the voide_order_agreen button do the same thing: submit, then
            // record the behavior event.
            case R.id.tv_title_bar_right:
                submitSymptoms();
                BehavioralRecordUtil.doforwardFriends(this, "05020602");
                break;
            case R.id.voide_order_agreen:
                submitSymptoms();
                BehavioralRecordUtil.doforwardFriends(this, "05020602");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is intercepted. Returning true consumes it, so the
        // activity stays open while the confirm dialog is shown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (symptomAdapter.getSelectedItems().size() > 0) {
                confirmLeave();
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void loadSymptomDetail() {
        String patientId;
        final String tokenId;
        final String secretKey;
        // Patient id, token and secret key come from shared preferences. The token goes into the
        // query string and the secret key is passed to the proxy with the request.
        patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        JSONObject requestParam = new JSONObject();
        requestParam.put("patientId", patientId);
        // The date is taken from monthTime's text, not from selectedDate, so callers must update
        // the label first.
        requestParam.put("recDateTime", monthTime.getText().toString());

        String postMethod = "module=STW&action=PdDailySymptom&method=getPdDailySymptomDetail&token=" + tokenId;
        ServiceServletProxy servletProxy = ServiceServletProxy.getDefault();
        servletProxy.request(postMethod, requestParam, secretKey, new ServiceServletProxy.Callback<PdDailySymptomDetailBean>() {
            public void success(PdDailySymptomDetailBean data) {
                onDetailLoaded((PdDailySymptomDetailBean) data);
            }

            public void onDetailLoaded(PdDailySymptomDetailBean jsonObject) {
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                // A null response returns before the clear, leaving the current list as it was.
                if (jsonObject == null) return;
                // Each content group becomes a SymptomBean holding copies of its items, each copy
                // tagged with the group title. Items whose select field is the string "true" also
                // become SelectCheckBeans. For example, a group of three items with one marked
                // "true" adds one SymptomBean with three sub-items and one preselected entry.
                symptomItems.clear();
                List<PdDailySymptomDetailBean.ContentBean> content = jsonObject.getContent();
                List<SelectCheckBean> selectResult = new ArrayList<>();
                for (int i = 0; i < content.size(); i++) {
                    SymptomBean symptomBean = new SymptomBean();
                    symptomBean.setName(content.get(i).getTitle());
                    for (int j = 0; j < content.get(i).getItems().size(); j++) {
                        // A fresh copy, not the server object, carries select, text, value and the
                        // group title into the adapter.
                        PdDailySymptomDetailBean.ContentBean.ItemsBean itemsBean = new PdDailySymptomDetailBean.ContentBean.ItemsBean();

                        PdDailySymptomDetailBean.ContentBean.ItemsBean itemsBean1 = content.get(i).getItems().get(j);
                        itemsBean.setSelect(itemsBean1.getSelect());
                        itemsBean.setText(itemsBean1.getText());
                        itemsBean.setValue(itemsBean1.getValue());
                        itemsBean.setName(content.get(i).getTitle());
                        symptomBean.addSubItem(itemsBean);
                        if ("true".equals(content.get(i).getItems().get(j).getSelect())) {
                            SelectCheckBean selectCheckBean = new SelectCheckBean();
                            selectCheckBean.setTitle(content.get(i).getTitle());
                            selectCheckBean.setText(itemsBean1.getText());
                            selectCheckBean.setValue(itemsBean1.getValue());
                            selectResult.add(selectCheckBean);
                        }
                    }
                    symptomItems.add(symptomBean);
                }
                // Preselected entries are added before refresh and expandAll, so the redrawn,
                // fully expanded list shows them checked.
                symptomAdapter.addSelectedItems(selectResult);
                symptomAdapter.refresh();
                symptomAdapter.expandAll();
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, and the list keeps what it showed before.
                Log.error(this, e);
            }
        });
    }

    private void submitSymptoms() {
        List<SelectCheckBean> selectedItems = symptomAdapter.getSelectedItems();
        // With nothing selected, a tip is shown and no request is sent.
        if (selectedItems.size() <= 0) {
            showTipDialog("请填写每日症状！");
            return;
        }
        // Round-trips through a JSON string to turn the SelectCheckBean list into a JSONArray with
        // one object per selected item, which is sent as pdDailySymptom.
        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(selectedItems));
        Logger.e(JSON.toJSONString(jsonArray), new Object[0]);
        String patientId;
        final String tokenId;
        final String secretKey;
        patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject requestParam = new JSONObject();
        requestParam.put("pdDateTime", monthTime.getText().toString());
        requestParam.put("patientId", patientId);
        requestParam.put("pdDailySymptom", jsonArray);
        String postMethod = "module=STW&action=PdDailySymptom&method=addPdDailySymptom&token=" + tokenId;
        ServiceServletProxy servletProxy = ServiceServletProxy.getDefault();
        servletProxy.request(postMethod, requestParam, secretKey, new ServiceServletProxy.Callback() {
            public void success(Object data) {
                onResult((JSONObject) data);
            }

            public void onResult(JSONObject jsonObject) {
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                if (jsonObject == null) return;
                String processResult = jsonObject.getString("processResult");
                String errorMessage = jsonObject.getString("errorMessage");
                // processResult is compared as the string "true", and success closes the screen.
                // Otherwise the server's errorMessage is shown, or a fixed message saying this
                // dialysis log has already been assessed when errorMessage is empty.
                if ("true".equals(processResult)) {
                    finish();
                } else {
                    if (TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(AddPdDailySymptomActivity.this, "该腹透日志已被评估", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddPdDailySymptomActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // On a network or service failure the error is logged and a retry message is
                // shown. The screen stays open with the selection intact.
                Log.error(this, e);
                Toast.makeText(AddPdDailySymptomActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static Date parseDate(String date)
            throws ParseException {
        // Uses a new formatter on each call; text that does not fit the yyyy-MM-dd pattern throws
        // ParseException.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    public static String shiftDate(String dateBefore, int days)
            throws ParseException {
        // Adds days through Calendar, with negative values moving back, and Calendar carries over
        // month and year boundaries. The result is formatted back to yyyy-MM-dd, so one day back
        // from the first of a month gives the last day of the previous month.
        Calendar c = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(parseDate(dateBefore));
        c.add(Calendar.DAY_OF_MONTH, days);
        dateBefore = dateFormat.format(c.getTime());
        return dateBefore;
    }

    /**
     * 获取今天的日期
     */
    public String getToday() {
        // Uses the device's current time and default time zone, in the same pattern as shiftDate,
        // so the two strings can be compared directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        return sdf.format(curDate);
    }


    private void showTipDialog(String message) {
        // Works as a toggle. A call while the dialog exists dismisses it without showing the new
        // message; otherwise a new dialog is built and shown.
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        } else {
            saveDialog = new SaveDialog(this, new int[]{R.id.know_RL,});
            saveDialog.setTitle("温馨提示");
            saveDialog.setMessage(message);
            saveDialog.setButtonString("我知道了");
            saveDialog.show();
            // The dialog cannot be cancelled, so only know_RL closes it. Its listener also clears
            // the field so the next call builds a fresh dialog.
            saveDialog.setCancelable(false);
            RelativeLayout know_RL = saveDialog.findViewById(R.id.know_RL);
            know_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                    saveDialog = null;
                }
            });
        }
    }

    public void checkEvaluation() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        final JSONObject requestParam = new JSONObject();
        String postMethod = "module=STW&action=PdReviewRec&method=getPdReviewRecIsAssess&token=" + tokenId;

        // Sends the shown date and patientId to ask whether that day's record has been assessed.
        requestParam.put("pdDate", monthTime.getText().toString());
        requestParam.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(postMethod, requestParam, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                onEvaluationLoaded((JSONObject) data);
            }

            public void onEvaluationLoaded(final JSONObject jsonObject) {
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                // An empty or missing assessDateTime means the day is not assessed and hides
                // EvaluationRl; any other value shows it.
                if (TextUtils.isEmpty(jsonObject.getString("assessDateTime"))) {
                    EvaluationRl.setVisibility(View.GONE);
                } else {
                    EvaluationRl.setVisibility(View.VISIBLE);
                    EvaluationRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            @Override
            public void error(SystemException e) {
                Logger.e(e.getMessage().toString(), new Object[0]);
                // On failure the evaluation row is hidden, the same as for a day that is not
                // assessed.
                EvaluationRl.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 确认离开页面
     */
    public void confirmLeave() {
        // Leave finishes the activity without submitting, while cancel only dismisses the dialog
        // and keeps the selections.
        final QiutSelfDialog confirmDialog = new QiutSelfDialog(AddPdDailySymptomActivity.this);
        confirmDialog.isCenter(false);
        confirmDialog.setMessage("每日症状未保存，是否离开？");
        confirmDialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        confirmDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
}
