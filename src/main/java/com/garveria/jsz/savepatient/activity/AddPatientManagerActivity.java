/*
 * Shows a patient's name, sex, region and portrait fetched from the server, and lets the signed-in
 * user send a care application to that patient's owner. onCreate inflates the layout and binds the
 * views, then initData reads the token and the intent extras and starts loadPatientInfo, whose
 * callback fills the views. Pressing the send button reads the token again and either calls
 * applyForCare or opens LoginActivity; a successful application closes the screen. Every request
 * goes through ServiceServletProxy, with the token appended to the action string and the stored
 * secret key passed along.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.entity.UserInfoData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AddPatientManagerActivity extends AppCompatActivity {
    @InjectView(R.id.head_iv)
    ImageView headIv;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.sex_tv)
    TextView sexTv;
    @InjectView(R.id.city)
    TextView city;
    @InjectView(R.id.patient_send)
    Button patientSend;

    @InjectView(R.id.activity_add_patient_manager)
    LinearLayout activityAddPatientManager;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;

    /**
     * Read in initData and again when the send button is pressed; null is treated as not logged
     * in.
     */
    private String tokenId;
    /**
     * Taken from the intent extra "useId". It is compared with the stored user id to stop users
     * applying to themselves, and it is sent as patientOwnerId.
     */
    private String ownerUserId;//添加照顾人的用户id
    /**
     * Taken from the intent extra and used only by the getPatientInfo request; applyForCare reads
     * its own value from preferences instead.
     */
    private String patientId;
    /**
     * Set by the loadPatientInfo callback; it becomes an empty UserInfoData when the server
     * returns null.
     */
    private UserInfoData patientInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(
                R.layout.activity_add_patient_manager, null);
        setContentView(rootView);
        StatusBarUtils.setStatusBar(this);
        //绑定初始化
        ButterKnife.inject(this);
        // initData must come after ButterKnife.inject, because it writes to tvTitleBarText and
        // tvTitleBarRight, which are null until they are bound.
        initData();
    }

    private void initData() {
        tokenId = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this).getString(Constants.TokenId, null);
        Intent intent = getIntent();
        ownerUserId = intent.getStringExtra("useId");
        patientId = intent.getStringExtra("patientId");
        tvTitleBarText.setText("患者信息");
        tvTitleBarRight.setVisibility(View.GONE);
        //请求
        loadPatientInfo();
    }

    private void loadPatientInfo() {
        String key = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);

        JSONObject params;
        // If no token is stored, Java string concatenation appends the text "null" to the action.
        String action = "module=STW&action=Patient&method=getPatientInfo&token=";
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        action += tokenId;

        params = new JSONObject();
        params.put("patientId", patientId);//参数
        params.put("doctorUserId", "");//参数
        ServiceServletProxy.getDefault().request(action, params, key, new ServiceServletProxy.Callback<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                onPatientInfo((UserInfoData) result);
            }

            public void onPatientInfo(UserInfoData result) {
                UserInfoData patientInfo = result;
                // On a null result the method returns early, so the name, sex, region and portrait
                // views keep their layout contents.
                if (patientInfo == null) {
                    AddPatientManagerActivity.this.patientInfo = new UserInfoData();
                    return;
                } else {
                    AddPatientManagerActivity.this.patientInfo = patientInfo;
                }

                // Name and sex are only overwritten when they are non-empty; otherwise the
                // layout's text stays.
                if (!TextUtils.isEmpty(patientInfo.getName())) {
                    nameTv.setText("姓名：" + patientInfo.getName());
                }
                if (!TextUtils.isEmpty(patientInfo.getSexName())) {
                    sexTv.setText("性别：" + patientInfo.getSexName());
                }
                // Region falls back to the province when the city is null or empty. For example,
                // city "" and province "P" display the province "P". A null province is
                // concatenated as "null".
                if (patientInfo.getCityName() == null || "".equals(patientInfo.getCityName())) {
                    city.setText("地区：" + patientInfo.getProvinceName());
                } else {
                    city.setText("地区：" + patientInfo.getCityName());
                }
                FileImageView.getFileCircleImageView(AddPatientManagerActivity.this, patientInfo.getPortraitUri(), R.drawable.icon_geren_list_touxiang, headIv);
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, and the views stay as inflated.
                Log.error(this, e);
            }
        });
    }

    public void applyForCare() {

        // This local patientId shadows the field taken from the intent, so the application sends
        // the patient id stored in preferences.
        String patientId = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this)
                .getString(Constants.PatientId, null);

        String attendantId = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this)
                .getString(Constants.UserId, null);
        String key = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this)
                .getString(Constants.TokenId, null);
        String name = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this)
                .getString("name", null);
        // The self-application check only applies when the stored user id is non-empty. If
        // ownerUserId is null, equals returns false and the request still goes out.
        if (!TextUtils.isEmpty(attendantId)&&attendantId.equals(ownerUserId)){
            Toast.makeText(this,"不可以添加自己为照护人",Toast.LENGTH_LONG).show();
            return;
        }

        String action = "module=STW&action=CareApplication&method=addCareApplication&token=";
        action += tokenId;

        JSONObject params = new JSONObject();

        params.put("applicantId", attendantId);
        params.put("sendPatientId", patientId);
        // notes carries the string stored under "name"; it is null when nothing was saved.
        params.put("notes", name);//申请信息
        params.put("patientOwnerId", ownerUserId);
        ServiceServletProxy.getDefault().request(action, params, key, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult result) {

                onApplyResult((SendResult) result);
            }

            public void onApplyResult(SendResult result) {
                SendResult result2 = result;
                // A null result shows the failure toast, and a processResult of exactly "true"
                // closes the activity. Any other result shows errorMessage only when it is
                // non-null, so a failure with no message gives no feedback.
                if (result2 == null) {
                    Toast.makeText(AddPatientManagerActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                } else if ("true".equals(result2.getProcessResult())) {
                    AddPatientManagerActivity.this.finish();
                } else {
                    if (result2.getErrorMessage() != null) {
                        Toast.makeText(AddPatientManagerActivity.this, result2.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged; the activity stays open and the user can press send
                // again.
                Log.error(this, e);

            }
        });
    }

    @OnClick({R.id.city, R.id.iv_title_bar_left, R.id.patient_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patient_send://申请添加
                // The token is read again on every press rather than trusting the value from
                // initData, so a login completed through LoginActivity is picked up when the user
                // returns.
                tokenId = SharedPreferencesUtil.getInstance(AddPatientManagerActivity.this).getString(Constants.TokenId, null);
                if (tokenId != null) {
                    applyForCare();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // The title bar's left image closes this screen.
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }
}
