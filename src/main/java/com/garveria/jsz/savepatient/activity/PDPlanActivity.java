/*
 * Lets the user view, build and save a daily dialysis plan of one to six sessions, each with a
 * time, a fluid concentration code and an infusion amount. initData reads the import extra and
 * calls loadPlanData, which fetches the saved plan and settles the enabled state, then always
 * chains to loadPrescription on success; that call stores the prescription detail and, in import
 * mode, replaces the plan with it. planList backs PdPlanAdapter, and every editor (count picker,
 * time picker, concentration dialog, prescription import) changes planList and then notifies the
 * adapter. switchState gates editing and row styling, isChange makes leaving ask for confirmation,
 * and savePlan validates planList before posting it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.PdPlanBean;
import com.garveria.jsz.savepatient.entity.BeanLabelBase;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PDPlanActivity extends BaseActivity {
    /**
     * These view fields are filled by PDPlanActivity$$ViewInjector.inject and are null again after
     * reset.
     */
    @InjectView(R.id.iv_open)
    ImageView ivOpen;
    @InjectView(R.id.tv_num_title)
    TextView tvNumTitle;
    @InjectView(R.id.iv_next)
    ImageView ivNext;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Built in initView over planList itself, so changing planList and then notifying this adapter
     * is how the screen is redrawn.
     */
    private PdPlanAdapter pdPlanAdapter;
    /**
     * The plan shown and edited on screen, one PdPlanBean per session. bindPlanItem needs each
     * dialysisTime to be empty or to contain a whitespace-separated time part with hours and
     * minutes. Concentrations are stored as the codes "1", "2" or "3".
     */
    private List<PdPlanBean> planList = new ArrayList<>();
    /**
     * The plan as last loaded from the server. While it is non-empty, importing the prescription
     * asks before replacing planList; while it is empty, the import happens at once.
     */
    private List<PdPlanBean> serverPlanList = new ArrayList<>();
    private Context context;
    /**
     * 时间选择器
     */
    private TimePickerView pvTime;
    /**
     * Server id of the saved plan, copied from the loaded rows. savePlan sends it only when it is
     * non-empty, so a plan that was never loaded is posted without it.
     */
    private String projectId;
    /**
     * Holds the label "启用" while editing is allowed. It is set from the loaded rows' type, from
     * updateSwitchState (which uses "关闭" when turning off) or by defaulting. Row clicks, the
     * import button and bindPlanItem all compare against "启用".
     */
    private String switchState;
    /**
     * Prescription header values set by loadPrescription and shown at the top of the prescription
     * sheet.
     */
    private String prescriptionDate;
    private String nightDialysisSolution;
    private String peritonealDialysisCount;
    /**
     * Prescription detail rows. It stays null until loadPrescription succeeds, and while it is
     * null showPrescriptionDialog returns without showing anything.
     */
    private JSONArray detailArray;
    /**
     * One confirmation dialog shared by the import prompt and the exit prompt. Neither prompt
     * opens while it is already showing.
     */
    private QiutSelfDialog mdialog;
    /**
     * The prescription bottom sheet. showPrescriptionDialog dismisses any previous one before it
     * builds a new one.
     */
    private MyDialog dialog;
    /**
     * Rows for the prescription table. Index 0 is always the header row.
     */
    private List<BeanLabelBase> labelList = new ArrayList<>();
    private CountListAdapter countAdapter;
    /**
     * Set by every edit, count change or import, and never reset to false here. While it is true,
     * leaving through the back key or the title-bar button asks for confirmation first.
     */
    private boolean isChange = false;
    /**
     * Non-empty when the activity was started with the "import" extra. It makes both load
     * callbacks force the plan on, and makes loadPrescription replace planList with the
     * prescription.
     */
    private String importFlag;

    @Override
    protected void initData() {
        // importFlag is read before loadPlanData starts, so the load callbacks and
        // loadPrescription can already see it.
        importFlag = getIntent().getStringExtra("import");
        loadPlanData();
    }

    @Override
    public void initView(View view) {
        // Kept for the dialogs and toasts created later inside callbacks and anonymous listeners.
        context = this;
        // The adapter is given the planList instance itself, not a copy, so every later change to
        // planList shows up after a notify call.
        pdPlanAdapter = new PdPlanAdapter(R.layout.item_pdplan, planList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(pdPlanAdapter);

        // Only the time and concentration areas of a row react here. Clicks are ignored unless
        // switchState is "启用", so a disabled plan cannot be edited from its rows.
        pdPlanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!"启用".equals(switchState)) {
                    return;
                }
                switch (view.getId()) {
                    // isChange is set before the picker opens, so opening the picker and then
                    // cancelling it still counts as a change and triggers the exit prompt.
                    case R.id.rl_time:
                        isChange = true;
                        showTimePicker(position);
                        break;
                    case R.id.rl_concentration:
                        isChange = true;
                        // The percentages shown are stored as codes: 1.5% becomes "1", 2.5%
                        // becomes "2" and 4.25% becomes "3". bindPlanItem turns them back into
                        // percentages.
                        List<String> data = new ArrayList<>();
                        data.add("1.5%");
                        data.add("2.5%");
                        data.add("4.25%");
                        SelectDataDialog dataDialog = new SelectDataDialog(context, data, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
                        dataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                            @Override
                            public void sendSelectedmsg(String selectedString) {
                                if (!TextUtils.isEmpty(selectedString)) {
                                    // Both branches map the same three values. The first strips
                                    // "%" before comparing, so "4.25%" becomes "4.25" and stores
                                    // "3". Any other value leaves the bean unchanged, but the row
                                    // is still refreshed.
                                    if (selectedString.contains("%")) {
                                        String replace = selectedString.replace("%", "");
                                        if ("1.5".equals(replace)) {
                                            planList.get(position).setFluidConcentration("1");
                                        } else if ("2.5".equals(replace)) {
                                            planList.get(position).setFluidConcentration("2");
                                        } else if ("4.25".equals(replace)) {
                                            planList.get(position).setFluidConcentration("3");
                                        }
                                        pdPlanAdapter.notifyItemChanged(position);
                                    } else {
                                        if ("1.5".equals(selectedString)) {
                                            planList.get(position).setFluidConcentration("1");
                                        } else if ("2.5".equals(selectedString)) {
                                            planList.get(position).setFluidConcentration("2");
                                        } else if ("4.25".equals(selectedString)) {
                                            planList.get(position).setFluidConcentration("3");
                                        }
                                        pdPlanAdapter.notifyItemChanged(position);
                                    }
                                }
                            }
                        });
                        dataDialog.show();
                        dataDialog.setTitle("请选择浓度");
                        dataDialog.setTvClearISShow(false);
                        break;
                }
            }
        });
    }

    @Override
    public void onLeftClick() {//左侧按钮
        // Follows the same rule as the back key and the title-bar button: with unsaved changes it
        // asks through showExitConfirmDialog, otherwise the screen closes at once.
        if (isChange) {
            showExitConfirmDialog("内容暂未保存，退出后需重新编辑。您确定退出吗？", "取消", "确定");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is intercepted. Returning true consumes it,
        // so the activity stays open while the confirmation shows.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//点击了手机的返回键
            if (isChange) {
                showExitConfirmDialog("内容暂未保存，退出后需重新编辑。您确定退出吗？", "取消", "确定");
                return true;// 该返回代表已经消费掉了本次事件(此时为消耗掉事件)
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        // All other keys, and back presses with nothing unsaved, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 时间选择器
     */
    public void showTimePicker(final int position) {
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker offers only hours and minutes, so the stored value is today's date
                // from DataUtils, a space, the picked HH:mm and ":00". For example, picking 7:05
                // stores "<today> 07:05:00", which bindPlanItem shows as "07:05".
                planList.get(position).setDialysisTime(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + " " + formatTime(date) + ":00");
                pdPlanAdapter.notifyItemChanged(position);
            }
        }).isCyclic(true)
                .isCenterLabel(true)
                .setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's own buttons. Its confirm button
                        // must call returnData, which is how the selection reaches onTimeSelect.
                        // Its cancel button only dismisses the picker.
                        TextView title = (TextView) v.findViewById(R.id.tv_pop_title);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_ensure);
                        title.setText("时间选择");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pvTime is read through the field here, so this button drives the
                                // picker that the latest showTimePicker call built.
                                pvTime.returnData(tvSubmit);
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.HOURS_MINS)
                .build();
        // A new picker is built on every call and replaces pvTime. Its position is captured per
        // call, so each picker writes back to the row that opened it.
        pvTime.show();

    }

    /**
     * "HH" gives 24-hour hours, so an evening pick comes out as "20:00". This matches the default
     * times the count picker writes.
     */
    private String formatTime(Date date) {
        //设置要显示的日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm"); //小写的mm表示的是分钟
        return dateFormat.format(date);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdplan;
    }

    @Override
    public String getTitleText() {
        return "腹透计划";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    /**
     * One handler for all five views bound by the injector, told apart by view id.
     */
    @OnClick({R.id.iv_open, R.id.tv_tips, R.id.save_bt, R.id.rl_num, R.id.iv_title_bar_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                if (isChange) {
                    showExitConfirmDialog("内容暂未保存，退出后需重新编辑。您确定退出吗？", "取消", "确定");
                } else {
                    finish();
                }
                break;
            case R.id.iv_open:
                // The icon's selected state is flipped before the request is sent.
                // updateSwitchState sends "1" to enable or "0" to disable, and if the request
                // fails it sets the icon back from switchState, which still holds the old state.
                if (ivOpen.isSelected()) {
                    ivOpen.setSelected(false);
                    updateSwitchState("0");
                } else {
                    ivOpen.setSelected(true);
                    updateSwitchState("1");
                }
                break;
            case R.id.tv_tips:
                showPrescriptionDialog();
                break;
            case R.id.save_bt:
                savePlan();
                break;
            case R.id.rl_num:
                // Like the other editors, this sets isChange as soon as the dialog opens, whatever
                // is chosen.
                isChange = true;
                List<String> data = new ArrayList<>();
                data.add("1");
                data.add("2");
                data.add("3");
                data.add("4");
                data.add("5");
                data.add("6");
                SelectDataDialog numDialog = new SelectDataDialog(context, data, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
                numDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                    @Override
                    public void sendSelectedmsg(String selectedString) {
                        if (!TextUtils.isEmpty(selectedString)) {
                            // Choosing a count throws away all current rows, including edited
                            // times, concentrations and amounts. It then builds fresh rows with
                            // default times for today, numbered from "1" by the second constructor
                            // argument.
                            planList.clear();
                            // The dialog offers only "1" to "6", each of which has a branch below.
                            int numType = Integer.parseInt(selectedString);
                            String dateTimeFromMillisecond = DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
                            //判断次数增加相对应的透析时间
                            if (numType == 1) {
                                // Default times are spread across the day. For example, 2 gives
                                // 08:00 and 20:00, 3 gives 08:00, 14:00 and 20:00, and 6 gives one
                                // session every three hours from 07:00 to 22:00.
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 09:00:00", "1"));
                            } else if (numType == 2) {
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 08:00:00", "1"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 20:00:00", "2"));
                            } else if (numType == 3) {
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 08:00:00", "1"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 14:00:00", "2"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 20:00:00", "3"));
                            } else if (numType == 4) {
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 08:00:00", "1"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 12:00:00", "2"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 16:00:00", "3"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 20:00:00", "4"));
                            } else if (numType == 5) {
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 07:00:00", "1"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 11:00:00", "2"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 15:00:00", "3"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 19:00:00", "4"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 23:00:00", "5"));
                            } else if (numType == 6) {
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 07:00:00", "1"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 10:00:00", "2"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 13:00:00", "3"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 16:00:00", "4"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 19:00:00", "5"));
                                planList.add(new PdPlanBean(dateTimeFromMillisecond + " 22:00:00", "6"));
                            }
                            pdPlanAdapter.notifyDataSetChanged();
                            // tvNum shows the count with the suffix " 次". savePlan reads this text
                            // back and strips that suffix to get the number it sends.
                            tvNum.setText(selectedString + " 次");
                        }
                    }
                });
                numDialog.show();
                numDialog.setTitle("请选择每日透析次数");
                numDialog.setTvClearISShow(false);

                break;
            default:
                break;
        }
    }

    private void savePlan() {
        // An empty tvNum means no count has been chosen, loaded or imported yet, so there is
        // nothing to save.
        if (TextUtils.isEmpty(tvNum.getText().toString())) {
            Toast.makeText(context, "请选择透析次数", Toast.LENGTH_LONG).show();
            return;
        }

        // Rows are checked in order, and the first missing field stops the save with a message
        // giving the 1-based row number. For example, a blank time on the second row reports row 2
        // before later rows are checked. An amount of exactly "0" is also refused.
        for (int i = 0; i < planList.size(); i++) {
            if (TextUtils.isEmpty(planList.get(i).getDialysisTime())) {
                Toast.makeText(context, "请填写第" + (i + 1) + "次腹透时间", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(planList.get(i).getFluidConcentration())) {
                Toast.makeText(context, "请选择第" + (i + 1) + "次腹透腹透液浓度", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(planList.get(i).getInfusionAmount())) {
                Toast.makeText(context, "请输入第" + (i + 1) + "次腹透灌入量", Toast.LENGTH_LONG).show();
                return;
            }
            if ("0".equals(planList.get(i).getInfusionAmount())) {
                Toast.makeText(context, "第" + (i + 1) + "次腹透灌入量不能为0", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Session values come from shared preferences. The token goes into the request string, and
        // the key is passed to the proxy together with the parameters.
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        //处理参数
        JSONObject parameters = new JSONObject();
        // When no plan has been loaded, projectId is empty and the request is sent without it.
        if (!TextUtils.isEmpty(projectId)) {
            parameters.put("projectId", projectId);
        }
        parameters.put("patientId", patientId);
        parameters.put("userId", userId);
        // The count comes from the label, not from planList. For example, "3 次" becomes "3".
        parameters.put("dialysisCount", tvNum.getText().toString().replace("次", "").trim());
        // planList is turned into JSON text and parsed back, so detail is a JSONArray of plain
        // objects holding the beans' properties, including each row's dialysisTime text.
        parameters.put("detail", JSONArray.parseArray(JSON.toJSONString(planList)));
        //Request
        String url = "module=STW&action=PdRec" +
                "&method=addPdProject&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, parameters, key, new ServiceServletProxy.Callback() {
            /**
             * Handle Data Response
             */
            @Override
            public void success(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                JSONObject jsonData = jsonObject;
                if (jsonData == null) {
                    return;
                }
                // Only a "result" equal to the string "true" counts as success; the screen then
                // closes. A null response returns without any message.
                String result1 = jsonData.getString("result");
                if ("true".equals(result1)) {
                    Toast.makeText(context, "将提前10分钟提醒您腹透", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Handle Error
             */
            @Override
            public void error(SystemException exception) {
                // On a request error the user stays on the screen with the edits kept, so saving
                // can be retried.
                Log.error(this, exception);
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadPlanData() {

        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        //处理参数
        JSONObject parameters = new JSONObject();
        parameters.put("patientId", patientId);
        //Request
        String url = "module=STW&action=PdRec" +
                "&method=getPdProject&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, parameters, key, new ServiceServletProxy.Callback() {
            String lastConcentration;

            /**
             * Handle Data Response
             */
            @Override
            public void success(Object result) {
                JSONArray jsonObject = (JSONArray) result;
                JSONArray jsonData = jsonObject;
                Logger.d((Object) JSON.toJSONString(jsonData));
                // When there is no saved plan, the switch state and icon are still settled, and
                // loadPrescription is still called before returning.
                if (jsonData == null || jsonData.size() <= 0) {
                    //暂无信息
                    if (TextUtils.isEmpty(switchState)) {
                        switchState = "启用";
                        ivOpen.setSelected(true);
                    } else {
                        if ("启用".equals(switchState)) {
                            ivOpen.setSelected(true);
                        } else {
                            ivOpen.setSelected(false);
                            tvNumTitle.setTextColor(getResources().getColor(R.color.text_color_999999));
                            tvNum.setTextColor(getResources().getColor(R.color.text_color_999999));
                        }
                    }

                    // Import mode always forces the plan on and restores the dark text colours,
                    // overriding whatever was set just above.
                    if (!TextUtils.isEmpty(importFlag)) {
                        switchState = "启用";
                        ivOpen.setSelected(true);
                        tvNumTitle.setTextColor(getResources().getColor(R.color.text_color_222222));
                        tvNum.setTextColor(getResources().getColor(R.color.text_color_222222));
                    }

                    loadPrescription();
                    return;
                }

                //List集合进行传递
                List<PdPlanBean> serverPlanList = JSON.parseArray(JSON.toJSONString(jsonData), PdPlanBean.class);

                // The response is parsed into PdPlanBean objects. They are used only if the JSON
                // text contains "dialysisTime"; otherwise planList and serverPlanList keep their
                // current contents.
                if (serverPlanList != null && JSON.toJSONString(jsonData).contains("dialysisTime")) {
                    PDPlanActivity.this.serverPlanList.clear();
                    PDPlanActivity.this.serverPlanList.addAll(serverPlanList);
                    planList.clear();
                    // Each server row is copied into serverPlanList and also appended to planList,
                    // so the same bean objects are shared by both lists.
                    for (int i = 0; i < serverPlanList.size(); i++) {
                        PdPlanBean serverBean = serverPlanList.get(i);
                        // Server times arrive as millisecond strings. They are converted to
                        // date-time text here, which bindPlanItem later splits. Long.valueOf needs
                        // a numeric string.
                        serverBean.setDialysisTime(DataUtils.getDateTimeDetailFromMillisecond(Long.valueOf(serverBean.getDialysisTime())));
                        planList.add(serverBean);
                        // projectId and switchState are overwritten on every row, so the values
                        // from the last row are the ones kept.
                        projectId = serverBean.getProjectId();
                        switchState = serverBean.getType();
                        lastConcentration = serverBean.getFluidConcentration();
                    }

                    pdPlanAdapter.notifyDataSetChanged();
                    tvNum.setText(planList.size() + " 次");
                }
                // Same state handling as the empty branch: no state means enabled, and any value
                // other than "启用" greys out the count label and value.
                if (TextUtils.isEmpty(switchState)) {
                    switchState = "启用";
                    ivOpen.setSelected(true);
                } else {
                    if ("启用".equals(switchState)) {
                        ivOpen.setSelected(true);
                    } else {
                        ivOpen.setSelected(false);
                        tvNumTitle.setTextColor(getResources().getColor(R.color.text_color_999999));
                        tvNum.setTextColor(getResources().getColor(R.color.text_color_999999));
                    }
                }

                if (!TextUtils.isEmpty(importFlag)) {
                    switchState = "启用";
                    ivOpen.setSelected(true);
                    tvNumTitle.setTextColor(getResources().getColor(R.color.text_color_222222));
                    tvNum.setTextColor(getResources().getColor(R.color.text_color_222222));
                }
                // loadPrescription runs only after this call succeeds. On error only the log entry
                // is written, so the prescription is not fetched.
                loadPrescription();
            }

            /**
             * Handle Error
             */
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });

    }

    private void updateSwitchState(final String type) {

        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        //处理参数
        JSONObject parameters = new JSONObject();
        // type "1" enables the plan and type "0" disables it, matching the icon state chosen in
        // onViewClicked.
        parameters.put("patientId", patientId);
        parameters.put("type", type);
        //Request
        String url = "module=STW&action=PdRec" +
                "&method=updatePdProject&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, parameters, key, new ServiceServletProxy.Callback() {
            /**
             * Handle Data Response
             */
            @Override
            public void success(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                JSONObject jsonData = jsonObject;
                Logger.d((Object) JSON.toJSONString(jsonData));
                if (jsonData == null) {
                    return;
                }
                // Any non-null response is taken as success. switchState and the count label's
                // colour then follow the type that was requested.
                if ("1".equals(type)) {
                    //启用
                    switchState = "启用";
                    tvNumTitle.setTextColor(getResources().getColor(R.color.text_color_222222));
                    tvNum.setTextColor(getResources().getColor(R.color.text_color_222222));
                } else {
                    //停用
                    switchState = "关闭";
                    tvNumTitle.setTextColor(getResources().getColor(R.color.text_color_999999));
                    tvNum.setTextColor(getResources().getColor(R.color.text_color_999999));
                }
                // Rebinding every row reapplies the enabled or grey styling, and turns the
                // infusion field's typing on or off.
                pdPlanAdapter.notifyDataSetChanged();
            }

            /**
             * Handle Error
             */
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                // The icon is set back from switchState, which still holds the state from before
                // the tap.
                ivOpen.setSelected("启用".equals(switchState));
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadPrescription() {

        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        //处理参数
        JSONObject parameters = new JSONObject();
        parameters.put("patientId", patientId);
        //Request
        String url = "module=STW&action=PdRec" +
                "&method=getPdPrescription&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, parameters, key, new ServiceServletProxy.Callback() {
            /**
             * Handle Data Response
             */
            @Override
            public void success(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                JSONObject jsonData = jsonObject;
                Logger.d((Object) JSON.toJSONString(jsonData));
                if (jsonData == null) {
                    return;
                }
                // All four values are kept for showPrescriptionDialog. They are stored even when
                // detail is absent, in which case the sheet will not open.
                detailArray = jsonObject.getJSONArray("detail");
                prescriptionDate = jsonObject.getString("prescriptionDate");
                nightDialysisSolution = jsonObject.getString("nightDialysisSolution");
                peritonealDialysisCount = jsonObject.getString("peritonealDialysisCount");
                // The link that opens the prescription sheet is shown only when the prescription
                // has at least one row.
                if (detailArray != null && detailArray.size() > 0) {
                    tvTips.setVisibility(View.VISIBLE);
                }
                // In import mode the prescription replaces planList at once, without asking, and
                // the plan is marked changed so leaving asks first.
                if (!TextUtils.isEmpty(importFlag)) {
                    isChange = true;
                    if (detailArray != null) {
                        planList.clear();
                        for (int i = 0; i < detailArray.size(); i++) {
                            JSONObject detailObject = (JSONObject) detailArray.get(i);
                            String count = "第" + (i + 1) + "次";
                            String concentration = detailObject.getString("fluidConcentration");
                            // Concentration labels are mapped back to codes: "1.5%" becomes "1",
                            // "2.5%" becomes "2", and any other value, including a missing one,
                            // becomes "3". No dialysis time is set on these rows, so savePlan asks
                            // for a time for each one.
                            if ("1.5%".equals(concentration)) {
                                concentration = "1";
                            } else if ("2.5%".equals(concentration)) {
                                concentration = "2";
                            } else {
                                concentration = "3";
                            }
                            String infusionAmount = detailObject.getString("infusionAmount");
                            String retentionTime = detailObject.getString("retentionTime");
                            PdPlanBean pdPlanBean = new PdPlanBean();
                            pdPlanBean.setFluidConcentration(concentration);
                            // Rows are numbered from 1 by their order in the prescription, so the
                            // first entry shows as session 1.
                            pdPlanBean.setCount(i + 1 + "");
                            pdPlanBean.setInfusionAmount(infusionAmount);
                            planList.add(pdPlanBean);
                        }
                        tvNum.setText(planList.size() + " 次");
                        pdPlanAdapter.notifyDataSetChanged();
                    }
                }
            }

            /**
             * Handle Error
             */
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    private void showPrescriptionDialog() {
        // Any earlier sheet is closed first, so only one sheet is open at a time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (detailArray == null) {
            return;
        }

        // labelList is rebuilt on every call: the header row first, then one row per detail entry,
        // labelled by its 1-based order. The concentration labels are shown as received, not
        // turned into codes.
        labelList.clear();
        //第一条数据是title
        labelList.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
        for (int i = 0; i < detailArray.size(); i++) {
            JSONObject detailObject = (JSONObject) detailArray.get(i);
            String count = "第" + (i + 1) + "次";
            String concentration = detailObject.getString("fluidConcentration");
            String infusionAmount = detailObject.getString("infusionAmount");
            String retentionTime = detailObject.getString("retentionTime");
            labelList.add(new BeanLabelBase(count, concentration, infusionAmount, retentionTime));
        }

        dialog = new MyDialog(PDPlanActivity.this, R.layout.dialag_pd_plan, new int[]{R.id.save_bt, R.id.iv_dismiss}, Gravity.BOTTOM);
        // The sheet cannot be cancelled, so it closes only through its two buttons.
        dialog.setCancelable(false);
        dialog.show();
        Button login = (Button) dialog.findViewById(R.id.save_bt);
        ImageView ivDismiss = (ImageView) dialog.findViewById(R.id.iv_dismiss);
        TextView tvTime = (TextView) dialog.findViewById(R.id.tv_pd_time);
        TextView tvHave = (TextView) dialog.findViewById(R.id.tv_have);
        TextView tvPdNum = (TextView) dialog.findViewById(R.id.tv_pd_num);
        tvTime.setText("处方日期：" + prescriptionDate);
        tvHave.setText("夜间腹透液是否留存：" + nightDialysisSolution);
        tvPdNum.setText("腹透次数：" + peritonealDialysisCount + "次");
        //初始化换液计数adapter中的数据
        RecyclerView rvCountList = (RecyclerView) dialog.findViewById(R.id.rv_count_list);
        rvCountList.setNestedScrollingEnabled(false);
        LinearLayoutManager countManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvCountList.setLayoutManager(countManager);
        countAdapter = new CountListAdapter(R.layout.item_peritoneal_count_list, labelList);
        rvCountList.setAdapter(countAdapter);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Importing needs the plan to be enabled. Otherwise a toast asks the user to turn
                // it on, and the sheet stays open.
                if (!"启用".equals(switchState)) {
                    Toast.makeText(context, "请打开启用设置", Toast.LENGTH_LONG).show();
                    return;
                }

                // With no saved server plan the import happens at once. Otherwise
                // showConfirmDialog asks before the saved plan is replaced.
                if (serverPlanList.size() == 0) {
                    dialog.dismiss();
                    isChange = true;
                    if (detailArray != null) {
                        planList.clear();
                        for (int i = 0; i < detailArray.size(); i++) {
                            JSONObject detailObject = (JSONObject) detailArray.get(i);
                            String count = "第" + (i + 1) + "次";
                            String concentration = detailObject.getString("fluidConcentration");
                            if ("1.5%".equals(concentration)) {
                                concentration = "1";
                            } else if ("2.5%".equals(concentration)) {
                                concentration = "2";
                            } else {
                                concentration = "3";
                            }
                            String infusionAmount = detailObject.getString("infusionAmount");
                            String retentionTime = detailObject.getString("retentionTime");
                            PdPlanBean pdPlanBean = new PdPlanBean();
                            pdPlanBean.setFluidConcentration(concentration);
                            pdPlanBean.setCount(i + 1 + "");
                            pdPlanBean.setInfusionAmount(infusionAmount);
                            planList.add(pdPlanBean);
                            tvNum.setText(planList.size() + " 次");
                            pdPlanAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // The confirmation closes this sheet itself when the user chooses to import.
                    showConfirmDialog("导入后将代替当前腹透计划，您确定修改计划吗？", "取消", "导入");
                }
            }
        });

        // Closing the sheet leaves detailArray in place, so the sheet can be opened again without
        // reloading.
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Binds the prescription table rows in the bottom sheet. The header row is styled differently,
     * and no cell takes typing.
     */
    private class CountListAdapter extends BaseQuickAdapter {

        public CountListAdapter(int layoutResId, List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Items are cast to BeanLabelBase, so this adapter may only be given labelList.
            bindLabelItem(helper, (BeanLabelBase) item);
        }

        protected void bindLabelItem(BaseViewHolder helper, BeanLabelBase item) {
            helper.addOnClickListener(R.id.tv_concentration);
            final EditText etVolume = (EditText) helper.getView(R.id.et_volume);
            final EditText etHour = (EditText) helper.getView(R.id.et_hour);
            TextView tvCount = (TextView) helper.getView(R.id.tv_count);
            TextView tvConcentraction = (TextView) helper.getView(R.id.tv_concentration);
            helper.setText(R.id.tv_count, item.getName());
            helper.setText(R.id.tv_concentration, item.getConcentration());
            helper.setText(R.id.et_volume, item.getIrrigationVolume());
            helper.setText(R.id.et_hour, item.getRetentionTime());
            // The header row is bold. Every other row is set back to normal.
            if ("换液".equals(item.getName())) {
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvConcentraction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvConcentraction.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Removing the key listeners turns the EditText cells into display-only fields that
            // still show their text.
            etHour.setKeyListener(null);
            etVolume.setKeyListener(null);
        }


    }

    /**
     * Binds each planList row. It shows the concentration and time in readable form, and styles
     * and locks the row according to switchState.
     */
    public class PdPlanAdapter extends BaseQuickAdapter {

        public PdPlanAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Items are cast to PdPlanBean, so the list given to the constructor must hold only
            // PdPlanBean objects.
            bindPlanItem(helper, (PdPlanBean) item);
        }

        protected void bindPlanItem(final BaseViewHolder holder, PdPlanBean item) {
            // The codes "1", "2" and "3" are shown as 1.5%, 2.5% and 4.25%. Any other value is
            // shown as stored.
            if ("1".equals(item.getFluidConcentration())) {
                holder.setText(R.id.tv_concentration, "1.5%");
            } else if ("2".equals(item.getFluidConcentration())) {
                holder.setText(R.id.tv_concentration, "2.5%");
            } else if ("3".equals(item.getFluidConcentration())) {
                holder.setText(R.id.tv_concentration, "4.25%");
            } else {
                holder.setText(R.id.tv_concentration, item.getFluidConcentration());
            }

            if (TextUtils.isEmpty(item.getDialysisTime())) {
                holder.setText(R.id.tv_time, "");
            } else {
                // Takes the part after the first whitespace and keeps its first two colon fields.
                // For example, "<date> 08:00:00" shows as "08:00". The text must contain both a
                // space and a colon.
                String[] split = item.getDialysisTime().split("\\s+");
                String[] split1 = split[1].split(":");
                holder.setText(R.id.tv_time, split1[0] + ":" + split1[1]);
            }

            holder.setText(R.id.et_infusion, item.getInfusionAmount());
            holder.addOnClickListener(R.id.rl_time);
            holder.addOnClickListener(R.id.rl_concentration);
            holder.addOnClickListener(R.id.rl_infusion);
            final EditText infusion = (EditText) holder.getView(R.id.et_infusion);

            holder.setText(R.id.tv_postion, "第" + item.getCount() + "次腹透");
            // Enabled rows use dark text and the normal title background, and their infusion field
            // takes typing.
            if ("启用".equals(switchState)) {
                holder.setBackgroundRes(R.id.tv_postion, R.drawable.icon_pd_plan_title);
                holder.setTextColor(R.id.tv_time_title, getResources().getColor(R.color.text_color_222222));
                holder.setTextColor(R.id.tv_concentration_title, getResources().getColor(R.color.text_color_222222));
                holder.setTextColor(R.id.tv_infusion_title, getResources().getColor(R.color.text_color_222222));
                holder.setTextColor(R.id.tv_infusion_next, getResources().getColor(R.color.text_color_222222));
                holder.setTextColor(R.id.et_infusion, getResources().getColor(R.color.text_color_222222));
                holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.text_color_222222));
                holder.setTextColor(R.id.tv_concentration, getResources().getColor(R.color.text_color_222222));
                // The KeyListener saved in the tag while the row was disabled is put back, so the
                // field takes typing again.
                if (infusion.getKeyListener() == null && infusion.getTag(R.id.et_infusion) instanceof KeyListener) {
                    infusion.setKeyListener((KeyListener) infusion.getTag(R.id.et_infusion));
                }

                // The watcher writes the typed amount into the bean at the holder's current
                // adapter position, so savePlan sees edits without reading the field. A cleared
                // field stores "".
                infusion.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(infusion.getText().toString())) {
                            planList.get(holder.getAdapterPosition()).setInfusionAmount(infusion.getText().toString());
                        } else {
                            planList.get(holder.getAdapterPosition()).setInfusionAmount("");
                        }
                    }
                });

            } else {
                holder.setBackgroundRes(R.id.tv_postion, R.drawable.icon_pd_plan_title_gray);
                holder.setTextColor(R.id.tv_time_title, getResources().getColor(R.color.text_color_999999));
                holder.setTextColor(R.id.tv_concentration_title, getResources().getColor(R.color.text_color_999999));
                holder.setTextColor(R.id.tv_infusion_title, getResources().getColor(R.color.text_color_999999));
                holder.setTextColor(R.id.tv_infusion_next, getResources().getColor(R.color.text_color_999999));
                holder.setTextColor(R.id.et_infusion, getResources().getColor(R.color.text_color_999999));
                holder.setTextColor(R.id.tv_time, getResources().getColor(R.color.text_color_999999));
                holder.setTextColor(R.id.tv_concentration, getResources().getColor(R.color.text_color_999999));
                // Before typing is turned off, the field's KeyListener is saved in its tag under
                // the field's own id, so the enabled branch can put it back later.
                if (infusion.getKeyListener() != null) {
                    infusion.setTag(R.id.et_infusion, infusion.getKeyListener());
                }
                infusion.setKeyListener(null);

            }

        }


    }

    public void showConfirmDialog(String content, String noText, String yesText) {
        // If the shared dialog is already showing, for either the import or the exit prompt, the
        // call returns without doing anything.
        if (mdialog != null && mdialog.isShowing()) {
            return;
        }

        mdialog = new QiutSelfDialog(context);
        mdialog.isCenter(false);
        mdialog.setMessage(content);
        mdialog.setNoOnclickListener(noText, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mdialog.dismiss();
            }
        });
        mdialog.setYesOnclickListener(yesText, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirming marks the plan changed, closes both dialogs, and rebuilds planList
                // from detailArray with the same code mapping as loadPrescription. The previously
                // saved rows stay in serverPlanList until the next load.
                isChange = true;
                mdialog.dismiss();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (detailArray != null) {
                    planList.clear();
                    for (int i = 0; i < detailArray.size(); i++) {
                        JSONObject detailObject = (JSONObject) detailArray.get(i);
                        String count = "第" + (i + 1) + "次";
                        String concentration = detailObject.getString("fluidConcentration");
                        if ("1.5%".equals(concentration)) {
                            concentration = "1";
                        } else if ("2.5%".equals(concentration)) {
                            concentration = "2";
                        } else {
                            concentration = "3";
                        }
                        String infusionAmount = detailObject.getString("infusionAmount");
                        String retentionTime = detailObject.getString("retentionTime");
                        PdPlanBean pdPlanBean = new PdPlanBean();
                        pdPlanBean.setFluidConcentration(concentration);
                        pdPlanBean.setCount(i + 1 + "");
                        pdPlanBean.setInfusionAmount(infusionAmount);
                        planList.add(pdPlanBean);
                        tvNum.setText(planList.size() + " 次");
                        pdPlanAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mdialog.show();
    }

    public void showExitConfirmDialog(String content, String noText, String yesText) {
        // Shares mdialog with showConfirmDialog, so the exit prompt does not open while an import
        // prompt is showing.
        if (mdialog != null && mdialog.isShowing()) {
            return;
        }

        mdialog = new QiutSelfDialog(context);
        mdialog.isCenter(false);
        mdialog.setMessage(content);
        mdialog.setNoOnclickListener(noText, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mdialog.dismiss();
            }
        });
        mdialog.setYesOnclickListener(yesText, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirming throws away unsaved edits and closes the screen. Cancelling only
                // closes the prompt.
                mdialog.dismiss();
                finish();
            }
        });
        mdialog.show();
    }

}
