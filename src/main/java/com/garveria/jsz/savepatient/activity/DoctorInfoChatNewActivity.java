/*
 * Shows the profile page of one doctor or nurse, identified by the doctorUserId and userTypeCode
 * extras of the launching intent. Once the views are bound, several independent asynchronous
 * requests go through ServiceServletProxy: one for the profile header, one for the paid
 * consultation items and one for a message timeline. Each request passes the stored secret key and
 * token from PreferenceHelper. Each callback writes into shared fields (consultationItems,
 * beanList and the year, month and day lists) and then notifies the matching adapter. Tapping a
 * consultation row reloads the items and asks the server whether the account is enabled. The
 * answer then leads to a dialog, a toast or an order screen. onNewIntent switches the same
 * instance to another person and repeats the item and profile loads.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HealtheducationBean;
import com.garveria.jsz.savepatient.entity.DoctorConsultationedListData;
import com.garveria.jsz.savepatient.entity.DoctorProInfoData;
import com.garveria.jsz.savepatient.entity.HealthEducationData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyListView;
import com.garveria.jsz.savepatient.view.OrderServiceDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is bound once in initViews. The load methods must run after that, because their
 * callbacks write straight into those views and adapters.
 */
public class DoctorInfoChatNewActivity extends AppCompatActivity{
    private MyListView payListView;
    private ConsultationAdapter payAdapter;
    private ImageView portraitIv;
    /**
     * Filled only by a profile response, so it stays null until one arrives. The record button
     * passes it on only when it is non-null.
     */
    private String portraitUri;
    private RecyclerView recyclerView;
    private TextView recordTv, suggestionTv, patientCountTv, twoWeekTv, satisfyDegreeTv,
            currentDegreeTv, serviceAttitudeTv, helpDegreeTv, doctorNameTv, introTitleTv, jobTitleTv, institutionTv;
    /**
     * doctorUserId identifies the person for both doctors and nurses. Only a userTypeCode exactly
     * equal to "nurse" switches requests, labels and intent extras to the nurse variant. Null or
     * any other value counts as a doctor.
     */
    private String doctorUserId, userTypeCode;
    /**
     * Rows of the paid-service list. ConsultationAdapter reads it by position,
     * loadConsultationItems replaces its contents in place, and onNewIntent empties it.
     */
    private List<DoctorConsultationedListData> consultationItems = new ArrayList<>();
    private List<HealthEducationData> educationItems = new ArrayList<>();
    /**
     * Icons indexed by item type: index 0 for type "3", 1 for type "1" and 2 for type "2". Rows of
     * any other type hide the icon instead.
     */
    private int[] itemIcons = {R.drawable.icon_wdys_lw_tuwen, R.drawable.icon_wdys_lw_dianhua, R.drawable.icon_wdys_lw_shipin};
    private RelativeLayout detailedLayout, suggestionLayout;
    private HealtheducationAdapter educationAdapter;
    /**
     * Kept parallel to beanList by index. Entry i holds the year, month or day text of row i, or
     * "" when the value repeats the previous row. bindItem reads these three lists by adapter
     * position.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private List<String> dayList = new ArrayList<>();
    /**
     * Backing list handed to HealtheducationAdapter. The adapter reads this list object directly,
     * so it is refilled in place rather than replaced.
     */
    private List<HealtheducationBean> beanList = new ArrayList<>();
    /**
     * At most one of each dialog is kept. Each show method dismisses the earlier instance before
     * creating a new one.
     */
    private OrderServiceDialog orderServiceDialog;
    WarnningDialog warnningDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info_new_chat);
        // initViews must come first: it creates the views and adapters that all load callbacks
        // touch, and it already starts the profile load through loadIntro.
        initViews();
        loadConsultationItems();
        loadMessageList();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String userId = bundle.getString("doctorUserId");
            if (userId != null) {
                doctorUserId = userId;
            }
        }
        // This reads the same extras key as the bundle lookup above. doctorUserId therefore ends
        // up as that extra, or null when the intent lacks it.
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        userTypeCode = getIntent().getStringExtra("userTypeCode");
        detailedLayout = findViewById(R.id.doctorinfochat_detailed);
        ImageView imgBack = findViewById(R.id.my_apply_doctor_iv);
        portraitIv = findViewById(R.id.doctorinfochat_iv);
        suggestionTv = findViewById(R.id.suggestion);
        suggestionLayout = findViewById(R.id.rl_suggestion);
        recordTv = findViewById(R.id.doctorinfochat_record);
        doctorNameTv = findViewById(R.id.myapplydoctor_name);

        patientCountTv = findViewById(R.id.doctor_info_patientcount_tv);
        twoWeekTv = findViewById(R.id.doctor_info_twoweek_tv);
        satisfyDegreeTv = findViewById(R.id.satisfydegree_tv);
        currentDegreeTv = findViewById(R.id.currentdegree_tv);
        serviceAttitudeTv = findViewById(R.id.serviceattitude_tv);
        helpDegreeTv = findViewById(R.id.helpdegree_tv);

        recyclerView = findViewById(R.id.rv);
        // The list does not take part in nested scrolling, so it moves with its enclosing
        // scrolling layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps beanList itself. Later changes to that list appear once
        // notifyDataSetChanged is called.
        educationAdapter = new HealtheducationAdapter(beanList);
        recyclerView.setAdapter(educationAdapter);
        

        recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_record = new Intent(DoctorInfoChatNewActivity.this, ConsultationOrderActivity.class);
                i_record.putExtra("doctorUserId", doctorUserId);
                Log.e("DoctorInfoChatActivity", "获取医生的id" + doctorUserId);
                // Before a profile response has arrived there is no portrait, so the extra is left
                // out and the next screen gets none.
                if (portraitUri != null) {
                    i_record.putExtra("doctorHead", portraitUri);
                }
                startActivity(i_record);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payListView = findViewById(R.id.doctorinfochat_pay_lv);
        // The adapter is created here but not attached. bindConsultationItems attaches it on the
        // first non-empty response, so the list shows nothing until then.
        payAdapter = new ConsultationAdapter();

        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reload is asynchronous. checkOrderAndJump copies consultationItems when it is
                // called and reads that copy by position when its own response arrives.
                loadConsultationItems();
                checkOrderAndJump(position);
            }
        });

        detailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorInfoChatNewActivity.this, DoctorDetailedInfoActivity.class);
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", userTypeCode);
                startActivity(intent);
            }
        });

        // These three views must be found before loadIntro runs, because loadIntro sets the title
        // at once and its callback fills the other two.
        introTitleTv = findViewById(R.id.doctorinfochat_name);
        jobTitleTv = findViewById(R.id.doctorinfochat__pro);
        institutionTv = findViewById(R.id.doctorinfochat__speak);
        loadIntro();
    }

    /**
     * Chooses the nurse or the doctor request by userTypeCode. The section title is set right
     * away, while the name, title, institution and portrait are filled in only when the response
     * arrives.
     */
    private void loadIntro() {
        if ("nurse".equals(userTypeCode)) {
            loadNurseInfo();
            introTitleTv.setText("护师介绍");
        } else {
            introTitleTv.setText("医生介绍");
            loadDoctorInfo();
        }
    }

    /**
     * Dismisses any earlier copy first, so repeated taps never stack dialogs. Its single button
     * only closes the dialog, and touching outside does not close it.
     */
    private void showOrderServiceDialog() {
        if (orderServiceDialog != null) {
            orderServiceDialog.dismiss();
            orderServiceDialog = null;
        }
        orderServiceDialog = new OrderServiceDialog(this, new int[]{R.id.know_RL});
        if ("nurse".equals(userTypeCode)) {
            orderServiceDialog.setMessage("您与该护师尚有咨询服务未完成");
        } else {
            orderServiceDialog.setMessage("您与该医生尚有咨询服务未完成");
        }
        orderServiceDialog.setCenter_Message("不能申请新订单！");
        orderServiceDialog.setButtonString("我知道了");
        orderServiceDialog.setCanceledOnTouchOutside(false);
        orderServiceDialog.show();
        RelativeLayout loginNow_RL = (RelativeLayout) orderServiceDialog.findViewById(R.id.know_RL);
        loginNow_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderServiceDialog.dismiss();
            }
        });
    }

    public void loadDoctorInfo() {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        // Request descriptor in query form with the stored token appended. If no token is stored,
        // Java string concatenation appends the text "null".
        String string = "module=STW&action=Doctor&method=getDoctorByUserId&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject();
        parameters.put("userId", doctorUserId);
        // The callback is typed to DoctorProInfoData, so success receives the parsed profile.
        // Errors are only logged and leave the header unchanged.
        ServiceServletProxy.getDefault().request(string, parameters, secretKey, new ServiceServletProxy.Callback<DoctorProInfoData>() {
            @Override
            public void success(DoctorProInfoData data) {
                DoctorProInfoData doctorProInfoData = (DoctorProInfoData) data;
                bindDoctorInfo(doctorProInfoData);
            }

            public void bindDoctorInfo(DoctorProInfoData doctorProInfoData) {
                // A null response leaves the header and portraitUri as they were.
                if (doctorProInfoData != null) {
                    doctorNameTv.setText(doctorProInfoData.getName());
                    jobTitleTv.setText(doctorProInfoData.getJobTitleName());
                    institutionTv.setText(doctorProInfoData.getInstitutionName());
                    // Stored so the record button can forward it. The default avatar drawable
                    // serves as the placeholder while the circular image loads.
                    portraitUri = doctorProInfoData.getPortraitUri();
                    FileImageView.getFileCircleImageView(DoctorInfoChatNewActivity.this, portraitUri, R.drawable.icon_sy_touxiang, portraitIv);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Same flow as loadDoctorInfo, but it uses the nurse action and the nurse placeholder icon.
     */
    public void loadNurseInfo() {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String string = "module=STW&action=Nurse&method=getNurseByUserId&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject();
        parameters.put("userId", doctorUserId);
        ServiceServletProxy.getDefault().request(string, parameters, secretKey, new ServiceServletProxy.Callback<DoctorProInfoData>() {
            @Override
            public void success(DoctorProInfoData data) {
                DoctorProInfoData doctorProInfoData = (DoctorProInfoData) data;
                bindDoctorInfo(doctorProInfoData);
            }

            public void bindDoctorInfo(DoctorProInfoData doctorProInfoData) {
                if (doctorProInfoData != null) {
                    doctorNameTv.setText(doctorProInfoData.getName());
                    jobTitleTv.setText(doctorProInfoData.getJobTitleName());
                    institutionTv.setText(doctorProInfoData.getInstitutionName());
                    portraitUri = doctorProInfoData.getPortraitUri();
                    // With a null or empty portraitUri no image load is started, and the nurse
                    // placeholder is set directly.
                    if (TextUtils.isEmpty(portraitUri)) {
                        portraitIv.setImageResource(R.drawable.icon_sy_hs);
                    } else {
                        FileImageView.getFileCircleImageView(DoctorInfoChatNewActivity.this, portraitUri, R.drawable.icon_sy_hs, portraitIv);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Fetches the consultation items this patient can order from this doctor, sending both
     * doctorId and patientId.
     */
    public void loadConsultationItems() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String string = "module=STW&action=ConsultationOrder&method=getConsultationAreaData&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject();
        parameters.put("doctorId", doctorUserId);
        parameters.put("patientId", patientId);
        Log.e("DoctorInfoChatActivity", "查询医生付款后服务" + doctorUserId + "------------------" + patientId);
        ServiceServletProxy.getDefault().request(string, parameters, secretKey, new ServiceServletProxy.Callback<DoctorConsultationedListData[]>() {
            @Override
            public void success(DoctorConsultationedListData[] data) {
                DoctorConsultationedListData[] doctorConsultationedData = (DoctorConsultationedListData[]) data;
                bindConsultationItems(doctorConsultationedData);
            }

            public void bindConsultationItems(DoctorConsultationedListData[] doctorConsultationedData) {
                Log.e("DoctorInfoChatActivity", "查询医生付款后服务" + com.alibaba.fastjson.JSON.toJSONString(doctorConsultationedData));
                // A null or empty response keeps whatever rows are already there. After
                // onNewIntent has cleared the list, it then stays empty.
                if (doctorConsultationedData != null && doctorConsultationedData.length != 0) {
                    // The list is cleared and refilled in server order, so adapter positions match
                    // the response array. Click handling relies on those positions.
                    consultationItems.clear();
                    for (int i = 0; i < doctorConsultationedData.length; i++) {
                        consultationItems.add(doctorConsultationedData[i]);
                    }
                    // The adapter is set on every non-empty response, and the first such call is
                    // what makes the list appear.
                    payListView.setAdapter(payAdapter);
                    payAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes later getIntent calls see the new extras rather than the original ones.
        setIntent(newIntent);
        doctorUserId = newIntent.getStringExtra("doctorUserId");
        userTypeCode = newIntent.getStringExtra("userTypeCode");
        // The old person's rows are removed before the reload, so they never show next to the new
        // profile. The message timeline is not reloaded here.
        consultationItems.clear();
        payAdapter.notifyDataSetChanged();
        loadConsultationItems();
        loadIntro();
    }

    /**
     * Opens an order screen for the consultation item at position, or explains why it can't. The
     * account must first be reported as enabled "1". If the response is null or empty, or has no
     * "enabled" key, nothing happens. Any other value shows the not-enabled warning. position
     * indexes consultationItems as it stood when this method was called.
     */
    public void checkOrderAndJump(final int position) {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        // Asks for the enabled flag of doctorUserId's account. The tapped row is judged only after
        // this answer arrives.
        String string = "module=STW&action=User&method=getUserEnabled&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject();
        parameters.put("userId", doctorUserId);
        // A raw Callback is used, so success gets an Object and casts it to a fastjson JSONObject.
        ServiceServletProxy.getDefault().request(string, parameters, secretKey, new ServiceServletProxy.Callback() {
            // The rows as they were when the item was clicked; a reload may change the outer list.
            private final List<DoctorConsultationedListData> consultationItems = new ArrayList<>(DoctorInfoChatNewActivity.this.consultationItems);
            @Override
            public void success(Object data) {
                com.alibaba.fastjson.JSONObject jData = (com.alibaba.fastjson.JSONObject) data;
                bindUserEnabled(jData);
            }

            public void bindUserEnabled(com.alibaba.fastjson.JSONObject jData) {
                Log.d("DoctorInfoChatActivity", "success: getUserEnabled" + com.alibaba.fastjson.JSON.toJSONString(jData));
                if (jData != null && jData.size() != 0) {
                    String state = jData.getString("enabled");
                    if (state != null) {
                        if (state.equals("1")) {
                            // A row with a null itemStateCode falls to the final else and only
                            // shows the not-open toast.
                            if (consultationItems.get(position).getItemStateCode() != null) {
                                // Available "0" marks an unfinished service with this person. It
                                // is checked before state code "0", so such a row shows the order
                                // dialog even if it is not open.
                                if ((consultationItems.get(position).getAvailable() != null) && (consultationItems.get(position).getAvailable().equals("0"))) {
                                    showOrderServiceDialog();
                                } else if ("0".equals(consultationItems.get(position).getItemStateCode())) {
                                    Toast.makeText(DoctorInfoChatNewActivity.this, "暂未开通!", Toast.LENGTH_LONG).show();
                                } else {
                                    // For a row that already has an order state name, available
                                    // "1" or null only logs, and any other non-null value shows
                                    // the order dialog. For example, state "1", a state name and
                                    // available "1" does nothing visible.
                                    if (consultationItems.get(position).getOrderStateName() != null) {
                                        if (consultationItems.get(position).getAvailable() != null) {
                                            if (consultationItems.get(position).getAvailable().equals("1")) {
                                                Log.d("DoctorInfoChatActivity", "onItemClick: 是否可用" + consultationItems.get(position).getAvailable());
                                            } else {
                                                Log.d("DoctorInfoChatActivity", "onItemClick: 是否可用" + consultationItems.get(position).getAvailable());
                                                showOrderServiceDialog();
                                            }
                                        }
                                    } else if ("3".equals(consultationItems.get(position).getItemType())) {
                                        if ((consultationItems.get(position).getAvailable() != null) && (consultationItems.get(position).getAvailable().equals("0"))) {
                                            showOrderServiceDialog();
                                        } else {
                                            Intent iv = new Intent(DoctorInfoChatNewActivity.this, DoctorImageConsultationActivity.class);
                                            iv.putExtra("doctorUserId", doctorUserId);
                                            // The name is read from the header TextView, so it is
                                            // whatever the profile response filled in, or the
                                            // layout's own text if no response has come yet.
                                            iv.putExtra("doctorName", doctorNameTv.getText().toString());
                                            if ("nurse".equals(userTypeCode)) {
                                                iv.putExtra("nurse", "nurse");
                                            }
                                            iv.putExtra("type", consultationItems.get(position).getItemType());
                                            Log.e("DoctorInfoChatActivity", "获取到的值" + consultationItems.get(position).getItemId());
                                            iv.putExtra("itemId", consultationItems.get(position).getItemId());
                                            iv.putExtra("itemPrice", consultationItems.get(position).getItemPrice());
                                            startActivity(iv);
                                        }
                                    } else if ("1".equals(consultationItems.get(position).getItemType())) {
                                        if ((consultationItems.get(position).getAvailable() != null) && (consultationItems.get(position).getAvailable().equals("0"))) {
                                            showOrderServiceDialog();
                                        } else {
                                            Intent iva = new Intent(DoctorInfoChatNewActivity.this, VoideOrderActivity.class);
                                            iva.putExtra("doctorUserId", doctorUserId);
                                            if ("nurse".equals(userTypeCode)) {
                                                iva.putExtra("nurse", "nurse");
                                            }
                                            iva.putExtra("doctorName", doctorNameTv.getText().toString());
                                            iva.putExtra("type", consultationItems.get(position).getItemType());
                                            iva.putExtra("itemId", consultationItems.get(position).getItemId());
                                            iva.putExtra("itemName", consultationItems.get(position).getItemName());
                                            iva.putExtra("itemPrice", consultationItems.get(position).getItemPrice());
                                            startActivity(iva);
                                        }
                                    } else {
                                        if ((consultationItems.get(position).getAvailable() != null) && (consultationItems.get(position).getAvailable().equals("0"))) {
                                            showOrderServiceDialog();
                                        } else {
                                            Intent ivo = new Intent(DoctorInfoChatNewActivity.this, VoideOrderActivity.class);
                                            ivo.putExtra("doctorUserId", doctorUserId);
                                            if ("nurse".equals(userTypeCode)) {
                                                ivo.putExtra("nurse", "nurse");
                                            }
                                            ivo.putExtra("doctorName", doctorNameTv.getText().toString());
                                            ivo.putExtra("itemName", consultationItems.get(position).getItemName());
                                            ivo.putExtra("type", consultationItems.get(position).getItemType());
                                            ivo.putExtra("itemId", consultationItems.get(position).getItemId());
                                            ivo.putExtra("itemPrice", consultationItems.get(position).getItemPrice());
                                            startActivity(ivo);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(DoctorInfoChatNewActivity.this, "暂未开通!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if ("nurse".equals(userTypeCode)) {
                                showWarnDialog("该护师账户未启用，暂不能申请在线咨询服务！");
                            } else {
                                showWarnDialog("该医生账户未启用，暂不能申请在线咨询服务！");
                            }
                        }
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, so the tap gives the user no feedback.
                com.orhanobut.logger.f.d(e.toString());
            }
        });

    }

    /**
     * Replaces any earlier warning dialog with a new one that shows warn. Its yes button only
     * closes the dialog.
     */
    private void showWarnDialog(String warn) {
        if (warnningDialog != null) {
            warnningDialog.dismiss();
            warnningDialog = null;
        }
        warnningDialog = new WarnningDialog(this, warn);
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warnningDialog.dismiss();
            }
        });
        warnningDialog.show();
    }


    /**
     * Loads the message timeline for this doctor and patient, sending the doctor's userId, the
     * patient id and the patient's own user id.
     */
    public void loadMessageList() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String patientUserId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        String string = "module=STW&action=UserNotification&method=getComprehensiveMsgList&token=" + token;
        com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject();
        parameters.put("userId", doctorUserId);
        parameters.put("patientId", patientId);
        parameters.put("patientUserId", patientUserId);
        ServiceServletProxy.getDefault().request(string, parameters, secretKey, new ServiceServletProxy.Callback<HealtheducationBean[]>() {
            @Override
            public void success(HealtheducationBean[] data) {
                HealtheducationBean[] jsonData = (HealtheducationBean[]) data;
                bindMessages(jsonData);
            }

            public void bindMessages(HealtheducationBean[] jsonData) {
                if (jsonData != null && jsonData.length != 0) {
                    com.orhanobut.logger.f.e("---------------------------------------------------------------------------");
                    com.orhanobut.logger.f.e(com.alibaba.fastjson.JSONArray.toJSONString(jsonData));
                    // beanList is refilled in place in server order before the date lists are
                    // built from it.
                    beanList.clear();
                    for (int i = 0; i < jsonData.length; i++) {
                        beanList.add(jsonData[i]);
                    }

                    // 同年只显示一次年份，同年同月只显示一次月份，同年同月同日只显示一次日期
                    String oldYear = "-1";
                    String oldMonth = "-1";
                    String oldDay = "-1";
                    // Each row is compared with the row just before it, because the old values are
                    // updated at the end of every pass. With dates Y1-M1-D1, Y1-M1-D1, Y1-M2-D1
                    // the years become [Y1, "", ""], the months [M1, "", M2] and the days [D1, "",
                    // D1].
                    for (int i = 0; i < beanList.size(); i++) {
                        String date = beanList.get(i).getCreateTime();
                        // createTime must be a date, a space, then a time, with the date parts
                        // joined by "-". Only the part before the first space is used.
                        String[] temp = date.split(" ");
                        String newDate = temp[0];
                        String[] newDates = newDate.split("-");
                        // The first row always shows year, month and day in full.
                        if (i == 0) {
                            yearList.add(newDates[0]);
                            monthList.add(newDates[1]);
                            dayList.add(newDates[2]);
                        } else if (oldYear.equals(newDates[0])) {
                            yearList.add("");

                            // The day is compared only when year and month both match. A new month
                            // always shows its day, even when the day number repeats.
                            if (oldMonth.equals(newDates[1])) {
                                monthList.add("");

                                if (oldDay.equals(newDates[2])) {
                                    dayList.add("");
                                } else {
                                    dayList.add(newDates[2]);
                                }
                            } else {
                                monthList.add(newDates[1]);
                                dayList.add(newDates[2]);
                            }
                        } else {
                            yearList.add(newDates[0]);
                            monthList.add(newDates[1]);
                            dayList.add(newDates[2]);
                        }
                        oldYear = newDates[0];
                        oldMonth = newDates[1];
                        oldDay = newDates[2];
                    }

                    // The adapter is notified only after both beanList and the date lists are
                    // filled, so bindItem finds an entry for every position.
                    educationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Multi-type adapter over beanList: text messages and news items use different layouts. It
     * draws its date column from the activity's year, month and day lists.
     */
    public class HealtheducationAdapter extends BaseQuickAdapter<HealtheducationBean, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, HealtheducationBean item) {
            bindItem(helper, item);
        }

        public HealtheducationAdapter(List<HealtheducationBean> data) {
            super(data);
            // msgType "1" or "3" maps to view type 1, the text layout. Any other value, including
            // null, maps to view type 2, the news layout with an image.
            setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<HealtheducationBean>() {
                @Override
                protected int getItemType(HealtheducationBean item) {
                    // 确定item类别
                    if (!"1".equals(item.getMsgType()) && !"3".equals(item.getMsgType())) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

            // 指定不同类别的item的类型和布局
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.healtheducation_item_view)
                    .registerItemType(2, R.layout.healtheducation_image_item_view);
        }

        protected void bindItem(BaseViewHolder helper, final HealtheducationBean item) {
            // The adapter position is also the index into yearList, monthList and dayList, which
            // are kept parallel to beanList.
            int itemPosition = helper.getPosition();
            String year = yearList.get(itemPosition);
            String month = monthList.get(itemPosition);
            String day = dayList.get(itemPosition);
            // With BaseViewHolder, setGone(id, false) makes the view GONE, so an empty year frees
            // its space. setVisible(id, false) makes it INVISIBLE, so an empty month or day keeps
            // its space and the columns stay aligned.
            if ("".equals(year)) {
                helper.setGone(R.id.year, false);
                // The text is cleared even when hidden, so a recycled row never keeps an old year.
                helper.setText(R.id.year, year);
            } else {
                helper.setText(R.id.year, year);
                helper.setGone(R.id.year, true);
            }

            if ("".equals(month)) {
                helper.setVisible(R.id.month, false);
                helper.setText(R.id.month, month);
            } else {
                // Non-empty months get a suffix character appended; the day is shown as it is.
                helper.setText(R.id.month, month + "月");
                helper.setVisible(R.id.month, true);
            }

            if ("".equals(day)) {
                helper.setVisible(R.id.day, false);
                helper.setText(R.id.day, day);
            } else {
                helper.setText(R.id.day, day);
                helper.setVisible(R.id.day, true);
            }
            // The day background colour follows msgType: one drawable for "1", another for "3" and
            // a third for all other types.
            if ("1".equals(item.getMsgType())) {
                helper.setBackgroundRes(R.id.day, R.drawable.ba_con);
            } else if ("3".equals(item.getMsgType())) {
                helper.setBackgroundRes(R.id.day, R.drawable.ba_green_con);
            } else {
                helper.setBackgroundRes(R.id.day, R.drawable.ba_yellow_con);
            }

            // The view type comes from the delegate registered in the constructor. Type 1 shows
            // the message text, and type 2 shows the title and opens NewsActivity when rl is
            // tapped.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.text, item.getMsg());
                    break;
                case 2:
                    helper.setText(R.id.text, item.getTitle());
                    helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DoctorInfoChatNewActivity.this, NewsActivity.class);
                            intent.putExtra("title", item.getTitle());
                            intent.putExtra("newsUri", item.getNewsUri());
                            intent.putExtra("recId", item.getRecId());
                            intent.putExtra("titleImageUri", item.getTitleImageUri());
                            intent.putExtra("authorName", item.getAuthorName());
                            intent.putExtra("oss", item.getOssPresentedTitleImageURL());
                            intent.putExtra("publishTime", item.getPublishTime());
                            startActivity(intent);
                        }
                    });
                    // A non-null titleImageUri starts a load of getOssPresentedTitleImageURL with
                    // a placeholder. Otherwise the placeholder is set directly, so a recycled row
                    // never shows an old picture.
                    if (item.getTitleImageUri() != null) {
                        FileImageView.getFileImageView(DoctorInfoChatNewActivity.this, item.getOssPresentedTitleImageURL(), R.drawable.icon_huanzhe_jhtp, (ImageView) helper.getView(R.id.healthiv));
                    } else {
                        helper.setImageResource(R.id.healthiv, R.drawable.icon_huanzhe_jhtp);
                    }
                    break;
            }
        }
    }

    /**
     * Caches the four child views of a consultation row. The cache is stored as the row's tag so
     * recycled rows skip the findViewById calls.
     */
    private class ItemViewHolder {
        private ImageView avatarIv, rightArrowIv;
        private TextView itemNameTv, itemPriceTv;
    }

    /**
     * ListView adapter over consultationItems. Clicks are handled by position in the activity, not
     * through this adapter.
     */
    class ConsultationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return consultationItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Rows are inflated only when no recycled view is offered; otherwise the cached holder
            // is taken from the tag.
            if (convertView == null) {
                convertView = View.inflate(DoctorInfoChatNewActivity.this, R.layout.item_doctorinfochart, null);
                holder = new ItemViewHolder();
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.item_doctorinfochat_iv);
                holder.rightArrowIv = (ImageView) convertView.findViewById(R.id.doctorinfochat_right);
                holder.itemNameTv = (TextView) convertView.findViewById(R.id.item_doctorinfochat_tv);
                holder.itemPriceTv = (TextView) convertView.findViewById(R.id.item_doctorinfochat_money);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.itemNameTv.setText(consultationItems.get(position).getItemName());
            // Visibility is reset on every bind, because a recycled row may have been set to GONE
            // for an unknown item type.
            holder.avatarIv.setVisibility(View.VISIBLE);
            if ("3".equals(consultationItems.get(position).getItemType())) {
                holder.avatarIv.setImageResource(itemIcons[0]);
            } else if ("1".equals(consultationItems.get(position).getItemType())) {
                holder.avatarIv.setImageResource(itemIcons[1]);
            } else if ("2".equals(consultationItems.get(position).getItemType())) {
                holder.avatarIv.setImageResource(itemIcons[2]);
            } else {
                holder.avatarIv.setVisibility(View.GONE);
            }
            // 是否开通
            holder.rightArrowIv.setVisibility(View.VISIBLE);
            // A null or "0" state code shows the not-open text. Otherwise a non-null order state
            // name replaces the price and hides the arrow, keeping its space. Failing both, the
            // price is shown with a per-time suffix, for example 30 becomes "30" and that suffix.
            // The available flag affects only clicks, not this text.
            if (consultationItems.get(position).getItemStateCode() != null) {
                if ("0".equals(consultationItems.get(position).getItemStateCode())) {
                    holder.itemPriceTv.setText("暂未开通!");
                } else {
                    if (consultationItems.get(position).getOrderStateName() != null) {
                        holder.itemPriceTv.setText(consultationItems.get(position).getOrderStateName());
                        holder.rightArrowIv.setVisibility(View.INVISIBLE);
                    } else {
                        holder.itemPriceTv.setText(consultationItems.get(position).getItemPrice() + "元/次");
                        holder.rightArrowIv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.itemPriceTv.setText("暂未开通!");
            }
            return convertView;
        }
    }
}
