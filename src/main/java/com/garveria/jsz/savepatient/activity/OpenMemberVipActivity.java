/*
 * Shows the current patient's membership page. The name and avatar come from intent extras, and
 * the membership period comes from a getPatientMemberInfo request. That request runs in onCreate,
 * onStart, onResume and onRestart, each time after memberInfos is cleared, so the period is
 * fetched again whenever the screen comes back to the foreground. The renew button opens
 * OpenMemberActivity with the name, icon and shown period as extras. Back also closes
 * OpenMemberActivity through MyApplication before finishing this screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MemberBasicInfo;
import com.garveria.jsz.savepatient.entity.PatientInfo;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberVipActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = OpenMemberVipActivity.class.getSimpleName();
    private ImageView backImageView;
    private TextView nameTextView;
    private Context context;
    private TextView dateTextView;
    private Button renewButton;
    private ImageView avatarImageView;
    /**
     * Cleared before every request so plan entries from one load are not kept alongside the next.
     */
    private List<MemberBasicInfo> memberInfos = new ArrayList<>();
    /**
     * Kept as a field so the renew button can forward the same icon to OpenMemberActivity.
     */
    String patientIcon;
    private TextView historyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member_vip);
        context = OpenMemberVipActivity.this;
        initViews();
        showPatientInfo();
        memberInfos.clear();
        loadPatientInfo();
    }


    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.iv_top_back);
        avatarImageView = (ImageView) findViewById(R.id.iv_icon_wo_touxiang_vip_ImageView);
        backImageView.setOnClickListener(this);

        nameTextView = (TextView) findViewById(R.id.tv_me_name_vip_TextView);
        dateTextView = (TextView) findViewById(R.id.is_date_vip_TextView);
        renewButton = (Button) findViewById(R.id.vip_xufei_Btn);
        renewButton.setOnClickListener(this);

        historyTextView = (TextView) findViewById(R.id.check_member_history_TextView);
        historyTextView.setOnClickListener(this);
    }

    private void showPatientInfo() {
        String patientName = getIntent().getStringExtra("patientName");
        if (patientName != null) {
            nameTextView.setText(patientName);
        }
        patientIcon = getIntent().getStringExtra("patientIcon");
        // Only null is checked here, unlike the purchase screen, so an empty string is still
        // passed to the loader. R.mipmap.logo serves as the placeholder.
        if (patientIcon != null) {
            FileImageView.getFileImageView(context, patientIcon, R.mipmap.logo, avatarImageView);
        }
    }

    /**
     * Uses the same endpoint as OpenMemberActivity.loadMemberInfo. The reply's patientInfo object,
     * when present, is copied into a local PatientInfo. The plan array goes into memberInfos, and
     * the two dates form the period text.
     */
    private void loadPatientInfo() {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW&action=MemberOrder&method=getPatientMemberInfo&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }

            public void handleSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }
                List<MemberBasicInfo> memberBasicInfos = new ArrayList<MemberBasicInfo>();
                JSONObject patientInfo = result.getJSONObject("patientInfo");
                if (patientInfo!=null){
                    String dateOfBirth = patientInfo.getString("dateOfBirth");
                    String sexCode = patientInfo.getString("sexCode");
                    String patientId = patientInfo.getString("patientId");
                    String portraitUri = patientInfo.getString("portraitUri");
                    String sexName = patientInfo.getString("sexName");
                    String name = patientInfo.getString("name");
                    String userId = patientInfo.getString("userId");
                    String age = patientInfo.getString("age");
                    String provinceCode = patientInfo.getString("provinceCode");
                    String cityName = patientInfo.getString("cityName");
                    String cityCode = patientInfo.getString("cityCode");
                    String provinceName = patientInfo.getString("provinceName");
                    PatientInfo patientInfo1 = new PatientInfo();
                    patientInfo1.setAge(age);
                    patientInfo1.setDateOfBirth(dateOfBirth);
                    patientInfo1.setSexCode(sexCode);
                    patientInfo1.setPatientId(patientId);
                    patientInfo1.setPortraitUri(portraitUri);
                    patientInfo1.setSexName(sexName);
                    patientInfo1.setName(name);
                    patientInfo1.setUserId(userId);
                    patientInfo1.setProvinceCode(provinceCode);
                    patientInfo1.setCityCode(cityName);
                    patientInfo1.setCityCode(cityCode);
                    patientInfo1.setProvinceName(provinceName);
                }
                JSONArray memberBasicInfo = result.getJSONArray("memberBasicInfo");
                String effectiveDate = result.getString("effectiveDate");
                String expireDate = result.getString("expireDate");
                // A missing or empty plan array returns before the dates are read into the view.
                // In that case dateTextView keeps its previous text even when the dates are
                // present.
                if (memberBasicInfo == null || memberBasicInfo.size() == 0){
                    return;
                }
                for (int i = 0; i < memberBasicInfo.size(); i++) {
                    MemberBasicInfo info = new MemberBasicInfo();
                    JSONObject jb = memberBasicInfo.getJSONObject(i);
                    String textPrice = jb.getString("price");
                    int days = jb.getIntValue("days");
                    String name = jb.getString("name");
                    info.setPrice(textPrice);
                    info.setDays(days);
                    info.setName(name);
                    memberBasicInfos.add(info);
                }
                memberInfos.addAll(memberBasicInfos);
                // Shown only when both dates exist, joined as start, "至", end. Example: start A
                // and end B display as "A至B".
                if (effectiveDate != null && expireDate != null) {
                    dateTextView.setText(effectiveDate + "至" + expireDate);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Closes the purchase screen registered under that name, so going back from here
                // does not land on it again.
                MyApplication.finishActivity("OpenMemberActivity");
                finish();
                break;
            case R.id.check_member_history_TextView:
                Intent intent = new Intent(context, MemberHistoryRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.vip_xufei_Btn:
                Intent openIntent = new Intent(context, OpenMemberActivity.class);
                openIntent.putExtra("patientName", nameTextView.getText().toString());
                openIntent.putExtra("patientIcon", patientIcon);
                // The extra is a fixed prefix plus whatever the date line currently shows.
                // OpenMemberActivity displays it only when its own reply carries both dates.
                openIntent.putExtra("member_date", "会员有效期："+ dateTextView.getText().toString());
                startActivity(openIntent);
                break;
        }
    }
    /**
     * On a fresh launch onCreate, onStart and onResume each run, so the period request is sent
     * three times. On return from the background, onRestart, onStart and onResume each send it
     * once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        memberInfos.clear();
        loadPatientInfo();
    }

    @Override
    protected void onResume() {
        // Clears the list before super.onResume and the request, as onRestart does, so the list
        // starts empty before this load.
        memberInfos.clear();
        super.onResume();
        loadPatientInfo();
    }

    @Override
    protected void onRestart() {
        memberInfos.clear();
        super.onRestart();
        loadPatientInfo();
    }
}
