/*
 * Runs the patient sign-in screen, where a phone number is sent to the backend through
 * ServiceServletProxy together with either a hashed password or an SMS code. A successful login
 * writes the user id, token id and secret key to shared preferences and to MyApplication's login
 * info, and each later request reads them back from preferences, so they must be stored before the
 * chain continues. The chain then resolves the patient id, loads the patient profile, fetches IM
 * credentials, signs in through NimUIKit and finally leaves the screen according to the launching
 * intent's extras. The login button is made unclickable when an attempt starts, and each failure
 * path and the IM success path make it clickable again.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ReceiverSuccessBean;
import com.garveria.jsz.savepatient.bean.SendTokenIdBean;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.entity.UserIdgetPatientId;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.im.UserPreferences;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.GetIpv4;
import com.garveria.jsz.savepatient.util.HwSaveDeviceToken;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.MyEditext;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.evvinix.dto.Token;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录主页
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Also serves as the key under which this activity is registered with MyApplication in
     * onCreate and removed again in onDestroy.
     */
    private static final String TAG = "LoginActivity";
    private MyEditext phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    TextView registerButton;
    private TextView forgetButton;
    private ImageView backImage;
    private ImageView passwordToggle;
    private ImageView avatarImage;
    private TextView switchModeButton;

    private LinearLayout pwdLayout;
    private LinearLayout verificationCodeLayout;
    private TextView loginTitle;

    private EditText verificationCodeEdit;
    private TextView getVerificationCodeButton;

    /**
     * Set only when an SMS code is requested, after the trimmed number has passed the length
     * check.
     */
    private String mobile;
    /**
     * Rebuilt on every password login attempt as the hex MD5 of the phone number and password
     * joined by a bar.
     */
    String encryptedPassword;

    /**
     * Created only after the backend accepts an SMS request, so it stays null until then;
     * onDestroy cancels it when present.
     */
    private SmsCodeTimer smsCodeTimer;

    /**
     * Copied from the launching intent and forwarded unchanged to MainActivity or
     * FirstLoginWelcomeActivity after IM login.
     */
    private String screenFlag;

    /**
     * When non-null, loginNim finishes this screen instead of opening the main screen, and the
     * register button passes the value on to RegisterWebActivity.
     */
    private String payOrder;
    /**
     * Taken from the login token and forwarded as the "isFirstLogin" extra only when the server
     * returned a value.
     */
    private String isFirstLogin;
    /**
     * Together with healthSuccess, decides which EventBus event loginNim posts when payOrder is
     * present.
     */
    private String shopStart;
    private String healthSuccess;

    /**
     * These three are read from preferences in onCreate, with null as the fallback when nothing is
     * stored.
     */
    String deviceId = null;
    String deviceType = null;
    String deviceName = null;
    /**
     * Set from the raw phone text at the start of each login attempt; loginNim later appends it to
     * the per-account welcome key.
     */
    String mobilePhone = null;
    String password = null;
    String validateCode = null;
    private Context context;
    /**
     * A non-null value makes every back action open MainActivity before this screen finishes.
     */
    private String logout;
    /**
     * Read from the intent and compared with "2" by showKickOutDialog to choose the dialog text.
     */
    private String logoutCode;

    /**
     * False means password login; only switchModeButton changes it, and the login button uses it
     * to pick login() or loginWithPassword().
     */
    private boolean isVerificationLogin = false;
    /**
     * Tracks whether a saved avatar is on screen, so the default icon is reloaded once when the
     * number becomes incomplete rather than on every keystroke; it starts true so the first such
     * edit resets the image.
     */
    private boolean avatarLoaded = true;

    /**
     * Registers the screen, reads the intent extras, binds the views, prefills the saved phone
     * number and password, shows the avatar saved for that number and wires every listener; no
     * network request is sent until the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBar(this); //设置状态栏
        context = this;
        // Shows the kick-out dialog only when the launching intent asks for it.
        showKickOutDialog();
        MyApplication.addActivity(this, TAG);
        logout = getIntent().getStringExtra("logout");
        logoutCode = getIntent().getStringExtra("logoutCode");
        payOrder = getIntent().getStringExtra("payorder");
        shopStart = getIntent().getStringExtra("shopStart");
        healthSuccess = getIntent().getStringExtra("healthSuccess");
        screenFlag = getIntent().getStringExtra("screenFlag");

        //获取本地保存的电话号
        String strPhone = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, "");

        phoneEdit = (MyEditext) findViewById(R.id.edit_uname);
        passwordEdit = (EditText) findViewById(R.id.edit_upwd);
        loginButton = (TextView) findViewById(R.id.login_btn);
        registerButton = (TextView) findViewById(R.id.register_btn);
        forgetButton = (TextView) findViewById(R.id.forgetTextView);
        passwordToggle = (ImageView) findViewById(R.id.iv_password_isShow);
        avatarImage = (ImageView) findViewById(R.id.iv_denglu_touxiang);
        switchModeButton = (TextView) findViewById(R.id.tv_verification_code);

        TextView backButton = (TextView) findViewById(R.id.back_main);
        pwdLayout = (LinearLayout) findViewById(R.id.ll_pwd);
        verificationCodeLayout = (LinearLayout) findViewById(R.id.ll_verification_Code);
        loginTitle = (TextView) findViewById(R.id.tv_login_title);
        verificationCodeEdit = (EditText) findViewById(R.id.edit_verification_code);
        getVerificationCodeButton = (TextView) findViewById(R.id.tv_get_verification_code);

        // Prefills the last phone number that completed a login and puts the cursor after it.
        phoneEdit.setText(strPhone);
        phoneEdit.setSelection(phoneEdit.getText().toString().length());

        passwordEdit.setSelection(passwordEdit.getText().toString().length());
        verificationCodeEdit.setSelection(verificationCodeEdit.getText().toString().length());
        // Avatar URLs are saved per phone number under Constants.PortraitUri plus the number; the
        // mipmap icon is passed as the fallback image.
        String portraitUrl = SharedPreferencesUtil.getInstance(LoginActivity.this).getString(Constants.PortraitUri + strPhone, "");
        FileImageView.getFileCircleImageView(LoginActivity.this, portraitUrl, R.mipmap.icon_denglu_touxiang, avatarImage);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a trimmed 11-character number triggers a lookup, e.g. typing the last digit
                // of "13800000000" shows the avatar saved for that number, while deleting one
                // digit resets to the default once.
                String phoneNum = phoneEdit.getText().toString().trim();
                if (phoneNum.length() == 11) {
                    String portraitUrl = SharedPreferencesUtil.getInstance(LoginActivity.this).getString(Constants.PortraitUri + phoneNum, "");
                    // A complete number with no saved avatar leaves the current image and the flag
                    // as they are.
                    if(!TextUtils.isEmpty(portraitUrl)) {
                        FileImageView.getFileCircleImageView(LoginActivity.this, portraitUrl, R.mipmap.icon_denglu_touxiang, avatarImage);
                        avatarLoaded = true;
                    }
                }else {
                    //号码不完整时恢复默认头像
                    if(avatarLoaded) {
                        avatarLoaded = false;
                        FileImageView.loadDrawable(context, R.mipmap.icon_denglu_touxiang, avatarImage);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backImage = (ImageView) findViewById(R.id.iv_back);

        // Each read passes the current field value, which is null here, as the default.
        deviceId = SharedPreferencesUtil.getInstance(this).getString("deviceId", deviceId);
        deviceType = SharedPreferencesUtil.getInstance(this).getString("deviceType", deviceType);
        deviceName = SharedPreferencesUtil.getInstance(this).getString("deviceName", deviceName);

        // Prefills the password field with the value returned by the preferences helper's
        // getUserPwd.
        final String userPwd = SharedPreferencesUtil.getInstance(this).getUserPwd();
        passwordEdit.setText(userPwd);

        //遮盖密码和显示密码
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle's selected state records whether the password is shown in plain text;
                // after each switch the cursor is placed back at the end of the text.
                if (passwordToggle.isSelected()) {
                    passwordToggle.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordToggle.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
            }
        });

        // The back icon and the back text below behave identically: with logout set they open
        // MainActivity with a slide animation, and in all cases this screen finishes.
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (logout != null) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.switch_right_in, R.anim.switch_right_out);
                }
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (logout != null) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.switch_right_in, R.anim.switch_right_out);
                }
                finish();
            }
        });

        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Forgotten-password reuses RegisterActivity, told by isRegister=false that this
                // is not a registration.
                Intent intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                intent.putExtra("isRegister", false);
                startActivity(intent);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this,
                        RegisterWebActivity.class);
                intent.putExtra("isRegister", true);
                // The payment order id is forwarded only when this screen was opened with one.
                if (payOrder != null) {
                    intent.putExtra("payorder", payOrder);
                }
                startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput only rejects empty fields; login() and loginWithPassword() then
                // apply their own length and format checks before any request is sent.
                if (validateInput()) {
                    if (isVerificationLogin) {
                        login();
                    } else {
                        loginWithPassword();
                    }
                }
            }
        });

        //获取验证码
        getVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "1380000000" (10 digits) fails the length check, while "12800000000"
                // passes it but is rejected by isValidPhone because its second digit is 2.
                String phoneNum = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                    Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                } else {
                    mobile = phoneNum;
                    if (!isValidPhone(mobile)) {
                        Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The button stays unclickable from here until the request fails or the
                    // countdown ends, so a second request cannot be sent while one is pending.
                    getVerificationCodeButton.setClickable(false);
                    requestSmsCode(mobile);
                }
            }
        });

        //切换验证码登录和帐号密码登录
        switchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching only swaps visibility and labels; the text typed in both the password
                // and code fields is kept.
                if (isVerificationLogin) {
                    isVerificationLogin = false;
                    loginTitle.setText("帐号密码登录");
                    pwdLayout.setVisibility(View.VISIBLE);
                    verificationCodeLayout.setVisibility(View.GONE);
                    switchModeButton.setText("使用验证码登录");
                } else {
                    isVerificationLogin = true;
                    loginTitle.setText("验证码登录");
                    pwdLayout.setVisibility(View.GONE);
                    verificationCodeLayout.setVisibility(View.VISIBLE);
                    switchModeButton.setText("使用帐号密码登录");
                }
            }
        });
    }

    /**
     * 验证输入的登录数据
     **/
    private boolean validateInput() {
        // Each mode checks the phone field and then its own secret field; whitespace-only input
        // counts as empty, and the first empty field shows its toast and stops the check.
        if (isVerificationLogin) {
            if (phoneEdit.getText().toString().trim().equals("")) {
                Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (verificationCodeEdit.getText().toString().trim().equals("")) {
                Toast.makeText(LoginActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (phoneEdit.getText().toString().trim().equals("")) {
                Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (passwordEdit.getText().toString().trim().equals("")) {
                Toast.makeText(LoginActivity.this, "密码格式不正确", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    private void requestSmsCode(String mobile) {
        // timeLimit "60" matches the 60-second countdown started when the request succeeds.
        JSONObject obj = new JSONObject();
        obj.put("mobile", mobile);
        obj.put("type", "patient");
        obj.put("timeLimit", "60");
        obj.put("deviceIp", GetIpv4.getIPAddress(this));
        obj.put("deviceId", DeviceInfo.getDeviceId(this));
        obj.put("url", "https://app.example/web/service?" + "module=STW&action=Netease&method=validateLogin");

        // The secret key argument is null here, where the post-login requests pass the stored key.
        ServiceServletProxy.getDefault().request("module=STW&action=Netease&method=validateLogin", obj, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject result = (JSONObject) object;
                // A null result silently makes the button clickable again.
                if (result == null) {
                    getVerificationCodeButton.setClickable(true);
                    return;
                }
                String processResult = result.getString("processResult");
                Log.e(TAG, "获取的数据" + JSON.toJSONString(result));
                // Only a processResult of exactly "true" starts the countdown; any other value,
                // including a missing one, re-enables the button and shows errorMessage if it is
                // non-empty.
                if (processResult != null && processResult.equals("true")) {
                    // 60000 ms in 1000 ms steps, so the label changes once per second for a
                    // minute.
                    smsCodeTimer = new SmsCodeTimer(60 * 1000, 1000);
                    smsCodeTimer.start();
                } else {
                    String errorMessage = result.getString("errorMessage");
                    getVerificationCodeButton.setClickable(true);
                    if (null != errorMessage && !errorMessage.equals("")) {
                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // For code 1508 the toast shows the part after the first colon, e.g. "x:wait"
                // shows "wait"; a message without a colon shows nothing, and any other code shows
                // the generic failure text.
                getVerificationCodeButton.setClickable(true);
                if ("1508".equals("" + e.getCode())) {
                    if (e.getMessage() != null) {
                        String[] strs = e.getMessage().split(":");
                        if (strs.length > 1) {
                            Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login() {
        // The raw, untrimmed text is used here, so a number with a leading space has 12 characters
        // and is rejected even though validateInput accepted it.
        mobilePhone = phoneEdit.getText().toString();
        validateCode = verificationCodeEdit.getText().toString();
        // Disabled before the checks; every early return below makes it clickable again.
        loginButton.setClickable(false);
        if (mobilePhone.length() != 11 || !isValidPhone(mobilePhone)) {
            Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
            return;
        }
        // The code must be exactly 4 characters, so "123" and "12345" are rejected; the characters
        // themselves are not checked.
        if (TextUtils.isEmpty(validateCode) || validateCode.length() != 4) {
            Toast.makeText(LoginActivity.this, "验证码格式不正确", Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
            return;
        }
        //验证网络是否连接
        if (NetUtils.isConnected(this)) {
            // Sends the phone, code and device details, with the latitude and longitude from
            // LocationUtils turned into strings.
            JSONObject obj = new JSONObject();

            obj.put("mobilePhone", mobilePhone);
            obj.put("validateCode", validateCode);
            obj.put("userTypeCode", "patient");
            obj.put("deviceId", DeviceInfo.getDeviceId(this));
            obj.put("deviceType", DeviceInfo.getDeviceType());
            obj.put("deviceName", DeviceInfo.getDeviceName());
            obj.put("osVersion", DeviceInfo.getSystemVersion());
            obj.put("positionLatitude", "" + LocationUtils.getLatitude());
            obj.put("positionLongitude", "" + LocationUtils.getLongitude());
            obj.put("osName", "Android");
            obj.put("deviceBrand", DeviceInfo.getDeviceBrand());
            ServiceServletProxy.getDefault().request("module=STW&action=System&method=msgLogin", obj, null, new ServiceServletProxy.Callback<Token>() {
                @Override
                public void success(Token object) {
                    Token token = (Token) object;
                    handleLoginToken(token);
                }

                // A null token ends the attempt quietly; a non-empty error message inside the
                // token is shown and also ends it before anything is stored.
                public void handleLoginToken(Token token) {
                    if (token == null) {
                        loginButton.setClickable(true);
                        return;
                    }

                    if (!TextUtils.isEmpty(token.getErrorMessage())) {
                        Toast.makeText(LoginActivity.this, "" + token.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        loginButton.setClickable(true);
                        return;
                    }

                    // Stored in preferences first because fetchPatientId, bindPatientId,
                    // fetchPatientInfo and fetchImInfo all read the token id, secret key and user
                    // id back from there.
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.Mobile, mobilePhone);
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.UserId, token.getUserId());
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.TokenId, token.getTokenId());
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.SecretKey, token.getSecretKey());
                    MyApplication.getLoginInfo().setUserId(token.getUserId());
                    MyApplication.getLoginInfo().setTokenId(token.getTokenId());
                    MyApplication.getLoginInfo().setSecretKey(token.getSecretKey());

                    // Both flags are reset to "false" on every successful login.
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.PeritonealDialysisLog, "false");
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.UrineVolumeIndication, "false");

                    //设置推送别名
                    JPushInterface.setAlias(LoginActivity.this, token.getUserId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.d("alias", "set alias result is" + i);
                        }
                    });

                    // Kept so loginNim can forward it once the IM login succeeds.
                    isFirstLogin = token.getIsFirstLogin();

                    // Despite its name, this variable holds the stored patient id. Without one,
                    // fetchPatientId resolves it and then calls fetchPatientInfo; with one,
                    // bindPatientId and fetchPatientInfo are both started without one waiting for
                    // the other.
                    String portraitUri = SharedPreferencesUtil.getInstance(LoginActivity.this).getString(Constants.PatientId, null);
                    if (TextUtils.isEmpty(portraitUri)) {
                        fetchPatientId();
                    } else {
                        bindPatientId(portraitUri);
                        fetchPatientInfo();
                    }
                }

                @Override
                public void error(SystemException e) {
                    // Every error re-enables the button; for codes 1005, 1500 and 2000 the text
                    // after the first colon is shown, and any other code shows no toast.
                    loginButton.setClickable(true);
                    com.evvinix.common.Log.error(this, e);
                    if ("1005".equals("" + e.getCode())) {
                        if (e.getMessage() != null) {
                            String[] strs = e.getMessage().split(":");
                            if (strs.length > 1) {
                                Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1500".equals("" + e.getCode())) {
                        if (e.getMessage() != null) {
                            String[] strs = e.getMessage().split(":");
                            if (strs.length > 1) {
                                Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("2000".equals("" + e.getCode())) {
                        if (e.getMessage() != null) {
                            String[] strs = e.getMessage().split(":");
                            if (strs.length > 1) {
                                Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, "请连接互联网", Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
        }
    }

    /**
     * 账号密码登录
     */
    public void loginWithPassword() {
        // As in login(), the raw text is read; here only the length of the phone number is
        // checked, not its pattern.
        mobilePhone = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();

        loginButton.setClickable(false);
        if (mobilePhone.length() != 11) {
            Toast.makeText(LoginActivity.this, "手机号输入不正确", Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
            return;
        }

        // The password rule itself is left to DeviceInfo.isRightLength.
        if (DeviceInfo.isRightLength(password) == false) {
            Toast.makeText(LoginActivity.this, "密码格式不正确", Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
            return;
        }

        // Example: phone 13800000000 with password abc hashes the string "13800000000|abc"; the
        // digest bytes become a hex string, and only that string is placed in the request.
        encryptedPassword = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(mobilePhone + "|" + password));

        //验证网络是否连接
        if (NetUtils.isConnected(this)) {
            // Same device fields as the SMS login, but carrying the hashed password in place of
            // the code.
            JSONObject obj = new JSONObject();
            obj.put("mobilePhone", mobilePhone);
            obj.put("password", encryptedPassword);
            obj.put("deviceId", DeviceInfo.getDeviceId(this));
            obj.put("deviceType", DeviceInfo.getDeviceType());
            obj.put("deviceName", DeviceInfo.getDeviceName());
            obj.put("userTypeCode", "patient");
            obj.put("osVersion", DeviceInfo.getSystemVersion());
            obj.put("positionLatitude", "" + LocationUtils.getLatitude());
            obj.put("positionLongitude", "" + LocationUtils.getLongitude());
            obj.put("osName", "Android");
            obj.put("deviceBrand", DeviceInfo.getDeviceBrand());
            ServiceServletProxy.getDefault().request("module=STW&action=System&method=login", obj, null, new ServiceServletProxy.Callback<Token>() {
                @Override
                public void success(Token object) {
                    Token token = (Token) object;
                    handleLoginToken(token);
                }

                // A null token ends the attempt quietly; otherwise the token is stored and the
                // chain continues exactly as in the SMS login.
                public void handleLoginToken(Token token) {
                    if (token == null) {
                        loginButton.setClickable(true);
                        return;
                    }
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.Mobile, mobilePhone);
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.UserId, token.getUserId());
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.TokenId, token.getTokenId());
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.SecretKey, token.getSecretKey());
                    MyApplication.getLoginInfo().setUserId(token.getUserId());
                    MyApplication.getLoginInfo().setTokenId(token.getTokenId());
                    MyApplication.getLoginInfo().setSecretKey(token.getSecretKey());
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.PeritonealDialysisLog, "false");
                    SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.UrineVolumeIndication, "false");

                    //设置推送别名
                    JPushInterface.setAlias(LoginActivity.this, token.getUserId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            Log.d("alias", "set alias result is" + i);
                        }
                    });

                    isFirstLogin = token.getIsFirstLogin();

                    // Same branching as in login(): this variable holds the patient id, and it
                    // decides between a fresh lookup and binding the saved id.
                    String portraitUri = SharedPreferencesUtil.getInstance(LoginActivity.this).getString(Constants.PatientId, null);
                    if (TextUtils.isEmpty(portraitUri)) {
                        fetchPatientId();
                    } else {
                        bindPatientId(portraitUri);
                        fetchPatientInfo();
                    }
                }

                @Override
                public void error(SystemException exception) {
                    // Codes 1005, 1500 and 2000 are handled as in the SMS login; code 1513 instead
                    // shows the last two colon-separated parts of the message.
                    loginButton.setClickable(true);
                    com.evvinix.common.Log.error(this, exception);
                    if ("1005".equals("" + exception.getCode())) {
                        if (exception.getMessage() != null) {
                            String[] strs = exception.getMessage().split(":");
                            if (strs.length > 1) {
                                Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1500".equals("" + exception.getCode())) {
                        if (exception.getMessage() != null) {
                            String[] strs = exception.getMessage().split(":");
                            if (strs.length > 1) {
                                Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("2000".equals("" + exception.getCode())) {
                        if (exception.getMessage() != null) {
                            String[] strs = exception.getMessage().split(":");
                            if (strs.length > 1) {
                                Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1513".equals("" + exception.getCode())) {
                        if (!TextUtils.isEmpty(exception.getMessage())) {
                            try {
                                // Example: "a:b:c" splits into three parts and shows "b:c"; a
                                // message without a colon gives one part, so the index -1 throws,
                                // the exception is caught and printed, and no toast appears.
                                String[] split = exception.getMessage().split(":");
                                Toast.makeText(LoginActivity.this, split[split.length - 2] + ":" + split[split.length - 1], Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, "请连接互联网", Toast.LENGTH_SHORT).show();
            loginButton.setClickable(true);
        }

    }

    /**
     * Asks the backend for the patient id of the stored user id; on success it saves the id in
     * preferences, in the login info and as the crash report user id, then continues with
     * fetchPatientInfo.
     */
    private void fetchPatientId() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        // The token id travels in the method path while the secret key is given to the proxy as a
        // separate argument.
        String methodPath = "module=STW&action=Patient&method=getPatientIdByUserId&token=" + tokenId;

        JSONObject obj = new JSONObject();
        obj.put("userId", userId);

        ServiceServletProxy.getDefault().request(methodPath, obj, secretKey, new ServiceServletProxy.Callback<UserIdgetPatientId>() {
            @Override
            public void success(UserIdgetPatientId object) {
                UserIdgetPatientId userIdgetPatientId = (UserIdgetPatientId) object;
                handlePatientId(userIdgetPatientId);
            }

            public void handlePatientId(UserIdgetPatientId userIdgetPatientId) {
                // A null response ends the chain here and lets the user try again.
                if (userIdgetPatientId == null) {
                    loginButton.setClickable(true);
                    return;
                }
                SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.PatientId, userIdgetPatientId.getPatientId());
                MyApplication.getLoginInfo().setPatientId(userIdgetPatientId.getPatientId());
                CrashReport.setUserId(userIdgetPatientId.getPatientId());
                // Called only after the patient id is stored, because fetchPatientInfo reads it
                // from preferences.
                fetchPatientInfo();
            }

            @Override
            public void error(SystemException exception) {
                loginButton.setClickable(true);
                com.evvinix.common.Log.error(this, exception);
                // Code 1005 shows the text after the first colon; any other code shows the
                // login_failed string.
                if ("1005".equals("" + exception.getCode())) {
                    if (exception.getMessage() != null) {
                        String[] strs = exception.getMessage().split(":");
                        if (strs.length > 1) {
                            Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 正则校验手机号是否合法
     *
     * @return
     */
    public static boolean isValidPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        } else {
            // matches() tests the whole string: a 1, then a digit from 3 to 9, then nine more
            // digits, so "13912345678" passes while "12912345678" and "1391234567" fail.
            return phoneNum.matches("[1][3-9]\\d{9}");
        }
    }

    /**
     * Sends the stored user id with the saved patient id; a response overwrites the stored patient
     * id with the returned one. It does not continue the chain, since its caller starts
     * fetchPatientInfo itself.
     */
    private void bindPatientId(String patientId) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String methodPath = "module=STW&action=Patient&method=getPatientIdByUserId1&token=" + tokenId;

        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(methodPath, obj, secretKey, new ServiceServletProxy.Callback<UserIdgetPatientId>() {
            @Override
            public void success(UserIdgetPatientId object) {
                UserIdgetPatientId userIdgetPatientId = (UserIdgetPatientId) object;
                handlePatientId(userIdgetPatientId);
            }

            public void handlePatientId(UserIdgetPatientId userIdgetPatientId) {
                if (userIdgetPatientId == null) {
                    loginButton.setClickable(true);
                    return;
                }
                SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.PatientId, userIdgetPatientId.getPatientId());
                MyApplication.getLoginInfo().setPatientId(userIdgetPatientId.getPatientId());
                CrashReport.setUserId(userIdgetPatientId.getPatientId());
            }

            @Override
            public void error(SystemException exception) {
                // Re-enables the button; only code 1005 produces a toast, showing the text after
                // the first colon.
                loginButton.setClickable(true);
                com.evvinix.common.Log.error(this, exception);
                if ("1005".equals("" + exception.getCode())) {
                    if (exception.getMessage() != null) {
                        String[] strs = exception.getMessage().split(":");
                        if (strs.length > 1) {
                            Toast.makeText(LoginActivity.this, strs[1], Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the future returned by the most recent NimUIKit.login call.
     */
    private AbortableFuture<LoginInfo> loginFuture;

    /**
     * Last step of the chain; on success it records the account, saves the IM credentials,
     * re-enables the button, applies the notification settings and then leaves this screen.
     */
    private void loginNim(final String account, final String token) {
        loginFuture = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i(TAG, "login success");
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);
                loginButton.setClickable(true);
                // 初始化消息提醒配置
                updateNotificationConfig();
                // With a payment order this screen just finishes: with shopStart it posts
                // SendTokenIdBean, otherwise it posts ReceiverSuccessBean only when healthSuccess
                // is non-empty; both branches write the FINDDOCTORLOGIN marker.
                if (payOrder != null) {
                    if (!TextUtils.isEmpty(shopStart)) {
                        SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.FINDDOCTORLOGIN, "findDoctorLogin");
                        EventBus.getDefault().post(new SendTokenIdBean(true));
                        finish();
                    } else {
                        finish();
                        if (!TextUtils.isEmpty(healthSuccess)) {
                            EventBus.getDefault().post(new ReceiverSuccessBean(true));
                        }
                        SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.FINDDOCTORLOGIN, "findDoctorLogin");
                    }
                } else {
                    //判断是否第一次进入程序(每个帐号登录下的第一次)
                    String isFirstWelcome = SharedPreferencesUtil.getInstance(context).getString(Constants.isFirstWelcome + mobilePhone, null);
                    // The key and the stored value are both isFirstWelcome plus the phone number,
                    // so after the first login of 13800000000 the stored value contains that
                    // number and later logins go straight to MainActivity; the first login writes
                    // the marker and shows FirstLoginWelcomeActivity.
                    if ((!TextUtils.isEmpty(isFirstWelcome)) && isFirstWelcome.contains(mobilePhone)) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        if (isFirstLogin != null) {
                            intent.putExtra("isFirstLogin", isFirstLogin);
                        }
                        // Clearing the task removes this screen and anything below it, so back
                        // from MainActivity does not return to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("screenFlag", screenFlag);
                        intent.putExtra(Constants.REGISTERSUCCESS, -1);
                        startActivity(intent);
                        finish();
                    } else {
                        SharedPreferencesUtil.getInstance(context).putString(Constants.isFirstWelcome + mobilePhone, Constants.isFirstWelcome + mobilePhone);
                        Intent intent = new Intent(LoginActivity.this, FirstLoginWelcomeActivity.class);
                        if (isFirstLogin != null) {
                            intent.putExtra("isFirstLogin", isFirstLogin);
                        }
                        intent.putExtra("screenFlag", screenFlag);
                        intent.putExtra("loginmain", "loginmain");
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                loginButton.setClickable(true);
                // Codes 302 and 404 show the login_failed string; any other code is shown in the
                // message, e.g. "登录失败 500".
                if (code == 302 || code == 404) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败 " + code, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception during the IM login shows a long toast and lets the user retry.
                loginButton.setClickable(true);
                Toast.makeText(LoginActivity.this, R.string.login_exception,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Saves the IM account and token through Preferences.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the saved notification toggle and status bar settings; when no status bar config is
     * saved, the DemoCache default is used and saved so later logins find it.
     */
    private void updateNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Fetches the IM account id and login token for the stored user id, saves the token, starts
     * loginNim and, if a HwPushToken is stored, passes it to HwSaveDeviceToken.
     */
    private void fetchImInfo() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String methodPath = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;

        JSONObject obj = new JSONObject();
        obj.put("userId", userId);

        ServiceServletProxy.getDefault().request(methodPath, obj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject result = (JSONObject) object;
                handleClientInfo(result);
            }

            public void handleClientInfo(JSONObject result) {
                // A null result ends the chain before the IM login and re-enables the button.
                if (result == null) {
                    loginButton.setClickable(true);
                    return;
                }
                String loginToken = result.getString("loginToken");
                String accid = result.getString("accid");

                SharedPreferencesUtil.getInstance(LoginActivity.this).putString(Constants.ImToken, loginToken);
                loginNim(accid, loginToken);
                // The push token upload is started right after loginNim is called, without waiting
                // for the IM result.
                String hwPushToken = SharedPreferencesUtil.getInstance(LoginActivity.this).getString(Constants.HwPushToken, null);
                if (!TextUtils.isEmpty(hwPushToken)) {
                    HwSaveDeviceToken.saveDeviceToken(hwPushToken, LoginActivity.this);
                }
            }

            @Override
            public void error(SystemException exception) {
                // Any error shows the generic login_failed string.
                loginButton.setClickable(true);
                com.evvinix.common.Log.error(this, exception);
                Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示被踢出对话框
     */
    private void showKickOutDialog() {
        // Shown only when the KICK_OUT extra is true; a logoutCode of "2" selects the
        // logouterror_content text, and any other value selects kickout_content.
        if (getIntent().getBooleanExtra("KICK_OUT", false)) {
            if ("2".equals(logoutCode)) {
                EasyAlertDialogHelper.showOneButtonDiolag(this, getString(R.string.kickout_notify), getString(R.string.logouterror_content),
                        getString(R.string.ok), true, null);
            } else {
                EasyAlertDialogHelper.showOneButtonDiolag(this, getString(R.string.kickout_notify), getString(R.string.kickout_content),
                        getString(R.string.ok), true, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With logout set, the first back press (repeat count 0) opens MainActivity with a slide
        // animation and consumes the event; repeated presses and other keys go to the default
        // handling.
        if (logout != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && event.getRepeatCount() == 0) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.switch_right_in, R.anim.switch_right_out);
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (smsCodeTimer != null) {
            smsCodeTimer.cancel();
        }
        // Undoes the registration made under the same TAG in onCreate.
        MyApplication.finishActivity(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops being visible.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; otherwise nothing happens.
        if (systemService.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // 隐藏软键盘
                systemService.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Loads the profile for the stored patient id and caches its fields in preferences; success, a
     * null result and an error all continue to fetchImInfo, so a missing profile never blocks the
     * IM login.
     */
    public void fetchPatientInfo() {
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);

        String methodPath = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;

        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        // An empty doctorUserId is sent with the patient id.
        obj.put("doctorUserId", "");

        ServiceServletProxy.getDefault().request(methodPath, obj, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient object) {
                Patient patient = (Patient) object;
                handlePatientInfo(patient);
            }

            public void handlePatientInfo(Patient patient) {
                if (patient == null) {
                    fetchImInfo();
                    return;
                }
                SharedPreferencesUtil.getInstance(context).putString("name", patient.getName());
                SharedPreferencesUtil.getInstance(context).putString("sexName", patient.getSexName());
                SharedPreferencesUtil.getInstance(context).putString("basic_birthday", patient.getDateOfBirth());
                SharedPreferencesUtil.getInstance(context).putString("cityName", patient.getCityName());
                SharedPreferencesUtil.getInstance(context).putString("portraitUri", patient.getPortraitUri());
                String memberPhone = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                // Also stored under "portraitUri" plus the saved phone number, e.g.
                // "portraitUri13800000000".
                SharedPreferencesUtil.getInstance(context).putString("portraitUri" + memberPhone, patient.getPortraitUri());
                SharedPreferencesUtil.getInstance(context).putString("provinceCode", patient.getProvinceCode());
                SharedPreferencesUtil.getInstance(context).putString("cityCode", patient.getCityCode());
                SharedPreferencesUtil.getInstance(context).putString("certNumber", patient.getCertNumber());
                SharedPreferencesUtil.getInstance(context).putString("certType", patient.getCertType());

                fetchImInfo();
            }

            @Override
            public void error(SystemException exception) {
                // Errors are only logged; no toast is shown and the chain still continues to the
                // IM step.
                com.evvinix.common.Log.error(this, exception);
                fetchImInfo();
            }
        });
    }

    /**
     * Countdown that drives the get-code button's label, colour and clickability; a new instance
     * is created for each accepted SMS request.
     */
    class SmsCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and selected and shows the whole seconds
            // left, e.g. 59500 ms remaining shows "59秒后可重新发送".
            getVerificationCodeButton.setClickable(false);
            getVerificationCodeButton.setSelected(true);
            getVerificationCodeButton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
            getVerificationCodeButton.setTextColor(getResources().getColor(R.color.text_color_666666));
        }

        @Override
        public void onFinish() {
            // At the end the label becomes "重新发送", and the button is made clickable again with its
            // highlight colour restored.
            getVerificationCodeButton.setText("重新发送");
            getVerificationCodeButton.setSelected(false);
            getVerificationCodeButton.setClickable(true);
            getVerificationCodeButton.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
        }
    }

}
