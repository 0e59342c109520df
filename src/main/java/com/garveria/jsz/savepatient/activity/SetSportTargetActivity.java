/*
 * Shows and edits a patient's three exercise targets, one for each activity type id "1", "2" and
 * "3", and shows a doctor's activity suggestion. onCreate starts two ServiceServletProxy requests.
 * loadTargets fills the three inputs and their titles from the server, and loadSuggestion fills
 * the suggestion text. The title-bar save button runs onClick, which checks every input;
 * saveTargets then sends all three targets as one JSON array and opens SportRecordActivity when
 * the result is "true". Each request reads the patient id, secret key and token from
 * PreferenceHelper, and both the back key and a successful save lead to SportRecordActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SportTargetPlainBean;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class SetSportTargetActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView rightButton;
    private ImageView leftIcon;
    private TextView titleText;

    private TextView oLabel, appLabel, specificLabel;
    /**
     * Inputs for activity type ids 1, 2 and 3, in that order. loadTargets writes into them, and
     * onClick and saveTargets read them back.
     */
    private EditText weekTargetInput, secondTargetInput, thirdTargetInput;
    private LinearLayout oRow, appRow, specificRow;
    private TextView firstTypeTitle, secondTypeTitle, thirdTypeTitle;
    private PreferenceHelper prefs;
    private TextView suggestionText;
    /**
     * Log tag shared by the Log.d and Log.e calls in this activity and its callbacks.
     */
    private  String  tag="SetSportTargetActivity" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sport_target);

        prefs = PreferenceHelper.getInstance(this);
        // Both requests start before initViews assigns the view fields their callbacks write, so
        // those callbacks rely on being delivered after onCreate has returned.
        loadTargets();
        loadSuggestion();
        initViews();
    }

    private void initViews() {
        leftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        // The title-bar text is set here in code, so the same layout can serve other screens.
        rightButton.setText("保存");
        titleText.setText("设定运动目标");

        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        oLabel = (TextView) findViewById(R.id.tv_o_plain);
        appLabel = (TextView) findViewById(R.id.tv_app_lain);
        specificLabel = (TextView) findViewById(R.id.tv_specific_plain);

        weekTargetInput = (EditText) findViewById(R.id.et_tagert_week);
        secondTargetInput = (EditText) findViewById(R.id.et_tagert_lain);
        thirdTargetInput = (EditText) findViewById(R.id.et_tagert_plain);

        oRow = (LinearLayout) findViewById(R.id.ll_o_plain);
        appRow = (LinearLayout) findViewById(R.id.ll_app_plain);
        specificRow = (LinearLayout) findViewById(R.id.ll_specific_plain);

        firstTypeTitle = (TextView) findViewById(R.id.oxy_activity_TextView);
        secondTypeTitle = (TextView) findViewById(R.id.qixie_activity_TextView);
        thirdTypeTitle = (TextView) findViewById(R.id.rourenxing_activity_TextView);

        suggestionText = (TextView) findViewById(R.id.suggestionTextView);


        // These rows get this activity as their click listener, and onClick reacts only to the ids
        // it has a case for.
        oRow.setOnClickListener(this);
        appRow.setOnClickListener(this);
        specificRow.setOnClickListener(this);


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left: {
                finish();
                break;
            }
            case R.id.tv_title_bar_right: {
                // Trimming means input such as " 30 " is checked and later sent as "30".
                String weekTarget = weekTargetInput.getText().toString().trim();
                String secondTarget = secondTargetInput.getText().toString().trim();
                String thirdTarget = thirdTargetInput.getText().toString().trim();
                // The empty check runs before parsing, so a blank field gets its own message
                // instead of the range toast.
                if (weekTarget.equals("") || secondTarget.equals("") || thirdTarget.equals("")) {
                    Toast.makeText(SetSportTargetActivity.this, "运动目标数值不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Each value must parse as an int from 0 to 10080 inclusive. For example
                    // "10080" passes, while "10081" or "-1" shows the range toast and saves
                    // nothing.
                    if(Integer.parseInt(weekTarget)<0||Integer.parseInt(weekTarget)>10080||Integer.parseInt(secondTarget)<0||Integer.parseInt(secondTarget)>10080||Integer.parseInt(thirdTarget)<0||Integer.parseInt(thirdTarget)>10080){
                        Toast.makeText(SetSportTargetActivity.this, "运动目标数值录入范围为0-10080", Toast.LENGTH_SHORT).show();
                    }else {
                        // saveTargets reads the inputs again and sends the trimmed text rather
                        // than the parsed int, so "030" is sent as "030".
                        saveTargets();
                    }
                } catch (NumberFormatException e) {
                    // Text that is not an int, such as "1.5" or "99999999999", ends up here. The
                    // user is shown the range toast and nothing is saved.
                    e.printStackTrace();
                    Toast.makeText(SetSportTargetActivity.this, "运动目标数值录入范围为0-10080", Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }


    private void loadSuggestion(){
        // Values are read on each call. A missing key yields null, and Java string concatenation
        // then puts the literal "null" into the token part of the service string.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String PatientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        Log.d(tag, "getDoctorSuggestion: PatientId"+PatientId);

        String method = "getDoctorSuggestion";
        // Query-style service descriptor. Module and action pick the server handler, method picks
        // the operation, and the token is appended as the last parameter.
        String DoctorService = "module=STW&action=DoctorSuggestion&method=" + method + "&token="
                + tokenId;
        JSONObject request = new JSONObject();
        request.put("patientId", PatientId);
        ServiceServletProxy.getDefault().request(
                DoctorService, request, secretKey,
                // 服务调用成功的回调函数
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject request) {
                        showSuggestion(request);
                    }
                    // Only activitySuggestion is shown. A null response, a null field or an empty
                    // string all fall back to the same placeholder text.
                    public void showSuggestion(JSONObject request) {
                        if (request==null){
                            suggestionText.setText("暂无运动建议！");
                        }else {
                            String patientId=request.getString("patientId");
                            String measureSuggestion=request.getString("measureSuggestion");
                            String foodSuggestion=request.getString("foodSuggestion");
                            String activitySuggestion=request.getString("activitySuggestion");
                            String message=request.getString("message");
                            if (activitySuggestion!=null){
                                if (!activitySuggestion.equals("")){
                                    suggestionText.setText(activitySuggestion);
                                }else {
                                    suggestionText.setText("暂无运动建议！");
                                }
                            }else {
                                suggestionText.setText("暂无运动建议！");
                            }
                        }
                    }
                    // 服务调用失败的回调函数
                    @Override
                    public void error(SystemException ex) {
                        // On failure the error is only logged, and the suggestion view keeps
                        // whatever text the layout gave it.
                        com.evvinix.common.Log.error(this, ex);
                    }
                });
    }





    private void saveTargets() {
        //防止点击两次
        rightButton.setClickable(false);
        //获取保存的patientID
        String patientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);

        // Builds one object per activity type with the same patientId. The type ids are fixed
        // strings that match those loadTargets looks for.
        JSONObject e01 = new JSONObject();
        String gg = weekTargetInput.getText().toString().trim();
        e01.put("patientId", patientId);
        e01.put("activityTypeId", "1");
        // An empty input is sent as "0", never as an empty string.
        if (gg == null || gg.equals("")) {
            e01.put("targetDuration", "0");
        } else {
            e01.put("targetDuration", gg);
        }

        JSONObject e02 = new JSONObject();
        String hh = secondTargetInput.getText().toString().trim();
        e02.put("patientId", patientId);
        e02.put("activityTypeId", "2");
        if (hh == null || hh.equals("")) {
            e02.put("targetDuration", "0");
        } else {
            e02.put("targetDuration", hh);
        }

        JSONObject e03 = new JSONObject();
        String ii = thirdTargetInput.getText().toString().trim();
        e03.put("patientId", patientId);
        e03.put("activityTypeId", "3");
        if (ii == null || ii.equals("")) {
            e03.put("targetDuration", "0");
        } else {
            e03.put("targetDuration", ii);
        }

        // The array order is type 1, 2, 3, and the whole array is sent in a single request.
        JSONArray s = new JSONArray();
        s.add(e01);
        s.add(e02);
        s.add(e03);

        // Logs the three raw values sent, at error level.
        Log.e(tag, gg+ "--"+hh+"--"+ii);

        // 请求的服务名
        String method = "setActivityTarget";
        // Uses the same action as loadTargets with the setActivityTarget method. A null token
        // again becomes "null" in the string.
        final String Service1 = "module=STW&action=ActivityTarget&method=" + method + "&token="
                + tokenId;

        // 向服务器发出请求
        ServiceServletProxy.getDefault().request(
                Service1, s, secretKey,
                // 服务调用成功的回调函数
                new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult request) {
                        handleSaveResult(request);

                    }


                    // The button is re-enabled before any check, so every success path leaves it
                    // clickable, including a null result.
                    public void handleSaveResult(SendResult sr) {
                        //用户点击保存后恢复可以点击状态
                        rightButton.setClickable(true);
                        if (sr != null) {
                            Log.d(tag, "success: " + sr.toString());
                            // The constant-first comparison also covers a null processResult. Only
                            // the exact string "true" leads to SportRecordActivity and closes this
                            // screen.
                            if ("true".equals(sr.getProcessResult())) {
                                Log.d(tag, "success: " + sr.getProcessResult());
                                Intent intent = new Intent(SetSportTargetActivity.this, SportRecordActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other result shows the server's error message if one is
                                // present. With no message the user gets no feedback, but can tap
                                // save again.
                                if (sr.getErrorMessage() != null) {
                                    Toast.makeText(SetSportTargetActivity.this, sr.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    // 服务调用失败的回调函数
                    @Override
                    public void error(SystemException ex) {
                        //失败后也要恢复点击状态
                        rightButton.setClickable(true);
                        // The failure path must also re-enable the button, or saving would stay
                        // blocked until the screen is reopened.
                        com.evvinix.common.Log.error(this, ex);

                    }

                });


    }


//从服务器加载数据
    private void loadTargets() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

        String method = "getCurrentActivityTarget";
        // Uses the same action as saveTargets with the getCurrentActivityTarget method, so the
        // inputs show what was last stored.
        final String Service = "module=STW&action=ActivityTarget&method=" + method + "&token="
                + tokenId;
        // 具体的服务内容设置
        JSONObject request = new JSONObject();
        request.put("patientId",patientId);

        // 向服务器发出请求
        ServiceServletProxy.getDefault().request(
                Service, request, secretKey,
                // 服务调用成功的回调函数
                new ServiceServletProxy.Callback<SportTargetPlainBean[]>() {
                    @Override
                    public void success(SportTargetPlainBean[] request) {
                        handleTargetResponse(request);
                    }

                    public void handleTargetResponse(SportTargetPlainBean[] usb) {
                        // A null or empty array changes nothing, and the inputs keep their layout
                        // contents.
                        if (usb==null||usb.length==0){
                        }else {
                            // Only the first element's message is checked. A non-null message
                            // means no targets exist yet, so a toast is shown and no input is
                            // filled.
                            if (usb.length>0&&usb[0].getMessage()!=null){
                                Toast.makeText(SetSportTargetActivity.this , "您还没有设置运动目标。" , Toast.LENGTH_SHORT).show();
                            }else {
                                if (usb.length>0&&usb[0].getMessage()==null){

                                    Log.e("test01", "JSON.toJSONString(request)_"+ JSON.toJSONString(usb));
                                    // Elements with a null type id are skipped, ids other than
                                    // "1", "2" and "3" are ignored, and a repeated id is
                                    // overwritten by the later element. Each matched title becomes
                                    // the server's type name plus the "  (每周)" suffix.
                                    for (int i=0;i<usb.length;i++){
                                        if(usb[i].getActivityTypeId()!=null){
                                            if (usb[i].getActivityTypeId().equals("1")){
                                                String oxy = usb[i].getTargetDuration();
                                                firstTypeTitle.setText(usb[i].getActivityTypeName() + "  (每周)");
                                                weekTargetInput.setText(oxy);
                                            }
                                            if (usb[i].getActivityTypeId().equals("2")){
                                                String qixie = usb[i].getTargetDuration();
                                                secondTypeTitle.setText(usb[i].getActivityTypeName() + "  (每周)");

                                                secondTargetInput.setText(qixie);
                                            }
                                            if (usb[i].getActivityTypeId().equals("3")){
                                                String rourenqi = usb[i].getTargetDuration();
                                                thirdTypeTitle.setText(usb[i].getActivityTypeName()+"  (每周)");
                                                thirdTargetInput.setText(rourenqi);
                                            }
                                        }

                                    }

                                    // Puts each cursor after the loaded text, so typing adds to
                                    // the end instead of the start.
                                    weekTargetInput.setSelection(weekTargetInput.getText().length());
                                    secondTargetInput.setSelection(secondTargetInput.getText().length());
                                    thirdTargetInput.setSelection(thirdTargetInput.getText().length());
                                }
                            }
                        }
                    }
                    // 服务调用失败的回调函数
                    @Override
                    public void error(SystemException ex) {
                        // A failed load is only logged, and the inputs stay empty unless the
                        // layout fills them.
                        com.evvinix.common.Log.error(this, ex);
                    }
                });

    }


    //拦截back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also run. The
        // user lands on SportRecordActivity, the same screen a successful save opens, and this
        // activity finishes.
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(SetSportTargetActivity.this,SportRecordActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else {
            // Every other key keeps the platform's usual handling.
            return super.onKeyDown(keyCode, event);
        }
    }

}
