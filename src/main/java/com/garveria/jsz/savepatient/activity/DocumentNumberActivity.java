/*
 * Lets the patient edit a certificate number and send it to the server. initViews reads the
 * current number and certificate type from the intent. When the type is "1", it replaces the
 * system keyboard with a CustomKeyboard bound to the edit field. Tapping save runs onClick, which
 * checks the trimmed text against a rule chosen by type, then calls submitCertInfo or shows a
 * prompt. submitCertInfo disables the save button and posts the update through
 * ServiceServletProxy; each callback path turns the button back on, and on success the returned
 * values go to SharedPreferencesUtil and the screen closes.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.keyboardview.CustomKeyboard;
import com.garveria.jsz.savepatient.view.keyboardview.MyKeyboardView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.lang.reflect.Method;

public class DocumentNumberActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView backIcon;
    EditText numberEdit;
    TextView saveButton;
    TextView titleView;
    /**
     * Created only when type is "1" and null for other types; only that branch registers the touch
     * listener that uses it.
     */
    CustomKeyboard keyboard;
    /**
     * Both come from intent extras. number pre-fills the edit field; type picks the validation
     * rule in onClick and is sent unchanged as certType.
     */
    private String number,type;
    /**
     * Holds the latest invalid-number dialog so its button listener can dismiss it.
     */
    SaveDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_number);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    private void initViews() {
        number = getIntent().getStringExtra("number");
        type = getIntent().getStringExtra("type");
        numberEdit = (EditText) findViewById(R.id.et_name);
        saveButton = (TextView) findViewById(R.id.tv_save);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.udpdate_tv);
        numberEdit.setText(number);
        titleView.setText("证件编号");
        saveButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // Only type "1" gets the exact 18-character check and the in-app keyboard, and the dialog
        // for a wrong length speaks of an ID card number.
        if ("1".equals(type)){
            // On API level 10 and below, clearing the input type keeps the system keyboard away.
            // Newer levels keep the text input type and suppress the keyboard in the else branch
            // instead.
            if (Build.VERSION.SDK_INT <= 10) {
                numberEdit.setInputType(InputType.TYPE_NULL);
            } else {
                // Keeps the system keyboard hidden when the window opens, so it does not cover the
                // custom keyboard shown below.
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus;
                    // Looks up setShowSoftInputOnFocus by reflection and calls it with false, so
                    // focusing the field does not raise the system keyboard. If the lookup or call
                    // throws, the trace is printed and setup continues.
                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(numberEdit, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MyKeyboardView  customKeyboardView = (MyKeyboardView) findViewById(R.id.customKeyboard);
            keyboard = new CustomKeyboard(this, customKeyboardView, numberEdit);
            // Shown at once, so the user can type without tapping the field first.
            keyboard.showKeyboard();
            numberEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    keyboard.showKeyboard();
                    // Returning false lets the EditText still handle the touch, so the cursor
                    // moves to the tapped spot while the custom keyboard reappears.
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // This local shadows the field. Trimming means leading or trailing spaces do not
                // count toward the length checks.
                String number = numberEdit.getText().toString().trim();
                if ("1".equals(type)){
                    // Only the length is checked, not the content: a 17- or 19-character entry
                    // opens the dialog, and any 18 characters are submitted.
                    if (number.length() == 18){
                        submitCertInfo(DocumentNumberActivity.this, number, type);//更新证件号码
                    } else {
                        showInvalidNumberDialog();
                    }
                } else {
                    // Other types need non-empty text of at most 20 characters; 21 characters
                    // gives a toast and sends nothing. Only this branch records the two behaviour
                    // codes before submitting.
                    if (number != null && !"".equals(number)){
                        if (number.length()>20){
                            Toast.makeText(DocumentNumberActivity.this,"不能超过20个字符",Toast.LENGTH_SHORT).show();
                        }else {
                            BehavioralRecordUtil.doforwardFriends(DocumentNumberActivity.this, "02010110");
                            BehavioralRecordUtil.doforwardFriends(DocumentNumberActivity.this, "02010112");
                            submitCertInfo(DocumentNumberActivity.this, number, type);//更新证件号码
                        }
                    } else {
                        Toast.makeText(DocumentNumberActivity.this,"输入不能为空",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Making the button unclickable first stops repeat taps from sending a second request while
     * one is pending. The token, secret key and patient id come from SharedPreferencesUtil. The
     * token is appended to the query string, and the key goes to the proxy with the JSON body.
     */
    public void submitCertInfo(Context context, String number, String type) {
        saveButton.setClickable(false);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String baseUrl = "module=STW&action=Patient&method=updatePatientInfo&token=";
        String url = baseUrl+tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("certNumber", number);
        param.put("certType", type);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient patient) {
                // A success call with no patient counts as a failure: a toast is shown, the button
                // is re-enabled and the screen stays open.
                if(patient == null){
                    Toast.makeText(context, "修改信息失败!",Toast.LENGTH_SHORT).show();
                    saveButton.setClickable(true);
                    return;
                }else{
                    saveButton.setClickable(true);
                    // Stores the number and type as returned in the Patient, not the text typed
                    // here, before closing the screen.
                    SharedPreferencesUtil.getInstance(context).putString("certNumber",patient.getCertNumber());
                    SharedPreferencesUtil.getInstance(context).putString("certType",patient.getCertType());
                    finish();
                }
            }
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                android.util.Log.e("ContentValues", "异常的code" + e.getCode());
                // Re-enabled before any message handling, so the user can retry even if building
                // the toast throws.
                saveButton.setClickable(true);
                try {
                    // The code is turned into text for a string comparison. For each listed code
                    // the message is split on ':' and the second piece is shown; for example
                    // "abc:def" shows "def". Codes not listed are only logged. Any exception while
                    // splitting or showing is caught below and printed.
                    if ("1506".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                    if ("1509".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                    if ("2000".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                    if ("2020".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                    if ("2271".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                    if ("2272".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                    if ("2273".equals("" + e.getCode())){
                        String[] split = e.getMessage().split(":");
                        Toast.makeText(DocumentNumberActivity.this,split[1],Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception s){
                    s.printStackTrace();
                }
            }
        });
    }

    private void showInvalidNumberDialog() {
        // Each invalid save builds a new dialog and stores it in the field in place of any earlier
        // one. The know_RL id passed in is the view looked up after show() to attach the dismiss
        // action.
        dialog = new SaveDialog(this, new int[]{R.id.know_RL});
        dialog.setTitle("温馨提示");
        dialog.setMessage("身份证号录入不正确");
        dialog.setButtonString("我知道了");
        dialog.show();
        RelativeLayout know_RL = (RelativeLayout) dialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
