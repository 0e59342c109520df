/*
 * Lets the user record one measurement reading with a date and time and submit it to a remote
 * service. onCreate inflates the layout and hands off to initViews, which reads the intent extras,
 * picks the input mode from the item code, fills in the current date and time, wires the click
 * handlers and then requests the item list. When that list arrives, handleMeasureItems fills the
 * shared options list behind both wheels and preselects any server defaults. Wheel picks are kept
 * in wheelOneValue and wheelTwoValue, which the save click checks and saveRecord submits; urine
 * output skips the wheels and goes through saveValue. Both save paths disable the save button
 * until their callback returns, and the back key and back icon both open a leave-confirmation
 * dialog.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.AddMeasureRecordback;
import com.garveria.jsz.savepatient.entity.MeasureItemListData;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddMeasureRecord extends AppCompatActivity {

    private TimePickerView pickerView;
    private TextView timeText;
    /**
     * Written by the date picker callback; saving reads the text of dateText, not this field.
     */
    private String selectedDate;
    private String selectedTime;
    private ImageView backView;
    private TextView saveView;
    private TextView dateText;
    private RelativeLayout dateLayout;
    private RelativeLayout timeLayout;
    /**
     * Receives every item returned by loadMeasureItems, in the order the server sends them.
     */
    private List<MeasureItemListData> measureItems = new ArrayList<>();
    /**
     * Intent extra that selects the input mode: "blood_presure", "blood_sugar", "weight",
     * "urine_output", or any other code, which gets a single wheel.
     */
    private String measureItemCode;
    private TextView nameText;
    private WheelView wheelViewOne;
    private WheelView wheelViewTwo;
    /**
     * Labels shared by both wheel adapters, so an index from either wheel maps into this same
     * list; it stays empty until the item list arrives.
     */
    private List<String> options;
    /**
     * Current label of each wheel, null until the user scrolls or a server default matches; for
     * blood pressure wheelTwoValue is sent as measureValue and wheelOneValue as measureValue2.
     */
    private String wheelOneValue;
    private String wheelTwoValue;
    private String measurePlanName;
    private LinearLayout linearLayout;
    private EditText outputEdit;
    private RelativeLayout outputLayout;
    private TextView unitText;
    private String measureUnit;
    private String voiceInteraction;
    private TextView midText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_measure_record, null);
        setContentView(contentView);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    private void initViews() {
        measureItemCode = getIntent().getStringExtra("measureItemCode");
        voiceInteraction = getIntent().getStringExtra("VoiceInteraction");
        wheelViewOne = (WheelView) findViewById(R.id.add_measure_record_wheelView_one);
        wheelViewTwo = (WheelView) findViewById(R.id.add_measure_record_wheelView_two);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        outputLayout = (RelativeLayout) findViewById(R.id.output_rl);
        outputEdit= (EditText) findViewById(R.id.output_et);
        dateLayout = (RelativeLayout) findViewById(R.id.add_measure_record_date);
        timeLayout = (RelativeLayout) findViewById(R.id.add_measure_record_time);
        dateText = (TextView) findViewById(R.id.add_measure_record_date_tv);
        timeText = (TextView) findViewById(R.id.add_measure_record_time_tv);
        nameText = (TextView) findViewById(R.id.Add_measure_record_name);
        midText= (TextView) findViewById(R.id.add_measure_record_mid);
        unitText= (TextView) findViewById(R.id.add_measure_record_compny);

        // Both texts come from one timestamp so date and time agree, and the save requests build
        // measureTime from these texts, so an untouched form saves the moment the screen opened.
        long currentTimeMillis = System.currentTimeMillis();
        dateText.setText(formatDateMillis(currentTimeMillis));
        timeText.setText(formatTimeMillis(currentTimeMillis));

        options = new ArrayList<>();
        backView = (ImageView) findViewById(R.id.add_measure_record_back);
        saveView = (TextView) findViewById(R.id.add_measure_record_save);
        measurePlanName = getIntent().getStringExtra("measureplanname");
        measureUnit = getIntent().getStringExtra("measureUnit");
        if(measurePlanName!=null)
            nameText.setText(measurePlanName);

        // Blood pressure keeps both wheels; blood sugar, weight and any other code hide the second
        // wheel and its middle label; urine output hides the whole wheel row and shows the numeric
        // text field instead.
        if("blood_presure".equals(measureItemCode)){
            //当为血压时
            unitText.setText(measureUnit);
        }
        else if("blood_sugar".equals(measureItemCode)||"weight".equals(measureItemCode)){
            wheelViewTwo.setVisibility(View.GONE);//将第二个滑轮隐藏
            midText.setVisibility(View.GONE);
            unitText.setText(measureUnit);
        }
        else if("urine_output".equals(measureItemCode)){
            linearLayout.setVisibility(View.GONE);
            outputLayout.setVisibility(View.VISIBLE);
        }
        else{
            wheelViewTwo.setVisibility(View.GONE);
            midText.setVisibility(View.GONE);
            unitText.setText(measureUnit);
        }




        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Urine output must parse as an integer from 1 to 5000: "250" is saved, "0"
                    // shows the range toast, and non-numeric text makes parseInt throw, which the
                    // catch below turns into the save-failed toast.
                    if ("urine_output".equals(measureItemCode)) {
                        String s = outputEdit.getText().toString();
                        if (!TextUtils.isEmpty(s)) {
                            int count = Integer.parseInt(s);
                            if (1 <= count && count <= 5000) {

                                saveValue(s);

                            } else {
                                Toast.makeText(AddMeasureRecord.this, "尿量只能输入1-5000", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddMeasureRecord.this, "尿量不能为空", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // If only wheel one was scrolled for blood pressure, wheel two falls back
                        // to 80 so the comparison can run; with wheel one 120 and wheel two 80, 80
                        // < 120 and the record is saved, while wheel two at 130 shows the
                        // invalid-value toast.
                        if (wheelTwoValue == null && wheelOneValue != null && "blood_presure".equals(measureItemCode))
                            wheelTwoValue = String.valueOf(80);
                        // Any item whose wheelTwoValue was set from a default in
                        // handleMeasureItems also goes through this comparison; if wheelOneValue
                        // is still null here, parseDouble throws and the catch shows the failure
                        // toast.
                        if (wheelTwoValue != null) {
                            double SystolicPressure = Double.parseDouble(wheelTwoValue);
                            double DiastolicPressure = Double.parseDouble(wheelOneValue);
                            if (SystolicPressure < DiastolicPressure) {
                                saveRecord();
                            } else {
                                Toast.makeText(AddMeasureRecord.this, "请录入正确的血压值", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            saveRecord();
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(AddMeasureRecord.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        loadMeasureItems();
    }

    // 弹出日期选择器
    public void showDatePicker() {
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedDate = formatDate(date);
                dateText.setText(selectedDate);
            }
        }).isCyclic(true).isCenterLabel(true).setLabel("年 ","月 ","日  ","","","").setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView titleView = (TextView) v.findViewById(R.id.tv_pop_title);
                titleView.setText("测量日期");
                TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                TextView ensureView = (TextView) v.findViewById(R.id.tv_ensure);
                ensureView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // pickerView refers to the field, which build() has already assigned by
                        // the time the user can click this button.
                        pickerView.returnData(ensureView);

                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();

                    }
                });
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();
        pickerView.show();
    }

    // 弹出时间选择器
    public void showTimePicker() {
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedTime = formatTime(date);
                timeText.setText(selectedTime);
            }
        }).isCyclic(true).isCenterLabel(true).setLabel("","","","时    ","分    ","").setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);

                TextView titleView = (TextView) v.findViewById(R.id.tv_pop_title);
                titleView.setText("测量时间");
                TextView ensureView = (TextView) v.findViewById(R.id.tv_ensure);
                ensureView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickerView.returnData(ensureView);

                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();

                    }
                });
            }
        }).setType(TimePickerView.Type.HOURS_MINS).build();
        pickerView.show();
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone, and yields a
     * four-digit year, month and day joined by hyphens.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Uses the 24-hour clock, so the save requests can append ":00" to get a full
     * hours-minutes-seconds time.
     */
    private String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }


    /**
     * Disables the save button until the request's success or error callback re-enables it, which
     * prevents a second submission while one is in flight.
     */
    public void  saveRecord(){
        saveView.setClickable(false);
        // Logs a behavior event before the request is sent, so it is recorded even if the save
        // later fails.
        BehavioralRecordUtil.doforwardFriends(AddMeasureRecord.this,"03040302");//统计保存
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        // The token travels in the query string, while the JSON params and the stored secret key
        // are handed separately to ServiceServletProxy.request.
        String url = "module=STW&action=MeasureRec&method=addMeasureRec&token=" +tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("measureItemCode",measureItemCode);
        // Joins the date text, a space, the time text and ":00", so a time shown as 08:05 is sent
        // as 08:05:00.
        String measureTime = dateText.getText().toString().trim()+" " +timeText.getText().toString().trim()+":00";
        params.put("measureTime",measureTime);

        // Fallbacks apply only if the user never scrolled and no default matched: 11 for blood
        // sugar and weight, 120 otherwise; they are written into the fields, so a later retry
        // reuses them.
        if(wheelOneValue==null){
            if("blood_sugar".equals(measureItemCode)||"weight".equals(measureItemCode))//为点血糖或者体重时
                wheelOneValue=String.valueOf(11);
            else
                wheelOneValue=String.valueOf(120);//点击确定按钮时若没进行滑动，这时初始值
        }
        if(wheelTwoValue==null&&"blood_presure".equals(measureItemCode))
            wheelTwoValue=String.valueOf(80);

        // Blood pressure sends wheel two as measureValue and wheel one as measureValue2; every
        // other item sends only wheel one.
        if("blood_presure".equals(measureItemCode)){
            params.put("measureValue",wheelTwoValue);
            params.put("measureValue2",wheelOneValue);
        }
        else
            params.put("measureValue", wheelOneValue);
        params.put("firstAdd","true");

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<AddMeasureRecordback>() {
            @Override
            public void success(AddMeasureRecordback obj) {
                AddMeasureRecordback data = (AddMeasureRecordback) obj;
                handleResult(data);
            }

            // A null response or one with no error message counts as success and closes the
            // screen; the words toast shows only when Constants.myIntegral is on and the words
            // lack the points-failure text.
            public void handleResult(AddMeasureRecordback data) {
                saveView.setClickable(true);
                if(data==null||data.getErrorMessage() == null) {
                    if (Constants.myIntegral&&(data!=null&&(data.getWords()!=null&&data.getWords().contains("积分添加失败")==false))) {
                            Toast.makeText(AddMeasureRecord.this, data.getWords(), Toast.LENGTH_SHORT).show();

                        }
                    AddMeasureRecord.this.finish();
                    return;
                }

                // An error that contains the points-failure text also closes the screen without a
                // toast; any other error is shown, and for items other than blood pressure
                // wheelTwoValue is cleared, so the next save skips the comparison unless wheel two
                // is set again.
                if(data.getErrorMessage().contains("积分添加失败")){
                        AddMeasureRecord.this.finish();
                    }else{
                        Toast.makeText(AddMeasureRecord.this, data.getErrorMessage(), Toast.LENGTH_SHORT).show();

                        if(!"blood_presure".equals(measureItemCode))
                            wheelTwoValue=null;
                    }

            }

            // On transport failure the button is re-enabled and the error logged; the screen stays
            // open with its values intact.
            @Override
            public void error(SystemException e)  {
                saveView.setClickable(true);
                Log.error(this,e);
            }
        });
    }

    /**
     * Static helpers used to fill the initial date and time; the formats match formatDate and
     * formatTime, so picker results and initial values look the same.
     */
    public static String formatDateMillis(Long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(millis));
    }

    public static String formatTimeMillis(Long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(millis));
    }

    /**
     * Sends an empty parameter object; only the entry whose code equals measureItemCode shapes the
     * wheels.
     */
    private void loadMeasureItems() {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        String url = "module=STW&action=MeasureItem&method=getMeasureItemList&token="+tokenId;
        JSONObject params = new JSONObject();
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<MeasureItemListData[]>() {
            @Override
            public void success(MeasureItemListData[] obj) {
                MeasureItemListData[] data = (MeasureItemListData[]) obj;
                handleMeasureItems(data);
            }
            // On a null or empty response the method returns early, so the wheels never get an
            // adapter and the options list stays empty.
            public void handleMeasureItems(MeasureItemListData[] data) {
                if (data == null || data.length == 0) {
                    return;
                }

                // The adapter wraps options before the loop fills it, so the labels added below
                // become its content.
                ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(options);

                for (int i = 0; i < data.length; i++) {
                    measureItems.add(data[i]);
                    // Only the matching item with both a min and a max builds labels; other items
                    // are just collected in measureItems.
                    if (data[i].getMeasureItemCode().equals(measureItemCode)) {
                        if(data[i].getMinValue()!=null && data[i].getMaxValue()!=null) {
                            try {
                                float minValue = Float.parseFloat(data[i].getMinValue());
                                float maxValue = Float.parseFloat(data[i].getMaxValue());
                                float stepValue = Float.parseFloat(data[i].getStepLength());
                                // Number of steps between min and max; adding 0.5 before
                                // truncating rounds to the nearest whole number, so a float result
                                // such as 159.99 still gives 160. With min 40, max 200 and step 1
                                // the loop makes 161 labels.
                                double fenduan = (maxValue - minValue) / stepValue;

                                int fen = (int) (fenduan + 0.5);
                                for (int j = 0; j <= fen; j++) {
                                    // minValue grows by one step on every pass after the first, so
                                    // label j is min plus j steps, with the float error of
                                    // repeated addition.
                                    if (j != 0)
                                        minValue += stepValue;
                                    // This one-decimal label is compared with the defaults, which
                                    // are formatted the same way, so a match gives the wheel index
                                    // j.
                                    String data3 = String.format("%.1f", minValue);//保留一位小数
                                    String format = null;
                                    if (data[i].getDefaultValue1() != null) {
                                        float f = Float.parseFloat(data[i].getDefaultValue1());
                                        format = String.format("%.1f", f);//保留一位小数
                                    }
                                    // For blood pressure defaultValue2 positions wheel one and
                                    // defaultValue1 positions wheel two; for every other item the
                                    // roles are swapped.
                                    if (data[i].getDefaultValue2() != null) {
                                        float f2 = Float.parseFloat(data[i].getDefaultValue2());
                                        String format2 = String.format("%.1f", f2);//保留一位小数
                                        if (data3.equals(format2)) {
                                            if ("blood_presure".equals(measureItemCode)) {
                                                wheelViewOne.setCurrentItem(j);//当输入中含有正确的默认值时
                                                wheelOneValue = format2;
                                            } else {
                                                wheelViewTwo.setCurrentItem(j);
                                                wheelTwoValue = format2;
                                            }
                                        }
                                    }
                                    if (data3.equals(format)) {
                                        if ("blood_presure".equals(measureItemCode)) {
                                            wheelViewTwo.setCurrentItem(j);
                                            wheelTwoValue = format;
                                        } else {
                                            wheelViewOne.setCurrentItem(j);//初始位置
                                            wheelOneValue = format;
                                        }
                                    }

                                    // Blood sugar and weight keep one-decimal labels such as
                                    // "5.5"; other items store whole numbers, so 120.0 becomes
                                    // "120", while a value set from a default keeps the
                                    // one-decimal form "120.0".
                                    if ("blood_sugar".equals(measureItemCode)||"weight".equals(measureItemCode))
                                        options.add(data3);
                                    else {
                                        data3 = String.format("%.0f", minValue);//保留0位小数
                                        options.add(data3);
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                android.util.Log.e("AddMeasureRecord","获取到的异常"+ex.toString());
                            }
                            // Each wheel's listener stores the label at the picked index, and
                            // those values are what the save click checks and what saveRecord
                            // submits.
                            wheelViewOne.setAdapter(adapter);
                            wheelViewOne.setOnItemSelectedListener(new OnItemSelectedListener(){
                                @Override
                                public void onItemSelected(int index) {
                                    wheelOneValue = options.get(index);
                                }
                            });

                            ArrayWheelAdapter adapter2 = new ArrayWheelAdapter<>(options);
                            wheelViewTwo.setAdapter(adapter2);

                            wheelViewTwo.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    wheelTwoValue = options.get(index);

                                }
                            });
                            // Asks both wheels to lay out again because their adapters were
                            // attached after the first layout pass.
                            wheelViewTwo.requestLayout();
                            wheelViewOne.requestLayout();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }


    /**
     * Sends the same request as saveRecord but with the typed urine value as measureValue; it logs
     * no behavior event and shows the words toast without checking for the points-failure text.
     */
    public void saveValue(String po){
        saveView.setClickable(false);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        String url = "module=STW&action=MeasureRec&method=addMeasureRec&token=" +tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("measureItemCode",measureItemCode);
        String measureTime = dateText.getText().toString().trim()+" " +timeText.getText().toString().trim()+":00";
        params.put("measureTime",measureTime);
        params.put("measureValue", po);
        params.put("firstAdd","true");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<AddMeasureRecordback>() {
            @Override
            public void success(AddMeasureRecordback obj) {
                AddMeasureRecordback data = (AddMeasureRecordback) obj;
                handleResult(data);
            }

            public void handleResult(AddMeasureRecordback data) {
                saveView.setClickable(true);
                if(data==null||data.getErrorMessage() == null) {
                    if (Constants.myIntegral&&(data!=null&&data.getWords()!=null)) {
                        Toast.makeText(AddMeasureRecord.this, data.getWords(), Toast.LENGTH_SHORT).show();

                    }
                    AddMeasureRecord.this.finish();
                    return;
                }

                if(data.getErrorMessage().contains("积分添加失败")){
                    AddMeasureRecord.this.finish();
                }else{
                    Toast.makeText(AddMeasureRecord.this, data.getErrorMessage(), Toast.LENGTH_SHORT).show();

                    if(!"blood_presure".equals(measureItemCode))
                        wheelTwoValue=null;
                }

            }

            @Override
            public void error(SystemException e) {
                saveView.setClickable(true);
                Log.error(this,e);
            }
        });
    }
    /**
     * Only the first back-key event opens the dialog and is consumed; repeats and other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "Leave" closes the screen without saving anything, and "Cancel" only dismisses the dialog,
     * keeping the entered values.
     */
    public void showExitDialog() {
        final QiutSelfDialog dialog = new QiutSelfDialog(this);
        dialog.isCenter(false);

        dialog.setMessage("您尚未保存页面上的内容，确定离开吗？");
        dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                dialog.dismiss();
                AddMeasureRecord.this.finish();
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
