/*
 * Runs a camera QR and barcode scanner through ZBarView and turns each decoded string into a
 * navigation step. When the Intent has a "shop" extra, numeric codes are checked against the mall
 * API and sent back through EventBus. Otherwise, without a "type" extra, the text is parsed for
 * group, service-package, VIP-invitation, doctor, team or web-login payloads; with a "type" extra
 * it is read as a patient user code. Most paths chain ServiceServletProxy requests whose callbacks
 * open another activity and finish, show a dialog, or resume spotting through restartScanning.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ReceivershopBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ZBarView delegate, so decode results arrive in onScanQRCodeSuccess. The fields
 * scanType and shopParam, read once from the Intent, select which parsing branch of
 * handleScanResult runs.
 */
public class ZBarActivity extends AppCompatActivity implements QRCodeView.Delegate {
    private ZBarView zbarView;
    /**
     * Value of the "type" extra. When it is non-empty and no shop extra is present, codes are read
     * as patient user codes instead of doctor or team cards.
     */
    private String scanType;
    private WarnningDialog warningDialog;
    /**
     * Value of the "shop" extra. When it is non-empty, the whole scanner works as a barcode lookup
     * for the mall page.
     */
    private String shopParam;
    /**
     * Written by handleScanResult just before checkDoctorCode starts its request chain, and read
     * later in the checkRealNameAuth callback to add the "isNurse" extra. It is state shared
     * across asynchronous calls.
     */
    private boolean isDoctor = true;
    /**
     * Shared by showPerfectInfoDialog and showQuitTeamDialog. Its isShowing check stops either
     * method from opening a second dialog over the first.
     */
    private QiutSelfNewDialog selfDialog;
    /**
     * Same object as this, assigned in onCreate before initView. The dialogs and their click
     * handlers use it as their Context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar);
        StatusBarUtils.setStatusBar(this);
        // Assigned before initView so that any later dialog or Intent built from context never
        // sees null.
        context = this;

        // Must run after setContentView, because every findViewById call in initView depends on
        // the inflated layout.
        initView();
    }

    private void initView() {
        zbarView = findViewById(R.id.zbarview);
        ImageView ivLeft = findViewById(R.id.iv_title_bar_left);
        TextView tvtitle = findViewById(R.id.tv_title_bar_text);
        TextView tvright = findViewById(R.id.tv_title_bar_right);
        tvright.setVisibility(View.GONE);    // 扫码右侧不显示
        zbarView.setDelegate(this);
        // Both extras are read once here. handleScanResult only reads the fields, so a new Intent
        // delivered later would not change the mode.
        scanType = getIntent().getStringExtra("type");
        shopParam = getIntent().getStringExtra("shop");

        // The title reflects the mode: a non-empty shop extra means mall barcode scanning,
        // anything else means a card-style QR scan.
        if (!TextUtils.isEmpty(shopParam)) {
            tvtitle.setText("扫一扫");
        } else {
            tvtitle.setText("扫描二维码");
        }

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen relies on onStop and onDestroy to stop the camera and release
                // the view.
                finish();
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Logs the raw decoded text at error level with a dashed tag, before any parsing.
        Log.e("---------------", result);

        // Parsing runs before the vibration. Both happen on every decode, including results that
        // are rejected.
        handleScanResult(result);
        vibrate();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Vibrates for 200 ms as scan feedback.
     */
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The catch stops a missing vibrator service or a refused permission from breaking the
            // scan flow.
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens on every onStart and is closed in onStop. This pairing lets the scanner
        // restart when the user returns from a launched activity that did not finish this one.
        zbarView.startCamera();
        // Begins decoding and draws the scan frame. Later decode rounds use startSpot through
        // restartScanning, which leaves the frame as it is.
        zbarView.startSpotAndShowRect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner view's resources after the activity has been torn down.
        zbarView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the camera whenever the activity leaves the foreground, for example while a
        // dialog-launched page is on top.
        zbarView.stopCamera();
    }

    /***
     * 处理二维码结果
     **/
    public void handleScanResult(String code) {
        // Entry point for every decode. The empty or non-empty state of shopParam and scanType
        // picks one of three branches, and within each branch substring keys in the code choose
        // the flow.
        Logger.d((Object) ("二维码识别：" + code));
        // A non-empty shopParam skips all card parsing and jumps to the barcode branch at the end.
        if (TextUtils.isEmpty(shopParam)) {
            // 非商城扫码
            if (TextUtils.isEmpty(scanType)) {      // 普通扫码
                // 扫描结果为空
                if ("".equals(code)) {
                    Toast.makeText(ZBarActivity.this, "请扫描康安云合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                } else if (code.contains("groupId=")) {   // 团队扫码
                    // True when no token is stored, meaning the user is not logged in. Group
                    // invitations need a session, so the user is sent to the login page.
                    boolean logeIn = TextUtils.isEmpty(SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.TokenId, ""));
                    if (logeIn) {   // 未登录
                        startActivity(new Intent(ZBarActivity.this, LoginActivity.class));
                        finish();
                        return;
                    }
                    // Requires the marker invitedId= to be present. "a?groupId=12&invitedId=34"
                    // splits into two parts and passes, while a code without the marker gives one
                    // part and triggers the warning.
                    if (code.split("invitedId=").length < 2) {
                        showWarningDialog("无法识别请重新扫码！");
                        return;
                    }
                    // 进入详情页
                    String invitedId = code.split("groupId=")[1].split("&")[0];
                    // For "a?groupId=12&invitedId=34", the group value is the text between
                    // groupId= and the next "&", which is "12". invitedBy is everything after
                    // invitedId=, which is "34", including any parameters that follow it.
                    String invitedBy = code.split("invitedId=")[1];
                    Intent intent = new Intent(ZBarActivity.this, DoctorProInfoActivity.class);
                    intent.putExtra("groupId", invitedId);
                    intent.putExtra("invitedBy", invitedBy);
                    startActivity(intent);
                    finish();
                } else if (code.contains("serviceType=")) {
                    try {
                        // Positional parsing: serviceType, doctor id and team id must appear in
                        // that order. "x?serviceType=3&doctorId=55&teamId=7" splits into
                        // ["x?serviceType","3&doctorId","55&teamId","7"], giving 3, 55 and 7.
                        // Fewer parts throw an index exception, which the catch below turns into a
                        // toast.
                        String[] scanList = code.split("=");
                        String serviceType = scanList[1].split("&")[0];
                        String doctorId = scanList[2].split("&")[0];
                        String teamId = scanList[3];
                        // When a patientInfo preference value is stored, the flow stops here and
                        // the perfect-information dialog opens with the parsed doctor id.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                            showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonodoctor), doctorId, "");
                            return;
                        }
                        // An empty stored value allows purchase from any doctor. Otherwise the
                        // stored string must contain the scanned doctor id, checked as a
                        // substring.
                        String mDoctorId = SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.myDoctorId, "");
                        if (TextUtils.isEmpty(mDoctorId)) {
                            // A healthType of "1" blocks purchase and closes the scanner. The same
                            // test is repeated in the next branch, so both allowed paths apply it.
                            if ("1".equals(SharedPreferencesUtil.getInstance(this).getString(Constants.healthType, ""))) {
                                Toast.makeText(ZBarActivity.this, "健康人群不可购买", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            // The third argument is the parsed team id. checkOrderExist forwards
                            // it as its doctorName parameter.
                            checkOrderExist(doctorId, serviceType, teamId);
                        } else if (mDoctorId.contains(doctorId)) {
                            if ("1".equals(SharedPreferencesUtil.getInstance(this).getString(Constants.healthType, ""))) {
                                Toast.makeText(ZBarActivity.this, "健康人群不可购买", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            checkOrderExist(doctorId, serviceType, teamId);
                        } else {
                            // 有医生
                            Toast.makeText(ZBarActivity.this, "您有关联医生，请申请关联医生套餐服务", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Catches index errors from the positional split above and any other
                        // failure in this branch. The scanner stays open.
                        Toast.makeText(ZBarActivity.this, "数据有误，请重新确认", Toast.LENGTH_SHORT).show();
                    }
                } else if (code.length() > 19) {
                    // 邀请VIP患者码
                    if (code.contains("vipId=")) {
                        // VIP invitation branch. The last 19 characters of the code are taken as
                        // the inviting id, and the 10 characters after vipId= are taken as the VIP
                        // id.
                        String inCode = code.substring(code.length() - 19);
                        // The limit of -1 keeps a trailing empty part. A code ending in "vipId="
                        // therefore yields an empty second element, which fails the length test.
                        // Without the limit, the array would have one element and [1] would throw,
                        // and this branch has no catch.
                        if (code.split("vipId=", -1)[1].length() < 10) {
                            showWarningDialog("无法识别请重新扫码！");
                            return;
                        }
                        // The check above guarantees at least 10 characters. For
                        // "...vipId=1234567890abc", the value is "1234567890".
                        String doctorId = code.split("vipId=")[1].substring(0, 10);
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                            // In this dialog call, the 19-character tail is passed as the doctor
                            // user id.
                            showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonodoctor), inCode, "");
                            return;
                        }
                        checkInvitationCode(doctorId, inCode);
                        // Returning here keeps VIP codes out of the doctor and team parsing below.
                        return;
                    }
                    try {
                        // Matches both the long keys (doctorId, userId, teamId) and the short keys
                        // (dId, uId, tId) of card codes.
                        if (code.contains("doctorId=") || code.contains("userId=") || code.contains("teamId=") ||
                                code.contains("dId=") || code.contains("uId=") || code.contains("tId=")) {
                            // The id is the last 19 characters and must be all digits. A code
                            // ending "...uId=1234567890123456789" yields that number, while a tail
                            // such as "...&rTp=2" fails the regex and closes the scanner.
                            String codeSS = code.substring(code.length() - 19);
                            if (!codeSS.matches("^\\d{19}$")) {    // 后19位非纯数字
                                Toast.makeText(this, "请扫描康安云合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // A team code needs both the team key and the register type 2
                                // marker. The long form is tested here and the short form in the
                                // next branch.
                                if (code.contains("teamId=") && code.contains("registerType=2")) {  // 团队码
                                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                        showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonoteam), "", codeSS);
                                        return;
                                    }
                                    checkTeamState(codeSS);
                                } else if (code.contains("tId=") && code.contains("rTp=2")) {   // 团队码
                                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                        showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonoteam), "", codeSS);
                                        return;
                                    }
                                    checkTeamState(codeSS);
                                } else {   // 医生码
                                    // 验证患者
                                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                        showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonodoctor), codeSS, "");
                                        return;
                                    }
                                    // Records whether the card belongs to a nurse.
                                    // checkRealNameAuth reads this field later, after two network
                                    // round trips.
                                    if (code.contains("userType=nurse") || code.contains("uTp=n")) {
                                        isDoctor = false;
                                    } else {
                                        isDoctor = true;
                                    }
                                    // 限时
                                    if (code.contains("&cTm=")) {
                                        String userInfo = code.split("cTm=")[1];
                                        String useId = userInfo.split("&")[0];
                                        checkDoctorCode(codeSS, useId);
                                    } else {
                                        checkDoctorCode(codeSS, "");
                                    }
                                }
                            }
                        } else if (code.contains("www.qrlogin.example")) {
                            // Web login: the code must be exactly the login host string, then "?",
                            // then the request id.
                            if (code.contains("?")) {   // web登录
                                // The character class treats "?" as a literal rather than a regex
                                // quantifier. A code that ends in "?" gives a one-element array,
                                // so [1] throws and the catch below closes the scanner.
                                String[] sss = code.split("[?]");
                                String loginReqId = sss[1];
                                if ("www.qrlogin.example".equals(sss[0])) {
                                    // Only proceeds when a token is stored. Otherwise nothing is
                                    // shown and spotting is not restarted.
                                    if (SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.TokenId, null) != null) {
                                        handleQrLogin(loginReqId);
                                    }
                                }
                            }
                        } else {
                            // A code longer than 19 characters that matches none of the known keys
                            // closes the scanner.
                            Toast.makeText(this, "请扫描康安云合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "请扫描康安云合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Non-empty codes of 19 characters or fewer are rejected with a dialog.
                    // Dismissing the dialog resumes spotting.
                    showWarningDialog("无法识别请重新扫码！");
                }
            } else {    // 扫描健康端用户码
                // 扫描结果为空
                if ("".equals(code)) {
                    // Patient-code mode: an empty decode only shows a toast and leaves the
                    // activity open.
                    Toast.makeText(ZBarActivity.this, "请扫描康安云健康端用户！", Toast.LENGTH_SHORT).show();
                } else if (code.length() > 19) {
                    try {
                        if (code.contains("userId=") || code.contains("uId=")) {
                            // As in card mode, the user id is the 19-digit tail of the code.
                            String inCode = code.substring(code.length() - 19);

                            if (!inCode.matches("^\\d{19}$")) {    // 后19位非纯数字
                                Toast.makeText(this, "请扫描康安云健康端用户！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Only patient-type codes are accepted, in long or short form.
                                // Other user types close the scanner.
                                if (code.contains("userType=patient") || code.contains("uTp=p")) {
                                    Intent intent = new Intent(ZBarActivity.this, AddPatientManagerActivity.class);
                                    intent.putExtra("useId", inCode);
                                    // The patient id is the text before the first "&". For
                                    // "p1&uTp=p&uId=...", this gives "p1". A code without "&"
                                    // makes indexOf return -1, and the resulting substring
                                    // exception is caught below.
                                    intent.putExtra("patientId", code.substring(0, code.indexOf("&")));
                                    intent.putExtra("type", "patient");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(this, "请扫描康安云健康端用户！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        } else {
                            Toast.makeText(this, "请扫描康安云健康端用户！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "请扫描康安云健康端用户！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(this, "请扫描康安云健康端用户！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            // 从商城页面拉起扫一扫，按条码查询商品
            if (isNumeric(code)) {
                queryProductByBarCode(code);
            } else {
                // Spotting is restarted before the toast so the user can rescan at once without
                // leaving the screen.
                restartScanning();
                Toast.makeText(this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /***
     * 验证医生二维码接口
     */
    public void checkDoctorCode(String userId, String timestamp) {
        // Reads the current patient id from preferences. It is sent with the doctor's id, the
        // 19-digit tail of the card.
        String patientId = SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.PatientId, null);

        JSONObject requestParams = new JSONObject();
        requestParams.put("userId", userId);
        requestParams.put("patientId", patientId);

        // First step of the doctor chain: judgeDocCode, then checkUserEnabled, then
        // checkRealNameAuth. This call passes null where the token-bearing calls pass the stored
        // secret key.
        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=judgeDocCode",
                requestParams, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object o) {
                        handleResponse((JSONObject) o);
                    }

                    public void handleResponse(JSONObject response) {
                        // An empty or null response ends the flow with the generic rejection
                        // toast.
                        if (response == null || response.size() == 0) {
                            Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        String flag = response.getString("flag");
                        // A flag of "1" marks a time-limited card. Such a card is accepted only
                        // with a cTm timestamp, and a card without one is treated as expired.
                        if ("1".equals(flag)) {
                            if (!TextUtils.isEmpty(timestamp)) {
                                try {
                                    String day = response.getString("day");
                                    long qiTime = Long.parseLong(day);
                                    // Elapsed whole days since the timestamp come from integer
                                    // division. If the card was created 3 days and 5 hours ago,
                                    // the result is 3: with day "3", 3−3=0 and the card is valid;
                                    // with day "2", the card has expired.
                                    long longTime = System.currentTimeMillis() - Long.parseLong(timestamp);
                                    long sss = longTime / 1000 / 60 / 60 / 24;
                                    if (sss - qiTime > 0) {  // 已过期
                                        Toast.makeText(ZBarActivity.this, "二维码已过期，需重新向医生索取二维码方可关联医生。", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        checkUserEnabled(userId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    checkUserEnabled(userId);
                                }
                            } else {
                                Toast.makeText(ZBarActivity.this, "二维码已过期，需重新向医生索取二维码方可关联医生。", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // Any other flag means the card has no expiry rule.
                            checkUserEnabled(userId);
                        }
                    }

                    @Override
                    public void error(SystemException se) {
                        // Any request failure is logged and ends the flow with the same rejection
                        // toast as an empty response.
                        com.evvinix.common.Log.error(this, se);
                        Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /***
     * 是否允许申请
     */
    public void checkUserEnabled(String userId) {
        // Second step of the doctor chain. It is reached only after the expiry check passes or is
        // skipped.
        String patientId = SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.PatientId, null);

        JSONObject requestParams = new JSONObject();
        requestParams.put("userId", userId);
        requestParams.put("patientId", patientId);

        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getUserEnabledNoToken",
                requestParams, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object o) {
                        handleResponse((JSONObject) o);
                    }

                    public void handleResponse(JSONObject response) {
                        // Logs the whole response as JSON under a fixed tag for debugging.
                        Log.e("CaptureActivity", "success: getUserEnabled" + JSON.toJSONString(response));
                        if (response == null || response.size() == 0) {
                            Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        // Only enabled "1" continues. A missing value and any other value both
                        // finish with the rejection toast.
                        String enabled = response.getString("enabled");

                        if (enabled != null) {
                            if (enabled.equals("1")) { // 账号可用
                                String message = response.getString("message");
                                // A non-empty message on an enabled account is shown in a dialog
                                // instead of continuing. The activity stays open, and spotting
                                // resumes when the dialog is dismissed.
                                if (!TextUtils.isEmpty(message)) {   // 账号被禁
                                    showWarningDialog(message);
                                } else {
                                    checkRealNameAuth(userId);
                                }
                            } else {
                                Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void error(SystemException se) {
                        com.evvinix.common.Log.error(this, se);
                        Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /***
     * 医生是否已经认证
     */
    public void checkRealNameAuth(String userId) {
        // Final step of the doctor chain. It opens the doctor profile only when the real-name
        // status is accepted.
        String patientId = SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.PatientId, null);

        JSONObject requestParams = new JSONObject();
        requestParams.put("userId", userId);
        requestParams.put("patientId", patientId);

        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getRealNameAuthByIdNoToken",
                requestParams, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object o) {
                        handleResponse((JSONObject) o);
                    }

                    public void handleResponse(JSONObject response) {
                        Log.e("CaptureActivity", "success: getUserEnabled" + JSON.toJSONString(response));
                        if (response == null || response.size() == 0) {
                            Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        String realNameAuth = response.getString("realNameAuth");

                        if (realNameAuth != null) {
                            // Statuses "3" and "9" are accepted. A missing or any other value
                            // finishes with the rejection toast.
                            if ("3".equals(realNameAuth) || "9".equals(realNameAuth)) {
                                String message = response.getString("message");
                                if (!TextUtils.isEmpty(message)) {   // 账号被禁
                                    showWarningDialog(message);
                                } else {
                                    Intent intent = new Intent(ZBarActivity.this, DoctorProInfoActivity.class);
                                    intent.putExtra("useId", userId);
                                    // isNurse is added only for nurse cards. Doctor cards leave it
                                    // out.
                                    if (!isDoctor) {
                                        intent.putExtra("isNurse", true);
                                    }
                                    // The "from" extra tells the profile page that it was opened
                                    // from the scanner.
                                    intent.putExtra("from", "扫一扫");
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void error(SystemException se) {
                        com.evvinix.common.Log.error(this, se);
                        Toast.makeText(ZBarActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

    }

    /***
     * 团队是否可用
     */
    public void checkTeamState(String teamId) {
        // Checks a team card's 19-digit id before opening the join page.
        String patientId = SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.PatientId, null);

        JSONObject requestParams = new JSONObject();
        requestParams.put("teamId", teamId);
        requestParams.put("patientId", patientId);

        ServiceServletProxy.getDefault().request("module=STW&action=MedicalTeam&method=queryMedicalTeamState",
                requestParams, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object o) {
                        handleResponse((JSONObject) o);
                    }

                    public void handleResponse(JSONObject response) {
                        if (response == null || response.size() == 0) {
                            Toast.makeText(ZBarActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        String state = response.getString("state");
                        // State "-1" and state "0" each finish with their own toast. Any other
                        // value, including a missing state, goes on to the message check.
                        if ("-1".equals(state)) {
                            Toast.makeText(ZBarActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("0".equals(state)) {
                            Toast.makeText(ZBarActivity.this, "该团队已暂停服务，不能加入！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String message = response.getString("message");
                            // A server message blocks joining and is shown in a dialog. With no
                            // message, the apply page opens in team mode.
                            if (!TextUtils.isEmpty(message)) {
                                showWarningDialog(message);
                            } else {
                                Intent intent = new Intent(ZBarActivity.this, ApplyDoctorTeamActivity.class);
                                intent.putExtra("useId", teamId);
                                intent.putExtra("isTeam", true);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException se) {
                        Toast.makeText(ZBarActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * 提示弹框
     */
    private void showWarningDialog(String message) {
        // Network callbacks can arrive after finish(). Skipping the dialog then keeps it from
        // being shown on a closing activity.
        if (isFinishing()) {
            return;
        }
        // Dismisses any earlier warning so that only one is on screen and the field always refers
        // to the visible dialog.
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        warningDialog = new WarnningDialog(ZBarActivity.this, message);
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirming resumes decoding. Every path that shows this dialog relies on it to
                // restart scanning.
                restartScanning();
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }


    public void restartScanning() {
        // Resumes decoding on the already running camera and keeps the current preview and frame.
        zbarView.startSpot();
    }

    /***
     * 判断是否为纯数字
     */
    public static boolean isNumeric(String str) {
        // The pattern is compiled on each call. matches() requires the whole string to be ASCII
        // digits, and the "*" lets an empty string pass.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * 扫码得code后，精确查询商品
     */
    public void queryProductByBarCode(String barCode) {
        JSONObject requestParams = new JSONObject();
        requestParams.put("barCode", barCode);
        // Requests the first page of up to 20 products for the exact barcode. Only the flag in the
        // response is used.
        requestParams.put("pageNum", "1");
        requestParams.put("pageSize", "20");
        ServiceServletProxy.getDefault().request("module=STW&action=Mall&method=queryProductListBybarCode",
                requestParams, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object o) {
                        handleResponse((JSONObject) o);
                    }

                    public void handleResponse(JSONObject response) {
                        if (response == null || response.size() == 0) {
                            restartScanning();
                            Toast.makeText(ZBarActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String flag = response.getString("flag");
                        // The flag is compared as the string "true". Any other value or an empty
                        // response restarts spotting and shows a toast.
                        if ("true".equals(flag)) {
                            // 把条码通过事件传回商城页面
                            EventBus.getDefault().post(new ReceivershopBean(barCode));
                            // The event carries only the scanned barcode, not the product data.
                            // The mall page receives it and the scanner closes.
                            finish();
                        } else {
                            restartScanning();
                            Toast.makeText(ZBarActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(SystemException se) {
                        // Request failures keep the scanner open and resume spotting so the user
                        // can try again.
                        se.printStackTrace();
                        restartScanning();
                        Toast.makeText(ZBarActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 邀请VIP患者码校验
    public void checkInvitationCode(String doctorId, String patientId) {
        // The stored patient id is sent as patientId. The two method arguments fill the other
        // fields.
        String PatientId = SharedPreferencesUtil.getInstance(ZBarActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // The stored token is appended to the request URL, and the stored secret key is passed to
        // the proxy.
        String url = "module=STW&action=InvitationVip&method=checkCodeValid&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject requestParams = new JSONObject();
        requestParams.put("patientId", PatientId);
        // The first argument, the 10 characters after vipId=, is sent as vipId. The second
        // argument, the 19-character tail of the code, is sent as doctorId.
        requestParams.put("vipId", doctorId);
        requestParams.put("doctorId", patientId);

        ServiceServletProxy.getDefault().request(url, requestParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                // Only a null response counts as failure here. An empty object continues to the
                // resultCode checks.
                if (response == null) {
                    Toast.makeText(ZBarActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    restartScanning();
                    return;
                }
                Logger.e(JSONObject.toJSONString(response), new Object[0]);
                String resultCode = response.getString("resultCode");
                String result = response.getString("result");
                String doctorName = response.getString("doctorName");
                // Result codes "1" and "8" both open the invitation page with the doctor name.
                // Code "8" also forwards the result code and the result text.
                if ("1".equals(resultCode)) {
                    Intent intent = new Intent(ZBarActivity.this, InvitingVipActivity.class);
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("doctorUserId", patientId);
                    startActivity(intent);
                    finish();
                } else if ("8".equals(resultCode)) {
                    Intent intent = new Intent(ZBarActivity.this, InvitingVipActivity.class);
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("doctorUserId", patientId);
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("result", result);
                    startActivity(intent);
                    finish();
                } else if ("9".equals(resultCode) || "-1".equals(resultCode)) {
                    String msg = response.getString("msg");
                    String teamId = response.getString("teamId");
                    if (!TextUtils.isEmpty(msg)) {
                        if (!TextUtils.isEmpty(teamId)) {
                            showQuitTeamDialog(msg, teamId);
                        } else {
                            showWarningDialog(msg);
                        }
                    } else {
                        // With no message, only a toast is shown. Spotting is not restarted on
                        // this path.
                        Toast.makeText(ZBarActivity.this, "添加失败,请联系康安云客服解决。", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other result code shows the server's result text in the warning dialog.
                    showWarningDialog(result);
                }
            }

            @Override
            public void error(SystemException se) {
                // A failure is logged, a message is shown and scanning restarts.
                com.evvinix.common.Log.error(this, se);
                Toast.makeText(ZBarActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                restartScanning();
            }
        });
    }

    // 扫码登录web端
    public void handleQrLogin(String loginReqId) {
        // Reads the secret key, token and user id from preferences. handleScanResult calls this
        // method only when a token is stored.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=System&method=scanQRLogin&token=" + token;

        JSONObject requestParams = new JSONObject();
        // Device id, name, type and OS version are sent with the login request id so the server
        // can record which phone approved the login.
        requestParams.put("deviceId", DeviceInfo.getDeviceId(this));
        requestParams.put("deviceName", DeviceInfo.getDeviceName());
        requestParams.put("deviceType", DeviceInfo.getDeviceType());
        requestParams.put("osVersion", DeviceInfo.getSystemVersion());
        requestParams.put("loginReqId", loginReqId);
        requestParams.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, requestParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                // A null response returns without any message and without restarting spotting.
                if (response == null || "".equals(response)) {
                    return;
                }

                String status = response.getString("status");
                // Status "1" opens the confirmation page but does not finish the scanner, so going
                // back returns here.
                if ("1".equals(status)) {
                    Intent intent = new Intent(ZBarActivity.this, ConfirmLoginPCActivity.class);
                    intent.putExtra("loginReqId", loginReqId);
                    startActivity(intent);
                } else if ("2".equals(status)) {
                    // Status "2" and every other status show the same expiry dialog, and
                    // dismissing it restarts spotting.
                    showWarningDialog("您的二维码已过期，请刷新后扫描");
                } else {
                    showWarningDialog("您的二维码已过期，请刷新后扫描");
                }
            }

            @Override
            public void error(SystemException se) {
                com.evvinix.common.Log.error(this, se);
                // A failed request shows a toast and resumes spotting for another try.
                Toast.makeText(ZBarActivity.this, "登录失败，请重新扫码！", Toast.LENGTH_SHORT).show();
                restartScanning();
            }
        });
    }

    // 查询是否已有套餐订单
    public void checkOrderExist(String doctorUserId, String serviceType, String doctorName) {
        // Unlike the other requests, login values come from MyApplication's login info instead of
        // SharedPreferences.
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String token = MyApplication.getLoginInfo().getTokenId();
        String url = "module=STW&action=ComboServiceOrder&method=queryOrderExist&token=" + token;

        JSONObject requestParams = new JSONObject();
        // The third parameter is not sent. It is only forwarded to the payment page as the
        // doctorName extra.
        requestParams.put("patientId", MyApplication.getLoginInfo().getPatientId());
        requestParams.put("doctorId", doctorUserId);
        ServiceServletProxy.getDefault().request(url, requestParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                // A null response is treated as no existing order, and the payment page opens with
                // the same extras except fromMethod.
                if (response == null) {
                    Intent intent = new Intent(ZBarActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "2");
                    intent.putExtra("flag", "1");
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("serviceType", serviceType);
                    intent.putExtra("startMain", "startMain");
                    intent.putExtra("doctorName", doctorName);
                    startActivity(intent);
                    finish();
                    return;
                }

                String result = response.getString("result");
                String words = response.getString("words");
                // A result of "false" blocks purchase and shows the server's words. Any other
                // value, including a missing one, opens the payment page.
                if ("false".equals(result)) {
                    showWarningDialog(words);
                } else {
                    Intent intent = new Intent(ZBarActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "2");
                    intent.putExtra("flag", "1");
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("serviceType", serviceType);
                    intent.putExtra("startMain", "startMain");
                    intent.putExtra("doctorName", doctorName);
                    // fromMethod "scan" is added only on this path, so the payment page can tell a
                    // confirmed check from a null or failed one.
                    intent.putExtra("fromMethod", "scan");
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void error(SystemException se) {
                // Even when the request fails, the payment page opens with the same extras as the
                // null-response path.
                com.evvinix.common.Log.error(this, se);
                Intent intent = new Intent(ZBarActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "2");
                intent.putExtra("flag", "1");
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("serviceType", serviceType);
                intent.putExtra("startMain", "startMain");
                intent.putExtra("doctorName", doctorName);
                startActivity(intent);
                finish();
            }
        });
    }

    /***
     * 弹出未完善信息弹窗 --- 去完善
     */
    public void showPerfectInfoDialog(String message, String doctorUserId, String teamId) {
        // If either scanner dialog is already showing, the call returns without doing anything.
        // This stops repeated decodes from stacking dialogs.
        if (selfDialog != null && selfDialog.isShowing()) {
            return;
        }
        // A new dialog is built on every call and replaces the reference in the shared field.
        selfDialog = new QiutSelfNewDialog(context);
        selfDialog.isCenter(false);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("去完善", new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                // Callers fill either the doctor id or the team id and leave the other empty. The
                // information page receives both as extras. The scanner is neither finished nor
                // restarted here, and the camera stops when the new page covers it.
                Intent intent = new Intent(context, PerfectInformationWebActivity.class);
                intent.putExtra("QRDoctorUserId", doctorUserId);
                intent.putExtra("QRTeamId", teamId);
                startActivity(intent);
            }
        });
        selfDialog.setNoOnclickListener("跳过", new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                // Skipping closes the dialog and resumes decoding on the same screen.
                restartScanning();
            }
        });
        selfDialog.show();
    }

    /***
     * 弹出关联团队不能扫码弹窗 --- 可退出
     */
    public void showQuitTeamDialog(String message, String teamId) {
        // Shares selfDialog and its guard with showPerfectInfoDialog, so only one of the two can
        // be open at a time.
        if (selfDialog != null && selfDialog.isShowing()) {
            return;
        }
        selfDialog = new QiutSelfNewDialog(context);
        selfDialog.isCenter(false);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("退出团队", new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                // Opens the current team's detail page with type "in" so the user can leave the
                // team. Scanning resumes underneath so it is ready when the user comes back.
                Intent intent = new Intent(context, ApplyDoctorTeamDetailActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("type", "in");
                startActivity(intent);
                restartScanning();
            }
        });
        selfDialog.setNoOnclickListener("暂不退出", new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                // Declining keeps the user in the team and only resumes decoding.
                restartScanning();
            }
        });
        selfDialog.show();
    }


}
