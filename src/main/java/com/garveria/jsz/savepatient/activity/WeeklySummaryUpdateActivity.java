/*
 * Shows one saved weekly summary for editing. It reads the summary's option groups from the
 * service and lists them as rows, each holding a nested list of check boxes. The user can change
 * the checks and the date, save, delete, or open the history screen. setupViews reads the intent
 * extras and then calls loadSummary, whose response builds a SectionAdapter; each of its rows
 * builds an ItemCheckAdapter for that group's options. Options enter the shared selectedItems list
 * when a pre-checked row is bound or a box is ticked, and they leave it when the box is unticked.
 * submitUpdate sends that list with teamId, summaryId and the shown date, and refuses to send
 * while the list is empty.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdDailySymptomDetailBean;
import com.garveria.jsz.savepatient.bean.SelectCheckBean;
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

/**
 * 每周小结更新和查看
 */
public class WeeklySummaryUpdateActivity extends AppCompatActivity {

    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.voide_order_agreen)
    TextView voideOrderAgreen;
    @InjectView(R.id.delete_bt)
    TextView deleteBt;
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
    @InjectView(R.id.time_rl)
    RelativeLayout timeRl;
    @InjectView(R.id.time)
    TextView mtime;
    @InjectView(R.id.tv_add)
    TextView tvAdd;
    @InjectView(R.id.ll_add_view)
    LinearLayout llAddView;

    /**
     * Holds the parsed option groups from the response, which are then copied into contentItems.
     */
    private List<PdDailySymptomDetailBean.ContentBean> contentList;
    /**
     * Backing list handed to SectionAdapter. loadSummary appends to it rather than replacing it.
     */
    private List<PdDailySymptomDetailBean.ContentBean> contentItems = new ArrayList<>();
    /**
     * Checked options across all groups, each tagged with its group title. This exact list is
     * serialized as illnessSummary when the summary is submitted.
     */
    private List<SelectCheckBean> selectedItems = new ArrayList<>();
    private String teamId;
    /**
     * Identifies the summary in the fetch, update and delete requests. It is read once from the
     * intent.
     */
    private String summaryId;

    private Context context;
    private SaveDialog tipDialog;
    private QiutSelfDialog confirmDialog;
    /**
     * Kept in a field so that the confirm and cancel buttons of the custom layout can reach the
     * picker that is built around them.
     */
    private TimePickerView datePicker;

    /**
     * Date text supplied by the caller. When it is empty, the current time is shown instead.
     */
    private String time;
    /**
     * Intent state. The value "-1" hides the save and delete buttons, leaving the summary view
     * only.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_weekly_summary);

        StatusBarUtils.setStatusBar(this);
        context = this;
        // Must follow setContentView so the ids resolve in the inflated layout. Must come before
        // setupViews, which reads the injected fields.
        ButterKnife.inject(this);
        setupViews();
    }

    private void setupViews() {
        teamId = getIntent().getStringExtra("teamId");
        summaryId = getIntent().getStringExtra("summaryId");
        state = getIntent().getStringExtra("state");
        time = getIntent().getStringExtra("time");

        timeRl.setVisibility(View.VISIBLE);
        voideOrderLL.setVisibility(View.VISIBLE);

        // The shown text is also what submitUpdate sends as resSummaryTime. Whatever format
        // DataUtils produces here reaches the service unless the user picks a date.
        if (TextUtils.isEmpty(time)) {
            mtime.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
        } else {
            mtime.setText(time);
        }
        // Any other value, including a missing extra (null), keeps both buttons visible.
        if ("-1".equals(state)) {
            voideOrderAgreen.setVisibility(View.GONE);
            deleteBt.setVisibility(View.GONE);
        } else {
            voideOrderAgreen.setVisibility(View.VISIBLE);
            deleteBt.setVisibility(View.VISIBLE);
        }
        llAddView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        DividerLine divider = new DividerLine(1);
        divider.setSize(1);
        divider.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(divider);
        tvTitleBarText.setText("一周小结");
        tvAdd.setText("历史小结");
        // The fetch is asynchronous, so the list stays empty until its callback sets the adapter.
        loadSummary();
    }

    /**
     * Dispatches on view id for the five views wired by the injector. An id that is not in the
     * switch does nothing.
     */
    @OnClick({R.id.voide_order_agreen, R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.delete_bt, R.id.time_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voide_order_agreen:
                // The tap is recorded through BehavioralRecordUtil before the submit starts.
                BehavioralRecordUtil.doforwardFriends(context, "05070203");
                submitUpdate();
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.delete_bt:
                // Nothing is deleted here; deleteSummary runs only from the dialog's confirm
                // button.
                showConfirmDialog("确定删除该条每周小结吗？", "删除", "取消");
                break;
            case R.id.time_rl:
                showDatePicker();
                break;

            // Opens the history list for the same team. teamId is null if the caller sent no such
            // extra.
            case R.id.tv_title_bar_right:
                Intent intent = new Intent(this, HistoricalSummaryActivity.class);
                intent.putExtra("type", "weeklysummary");
                intent.putExtra("teamId", teamId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取小结
     */
    private void loadSummary() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject paramToService = new JSONObject();
        // The token travels in the action string, while secretKey goes to the proxy separately.
        // The body carries only summaryId.
        String action = "module=STW&action=IllnessSummary&method=getIllnessSummaryCallBack&token=" + tokenId;
        paramToService.put("summaryId", summaryId);
        ServiceServletProxy.getDefault().request(action, paramToService, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object o) {
                onResponse((JSONObject) o);
            }

            // A plain method of the anonymous callback, not an override. It is reached only
            // through success.
            public void onResponse(JSONObject result) {
                String jsonString = JSON.toJSONString(result);
                Logger.e(jsonString, new Object[0]);
                // The reply is logged before this check, so even a null reply is recorded before
                // it is ignored.
                if (result == null) {
                    return;
                }
                // "illnessSummary" holds the option groups. Each group becomes one row whose
                // nested list holds its options. Without it the list stays empty.
                JSONArray jsAry = result.getJSONArray("illnessSummary");
                if (jsAry == null) {
                    return;
                }
                // Round-tripping through a JSON string turns the generic array into typed
                // ContentBean objects, together with their nested item lists.
                contentList = JSON.parseArray(JSON.toJSONString(jsAry), PdDailySymptomDetailBean.ContentBean.class);
                // Appends to contentItems instead of assigning the parsed list to it.
                for (int i = 0; i < contentList.size(); i++) {
                    contentItems.add(contentList.get(i));
                }
                // A new adapter is built on each response. The row layout supplies the group name
                // view and the nested check_rv list.
                SectionAdapter sectionAdapter = new SectionAdapter(R.layout.item_weeklysum, contentItems);
                rv.setAdapter(sectionAdapter);

            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged, so the user sees an empty list.
                Log.error(this, exception);
            }
        });
    }


    /**
     * 提交小结
     */
    private void submitUpdate() {
        // Stays disabled for the whole request so that a second tap cannot send twice. Every exit
        // path below turns it back on.
        voideOrderAgreen.setClickable(false);
        // Example: if no box has been ticked and no bound row was pre-checked, nothing is sent and
        // the tip dialog appears.
        if (selectedItems.size() <= 0) {
            showTipDialog("小结不能为空！");
            voideOrderAgreen.setClickable(true);
            return;
        }
        // Serializing the beans and parsing them back yields a JSONArray that can be placed in the
        // request body.
        JSONArray jsAry = JSONArray.parseArray(JSON.toJSONString(selectedItems));
        Logger.d(JSON.toJSONString(jsAry));
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject paramToService = new JSONObject();
        paramToService.put("patientId", patientId);
        paramToService.put("teamId", teamId);
        paramToService.put("illnessSummary", jsAry);
        paramToService.put("summaryId", summaryId);
        // Sends the date exactly as displayed: the caller's time string, the current time from
        // DataUtils, or a yyyy-MM-dd pick.
        paramToService.put("resSummaryTime", mtime.getText().toString());
        String action = "module=STW&action=IllnessSummary&method=updateIllnessSummary&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, paramToService, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject result) {
                // Re-enabled before the null check, so a null reply still frees the button.
                voideOrderAgreen.setClickable(true);
                String strJson = JSON.toJSONString(result);
                Logger.e(strJson, new Object[0]);
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                String errorMessage = result.getString("errorMessage");
                // Success closes the screen. A failure without an errorMessage shows nothing.
                if ("true".equals(processResult)) {
                    finish();
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    showTipDialog(errorMessage);
                }
            }

            @Override
            public void error(SystemException exception) {
                voideOrderAgreen.setClickable(true);
                Log.error(this, exception);
            }
        });
    }

    /***
     * 删除小结
     */

    private void deleteSummary() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject paramToService = new JSONObject();
        paramToService.put("summaryId", summaryId);
        String action = "module=STW&action=IllnessSummary&method=deleteIllnessSummary&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, paramToService, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onResponse((JSONObject) o);
            }

            public void onResponse(JSONObject result) {
                Logger.e(JSON.toJSONString(result), new Object[0]);
                if (result == null) {
                    return;
                }
                // This reply reports success under "result", whereas the update reply uses
                // "processResult".
                String processResult = result.getString("result");
                if ("true".equals(processResult)) {
                    Toast.makeText(WeeklySummaryUpdateActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(WeeklySummaryUpdateActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException exception) {
                // A transport error shows the same failure toast as a refused delete.
                Toast.makeText(WeeklySummaryUpdateActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                Log.error(this, exception);
            }
        });
    }

    /*
        弹出提示框
         */
    private void showTipDialog(String errorMessage) {
        // When a dialog is already held, this call only dismisses it and returns, without showing
        // errorMessage.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
            return;
        } else {
            tipDialog = new SaveDialog(this, new int[]{R.id.know_RL});
            tipDialog.setTitle("温馨提示");
            tipDialog.setMessage(errorMessage);
            tipDialog.setButtonString("我知道了");
            tipDialog.show();
            tipDialog.setCancelable(false);

        }
        // The button is looked up on the dialog just shown. Its handler dismisses the dialog and
        // clears the field, so the next call builds a fresh one.
        RelativeLayout know_RL = (RelativeLayout) tipDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                tipDialog = null;
            }
        });
    }

    /**
     * Follows the same pattern as the tip dialog: a call while a dialog is held dismisses it
     * instead of showing a new one.
     */
    private void showConfirmDialog(String title, String surestr, String cancelstr) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        } else {
            confirmDialog = new QiutSelfDialog(this);
            confirmDialog.setMessage(title);
            confirmDialog.setYesOnclickListener(surestr, new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Starts the delete request and clears the field. The screen finishes only
                    // when the reply reports success.
                    deleteSummary();
                    confirmDialog = null;

                }
            });
            confirmDialog.setNoOnclickListener(cancelstr, new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Cancel clears the field so that the next delete tap builds a new dialog.
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            });
            confirmDialog.show();
        }
    }


    /**
     * 弹出日期选择器
     */

    public void showDatePicker() {
        // Builds a new picker on every call, limited to year, month and day. The custom layout's
        // own buttons drive it.
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Rejects any pick later than the present moment and keeps the current text.
                // Example: choosing tomorrow shows the toast and leaves the old date in place.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(context, "不得超过当天日期", Toast.LENGTH_SHORT).show();
                    return;
                }

                mtime.setText(formatDate(date));
            }
        })
                .isCyclic(true).isCenterLabel(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("日期");
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData delivers the chosen date to the select listener
                                // above, which validates it and writes it into mtime.
                                datePicker.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        datePicker.show();
    }

    /**
     * Formats the date as a four-digit year, two-digit month and two-digit day joined by hyphens,
     * using the default time zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);

        return dateStr;
    }

    /**
     * Outer list adapter with one row per option group. Each row gets its own nested
     * ItemCheckAdapter.
     */
    public class SectionAdapter extends BaseQuickAdapter {

        public SectionAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindSection(holder, (PdDailySymptomDetailBean.ContentBean) item);
        }

        protected void bindSection(BaseViewHolder helper, PdDailySymptomDetailBean.ContentBean item) {
            RecyclerView check_rv = (RecyclerView) helper.getView(R.id.check_rv);
            // A new layout manager and a new inner adapter are created each time a row is bound,
            // so a recycled row shows the current group's options.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(WeeklySummaryUpdateActivity.this, LinearLayoutManager.VERTICAL, false);
            check_rv.setLayoutManager(layoutManager1);
            check_rv.setHasFixedSize(true);//内容变化不改变recyclerview大小
            helper.setText(R.id.name, item.getTitle());
            List<PdDailySymptomDetailBean.ContentBean.ItemsBean> items = item.getItems();
            if (items != null) {
                // The group title is passed down because selected options are matched by title and
                // text.
                ItemCheckAdapter itemCheckAdapter = new ItemCheckAdapter(R.layout.item_weeklycheck, items, item.getTitle());
                check_rv.setAdapter(itemCheckAdapter);
            }

        }

    }

    /**
     * Inner adapter for one group's options. It writes selections into the activity's
     * selectedItems and flips each option's select flag, so rebinding shows the current state.
     */
    public class ItemCheckAdapter extends BaseQuickAdapter {
        private String groupTitle;

        public ItemCheckAdapter(int layoutResId, List data, String title) {
            super(layoutResId, data);
            groupTitle = title;
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder, (PdDailySymptomDetailBean.ContentBean.ItemsBean) item);
        }

        /**
         * 处理一个该组item条目
         */
        protected void bindItem(BaseViewHolder holder, final PdDailySymptomDetailBean.ContentBean.ItemsBean item) {
            holder.setText(R.id.tv_name, item.getText());
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
            // The service marks a selected option with the string "true". Any other value,
            // including null, shows the box unchecked.
            if ("true".equals(item.getSelect())) {
                checkBox.setChecked(true);
                SelectCheckBean itemBean = new SelectCheckBean();
                itemBean.setTitle(groupTitle);
                itemBean.setText(item.getText());
                itemBean.setValue(item.getValue());
                // A rebind (the row scrolled back) finds the option listed already.
                boolean listed = false;
                // Example: option X of group A is already listed; rebinding X finds the same title
                // and text and adds nothing.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (TextUtils.equals(groupTitle, selectedItems.get(i).getTitle()) && TextUtils.equals(item.getText(), selectedItems.get(i).getText())) {
                        listed = true;
                    }
                }
                if (!listed) {
                    selectedItems.add(itemBean);
                }
            } else {
                checkBox.setChecked(false);
            }
            // A new listener is set on every bind, replacing the one left by the row's previous
            // item.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the listener runs, the box has already toggled, so isChecked reports
                    // the new state.
                    if (checkBox.isChecked() == true) {
                        checkBox.setChecked(true);
                        // Updating the item's flag keeps later rebinds consistent with this tap.
                        item.setSelect("true");
                        SelectCheckBean itemBean = new SelectCheckBean();
                        itemBean.setTitle(groupTitle);
                        itemBean.setText(item.getText());
                        itemBean.setValue(item.getValue());
                        selectedItems.add(itemBean);
                    } else {
                        checkBox.setChecked(false);
                        item.setSelect("false");
                        // Walks backwards so that removals do not shift entries still waiting to
                        // be checked. Every entry with the same text is removed.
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
