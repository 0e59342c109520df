/*
 * Shows and edits the signed-in patient's profile: name, sex, birthday, certificate type and
 * number, city, portrait and online state. onCreate first fills the views from SharedPreferences.
 * It then starts three ServiceServletProxy requests, for the profile, the real-name-auth flag and
 * the online state, and their callbacks overwrite views, fields and preferences. Sex and birthday
 * are edited here: the preference is written, then UpdatePatientUtil is called; the other fields
 * open separate activities, and onRestart reloads everything when this screen returns. The field
 * realNameAuthState locks name, sex, birthday and certificate editing once the server answers
 * "true". Leaving through the back icon or the Back key runs the same completeness checks, and
 * logout clears the session and opens LoginActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PatientInfoEmpyBean;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.entity.UserInfoData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.LogoutUtils;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.StringUtil;
import com.garveria.jsz.savepatient.util.UpdatePatientUtil;
import com.garveria.jsz.savepatient.view.CertTypeDialog;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SexDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks from both the sex dialog and the certificate-type dialog; Java picks the
 * OnItemClickListener overload by the dialog parameter's type.
 */
public class PatientInfoActivity extends AppCompatActivity implements
        CertTypeDialog.OnItemClickListener, SexDialog.OnItemClickListener {

    /**
     * Holds this activity, set in onCreate; the logout callback passes it to LogoutUtils.
     */
    private Context context;
    ImageView backIcon;
    RelativeLayout pageLayout;
    ImageView headIconView;
    TextView nameText;
    RelativeLayout nameLayout;
    TextView sexText;
    RelativeLayout sexLayout;
    TextView birthdayText;
    RelativeLayout birthdayLayout;
    TextView cityText;
    RelativeLayout cityLayout;
    RelativeLayout headIconLayout;
    RelativeLayout certTypeLayout;
    RelativeLayout certNumberLayout;
    Button logoutButton;
    TextView certTypeText;
    TextView certNumberText;

    /**
     * Rebuilt from scratch on every leave attempt; the order of the adds fixes the order of labels
     * in the "请录入" toast.
     */
    private List<PatientInfoEmpyBean> patientInfoList = new ArrayList<>();
    /**
     * Unmasked certificate number; the text view only shows the masked form, so this field is kept
     * separately by loadPatientInfo and setCertType.
     */
    private String certNumber = "";
    private QiutSelfDialog logoutDialog;
    /**
     * Trimmed birthday text captured when the picker opens, before it is split into year, month
     * and day.
     */
    private String birthdayValue;
    private RelativeLayout titleLayout;
    /**
     * A non-empty "new" extra puts the screen in first-time completion mode: required fields are
     * checked on leaving, and logout and portrait are hidden.
     */
    private String newPatientFlag;
    /**
     * Only null versus non-null is tested; any non-null "payorder" extra makes a complete
     * new-patient form close MainActivity and LoginActivity directly instead of asking the server.
     */
    private String payOrder;
    private CertTypeDialog certTypeDialog;
    /**
     * Null until loadPatientInfo answers; becomes an empty UserInfoData when the server returns
     * null, so the portrait click then passes no URI.
     */
    private UserInfoData patientInfo;
    /**
     * Starts as "false", so the fields stay editable until checkRealNameAuth returns; only the
     * exact string "true" locks them.
     */
    private String realNameAuthState = "false";
    /**
     * Used to parse a picked birthday back into a Date for the future-date check; its pattern
     * matches formatDate so the round trip succeeds.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String[] photoSourceItems = {"\u9009\u62e9\u672c\u5730\u56fe\u7247", "\u62cd\u7167"};
    /**
     * Kept in a field because the custom layout's confirm and cancel buttons must reach the picker
     * after it is built.
     */
    private com.bigkoo.pickerview.TimePickerView datePicker;
    private SexDialog sexDialog;

    private RelativeLayout onlineStateLayout;
    private ImageView onlineStateIcon;
    private TextView onlineStateText;
    private MyDialog onlineStateDialog;
    /**
     * "1" is online and "0" is offline; it stays null until loadOnlineState answers, and the
     * dialog treats any value but "0" as online.
     */
    private String onlineState;
    private TextView onlineText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);
        StatusBarUtils.setStatusBar(this);
        context = this;
        // initViews must run first, because initData and setListeners dereference the view fields
        // it fills.
        initViews();
        // Registered under the name "PatientInfoActivity"; onDestroy passes the same name to
        // MyApplication.finishActivity.
        MyApplication.addActivity(this, "PatientInfoActivity");
        initData();
        initLogoutDialog();
        setListeners();
    }

    private void initViews() {
        // The "payorder" extra is read once here; later code only checks whether it is null.
        payOrder = getIntent().getStringExtra("payorder");
        backIcon = (ImageView) findViewById(R.id.iv_top_back);
        pageLayout = findViewById(R.id.rl);
        headIconView = (ImageView) findViewById(R.id.headIcon);
        nameText = (TextView) findViewById(R.id.tv_Name);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        sexText = (TextView) findViewById(R.id.sex_TextView);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        birthdayText = (TextView) findViewById(R.id.dateOfBirth_TextView);
        certTypeText = (TextView) findViewById(R.id.document_type_tv);
        certNumberText = (TextView) findViewById(R.id.document_number_tv);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        cityText = (TextView) findViewById(R.id.city_TextView);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
        headIconLayout = (RelativeLayout) findViewById(R.id.rl_tou_xiang);
        certTypeLayout = (RelativeLayout) findViewById(R.id.document_type_rl);
        certNumberLayout = (RelativeLayout) findViewById(R.id.document_number_rl);
        headIconLayout = (RelativeLayout) findViewById(R.id.rl_tou_xiang);
        logoutButton = (Button) findViewById(R.id.bt_back_logoin);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        onlineStateLayout = (RelativeLayout) findViewById(R.id.rl_online_state);
        onlineStateText = (TextView) findViewById(R.id.tv_online_state);
        onlineStateIcon = (ImageView) findViewById(R.id.iv_online_state);
        //性别 Dialog
        sexDialog = new SexDialog(this, R.layout.dialog_sex, new int[]{
                R.id.maleRL, R.id.femaleRL});
        //证件类型 Dialog
        certTypeDialog = new CertTypeDialog(this, R.layout.dialog_certype, new int[]{
                R.id.id_rl, R.id.passport_rl, R.id.pass_check_rl, R.id.pass_check_tw_rl});
        // Both dialogs report item clicks back to this activity, which then writes the chosen
        // value.
        sexDialog.setListener(this);
        certTypeDialog.setListener(this);
    }

    private void initData() {
        newPatientFlag = getIntent().getStringExtra("new");
        // A null or empty flag means an existing patient: the title bar is hidden, and logout and
        // portrait editing are shown.
        if (newPatientFlag != null && !"".equals(newPatientFlag)) {
            titleLayout.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            headIconLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            headIconLayout.setVisibility(View.VISIBLE);
        }
        // Preferences give an immediate display, which loadPatientInfo overwrites when the server
        // answers; a missing "name" or "basic_birthday" passes null, so the view shows nothing.
        nameText.setText(SharedPreferencesUtil.getInstance(this).getString("name", null));
        sexText.setText(SharedPreferencesUtil.getInstance(this).getString("sexName", ""));
        birthdayText.setText(SharedPreferencesUtil.getInstance(this).getString("basic_birthday", null));
        String cityName = SharedPreferencesUtil.getInstance(this).getString("cityName", "");
        String certType = SharedPreferencesUtil.getInstance(this).getString("certType", "");
        String certNumber = SharedPreferencesUtil.getInstance(this).getString("certNumber", "");
        // Codes "1" to "4" map to the four certificate labels; any other value leaves certTypeText
        // as it was. loadPatientInfo uses the same mapping, and setCertType and the
        // certificate-number click use its reverse.
        if ("1".equals(certType)) {
            certTypeText.setText("身份证");
        } else if ("2".equals(certType)) {
            certTypeText.setText("护照");
        } else if ("3".equals(certType)) {
            certTypeText.setText("港澳通行证");
        } else if ("4".equals(certType)) {
            certTypeText.setText("台湾通行证");
        }
        if (!TextUtils.isEmpty(certNumber)) {
            // Only a masked form reaches the view; StringUtil.textToHide is called with 1 and 1,
            // and an empty stored number leaves the previous text in place.
            certNumberText.setText(StringUtil.textToHide(certNumber, 1, 1));
        }
        // With no stored city, the stored province name is shown instead; loadPatientInfo writes
        // "provinceName" for this fallback.
        if (!TextUtils.isEmpty(cityName)) {
            cityText.setText(cityName);
        } else {
            String provinceName = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("provinceName", "");
            cityText.setText(provinceName);
        }
        String portraitUri = SharedPreferencesUtil.getInstance(context).getString("portraitUri", null);
        // The portrait is loaded only when a URI was stored; otherwise the layout's default image
        // stays.
        if (portraitUri != null) {
            FileImageView.getFileCircleImageView(this, portraitUri,
                    R.drawable.icon_geren_list_touxiang, headIconView);
        }
        // Three independent requests; each callback writes its own fields and views, and none
        // depends on another's result.
        checkRealNameAuth();
        loadPatientInfo();
        loadOnlineState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListeners() {
        // 添加头像
        headIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult checks for the portrait result.
                Intent intent = new Intent(PatientInfoActivity.this, HeadIconActivity.class);
                // Before the profile has loaded, patientInfo is null, so HeadIconActivity starts
                // without a current portrait URI.
                if (patientInfo != null && patientInfo.getPortraitUri() != null) {
                    intent.putExtra("portraitUri", patientInfo.getPortraitUri());
                }
                startActivityForResult(intent, 100);

            }
        });
        //名字跳转
        nameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When real-name auth is confirmed, the click does nothing; otherwise the
                // displayed name is passed on for editing.
                if ("true".equals(realNameAuthState)) {
                    // 已实名认证，不能编辑
                } else {
                    Intent intent = new Intent(getApplicationContext(), UpdateNameActivity.class);
                    intent.putExtra("patientName", nameText.getText().toString());
                    startActivity(intent);
                }
            }
        });
        //性别跳转
        sexLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("true".equals(realNameAuthState)) {
                    // 已实名认证，不能编辑
                } else {
                    showSexDialog();
                }
            }
        });
        //返回
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same checks as the Back-key branch in onKeyDown; a change to either must be
                // copied to the other.
                if (newPatientFlag != null && !"".equals(newPatientFlag)) {
                    String name = nameText.getText().toString();
                    String sex = sexText.getText().toString();
                    String birthday = birthdayText.getText().toString();
                    String number = certNumberText.getText().toString();
                    String city = cityText.getText().toString();
                    // Cleared first so repeated presses don't pile up duplicate entries.
                    patientInfoList.clear();
                    patientInfoList.add(new PatientInfoEmpyBean("姓名", name));
                    patientInfoList.add(new PatientInfoEmpyBean("性别", sex));
                    patientInfoList.add(new PatientInfoEmpyBean("出生日期", birthday));
                    patientInfoList.add(new PatientInfoEmpyBean("证件编号", number));
                    patientInfoList.add(new PatientInfoEmpyBean("所在地区", city));
                    // Joins the labels of empty fields with "/". Example: name and city empty give
                    // "姓名/所在地区", so the toast reads "请录入姓名/所在地区" and the screen stays open.
                    String stringBuilder = "";
                    for (int i = 0; i < patientInfoList.size(); i++) {
                        String data = patientInfoList.get(i).getData();
                        String itemName = patientInfoList.get(i).getName();
                        // Only null or "" counts as missing. The certificate check reads the
                        // masked view text, so any shown number passes.
                        if (data == null || "".equals(data)) {
                            if (stringBuilder == null || "".equals(stringBuilder)) {
                                stringBuilder = itemName;
                            } else {
                                stringBuilder = stringBuilder + "/" + itemName;
                            }
                        }
                    }
                    if (stringBuilder != null && !"".equals(stringBuilder)) {
                        Toast.makeText(PatientInfoActivity.this, "请录入" + stringBuilder, Toast.LENGTH_SHORT).show();
                    } else {
                        // finish() only schedules closing, so the FINDDOCTORLOGIN preference
                        // written after it is still saved.
                        if (payOrder != null) {
                            MyApplication.finishActivity("MainActivity");
                            MyApplication.finishActivity("LoginActivity");
                            finish();
                            SharedPreferencesUtil.getInstance(PatientInfoActivity.this).putString(Constants.FINDDOCTORLOGIN, "findDoctorLogin");
                        } else {
                            // Without a pay order, the screen closes only after the server
                            // confirms real-name auth; see checkRealNameForPatient.
                            checkRealNameForPatient();
                        }
                    }
                } else {
                    // Existing patients may leave freely once a certificate number is shown; with
                    // none, a dialog asks them to confirm leaving with "离开" or stay with "取消".
                    final String number = certNumberText.getText().toString();
                    if (number != null && !"".equals(number)) {
                        finish();
                    } else {
                        // A new dialog is built on each press, with its own listeners bound to
                        // this instance.
                        final QiutSelfDialog dialog = new QiutSelfDialog(PatientInfoActivity.this);
                        dialog.isCenter(false);
                        dialog.setMessage("请输入证件号码");
                        dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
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
                }

            }
        });
        // 出生日期
        birthdayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("true".equals(realNameAuthState)) {
                    // 已实名认证，不能编辑
                } else {
                    showBirthdayPicker();
                }
            }
        });
        // 所在城市
        cityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is returned from ProvinceActivity directly; when this screen comes back,
                // onRestart reruns initData, which reloads the city.
                Intent intent = new Intent(PatientInfoActivity.this, ProvinceActivity.class);
                startActivity(intent);
            }
        });
        // 登出
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The selected state marks the button while the dialog is up; both dialog buttons
                // reset it.
                logoutButton.setSelected(true);
                logoutDialog.show();
                logoutDialog.setCancelable(false);

            }
        });

        // 证件类型
        certTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals(realNameAuthState)) {
                    // 已实名认证，不能编辑
                } else {
                    certTypeDialog.show();
                }
            }
        });

        // 证件号码
        certNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("true".equals(realNameAuthState)) {
                    // 已实名认证，不能编辑
                } else {
                    //跳转界面
                    Intent intent = new Intent(PatientInfoActivity.this, DocumentNumberActivity.class);
                    intent.putExtra("number", certNumberText.getText().toString());
                    String certType = certTypeText.getText().toString().trim();
                    if ("护照".equals(certType)) {
                        intent.putExtra("type", "2");
                    } else if ("港澳通行证".equals(certType)) {
                        intent.putExtra("type", "3");
                    } else if ("台湾通行证".equals(certType)) {
                        intent.putExtra("type", "4");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Each call builds a new dialog, so after onRestart the field points at a fresh instance with
     * fresh listeners.
     */
    private void initLogoutDialog() {
        logoutDialog = new QiutSelfDialog(this);
        logoutDialog.setCancelable(false);
        logoutDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                logoutButton.setSelected(false);
                // The dialog is not dismissed here; logoutAndExit dismisses it on success or on
                // the "1102" error.
                logout();

            }
        });
        logoutDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                logoutButton.setSelected(false);
                logoutDialog.dismiss();
            }
        });
    }

    private void logout() {
        // The token goes both into the action's query string and into the "tokenId" parameter; the
        // secret key is passed to the proxy with the request.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String method = "logout";
        final String logoutAction = "module=STW&action=System&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("tokenId", tokenId);
        ServiceServletProxy.getDefault().request(logoutAction, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult data) {
                SendResult response = (SendResult) data;
                // A null response or a result other than "true" is only logged; the code below
                // still signs out locally in every success case.
                if (response == null || response.getProcessResult() == null) {
                    Log.e("PatientInfoActivity", "response is null.");
                } else {
                    if (!"true".equals(response.getProcessResult())) {
                        Log.e("PatientInfoActivity", response.getErrorMessage());
                    }
                }
                // 不论成功与否都直接退出
                Toast.makeText(getApplicationContext(), "退出登录成功！", Toast.LENGTH_SHORT).show();
                logoutAndExit();
            }

            @Override
            public void error(SystemException e) {
                Log.e("PatientInfoActivity", e.toString());
                // getCode() is turned into a string before comparing, so the check works whatever
                // numeric type it returns. Other errors leave the user signed in with the logout
                // dialog still open.
                if ("1102".equals("" + e.getCode())) {// 在其它设备登录
                    Toast.makeText(getApplicationContext(), "您的帐号已在其它设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
                    logoutAndExit();
                }
                // Checked separately from the "1102" case, so both toasts can appear for one
                // error.
                if (!(NetUtils.isConnected(PatientInfoActivity.this))) {
                    Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Order: MainActivity is finished, the local session is cleared by LogoutUtils,
            // LoginActivity opens with the "logout" extra, then the dialog is dismissed and this
            // screen finishes.
            private void logoutAndExit() {
                Log.d("PatientInfoActivity", "logout");
                MyApplication.finishActivity("MainActivity");
                LogoutUtils.onLogout(context);
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("logout", "logout");
                startActivity(intent);
                // Dismissal is wrapped so a failure here can't stop finish() below.
                try {
                    logoutDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /* 选择性别 */
    private void showSexDialog() {
        sexDialog.show();
        // The check marks follow the current text. A value that is neither "男" nor "女" leaves both
        // marks as they were last set.
        ImageView maleImage = (ImageView) sexDialog.findViewById(R.id.maleImageView);
        ImageView femaleImage = (ImageView) sexDialog.findViewById(R.id.femaleImageView);
        if (sexText.getText().toString().equals("男")) {
            maleImage.setVisibility(View.VISIBLE);
            femaleImage.setVisibility(View.GONE);
        } else if (sexText.getText().toString().equals("女")) {
            maleImage.setVisibility(View.GONE);
            femaleImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, so any other result code is handled. An empty or missing
        // "headiconformat" resets the portrait background to the default icon.
        if (resultCode != 0) {
            if (requestCode == 100) {
                if (data != null) {
                    String portraitUri = data.getStringExtra("headiconformat");
                    data.getStringExtra("portraitUri");
                    if (portraitUri == null || portraitUri.equals("")) {
                        headIconView.setBackgroundResource(R.mipmap.icon_geren_list_touxiang);
                    }
                }

            }
        }
    }

    // 选择出生日期
    public void showBirthdayPicker() {
        birthdayValue = birthdayText.getText().toString().trim();
        // Example: "1990-05-12" splits into 1990, 5 and 12, and the Calendar gets year 1990, month
        // index 4 (months start at 0) and day 12. Non-numeric parts leave today's date.
        String[] sps = birthdayValue.split("-");
        Calendar calendar = Calendar.getInstance();
        // 未填写或格式不对时使用当天日期
        if (sps.length == 3) {
            try {
                int mYear = Integer.parseInt(sps[0]);
                int mMonth = Integer.parseInt(sps[1]) - 1;
                int mDay = Integer.parseInt(sps[2]);
                calendar.set(mYear, mMonth, mDay);
            } catch (NumberFormatException ignored) {
            }
        }
        // The picker shows looping year, month and day wheels with the labels below, starts at the
        // computed calendar, and uses a custom layout for its title and buttons.
        datePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // Formatting and then parsing drops the time of day, so today's date
                    // (midnight) passes the check and tomorrow's fails.
                    String birthday = formatDate(date);
                    long currentTimeMillis = System.currentTimeMillis();
                    if (dateFormat.parse(birthday).getTime() > currentTimeMillis) {
                        Toast.makeText(PatientInfoActivity.this, "超过当天日期，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When offline, nothing is saved and the shown birthday stays unchanged.
                    if (NetUtils.isConnected(PatientInfoActivity.this)) {
                        birthdayText.setText(birthday);
                        // The preference is written before UpdatePatientUtil.doUpdatePatientInfo
                        // runs, and the view is updated at the same time.
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("basic_birthday", birthday);
                        UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                        BehavioralRecordUtil.doforwardFriends(PatientInfoActivity.this, "02010108");
                    } else {
                        Toast.makeText(PatientInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception pe) {
                }
            }
        }).isCyclic(true).isCenterLabel(true).setLabel("年 ", "月 ", "日  ", "", "", "").setDate(calendar)
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    // Replaces the picker's built-in buttons: confirm calls returnData, which
                    // sends the current wheel date to onTimeSelect above, and cancel just closes
                    // the picker.
                    @Override
                    public void customLayout(View view) {
                        TextView adjectTimeTitle = (TextView) view.findViewById(R.id.tv_pop_title);
                        adjectTimeTitle.setText("出生日期");

                        final TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView ensure = (TextView) view.findViewById(R.id.tv_ensure);
                        ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker.returnData(ensure);
                            }
                        });
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker.dismiss();
                            }
                        });
                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        datePicker.show();
    }

    /* 弹出框 点击事件 */
    @Override
    public void OnItemClickListener(SexDialog dialog, View view) {
        // Ids not listed here fall to default and leave the dialog open.
        switch (view.getId()) {
            case R.id.maleRL: //男
                if (NetUtils.isConnected(this)) {
                    // Male is stored as sexCode "1" and female as "2", along with the label in
                    // "sexName"; the text view then reads the label back from preferences.
                    SharedPreferencesUtil.getInstance(this).putString("sexCode", "1");
                    SharedPreferencesUtil.getInstance(this).getString("sexCode", null);
                    SharedPreferencesUtil.getInstance(this).putString("sexName", "男");
                    sexText.setText(SharedPreferencesUtil.getInstance(this).getString("sexName", null));
                    UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                    BehavioralRecordUtil.doforwardFriends(this, "02010106");
                } else {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the network was available; when offline,
                // nothing is written.
                sexDialog.dismiss();
                break;

            case R.id.femaleRL://女
                if (NetUtils.isConnected(this)) {
                    SharedPreferencesUtil.getInstance(this).putString("sexCode", "2");
                    SharedPreferencesUtil.getInstance(this).getString("sexCode", null);
                    SharedPreferencesUtil.getInstance(this).putString("sexName", "女");
                    sexText.setText(SharedPreferencesUtil.getInstance(this).getString("sexName", null));
                    UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                    BehavioralRecordUtil.doforwardFriends(this, "02010106");
                } else {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
                sexDialog.dismiss();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rerunning initData reloads preferences and repeats the three server requests, so values
        // changed while another screen was on top show up. The logout dialog and all click
        // listeners are rebuilt too.
        initData();
        initLogoutDialog();
        setListeners();
    }

    // 获取患者信息
    private void loadPatientInfo() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(
                Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(
                Constants.PatientId, null);
        Log.d("PatientInfoActivity", "uploadUserPortrait: ");
        // Asks the Patient module for the profile of the stored patientId; doctorUserId is sent
        // empty.
        final String action = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", "");
        Log.d("PatientInfoActivity", "getInfo: 上传参数:" + JSON.toJSONString(params));
        ServiceServletProxy.getDefault().request(action, params, secretKey,
                new ServiceServletProxy.Callback<UserInfoData>() {

                    @Override
                    public void success(UserInfoData data) {
                        applyPatientInfo((UserInfoData) data);
                    }

                    private void applyPatientInfo(UserInfoData response) {
                        // With a null response, the views keep their preference values and
                        // patientInfo becomes an empty object.
                        if (response == null) {
                            patientInfo = new UserInfoData();
                            return;
                        }
                        patientInfo = response;
                        nameText.setText(response.getName());
                        SharedPreferencesUtil.getInstance(PatientInfoActivity.this).putString("name", response.getName());
                        sexText.setText(response.getSexName());
                        // Without a city, the province name is shown and only provinceCode is
                        // stored; with a city, both provinceCode and cityCode are stored.
                        if (response.getCityName() == null || "".equals(response.getCityName())) {
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putString("provinceCode", response.getProvinceCode());
                            cityText.setText(response.getProvinceName());
                        } else {
                            Log.e("PatientInfoActivity", "获取到城市" + response.getCityName());
                            cityText.setText(response.getCityName());
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putString("provinceCode", response.getProvinceCode());
                            SharedPreferencesUtil.getInstance(getApplicationContext()).putString("cityCode", response.getCityCode());
                        }
                        // Certificate number, type and province name are saved for the next
                        // initData and for setCertType; an empty server number still overwrites
                        // the stored one.
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("certNumber", response.getCertNumber());
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("certType", response.getCertType());
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("provinceName", response.getProvinceName());
                        String certType = response.getCertType();
                        Log.e("PatientInfoActivity", "获取到类型" + response.getCertType());
                        // An unknown type code leaves the label from preferences in place.
                        if ("1".equals(certType)) {
                            certTypeText.setText("身份证");
                        } else if ("2".equals(certType)) {
                            certTypeText.setText("护照");
                        } else if ("3".equals(certType)) {
                            certTypeText.setText("港澳通行证");
                        } else if ("4".equals(certType)) {
                            certTypeText.setText("台湾通行证");
                        }
                        // An empty server number leaves the shown masked text and the certNumber
                        // field unchanged.
                        if (!TextUtils.isEmpty(response.getCertNumber())) {
                            certNumber = response.getCertNumber();
                            certNumberText.setText(StringUtil.textToHide(response.getCertNumber(), 1, 1));
                        }
                        // Birthday and portrait are shown from the response but are not written to
                        // preferences here.
                        birthdayText.setText(response.getDateOfBirth());
                        FileImageView.getFileCircleImageView(PatientInfoActivity.this,
                                response.getPortraitUri(), R.drawable.icon_geren_list_touxiang, headIconView);

                    }

                    @Override
                    public void error(SystemException e) {
                        // Errors are only logged; the screen keeps the values read from
                        // preferences.
                        com.evvinix.common.Log.error(this, e);
                    }


                });
    }

    //校验是否实名认证
    private void checkRealNameAuth() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(
                Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(
                Constants.PatientId, null);
        // The result of this request decides whether the profile fields can be edited.
        String action = "module=STW&action=User&method=isRealNameAuth&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(action, params, secretKey,
                new ServiceServletProxy.Callback() {

                    @Override
                    public void success(Object data) {
                        applyRealNameAuth((JSONObject) data);
                    }

                    private void applyRealNameAuth(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        //获取实名认证标识
                        String result = response.getString("processResult");
                        // Any string is accepted, including null when "processResult" is missing;
                        // only "true" locks editing.
                        realNameAuthState = result;
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }

                });
    }

    //证件类型 回调
    @Override
    public void OnItemClickListener(CertTypeDialog dialog, View view) {
        // Every option makes the same BehavioralRecordUtil call and then applies its label; an
        // unlisted id leaves the dialog open.
        switch (view.getId()) {
            case R.id.id_rl:   //身份证
                BehavioralRecordUtil.doforwardFriends(this, "02010109");
                setCertType("身份证");
                certTypeDialog.dismiss();
                break;

            case R.id.passport_rl: //护照
                BehavioralRecordUtil.doforwardFriends(this, "02010109");
                setCertType("护照");
                certTypeDialog.dismiss();
                break;

            case R.id.pass_check_rl://港澳通行证
                BehavioralRecordUtil.doforwardFriends(this, "02010109");
                setCertType("港澳通行证");
                certTypeDialog.dismiss();
                break;

            case R.id.pass_check_tw_rl://通行证台湾
                BehavioralRecordUtil.doforwardFriends(this, "02010109");
                setCertType("台湾通行证");
                certTypeDialog.dismiss();
                break;
        }
    }

    /**
     * Compares the chosen label with the type saved in preferences. If they match, the saved
     * number is shown again; otherwise the number is cleared. Example: saved type "1" with a
     * number, choosing 护照 clears it, and choosing 身份证 again restores it. A missing saved type maps
     * to 台湾通行证. The change is local only and is not saved.
     */
    private void setCertType(String changeType) {
        String certTypeta = certTypeText.getText().toString();
        String sp_type = SharedPreferencesUtil.getInstance(this).getString("certNumber", null);
        String xianqian_type = SharedPreferencesUtil.getInstance(this).getString("certType", null);
        String typegetString = "";
        if ("1".equals(xianqian_type)) {
            typegetString = "身份证";
        } else if ("2".equals(xianqian_type)) {
            typegetString = "护照";
        } else if ("3".equals(xianqian_type)) {
            typegetString = "港澳通行证";
        } else {
            typegetString = "台湾通行证";
        }
        if (typegetString.equals(changeType)) {
            certNumberText.setText(StringUtil.textToHide(sp_type, 1, 1));
            certNumber = sp_type;
        } else {
            certNumberText.setText(null);
            certNumber = "";
        }
        certTypeText.setText(changeType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press-down of Back is handled; key-up and all other keys go to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (newPatientFlag != null && !"".equals(newPatientFlag)) {
                String name = nameText.getText().toString();
                String sex = sexText.getText().toString();
                String birthday = birthdayText.getText().toString();
                String number = certNumberText.getText().toString();
                String city = cityText.getText().toString();
                patientInfoList.clear();
                patientInfoList.add(new PatientInfoEmpyBean("姓名", name));
                patientInfoList.add(new PatientInfoEmpyBean("性别", sex));
                patientInfoList.add(new PatientInfoEmpyBean("出生日期", birthday));
                patientInfoList.add(new PatientInfoEmpyBean("证件编号", number));
                patientInfoList.add(new PatientInfoEmpyBean("所在地区", city));
                String stringBuilder = "";
                for (int i = 0; i < patientInfoList.size(); i++) {
                    String data = patientInfoList.get(i).getData();
                    String itemName = patientInfoList.get(i).getName();
                    if (data == null || "".equals(data)) {
                        if (stringBuilder == null || "".equals(stringBuilder)) {
                            stringBuilder = itemName;
                        } else {
                            stringBuilder = stringBuilder + "/" + itemName;
                        }
                    }
                }
                if (stringBuilder != null && !"".equals(stringBuilder)) {
                    Toast.makeText(PatientInfoActivity.this, "请录入" + stringBuilder, Toast.LENGTH_SHORT).show();
                    // Returning true keeps the screen open so the user can fill in the listed
                    // fields.
                    return true;
                } else {
                    if (payOrder != null) {
                        MyApplication.finishActivity("MainActivity");
                        MyApplication.finishActivity("LoginActivity");
                        finish();
                        SharedPreferencesUtil.getInstance(this).putString(Constants.FINDDOCTORLOGIN, "findDoctorLogin");
                    } else {
                        checkRealNameForPatient();
                    }
                    // Consumed in both paths; closing happens through finish() or
                    // checkRealNameForPatient, not through the default Back behaviour.
                    return true;
                }
            } else {
                final String number = certNumberText.getText().toString();
                if (number != null && !"".equals(number)) {
                    finish();
                } else {
                    final QiutSelfDialog dialog = new QiutSelfDialog(PatientInfoActivity.this);
                    dialog.isCenter(false);
                    dialog.setMessage("请输入证件号码");
                    dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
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
                // Consumed here too, so only finish() above or the dialog's 离开 closes the screen.
                return true;
            }
        }
        // Other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether this patient has passed real-name auth. A "processResult" of exactly "false"
     * shows a toast; any other value, including a missing one, finishes the screen. A null
     * response or an error keeps the screen open.
     */
    public void checkRealNameForPatient() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String action = "module=STW&action=User&method=judgeRealNameAuthForPatient&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(action, params, secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object data) {
                        JSONObject respons = (JSONObject) data;
                        if (respons == null) {
                            return;
                        }
                        if (("false").equals(respons.getString("processResult"))) {
                            Toast.makeText(PatientInfoActivity.this, "请先完成实名认证！", Toast.LENGTH_SHORT).show();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same name that onCreate passed to MyApplication.addActivity.
        MyApplication.finishActivity("PatientInfoActivity");
    }

    /*修改在线状态*/
    public void showOnlineStateDialog() {
        // Any earlier dialog is dismissed and replaced, so repeated taps don't stack dialogs.
        if (onlineStateDialog != null) {
            onlineStateDialog.dismiss();
            onlineStateDialog = null;
        }
        // A bottom-aligned dialog with two clickable rows, online and offline.
        onlineStateDialog = new MyDialog(this, R.layout.dialag_online_state, new int[]{
                R.id.rl_online, R.id.rl_offline}, Gravity.BOTTOM);
        onlineStateDialog.show();
        onlineStateDialog.setCanceledOnTouchOutside(true);
        RelativeLayout onlineRelativeLayout = (RelativeLayout) onlineStateDialog.findViewById(R.id.rl_online);
        RelativeLayout offlineRelativeLayout = (RelativeLayout) onlineStateDialog.findViewById(R.id.rl_offline);
        onlineText = (TextView) onlineStateDialog.findViewById(R.id.tv_online);
        TextView offlineText = (TextView) onlineStateDialog.findViewById(R.id.tv_offline);
        // 1为在线  0为离线
        if ("0".equals(onlineState)) {
            onlineText.setTextColor(getResources().getColor(R.color.text_color_222222));
            offlineText.setTextColor(getResources().getColor(R.color.text_color_4ab9ff));
        } else {
            onlineText.setTextColor(getResources().getColor(R.color.text_color_4ab9ff));
            offlineText.setTextColor(getResources().getColor(R.color.text_color_222222));
        }
        //在线
        onlineRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineStateIcon.setImageResource(R.drawable.icon_zx);
                onlineStateText.setText("在线");
                onlineStateDialog.dismiss();
                // The icon, text and onlineState change locally before the server's answer. Once
                // the request completes, the stored state is read back from the server.
                updateOnlineState("在线");
                onlineState = "1";
            }
        });
        //离线
        offlineRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the text before the icon and the icon after the request, so the result on
                // screen matches the online branch.
                onlineStateText.setText("离线");
                onlineStateDialog.dismiss();
                updateOnlineState("离线");
                onlineState = "0";
                onlineStateIcon.setImageResource(R.drawable.icon_lx);
            }
        });
    }

    /*查询在线状态*/
    public void loadOnlineState() {
        // Reads the user's online state from the server and sets both the icon and the text.
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject requestParams = new JSONObject();
        requestParams.put("userId", userId);
        String method = "&method=getUserOnlineState&token=";
        // The action is built in pieces; the token is still the last query value.
        String action = "module=STW&action=HealthyPopulationIndex" + method + tokenId;
        ServiceServletProxy.getDefault().request(action, requestParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                applyOnlineState((JSONObject) data);
            }

            private void applyOnlineState(JSONObject response) {
                if (response == null) {
                    return;
                }
                onlineState = response.getString("onlineState");
                // 1为在线 0为离线
                try {
                    // Only "1" shows online; any other value, including null, shows offline. The
                    // catch falls back to showing online.
                    if ("1".equals(onlineState)) {
                        onlineStateText.setText("在线");
                        onlineStateIcon.setImageResource(R.drawable.icon_zx);
                    } else {
                        onlineStateText.setText("离线");
                        onlineStateIcon.setImageResource(R.drawable.icon_lx);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onlineStateText.setText("在线");
                    onlineStateIcon.setImageResource(R.drawable.icon_zx);
                }
                // The row becomes clickable only after a non-null answer, so taps before the first
                // load or after a failed one do nothing. Each load sets the listener again.
                onlineStateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOnlineStateDialog();
                    }
                });
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /*修改在线状态*/
    public void updateOnlineState(String str) {
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject requestParams = new JSONObject();
        requestParams.put("userId", userId);
        // 1为在线 0为离线
        if ("在线".equals(str)) {
            requestParams.put("state", "1");
        } else {
            requestParams.put("state", "0");
        }
        String action = "module=STW&action=DoctorPatient&method=updateOnlineState&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, requestParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The state is reloaded after both success and error, so the row ends up showing
                // what the server holds.
                loadOnlineState();
                handleUpdateResult((com.alibaba.fastjson.JSONArray) data);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                loadOnlineState();
            }

            public void handleUpdateResult(com.alibaba.fastjson.JSONArray result) {
                if (result == null) {
                    return;
                }
            }
        });
    }

    //格式化日期
    private String formatDate(Date date) {
        // Uses the same pattern as the dateFormat field, so its output parses back in the birthday
        // check.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

}
