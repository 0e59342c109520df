/*
 * Shows a form for entering one exercise record: a sport item chosen in SportSpecificActivity, a
 * duration in minutes and a date from a wheel picker. handleIntent picks one of two "latest
 * record" queries through ServiceServletProxy, and their callbacks fill the sport label with a
 * prompt and the date field with today. Tapping the title bar's right button checks the input and
 * calls saveRecord, which posts the record and on success goes to SportRecordActivity. itemId is
 * shared state: it is set only by onActivityResult, and saving is refused while it is null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SportLastRecordBean;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 运动记录详情页面
 */
public class SportDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView leftIcon;
    private TextView rightButton;
    private TextView titleText;
    /**
     * 时长
     */
    private EditText durationInput;
    /**
     * 运动类型布局
     */
    private LinearLayout sportTypeLayout;

    /**
     * 运动类型
     */
    private TextView sportTypeText;
    /**
     * 日期布局
     */
    private LinearLayout sportDataLayout;
    /**
     * 当前日期
     */
    private TextView sportDateText;
    /**
     * 当前运动类型
     */
    private String sportType;
    /**
     * Holds the most recently built picker; its custom confirm and cancel buttons read this field
     * when tapped, which is after showDatePicker has assigned it.
     */
    private com.bigkoo.pickerview.TimePickerView datePicker;
    private TextView datePickerTitle;
    private TextView sportTimeText;
    /**
     * Holds the label built by onActivityResult in the form "typeId-sportName".
     */
    private String selectedSport;
    private String openLocation;
    /**
     * Set only from the SportSpecificActivity result; sent as itemId by saveRecord, and the save
     * click refuses to proceed while it is null.
     */
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before handleIntent starts a request, because the request callbacks
        // write into sportTypeText and sportDateText.
        setContentView(R.layout.activity_sport_detail);
        //初始化界面
        initViews();
        //处理传递的intent
        handleIntent();
    }

    /**
     * 处理传递的intent
     */
    private void handleIntent() {
        // Only the exact value "menu" selects the unfiltered latest-record query; any other value
        // takes the typed query using the activityTypeId extra.
        openLocation = getIntent().getStringExtra("openLocation");
        Log.e("openLocation",openLocation);
        if ("menu".equals(openLocation)){
            //获取当前用户最后一次运动记录
            loadLatestRecord();
        }else{
            //传递过来的activityTypeId
            String activityTypeId = getIntent().getStringExtra("activityTypeId");
            Log.e("test03",activityTypeId);
            loadLatestRecordByType(activityTypeId);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        leftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("运动");
        rightButton.setText("保存");
        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        durationInput = findViewById(R.id.et_sport_detail_time);
        // Puts the cursor after any text the layout pre-fills in the duration field.
        durationInput.setSelection(durationInput.getText().toString().length());
        sportTypeLayout = findViewById(R.id.ll_sport_type);
        sportTypeLayout.setOnClickListener(this);
        sportTypeText = findViewById(R.id.tv_sport_type);
        // The layout's label text is captured before the label is cleared below.
        sportType = sportTypeText.getText().toString().trim();
        sportDataLayout = findViewById(R.id.ll_sport_data);
        sportDataLayout.setOnClickListener(this);
        sportDateText = findViewById(R.id.tv_sport_data);
        sportTimeText = findViewById(R.id.tv_sport_time);
        // The label stays empty until a latest-record callback writes a prompt or the picker
        // returns a selection.
        sportTypeText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // Checks run in order: a blank duration asks for a duration, a missing itemId asks
                // for a sport type, then the number is range-checked. For example "120" is saved,
                // "10081" gets the range toast, and "abc" or "1.5" throws NumberFormatException
                // and gets the same range toast.
                String durationInputString = durationInput.getText().toString();
                if (durationInputString.trim().length() > 0) {
                    if (itemId!=null){
                        try {
                            int parseInt = Integer.parseInt(durationInputString);
                            if (parseInt<=10080){
                                // Disabled before the request so repeated taps cannot submit
                                // twice; every saveRecord callback path turns it back on.
                                rightButton.setClickable(false);
                                //提交运动记录
                                saveRecord();

                            }else {
                                Toast.makeText(this, "单次运动时长录入的范围为0-10080分钟", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "单次运动时长录入的范围为0-10080分钟", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, "请选择运动类型！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "请填写运动时长！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_sport_type:
                Intent intent = new Intent(this,SportSpecificActivity.class);
                // After a selection the label reads "typeId-sportName", so index 1 of the split is
                // the sport name, e.g. "1-跑步" gives "跑步", passed on as intentType. Prompt labels
                // contain no dash and open the picker without that extra. Request code 5 is not
                // checked in onActivityResult.
                sportType = sportTypeText.getText().toString().trim();
                if (sportType!=null && !"".equals(sportType)){
                    if (sportType.contains("-")){
                        String[] strings = sportType.split("-");
                        sportType = strings[1];
                        Log.e("test","currentType__"+sportType);
                        intent.putExtra("intentType",sportType);
                        startActivityForResult(intent,5);
                    }else{
                        startActivityForResult(intent,5);
                    }

                }else{
                    // With an empty label no picker is opened; only sportType is set.
                    sportType = "步行";
                }
                break;
            case R.id.ll_sport_data:
                // The chosen date goes into sportDateText, whose text saveRecord later sends as
                // activityDate.
                showDatePicker(sportDateText,"记录日期");
                break;
        }
    }

    /**
     * Reads patient id, secret key and token from PreferenceHelper. The token goes into the query
     * string, patientId and activityTypeId into the JSON body, and the secret key is passed to the
     * request. The reply is handled in the callback.
     */
    private void loadLatestRecordByType(String activityTypeId) {
        String patientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("activityTypeId",activityTypeId);
        Log.e("test----","patientId_"+patientId+"_activityTypeId_"+activityTypeId);
        String getData = "module=STW&action=ActivityRec&method=getLatestActivityRecInfoForGivenType&token="+tokenId;
        ServiceServletProxy.getDefault().request(getData,params,secretKey,new ServiceServletProxy.Callback<SportLastRecordBean>(){
            @Override
            public void success(SportLastRecordBean result) {
                SportLastRecordBean lastRecordBean = (SportLastRecordBean) result;
                handleLastRecordByType(lastRecordBean);
            }

            public void handleLastRecordByType(SportLastRecordBean lastRecordBean){
                // Both branches end with the same screen state, a prompt in the label and today's
                // date. The record's fields are read, but only the duration reaches a log line.
                if (lastRecordBean!=null && lastRecordBean.getItemId()!=null){
                        String durationString = lastRecordBean.getDuration();
                        String itemName = lastRecordBean.getItemName();
                        final String typeId = lastRecordBean.getTypeId();
                        final String typeName = lastRecordBean.getTypeName();
                    if ("1".equals(typeId)){
                        //有氧
                    }else if("2".equals(typeId)){
                        //无氧
                    }
                        sportTypeText.setText("请选择运动项目");
                        String currentTime = currentDate();
                        sportDateText.setText(currentTime);
                         try {
                            int durationInt = Integer.parseInt(durationString);
                            // Quotient and remainder by 60 are only logged, e.g. 135 gives 2 and
                            // 15. A non-numeric duration is caught and printed without changing
                            // the screen.
                            int honorLocation = durationInt / 60;
                            int minLocation = durationInt % 60;
                             Log.e("test","currentTime_"+currentTime+"_honorLocation_"+honorLocation+"_minLocation_"+minLocation);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                }else{
                    sportTypeText.setText("请选择运动项目");
                    String currentTime = currentDate();
                    sportDateText.setText(currentTime);
                }

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, so the label and the date keep whatever text they had.
                com.evvinix.common.Log.error(this,e);
            }
        });
    }

    /**
     * 查询当前用户最后一次运动记录
     */
    private void loadLatestRecord() {
        // Same credentials and request pattern as loadLatestRecordByType, but the body carries
        // only patientId, so the latest record of any type is asked for.
        String patientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        Log.e("patientId",patientId);
        String getData = "module=STW&action=ActivityRec&method=getLatestActivityRecInfo&token="+tokenId;
        ServiceServletProxy.getDefault().request(getData, params, secretKey, new ServiceServletProxy.Callback<SportLastRecordBean>() {
            @Override
            public void success(SportLastRecordBean result) {
                SportLastRecordBean lastRecordBean = (SportLastRecordBean) result;
                handleLastRecord(lastRecordBean);
            }

            public void handleLastRecord(SportLastRecordBean lastRecordBean){
                // Two independent checks. A non-null typeId writes the prompt and date, and a
                // non-null message writes them again. If both are null nothing changes and the
                // label stays empty from initViews.
                if (lastRecordBean!=null){
                    if (lastRecordBean.getTypeId()!=null){
                            Log.e("test--","JSON.toJSONString(lastRecordBean)_"+com.alibaba.fastjson.JSON.toJSONString(lastRecordBean));
                            String durationString = lastRecordBean.getDuration();
                            String itemName = lastRecordBean.getItemName();
                            final String typeId = lastRecordBean.getTypeId();
                            final String typeName = lastRecordBean.getTypeName();
                        if ("1".equals(typeId)){
                            //有氧
                        }else if("2".equals(typeId)){
                            //无氧
                        }
                            sportTypeText.setText("请选择");
                            String currentTime = currentDate();
                            sportDateText.setText(currentTime);
                             try {
                                int durationInt = Integer.parseInt(durationString);
                                int honorLocation = durationInt / 60;
                                int minLocation = durationInt % 60;
                                 Log.e("test","currentTime_"+currentTime+"_honorLocation_"+honorLocation+"_minLocation_"+minLocation);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                    }
                    // A message in the reply is logged as the server's error text, and the form is
                    // still reset to a prompt and today's date.
                    if (lastRecordBean.getMessage()!=null){
                        Log.e("SportDetailActivity","返回的错误信息"+lastRecordBean.getMessage());
                        sportTypeText.setText("请选择");
                        String currentTime = currentDate();
                        sportDateText.setText(currentTime);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this,e);
            }
        });
    }

    /**
     * 提交运动记录
     */
    private void saveRecord() {
        String patientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        // Holds the yyyy-MM-dd text from currentDate or formatDate; the duration is sent as the
        // trimmed text the click handler already validated.
        String activityDate = sportDateText.getText().toString().trim();
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("itemId",itemId);
        params.put("activityDate",activityDate);
        params.put("duration",durationInput.getText().toString().trim());
        Log.e("test---","_activityDate_"+activityDate+"_duration_"+durationInput.getText().toString().trim()+"patientId_"+patientId+"_itemId_"+itemId);
        String getData = "module=STW&action=ActivityRec&method=addActivityRec&token="+tokenId;
        ServiceServletProxy.getDefault().request(getData, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult result) {
                SendResult sendResult = (SendResult) result;
                handleSendResult(sendResult);
            }

            public void handleSendResult(SendResult sendResult){
                if (sendResult!=null){
                    String processResult = sendResult.getProcessResult();
                    // processResult is compared as a string. "true" is success, "false" shows
                    // errorMessage, and any other value shows errorMessage only when one is
                    // present.
                    if ("true".equals(processResult)){
                        //添加成功
                        String s = com.alibaba.fastjson.JSON.toJSONString(sendResult);
                        Log.e("添加成功", s);
                        // On success SportRecordActivity is opened, the server's words are toasted
                        // when present, and this screen finishes.
                        Intent intent = new Intent(SportDetailActivity.this,SportRecordActivity.class);
                        startActivity(intent);
                        String words = sendResult.getWords();
                        if (words!=null){
                            Toast.makeText(SportDetailActivity.this, words, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }else if ("false".equals(processResult)){
                        //添加失败
                        Log.e("添加失败", sendResult.getErrorMessage());
                        Toast.makeText(SportDetailActivity.this, sendResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }else{
                        if (sendResult.getErrorMessage()!=null){
                            Log.e("添加失败", sendResult.getErrorMessage());
                            Toast.makeText(SportDetailActivity.this,sendResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every reply that reaches success, including a null result, so the save
                // button becomes usable again.
                rightButton.setClickable(true);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this,e);
                // On a request error the user is told to retry and the button is re-enabled, so
                // the same record can be submitted again.
                Toast.makeText(SportDetailActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                rightButton.setClickable(true);
            }
        });
    }

    /**
     * 显示日期选择器
     */
    public void showDatePicker(final TextView target,String title){
        // A new picker is built on every call and stored in datePicker. The confirm and cancel
        // listeners read that field only when tapped, after build has returned.
        datePicker=new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Compares the selected instant with the current time; a later date only shows a
                // toast and leaves the target text unchanged.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(SportDetailActivity.this,"超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    target.setText(formatDate(date));
                }
            }
        }).isCyclic(true)
                .isCenterLabel(true)
                .setLabel("年  ", "月  ", "日  ", " ", "", "")
                    .setLayoutRes(R.layout.item_sport_settime_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                       // Hides rl_time_off in the custom layout. Confirm calls returnData, which
                       // hands the selection to onTimeSelect above, and cancel dismisses the
                       // picker.
                       RelativeLayout rl_time_off = (RelativeLayout)v.findViewById(R.id.rl_time_off);
                        rl_time_off.setVisibility(View.GONE);
                        final TextView tv_cancle = (TextView)v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.dismiss();
                            }
                        });
                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(false).build();
        // The title view is looked up inside the built picker, so the custom layout has already
        // been inflated.
        datePickerTitle = (TextView) datePicker.findViewById(R.id.title);
        datePickerTitle.setText(title);
        datePicker.show();

    }

    /**
     * 格式化日期
     * @param date
     * @return
     */
    private String formatDate(Date date) {
        // Uses the same yyyy-MM-dd shape as currentDate, so sportDateText has one format whichever
        // path set it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 选择运动项目
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent intent){
        // Any RESULT_OK reply is read from the "bundle" extra, whatever the request code. The
        // resulting "typeId-sportName" label is what the sport-type click later splits on "-". If
        // the sport name itself holds a dash, only the part before its first dash comes back from
        // index 1.
        if (resultCode == RESULT_OK){
            Bundle bundle1 = intent.getBundleExtra("bundle");
            String typeId = bundle1.getString("typeId");
            String sportName = bundle1.getString("sportName");
            itemId = bundle1.getString("itemId");
            selectedSport = typeId+"-"+sportName;
            sportTypeText.setText(selectedSport);
            if (selectedSport.length() > 0){
            }
        }

    }

    /**
     * 确认当前时间
     * @return
     */
    public static String currentDate(){
        // The full timestamp is formatted and cut to its first ten characters, which in this
        // pattern are year-month-day with dashes. That matches formatDate's output.
        SimpleDateFormat sDateFormat=new    SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String date = sDateFormat.format(new    Date(System.currentTimeMillis()));
        return date.substring(0,10);
    }

    /**
     * 设置导航栏返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens SportRecordActivity before finishing, while the title-bar
        // left icon only finishes.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(SportDetailActivity.this,SportRecordActivity.class));
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

}
