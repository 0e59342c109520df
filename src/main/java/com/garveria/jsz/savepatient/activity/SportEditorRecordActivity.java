/*
 * Lets the user edit or delete one existing exercise record passed in through the launching
 * Intent. onCreate binds the views, then initData fills the type label, date and duration from the
 * extras and splits the date into dateNum for the date picker. Tapping the type row opens
 * SportSpecificActivity, and onActivityResult replaces the item id and label; tapping the date row
 * opens a day picker that updates the date text and dateNum together. Save checks the duration and
 * sends an update request, and delete asks for confirmation before sending a delete request; both
 * open SportRecordActivity on success, as does the back key.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SportEditorRecordActivity extends AppCompatActivity {


    /**
     * Fields marked with InjectView are filled by the generated injector during ButterKnife.inject
     * in onCreate and are null before that call.
     */
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.tv_sport_type)
    TextView tvSportType;
    @InjectView(R.id.ll_editor_sport_type)
    LinearLayout llSportType;
    @InjectView(R.id.tv_sport_data)
    TextView tvSportData;
    @InjectView(R.id.ll_editor_sport_data)
    LinearLayout llSportData;
    @InjectView(R.id.tv_sport_time)
    TextView tvSportTime;
    @InjectView(R.id.honor)
    WheelView honor;
    @InjectView(R.id.textView6)
    TextView textView6;
    @InjectView(R.id.min)
    WheelView min;
    @InjectView(R.id.activity_sport_editor_record)
    LinearLayout activitySportEditorRecord;
    @InjectView(R.id.bt_delet)
    Button btDelet;

    /**
     * Title view inside the picker layout, looked up again on each showDatePicker call.
     */
    private TextView pickerTitle;

    // 运动类型的文本
    private String sportTypeText;
    // 运动类型文本
    private String sportTypeName;
    // 记录的时长
    private EditText timeEdit;
    //运动项目id
    private String itemId;
    /**
     * Id of the record being edited, taken from the "recIdList" extra; it is sent as recId when
     * saving and as recIdList when deleting.
     */
    private String recIdList;
    /**
     * Holds the year, month and day strings in that order, matching the yyyy-MM-dd text;
     * showDatePicker reads indexes 0 to 2.
     */
    private String[] dateNum;//分割后的日期存放数组
    /**
     * Item name handed to SportSpecificActivity, rebuilt on every tap of the type row.
     */
    private String currentType;
    /**
     * Kept in a field because the confirm and cancel listeners of the custom layout are created
     * inside the builder chain and reach the picker through this field only when clicked, after
     * build has assigned it.
     */
    private com.bigkoo.pickerview.TimePickerView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_editor_record);
        // Injection must follow setContentView, since the injector looks the views up in the
        // inflated layout, and must precede initData, which writes to those views.
        ButterKnife.inject(this);
        initListeners();
        initData();
    }

    /**
     * Empty; click handling comes from the OnClick binding instead.
     */
    private void initListeners() {
    }


    private void initData() {
        tvTitleBarText.setText("运动");
        // The duration field is not one of the injected views, so it is looked up directly.
        timeEdit = (EditText) findViewById(R.id.et_sport_editor_time);
        //使光标位于文本末尾
        timeEdit.setSelection(timeEdit.getText().toString().length());
        Intent intent=getIntent();
        recIdList=intent.getStringExtra("recIdList");
        itemId=intent.getStringExtra("itemId");
        // A missing typeId defaults to 1, so such a record is labelled aerobic; 2 selects
        // resistance and any other value selects flexibility.
        int  typeId=intent.getIntExtra("typeId",1);
        String itemName=intent.getStringExtra("itemName");
        if (typeId==1){
            sportTypeName="有氧运动";

        }else if (typeId==2){
            sportTypeName="抗阻力运动";

        }else{
            sportTypeName="柔韧性运动";

        }

        // The label has the form type-item, for example 有氧运动-跑步; the type-row click later splits
        // on the hyphen to recover the item name.
        sportTypeText=sportTypeName+"-"+itemName;
        tvSportType.setText(sportTypeText);
        String activityDate=intent.getStringExtra("activityDate");
        tvSportData.setText(activityDate);
        String duration=intent.getStringExtra("duration");
        // The split expects hyphens, like the yyyy-MM-dd text written by formatDate, giving three
        // pieces for the picker.
        dateNum = activityDate.split("-");

        // The duration is set after the first setSelection, so the cursor is moved to the end
        // again below.
        timeEdit.setText(duration);

        //使光标位于文本末尾
        timeEdit.setSelection(timeEdit.getText().toString().length());
    }

    @OnClick({R.id.ll_editor_sport_data,R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.ll_editor_sport_type, R.id.bt_delet})

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_delet:
                // The delete button stays selected while the confirmation dialog is open; both
                // dialog buttons clear it.
                btDelet.setSelected(true);
                showDeleteDialog();
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                String sTime = timeEdit.getText().toString();
                // Empty text is rejected before parsing; otherwise the text is parsed as an
                // integer, so "90" is saved, while "10081" is above the limit and "1.5" throws
                // NumberFormatException, and both of these show the same range message without
                // saving.
                if (sTime != null&&!sTime.equals("")) {

                    int num = 0;
                    try {
                        num = Integer.parseInt(sTime);
                        if (num > 10080) {
                            Toast.makeText(this, "单次运动时长录入的范围为0-10080分钟", Toast.LENGTH_SHORT).show();
                        } else {
                            saveRecord();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "单次运动时长录入的范围为0-10080分钟", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "运动时长不能为空", Toast.LENGTH_SHORT).show();
                }

                break;


            case R.id.ll_editor_sport_type:
            Log.e("test","ll_sport_type");
            Intent sportTypeIntent = new Intent(SportEditorRecordActivity.this, SportSpecificActivity.class);
                  // Index 1 of the split is the part after the first hyphen, so 有氧运动-跑步 gives 跑步;
                  // the else branch sets 计步 instead.
                  currentType = tvSportType.getText().toString().trim();
            if (currentType!=null&&currentType!="") {

                currentType=currentType.split("-")[1];
                Log.e("test","currentType__"+currentType);

            }else{
                    currentType="计步";
            }
            sportTypeIntent.putExtra("intentType",currentType);

            // Request code 5 is passed, but onActivityResult does not check it, so any successful
            // result updates the type.
            startActivityForResult(sportTypeIntent,5);
            break;


            case R.id.ll_editor_sport_data:
            Log.e("test","ll_sport_data");

            // The picker writes its selection back into tvSportData, which saveRecord reads as the
            // activity date.
            showDatePicker(tvSportData,"记录日期");
            break;
        }
    }
// 删除记录
    private void deleteRecord() {
        // Credentials come from stored preferences; the token travels in the method query string,
        // and the secret key is handed to the proxy along with the parameters.
        String  PatientId = PreferenceHelper.getInstance(this.getApplicationContext()).getString(Constants.PatientId, null);
        String  SecretKey = PreferenceHelper.getInstance(this.getApplicationContext()).getString(Constants.SecretKey, null);
        String  TokenId = PreferenceHelper.getInstance(this.getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("recIdList", recIdList);
        Log.e("test---", "_recIdList_" + recIdList);
        String method = "module=STW&action=ActivityRec&method=deleteActivityRec&token=" + TokenId;
        // success passes the result to handleResult: a null result does nothing, a processResult
        // of "true" opens SportRecordActivity and finishes this screen, and any other value is
        // shown as a toast.
        ServiceServletProxy.getDefault().request(method, params, SecretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult object) {
                handleResult((SendResult) object);
            }

            public void handleResult(SendResult arg) {

                if (arg != null) {
                    if ("true".equals(arg.getProcessResult())) {
                        Intent intent = new Intent(SportEditorRecordActivity.this, SportRecordActivity.class);
                        startActivity(intent);
                        SportEditorRecordActivity.this.finish();
                    } else {

                        Toast.makeText(SportEditorRecordActivity.this, arg.getProcessResult(), Toast.LENGTH_SHORT).show();

                    }

                }

            }

            @Override
            public void error(SystemException e) {
                // Errors are logged through the common logger and reported with a generic toast,
                // and the screen stays open.
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(SportEditorRecordActivity.this, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Sends the current screen state as an update: the record id from the Intent, the itemId that
     * onActivityResult may have replaced, the date text that the picker may have changed, and the
     * trimmed duration already checked in onClick.
     */
    private void saveRecord() {

        String  PatientId = PreferenceHelper.getInstance(this.getApplicationContext()).getString(Constants.PatientId, null);
        String  SecretKey = PreferenceHelper.getInstance(this.getApplicationContext()).getString(Constants.SecretKey, null);
        String  TokenId = PreferenceHelper.getInstance(this.getApplicationContext()).getString(Constants.TokenId, null);
        String  recId=recIdList;
        String  activityDate=tvSportData.getText().toString().trim();
        String  duration=timeEdit.getText().toString().trim();;
        JSONObject params = new JSONObject();

        params.put("recId", recId);
        params.put("itemId", itemId);
        params.put("activityDate",activityDate);
        params.put("duration",duration);
        Log.e("test---", "_recIdList_" + recId+"_itemId_"+itemId+"_activityDate_"+activityDate+"_duration_"+duration);

        // Same request path as deleteRecord but with the updateActivityRec method, and the result
        // handling matches.
        String method = "module=STW&action=ActivityRec&method=updateActivityRec&token=" + TokenId;
        ServiceServletProxy.getDefault().request(method, params, SecretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult object) {
                handleResult((SendResult) object);
            }

            public void handleResult(SendResult arg) {

                if (arg != null) {
                    if ("true".equals(arg.getProcessResult())) {
                        Intent intent = new Intent(SportEditorRecordActivity.this, SportRecordActivity.class);
                        startActivity(intent);
                        SportEditorRecordActivity.this.finish();
                    } else {

                        Toast.makeText(SportEditorRecordActivity.this, arg.getProcessResult(), Toast.LENGTH_SHORT).show();

                    }

                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(SportEditorRecordActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog is built with the two button ids; after show, button_no only closes it, while
     * button_yes closes it and then calls deleteRecord, and both first clear the selected state of
     * the delete button.
     */
    public void showDeleteDialog() {

        final DeieteMedicationRecordDialog dialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
        dialog.show();

        Button delet = (Button) dialog.findViewById(R.id.button_no);
        Button cancel = (Button) dialog.findViewById(R.id.button_yes);

        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btDelet.setSelected(false);
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btDelet.setSelected(false);
                dialog.dismiss();
                deleteRecord();

            }
        });
    }
    public void showDatePicker(final TextView tv, final  String title) {
        // The calendar starts at the current time; if a dateNum piece is not a number, the
        // exception is printed and the picker opens on today instead.
        final Calendar mcCalendar=Calendar.getInstance();
     try{
            int mYear=Integer.parseInt(dateNum[0]);
            // Calendar months count from zero, so a month piece "05" becomes 4.
            int mMonth=Integer.parseInt(dateNum[1])-1;//月份定位矫正
            int mDay=Integer.parseInt(dateNum[2]);

            mcCalendar.set(mYear,mMonth,mDay);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        pickerView =new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Days later than the current moment are refused with a toast and leave tv and
                // dateNum unchanged; an accepted day also refreshes dateNum, so the next picker
                // opens on it.
                if (date.getTime()>System.currentTimeMillis()){
                    Toast.makeText(SportEditorRecordActivity.this, "超过当天日期",Toast.LENGTH_SHORT).show();
                }else {
                    tv.setText(formatDate(date));
                    dateNum = formatDate(date).split("-");
                }

            }
        })                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("年  ", "月  ", "日  ", " ", "", "")
                .setDate(mcCalendar)
                .setLayoutRes(R.layout.item_sport_settime_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    // Hides rl_time_off, wires tv_ensure to returnData, which delivers the wheel
                    // selection to onTimeSelect, and wires tv_cancle to dismiss; outside taps do
                    // not close the picker because setOutSideCancelable is false.
                    @Override
                    public void customLayout(final View v) {
                        RelativeLayout rl_time_off=(RelativeLayout)v.findViewById(R.id.rl_time_off);
                        rl_time_off.setVisibility(View.GONE);
                        final TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(false).build();
        // The title is looked up after build, once the custom layout exists, and set on each call
        // so the same layout can show different titles.
        pickerTitle= (TextView) pickerView.findViewById(R.id.title);
        pickerTitle.setText(title);
        pickerView.show();
    }

    /**
     * Creates a new formatter on each call; the yyyy-MM-dd pattern gives the three-part hyphenated
     * text that dateNum and the date label rely on.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the result must carry a "bundle" extra with typeId,
        // sportName and itemId; the new label is typeId-sportName, so the type-row split still
        // finds the name after the hyphen.
        if (resultCode==RESULT_OK){

            Bundle bundle = data.getBundleExtra("bundle");  //接受bundle
            String typeId = bundle.getString("typeId");
            String sportName=bundle.getString("sportName");
            itemId=bundle.getString("itemId");
            sportTypeText=typeId+"-"+sportName;
            tvSportType.setText(sportTypeText);



            if (sportTypeText.length() > 0) {
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens SportRecordActivity and finishes this screen, and returning true stops the
        // default back handling from also running; other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(SportEditorRecordActivity.this, SportRecordActivity.class);
            startActivity(intent);
            SportEditorRecordActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
