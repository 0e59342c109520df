/*
 * Lets the user review, add, edit and delete one day's peritoneal dialysis records, with one tab
 * per record time. initViews asks the server for the day's record times and adds a tab for each
 * one, and tabs created with the add view are appended after them. Selecting a tab at a position
 * inside pdRecTimes loads that record and wires the buttons to update and delete it. Any later tab
 * clears the form and wires the buttons to cancel and create. Every server call reads the patient
 * id, token and key from preferences and sends a JSON entity through ServiceServletProxy, and a
 * successful save, update or delete closes the screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdRecTimeBean;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddDrainageActivity extends AppCompatActivity {

    @InjectView(R.id.activity_drop_down_menu_tablayout)
    TabLayout activityDropDownMenuTablayout;
    //添加
    @InjectView(R.id.add)
    TextView add;
    @InjectView(R.id.detail_tv)
    TextView detailTv;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.time_iv)
    ImageView timeIv;
    @InjectView(R.id.time_rl)
    RelativeLayout timeRl;
    @InjectView(R.id.concentration_tv)
    TextView concentrationTv;
    @InjectView(R.id.concentration_rl)
    RelativeLayout concentrationRl;
    @InjectView(R.id.concentration_unit_tv)
    TextView concentrationUnitTv;
    @InjectView(R.id.filling_tv)
    EditText fillingTv;
    @InjectView(R.id.filling_unit_tv)
    TextView fillingUnitTv;
    @InjectView(R.id.drainage_tv)
    EditText drainageTv;
    @InjectView(R.id.drainage_unit_tv)
    TextView drainageUnitTv;
    @InjectView(R.id.more_tv)
    TextView moreTv;
    @InjectView(R.id.more_unit_tv)
    TextView moreUnitTv;
    @InjectView(R.id.delete_bt)
    Button deleteBt;
    @InjectView(R.id.save_bt)
    Button saveBt;
    @InjectView(R.id.activity_add_drainage)
    LinearLayout activityAddDrainage;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.havaTime)
    LinearLayout havaTime;

    /**
     * Rebuilt on every showTimePicker call. The picker's own button listeners read this field, so
     * it always holds the picker currently on screen.
     */
    private com.bigkoo.pickerview.TimePickerView timePicker;

    private SaveDialog saveDialog;
    /**
     * Set once from the intent's yearDay extra. It is used as the date prefix of every time sent
     * to the server and as the date for the record-time query.
     */
    private String recordDate; //当前日历列表对应的日期
    /**
     * Filled by loadPdRecTimes. Entry i belongs to tab position i for the fetched tabs, which is
     * how onTabSelected tells an existing record from a new tab.
     */
    private List<PdRecTimeBean> pdRecTimes;
    /**
     * Overwritten from timeTv at the start of each save or update, before any field is checked.
     */
    private String selectedTime; //当前选中的腹透时间


    /**
     * setContentView has to come before ButterKnife.inject so the view lookups succeed, and
     * initViews needs the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drainage);
        ButterKnife.inject(this);
        initViews();

    }

    private void initViews() {
        recordDate = getIntent().getStringExtra("yearDay");
        tvTitleBarText.setText("添加腹透记录");
        tvTitleBarRight.setVisibility(View.GONE);
        // Starts the request for the day's record times. Its callback adds one tab per record,
        // while the listeners below are registered in this same call.
        loadPdRecTimes(recordDate);

        // Recomputes moreTv as drainage minus filling whenever the filling amount changes. For
        // example, drainage 2100 and filling 2000 give 100, and a drainage below the filling gives
        // a negative number. If either field is empty, moreTv is cleared.
        fillingTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String from = drainageTv.getText().toString();  //引出量
                if (!TextUtils.isEmpty(from)) {
                    String to = fillingTv.getText().toString(); //灌入量
                    if (!TextUtils.isEmpty(to)) {
                        int more = (Integer.parseInt(from)) - (Integer.parseInt(to));
                        moreTv.setText("" + more);
                    } else {
                        moreTv.setText("");
                    }
                } else {
                    moreTv.setText("");
                }
            }
        });

        // Does the same calculation for drainage edits, so the difference follows whichever field
        // changed. The two watchers nest their empty checks in opposite order but reach the same
        // result.
        drainageTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String to = fillingTv.getText().toString();
                if (!TextUtils.isEmpty(to)) {
                    String from = drainageTv.getText().toString();
                    if (TextUtils.isEmpty(from)) {
                        moreTv.setText("");
                    } else {
                        int more = (Integer.parseInt(from)) - (Integer.parseInt(to));
                        moreTv.setText("" + more);
                    }
                } else {
                    moreTv.setText("");
                }
            }
        });


        activityDropDownMenuTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Positions below pdRecTimes.size() are fetched records. Tabs from the add view
                // sit at the size or beyond, and a null list, before the times arrive, also treats
                // every tab as new.
                if (pdRecTimes != null && tab.getPosition() < pdRecTimes.size()) {
                    String pdDateTime = pdRecTimes.get(tab.getPosition()).getPdDateTime();
                    //修改
                    deleteBt.setText("删除");
                    deleteBt.setBackgroundResource(R.drawable.rectangle_selector_red);
                    // The delete handler reads tab.getPosition() when clicked, not when the tab
                    // was selected, so it follows the tab if tabs before it were removed.
                    deleteBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteConfirm(pdRecTimes.get(tab.getPosition()).getRecId());
                        }
                    });

                    // Replaces the save listener set by the injector, so save now updates this
                    // record and no longer goes through onClick.
                    saveBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateRecord(pdRecTimes.get(tab.getPosition()).getRecId());
                        }
                    });
                    // The form is filled when the detail request answers. Until then the fields
                    // keep the values from the previously selected tab.
                    loadPdRecDetail(pdDateTime);

                } else {
                    // In new-record mode the form is shown, the time defaults to now as HH:mm and
                    // the other fields are emptied. Clearing fillingTv and drainageTv also clears
                    // moreTv through the watchers.
                    havaTime.setVisibility(View.VISIBLE);
                    //增加

                    String formatDateTime = formatTime(new Date());
                    timeTv.setText(formatDateTime);
                    concentrationTv.setText("");
                    fillingTv.setText("");
                    drainageTv.setText("");
                    moreTv.setText("");

                    deleteBt.setText("取消");
                    deleteBt.setBackgroundResource(R.drawable.rectangle_selector_gray);
                    deleteBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel removes only this unsaved tab and hides the form once no tab
                            // is left. Nothing is sent to the server.
                            activityDropDownMenuTablayout.removeTabAt(tab.getPosition());
                            if (activityDropDownMenuTablayout.getTabCount() <= 0) {
                                havaTime.setVisibility(View.GONE);
                            }
                        }
                    });

                    saveBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Save in new-record mode calls saveRecord directly, which does the
                            // same work as the save_bt case in onClick.
                            saveRecord();
                        }
                    });
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new tab is labelled with the current time as formatted by
                // DateUtil.formatDateTime. That label later becomes the record's createDateTime.
                // The form switches to new-record mode only when this tab becomes selected.
                long l = System.currentTimeMillis();

                //添加

                activityDropDownMenuTablayout.addTab(activityDropDownMenuTablayout.newTab().setText(DateUtil.formatDateTime(l)));


            }
        });

    }


    /**
     * Handles the clicks wired by the view injector. Back finishes the screen, the time row opens
     * the picker, the concentration row opens a single-choice list, and save validates the form
     * and creates a record. Save lands here only until a tab selection replaces its listener.
     */
    @OnClick({R.id.time_rl, R.id.save_bt,R.id.iv_title_bar_left,R.id.concentration_rl})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_title_bar_left:
                finish();
                break;

            case R.id.time_rl:
                showTimePicker();
                break;
            case R.id.concentration_rl: //浓度选择浓度
                // The three concentrations offered. The single-choice callback writes the picked
                // text straight into concentrationTv.
                List<String> datas = new ArrayList<>();
                datas.add("1.5");
                datas.add("2.5");
                datas.add("4.25");
                SelectDataDialog selectDataDialog = new SelectDataDialog(this, datas,
                        SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector,16,10);
                selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                    @Override
                    public void sendSelectedmsg(String msg) {
                        //msg是用户选定的
                        concentrationTv.setText(msg);
                    }
                });
                // The current value is read before the dialog opens so it can be preselected. For
                // example, "2.5" fails the 1.5 check and matches the 2.5 one. Any other text,
                // including an empty field, leaves nothing preselected.
                String concentrationStr=concentrationTv.getText().toString().trim();
                selectDataDialog.show();
                selectDataDialog.setTitle("请选择浓度");
                selectDataDialog.setTvClearISShow(false);
                if (concentrationStr.contains("1.5")){
                    selectDataDialog.setSelected("1.5");
                }else if (concentrationStr.contains("2.5")){
                    selectDataDialog.setSelected("2.5");
                }else if (concentrationStr.contains("4.25")){
                    selectDataDialog.setSelected("4.25");
                }

                break;

            case R.id.save_bt:
                //保存按钮

                saveRecord();

                break;

        }
    }

    //时间选择器控件
    public void showTimePicker() {
        // Builds a new hour-and-minute picker with a custom layout. Its confirm button calls
        // returnData, which delivers the chosen time to onTimeSelect, and its cancel button only
        // dismisses the picker.
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A chosen time later than the current moment is rejected with a toast and timeTv
                // keeps its old value. Otherwise the time is shown as HH:mm.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(AddDrainageActivity.this, "超过当天日期", Toast.LENGTH_SHORT).show();

                } else {
                    String time = formatTime(date);
                    timeTv.setText(time);
                }
            }
        }).isCyclic(true).isCenterLabel(true).setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        ((TextView) v.findViewById(R.id.tv_pop_title)).setText("时间选择");
                        final TextView cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView ensure = (TextView) v.findViewById(R.id.tv_ensure);


                        ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // timePicker is read when the button is clicked, which happens
                                // after build below has assigned the field.
                                timePicker.returnData(ensure);
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });

                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.HOURS_MINS).build();// 时分
        timePicker.show();

    }

    private String formatTime(Date date) {
        // Formats in 24-hour HH:mm, so 2:05 PM becomes 14:05. A new formatter is created on each
        // call, so no formatter instance is shared.
        String s = new SimpleDateFormat("HH:mm").format(date);
        return s;
    }


    /***
     * 保存 按钮的逻辑
     */
    private void saveRecord() {
        selectedTime = timeTv.getText().toString();   //腹透时间
        long l = System.currentTimeMillis();   //新增腹透的添加时间

        String in = fillingTv.getText().toString();
        String out = drainageTv.getText().toString();
        String pro = concentrationTv.getText().toString();


        // The checks run in the order time, filling, drainage, concentration, and only the first
        // empty field gets a warning dialog. Nothing is sent until all four have text.
        if (TextUtils.isEmpty(selectedTime)) {
            showWarningDialog("请选择时间");
        } else if (TextUtils.isEmpty(in)) {
            showWarningDialog("灌入量不得为空");
        } else if (TextUtils.isEmpty(out)) {
            showWarningDialog("引流量不得为空");
        } else if (TextUtils.isEmpty(pro)) {
            showWarningDialog("腹透液浓度不得为空");
        } else {

            // Precondition: a tab is selected. Its label is sent as the record's createDateTime,
            // prefixed with recordDate.
            int selectedTabPosition = activityDropDownMenuTablayout.getSelectedTabPosition();
            TabLayout.Tab tabAt = activityDropDownMenuTablayout.getTabAt(selectedTabPosition);
            CharSequence text = tabAt.getText();


            String patientId = PreferenceHelper.get(this).getString(Constants.PatientId, null);
            String tokenId = PreferenceHelper.get(this).getString(Constants.TokenId, null);
            String key = PreferenceHelper.get(this).getString(Constants.SecretKey, null);

            JSONObject entity = new JSONObject();
            entity.put("createDateTime", recordDate + " " + text.toString());

            // Seconds are appended to the chosen time, so 08:30 is sent as recordDate followed by
            // " 08:30:00".
            entity.put("pdDateTime", recordDate + " " + selectedTime + ":00");
            entity.put("patientId", patientId);
            entity.put("infusionAmount", in);
            entity.put("drainageAmount", out);
            entity.put("fluidConcentration", pro);



            // The token goes into the command string, while the key is passed to request as its
            // own argument.
            String cmd="module=STW&action=PdRec&method=addPdRec&token="+tokenId;

            ServiceServletProxy.getDefault().request(cmd, entity, key, new ServiceServletProxy.Callback() {
                @Override
                public void success(Object o) {
                    handleResponse((JSONObject) o);

                }

                private void handleResponse(JSONObject entity) {
                    String data = JSON.toJSONString(entity);
                    f.e(data);

                    // A reply without errorMessage counts as success, shows a toast and closes the
                    // screen. A non-empty errorMessage is only shown as a toast and the form stays
                    // open. A null reply does nothing.
                    if (entity!=null){
                        String errorMessage = entity.getString("errorMessage");
                        if (!TextUtils.isEmpty(errorMessage)){
                            Toast.makeText(AddDrainageActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(AddDrainageActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                }

                @Override
                public void error(SystemException e) {
                    // A failed request is only logged. The user sees no message and the screen
                    // stays open.
                    Log.error(this,e);
                }
            });

        }

    }


    //提示框
    private void showWarningDialog(String message) {
        // Any earlier warning is dismissed first, so at most one warning dialog is shown at a
        // time.
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(message);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        // The dialog is not cancelable, so back and outside taps do not close it; only the know_RL
        // button does.
        saveDialog.setCancelable(false);

        RelativeLayout knowBT = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        knowBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });

    }


    /*************
     * 网络请求获取当天更换腹透液的时间
     */
    private void loadPdRecTimes(String date) {

        String patientId = PreferenceHelper.get(this).getString(Constants.PatientId, null);
        String tokenId = PreferenceHelper.get(this).getString(Constants.TokenId, null);
        String key = PreferenceHelper.get(this).getString(Constants.SecretKey, null);
        JSONObject entity = new JSONObject();
        entity.put("patientId", patientId);
        // The day is sent as createDateTime, so the server returns the record times for
        // recordDate.
        entity.put("createDateTime", date);
        String cmd="module=STW&action=PdRec&method=getPdRecTime&token="+tokenId;
        ServiceServletProxy.getDefault().request(cmd, entity, key, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {

                handleResponse((JSONArray) o);
            }

            private void handleResponse(JSONArray response) {
                String data = JSON.toJSONString(response);
                f.e(data);
                if (response != null) {

                    // The response array is serialized and parsed again into beans, and the result
                    // replaces pdRecTimes.
                    pdRecTimes = JSON.parseArray(JSON.toJSONString(response), PdRecTimeBean.class);


                    // Entries without a createDateTime are removed, and i-- makes the loop check
                    // the index the next entry moved into. Because only the kept entries get tabs,
                    // list index and tab position stay matched.
                    for (int i = 0; i < pdRecTimes.size(); i++) {
                        if (pdRecTimes.get(i).getCreateDateTime() != null) {
                            String pdDateTime = pdRecTimes.get(i).getPdDateTime();
                            String[] split = pdDateTime.split(" ");  //分割日期和时间
                            //给TAB放标题
                            TabLayout.Tab newTab = activityDropDownMenuTablayout.newTab();
                            // The tab shows the text after the first space of pdDateTime, so a
                            // date-and-time value ending in " 08:30:00" is labelled 08:30:00.
                            TabLayout.Tab tab = newTab.setText(split[1]);  //时间
                            activityDropDownMenuTablayout.addTab(tab);

                        } else {
                            pdRecTimes.remove(i--);
                        }
                    }

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }
        });



    }


    /*
    * 网络请求获取详细信息
    * */
    private void loadPdRecDetail(String date) {
        String patientId = PreferenceHelper.get(this).getString(Constants.PatientId, null);
        String tokenId = PreferenceHelper.get(this).getString(Constants.TokenId, null);
        String key = PreferenceHelper.get(this).getString(Constants.SecretKey, null);
        JSONObject entity = new JSONObject();
        entity.put("patientId", patientId);
        // The record is requested by its pdDateTime, which is sent under the key createDateTime.
        entity.put("createDateTime", date);
        String cmd="module=STW&action=PdRec&method=getPdRecDetailForTime&token="+tokenId;
        ServiceServletProxy.getDefault().request(cmd, entity, key, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            private void handleResponse(JSONObject response) {
                String data = JSON.toJSONString(response);
                f.e(data);
                if (response != null) {
                    JSONArray pdRec = response.getJSONArray("pdRec");
                    List<PdRecTimeBean> pdRecTimeBeen = JSON.parseArray(JSON.toJSONString(pdRec), PdRecTimeBean.class);
                    // Only the first entry of the pdRec array is used. An empty or missing array
                    // leaves the form unchanged.
                    if (pdRecTimeBeen!=null&&pdRecTimeBeen.size()>0){
                        havaTime.setVisibility(View.VISIBLE);
                        PdRecTimeBean pdRecTimeBean = pdRecTimeBeen.get(0);
                        String pdTime = pdRecTimeBean.getPdDateTime();
                        if (pdTime != null) {
                            // The date and then the seconds are cut off. A value ending in "
                            // 08:30:00" becomes 08:30:00 and then 08:30, while a time with one
                            // colon, such as 08:30, is kept as it is.
                            pdTime = pdTime.substring(pdTime.indexOf(' ') + 1);
                            if (pdTime.indexOf(':') != pdTime.lastIndexOf(':')) {
                                pdTime = pdTime.substring(0, pdTime.lastIndexOf(':'));
                            }
                        }
                        timeTv.setText(pdTime);
                        concentrationTv.setText(pdRecTimeBean.getFluidConcentration());
                        fillingTv.setText(pdRecTimeBean.getInfusionAmount());
                        drainageTv.setText(pdRecTimeBean.getDrainageAmount());
                        // This line is set last. The setText calls on fillingTv and drainageTv run
                        // the watchers, which recompute moreTv, and this line then overwrites it
                        // with the server's filtration amount.
                        moreTv.setText(pdRecTimeBean.getFiltrationAmount());
                    }

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    /*
    * 删除
    * */
    private void deleteRecord(String recId) {
        String patientId = PreferenceHelper.get(this).getString(Constants.PatientId, null);
        String tokenId = PreferenceHelper.get(this).getString(Constants.TokenId, null);
        String key = PreferenceHelper.get(this).getString(Constants.SecretKey, null);

        JSONObject entity = new JSONObject();
        // Only the record id is sent in the entity. The patient is identified through the token in
        // the command string.
        entity.put("recId", recId);
        String method="module=STW&action=PdRec&method=deletePdRec&token="+tokenId;
        ServiceServletProxy.getDefault().request(method,entity,key, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject)o);
            }

            private void handleResponse(JSONObject entity) {
                String data = JSON.toJSONString(entity);
                f.e(data);

                if (entity!=null){
                    String errorMessage = entity.getString("errorMessage");
                    // A non-empty errorMessage is shown as a toast. Success closes the screen
                    // without a toast, unlike save and update.
                    if (!TextUtils.isEmpty(errorMessage)){
                        Toast.makeText(AddDrainageActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }else {
                        finish();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged, and the record and tab stay as they were.
                Log.error(this,e);
            }
        });

    }
    /*
     *修改
     * */
    private void updateRecord(String recId) {

        selectedTime = timeTv.getText().toString();  //腹透时间
        long l = System.currentTimeMillis();       //新增腹透的添加时间

        String in = fillingTv.getText().toString();
        String out = drainageTv.getText().toString();
        String pro = concentrationTv.getText().toString();


        // Runs the same checks in the same order as saveRecord and builds the same payload, plus
        // recId to name the record to change. createDateTime again comes from the selected tab's
        // label.
        if (TextUtils.isEmpty(selectedTime)) {
            showWarningDialog("请选择时间");
        } else if (TextUtils.isEmpty(in)) {
            showWarningDialog("灌入量不得为空");
        } else if (TextUtils.isEmpty(out)) {
            showWarningDialog("引流量不得为空");
        } else if (TextUtils.isEmpty(pro)) {
            showWarningDialog("腹透液浓度不得为空");

        } else {

            int selectedTabPosition = activityDropDownMenuTablayout.getSelectedTabPosition();
            TabLayout.Tab tabAt = activityDropDownMenuTablayout.getTabAt(selectedTabPosition);
            CharSequence text = tabAt.getText();

            String patientId = PreferenceHelper.get(this).getString(Constants.PatientId, null);
            String tokenId = PreferenceHelper.get(this).getString(Constants.TokenId, null);

            String key = PreferenceHelper.get(this).getString(Constants.SecretKey, null);

            JSONObject entity = new JSONObject();
            entity.put("createDateTime", recordDate + " " + text.toString());

            // Seconds are appended here too, so the edited time 14:05 is stored as recordDate
            // followed by " 14:05:00".
            entity.put("pdDateTime", recordDate + " " + selectedTime + ":00");
            entity.put("recId", recId);
            entity.put("patientId", patientId);
            entity.put("infusionAmount", in);
            entity.put("drainageAmount", out);
            entity.put("fluidConcentration", pro);

            String method="module=STW&action=PdRec&method=updatePdRec&token="+tokenId;

            ServiceServletProxy.getDefault().request(method, entity, key, new ServiceServletProxy.Callback() {
                @Override
                public void success(Object o) {
                    handleResponse((JSONObject) o);
                }

                private void handleResponse(JSONObject entity) {
                    String data = JSON.toJSONString(entity);
                    f.e(data);

                    // Success shows a toast and closes the screen. A non-empty errorMessage keeps
                    // the form open with its values.
                    if (entity!=null){
                        String errorMessage = entity.getString("errorMessage");
                        if (!TextUtils.isEmpty(errorMessage)){
                            Toast.makeText(AddDrainageActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(AddDrainageActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                }

                @Override
                public void error(SystemException e) {
                    // A failed request is only logged. The user sees no message.
                    Log.error(this,e);
                }
            });



        }
    }

    /*
     * 删除确认对话框
    */
    private void showDeleteConfirm(final String recId) {
        // The layout and both button ids are given to the dialog. The buttons are looked up after
        // show() to attach the handlers below.
        final DeieteMedicationRecordDialog instrucitionDialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
        instrucitionDialog.show();

        Button button_no = (Button) instrucitionDialog.findViewById(R.id.button_no);
        Button button_yes = (Button) instrucitionDialog.findViewById(R.id.button_yes);
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrucitionDialog.dismiss();
            }
        });
        // Yes dismisses the dialog first and then sends the delete, so the dialog is gone before
        // the reply arrives. No only dismisses it.
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrucitionDialog.dismiss();
                deleteRecord(recId);
            }
        });



    }

}
