/*
 * One activity serves three screens chosen by the "code" extra: settings for "1", help and
 * feedback for "2", and a personal centre for anything else. onCreate sets the layout, binds views
 * and calls applyLayoutForCode, which shows or hides rows and then starts loadPatientInfo. That
 * request stores the patient's details in SharedPreferences. Unless the main type is 1, it then
 * chains queryHdsPatientId and loadHdsFlag, which paints the two home-page radio icons from the
 * server's setting. Clicks either open other screens, gated on a stored token, or call saveHdsFlag
 * to change the setting, repaint the icons and post the choice on EventBus. Each request rereads
 * its credentials from SharedPreferences rather than from fields.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HDSEventBusBean;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.util.AppUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import org.greenrobot.eventbus.EventBus;

/**
 * 帮助与反馈和设置界面
 */

public class HelpAndFeedbackActivity extends AppCompatActivity {

    /**
     * Back arrow in the title bar; its click finishes this screen.
     */
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    /**
     * Reused by each navigation branch of onClick; it only holds the most recent Intent started.
     */
    private Intent intent;
    /**
     * Null means no user is logged in; login-gated rows send the user to LoginActivity in that
     * case.
     */
    private String tokenId;
    @InjectView(R.id.commonproblem)
    RelativeLayout commonproblem;
    @InjectView(R.id.custom_service_rl)
    RelativeLayout customServiceRl;
    @InjectView(R.id.updatepassword)
    RelativeLayout updatepassword;
    @InjectView(R.id.updatephone)
    RelativeLayout updatephone;
    @InjectView(R.id.myintegral)
    RelativeLayout myintegral;
    @InjectView(R.id.rl_system_sett)
    RelativeLayout rlSystemSett;
    @InjectView(R.id.rl_privacy_protection)
    RelativeLayout rlPrivacyProtection;
    @InjectView(R.id.rl_about)
    RelativeLayout rlAbout;
    @InjectView(R.id.voicesetting_rl)
    RelativeLayout voiceSettingRl;
    /**
     * rlMain and rlHds are the two home-page options; ivMain and ivHds below show which one is
     * chosen, one with the selected icon and the other with the unselected one.
     */
    @InjectView(R.id.rl_main)
    RelativeLayout rlMain;
    @InjectView(R.id.rl_hds)
    RelativeLayout rlHds;
    @InjectView(R.id.iv_main)
    ImageView ivMain;
    @InjectView(R.id.iv_hds)
    ImageView ivHds;
    @InjectView(R.id.tv_main)
    TextView tvMain;
    /**
     * llMain, tvMain and vEmpty keep their layout visibility and are made visible only on the
     * settings screen, when a PATID is stored or the main type is 1.
     */
    @InjectView(R.id.ll_main)
    LinearLayout llMain;
    @InjectView(R.id.v_empty)
    View vEmpty;
    /**
     * Shown on the help-and-feedback screen; it has no click handler in this class.
     */
    @InjectView(R.id.kefu_rl)
    RelativeLayout kefu_rl;
    @InjectView(R.id.other_main_name_tv)
    TextView otherMainNameTv;
    @InjectView(R.id.other_main_tv)
    TextView otherMainTv;

    /**
     * Order matters: views must exist before ButterKnife.inject looks them up, and
     * applyLayoutForCode dereferences the bound fields, so calling it before inject would throw a
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.inject(this);
        applyLayoutForCode();
    }

    /**
     * 根据跳转过来的code  给不同的条件按钮 进行显示隐藏
     */
    public void applyLayoutForCode() {
        // Login state is read here, at creation, and again on each click, so a login finished
        // later is seen.
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        // A missing extra gives null, which matches neither literal and so falls to the
        // personal-centre branch.
        String code = getIntent().getStringExtra("code");
        // The right title text is hidden on all three screens.
        tvTitleBarRight.setVisibility(View.GONE);
        if ("1".equals(code)) {
            voiceSettingRl.setVisibility(View.VISIBLE);
            rlSystemSett.setVisibility(View.VISIBLE);
            rlAbout.setVisibility(View.VISIBLE);
            updatepassword.setVisibility(View.VISIBLE);
            updatephone.setVisibility(View.VISIBLE);
            commonproblem.setVisibility(View.GONE);
            customServiceRl.setVisibility(View.GONE);
            myintegral.setVisibility(View.GONE);
            // Logs a behaviour event with a fixed code whenever the settings layout is applied.
            BehavioralRecordUtil.doforwardFriends(this,"02000108");
            tvTitleBarText.setText("设置");
            // The default "" keeps the home-page block at its layout visibility when no PATID has
            // been saved; any stored value reveals it.
            if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getString("PATID",""))){
                tvMain.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.VISIBLE);
                vEmpty.setVisibility(View.VISIBLE);
            }
            // For main type 1 the block is shown whatever PATID holds, the second option is
            // relabelled, and the icons are loaded at once with flag "3". Other types get their
            // icons only after loadPatientInfo and queryHdsPatientId finish.
            if(Constants.getMainType()==1){ //腹透
                tvMain.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.VISIBLE);
                vEmpty.setVisibility(View.VISIBLE);
                otherMainNameTv.setText("我的腹透");
                otherMainTv.setText("为腹透专属定制");
                loadHdsFlag("3");
            }
        } else if ("2".equals(code)) {
            tvTitleBarText.setText("帮助与反馈");
            rlSystemSett.setVisibility(View.GONE);
            rlAbout.setVisibility(View.GONE);
            updatepassword.setVisibility(View.GONE);
            updatephone.setVisibility(View.GONE);
            commonproblem.setVisibility(View.VISIBLE);
            customServiceRl.setVisibility(View.VISIBLE);
            myintegral.setVisibility(View.GONE);
            kefu_rl.setVisibility(View.VISIBLE);
        } else {
            updatephone.setVisibility(View.GONE);
            tvTitleBarText.setText("个人中心");
            myintegral.setVisibility(View.VISIBLE);
            rlSystemSett.setVisibility(View.GONE);
            rlAbout.setVisibility(View.GONE);
            updatepassword.setVisibility(View.GONE);
            commonproblem.setVisibility(View.GONE);
            customServiceRl.setVisibility(View.GONE);
        }
        // Runs for every code, so the patient details in SharedPreferences are refreshed whichever
        // screen was opened.
        loadPatientInfo();
    }

    /**
     * 通过设置 的界面点击线上客服 需要判断是否已经登录
     */
    @OnClick({R.id.myintegral, R.id.custom_service_rl, R.id.iv_title_bar_left, R.id.rl_system_sett, R.id.rl_about, R.id.commonproblem, R.id.updatepassword, R.id.updatephone, R.id.rl_privacy_protection, R.id.voicesetting_rl,R.id.rl_main,R.id.rl_hds})
    public void onClick(View view) {
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        switch (view.getId()) {
            case R.id.myintegral://我的积分
                if (tokenId == null) {
                    gotoLogin();
                }
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.updatephone:
                // Login-gated branches follow one pattern: with a token, record the event if there
                // is one and start the screen; without one, open LoginActivity and leave this
                // screen in place.
                if (tokenId != null) {
                BehavioralRecordUtil.doforwardFriends(this,"02000110");
                intent = new Intent(this, UpdatePhoneAcitivity.class);
                startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            // The problem list opens without a login check.
            case R.id.commonproblem:
                BehavioralRecordUtil.doforwardFriends(this,"02000113");
                intent = new Intent(this, CommonProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.custom_service_rl:
                if (tokenId != null) {
                    intent = new Intent(this, CustomServiceActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.updatepassword:
                if (tokenId != null) {
                    BehavioralRecordUtil.doforwardFriends(this,"02000109");
                    intent = new Intent(this, ModifyPasswordAcitivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;

            case R.id.rl_system_sett:// 系统设置
                if (tokenId != null) {
                    intent = new Intent(this, SettingActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            // About opens without a login check and builds the page address from the login info's
            // secret key and token, the app version name and the stored mobile; a missing mobile
            // is concatenated as the text "null".
            case R.id.rl_about:// 关于我们
                BehavioralRecordUtil.doforwardFriends(this,"02000111");
                String mobile = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, null);
                intent = new Intent(this, WebViewWatchActivity.class);
                intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/about/patientAbout.html?secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&version=" + AppUtil.getVersionName(this) + "&mobilePhone=" + mobile);
                startActivity(intent);
                break;
            case R.id.rl_privacy_protection:// 隐私保护
                if (tokenId != null) {
                    intent = new Intent(this, PrivacyProtectionActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.voicesetting_rl:
                if (tokenId != null) {
                    intent = new Intent(this, VoiceSettingActivity.class);
                    startActivity(intent);
                } else {
                    gotoLogin();
                }
                break;
            // Both branches choose flag "1", so the main option uses the same flag for every main
            // type.
            case R.id.rl_main:
                if(Constants.getMainType()==1){ //腹透
                    saveHdsFlag("1");
                }else {
                    saveHdsFlag("1");
                }
                break;
            // The second option's flag depends on the main type: 1 gives "3", otherwise "2";
            // saveHdsFlag and loadHdsFlag both paint ivHds as selected for either value.
            case R.id.rl_hds:
                if(Constants.getMainType()==1){ //腹透
                    saveHdsFlag("3");
                }else{ //多元
                    saveHdsFlag("2");
                }
                break;
        }
    }


    //"请先登录"
    public void gotoLogin(){
        // This screen is not finished, so going back from login returns here, and the next click
        // reads tokenId again.
        Intent intent=new Intent(this,LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 保存首页设置并更新选中状态
     */
    private void saveHdsFlag(final String hdsFlag) {

        // Credentials are reread from SharedPreferences on each call; a missing token goes into
        // the query as the text "null".
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String stringUrl = "module=STW&action=System&method=changePageSetting&token=" + tokenId;
        JSONObject parmter = new JSONObject();
        parmter.put("patientId", patientId);
        parmter.put("userTypeCode", "patient");
        parmter.put("hdsFlag", hdsFlag);
        // Sends the new flag; the icons and the EventBus post change only in the success callback,
        // after the server confirms.
        ServiceServletProxy.getDefault().request(stringUrl,parmter ,secretKey , new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {

                handleChangeResult( (JSONObject)result) ;
            }

            public void handleChangeResult(JSONObject result) {
                Logger.d("更新时间") ;
                Logger.d(result);
                if (result == null){
                    return ;
                }

                // Success requires the flag field to be the string "true"; any other value, or a
                // missing field, shows the failure toast.
                if ("true".equals(result.getString("flag"))) {
                    // Maps the saved flag to the icons and the event value: "1" selects ivMain and
                    // posts 1, "3" selects ivHds and posts 3, and any other flag such as "2"
                    // selects ivHds and posts 2.
                    if ("1".equals(hdsFlag)) {
                        ivMain.setImageResource(R.drawable.icon_danxuan_xz);
                        ivHds.setImageResource(R.drawable.icon_danxuan_wxz);
                        EventBus.getDefault().post(new HDSEventBusBean(1) );
                    }else if ("3".equals(hdsFlag)) {
                        ivMain.setImageResource(R.drawable.icon_danxuan_wxz);
                        ivHds.setImageResource(R.drawable.icon_danxuan_xz);
                        EventBus.getDefault().post(new HDSEventBusBean(3) );
                    } else {
                        ivMain.setImageResource(R.drawable.icon_danxuan_wxz);
                        ivHds.setImageResource(R.drawable.icon_danxuan_xz);
                        EventBus.getDefault().post(new HDSEventBusBean(2) );
                    }
                } else {
                    Toast.makeText(HelpAndFeedbackActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(SystemException ex) {
                // Transport errors are only logged; the icons keep their previous state and no
                // toast appears.
                com.evvinix.common.Log.error(this  ,ex);
            }
        }) ;
    }

    /**
     * Fetches the logged-in patient by the stored PatientId and, on success, copies the profile
     * into SharedPreferences before possibly resolving the home-page setting.
     */
    public void loadPatientInfo() {
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        // doctorUserId is always sent as an empty string.
        param.put("doctorUserId", "");

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient result) {
                // The callback is typed to Patient, so the cast only restates the type.
                savePatientInfo((Patient) result);
            }

            public void savePatientInfo(Patient patient) {
                // A null result stops before anything is written, so the old stored values stay.
                if (patient == null) {
                    return;
                }

                //update user info.
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("name", patient.getName());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("sexName", patient.getSexName());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("basic_birthday", patient.getDateOfBirth());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("cityName", patient.getCityName());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("portraitUri", patient.getPortraitUri());
                String mobilePhone = SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).getString(Constants.Mobile, "");
                // The portrait is also stored under a key suffixed by the mobile: mobile "123"
                // gives "portraitUri123". With no mobile stored, the key is plain "portraitUri",
                // the same key as the line above.
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("portraitUri" + mobilePhone, patient.getPortraitUri());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("provinceCode", patient.getProvinceCode());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("cityCode", patient.getCityCode());
                // certNumber must be stored before queryHdsPatientId runs, because that method
                // reads it back from SharedPreferences.
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("certNumber", patient.getCertNumber());
                SharedPreferencesUtil.getInstance(HelpAndFeedbackActivity.this).putString("certType", patient.getCertType());
                // Main type 1 already loaded its icons in applyLayoutForCode with flag "3", so
                // only other types look up the HDS patient id.
                if (Constants.getMainType()!= 1){
                    queryHdsPatientId();
                }

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this  ,ex);
            }
        }) ;
    }

    /**
     * 获取 HDS  PatientId
     */
    private void queryHdsPatientId() {
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String certtNo = SharedPreferencesUtil.getInstance(this).getString("certNumber", null);
        String hdsSecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.HDSSecretKey, null);
        String hdsTokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.HDSToken, null);
        // The server relays the request: the outer call uses the main token and secret key, while
        // the relayed uri carries the HDS token and secret key.
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject params = new JSONObject();
        JSONObject p = new JSONObject();
        // Any missing preference appears as the text "null" in the relayed uri.
        params.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getPatId" +
                        "&tokenId=" + hdsTokenId
                        +"&patientId="+patientId
                        +"&certNumber="+certtNo
                        +"&secretKey="+hdsSecretKey
                ) ;
        params.put("method", "GET");
        // The relayed GET gets an empty param object; all its inputs are in the uri.
        params.put("param", p);
        ServiceServletProxy.getDefault().request( url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleHdsPatId((JSONObject) result );
            }
            public void handleHdsPatId(JSONObject result) {
                Logger.d(result);
                if (result == null){
                    return ;
                }
                /////属于多元
                String pob = result.getString("result");
                if (TextUtils.isEmpty(pob)){
                    return;
                }
                JSONObject patId = JSON.parseObject(pob);
                // A non-empty patId leads to loadHdsFlag("2"), otherwise to loadHdsFlag("1"); for
                // example, {"patId":""} gives "1".
                if (!TextUtils.isEmpty(patId.getString("patId"))){
                    loadHdsFlag("2");
                } else {
                    // 判断一下属于腹透
                    loadHdsFlag("1");
                }

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this  ,ex);
            }
        }) ;
    }


    /**
     * Asks the server for the stored home-page setting, sending hdsFlag with the request; the
     * icons then follow the reply's systemHdsFlag, not the argument.
     */
    private void loadHdsFlag(String hdsFlag) {
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String stringUrl = "module=STW&action=System&method=getPageSetting&token="+tokenId;
        JSONObject parmter = new JSONObject();
        parmter.put("patientId" ,patientId);
        parmter.put("userTypeCode" ,"patient");
        parmter.put("hdsFlag" ,hdsFlag);
        ServiceServletProxy.getDefault().request(stringUrl,parmter , secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleLoadResult( (JSONObject) result );
            }

            public void handleLoadResult(JSONObject result) {
                Logger.d("更新时间") ;
                Logger.d(result);
                if (result == null){
                    return ;
                }

                // This local shadows the parameter; "2" or "3" selects ivHds, and any other value,
                // including a missing field, selects ivMain.
                String hdsFlag = result.getString("systemHdsFlag");
                if ("2".equals(hdsFlag) || "3".equals(hdsFlag)) {
                    ivMain.setImageResource(R.drawable.icon_danxuan_wxz);
                    ivHds.setImageResource(R.drawable.icon_danxuan_xz);
                } else {
                    ivMain.setImageResource(R.drawable.icon_danxuan_xz);
                    ivHds.setImageResource(R.drawable.icon_danxuan_wxz);
                }

            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged, leaving the icons unchanged.
                com.evvinix.common.Log.error(this  ,ex);
            }
        }) ;
    }
}
