/*
 * Lets the user change or delete one saved measurement record, whose plan name, item code, values,
 * time, unit and record id arrive as intent extras. onCreate reads these in initViews, then
 * loadMeasureItems fetches the item list and, for the matching item code, builds one shared list
 * of value labels from that item's min, max and step, which feeds both wheels and sets where they
 * start. Wheel one writes pressureValue2 and wheel two writes pressureValue; the save handler
 * checks them and sends them through updateRecord, while urine_output and uric_acid take a typed
 * value through saveSingleValue instead. saveButton asks for confirmation and then calls
 * deleteRecord, and four change flags decide whether leaving asks first.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.AddMeasureRecordback;
import com.garveria.jsz.savepatient.entity.MeasureItemListData;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeleteMeasureRecord extends AppCompatActivity {
 private RelativeLayout dateLayout,timeLayout,outputLayout;
 private EditText outputEditText;
    private WheelView wheelViewOne,wheelViewTwo;
    private Button saveButton;
  private TextView dateText, timeText,nameText,companyText,midText;
  private ImageView backImage;
  /**
   * pressureValue2 follows wheel one and is sent as measureValue, or as measureValue2 for
   * blood_presure; pressureValue follows wheel two. initialValue and initialValue2 come from the
   * MeasureValue and MeasureValue2 extras and only choose the wheels' starting positions.
   */
  private String planName, itemCode,measureTime,pressureValue,pressureValue2,initialValue,measureRecId,initialValue2;
/**
 * Date and time of the passed-in record as text pieces, year-month-day and hour:minute. Only
 * initViews sets them, so each picker reopens at these values rather than at the user's last
 * choice.
 */
private String[] dateParts,timeParts;
    private LinearLayout wheelLayout;
    private List<MeasureItemListData> measureItems = new ArrayList<>();
    private com.bigkoo.pickerview.TimePickerView pickerView;
    /**
     * One list backs both wheels, so an index means the same value in either wheel.
     */
    private List<String> valueOptions;
    /**
     * Set when a picker is opened or a wheel is moved, even if the picker is then cancelled. Any
     * true flag makes the back arrow and the back key ask before leaving.
     */
    private boolean dateChanged = false;
    private boolean timeChanged = false;
    private boolean valueOneChanged = false;
    private boolean valueTwoChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_measure_record);
  StatusBarUtils.setStatusBar(this);
// initViews must run first: the server callback started by loadMeasureItems reads itemCode, the
// initial values and the wheel views that initViews sets up.
initViews();
   loadMeasureItems() ;
    }
  private void initViews(){
    backImage = (ImageView) findViewById(R.id.delete_mesure_back);
    dateLayout=(RelativeLayout) findViewById(R.id.delete_measure_record_date);
    timeLayout=(RelativeLayout) findViewById(R.id.delete_measure_record_time);
    dateText = (TextView) findViewById(R.id.delete_measure_record_date_tv);
    timeText = (TextView) findViewById(R.id.delete_measure_record_time_tv);
    nameText=(TextView) findViewById(R.id.delete_measure_record_name);
    wheelLayout=(LinearLayout)findViewById(R.id.ll);
    outputLayout=(RelativeLayout)findViewById(R.id.output_rl);
    outputEditText=(EditText)findViewById(R.id.output_et);
    planName = getIntent().getStringExtra("measureplanname");
    itemCode = getIntent().getStringExtra("measureItemCode");
    initialValue = getIntent().getStringExtra("MeasureValue");
    initialValue2 = getIntent().getStringExtra("MeasureValue2");
    measureTime= getIntent().getStringExtra("MeasureTime");
  String versionList = getIntent().getStringExtra("unit");
    try {
      // The MeasureTime extra is expected as a date and a time joined by one space, with "-"
      // inside the date and ":" inside the time. A null extra throws here and lands in the catch
      // below.
      String[] strs=measureTime.split(" ");
       dateParts = strs[0].split("-");
      timeParts = strs[1].split(":");
      dateText.setText(strs[0]);
      timeText.setText(strs[1]);
    }catch (Exception e){
      // a missing or malformed measure time leaves the date and time fields empty; the pickers
      // start from the current date and time
      Date now = new Date();
      dateParts = formatDate(now).split("-");
      timeParts = formatTime(now).split(":");
    }
    // Header save action. The item code decides whether the typed field or the wheel values are
    // checked and sent.
    TextView saveT=(TextView)findViewById(R.id.delete_mesure_save);
    saveT.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Text-field items: the value must be a whole number from 1 to 5000 inclusive. "5001"
          // shows the range toast. "12.5" or a number too large for int makes parseInt throw, and
          // the outer catch shows the save-failed toast.
          if ("urine_output".equals(itemCode)||"uric_acid".equals(itemCode)) {
              String newValue=outputEditText.getText().toString();
              if(!TextUtils.isEmpty(newValue)) {
                  int newInt = Integer.parseInt(newValue);
                  if (newInt >= 1 && newInt <= 5000) {
                      saveSingleValue(newValue);
                  } else {
                      Toast.makeText(DeleteMeasureRecord.this, "尿量只能输入1-5000", Toast.LENGTH_SHORT).show();
                  }
              }else {
                  Toast.makeText(DeleteMeasureRecord.this, "尿量不能为空", Toast.LENGTH_SHORT).show();
              }
      }else {
              // pressureValue (wheel two) must be strictly below pressureValue2 (wheel one). For
              // example, 80 and 120 pass and are saved, while 120 and 80, or 90 and 90, only show
              // the toast. With no pressureValue yet, updateRecord fills in fallbacks.
              if(pressureValue!=null) {
                  if (Double.parseDouble(pressureValue)<Double.parseDouble(pressureValue2)) {
                      updateRecord();
                  }else {
                      Toast.makeText(DeleteMeasureRecord.this, "请录入正确的血压值", Toast.LENGTH_SHORT).show();
                  }
              }else {
                    updateRecord();
              }
          }
        }catch (Exception e){
          e.printStackTrace();
            Toast.makeText(DeleteMeasureRecord.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
      }
    });
    companyText=(TextView)findViewById(R.id.delete_measure_record_company);
    companyText.setText(versionList);
      midText=(TextView)findViewById(R.id.delete_measure_record_mid);
      backImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Same rule as the back key in onKeyDown: leave at once when nothing changed, otherwise
          // ask through showExitDialog.
          if(dateChanged == true||timeChanged == true||valueOneChanged == true||valueTwoChanged == true){
            showExitDialog();
          }else{
          finish();
              }
        }
      });
    nameText.setText(planName);
      saveButton = (Button) findViewById(R.id.delete_measure_record_bt);
    wheelViewOne=(WheelView)findViewById(R.id.delete_measure_record_wheelView_one);
    wheelViewTwo=(WheelView)findViewById(R.id.delete_measure_record_wheelView_two);
     valueOptions = new ArrayList<>();
    dateLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dateChanged = true;
        showDatePicker();
      }
  });
    measureRecId = getIntent().getStringExtra("MeasureRecId");
    timeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          timeChanged = true;
        showTimePicker();
      }
    });
    // Despite its field name, this button starts deletion. It stays selected while the
    // confirmation dialog is open, and both dialog buttons clear that state.
    saveButton.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          saveButton.setSelected(true);
          DeieteMedicationRecordDialog dialog = new DeieteMedicationRecordDialog(DeleteMeasureRecord.this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
          dialog.show();
          Button quitBtn = (Button) dialog.findViewById(R.id.button_no);
          Button comCancelBtn = (Button) dialog.findViewById(R.id.button_yes);
          quitBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  saveButton.setSelected(false);
                  dialog.dismiss();
              }
          });
          // Only the yes button sends the delete request; the dialog is dismissed first. The
          // activity closes later, in the delete callback.
          comCancelBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  saveButton.setSelected(false);
                  dialog.dismiss();
                  deleteRecord();
              }
          });
          }
    });
  // Chooses the input mode. urine_output and uric_acid hide the wheels and show the text field,
  // prefilled with the passed value. blood_presure keeps both wheels. Every other item hides wheel
  // two and its middle label.
  if ("urine_output".equals(itemCode)||"uric_acid".equals(itemCode)) {
      wheelLayout.setVisibility(View.GONE);
      outputLayout.setVisibility(View.VISIBLE);
      if(!TextUtils.isEmpty(initialValue)){
          outputEditText.setText(initialValue);
      }
  }else {
      if (!"blood_presure".equals(itemCode)) {
          midText.setVisibility(View.GONE);
          wheelViewTwo.setVisibility(View.GONE);
      }
  }
  }

    /**
     * Opens a year-month-day picker seeded from dateParts. The chosen date only changes dateText,
     * and the save requests later read it from there.
     */
    public void showDatePicker() {
       Calendar calendar= Calendar.getInstance();
        int year = Integer.parseInt(dateParts[0]);
        // Calendar months count from zero, so month 3 in the text becomes index 2.
        int month = Integer.parseInt(dateParts[1])-1;
        int day = Integer.parseInt(dateParts[2]);
       calendar.set(year, month, day);
        pickerView=new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateText.setText(formatDate(date));
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setDate(calendar)
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView textView=(TextView) v.findViewById(R.id.tv_pop_title);
                        textView.setText("测量日期");
                        TextView ensureView = (TextView) v.findViewById(R.id.tv_ensure);
                        TextView cancleView = (TextView) v.findViewById(R.id.tv_cancle);
                        ensureView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the current wheel selection to the onTimeSelect listener
                                // above, which writes the formatted date into dateText.
                                pickerView.returnData(ensureView);
                            }
                        });
                        cancleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.dismiss();
                            }
                        });

                    }
                })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        pickerView.show();
    }
  /**
   * Opens an hour-minute picker seeded from dateParts and timeParts. The chosen time only changes
   * timeText.
   */
  public void showTimePicker() {
      Calendar calendar= Calendar.getInstance();
      int year = Integer.parseInt(dateParts[0]);
      int month = Integer.parseInt(dateParts[1]);
      int day = Integer.parseInt(dateParts[2]);
      int hour = Integer.parseInt(timeParts[0]);
      int minute = Integer.parseInt(timeParts[1]);
      calendar.set(year, month, day,hour,minute);
      pickerView=new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
              timeText.setText(formatTime(date));
          }
      })
              .isCyclic(true)
              .isCenterLabel(true)
              .setDate(calendar)
              .setLabel("", "", "", "时    ", "分    ", "")
              .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                  @Override
                  public void customLayout(View v) {

                      TextView cancleView = (TextView) v.findViewById(R.id.tv_cancle);
                      TextView textView=(TextView) v.findViewById(R.id.tv_pop_title);
                      textView.setText("测量时间");
                      TextView ensureView = (TextView) v.findViewById(R.id.tv_ensure);
                      ensureView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              pickerView.returnData(ensureView);
                          }
                      });
                      cancleView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              pickerView.dismiss();
                          }
                      });

                  }
              })
              .setType(com.bigkoo.pickerview.TimePickerView.Type.HOURS_MINS)
              .build();
      pickerView.show();
  }

  /**
   * The pattern matches the "-" split in initViews, so fallback parts built from the current date
   * parse the same way as an intent date.
   */
  private String formatDate(Date date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    return sdf.format(date);
  }
  /**
   * Gives hour:minute on a 24-hour clock, which the save requests complete with ":00" seconds.
   */
  private String formatTime(Date date) {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(date);
  }

    /**
     * Sends deleteMeasureRec for measureRecId, signed with the stored secret key and token. The
     * activity closes on any non-null response. Errors are only logged, and the screen stays open.
     */
    public void deleteRecord(){
    String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
      String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
      String tokern = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
      String url = "module=STW&action=MeasureRec&method=deleteMeasureRec&token=" + tokern;
      JSONObject params = new JSONObject();
      params.put("measureRecId", measureRecId);
      ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<AddMeasureRecordback>() {
          @Override
          public void success(AddMeasureRecordback o) {
              handleRecord((AddMeasureRecordback) o);
          }
          @Override
          public void error(SystemException exception) {
              Log.error(this, exception);
          }

          public void handleRecord(AddMeasureRecordback addMeasureRecordback) {
              if (addMeasureRecordback == null) {
                  return;
              }
              finish();
          }
      });
  }
    /**
     * Sends updateMeasureRec with the edited date and time and the wheel values. Both values get
     * fallbacks when no wheel position was ever set.
     */
    public void updateRecord() {
        BehavioralRecordUtil.doforwardFriends(this, "03040303");
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokern = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=MeasureRec&method=updateMeasureRec&token=" + tokern;
        JSONObject params = new JSONObject();
        params.put("measureRecId", measureRecId);
        params.put("measureItemCode", itemCode);
        // Joins the shown date and time and appends seconds. For example, date text D and time
        // "08:30" are sent as "D 08:30:00".
        params.put("measureTime", dateText.getText().toString().trim()+" "+timeText.getText().toString().trim()+":00");
     // Fallbacks for a missing wheel-one value: 11 for blood_sugar, weight and body_temperature,
     // 120 for other items. pressureValue falls back to 80, which only blood_presure sends.
     if(pressureValue2== null){
         if ("blood_sugar".equals(itemCode) || "weight".equals(itemCode) || "body_temperature".equals(itemCode)) {
             pressureValue2 = String.valueOf(11);
         } else {
             pressureValue2 = String.valueOf(120);
         }
     }
        if(pressureValue== null){
            pressureValue = String.valueOf(80);
        }
       // Blood pressure sends both wheels: wheel one as measureValue2 and wheel two as
       // measureValue. Every other item sends only wheel one, as measureValue.
       if("blood_presure".equals(itemCode)){
        params.put("measureValue2", pressureValue2);
        params.put("measureValue", pressureValue);
       }else{
        params.put("measureValue", pressureValue2);
       }
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<AddMeasureRecordback>() {
            @Override
            public void success(AddMeasureRecordback o) {
                handleRecord((AddMeasureRecordback) o);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            public void handleRecord(AddMeasureRecordback addMeasureRecordback) {
                android.util.Log.e("DeleteMeasureRecord", com.alibaba.fastjson.JSON.toJSONString(addMeasureRecordback));
                if (addMeasureRecordback == null) {
                    return;
                }
                android.util.Log.e("DeleteMeasureRecord", "保存成功");
                // A server error message is shown and the screen stays open. For items other than
                // blood_presure, pressureValue is cleared, so the next save skips the comparison
                // check and goes straight to updateRecord.
                if (addMeasureRecordback != null&&addMeasureRecordback.getErrorMessage()!=null) {
                    Toast.makeText(DeleteMeasureRecord.this, addMeasureRecordback.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    if(!"blood_presure".equals(itemCode)) {
                        pressureValue = null;
                    }
                }else {
                    if(addMeasureRecordback.getProcessResult()!=null) {
                        // The screen closes only when processResult contains "true". A null or
                        // other result leaves it open without a message.
                        if(addMeasureRecordback.getProcessResult().contains("true")) {
                            finish();
                        }
                    }
                }
            }
        });
    }
    /**
     * Fetches every measure item with an empty parameter object. Only the entry whose code equals
     * itemCode builds wheel labels; entries without min or max are skipped.
     */
    private void loadMeasureItems(){
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokern = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        String url="module=STW&action=MeasureItem&method=getMeasureItemList&token="+tokern;
        JSONObject params=new JSONObject();
        ServiceServletProxy.getDefault().request(url, params, secretKey,new ServiceServletProxy.Callback<MeasureItemListData[]>() {

            @Override
            public void success(MeasureItemListData[] o) {
                handleMeasureItems((MeasureItemListData[])o);
            }
            @Override
            public void error(SystemException exception) {
                Log.error(this,exception);
            }

            public void handleMeasureItems(MeasureItemListData[] measureItemListDatas) {
                android.util.Log.e("DeleteMeasureRecord", "获取到标准值"+com.alibaba.fastjson.JSON.toJSONString(measureItemListDatas) );
                if(measureItemListDatas==null||measureItemListDatas.length==0){

                    return;
                }
                for (int i = 0; i < measureItemListDatas.length; i++) {
                    measureItems.add(measureItemListDatas[i]);
                    if (measureItemListDatas[i].getMeasureItemCode().equals(itemCode)) {
                        // Without both bounds no labels are built, and the adapters below are
                        // never set for this item.
                        if (measureItemListDatas[i].getMinValue() == null || measureItemListDatas[i].getMaxValue() == null) {
                            continue;
                        }
                        try {
                            float minValue = Float.parseFloat(measureItemListDatas[i].getMinValue());
                            float maxValue = Float.parseFloat(measureItemListDatas[i].getMaxValue());
                            float increment = 1f;
                            int size;
                            try {
                                increment = Float.parseFloat(measureItemListDatas[i].getStepLength());
                                // Adding 0.5 before truncating rounds to the nearest step count.
                                // For example, min 3.0, max 10.0 and step 0.1 give about 70.5, so
                                // size is 70, and the loop makes 71 labels from 3.0 to 10.0.
                                double sizeD = ((maxValue - minValue) / increment) + 0.5;
                                size = (int) sizeD;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Without a parsable step length the step is 1 and size is max -
                                // min. Because the loop runs size + 1 times, min 0 and max 10
                                // give 11 entries.
                                size = (int) ((maxValue - minValue) + 0.5);
                            }

                            // The same step parsed again for the loop, falling back to 1 when it
                            // cannot be parsed.
                            float increment2 = 1f;
                            try {
                                increment2 = Float.parseFloat(measureItemListDatas[i].getStepLength());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each value is the previous one plus the step, kept as a float, so
                            // small drift builds up. The %.1f and %.0f formatting below hides it
                            // in the labels.
                            for (int j = 0; j <= size; j++) {
                                if(j!=0){
                                    minValue += increment2;
                                }
                                android.util.Log.e("DeleteMeasureRecord", "获取到的数值"+minValue );
                                String original=""+minValue;
                                String suchAs = String.format("%.1f", minValue);
                                // Parsed on every pass. A missing or non-numeric defaultValue1
                                // throws, and the catch below stops filling, leaving only the
                                // labels already added.
                                float defaultValue1=Float.parseFloat(measureItemListDatas[i].getDefaultValue1());
                                String original1=""+defaultValue1;
                                String suchAs1 = String.format("%.1f", defaultValue1);
                                String original2=""+minValue;
                                String suchAs2 = String.format("%.0f", minValue);

                                // Wheel two's start is only chosen when the item has
                                // defaultValue2, even when initialValue2 was passed in.
                                if(measureItemListDatas[i].getDefaultValue2()!=null) {
                                    float defaultValue2 = Float.parseFloat(measureItemListDatas[i].getDefaultValue2());
                                    String original3=""+defaultValue2;
                                    String suchAs3 = String.format("%.1f", defaultValue2);
                                    if (initialValue2 != null) {
                                        // Initial values are matched as exact strings against the
                                        // label format. blood_sugar, weight and body_temperature
                                        // use one decimal, so "5.6" matches, while "5.60" matches
                                        // no label and leaves the value unset.
                                        if ("blood_sugar".equals(itemCode) || "weight".equals(itemCode) || "body_temperature".equals(itemCode)) {
                                            if (suchAs.equals(initialValue2)) {
                                                wheelViewTwo.setCurrentItem(j);
                                                pressureValue = initialValue2;
                                            }
                                        } else {
                                            if (suchAs2.equals(initialValue2)) {
                                                wheelViewTwo.setCurrentItem(j);
                                                pressureValue = initialValue2;
                                            }
                                        }
                                    } else {
                                        // With no initial value, the default is compared with the
                                        // one-decimal label for every item. For example, a default
                                        // of 80 matches the step showing 80.0, so pressureValue
                                        // becomes "80.0" even when the wheel label reads "80".
                                        if (suchAs.equals(suchAs3)) {
                                            wheelViewTwo.setCurrentItem(j);
                                            pressureValue = suchAs3;
                                        }
                                    }

                                }
                                if (initialValue != null) {
                                    if ("blood_sugar".equals(itemCode) || "weight".equals(itemCode) || "body_temperature".equals(itemCode)) {
                                        if (suchAs.equals(initialValue)) {
                                            wheelViewOne.setCurrentItem(j);
                                            pressureValue2 = initialValue;
                                        }
                                    } else {
                                        if (suchAs2.equals(initialValue)) {
                                            wheelViewOne.setCurrentItem(j);
                                            pressureValue2 = initialValue;
                                        }
                                    }
                                }else {
                                    if (suchAs.equals(suchAs1)) {
                                        wheelViewOne.setCurrentItem(j);
                                        pressureValue2 = suchAs1;
                                    }
                                }
                                // Labels use one decimal for blood_sugar, weight and
                                // body_temperature and whole numbers for every other item. The
                                // save requests send this same text.
                                if ("blood_sugar".equals(itemCode) || "weight".equals(itemCode) || "body_temperature".equals(itemCode)) {
                                    valueOptions.add(suchAs);
                                } else {
                                    valueOptions.add(suchAs2);
                                }
                              }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        android.util.Log.e("DeleteMeasureRecord", "获取数组的大小"+valueOptions.size() );
                        // Adapters are set even after a failure in the loop, so the wheels show
                        // whatever labels were added before it.
                        com.bigkoo.pickerview.adapter.ArrayWheelAdapter adapter = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(valueOptions);
                        wheelViewOne.setAdapter(adapter);
                        // Turning wheel one replaces pressureValue2 with the label text and marks
                        // the screen as changed.
                        wheelViewOne.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                valueOneChanged = true;
                               pressureValue2 = valueOptions.get(index);

                            }

                        });
                        com.bigkoo.pickerview.adapter.ArrayWheelAdapter adapter2 = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(valueOptions);
                        wheelViewTwo.setAdapter(adapter2);
                            // Turning wheel two replaces pressureValue. It is visible and compared
                            // on save only for blood_presure.
                            wheelViewTwo.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    valueTwoChanged = true;
                                    pressureValue = valueOptions.get(index);

                                }
                            });

                            wheelViewTwo.requestLayout();
                            wheelViewOne.requestLayout();
                        }

                }
            }
        });
    }

    /**
     * Sends updateMeasureRec with the typed value as measureValue, using the same date and time
     * rule as updateRecord. The response is handled the same way: an error message is shown, and
     * the screen closes only on a "true" process result.
     */
    public void saveSingleValue(final String value){
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokern = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=MeasureRec&method=updateMeasureRec&token=" + tokern;
        JSONObject params = new JSONObject();
        params.put("measureRecId", measureRecId);
        params.put("measureItemCode", itemCode);
        params.put("measureTime", dateText.getText().toString().trim()+" "+timeText.getText().toString().trim()+":00");
            params.put("measureValue", value);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<AddMeasureRecordback>() {
            @Override
            public void success(AddMeasureRecordback o) {
                handleRecord((AddMeasureRecordback) o);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            public void handleRecord(AddMeasureRecordback addMeasureRecordback) {
                android.util.Log.e("DeleteMeasureRecord", com.alibaba.fastjson.JSON.toJSONString(addMeasureRecordback));
                if (addMeasureRecordback == null) {
                    return;
                }
                android.util.Log.e("DeleteMeasureRecord", "保存成功");
                if (addMeasureRecordback != null&&addMeasureRecordback.getErrorMessage()!=null) {
                    Toast.makeText(DeleteMeasureRecord.this, addMeasureRecordback.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    if(!"blood_presure".equals(itemCode)) {
                        pressureValue = null;
                    }
                }else {
                    if(addMeasureRecordback.getProcessResult()!=null) {
                        if(addMeasureRecordback.getProcessResult().contains("true")) {
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count of zero makes only the first back event of a press open the dialog. A
        // held key does not stack dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(dateChanged == true||timeChanged == true||valueOneChanged == true||valueTwoChanged == true){
                showExitDialog();
                // Returning true consumes the key, so the activity stays open until the dialog is
                // answered.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //判断是否将更改保存
    public void showExitDialog() {
        final QiutSelfDialog dialog = new QiutSelfDialog(this);
        dialog.isCenter(false);
        dialog.setMessage("您尚未对页面上的内容进行保存，确定离开吗？");
        // "离开" (leave) closes the dialog and the activity without saving. "取消" (cancel) only
        // closes the dialog.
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
