/*
 * Collects a phone number and a patient name, validates them and sends a care application to the
 * server. onCreate inflates the layout, runs ButterKnife injection to fill the annotated fields
 * and sets the title bar. The click handler checks the send button's input in a fixed order, and
 * only input that passes every check reaches submitApplication. That method reads the stored
 * patient id, user id, secret key and token, posts the request through ServiceServletProxy, and
 * closes the screen once the server reports success.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*输入手机号申请
* */

public class AddphoneActivity extends AppCompatActivity {


    @InjectView(R.id.phone_tv)
    TextView phoneTv;
    @InjectView(R.id.phone_et)
    EditText phoneEt;
    @InjectView(R.id.codename)
    RelativeLayout codename;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.send_bt)
    Button sendBt;
    @InjectView(R.id.activity_addphone)
    LinearLayout activityAddphone;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_addphone, null);
        setContentView(inflate);
        StatusBarUtils.setStatusBar(this);
        // Injection must follow setContentView, because the injector finds views in the inflated
        // content; run earlier, the required-view lookups would find nothing.
        ButterKnife.inject(this);
        context=this;
        initTitleBar();
    }

    private void initTitleBar() {
        tvTitleBarRight.setVisibility(View.GONE);
        tvTitleBarText.setText("输入手机号申请");
    }

    @OnClick({R.id.send_bt, R.id.iv_title_bar_left,R.id.name_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.name_tv:
                break;
            case R.id.send_bt:
                String phone = phoneEt.getText().toString();
                String name = etName.getText().toString();
                // The stored account mobile, used below to reject an application to the user's own
                // number; it is null if it was never saved, and the isEmpty check covers that.
                String mobile = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, null);
                // The checks run in order and only the first one that fails shows its toast: empty
                // phone, empty name, phone shorter than 11 characters, name length outside 2 to 6,
                // phone equal to the stored mobile, then non-Chinese characters. For example, a
                // 10-digit phone with a valid name stops at the length check.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "患者姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if(phone.length()<11){
                    Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else if(name.length()<2 || name.length()>6){
                    Toast.makeText(this, "您输入的姓名格式有错误，请重新输入。", Toast.LENGTH_SHORT).show();
                } else if(!TextUtils.isEmpty(mobile) && mobile.equals(phone)){
                    Toast.makeText(context, "不能输入本人账号", Toast.LENGTH_SHORT).show();
                }else {
                    // Only a non-empty name of 2 to 6 characters reaches this point, so
                    // isChineseName never sees an empty string here, even though its pattern would
                    // accept one.
                    boolean matched = isChineseName(name);
                    if(matched){
                        submitApplication(phone, name);
                    }else{
                        Toast.makeText(this, "您输入的姓名格式有错误，请重新输入。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /*
    * 提交申请
    * */
    public void submitApplication(String phone, String name){
        String patientId = SharedPreferencesUtil.getInstance(this).getString(
                Constants.PatientId, null);
        String doctorId = SharedPreferencesUtil.getInstance(this).getString(
                Constants.UserId, null);
        String privateKey = SharedPreferencesUtil.getInstance(this).getString(
                Constants.SecretKey, null);
         String service = "module=STW&action=CareApplication&method=addCareApplication&token=";
        String token = SharedPreferencesUtil.getInstance(this).getString(
                Constants.TokenId, null);

        // The token travels in the service query string rather than in params.
        service += token;
        JSONObject params = new JSONObject();
        params.put("sendPatientId", patientId);
        // 申请人
        params.put("applicantId", doctorId);
        params.put("notes", name);
        params.put("mobilePhone", phone);
        // The JSON params and the stored secret key go to the proxy together, and the callback is
        // typed to receive a SendResult.
        ServiceServletProxy.getDefault().request(
                service,
                params,
                privateKey,
                new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult obj) {
                        handleResult((SendResult) obj);
                    }

                    private void handleResult(SendResult result) {
                        // A null result shows the same failure toast as a request error.
                        if (result == null) {
                            Toast.makeText(AddphoneActivity.this, "申请失败",
                                    Toast.LENGTH_LONG).show();
                        } else {

                            // Only the exact string "true" counts as success and closes the
                            // screen. Any other value keeps the screen open and shows the server's
                            // error message only when one is present.
                            if ("true".equals(result.getProcessResult())) {
                                finish();
                            } else {
                                if (result.getErrorMessage() != null) {
                                    Toast.makeText(AddphoneActivity.this,
                                            result.getErrorMessage(),
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        // Request errors are logged and the user sees a failure toast.
                        Log.error(this, ex);
                        Toast.makeText(AddphoneActivity.this, "申请失败",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }


    /*判断是否全部为汉字
    *  */
    public static boolean isChineseName(String name){
        String regex = "^[\\u4e00-\\u9fa5]*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }
}
