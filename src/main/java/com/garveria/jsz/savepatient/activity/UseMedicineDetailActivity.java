package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.bean.MedicineBaseMessageBean;
import com.garveria.jsz.savepatient.bean.MedicineMessage;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DownloadUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.NumberSplitUtils;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.util.RetainDecimal;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TimeAboutUtils;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.Medication_TiXing_Dialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialog;
import com.garveria.jsz.savepatient.view.SelectIntervalDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One screen serves both modes: the Intent extra "isDelete" equal to "true" selects editing an
 * existing plan, any other value selects adding. In edit mode almost every form value arrives as a
 * String extra and is copied into the views by initData.
 */
public class UseMedicineDetailActivity extends AppCompatActivity {

    /**
     * Twenty-character limit for the spec field, combined with the no-space filter in
     * setNoSpaceAndLengthFilter. It is assigned at the start of initViews, and it must be set
     * before setNoSpaceAndLengthFilter runs, because that method puts this reference straight into
     * the filter array.
     */
    private InputFilter lengthFilter;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.iv_head)
    ImageView ivHead;
    @InjectView(R.id.tv_med_name)
    EditText tvMedName;
    @InjectView(R.id.ll_pic)
    LinearLayout llPic;
    @InjectView(R.id.ll_setting)
    LinearLayout llSetting;
    @InjectView(R.id.iv_setting_button)
    ImageView ivSettingButton;
    @InjectView(R.id.tv_pec)
    EditText tvPec;
    @InjectView(R.id.ll_pec)
    LinearLayout llPec;
    @InjectView(R.id.ll_dose)
    TextView llDose;
    @InjectView(R.id.tv_dose)
    EditText tvDose;
    @InjectView(R.id.tv_dose_unit)
    EditText tvDoseUnit;
    @InjectView(R.id.ll_dose_unit)
    RelativeLayout llDoseUnit;
    @InjectView(R.id.ll_use)
    RelativeLayout llUse;
    @InjectView(R.id.ll_use_medicine_declear)
    RelativeLayout llUseMedicineDeclear;
    @InjectView(R.id.ll_day_time)
    RelativeLayout llDayTime;
    @InjectView(R.id.tv_use)
    EditText tvUse;
    /**
     * Bound to the same view id as tvUse, so both fields hold the one EditText; showUsageDialog
     * writes the chosen usage through this reference while initData and both save methods read it
     * through tvUse.
     */
    @InjectView(R.id.tv_use)
    EditText tvUseNew;
    @InjectView(R.id.tv_use_medicine_declear)
    EditText tvUseMedicineDeclear;
    @InjectView(R.id.tv_day_time)
    EditText tvDayTime;
    @InjectView(R.id.ll_cycle)
    RelativeLayout llCycle;
    @InjectView(R.id.tv_cycle)
    EditText tvCycle;
    @InjectView(R.id.tv_usemedicine_time1)
    EditText tvUsemedicineTime1;
    @InjectView(R.id.ll_usemedicine_time1)
    RelativeLayout llUsemedicineTime1;
    @InjectView(R.id.tv_usemedicine_time2)
    EditText tvUsemedicineTime2;
    @InjectView(R.id.ll_usemedicine_time2)
    RelativeLayout llUsemedicineTime2;
    @InjectView(R.id.tv_usemedicine_time3)
    EditText tvUsemedicineTime3;
    @InjectView(R.id.ll_usemedicine_time3)
    RelativeLayout llUsemedicineTime3;
    /**
     * Mirrors the text of tv_use_medicine_surplus: every place that shows a remaining amount
     * writes the same "amount plus unit" string into both views.
     */
    @InjectView(R.id.editText_amount)
    EditText editTextAmount;
    @InjectView(R.id.tv_start_use_medicine_time)
    TextView tvStartUseMedicineTime;
    @InjectView(R.id.ll_start_use_medicine_time)
    RelativeLayout llStartUseMedicineTime;
    @InjectView(R.id.activity_use_medicine)
    LinearLayout activityUseMedicine;
    @InjectView(R.id.bt_useMedicine_save)
    Button btUseMedicineSave;
    @InjectView(R.id.picture_medication_textView)
    TextView picture_medication_textView;
    @InjectView(R.id.shuoming_LL)
    LinearLayout shuoming_LL;
    @InjectView(R.id.shuliangdanwei_LL)
    LinearLayout shuliangdanwei_LL;
    @InjectView(R.id.zhouqi_LL)
    LinearLayout zhouqi_LL;
    @InjectView(R.id.meiricishu_LL)
    LinearLayout meiricishu_LL;
    @InjectView(R.id.yongyaoshijian1_LL)
    LinearLayout yongyaoshijian1_LL;
    @InjectView(R.id.yongyaoshijian2_LL)
    LinearLayout yongyaoshijian2_LL;
    @InjectView(R.id.yongyaoshijian3_LL)
    LinearLayout yongyaoshijian3_LL;
    @InjectView(R.id.yongyaoshijian4_LL)
    LinearLayout yongyaoshijian4_LL;
    @InjectView(R.id.yongyaoshijian5_LL)
    LinearLayout yongyaoshijian5_LL;
    @InjectView(R.id.yongyaoshijian6_LL)
    LinearLayout yongyaoshijian6_LL;
    @InjectView(R.id.tv_usemedicine_time4)
    EditText tvUsemedicineTime4;
    @InjectView(R.id.ll_usemedicine_time4)
    RelativeLayout llUsemedicineTime4;
    @InjectView(R.id.tv_usemedicine_time5)
    EditText tvUsemedicineTime5;
    @InjectView(R.id.ll_usemedicine_time5)
    RelativeLayout llUsemedicineTime5;
    @InjectView(R.id.tv_usemedicine_time6)
    EditText tvUsemedicineTime6;
    @InjectView(R.id.ll_usemedicine_time6)
    RelativeLayout llUsemedicineTime6;
    @InjectView(R.id.bt_useMedicine_delet)
    TextView btUseMedicineDelet;
    /**
     * Shows the remaining supply as a number followed by the unit name, for example repertory "12"
     * with unit "片" gives "12片". It is rewritten when the unit changes and when a supply result
     * returns from BuyMedicineActivity.
     */
    @InjectView(R.id.tv_use_medicine_surplus)
    TextView tv_use_medicine_surplus;
    @InjectView(R.id.sc_scrollview)
    ScrollView scScrollview;
    @InjectView(R.id.tv_use_medicine_storage)
    TextView tv_use_medicine_storage;
    @InjectView(R.id.rl_use_medicine_surplus)
    RelativeLayout rl_use_medicine_surplus;
    @InjectView(R.id.ll_use_medicine_surplus)
    LinearLayout ll_use_medicine_surplus;

    /**
     * Batch number returned by BuyMedicineActivity under request code 100; buyIn sends it, whereas
     * the batchNumber field holds the value that came in with the Intent.
     */
    String newBatchNumber;

    /**
     * Supply amount returned by BuyMedicineActivity. A non-null, non-empty value is what makes the
     * save callbacks call buyIn after the plan is stored; while it is null both saves go straight
     * to their finishing step.
     */
    String amount;
    /**
     * Expiry date returned by BuyMedicineActivity together with amount; it is only read by buyIn.
     */
    String expireDate;

    //点击图片弹出选择的dialog
    private HeadIconDialog headIconDialog;

    //图片剪切裁剪的一些工具类
    private ImageUtil imageUtil = new ImageUtil();
    /**
     * Whether the plan is active. It starts true, initData sets it from the "state" extra ("1"
     * true, "0" false), and the setting button flips it after a confirmation. initViews reads it
     * to choose between the open icon and setReadOnlyMode.
     */
    private boolean isEnabled = true;
    /**
     * Confirmation dialog built once in initViews and shown by showSuccessDialog after an edit or
     * an edit-plus-supply succeeds.
     */
    private Medication_TiXing_Dialog reminderDialog;

    //服用的时间点
    private List<String> timeList1 = new ArrayList<String>();
    /**
     * timeList1 to timeList6 hold the default clock times for taking the medicine once to six
     * times a day, filled from keys "1" to "6" of the metadata timePoints JSON. Choosing N in the
     * daily-count dialog copies the first N entries of timeListN into the visible time rows, so
     * each list is expected to hold at least as many entries as its number.
     */
    private List<String> timeList2 = new ArrayList<String>();
    private List<String> timeList3 = new ArrayList<String>();
    private List<String> timeList4 = new ArrayList<String>();
    private List<String> timeList5 = new ArrayList<String>();
    private List<String> timeList6 = new ArrayList<String>();

    //剂型列表
    private List<MedicineBaseMessageBean.DoseFormListBean> doseFormList = new ArrayList<MedicineBaseMessageBean.DoseFormListBean>();
    /**
     * Usage, direction, frequency and dosage-unit lists from the metadata reply. Their names feed
     * the selection dialogs, and on save each displayed name is matched against them to recover
     * the code the server expects. They are cleared in onCreate and filled once by loadDataFromDb.
     */
    private List<MedicineBaseMessageBean.MedicineUsageListBean> medicineUsageList = new ArrayList<MedicineBaseMessageBean.MedicineUsageListBean>();
    private List<MedicineBaseMessageBean.DoseDirectionListBean> doseDirectionList = new ArrayList<MedicineBaseMessageBean.DoseDirectionListBean>();
    private List<MedicineBaseMessageBean.DoseFrequencyListBean> doseFrequencyList = new ArrayList<MedicineBaseMessageBean.DoseFrequencyListBean>();
    private List<MedicineBaseMessageBean.DosageUnitListBean> dosageUnitList = new ArrayList<>();
    /**
     * Written by savePlan's lookup loop; editMedicinePlan declares its own local usageCode and
     * directionCode that shadow these fields.
     */
    private String usageCode;
    private String directionCode;

    //日期选择工具
    private com.bigkoo.pickerview.TimePickerView timePicker;
    //日期格式化类（年月日类型）
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Captured once when the activity instance is created; showDatePicker uses the calendar day of
     * this value as the earliest start date the user may pick.
     */
    Date today = new Date();

    /**
     * Id of the plan being edited, read from the "PlanId" extra in edit mode only. deletePlan
     * sends it, and the setting button uses null versus non-null to choose between its two dialog
     * flavours.
     */
    private String planId;
    /**
     * Raw value of the "isDelete" extra. The string "true" marks edit mode for initData and for
     * the save button; null or any other value means adding a plan.
     */
    private String isEditMode;
    /**
     * Name of the current dosage unit, appended to supply amounts. initData takes it from the
     * prefilled unit view and the "剂量单位" dialog replaces it with the chosen name.
     */
    private String doseUnit;
    /**
     * Local file path of the last image saved by imageUtil; gotoBuyMedicine forwards it as
     * "medicinePath".
     */
    private String picturePath;

    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private PopupWindow popupWindow;
    /**
     * Identifier delivered by the upload listener in uploadImage; both save methods send it as
     * "imageUri". It stays null until an upload in this session delivers a value.
     */
    private String imageUrl;
    /**
     * Image reference received in the "imageUri" extra. It is only displayed in ivHead and
     * forwarded to BuyMedicineActivity; it is never put into a save request.
     */
    private String imageUri;

    /**
     * batchNumber, vendor and repertory are filled from Intent extras in edit mode; repertory is
     * the remaining supply shown next to the unit.
     */
    private String batchNumber;
    private String vendor;
    /**
     * Result of splitting the "timePoints" extra on commas; entry i fills time row i + 1 in
     * initData.
     */
    private String[] timePointArray;
    private String repertory;

    private String medicineId;//药品标识
    private String medicineTradeId;
    private String tradeName;//药品名称
    private String dosageFormCode;//剂型代码
    private String spec;//规格

    private MedicineMessage medicineMessage;
    /**
     * Set to true by clicks on most editable rows and by a non-empty name edit. When true, both
     * the title-bar back icon and the hardware back key ask for confirmation before leaving.
     */
    private boolean hasUnsavedChanges = false;

    /**
     * Only the content view and status bar are set up here. View binding and form setup wait for
     * the metadata reply, because the dialogs and the default time rows need those lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_medicine_deatil);
        StatusBarUtils.setStatusBar(this);

        // The lists are appended to with addAll when metadata arrives, so clearing first ensures
        // each list holds only one reply's entries.
        doseFormList.clear();
        medicineUsageList.clear();
        doseDirectionList.clear();
        doseFrequencyList.clear();
        dosageUnitList.clear();
        loadDataFromDb();
    }

    /**
     * Dismisses the windows this activity may still show so no popup stays attached to a finishing
     * activity; the fields are nulled so later code sees no stale picker.
     */
    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // The time and date pickers share this one field, so only the most recently built picker
        // is dismissed here.
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker = null;
        }
        super.onDestroy();
    }

    /**
     * Copies Intent extras into the form. Selector fields lose their key listener so they can be
     * changed only through dialogs, and most plan fields are filled only when "isDelete" is
     * "true". It must run after ButterKnife.inject and before initViews, which reads isEnabled and
     * the prefilled name.
     */
    private void initData() {
        // A null KeyListener stops keyboard input while keeping the view clickable, so a tap still
        // reaches onClick and opens the matching dialog.
        tvUseNew.setKeyListener(null);
        tvUseMedicineDeclear.setKeyListener(null);
        tvUse.setKeyListener(null);
        tvDoseUnit.setKeyListener(null);
        tvCycle.setKeyListener(null);
        tvDayTime.setKeyListener(null);
        tvUsemedicineTime1.setKeyListener(null);
        tvUsemedicineTime2.setKeyListener(null);
        tvUsemedicineTime3.setKeyListener(null);
        tvUsemedicineTime4.setKeyListener(null);
        tvUsemedicineTime5.setKeyListener(null);
        tvUsemedicineTime6.setKeyListener(null);
        Intent intent = getIntent();
        // A non-empty "medicineId" means the medicine came from a catalog, so name and spec are
        // locked against typing; the same id is kept in medicineId for the supply screen.
        String medicineTradeId1 = intent.getStringExtra("medicineId");
        medicineId = intent.getStringExtra("medicineId");
        Log.d("UseMedicineDetailA", "initData: 药品交易号：" + medicineTradeId1);
        if (medicineTradeId1 != null && !medicineTradeId1.equals("")) {
            tvPec.setHint("");
            tvMedName.setKeyListener(null);
            tvPec.setKeyListener(null);


        }

        // Prefills the name and moves the cursor to its end. This runs before initViews adds the
        // name TextWatcher, so the prefill does not set hasUnsavedChanges.
        String medicineName = getIntent().getStringExtra("medicineTradeName");
        if (medicineName != null && !medicineName.equals("")) {
            tvMedName.setText(medicineName.toString().trim());
            tvMedName.setSelection(tvMedName.getText().toString().trim().length());

        }

        // The spec and dose fields stay typeable, so a click on either is taken as the start of an
        // edit and marks the form as changed.
        tvPec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
            }
        });
        tvDose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasUnsavedChanges = true;
            }
        });
        String value = getIntent().getStringExtra("spec");
        if (value != null && !value.equals("")) {
            tvPec.setText(value);
            tvPec.setSelection(tvPec.getText().toString().trim().length());
        }
        // When an image reference came in, it is loaded into ivHead with the default medicine
        // drawable as placeholder and the "add picture" text is hidden.
        imageUri = getIntent().getStringExtra("imageUri");
        Log.d("UseMedicineDetailA", "initData: imageUri" + imageUri);
        if (imageUri != null && !imageUri.equals("")) {
            FileImageView.getFileImageView(this, imageUri, R.drawable.icon_medicine_pic, ivHead);
            picture_medication_textView.setVisibility(View.GONE);
        }


        isEditMode = getIntent().getStringExtra("isDelete");
        //judging edit mode
        if ("true".equals(isEditMode)) {
            // Edit mode: the delete link is shown and the plan id is kept for delete and for the
            // setting button.
            planId = getIntent().getStringExtra("PlanId");
            btUseMedicineDelet.setVisibility(View.VISIBLE);
            //state：1=启用，0=禁用
            String state = getIntent().getStringExtra("state");
            // Only "1" and "0" change anything here: "0" disables the plan and locks the form at
            // once, while a missing or other value leaves isEnabled at its default of true.
            if ("1".equals(state)) {
                isEnabled = true;
                ivSettingButton.setImageResource(R.drawable.icon_open);
            } else if ("0".equals(state)) {
                isEnabled = false;
                setReadOnlyMode();
            }
            //用药计划的用法编码
            String usageCode = getIntent().getStringExtra("usageCode");
            String usage = getIntent().getStringExtra("usageName");
            // The usage name is shown as given; the matching code is looked up again from
            // medicineUsageList when saving.
            tvUse.setText(usage);
            tvUse.setSelection(tvUse.getText().toString().length());
            String directionCode = getIntent().getStringExtra("directionCode");
            String directionCodeName = getIntent().getStringExtra("directionName");
            String dosageUnitName = getIntent().getStringExtra("dosageUnitName");
            repertory = getIntent().getStringExtra("repertory");
            batchNumber = getIntent().getStringExtra("batchNumber");
            vendor = getIntent().getStringExtra("vendor");
            // Remaining supply is shown as the repertory number followed by the unit name, e.g.
            // "12" and "片" give "12片" in both views. With no "repertory" extra both views keep
            // their layout text.
            if (repertory != null) {
                tv_use_medicine_surplus.setText(repertory + dosageUnitName);
                editTextAmount.setText(repertory + dosageUnitName);

            }
            tvUseMedicineDeclear.setText(directionCodeName);
            tvUseMedicineDeclear.setSelection(tvUseMedicineDeclear.getText().toString().length());
            String frequencyCode = getIntent().getStringExtra("frequencyCode");
            String frequencyName = getIntent().getStringExtra("frequencyName");
            String doseInterval = getIntent().getStringExtra("doseInterval");
            Log.d("UseMedicineDetailA", "initData: 传递的频率代码：" + frequencyCode);
            Log.d("UseMedicineDetailA", "initData: 隔：" + doseInterval);
            // Frequency codes drive the cycle text: "ed" shows "每天" and hides the start date, "ew"
            // turns the weekday digits into names, and "iod"/"iow" with an interval show
            // "隔N天"/"隔N周", e.g. "iod" with "3" gives "隔3天". Any other code leaves the cycle text
            // unchanged.
            if (frequencyCode != null) {
                if ("ed".equals(frequencyCode)) {
                    tvCycle.setText("每天");
                    tvCycle.setSelection(tvCycle.getText().toString().length());
                    //隐藏服药开始时间
                    llStartUseMedicineTime.setVisibility(View.GONE);
                } else if ("ew".equals(frequencyCode)) {
                    //每周需要把传递的星期转换为显示的文字
                    showWeekdaysFromIntent();

                }
                if (doseInterval != null) {
                    if ("iod".equals(frequencyCode)) {
                        tvCycle.setText("隔" + doseInterval + "天");
                        tvCycle.setSelection(tvCycle.getText().toString().length());

                    } else if ("iow".equals(frequencyCode)) {

                        tvCycle.setText("隔" + doseInterval + "周");
                        tvCycle.setSelection(tvCycle.getText().toString().length());

                    }
                }
            }
            // The count is shown with the "次" suffix, e.g. "3" becomes "3次"; both save methods
            // later take the first character of this two-character text back as the count.
            String doseCountPerDay = getIntent().getStringExtra("doseCountPerDay");
            tvDayTime.setText(doseCountPerDay + "次");

            tvDayTime.setSelection(tvDayTime.getText().toString().length());
            // The count picks how many time rows are shown and filled from the comma-separated
            // "timePoints" extra. The extra is expected to hold at least count entries, e.g. count
            // 2 with "08:00,20:00" fills rows 1 and 2.
            if (doseCountPerDay != null) {
                try {
                    int count = Integer.parseInt(doseCountPerDay);
                    String timePoints = getIntent().getStringExtra("timePoints");
                    Log.d("UseMedicineDetailA", "initData: 时间点：" + timePoints);
                    if (timePoints != null) {
                        timePointArray = timePoints.split(",");
                        Log.e("test", timePointArray.toString());
                        switch (count) {
                            // For a single dose the whole extra goes into row 1 instead of the
                            // first split entry; the two are the same whenever the extra holds one
                            // time.
                            case 1:
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timePoints);
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                break;
                            case 2:
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timePointArray[0]);
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                tvUsemedicineTime2.setText(timePointArray[1]);
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                break;
                            case 3:
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timePointArray[0]);
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                tvUsemedicineTime2.setText(timePointArray[1]);
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                tvUsemedicineTime3.setText(timePointArray[2]);
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                break;
                            case 4:
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timePointArray[0]);
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                tvUsemedicineTime2.setText(timePointArray[1]);
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                tvUsemedicineTime3.setText(timePointArray[2]);
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                llUsemedicineTime4.setVisibility(View.VISIBLE);
                                tvUsemedicineTime4.setText(timePointArray[3]);
                                tvUsemedicineTime4.setSelection(tvUsemedicineTime4.getText().toString().length());
                                break;
                            case 5:
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timePointArray[0]);
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                tvUsemedicineTime2.setText(timePointArray[1]);
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                tvUsemedicineTime3.setText(timePointArray[2]);
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                llUsemedicineTime4.setVisibility(View.VISIBLE);
                                tvUsemedicineTime4.setText(timePointArray[3]);
                                tvUsemedicineTime4.setSelection(tvUsemedicineTime4.getText().toString().length());
                                llUsemedicineTime5.setVisibility(View.VISIBLE);
                                tvUsemedicineTime5.setText(timePointArray[4]);
                                tvUsemedicineTime5.setSelection(tvUsemedicineTime5.getText().toString().length());
                                break;
                            case 6:
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timePointArray[0]);
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                tvUsemedicineTime2.setText(timePointArray[1]);
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                tvUsemedicineTime3.setText(timePointArray[2]);
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                llUsemedicineTime4.setVisibility(View.VISIBLE);
                                tvUsemedicineTime4.setText(timePointArray[3]);
                                tvUsemedicineTime4.setSelection(tvUsemedicineTime4.getText().toString().length());
                                llUsemedicineTime5.setVisibility(View.VISIBLE);
                                tvUsemedicineTime5.setText(timePointArray[4]);
                                tvUsemedicineTime5.setSelection(tvUsemedicineTime5.getText().toString().length());
                                llUsemedicineTime6.setVisibility(View.VISIBLE);
                                tvUsemedicineTime6.setText(timePointArray[5]);
                                tvUsemedicineTime6.setSelection(tvUsemedicineTime6.getText().toString().length());
                                break;
                            // Counts outside 1 to 6 show no time rows; a non-numeric count is
                            // caught below and has the same effect.
                            default:
                                break;
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            String dosage = getIntent().getStringExtra("dosage");
            tvDose.setText(dosage);
            tvDose.setSelection(tvDose.getText().toString().length());
            String dosageUnit = getIntent().getStringExtra("dosageUnitName");
            tvDoseUnit.setText(dosageUnit);
            tvDoseUnit.setSelection(tvDoseUnit.getText().toString().length());
            // doseUnit is taken from the view after it is set, so later supply amounts use the
            // same unit text as the form.
            doseUnit = tvDoseUnit.getText().toString();

            String startTime = getIntent().getStringExtra("doseBeginDate");
            Log.e("UseMedicineDetailA", "开始时间" + startTime);
            // The start date row is only relevant for non-daily cycles: for "ed" the row is hidden
            // again and the cycle text reset, and for any other non-null frequency code a
            // non-empty start date is shown.
            if (startTime != null && !startTime.equals("")) {
                if (frequencyCode != null) {
                    if ("ed".equals(frequencyCode)) {
                        llStartUseMedicineTime.setVisibility(View.GONE);
                        tvCycle.setText("每天");
                        tvCycle.setSelection(tvCycle.getText().toString().length());


                    } else {
                        if (!startTime.equals("")) {
                            Log.e("UseMedicineDetailA","doseBeginDate_"+startTime);
                            llStartUseMedicineTime.setVisibility(View.VISIBLE);
                            tvStartUseMedicineTime.setText(startTime);
                        }
                    }
                }

            }

        } else {
            //adding mode
            ivSettingButton.setEnabled(false);
            // Adding mode: a plan that does not exist yet can be neither toggled nor deleted, so
            // the setting button is disabled and the delete link hidden.
            ivSettingButton.setClickable(false);
            btUseMedicineDelet.setVisibility(View.GONE);
        }

    }

    /**
     * Locks the whole form for a disabled plan: the save controls are hidden, each row loses its
     * click listener (including the ones ButterKnife attached) and its key listener, and
     * containers become unclickable. The setting button and the delete link are left untouched, so
     * a disabled plan can still be re-enabled or deleted.
     */
    private void setReadOnlyMode() {
        tvTitleBarRight.setVisibility(View.GONE);
        tvTitleBarRight.setClickable(false);
        btUseMedicineSave.setVisibility(View.GONE);
        btUseMedicineSave.setClickable(false);
        ivSettingButton.setImageResource(R.drawable.icon_close);
        // The image view and its caption become unclickable, so the camera/album dialog cannot be
        // opened.
        ivHead.setClickable(false);
        picture_medication_textView.setClickable(false);
        // Passing null removes the listener ButterKnife set, so onClick no longer receives taps
        // from this view.
        tvMedName.setOnClickListener(null);
        tvMedName.setKeyListener(null);
        llPic.setClickable(false);
        tvPec.setOnClickListener(null);
        tvPec.setKeyListener(null);
        llPec.setClickable(false);

        tvUseNew.setOnClickListener(null);
        tvUseNew.setKeyListener(null);
        llUse.setClickable(false);

        tvUseMedicineDeclear.setOnClickListener(null);
        tvUseMedicineDeclear.setKeyListener(null);
        llUseMedicineDeclear.setClickable(false);
        shuoming_LL.setClickable(false);
        llDose.setClickable(false);
        tvDose.setOnClickListener(null);
        tvDose.setKeyListener(null);
        tvDoseUnit.setOnClickListener(null);
        tvDoseUnit.setKeyListener(null);
        llDoseUnit.setClickable(false);
        shuliangdanwei_LL.setClickable(false);
        tvCycle.setOnClickListener(null);
        tvCycle.setKeyListener(null);
        llCycle.setClickable(false);
        zhouqi_LL.setClickable(false);

        tvDayTime.setOnClickListener(null);
        tvDayTime.setKeyListener(null);
        llDayTime.setClickable(false);
        meiricishu_LL.setClickable(false);
        tvUsemedicineTime1.setOnClickListener(null);
        tvUsemedicineTime1.setKeyListener(null);
        llUsemedicineTime1.setClickable(false);
        yongyaoshijian1_LL.setClickable(false);

        tvUsemedicineTime2.setOnClickListener(null);
        tvUsemedicineTime2.setKeyListener(null);
        llUsemedicineTime2.setClickable(false);
        yongyaoshijian2_LL.setClickable(false);

        tvUsemedicineTime3.setOnClickListener(null);
        tvUsemedicineTime3.setKeyListener(null);
        llUsemedicineTime3.setClickable(false);
        yongyaoshijian3_LL.setClickable(false);
        tvStartUseMedicineTime.setOnClickListener(null);
        tvStartUseMedicineTime.setKeyListener(null);
        llStartUseMedicineTime.setClickable(false);
        // The root layout is made unclickable as well, so no tap on the page background is
        // handled.
        activityUseMedicine.setClickable(false);

        tvUse.setOnClickListener(null);
        tvUse.setKeyListener(null);

        tvUsemedicineTime4.setOnClickListener(null);
        tvUsemedicineTime4.setKeyListener(null);
        llUsemedicineTime4.setClickable(false);
        yongyaoshijian4_LL.setClickable(false);

        tvUsemedicineTime5.setOnClickListener(null);
        tvUsemedicineTime5.setKeyListener(null);
        llUsemedicineTime5.setClickable(false);
        yongyaoshijian5_LL.setClickable(false);

        tvUsemedicineTime6.setOnClickListener(null);
        tvUsemedicineTime6.setKeyListener(null);
        llUsemedicineTime6.setClickable(false);
        yongyaoshijian6_LL.setClickable(false);
        //仓库余量
        ll_use_medicine_surplus.setClickable(false);
        // Clearing the selected state switches the storage link to its unselected drawable,
        // matching what initViews does when the name is empty.
        tv_use_medicine_storage.setSelected(false);
        tv_use_medicine_storage.setClickable(false);
    }

    //把传递的星期数字（0=日）转换为中文显示
    private void showWeekdaysFromIntent() {

        // The "weekDay" extra is a comma-separated list of digits with 0 for Sunday. Names are
        // added in the fixed order 一 to 六 then 日, whatever the order of the input, and duplicates
        // collapse in the LinkedHashSet, e.g. "0,3,1,3" becomes "一,三,日". Digits outside 0 to 6 are
        // ignored; if none match, the cycle text is left as it was.
        String weekDay = getIntent().getStringExtra("weekDay");
        Log.d("UseMedicineDetailA", "initData: 每周传递的值：" + weekDay);
        if (weekDay != null) {
            List<String> weekDayList = new ArrayList<String>();
            // A value without a comma is taken as one weekday, so "5" alone still works.
            if (weekDay.contains(",")) {
                String[] weekList = weekDay.split(",");
                for (int i = 0; i < weekList.length; i++) {
                    weekDayList.add(weekList[i]);
                }
            } else {
                weekDayList.add(weekDay);
            }
            LinkedHashSet<String> stringSet = new LinkedHashSet<String>();
            if (weekDayList.size() != 0) {
                if (weekDayList.contains("1")) {
                    stringSet.add("一");
                }
                if (weekDayList.contains("2")) {
                    stringSet.add("二");
                }
                if (weekDayList.contains("3")) {
                    stringSet.add("三");
                }
                if (weekDayList.contains("4")) {
                    stringSet.add("四");
                }
                if (weekDayList.contains("5")) {
                    stringSet.add("五");
                }
                if (weekDayList.contains("6")) {
                    stringSet.add("六");
                }
                if (weekDayList.contains("0")) {
                    stringSet.add("日");
                }
                // The names are joined with commas and the trailing comma is cut off, the same
                // text format the "每周" multi-select writes and the save methods split again.
                List<String> weekDayName = new ArrayList<String>();
                if (stringSet.size() != 0) {
                    for (String str : stringSet) {
                        weekDayName.add(str);
                    }

                    if (weekDayName.size() != 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < weekDayName.size(); i++) {
                            stringBuffer.append(weekDayName.get(i));
                            stringBuffer.append(",");
                        }
                        String weekDayName1 = "";
                        if (stringBuffer.length() > 0) {
                            weekDayName1 = stringBuffer.substring(0, stringBuffer.length() - 1);
                        }
                        tvCycle.setText(weekDayName1);
                        tvCycle.setSelection(tvCycle.getText().toString().length());
                    }
                }
            }
        }

    }

    /**
     * Sets up input filters, the image and reminder dialogs, the enabled or read-only look, and
     * the name watcher that enables the supply row. It runs after initData, so the name it checks
     * and isEnabled are already filled in.
     */
    private void initViews() {
        // Must be assigned before setNoSpaceAndLengthFilter, which places this reference in the
        // spec field's filter array.
        lengthFilter = new InputFilter.LengthFilter(20); // 规格输入的长度过滤器
        // The name field only blocks spaces; its length is checked when saving, where free-text
        // names over ten characters are refused.
        setNoSpaceFilter(tvMedName); // 设置不允许输入空格的过滤器
        setNoSpaceAndLengthFilter(tvPec); // 设置不允许输入空格并且限制输入长度的过滤器
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        tvTitleBarText.setText("药品");
        // While the plan is enabled, the supply row works only once a name is present, because
        // BuyMedicineActivity receives the name.
        if (isEnabled) {
            ivSettingButton.setImageResource(R.drawable.icon_open);
            if(tvMedName.getText().toString().length()>0){
                ll_use_medicine_surplus.setClickable(true);
                tv_use_medicine_storage.setSelected(true);
                tv_use_medicine_storage.setClickable(true);
            } else {
                ll_use_medicine_surplus.setClickable(false);
                tv_use_medicine_storage.setSelected(false);
                tv_use_medicine_storage.setClickable(false);
            }
        } else {
            // isEnabled is false here only when initData saw state "0", which has already called
            // setReadOnlyMode; the second call applies the same locks again.
            setReadOnlyMode();
        }

        reminderDialog = new Medication_TiXing_Dialog(this, R.layout.dialog_medication_tixing, new int[]{R.id.know_RL});
        // Hands the dose field and the value 2 to RetainDecimal.setRetainPoint.
        RetainDecimal.setRetainPoint(tvDose, 2);
        // Keeps the supply row in step with the name: text present makes it clickable and
        // selected, an empty field disables it. Only a non-empty change marks the form as changed;
        // clearing the name does not.
        tvMedName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ll_use_medicine_surplus.setClickable(true);
                    tv_use_medicine_storage.setSelected(true);
                    tv_use_medicine_storage.setClickable(true);
                    hasUnsavedChanges = true;
                } else{
                    ll_use_medicine_surplus.setClickable(false);
                    tv_use_medicine_storage.setSelected(false);
                    tv_use_medicine_storage.setClickable(false);
                }
            }
        });
        // The title-bar save text is hidden, leaving the bottom save button; setReadOnlyMode hides
        // that one too for a disabled plan.
        tvTitleBarRight.setVisibility(View.GONE);
    }

    /**
     * Requests the medicine metadata with the stored token and secret key. Only a reply with at
     * least six entries proceeds to loadTimeStrings; a short reply, a missing time-point block, or
     * a service error each show a toast and close the screen.
     */
    private void loadDataFromDb() {
        String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String method = "getMedicineMetadata";
        String action = "Medicine";
        String module = "STW";
        String path1 = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;
        // The reply is typed as an array of MedicineBaseMessageBean; each position carries one
        // kind of list, as the comment below describes.
        ServiceServletProxy.getDefault().request(path1, null, secretKey, new ServiceServletProxy.Callback<MedicineBaseMessageBean[]>() {
            @Override
            public void success(MedicineBaseMessageBean[] medicineBaseMessageBeans) {
                Log.d("UseMedicineDetailA", "success: 药品基础数据：" + JSON.toJSONString(medicineBaseMessageBeans));
                // The response is read by position: 0 dose forms, 1 usage, 2 direction, 3
                // frequency, 4 dosage units, 5 time points. If the body is null or has fewer than
                // six entries, the user is told and the screen closes before any list is filled.
                if (medicineBaseMessageBeans == null || medicineBaseMessageBeans.length < 6) {
                    Toast.makeText(UseMedicineDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else {
                    Log.d("UseMedicineDetailA", "success: 获取药品基础信息：" + JSON.toJSONString(medicineBaseMessageBeans));
                    // The six positional parts are gathered into one bean before being copied into
                    // the activity's lists.
                    MedicineBaseMessageBean medicineBaseMessageBean = new MedicineBaseMessageBean();
                    medicineBaseMessageBean.setDoseFormList(medicineBaseMessageBeans[0].getDoseFormList());
                    medicineBaseMessageBean.setMedicineUsageList(medicineBaseMessageBeans[1].getMedicineUsageList());
                    medicineBaseMessageBean.setDoseDirectionList(medicineBaseMessageBeans[2].getDoseDirectionList());
                    medicineBaseMessageBean.setDoseFrequencyList(medicineBaseMessageBeans[3].getDoseFrequencyList());
                    medicineBaseMessageBean.setDosageUnitList(medicineBaseMessageBeans[4].getDosageUnitList());
                    medicineBaseMessageBean.setDoseTimePoints(medicineBaseMessageBeans[5].getDoseTimePoints());
                    //添加数据
                    doseFormList.addAll(medicineBaseMessageBean.getDoseFormList());
                    // addAll appends, which is why onCreate clears the lists before this request.
                    medicineUsageList.addAll(medicineBaseMessageBean.getMedicineUsageList());
                    doseDirectionList.addAll(medicineBaseMessageBean.getDoseDirectionList());
                    doseFrequencyList.addAll(medicineBaseMessageBean.getDoseFrequencyList());
                    dosageUnitList.addAll(medicineBaseMessageBean.getDosageUnitList());
                    // The time-point JSON is kept in the field; loadTimeStrings receives the same
                    // text and is also the step that binds the views and runs the form setup.
                    timePoints = medicineBaseMessageBean.getDoseTimePoints();
                    if (timePoints != null) {
                        loadTimeStrings(timePoints);
                    } else {
                        Toast.makeText(UseMedicineDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }

            }

            @Override
            public void error(SystemException e) {
                // A failed request closes the screen, because the form depends on the metadata
                // lists.
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(UseMedicineDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Raw JSON text of the default time points, keyed "1" to "6" by doses per day.
     */
    private String timePoints;

    /**
     * Turns the time-point JSON into timeList1 to timeList6 with TimeAboutUtils, then binds the
     * views and runs initData and initViews. If the text does not parse into an object, the lists
     * stay empty but the form is still built.
     */
    private void loadTimeStrings(String timePoints) {
        List<Integer> timeInteger1 = new ArrayList<>();
        List<Integer> timeInteger2 = new ArrayList<>();
        List<Integer> timeInteger3 = new ArrayList<>();
        List<Integer> timeInteger4 = new ArrayList<>();
        List<Integer> timeInteger5 = new ArrayList<>();
        List<Integer> timeInteger6 = new ArrayList<>();
        // The parameter shadows the field of the same name; both hold the same text when called
        // from loadDataFromDb.
        JSONObject jsonObject = JSON.parseObject(timePoints);
        if (jsonObject != null) {
            //每天1次到6次的时间点数组
            TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("1"), timeInteger1, timeList1);
            TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("2"), timeInteger2, timeList2);
            TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("3"), timeInteger3, timeList3);
            TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("4"), timeInteger4, timeList4);
            TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("5"), timeInteger5, timeList5);
            TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("6"), timeInteger6, timeList6);
        }
        // All @InjectView fields and the @OnClick handler are bound here; before this call every
        // view field is null.
        ButterKnife.inject(this);
        // The delete link is drawn underlined, anti-aliased and in its selected state.
        btUseMedicineDelet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btUseMedicineDelet.getPaint().setAntiAlias(true);   //抗锯齿
        btUseMedicineDelet.setSelected(true);//标识选中
        initData();
        initViews();
    }

    /**
     * Shows a single-choice dialog over list, preselects the current value and writes the choice
     * into target. The title string selects the follow-up: "周期" handles interval and weekday
     * sub-dialogs, "每日次数" shows and fills time rows, "剂量单位" refreshes the supply text. Any other
     * title only sets the text.
     */
    private void showSelectDialog(final List<String> list, final String title, final String defaultSelectItem, final TextView target) {
        SelectDataDialog selectedDialog = new SelectDataDialog(this, list, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15.0F, 10);
        selectedDialog.show();
        // The preselection is applied after show, passing the target's current text.
        selectedDialog.setSelected(defaultSelectItem);
        Log.d("UseMedicineDetailA", "createContentView: 默认选中：" + defaultSelectItem);
        selectedDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(final String selected) {
                // The choice is written first; the interval and weekly branches then put back
                // previousCycle so the old value stays visible until their sub-dialog confirms.
                target.setText(selected);
                //响应选项变更
                if ("周期".equals(title)) {
                    // cycleType is set only when a choice is confirmed, and the save methods map
                    // this value, not the tvCycle text, to a frequency code. The case labels must
                    // equal the names in doseFrequencyList; other names only set the text and
                    // leave cycleType unchanged.
                    switch (selected) {
                        case "每天":
                            cycleType = "每天";
                            //隐藏服药开始时间
                            llStartUseMedicineTime.setVisibility(View.GONE);
                            break;
                        // Restores the previous cycle text, then asks for the interval; cancelling
                        // the interval dialog leaves the old value and the old cycleType in place.
                        case "隔天": {
                            Log.d("UseMedicineDetailA", "sendSelectedmsg: 隔天开始：");
                            target.setText(previousCycle);
                            SelectIntervalDialog selectIntervalDialog;
                            // The three-argument constructor with a unit label is tried first; if
                            // it throws, the two-argument form is used instead.
                            try {
                                selectIntervalDialog = new SelectIntervalDialog(UseMedicineDetailActivity.this, 0, "天");
                                selectIntervalDialog.setTitle("隔天");
                            } catch (Exception e) {
                                selectIntervalDialog = new SelectIntervalDialog(UseMedicineDetailActivity.this, 0);
                            }
                            //设置选择的天数
                            selectIntervalDialog.setSelectDay(new SelectIntervalDialog.SelectDay() {
                                @Override
                                public void sendDay(int num) {
                                    Log.d("UseMedicineDetailA", "sendDay: 隔几天开始：点击了确定");
                                    cycleType = "隔天";
                                    // Confirming writes "隔" + number + "天", e.g. 3 gives "隔3天",
                                    // and shows the start-date row because interval plans need a
                                    // start date.
                                    target.setText("隔" + num + "天");
                                    //选择了隔天时间
                                    llStartUseMedicineTime.setVisibility(View.VISIBLE);
                                }
                            });
                            selectIntervalDialog.show();
                            break;
                        }
                        // Same pattern as "隔天" but with weeks, e.g. 2 gives "隔2周".
                        case "隔周": {
                            target.setText(previousCycle);
                            SelectIntervalDialog selectIntervalDialog;
                            try {
                                selectIntervalDialog = new SelectIntervalDialog(UseMedicineDetailActivity.this, 0, "周");
                                selectIntervalDialog.setTitle("隔周");
                            } catch (Exception e) {
                                selectIntervalDialog = new SelectIntervalDialog(UseMedicineDetailActivity.this, 0);
                            }
                            //设置选择的周数
                            selectIntervalDialog.setSelectDay(new SelectIntervalDialog.SelectDay() {
                                @Override
                                public void sendDay(int num) {
                                    cycleType = "隔周";
                                    target.setText("隔" + num + "周");
                                    //选择了隔周时间
                                    llStartUseMedicineTime.setVisibility(View.VISIBLE);
                                }
                            });
                            selectIntervalDialog.show();
                            break;
                        }
                        // Opens a multi-select over the seven weekday names, Monday first. The
                        // confirmed selection string goes straight into tvCycle and shows the
                        // start-date row; a null selection only shows a toast and keeps the old
                        // text and cycleType.
                        case "每周":
                            target.setText(previousCycle);
                            List<String> weeks = new ArrayList<String>();
                            weeks.add(0, "一");
                            weeks.add(1, "二");
                            weeks.add(2, "三");
                            weeks.add(3, "四");
                            weeks.add(4, "五");
                            weeks.add(5, "六");
                            weeks.add(6, "日");
                            SelectDataDialog selectDataDialog1 = new SelectDataDialog(UseMedicineDetailActivity.this, weeks, SelectDataDialog.Selection.MORE, R.drawable.weekday_button_selector, 15.0F, 15);
                            selectDataDialog1.show();
                            // The preselection passed here is the text tvCycle held when the cycle
                            // dialog opened, e.g. "一,三".
                            selectDataDialog1.setSelected(defaultSelectItem);
                            Log.d("UseMedicineDetailA", "sendSelectedmsg: "+defaultSelectItem.length());
                            selectDataDialog1.setMoreSelectListerner((new SelectDataDialog.MoreSelectListener() {
                                @Override
                                public void sendSelectenMSG(String selected) {
                                    if (selected != null) {//点击每周的确定
                                        Log.d("UseMedicineDetailA", "sendSelectenMSG: 点击了每周的确定");
                                        //选择了星期几
                                        cycleType = "每周";
                                        tvCycle.setText(selected);
                                        tvCycle.setSelection(tvCycle.getText().toString().length());
                                        llStartUseMedicineTime.setVisibility(View.VISIBLE);

                                    } else {
                                        Toast.makeText(UseMedicineDetailActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }));
                            Log.d("UseMedicineDetailA", "sendSelectedmsg: " + tvCycle.getText().toString());
                            selectDataDialog1.setTitle("每周");
                            selectDataDialog1.setTvClearISShow(false);
                            break;
                    }
                }
                // The first character of "N次" is the count, so "3次" shows rows 1 to 3, hides rows
                // 4 to 6 and fills them from timeList3 entries 0 to 2. The options run from "1次"
                // to "6次", so one digit is enough.
                if ("每日次数".equals(title)) {
                    String s = target.getText().toString().trim();
                    try {
                        // substring(0, 1) reads one character; an empty text throws
                        // StringIndexOutOfBoundsException, which this catch does not handle, and a
                        // non-digit is caught below.
                        int count = Integer.parseInt(s.substring(0, 1));
                        Log.e("UseMedicineDetailAct", count + "");
                        switch (count) {
                            case 1:
                                Log.e("UseMedicineDetailAct", "1");
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                llUsemedicineTime2.setVisibility(View.GONE);
                                llUsemedicineTime3.setVisibility(View.GONE);
                                llUsemedicineTime4.setVisibility(View.GONE);
                                llUsemedicineTime5.setVisibility(View.GONE);
                                llUsemedicineTime6.setVisibility(View.GONE);
                                tvUsemedicineTime1.setText(timeList1.get(0));
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                break;
                            case 2:
                                Log.e("UseMedicineDetailAct", "2");
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                llUsemedicineTime3.setVisibility(View.GONE);
                                llUsemedicineTime4.setVisibility(View.GONE);
                                llUsemedicineTime5.setVisibility(View.GONE);
                                llUsemedicineTime6.setVisibility(View.GONE);
                                tvUsemedicineTime1.setText(timeList2.get(0));
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                tvUsemedicineTime2.setText(timeList2.get(1));
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                break;
                            case 3:
                                Log.e("UseMedicineDetailAct", "3");
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                llUsemedicineTime4.setVisibility(View.GONE);
                                llUsemedicineTime5.setVisibility(View.GONE);
                                llUsemedicineTime6.setVisibility(View.GONE);

                                tvUsemedicineTime1.setText(timeList3.get(0));
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                tvUsemedicineTime2.setText(timeList3.get(1));
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                tvUsemedicineTime3.setText(timeList3.get(2));
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                break;
                            case 4:
                                Log.e("UseMedicineDetailAct", "4");
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                llUsemedicineTime4.setVisibility(View.VISIBLE);
                                llUsemedicineTime5.setVisibility(View.GONE);
                                llUsemedicineTime6.setVisibility(View.GONE);

                                tvUsemedicineTime1.setText(timeList4.get(0));
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                tvUsemedicineTime2.setText(timeList4.get(1));
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                tvUsemedicineTime3.setText(timeList4.get(2));
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                tvUsemedicineTime4.setText(timeList4.get(3));
                                tvUsemedicineTime4.setSelection(tvUsemedicineTime4.getText().toString().length());
                                break;
                            case 5:
                                Log.e("UseMedicineDetailAct", "5");
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                llUsemedicineTime4.setVisibility(View.VISIBLE);
                                llUsemedicineTime5.setVisibility(View.VISIBLE);
                                llUsemedicineTime6.setVisibility(View.GONE);

                                tvUsemedicineTime1.setText(timeList5.get(0));
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                tvUsemedicineTime2.setText(timeList5.get(1));
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                tvUsemedicineTime3.setText(timeList5.get(2));
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                tvUsemedicineTime4.setText(timeList5.get(3));
                                tvUsemedicineTime4.setSelection(tvUsemedicineTime4.getText().toString().length());
                                tvUsemedicineTime5.setText(timeList5.get(4));
                                tvUsemedicineTime5.setSelection(tvUsemedicineTime5.getText().toString().length());
                                break;
                            case 6:
                                Log.e("UseMedicineDetailAct", "6");
                                llUsemedicineTime1.setVisibility(View.VISIBLE);
                                llUsemedicineTime2.setVisibility(View.VISIBLE);
                                llUsemedicineTime3.setVisibility(View.VISIBLE);
                                llUsemedicineTime4.setVisibility(View.VISIBLE);
                                llUsemedicineTime5.setVisibility(View.VISIBLE);
                                llUsemedicineTime6.setVisibility(View.VISIBLE);
                                tvUsemedicineTime1.setText(timeList6.get(0));
                                tvUsemedicineTime1.setSelection(tvUsemedicineTime1.getText().toString().length());
                                tvUsemedicineTime2.setText(timeList6.get(1));
                                tvUsemedicineTime2.setSelection(tvUsemedicineTime2.getText().toString().length());
                                tvUsemedicineTime3.setText(timeList6.get(2));
                                tvUsemedicineTime3.setSelection(tvUsemedicineTime3.getText().toString().length());
                                tvUsemedicineTime4.setText(timeList6.get(3));
                                tvUsemedicineTime4.setSelection(tvUsemedicineTime4.getText().toString().length());
                                tvUsemedicineTime5.setText(timeList6.get(4));
                                tvUsemedicineTime5.setSelection(tvUsemedicineTime5.getText().toString().length());
                                tvUsemedicineTime6.setText(timeList6.get(5));
                                tvUsemedicineTime6.setSelection(tvUsemedicineTime6.getText().toString().length());
                                break;
                            // Counts outside 1 to 6 change no row.
                            default:
                                break;
                        }
                    } catch (NumberFormatException e) {
                        // 处理错误或异常
                        e.printStackTrace();
                    }
                }
                //修改吃药单位后更新余量的显示
                if ("剂量单位".equals(title)) {
                    // The new unit becomes doseUnit, and the supply text is rebuilt from the
                    // "repertory" extra. If a supply amount came back from BuyMedicineActivity,
                    // that amount overrides it, e.g. amount "30" with unit "粒" shows "30粒".
                    doseUnit = target.getText().toString();
                    Log.d("UseMedicineDetailA", "sendSelectedmsg: 单位：" + doseUnit);
                    String repertory = getIntent().getStringExtra("repertory");
                    if (repertory != null){
                        tv_use_medicine_surplus.setText(repertory + doseUnit);
                        editTextAmount.setText(repertory + doseUnit);
                    }
                    if (amount != null) {
                        // The "片" fallback applies only when the unit view is empty, i.e. when the
                        // chosen name itself was empty.
                        if (("").equals(tvDoseUnit.getText().toString())){
                            tv_use_medicine_surplus.setText(amount + "片");
                            editTextAmount.setText(amount + "片");
                        }else {
                            tv_use_medicine_surplus.setText(amount + doseUnit);
                            editTextAmount.setText(amount + doseUnit);

                        }
                    }

                }


            }
        });

        // Title and clear button are configured after the listener; the dialog is already showing
        // at this point.
        selectedDialog.setTitle(title);
        selectedDialog.setTvClearISShow(false);

    }

    /**
     * 显示时间的选择器
     * 细节可以去看看PickerView这个库bigkoo
     *
     * @param target 被赋值的TextView
     * @param title  这个时间选中的标题
     */
    public void showTimePicker(final TextView target, final String title) {
        // A new picker is built on every call and kept in the shared timePicker field, which the
        // custom buttons below refer to. Only hours and minutes are shown, the wheels cycle, an
        // outside tap does not close it, and the chosen time goes into target as "HH:mm".
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(UseMedicineDetailActivity.this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                target.setText(formatTime(date));
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("", "", "", "时    ", "分     ", "")
                .setLayoutRes(R.layout.item_sport_settime_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        // The off-time row of the shared layout is not used for a plain time
                        // choice and is hidden.
                        final RelativeLayout timeOff = (RelativeLayout) view.findViewById(R.id.rl_time_off);
                        timeOff.setVisibility(View.GONE);

                        final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);

                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel values to onTimeSelect, which
                                // writes the formatted time into target.
                                timePicker.returnData(tvEnsure);
                            }
                        });

                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.HOURS_MINS).setOutSideCancelable(false).build();
        LinearLayout timePickerLayout = (LinearLayout) timePicker.findViewById(R.id.timepicker);
        // The title text view comes from the picker's custom layout and is filled with the
        // caller's title.
        TextView tvTitle = (TextView) timePicker.findViewById(R.id.title);
        tvTitle.setText(title);
        timePicker.show();
    }

    /**
     * Formats in 24-hour form, e.g. a quarter past eight in the evening gives "20:15"; a new
     * formatter is made on each call.
     */
    private String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * 显示日期选择器
     * 细节可以去看看PickerView这个库bigkoo
     *
     * @param target 被赋值的TextView
     * @param title  这个时间选中的标题
     */
    public void showDatePicker(final TextView target, final String title) {
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(UseMedicineDetailActivity.this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Today's date is formatted and parsed back, which drops the time of day, so the
                // lower bound is the start of the current day. A picked day before it only shows a
                // toast and keeps the old text; any later date is written as "yyyy-MM-dd".
                String format = dateFormat.format(today);

                try {
                    //选中的日期不能早于当天
                    if (date.compareTo(dateFormat.parse(format)) < 0) {
                        // The picker stays open after the rejection toast, so the user can choose
                        // again.
                        Toast.makeText(UseMedicineDetailActivity.this, "小于当天日期，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        target.setText(formatDate(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("年  ", "月  ", "日  ", " ", "", "")
                .setLayoutRes(R.layout.item_sport_settime_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        final RelativeLayout timeOff = (RelativeLayout) view.findViewById(R.id.rl_time_off);
                        timeOff.setVisibility(View.GONE);

                        final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);

                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData(tvEnsure);
                            }
                        });

                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(false).build();
        TextView tvTitle = (TextView) timePicker.findViewById(R.id.title);
        tvTitle.setText(title);
        timePicker.show();
    }

    /**
     * 格式化年月日
     *
     * @param date java.util.Date 类型的日期
     * @return 转化后的年月日
     */
    private String formatDate(Date date) {
        // Same pattern as dateFormat; a fresh SimpleDateFormat per call avoids sharing one
        // formatter instance.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Cycle text saved just before the cycle dialog opens, so the interval and weekday sub-dialogs
     * can show it again until they are confirmed.
     */
    private String previousCycle;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 is consumed here without calling super; every other code goes to super.
        // In both cases the result is then passed to imagePicker, which handles its own camera
        // permission requests.
        if (requestCode == 3) {
            if (grantResults.length == 1) {
                int result = grantResults[0];
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Field initialisers run when the activity is constructed, so imagePicker exists before
     * onCreate even though it is declared below the methods that use it.
     */
    private com.linchaolong.android.imagepicker.ImagePicker imagePicker = new com.linchaolong.android.imagepicker.ImagePicker();
    /**
     * Holds the same identifier that the upload listener copies into imageUrl.
     */
    String uploadedImageUrl;


    /**
     * The image picker gets every result first. After that, only RESULT_OK is handled: request 1
     * is an album pick, request 2 a camera shot, and request 100 the supply result from
     * BuyMedicineActivity. The free-space check runs for every successful result, but its toast is
     * skipped for request 100, which carries no image.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        imagePicker.onActivityResult(this, requestCode, resultCode, data);

        // Cancelled or failed results are ignored apart from what imagePicker did with them.
        if (Activity.RESULT_OK == resultCode) {

            if(this.imageUtil!=null){

                //3.1判断是否存储卡是否有空间
                long size = DownloadUtil.get().getSDAvailableSize();
                // The image branches need free space; when getSDAvailableSize reports 1 or less,
                // no image is saved.
                if (size > 1) {
                    //3.2说明有空间
                    if (requestCode == 1) {
                        //相册过来的
                        final String dataFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        // The album file is copied under a name built from the current time to the
                        // second, then uploaded and shown in ivHead.
                        imageUtil.saveBitmap(imageUtil.getRealPathFromURI(getApplicationContext(), data.getData()), dataFileName, new OnSaveSuccessListener() {
                            @Override
                            public void onSuccess(String path) {
                                //图片上传oss
                                tvTitleBarRight.setClickable(false);
                                // Saving is blocked while the upload runs; uploadImage's
                                // onPostExecute makes both controls clickable again whether or not
                                // the upload worked.
                                btUseMedicineSave.setClickable(false);
                                uploadImage(path);

                                FileImageView.getPathImage(UseMedicineDetailActivity.this,
                                        path,
                                        R.drawable.icon_medicine_pic,
                                        ivHead);
                                picture_medication_textView.setVisibility(View.GONE);
                                // The saved path is kept so gotoBuyMedicine can pass the new
                                // picture to the supply screen.
                                picturePath = path;
                            }
                        });

                        // Asks the gallery to rescan the picked file.
                        imageUtil.refreshAlbum(this, imageUtil.getRealPathFromURI(getApplicationContext(), data.getData()));

                    } else if (requestCode == 2) {

                        //刷新下相册
                        imageUtil.refreshAlbum(this, this.getExternalFilesDir("image_hd").toString());

                        // Camera branch: the shot stored in imageUtil.camImgFile is copied under a
                        // timestamp name, then uploaded and shown exactly like an album pick.
                        String dataFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

                        //照相过来的数据
                        imageUtil.saveBitmap(imageUtil.camImgFile.toString(), dataFileName, new OnSaveSuccessListener() {
                            @Override
                            public void onSuccess(String path) {
                                //图片上传oss
                                tvTitleBarRight.setClickable(false);
                                btUseMedicineSave.setClickable(false);
                                uploadImage(path);

                                FileImageView.getPathImage(UseMedicineDetailActivity.this,
                                        path,
                                        R.drawable.icon_medicine_pic,
                                        ivHead);
                                picture_medication_textView.setVisibility(View.GONE);
                                picturePath = path;
                            }
                        });
                    }

                } else {
                    //3.3说明没有空间

                    if (requestCode != 100) {
                        // No toast for request 100, because the supply result does not need
                        // storage space.
                        Toast.makeText(this, "图片上传失败，内部存储空间不足", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Supply result: amount, expiry and batch are kept for buyIn, and the amount is shown
            // with the current unit, e.g. "30" with unit "粒" gives "30粒", or "30片" when no unit is
            // set yet.
            if (requestCode == 100) {
                if (data != null) {
                     amount = data.getStringExtra("amount");
                     expireDate = data.getStringExtra("expireDate");
                     newBatchNumber = data.getStringExtra("batchNumber");

                    if (("").equals(tvDoseUnit.getText().toString())) {
                        tv_use_medicine_surplus.setText(amount + "片");
                        editTextAmount.setText(amount + "片");
                    } else{
                        tv_use_medicine_surplus.setText(amount + doseUnit);
                        editTextAmount.setText(amount + doseUnit);

                    }
                }
            }

        }
    }

    /**
     * Uploads the saved image off the main thread. doInBackground returns null on success and
     * Boolean false on failure, and onPostExecute treats any non-null result as a failure. The
     * uploaded identifier arrives through the listener and is stored in imageUrl, which both save
     * methods send.
     */
    private void uploadImage(final String path) {
        AsyncTaskUtil.doAsync(new AsyncCallBack() {
            @Override
            public Object doInBackground(Void... params) {
                // A null uploader ends the task with false, which onPostExecute reports as a
                // failed upload.
                PutObjectSamples putObjectSamples = GetImageView.getUcpassAccounts(UseMedicineDetailActivity.this, path, "1");
                if (putObjectSamples == null) {
                    return false;
                }
                if (putObjectSamples != null) {
                    // The listener is registered before the upload starts, so the identifier
                    // callback is in place when the upload reports it; a null identifier leaves
                    // imageUrl unchanged.
                    putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                        @Override
                        public void sendOssGetImageUuid(String ossGetImageUuid) {
                            if (ossGetImageUuid != null) {
                                uploadedImageUrl = ossGetImageUuid;
                                Log.e("UseMedicineDetailA", "文件路径" + uploadedImageUrl);
                                imageUrl = uploadedImageUrl;

                            }
                        }
                    });
                    // A null result from the upload call counts as a failure.
                    if (putObjectSamples.putObjectFromLocalFile() == null) {
                        return false;
                    }
                }
                // null is the success value here; onPostExecute shows the failure toast only for
                // non-null data.
                return null;
            }

            @Override
            public void onPostExecute(Object data) {
                // The save controls disabled when the upload began become clickable again on every
                // outcome.
                tvTitleBarRight.setClickable(true);
                btUseMedicineSave.setClickable(true);
                if (data != null) {
                    // 图片上传失败，保存时仍用原来的图片
                    Toast.makeText(UseMedicineDetailActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }
        });

    }

    /**
     * Builds and sends the addDosePlan request. Every new plan starts with state "1". Each
     * displayed name is turned back into its server code by matching it against the metadata
     * lists, and a name that matches nothing is sent as a null code. On success it either chains
     * buyIn with the new planId or opens the plan list.
     */
    private void savePlan() {
        String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        if (medicineMessage != null) {

            medicineTradeId = medicineMessage.getMedicineTradeId();
            dosageFormCode = medicineMessage.getDosageFormCode();
            tradeName = medicineMessage.getTradeName();
            spec = tvPec.getText().toString().trim();

        }

        Log.e("UseMedicineDetailA", "doInBackground: patientId" + patientId);
        String method = "addDosePlan";
        String action = "DosePlan";
        String module = "STW";
        // Request path in the module, action, method, token query form shared by every service
        // call in this class.
        String path = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);//注入用户信息
        // New plans are always created enabled.
        String state = "1";
        params.put("state", state);
        // The local medicineId shadows the field; for a free-text medicine this extra is null and
        // is sent as such.
        String medicineId = getIntent().getStringExtra("medicineId");
        params.put("medicineTradeId", medicineId);
        tradeName = tvMedName.getText().toString().trim();
        params.put("medicineTradeName", tradeName);
        params.put("doseFormCode", dosageFormCode);
        params.put("spec", tvPec.getText().toString().trim());
        Log.d("UseMedicineDetailA", "doInBackground: 头像数据：" + imageUrl);
        params.put("imageUri", imageUrl);
        Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 上传的图片数据：" + params.getString("imageUri"));
        String usage = tvUse.getText().toString().trim();
        // On a match the code is kept and the loop breaks; each non-matching entry resets the code
        // to null, so a name found nowhere ends as null.
        if (medicineUsageList.size() > 0) {
            for (MedicineBaseMessageBean.MedicineUsageListBean medicineUsageListBean : medicineUsageList) {
                if (usage.equals(medicineUsageListBean.getName())) {
                    usageCode = medicineUsageListBean.getUsageCode();
                    break;
                } else {
                    usageCode = null;
                }
            }
        } else {
            usageCode = null;
        }
        params.put("usageCode", usageCode);

        String directionDesc = tvUseMedicineDeclear.getText().toString().trim();
        // Same lookup as for usage, against the direction list.
        if (doseDirectionList.size() > 0) {
            for (MedicineBaseMessageBean.DoseDirectionListBean doseDirectionListBean : doseDirectionList) {
                if (directionDesc.equals(doseDirectionListBean.getName())) {
                    directionCode = doseDirectionListBean.getDirectionCode();
                    break;
                } else {
                    directionCode = null;
                }
            }
        } else {
            directionCode = null;
        }
        params.put("directionCode", directionCode);
        String frequencyCode = null;
        // The placeholder text "请选择" means no cycle was chosen, and then no frequency keys are
        // sent.
        String frequency = tvCycle.getText().toString().trim();
        if (frequency != null && !frequency.equals("请选择")) {
            //按选择的周期类型查找频率代码
            String cycleName = cycleType;
            // The code is looked up by cycleType, the last confirmed cycle choice. If no cycle was
            // confirmed in this session cycleType is null, nothing is assigned and frequencyCode
            // is sent as null.
            if (doseFrequencyList.size() > 0) {
                for (MedicineBaseMessageBean.DoseFrequencyListBean doseFrequencyListBean : doseFrequencyList) {
                    if (cycleName != null) {
                        if (cycleName.equals(doseFrequencyListBean.getName())) {
                            frequencyCode = doseFrequencyListBean.getFrequencyCode();
                            break;
                        } else {
                            frequencyCode = null;
                        }
                    }
                }
            }
            params.put("frequencyCode", frequencyCode);
            // Interval texts contain "隔"; the number extracted by NumberSplitUtils.getNumber is
            // sent as doseInterval, but only when the code is "iod" or "iow".
            if (frequency.contains("隔")) {
                String s = NumberSplitUtils.getNumber(frequency);
                if ("iod".equals(frequencyCode)) {//iod代表隔天，iow代表隔周
                    params.put("doseInterval", s);
                    Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 隔天" + params.getString("doseInterval"));
                } else if ("iow".equals(frequencyCode)) {
                    params.put("doseInterval", s);
                    Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 隔周" + params.getString("doseInterval"));
                }
            } else {
                //此时如果是设定每周，此时需要填入每周的安排规则ew
                Set<String> weekSet = new HashSet<String>();
                // Weekly plans send their days as digits: 一 to 六 become 1 to 6 and 日 becomes 0,
                // e.g. "一,三,日" becomes the set {0, 1, 3}. The digits are joined with commas in the
                // set's iteration order.
                Set<Integer> weekInt = new HashSet<Integer>();
                // Only the "ew" code sends weekDay; any other non-interval code sends neither
                // weekDay nor doseInterval.
                if ("ew".equals(frequencyCode)) {
                    if (frequency.contains(",")) {
                        String[] weekList = frequency.split(",");
                        for (int i = 0; i < weekList.length; i++) {
                            weekSet.add(weekList[i]);
                        }
                    } else {
                        weekSet.add(frequency);
                    }
                    if (weekSet.size() != 0) {
                        if (weekSet.contains("一")) {
                            weekInt.add(1);
                        }
                        if (weekSet.contains("二")) {
                            weekInt.add(2);
                        }
                        if (weekSet.contains("三")) {
                            weekInt.add(3);
                        }
                        if (weekSet.contains("四")) {
                            weekInt.add(4);
                        }
                        if (weekSet.contains("五")) {
                            weekInt.add(5);
                        }
                        if (weekSet.contains("六")) {
                            weekInt.add(6);
                        }
                        if (weekSet.contains("日")) {
                            weekInt.add(0);
                        }


                        if (weekInt.size() != 0) {
                            Log.d("UseMedicineDetailA", "doInBackground: set集合数据：" + weekInt.size());
                            List<String> weekDayList = new ArrayList<String>();
                            String weekDay1 = "";
                            for (Integer item : weekInt) {
                                weekDayList.add(String.valueOf(item));
                            }
                            if (weekDayList.size() != 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < weekDayList.size(); i++) {
                                    stringBuffer.append(weekDayList.get(i));
                                    stringBuffer.append(",");
                                }
                                if (stringBuffer.length() > 0) {
                                    weekDay1 = stringBuffer.substring(0, stringBuffer.length() - 1);
                                }
                            }
                            params.put("weekDay", weekDay1);
                            Log.d("UseMedicineDetailA", "doInBackground: 上传的周期：" + params.get("weekDay"));
                        }
                    }
                }
            }
        }
        // The count text is expected as one digit plus "次", e.g. "3次" gives "3". Any text whose
        // length is not 2 sends a null count and an empty time list.
        String count = tvDayTime.getText().toString().trim();
        String doseCountPerDay = null;
        if (count.length() == 2) {
            doseCountPerDay = count.substring(0, 1);
        }
        params.put("doseCountPerDay", doseCountPerDay);
        // The visible time rows are joined with ";", e.g. a count of 3 gives "08:00;12:00;18:00";
        // the count decides how many rows are read, whatever is visible on screen.
        StringBuffer stringBuffer = new StringBuffer();
        //每天的用药时间点
        if (doseCountPerDay != null) {
            try {
                int doseCount = Integer.parseInt(doseCountPerDay);
                switch (doseCount) {
                    case 1:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim());
                        break;
                    case 2:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim());
                        break;
                    case 3:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim());
                        break;
                    case 4:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime4.getText().toString().trim());
                        break;
                    case 5:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime4.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime5.getText().toString().trim());
                        break;
                    case 6:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime4.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime5.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime6.getText().toString().trim());
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {

            }
        }
        String timePointList = stringBuffer.toString();
        params.put("timePointList", timePointList);

        String dosage = tvDose.getText().toString().trim();
        params.put("dosage", dosage);
        Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 药品数量：" + params.getString("dosage"));
        // The unit code is only put into the request when the unit list is non-empty; a name that
        // matches no entry sends the empty string.
        String doseUnitCode = "";
        String unit = tvDoseUnit.getText().toString().trim();
        Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 药品单位：" + unit);
        if (dosageUnitList.size() > 0) {
            for (MedicineBaseMessageBean.DosageUnitListBean dosageUnitListBean1 : dosageUnitList) {
                if (unit.equals(dosageUnitListBean1.getName())) {
                    Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 药品剂量单位" + dosageUnitListBean1.getName());
                    doseUnitCode = dosageUnitListBean1.getUnitCode();
                    Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 剂量代码：" + dosageUnitListBean1.getUnitCode());
                    break;
                }
            }
            params.put("dosageUnitCode", doseUnitCode);
            Log.d("UseMedicineDetailA", "doInBackground: 药品单位：" + params.getString("dosageUnitCode"));
        }

        // The start date is sent even when empty, unlike in editMedicinePlan.
        String beginTime = tvStartUseMedicineTime.getText().toString().trim();
        params.put("doseBeginDate", beginTime);
        Log.d("UseMedicineDetailA", "doSaveUseMedicinePlain: 保存上传的数据：" + params);

        // The callback is untyped, so the reply arrives as a fastjson JSONObject and is cast
        // below.
        ServiceServletProxy.getDefault().request(path, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object sendResult) {
                JSONObject sendResult1 = (JSONObject) sendResult;
                Log.d("UseMedicineDetailA", "success:新增用药: " + JSON.toJSONString(sendResult1));
                if (sendResult1 == null) {
                    return;
                }
                // processResult "true" marks success; planId is read from the reply for the
                // optional buyIn.
                String processResult = sendResult1.getString("processResult");
                String planId = sendResult1.getString("planId");
                if ("true".equals(processResult)) {
                    // On success the save controls stay disabled while the screen moves on, so no
                    // second request goes out during the transition.
                    tvTitleBarRight.setClickable(false);
                    btUseMedicineSave.setClickable(false);
                    //判断是否补充余量
                    if (amount != null && !"".equals(amount)) {
                        // goToTarget "true" makes buyIn open the plan list instead of the success
                        // dialog used after an edit.
                        buyIn(planId, "true");
                    } else {
                        Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // A rejected save shows the server's errorMessage and makes the controls
                    // clickable again so the user can correct the form.
                    String errorMessage = sendResult1.getString("errorMessage");
                    Log.e("UseMedicineDetailA", "success: ErrorMessage" + errorMessage);
                    tvTitleBarRight.setClickable(true);
                    btUseMedicineSave.setClickable(true);
                    Toast.makeText(UseMedicineDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                tvTitleBarRight.setClickable(true);
                btUseMedicineSave.setClickable(true);
                try {
                    // These two codes show the server's text to the user.
                    // The message is split on ":" and the part after the first colon is shown. A
                    // message with no colon throws, and the catch swallows it. Any other code shows
                    // a general failure message. The save controls are made clickable again above.
                    if ("2268".equals("" + e.getCode())) {
                        String[] s = e.getMessage().split(":");
                        Toast.makeText(UseMedicineDetailActivity.this, s[1], Toast.LENGTH_SHORT).show();
                        tvTitleBarRight.setClickable(true);
                        btUseMedicineSave.setClickable(true);
                    } else if ("2269".equals("" + e.getCode())) {
                        String[] s = e.getMessage().split(":");
                        Toast.makeText(UseMedicineDetailActivity.this, s[1], Toast.LENGTH_SHORT).show();
                        tvTitleBarRight.setClickable(true);
                        btUseMedicineSave.setClickable(true);
                    } else {
                        Toast.makeText(UseMedicineDetailActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends updateDosePlan for an existing plan. Unlike savePlan, each code starts from the value
     * the plan came in with and is replaced only when the displayed name matches a metadata entry,
     * so untouched fields keep their codes. No state key is sent, medicineTradeId and
     * doseBeginDate are sent only when non-empty, and doseFormCode comes from the "dosageFormCode"
     * extra.
     */
    private void editMedicinePlan(String planId) {
        String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);


        String method = "updateDosePlan";
        String action = "DosePlan";
        String module = "STW";
        String path = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;


        JSONObject params = new JSONObject();
        // planId is the value updateMedicinePlan read from the "PlanId" extra.
        params.put("planId", planId);
        Log.d("UseMedicineDetailA", "doInBackground: 修改用药计划的ID====="+params.getString("planId"));
        String medicineId = getIntent().getStringExtra("medicineId");
        String dosageFormCode = getIntent().getStringExtra("dosageFormCode");
        if (medicineId != null && !medicineId.equals("")) {
            params.put("medicineTradeId", medicineId);//药品交易号

        }

        tradeName = tvMedName.getText().toString().trim();
        params.put("medicineTradeName", tradeName);
        params.put("doseFormCode", dosageFormCode);
        String spec = tvPec.getText().toString().trim();
        params.put("spec", spec);
        params.put("imageUri", imageUrl);
        String usage = tvUse.getText().toString().trim();
        // Starting from the Intent's code means an unmatched name keeps the plan's existing usage
        // code instead of sending null.
        String usageCode = getIntent().getStringExtra("usageCode");
        if (medicineUsageList.size() > 0) {
            for (MedicineBaseMessageBean.MedicineUsageListBean medicineUsageListBean : medicineUsageList) {
                if (usage.equals(medicineUsageListBean.getName())) {
                    usageCode = medicineUsageListBean.getUsageCode();
                    break;
                }
            }
        }
        params.put("usageCode", usageCode);

        // Same fallback as for usage, for the direction code.
        String directionCode = getIntent().getStringExtra("directionCode");
        String directionDesc = tvUseMedicineDeclear.getText().toString().trim();
        if (doseDirectionList.size() > 0) {
            for (MedicineBaseMessageBean.DoseDirectionListBean doseDirectionListBean : doseDirectionList) {
                if (directionDesc.equals(doseDirectionListBean.getName())) {
                    directionCode = doseDirectionListBean.getDirectionCode();
                    break;
                }
            }
        }
        params.put("directionCode", directionCode);
        String frequencyCodeRealValue = null;


        String frequency = tvCycle.getText().toString().trim();
        // When the cycle was not touched, cycleType is null and the Intent's frequencyCode is sent
        // unchanged; a confirmed cycle choice replaces it with the matching code.
        if (frequency != null && !frequency.equals("请选择")) {
            String cycleName = cycleType;
            Log.d("UseMedicineDetailA", "doEditorUseMedicinePlain: 频率名称：" + cycleName);
            String frequencyCode = getIntent().getStringExtra("frequencyCode");
            frequencyCodeRealValue = frequencyCode;
            if (doseFrequencyList.size() > 0) {
                for (MedicineBaseMessageBean.DoseFrequencyListBean doseFrequencyListBean : doseFrequencyList) {
                    if (cycleName != null && cycleName.equals(doseFrequencyListBean.getName())) {
                        frequencyCodeRealValue = doseFrequencyListBean.getFrequencyCode();
                        break;
                    }
                }
            }
            params.put("frequencyCode", frequencyCodeRealValue);
            Log.d("UseMedicineDetailA", "doInBackground: 频率集合：" + doseFrequencyList.size());
            Log.d("UseMedicineDetailA", "doInBackground:频率代码： " + frequencyCodeRealValue);
            Log.d("UseMedicineDetailA", "doInBackground: 频率代码：frequencyCode：" + params.getString("frequencyCode"));
            // Interval handling matches savePlan but is keyed on the resolved code, so an
            // untouched "隔2天" plan with code "iod" still sends doseInterval.
            if (frequency.contains("隔")) {
                String s = NumberSplitUtils.getNumber(frequency);
                if ("iod".equals(frequencyCodeRealValue)) {//iod代表隔天，iow代表隔周
                    params.put("doseInterval", s);
                    Log.d("UseMedicineDetailA", "doEditorUseMedicinePlain: 隔" + params.getString("doseInterval") + "天");
                } else if ("iow".equals(frequencyCodeRealValue)) {
                    params.put("doseInterval", s);
                }
            } else {
                Set<String> weekSet = new HashSet<String>();
                Set<Integer> weekInt = new HashSet<Integer>();
                // Weekday digits are rebuilt from the cycle text exactly as in savePlan, e.g.
                // "二,四" becomes the set {2, 4}.
                if ("ew".equals(frequencyCodeRealValue)) {
                    if (frequency.contains(",")) {
                        String[] weekList = frequency.split(",");
                        for (int i = 0; i < weekList.length; i++) {
                            weekSet.add(weekList[i]);
                        }
                    } else {
                        weekSet.add(frequency);
                    }
                    if (weekSet.size() != 0) {
                        if (weekSet.contains("一")) {
                            weekInt.add(1);
                        }
                        if (weekSet.contains("二")) {
                            weekInt.add(2);
                        }
                        if (weekSet.contains("三")) {
                            weekInt.add(3);
                        }
                        if (weekSet.contains("四")) {
                            weekInt.add(4);
                        }
                        if (weekSet.contains("五")) {
                            weekInt.add(5);
                        }
                        if (weekSet.contains("六")) {
                            weekInt.add(6);
                        }
                        if (weekSet.contains("日")) {
                            weekInt.add(0);
                        }


                        if (weekInt.size() != 0) {
                            Log.d("UseMedicineDetailA", "doInBackground: set集合数据：" + weekInt.size());
                            List<String> weekDayList = new ArrayList<String>();
                            String weekDay1 = "";
                            for (Integer item : weekInt) {
                                weekDayList.add(String.valueOf(item));
                            }
                            if (weekDayList.size() != 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < weekDayList.size(); i++) {
                                    stringBuffer.append(weekDayList.get(i));
                                    stringBuffer.append(",");
                                }
                                if (stringBuffer.length() > 0) {
                                    weekDay1 = stringBuffer.substring(0, stringBuffer.length() - 1);
                                }
                            }
                            params.put("weekDay", weekDay1);
                            Log.d("UseMedicineDetailA", "doInBackground: 上传的周期：" + params.get("weekDay"));
                        }
                    }
                }
            }
        }
        String count = tvDayTime.getText().toString().trim();
        String doseCountPerDay = null;
        // Same one-digit parsing of "N次" as in savePlan.
        if (count.length() == 2) {
            doseCountPerDay = count.substring(0, 1);
        }
        params.put("doseCountPerDay", doseCountPerDay);
        // The time rows are joined with ";" as in savePlan.
        StringBuffer stringBuffer = new StringBuffer();
        if (doseCountPerDay != null) {
            try {
                int doseCount = Integer.parseInt(doseCountPerDay);
                switch (doseCount) {
                    case 1:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim());
                        break;
                    case 2:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim());
                        break;
                    case 3:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim());
                        break;
                    case 4:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime4.getText().toString().trim());
                        break;
                    case 5:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime4.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime5.getText().toString().trim());
                        break;
                    case 6:
                        stringBuffer.append(tvUsemedicineTime1.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime2.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime3.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime4.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime5.getText().toString().trim() + ";");
                        stringBuffer.append(tvUsemedicineTime6.getText().toString().trim());
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {

            }
        }
        String timePointList = stringBuffer.toString();
        params.put("timePointList", timePointList);

        String dosage = tvDose.getText().toString().trim();
        params.put("dosage", dosage);

        String unit = tvDoseUnit.getText().toString().trim();
        // The unit code starts from the "dosageUnitCode" extra and is replaced only when a
        // non-empty unit name matches a list entry.
        String doseUnitCode = getIntent().getStringExtra("dosageUnitCode");
        if (dosageUnitList.size() > 0) {
            for (MedicineBaseMessageBean.DosageUnitListBean dosageUnitListBean1 : dosageUnitList) {
                if (unit != null && !unit.equals("")) {
                    if (unit.equals(dosageUnitListBean1.getName())) {
                        doseUnitCode = dosageUnitListBean1.getUnitCode();
                        break;
                    }
                }
            }
        }
        params.put("dosageUnitCode", doseUnitCode);

        String beginTime = tvStartUseMedicineTime.getText().toString().trim();

        Log.e("UseMedicineDetailA", "增加的开始时间" + beginTime);
        // An empty start date is left out, so the server receives no doseBeginDate key in that
        // case.
        if (beginTime != null && !beginTime.equals("")) {
            params.put("doseBeginDate", beginTime);
        }
        Log.d("UseMedicineDetailA", "doEditorUseMedicinePlain: " + params);
        Log.e("UseMedicineDetailA", "修改用药计划的传值_planId_" + planId + "_state_" + isEnabled + "_medicineTradeId2_" + medicineId + "_medicineTradeName_" + tradeName + "_doseFormCode2_" + dosageFormCode + "_spec_" + spec + "_usageCode_" + usageCode + "_directionCode_" + directionCode + "_doseInterval_" + "_doseCountPerDay_" + doseCountPerDay + "_timePointList_" + stringBuffer.toString() + "_doseUnit_" + unit + "_tvStartTime_" + beginTime);

        ServiceServletProxy.getDefault().request(path, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object sendResult) {
                // The controls are made clickable again as soon as any reply arrives.
                tvTitleBarRight.setClickable(true);
                btUseMedicineSave.setClickable(true);
                JSONObject sendResult1 = (JSONObject) sendResult;
                if (sendResult1 == null) {
                    return;
                }
                String processResult = sendResult1.getString("processResult");
                // On success a pending supply amount is sent with buyIn and goToTarget "false",
                // which ends in the success dialog; without an amount the dialog is shown
                // directly.
                if ("true".equals(processResult)) {
                    String planId = sendResult1.getString("planId");
                    Log.e("UseMedicineDetailA", "sendResult的值是： " + sendResult1.toString());
                    if (amount != null && !"".equals(amount)) {
                        buyIn(planId, "false");
                    } else {
                        showSuccessDialog();
                    }
                } else {
                    String errorMessage = sendResult1.getString("errorMessage");
                    Toast.makeText(UseMedicineDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(SystemException e) {
                // A service error only shows a general toast; the form stays as it is.
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(UseMedicineDetailActivity.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the reminder dialog built in initViews. The confirm row's listener is set on every
     * call; tapping it closes the dialog, opens the plan list and finishes this screen.
     */
    private void showSuccessDialog() {
        reminderDialog.show();
        RelativeLayout rl_know = (RelativeLayout) reminderDialog.findViewById(R.id.know_RL);
        rl_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderDialog.dismiss();
                Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends deleteDosePlan for the planId field, which is set only in edit mode. Success opens the
     * plan list; a rejected reply shows the server's message; a service error is only logged.
     */
    private void deletePlan() {
        String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);

        String method = "deleteDosePlan";
        String action = "DosePlan";
        String module = "STW";
        String path = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("planId", planId);

        Log.e("UseMedicineDetailA", "_patientId_" + patientId + "_planId_" + planId);

        ServiceServletProxy.getDefault().request(path, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult sendResult) {
                // The reply is checked for null before its fields are read.
                SendResult sendResult1 = (SendResult) sendResult;
                if (sendResult == null) {
                    return;
                }
                String processResult = sendResult1.getProcessResult();
                if ("true".equals(processResult)) {
                    Log.e("UseMedicineDetailA", "删除是否：sendResult的值是： " + sendResult1.toString());
                    Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String errorMessage = sendResult1.getErrorMessage();
                    Toast.makeText(UseMedicineDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });


    }

    /**
     * Asks for confirmation before deleting. The dialog cannot be cancelled with back or an
     * outside tap, and both buttons clear the delete link's selected state that onClick set.
     */
    public void showDeleteDialog() {

        DeieteMedicationRecordDialog deleteRecordDialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
        deleteRecordDialog.show();
        deleteRecordDialog.setCancelable(false);
        Button button_no = (Button) deleteRecordDialog.findViewById(R.id.button_no);
        Button button_yes = (Button) deleteRecordDialog.findViewById(R.id.button_yes);
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btUseMedicineDelet.setSelected(false);

                deleteRecordDialog.dismiss();
            }
        });
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the dialog is dismissed; the result is handled in
                // deletePlan's callback.
                btUseMedicineDelet.setSelected(false);
                deleteRecordDialog.dismiss();
                deletePlan();
            }
        });
    }

    /**
     * Last confirmed cycle choice, one of "每天", "隔天", "隔周" or "每周", or null if none was confirmed.
     * The save methods match it against doseFrequencyList names to find the frequency code.
     */
    private String cycleType;

    /**
     * ButterKnife attaches this handler to each listed view id when inject runs in
     * loadTimeStrings; the switch below tells the views apart by their R.id constants.
     */
    @OnClick({2131297269, 2131298657, 2131297259, 2131297220, 2131297372, 2131297397, 2131298670, 2131298672,
            2131298490, 2131298468, 2131298475, 2131298676, 2131298677, 2131298678, 2131298679, 2131298680, 2131298681,
            2131297399, 2131297345, 2131297346, 2131297341, 2131297344, 2131297384, 2131297401, 2131297402, 2131297403,
            2131297404, 2131297405, 2131297406, 2131296574, 2131298028, 2131297400, 2131298674, 2131298673, 2131296575})
    public void onClick(View view) {
        switch (view.getId()) {
            // With unsaved changes the user must confirm leaving, and confirming opens the plan
            // list before finishing; with no changes the screen simply finishes.
            case R.id.iv_title_bar_left:
                if (hasUnsavedChanges) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog((UseMedicineDetailActivity.this));
                    qiutSelfDialog.isCenter(false);
                    qiutSelfDialog.setMessage("您还没有完成用药计划设置，\n 确定离开么？");
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            qiutSelfDialog.dismiss();
                            // 用户点击确定后的逻辑
                            Intent intent1 = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    });
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.show();
                } else {
                    finish();
                }
                break;
            //启用或停用用药计划
            case R.id.iv_setting_button:
                // With a plan id, confirming sends the toggle request and leaves at once for the
                // plan list, so the reply is only logged by startOrStopPlan. The icon and
                // isEnabled change before the reply arrives.
                if (planId != null) {
                    if (isEnabled) {
                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog((UseMedicineDetailActivity.this));
                        qiutSelfDialog.isCenter(false);
                        qiutSelfDialog.setMessage("确认要停用该用药计划吗？");
                        qiutSelfDialog.setYesOnclickListener("停用", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Log.e("UseMedicineDetailA", "onyes");
                                ivSettingButton.setImageResource(R.drawable.icon_close);
                                Log.d("UseMedicineDetailA", "onYesClick: 计划ID：" + planId);
                                Log.d("UseMedicineDetailA", "onYesClick: 是否正在使用：" + isEnabled);
                                // "0" stops the plan; the matching enable branch sends "1".
                                startOrStopPlan(planId, "0");
                                qiutSelfDialog.dismiss();
                                isEnabled = false;
                                Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                Log.e("UseMedicineDetailA", "onno");
                                qiutSelfDialog.dismiss();
                            }
                        });
                        qiutSelfDialog.show();
                    } else {
                        //如果是禁用状态，显示启用
                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog((UseMedicineDetailActivity.this));
                        qiutSelfDialog.isCenter(false);
                        qiutSelfDialog.setMessage("确认要启用该用药计划吗？");
                        qiutSelfDialog.setYesOnclickListener("启用", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Log.e("UseMedicineDetailA", "onyes");
                                ivSettingButton.setImageResource(R.drawable.icon_open);
                                Log.d("UseMedicineDetailA", "onYesClick: 计划ID：" + planId);
                                startOrStopPlan(planId, "1");
                                qiutSelfDialog.dismiss();
                                isEnabled = true;
                                Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                Log.e("UseMedicineDetailA", "onno");
                                qiutSelfDialog.dismiss();
                            }
                        });
                        qiutSelfDialog.show();
                    }
                } else {
                    // Without a plan id the dialog only flips the icon and isEnabled and calls
                    // startOrStopPlan with the null id, staying on this screen; initData disables
                    // the button in adding mode.
                    if (isEnabled) {
                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog((UseMedicineDetailActivity.this));
                        qiutSelfDialog.isCenter(true);
                        qiutSelfDialog.setMessage("确认要停用该用药计划吗？");
                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Log.e("UseMedicineDetailA", "onyes");
                                ivSettingButton.setImageResource(R.drawable.icon_close);
                                Log.d("UseMedicineDetailA", "onYesClick: 计划ID：" + planId);
                                Log.d("UseMedicineDetailA", "onYesClick: 是否正在使用：" + isEnabled);
                                startOrStopPlan(planId, "0");
                                qiutSelfDialog.dismiss();
                                isEnabled = false;
                            }
                        });
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                Log.e("UseMedicineDetailA", "onno");
                                qiutSelfDialog.dismiss();
                            }
                        });
                        qiutSelfDialog.show();
                    } else {
                        //如果是禁用状态，显示启用
                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog((UseMedicineDetailActivity.this));
                        qiutSelfDialog.isCenter(true);
                        qiutSelfDialog.setMessage("确认要启用该用药计划吗？");
                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Log.e("UseMedicineDetailA", "onyes");
                                ivSettingButton.setImageResource(R.drawable.icon_open);
                                Log.d("UseMedicineDetailA", "onYesClick: 计划ID：" + planId);
                                startOrStopPlan(planId, "1");
                                qiutSelfDialog.dismiss();
                                isEnabled = true;
                            }
                        });
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                Log.e("UseMedicineDetailA", "onno");
                                qiutSelfDialog.dismiss();
                            }
                        });
                        qiutSelfDialog.show();
                    }
                }

                break;
            //照像，图片裁剪功能
            case R.id.iv_head:
                // Opens the image source dialog and sets its three row listeners on each opening.
                headIconDialog.show();
                final LinearLayout cameraLayout = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                final LinearLayout albumLayout = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                LinearLayout cancelLayout = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);

                //这三个点击的事件
                cameraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headIconDialog.dismiss();

                        // Camera flow through ImagePicker: the crop is a fixed 1:1 rectangle with
                        // guidelines, single touch and a requested size of 960 by 540. The cropped
                        // file is then saved, uploaded and shown exactly like an album pick.
                        com.linchaolong.android.imagepicker.ImagePicker.Callback startListener =
                                new com.linchaolong.android.imagepicker.ImagePicker.Callback() {
                                    @Override
                                    public void cropConfig(CropImage.ActivityBuilder options) {
                                        options.setMultiTouchEnabled(false);
                                        options.setGuidelines(CropImageView.Guidelines.ON);
                                        options.setCropShape(CropImageView.CropShape.RECTANGLE);
                                        options.setRequestedSize(960, 540);
                                        options.setFixAspectRatio(true);
                                        options.setAspectRatio(1, 1);
                                    }

                                    @Override
                                    public void onCropImage(Uri uri) {
                                        //图片剪切完成
                                        final String dataFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                                        // The cropped image is copied under a timestamp file name
                                        // before upload.
                                        imageUtil.saveBitmap(imageUtil.getRealPathFromURI(getApplicationContext(), uri), dataFileName, new OnSaveSuccessListener() {
                                            @Override
                                            public void onSuccess(String path) {
                                                tvTitleBarRight.setClickable(false);
                                                // Save stays blocked until uploadImage's
                                                // onPostExecute runs.
                                                btUseMedicineSave.setClickable(false);
                                                uploadImage(path);

                                                FileImageView.getPathImage(UseMedicineDetailActivity.this,
                                                        path,
                                                        R.drawable.icon_medicine_pic,
                                                        ivHead);
                                                picture_medication_textView.setVisibility(View.GONE);
                                                picturePath = path;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPickImage(Uri uri) {
                                        //图片开始剪切
                                    }
                                };
                        // Camera and crop results come back through onActivityResult and
                        // onRequestPermissionsResult, which both forward to imagePicker.
                        imagePicker.startCamera(UseMedicineDetailActivity.this,startListener);

                    }
                });

                albumLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headIconDialog.dismiss();
                        // The album result comes back through onActivityResult.
                        imageUtil.gotoAlbum(UseMedicineDetailActivity.this);
                    }
                });

                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headIconDialog.dismiss();
                    }
                });
                break;
            // The dose row has no dialog; the dose is typed directly into tvDose.
            case R.id.ll_dose:
                break;
            case R.id.ll_cycle:
                // The current cycle is saved before the dialog opens, so an interval or weekday
                // sub-dialog can show it again until confirmed.
                previousCycle = tvCycle.getText().toString().trim();
                hasUnsavedChanges = true;
                showCycleDialog();
                break;
            case R.id.tv_cycle:
                previousCycle = tvCycle.getText().toString().trim();
                hasUnsavedChanges = true;
                showCycleDialog();
                break;
            //点击了用药说明
            case R.id.ll_use_medicine_declear:
                hasUnsavedChanges = true;
                showUsageDescriptionDialog();
                break;
            case R.id.tv_use_medicine_declear:
                hasUnsavedChanges = true;
                showUsageDescriptionDialog();
                break;
            case R.id.ll_day_time:
                hasUnsavedChanges = true;
                showDayTimeDialog();
                break;
            case R.id.tv_day_time:
                hasUnsavedChanges = true;
                showDayTimeDialog();
                break;
            case R.id.ll_dose_unit:
                hasUnsavedChanges = true;
                showDoseUnitDialog();
                break;
            case R.id.tv_dose_unit:
                hasUnsavedChanges = true;
                showDoseUnitDialog();
                break;
            case R.id.ll_use:
                hasUnsavedChanges = true;
                showUsageDialog();
                break;
            case R.id.tv_use:
                hasUnsavedChanges = true;
                showUsageDialog();
                break;
            case R.id.ll_use_medicine_surplus:
                hasUnsavedChanges = true;
                // Opens the supply screen; its result is handled under request code 100.
                gotoBuyMedicine();
                break;
            case R.id.tv_use_medicine_storage:
                hasUnsavedChanges = true;
                gotoBuyMedicine();
                break;

            //点击了时间点
            case R.id.tv_usemedicine_time1:
            // Row and text view share one case, so a tap on either opens the same picker.
            case R.id.ll_usemedicine_time1:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime1, "用药时间1");
                break;

            // Row 2 has separate cases for the text view and the row, and both open the same
            // picker.
            case R.id.tv_usemedicine_time2:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime2, "用药时间2");
                break;
            case R.id.ll_usemedicine_time2:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime2, "用药时间2");
                break;
            case R.id.tv_usemedicine_time3:
            case R.id.ll_usemedicine_time3:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime3, "用药时间3");
                break;
            case R.id.tv_usemedicine_time4:
            case R.id.ll_usemedicine_time4:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime4, "用药时间4");
                break;

            case R.id.tv_usemedicine_time5:
            case R.id.ll_usemedicine_time5:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime5, "用药时间5");
                break;
            case R.id.tv_usemedicine_time6:
            case R.id.ll_usemedicine_time6:
                hasUnsavedChanges = true;
                showTimePicker(tvUsemedicineTime6, "用药时间6");
                break;

            //点击了开始日期
            case R.id.ll_start_use_medicine_time:
                // Start date must be today or later; showDatePicker rejects earlier days.
                hasUnsavedChanges = true;
                showDatePicker(tvStartUseMedicineTime, "开始日期");
                break;
            case R.id.bt_useMedicine_delet:
                // The link stays selected while the confirmation dialog is open; both dialog
                // buttons clear it.
                btUseMedicineDelet.setSelected(true);
                showDeleteDialog();
                break;
            case R.id.bt_useMedicine_save:
            case R.id.tv_title_bar_right:
                //修改用药计划的点击
                if ("true".equals(isEditMode)) {
                    Log.e("UseMedicineDetailA", "执行修改用药计划操作");
                    updateMedicinePlan();
                } else {//如果不是，保存的点击
                    BehavioralRecordUtil.doforwardFriends(this, "03020206");
                    saveNewMedicinePlan();
                }
                break;
        }
    }

    /**
     * Opens the supply screen with the medicine's id, image, name, spec, vendor and batch; vendor
     * and batch are read from the Intent again here. The result returns under request code 100,
     * where amount, expiry and batch are stored for buyIn.
     */
    private void gotoBuyMedicine() {
        Intent intent = new Intent(this, BuyMedicineActivity.class);
        String batchNumber = getIntent().getStringExtra("batchNumber");
        String vendor = getIntent().getStringExtra("vendor");

        intent.putExtra("medicineNumber", medicineId);
        intent.putExtra("medicinePath", picturePath);
        intent.putExtra("medicineImageUri", imageUri);
        intent.putExtra("medicineName", tvMedName.getText().toString());
        intent.putExtra("medicineSpec", tvPec.getText().toString());
        intent.putExtra("medicineManufacturer", vendor);
        intent.putExtra("medicinePiCi", batchNumber);
        Log.d("UseMedicineDetailA", "skipActivity: 生产厂家" + intent.getStringExtra("medicineManufacturer"));
        Log.d("UseMedicineDetailA", "skipActivity: 生产批次" + intent.getStringExtra("medicinePiCi"));
        startActivityForResult(intent, 100);
    }

    private void saveNewMedicinePlan() {

        // validateInput returns true when the input is invalid, so true stops the save here.
        if (validateInput()) return;
        // savePlan is called before the controls are disabled. Its callbacks re-enable them on a
        // rejected result or on any error. Disabling them here keeps a second
        // tap from sending a duplicate plan.
        savePlan();
        tvTitleBarRight.setClickable(false);
        btUseMedicineSave.setClickable(false);
    }

    /**
     * Returns true when the form must not be saved, after showing a toast. An empty name always
     * fails. For a catalog medicine (non-empty "medicineId") the name and spec are locked and not
     * checked further; a free-text medicine goes through validateMedicineName.
     */
    private boolean validateInput() {
        String stringExtra1 = getIntent().getStringExtra("medicineId");
        String trim1 = tvMedName.getText().toString().trim();

        if (trim1 == null || trim1.equals("")) {
            Toast.makeText(this, "请输入药品名称", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            if (stringExtra1 != null && !stringExtra1.equals("")) {
                tvPec.setHint("");
                tvMedName.setKeyListener(null);
                tvPec.setKeyListener(null);
            } else {
                // Free-text names are checked for length and characters only here, since catalog
                // medicines skip that check.
                if (validateMedicineName(tvMedName.getText().toString().trim())) return true;
            }
        }
        return false;
    }

    /**
     * Returns true on failure. The name may hold at most ten characters and only Latin letters,
     * digits or CJK characters in U+4E00 to U+9FA5; e.g. an 11-character name fails on length, and
     * "ab-12" fails on the hyphen. A non-empty spec must pass the same character check, while an
     * empty spec is allowed.
     */
    private boolean validateMedicineName(String medName) {
        if (medName.length() > 10) {
            Toast.makeText(this, "药品名称不可超过10个字符", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!isAlphanumeric(medName)) {
            Toast.makeText(this, "药品名称请输入中文，英文或数字", Toast.LENGTH_SHORT).show();
            return true;
        }

            // The spec is optional, and the character check runs only when some spec text was
            // entered.
            String spec = tvPec.getText().toString().trim();
            if (spec != null && !spec.equals("")) {
                if (!isAlphanumeric(spec)) {
                    Toast.makeText(this, "规格请输入中文，英文或数字", Toast.LENGTH_SHORT).show();
                    return true;
                }

            }


        return false;
    }

    /**
     * The plan id is read from the "PlanId" extra again rather than from the planId field;
     * initData fills both from the same extra.
     */
    private void updateMedicinePlan() {
        if (validateInput()) return;
        String planId = getIntent().getStringExtra("PlanId");
        editMedicinePlan(planId);
    }

    /**
     * Offers "1次" to "6次" with the current count preselected; the "每日次数" title makes
     * showSelectDialog show and fill the matching time rows.
     */
    private void showDayTimeDialog() {
        String times = tvDayTime.getText().toString().trim();
        List<String> timesList = new ArrayList<String>();
        timesList.add(0, "1次");
        timesList.add(1, "2次");
        timesList.add(2, "3次");
        timesList.add(3, "4次");
        timesList.add(4, "5次");
        timesList.add(5, "6次");
        showSelectDialog(timesList, "每日次数", times, tvDayTime);

    }


    /**
     * 显示周期的选择对话框
     */
    private  void showCycleDialog(){
        // Offers the frequency names from the metadata; only names equal to "每天", "隔天", "隔周" or
        // "每周" trigger the follow-up handling in showSelectDialog.
        String Cycle = tvCycle.getText().toString().trim();
        List<String> CycleDialog = new ArrayList<>();
        for (int i = 0; i < doseFrequencyList.size(); i++) {
            CycleDialog.add(i, doseFrequencyList.get(i).getName());
        }
        showSelectDialog(CycleDialog, "周期", Cycle, tvCycle);
    }

    /**
     * 关于点击了药品剂量对话框
     */
    private void showDoseUnitDialog() {
        // Offers the unit names from the metadata; the "剂量单位" title makes the supply text switch
        // to the chosen unit.
        String DoseUnit = tvDoseUnit.getText().toString().trim();
        List<String> DoseUnitDialog = new ArrayList<>();

        for (int i = 0; i < dosageUnitList.size(); i++) {
            DoseUnitDialog.add(i, dosageUnitList.get(i).getName());

        }

        showSelectDialog(DoseUnitDialog, "剂量单位", DoseUnit, tvDoseUnit);
    }

    /**
     * 显示用药说明的逻辑的处理
     */
    private void showUsageDescriptionDialog() {
        // Offers the direction names; the chosen name is turned back into a direction code on
        // save.
        String use = tvUseMedicineDeclear.getText().toString().trim();
        //说明的数据选项
        List<String> useDialog = new ArrayList<>();
        for (int i = 0; i < doseDirectionList.size(); i++) {
            useDialog.add(i, doseDirectionList.get(i).getName());
            Log.e("UseMedicineDetailAct", doseDirectionList.get(i).toString());
        }
        showSelectDialog(useDialog, "用药说明", use, tvUseMedicineDeclear);
    }

    /**
     * 显示药品用法的逻辑处理
     */
    private void showUsageDialog() {
        // Offers the usage names; tvUseNew is the same view as tvUse, which the save methods read.
        String use = tvUseNew.getText().toString().trim();
        //用法的数据项内容
        List<String> dialog = new ArrayList<>();
        for (int i = 0; i < medicineUsageList.size(); i++) {
            dialog.add(i, medicineUsageList.get(i).getName());
            Log.e("UseMedicineDetailAct", medicineUsageList.get(i).toString());
        }
        showSelectDialog(dialog, "药品用法", use, tvUseNew);
    }


    /**
     * Back with unsaved changes opens the same leave confirmation as the title-bar back icon and
     * consumes the key; otherwise the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog((UseMedicineDetailActivity.this));
                qiutSelfDialog.isCenter(false);
                qiutSelfDialog.setMessage("您还没有完成用药计划设置，\n 确定离开么？");
                qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        qiutSelfDialog.dismiss();
                        // 用户点击确定后的逻辑
                        Intent intent1 = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                });
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        qiutSelfDialog.dismiss();
                    }
                });
                qiutSelfDialog.show();
                return true; // 防止默认的行为（退出Activity）
            } else {
                return super.onKeyDown(keyCode, event); // 没有未保存的更改时，执行默认的行为
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //启用或停用用药计划
    private void startOrStopPlan(String planId, String startOrStopPlanCode) {
        // Sends startOrStopDosePlan with type "1" to enable or "0" to disable. The reply is only
        // logged, so the icon and isEnabled already changed by the caller are not reverted on
        // failure.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("planId", planId);
        params.put("type", startOrStopPlanCode);
        Log.d("UseMedicineDetailA", "onYesClick: 计划Id" + params.getString("planId"));
        Log.d("UseMedicineDetailA", "onYesClick: 处理类型" + params.getString("type"));
        String startOrStopPlan = "startOrStopDosePlan";
        String DosePlan = "DosePlan";
        String STW = "STW";
        String path = "module=" + STW + "&action=" + DosePlan + "&method=" + startOrStopPlan + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(path, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult sendResult) {
                SendResult sendResult1 = (SendResult) sendResult;
                if (sendResult == null) {
                    return;
                }
                String s = sendResult1.getProcessResult();
                Log.d("UseMedicineDetailA", "开启关闭的返回值" + s);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });

    }

    /**
     * Records the purchased supply for planId using amount, expireDate and newBatchNumber from
     * BuyMedicineActivity. goToTarget "true" (after an add) opens the plan list on success, and
     * "false" (after an edit) shows the success dialog.
     */
    private void buyIn(String planId, final String goToTarget) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("planId", planId);
        // These values are the ones stored from BuyMedicineActivity's result; buyIn is only called
        // when amount is non-empty.
        params.put("expireDate", expireDate);
        params.put("batchNumber", newBatchNumber);
        params.put("amount", amount);
        Log.d("UseMedicineDetailA", "buyIn: 上传参数：" + JSON.toJSONString(params));
        String buyIn = "buyIn";
        String DosePlan = "DosePlanDrugDetail";
        String STW = "STW";
        String path = "module=" + STW + "&action=" + DosePlan + "&method=" + buyIn + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(path, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object sendResult) {
                JSONObject s = (JSONObject) sendResult;
                Log.d("UseMedicineDetailA", "买入success: " + JSON.toJSONString(s));
                if (s == null) {
                    return;
                }
                // This reply is checked under "results", not "processResult". If it is not "true",
                // the plan is saved but the supply is not: the user is told and the list opens.
                String re = s.getString("results");
                if ("true".equals(re)) {

                    if ("true".equals(goToTarget)) {
                        Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showSuccessDialog();
                    }
                } else {
                    Toast.makeText(UseMedicineDetailActivity.this, "剩余量保存失败", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UseMedicineDetailActivity.this, UseMedicineTargetActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // Re-enabled only on error. A successful call leaves the screen through one of the
                // branches above or, on a null reply, stays silent.
                tvTitleBarRight.setClickable(true);
                btUseMedicineSave.setClickable(true);
            }
        });

    }


    /**
     * The pattern requires one or more characters, so an empty string fails; callers only pass
     * text already known to be non-empty. The regex is compiled again on every call.
     */
    private boolean isAlphanumeric(String str) {
        // 正则表达式允许中文、英文和数字
        String regex = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Returns "" to drop the input when source.equals(" ") holds, and null to accept it unchanged
     * otherwise. setFilters replaces the whole filter array, so any filter the view had before is
     * removed.
     */
    public void setNoSpaceFilter(EditText editText) {
        InputFilter noSpaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) { // 如果输入的字符是空格
                    return ""; // 忽略这个字符
                }
                return null; // 否则不做任何修改
            }
        };
        editText.setFilters(new InputFilter[]{noSpaceFilter});
    }

    // 设置输入框，同时实现长度限制和禁止空格
    public void setNoSpaceAndLengthFilter(EditText editText) {
        // 禁止空格输入过滤器
        InputFilter noSpaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) { // 如果输入的字符是空格
                    return ""; // 忽略这个字符
                }
                return null; // 否则不做任何修改
            }
        };

        // 设置过滤器
        editText.setFilters(new InputFilter[]{noSpaceFilter, lengthFilter});
    }

}
