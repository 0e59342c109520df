/*
 * Shows a form of checkable choices grouped under titles, loaded from a server template, lets the
 * user pick a date no later than now, and posts the ticked choices as a weekly summary. onCreate
 * inflates the layout, injects the views and calls initViews. initViews sets up the list and the
 * date label, then calls loadSummaryTemplate, whose callback fills fieldItems and attaches a
 * WeeklySummaryFieldsAdapter. Each row of that adapter holds a nested WeeklySummaryItemsAdapter
 * whose binding and checkbox clicks keep selectedItems in step with the ticks. saveSummary
 * serializes that shared list, and the back key and title-bar icon check it to decide whether
 * leaving needs confirmation.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SelectCheckBean;
import com.garveria.jsz.savepatient.bean.WeekLySumBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeeklySummaryActivity extends AppCompatActivity{


    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.voide_order_agreen)
    TextView voideOrderAgreen;
    @InjectView(R.id.voide_order_LL)
    LinearLayout voideOrderLL;
    @InjectView(R.id.activity_weekly_summary)
    RelativeLayout activityWeeklySummary;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;

    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.delete_bt)
    TextView deleteBt;

    @InjectView(R.id.time_rl)
    RelativeLayout timeRl;
    @InjectView(R.id.time)
    TextView mtime;
    @InjectView(R.id.tv_add)
    TextView tvAdd;

    @InjectView(R.id.ll_add_view)
    LinearLayout llAddView;
    /**
     * Rebuilt on each showDatePicker call. The ensure and cancel listeners in the custom layout
     * reach the current picker through this field.
     */
    private TimePickerView pickerView;

    /**
     * Taken from the "teamId" intent extra. It is sent with each save and passed on to the history
     * screen.
     */
    private String teamId;

    /**
     * fieldsList holds the groups exactly as the template returned them. fieldItems is the list
     * the outer adapter was built on, and each template result is appended to it.
     */
    private List<WeekLySumBean.FieldsBean> fieldsList;
    private List<WeekLySumBean.FieldsBean> fieldItems = new ArrayList<>();
    /**
     * One SelectCheckBean per ticked choice, carrying its group title, text and value. saveSummary
     * sends it, and an empty list means there is nothing to save or confirm.
     */
    private List<SelectCheckBean> selectedItems = new ArrayList<>();

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_weekly_summary);
        StatusBarUtils.setStatusBar(this);
        this.context=this;
        // Injection has to follow setContentView because the views are found in the inflated
        // layout, and initViews needs the injected fields.
        ButterKnife.inject(this);
        initViews();
    }


    private void initViews() {
        // Hides the delete button and shows the date row, which this screen uses for the summary
        // date.
        deleteBt.setVisibility(View.GONE);
        timeRl.setVisibility(View.VISIBLE);
        // The label starts at the current time. Its text is what saveSummary sends as
        // resSummaryTime unless the picker replaces it.
        mtime.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
        teamId=getIntent().getStringExtra("teamId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        DividerLine divider_line = new DividerLine(1);
        divider_line.setSize(1);
        divider_line.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(divider_line);
        tvTitleBarText.setText("一周小结");
        tvAdd.setText("保存");
        voideOrderLL.setVisibility(View.GONE);
        // The save text gets its own listener instead of going through onClick. It makes itself
        // unclickable before saving so repeated taps cannot start another request until one of
        // saveSummary's paths makes it clickable again.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAdd.setClickable(false);
                BehavioralRecordUtil.doforwardFriends(WeeklySummaryActivity.this,"05070202");
                saveSummary();
            }
        });
        // The template is requested last, once the layout manager and divider are in place for the
        // adapter the callback attaches.
        loadSummaryTemplate();
    }

    @OnClick({R.id.iv_title_bar_left, R.id.voide_order_agreen, R.id.time_rl,R.id.ll_add_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // With nothing ticked there is nothing to lose, so the screen closes at once;
                // otherwise the user must confirm leaving.
                if (selectedItems.size() <= 0) {
                    finish();
                } else {
                    showExitDialog();
                }
                break;
            case R.id.time_rl:
                showDatePicker();
                break;
            // Takes the same save path as the save text. saveSummary itself makes this button
            // unclickable.
            case R.id.voide_order_agreen:
                BehavioralRecordUtil.doforwardFriends(context,"05070202");
                saveSummary();
                break;
            case R.id.ll_add_view:
                // Opens the history screen, passing type "weeklysummary" and the same teamId.
                Intent intent=new Intent(WeeklySummaryActivity.this,HistoricalSummaryActivity.class);
                intent.putExtra("type","weeklysummary");
                intent.putExtra("teamId",teamId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends an empty parameter object; the token travels in the method query string and the secret
     * key is passed to the proxy with the request.
     */
    private void loadSummaryTemplate() {
        String patientId=SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId,null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        String method = "module=STW&action=IllnessSummary&method=getIllnessSummaryTemp&token=" + tokenId;
        // On error the template is only logged, so the list stays empty and any save hits the
        // empty-summary tip.
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<WeekLySumBean>() {
            @Override
            public void success(WeekLySumBean weekLySumBean) {
                handleTemplate(weekLySumBean);
            }
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            // Copies every returned group into fieldItems and attaches a new outer adapter built
            // on that list.
            public void handleTemplate(WeekLySumBean weekLySumBean) {
                String json = JSON.toJSONString(weekLySumBean);
                Logger.e(json, new Object[0]);
                if (weekLySumBean == null) return;
                fieldsList = weekLySumBean.getFields();
                for (int i = 0; i < fieldsList.size(); i++) {
                    fieldItems.add(fieldsList.get(i));
                }

                WeeklySummaryFieldsAdapter adapter = new WeeklySummaryFieldsAdapter(R.layout.item_weeklysum, fieldItems);
                rv.setAdapter(adapter);
            }
        });
    }

    /**
     * Saving posts the ticked choices, team, patient ids and the date label's text. The two save
     * buttons stay unclickable until the empty check, the error callback or the result handler
     * makes them clickable again.
     */
    private void saveSummary() {
        voideOrderAgreen.setClickable(false);
        // With no ticks, no request is sent: the tip dialog is shown and both buttons become
        // clickable again.
        if (selectedItems.size() <= 0) {
            showTipDialog("小结不能为空！");
            tvAdd.setClickable(true);
            voideOrderAgreen.setClickable(true);
            return;
        }
        // Round-trips selectedItems through JSON text to get a JSONArray of objects with title,
        // text and value, which is put into the request as illnessSummary.
        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(selectedItems));
        Logger.d((Object) JSON.toJSONString(jsonArray));
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String patientUserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("patientId", patientId);
        params.put("patientUserId", patientUserId);
        params.put("illnessSummary", jsonArray);
        params.put("resSummaryTime", mtime.getText().toString());
        // The same user id is sent both as the patient user and as the creator.
        params.put("creatorUserId", patientUserId);
        String method = "module=STW&action=IllnessSummary&method=addIllnessSumary&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                handleSaveResult(result);
            }

            @Override
            public void error(SystemException e) {
                // A failed request logs the exception, makes both buttons clickable again and
                // shows a failure toast; the screen stays open with its ticks.
                Log.error(this, e);
                voideOrderAgreen.setClickable(true);
                tvAdd.setClickable(true);
                Toast.makeText(WeeklySummaryActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            // Makes the buttons clickable first, so every outcome, including a null response,
            // leaves them usable.
            public void handleSaveResult(JSONObject jsonObject) {
                voideOrderAgreen.setClickable(true);
                tvAdd.setClickable(true);
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                if (jsonObject != null) {
                    String serverString = jsonObject.getString("processResult");
                    String message = jsonObject.getString("errorMessage");
                    String countinePoint = jsonObject.getString("countinePoint");
                    String integralInfo=jsonObject.getString("Point");
                    // Success is the string "true" in processResult. When Constants.myIntegral is
                    // set, a non-empty Point text and then a non-empty countinePoint text are
                    // toasted before the screen closes. Otherwise any non-empty errorMessage is
                    // shown in the tip dialog.
                    if ("true".equals(serverString)) {
                        if (Constants.myIntegral){
                            if (!TextUtils.isEmpty(integralInfo)){
                                Toast.makeText(WeeklySummaryActivity.this,integralInfo,Toast.LENGTH_SHORT).show();
                            }
                            if (!TextUtils.isEmpty(countinePoint)) {
                                Toast.makeText(WeeklySummaryActivity.this, countinePoint, Toast.LENGTH_SHORT).show();
                            }
                        }
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            showTipDialog(message);
                        }
                    }
                }
                tvAdd.setClickable(true);
            }
        });
    }

    private SaveDialog saveDialog;
    /**
     * saveDialog holds the tip dialog that is showing, and the dialog's own button clears that
     * field when it closes the dialog.
     */
    private void showTipDialog(String message) {

        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
            return;
        }
        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL });
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(message);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        // Not cancelable, so only the know_RL button closes it and that button's listener gets to
        // clear saveDialog.
        saveDialog.setCancelable(false);
        RelativeLayout cancelBtn = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
    }

    /**
     * 重写onKeyDown进行判断
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (selectedItems.size() <= 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                showExitDialog();
                // Returning true consumes the back press, so the activity stays open while the
                // exit dialog asks.
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * "Leave" finishes without saving, which drops the ticks; "Cancel" only dismisses the dialog.
     */
    public void showExitDialog() {
        final QiutSelfDialog dialog = new QiutSelfDialog(this);
        dialog.isCenter(false);
        dialog.setMessage("每周小结未保存，是否离开？");
        dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();

            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示日期选择器
     */
    public void showDatePicker() {
        // A new year-month-day picker with cyclic wheels and a custom layout is built on every
        // call.
        pickerView = new TimePickerView.Builder(this,new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date later than now is rejected with a toast, and the label keeps its previous
                // text.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(context, "不得超过当天日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                mtime.setText(formatDate(date));
            }
        }).isCyclic(true).isCenterLabel(true).setLabel("年 ", "月 ", "日  ", "", "", "").setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {

            @Override
            public void customLayout(View v) {
                TextView tv_title = (TextView) v.findViewById(R.id.tv_pop_title);
                tv_title.setText("日期");
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancle);
                final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                // The ensure button passes the wheel's current date to the OnTimeSelectListener
                // above through returnData.
                tv_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.returnData(tv_ensure);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();
        pickerView.show();
    }
    /**
     * Produces zero-padded year-month-day text joined by hyphens. A new formatter is created for
     * each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }



    /**
     * Binds one row per template group: the group title and a nested vertical list of that group's
     * choices.
     */
    public class WeeklySummaryFieldsAdapter extends BaseQuickAdapter<WeekLySumBean.FieldsBean, BaseViewHolder> {

        public WeeklySummaryFieldsAdapter(int layoutResId, List<WeekLySumBean.FieldsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WeekLySumBean.FieldsBean item) {
            convertField(helper, item);
        }

        /**
         * Each bind gives the row's inner list a new layout manager. When the group has items, it
         * also gets a new items adapter carrying the group title, so selections can record which
         * group they belong to.
         */
        protected void convertField(BaseViewHolder helper, WeekLySumBean.FieldsBean fieldsBean) {
            RecyclerView checkRv = (RecyclerView) helper.getView(R.id.check_rv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(WeeklySummaryActivity.this, OrientationHelper.VERTICAL, false);
            checkRv.setLayoutManager(layoutManager);
            checkRv.setHasFixedSize(true);
            helper.setText(R.id.name, fieldsBean.getTitle());

            List<WeekLySumBean.FieldsBean.ItemsBean> itemsList = fieldsBean.getItems();
            if (itemsList != null) {
                WeeklySummaryItemsAdapter adapter = new WeeklySummaryItemsAdapter(R.layout.item_weeklycheck, itemsList,fieldsBean.getTitle());
                checkRv.setAdapter(adapter);
            }
        }

    }

    /**
     * Binds one checkbox row per choice within a single group. The group title is stored so each
     * SelectCheckBean it creates records which group the choice came from.
     */
    public class WeeklySummaryItemsAdapter extends BaseQuickAdapter<WeekLySumBean.FieldsBean.ItemsBean, BaseViewHolder> {

        private String title;
        public WeeklySummaryItemsAdapter(int layoutResId, List<WeekLySumBean.FieldsBean.ItemsBean> data,String title) {
            super(layoutResId, data);
            this.title=title;
        }

        @Override
        protected void convert(BaseViewHolder helper, WeekLySumBean.FieldsBean.ItemsBean item) {
            convertItem(helper, item);
        }
        protected void convertItem(final BaseViewHolder helper, final WeekLySumBean.FieldsBean.ItemsBean item) {

            helper.setText(R.id.tv_name, item.getText());
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_select);
            final LinearLayout weekdayLayout = (LinearLayout)helper.getView(R.id.ll_weekday);
            // Items marked as selected (by the template or by a tick) are shown ticked and tinted,
            // and are added to selectedItems when bound unless a rebind finds them there already.
            if ("true".equals(item.getSelect())) {
                checkBox.setChecked(true);
                SelectCheckBean selectNarrow = new SelectCheckBean();
                selectNarrow.setTitle(title);
                selectNarrow.setText(item.getText());
                selectNarrow.setValue(item.getValue());
                helper.setBackgroundColor(R.id.ll_weekday,getResources().getColor(R.color.text_color_1A2ac8c2));
                // A choice counts as already listed when both its group title and its text match
                // an entry. This lets rows scrolled back into view rebind without adding a second
                // copy.
                boolean listed = false;
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (TextUtils.equals(title, selectedItems.get(i).getTitle()) && TextUtils.equals(item.getText(), selectedItems.get(i).getText())) {
                        listed = true;
                    }
                }
                if (!listed) {
                    selectedItems.add(selectNarrow);
                }
            } else {
                helper.setBackgroundColor(R.id.ll_weekday,getResources().getColor(R.color.white));
                checkBox.setChecked(false);
            }
            // The checkbox has already toggled when this listener runs. setSelect keeps the item
            // in step, so later rebinds show the same state and the bind-time check finds the
            // entry.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        item.setSelect("true");
                        SelectCheckBean selectNarrow = new SelectCheckBean();
                        selectNarrow.setTitle(title);
                        // The row background is tinted through the layout captured at bind time,
                        // matching the colour used when a selected item is bound.
                        weekdayLayout.setBackgroundColor(getResources().getColor(R.color.text_color_1A2ac8c2));
                        selectNarrow.setText(item.getText());
                        selectNarrow.setValue(item.getValue());
                        selectedItems.add(selectNarrow);
                    } else {
                        checkBox.setChecked(false);
                        weekdayLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        item.setSelect("false");
                        // Unticking removes every entry whose text matches. The loop walks
                        // backward so that removing an entry does not shift the next one past the
                        // index.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            if (item.getText().equals(selectedItems.get(i).getText())) {
                                selectedItems.remove(i);
                            }
                        }
                    }
                }
            });

        }

    }

}
