/*
 * Shows a form for one medicine purchase record, prefilled from the launching Intent, and on
 * confirm either updates an existing record, records a new purchase, or returns the entered values
 * to the caller. onCreate binds the views in initViews and then fills them in initData. The
 * title-bar right button drives the rest: it is made unclickable, the batch and amount inputs are
 * checked, and the "type" extra picks one of three paths. The two server paths send a JSON body
 * through ServiceServletProxy, using a key and token read from SharedPreferencesUtil. They close
 * the screen on a true reply and re-enable the button on error.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One listener instance is registered on every view in initViews, but onClick only has cases for
 * the back button, the validity row and text, and the confirm button; clicks on the other views
 * fall through the switch and do nothing.
 */
public class BuyMedicineActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView rightButton;

    private ImageView headImage;
    private TextView pictureMedicationHint;
    private LinearLayout picLayout;
    private TextView pecText;
    private LinearLayout pecLayout;
    private TextView manufacturerText;
    private LinearLayout manufacturerLayout;
    private TextView medicineNameText;
    private EditText batchEdit;
    private LinearLayout batchLayout;
    private TextView validityText;
    private LinearLayout validityLayout;
    private EditText amountEdit;
    private LinearLayout amountLayout;
    private LinearLayout rootLayout;
    /**
     * Kept as a field because the custom layout's confirm and cancel buttons, wired inside the
     * builder callback, call returnData and dismiss on it after build has assigned it.
     */
    private com.bigkoo.pickerview.TimePickerView pickerView;
    /**
     * Created on the first showWarning call and reused for later warnings.
     */
    private WarnningDialog warningDialog;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private String type; // 类型 1：编辑；2：买入；其他：返回结果
    private String recId; //记录id
    private String planId; //计划id
    private String amount; //购入数量
    private String expireDate; //过期日期
    private String medicineNumber; //药品编号
    private String medicineName;//药品名
    private String medicineSpec; //药品规格
    private String medicineManufacturer; //药品生产厂家
    private String medicineBatchNumber; //药品批次号
    private String medicinePath; //药品图片
    private String medicineImageUri; //药品图片 uri
    private static final String TAG = BuyMedicineActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_buy_medicine, null));
        //设置状态栏
        StatusBarUtils.setStatusBar(this);
        // initViews must run first, because initData writes into the view fields that initViews
        // assigns; in the reverse order those fields would still be null.
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("买入");

        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        rightButton.setOnClickListener(this);

        //药品图片
        headImage = (ImageView) findViewById(R.id.iv_head);
        headImage.setOnClickListener(this);

        //上传图片
        pictureMedicationHint = (TextView) findViewById(R.id.picture_medication_textView);
        pictureMedicationHint.setOnClickListener(this);

        //药品名
        medicineNameText = (TextView) findViewById(R.id.tv_med_name);
        medicineNameText.setOnClickListener(this);

        //药品图片
        picLayout = (LinearLayout) findViewById(R.id.ll_pic);
        picLayout.setOnClickListener(this);

        //药品规格
        pecText = (TextView) findViewById(R.id.tv_pec);
        pecText.setOnClickListener(this);

        pecLayout = (LinearLayout) findViewById(R.id.ll_pec);
        pecLayout.setOnClickListener(this);

        //生产厂家
        manufacturerText = (TextView) findViewById(R.id.tv_manufacturer);
        manufacturerText.setOnClickListener(this);

        manufacturerLayout = (LinearLayout) findViewById(R.id.ll_manufacturer);
        manufacturerLayout.setOnClickListener(this);

        //生产批次
        batchEdit = (EditText) findViewById(R.id.tv_pici);
        batchEdit.setOnClickListener(this);

        batchLayout = (LinearLayout) findViewById(R.id.ll_pici);
        batchLayout.setOnClickListener(this);

        //药品有效期
        validityText = (TextView) findViewById(R.id.tv_term_of_validity);
        validityText.setOnClickListener(this);

        validityLayout = (LinearLayout) findViewById(R.id.ll_term_of_validity);
        validityLayout.setOnClickListener(this);

        //入量
        amountEdit = (EditText) findViewById(R.id.editText_amount);
        amountEdit.setOnClickListener(this);

        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        amountLayout.setOnClickListener(this);

        //根布局
        rootLayout = (LinearLayout) findViewById(R.id.activity_buy_medicine);
        rootLayout.setOnClickListener(this);
    }

    private void initData() {
        // Every extra is read as a string, and a missing one is null, so its view keeps whatever
        // the layout set.
        type = getIntent().getStringExtra("type");
        recId = getIntent().getStringExtra("recId");
        planId = getIntent().getStringExtra("planId");
        amount = getIntent().getStringExtra("amount");
        expireDate = getIntent().getStringExtra("expireDate");

        medicineNumber = getIntent().getStringExtra("medicineNumber");
        medicineName = getIntent().getStringExtra("medicineName");
        medicineSpec = getIntent().getStringExtra("medicineSpec");
        medicineManufacturer = getIntent().getStringExtra("medicineManufacturer");
        // The batch number arrives under the extra key "medicinePiCi", not under a key matching
        // the field name.
        medicineBatchNumber = getIntent().getStringExtra("medicinePiCi");
        medicinePath = getIntent().getStringExtra("medicinePath");
        medicineImageUri = getIntent().getStringExtra("medicineImageUri");

        //药品图片
        if (medicinePath != null && !"".equals(medicinePath)) {
            FileImageView.getPathImage(this, medicinePath, R.drawable.icon_huanzhe_jhtp, headImage);
            pictureMedicationHint.setVisibility(View.GONE);
        } else if (medicineImageUri != null && !"".equals(medicineImageUri)){
            FileImageView.getFileImageView(this, medicineImageUri, R.drawable.icon_huanzhe_jhtp, headImage);
            pictureMedicationHint.setVisibility(View.GONE);
        }

        //药名
        if (medicineName != null) {
            medicineNameText.setText(medicineName);
        }
        //药品规格
        if (medicineSpec != null) {
            pecText.setText(medicineSpec);
        }
        //生产厂家
        if (medicineManufacturer != null) {
            manufacturerText.setText(medicineManufacturer);
        }
        if (medicineBatchNumber != null) {
            batchEdit.setText(medicineBatchNumber);
            // Moves the cursor to the end of the prefilled text so typing appends to it; for
            // "A123" the selection goes to index 4.
            batchEdit.setSelection(batchEdit.getText().toString().length());
        }
        if (expireDate != null) {
            validityText.setText(expireDate);
        }
        if (amount != null) {
            amountEdit.setText(amount);
            amountEdit.setSelection(amountEdit.getText().toString().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.ll_term_of_validity:
                showDatePicker();
                break;
            case R.id.tv_term_of_validity:
                showDatePicker();
                break;
            case R.id.tv_title_bar_right:
                // Disabled first to block repeat submissions while a request is pending. Each
                // validation failure re-enables it before returning, the server paths re-enable it
                // only in their error callbacks, and the local result path finishes instead.
                rightButton.setClickable(false);
                // An empty batch is allowed; only non-empty text must pass isValidBatchNumber.
                if (!"".equals(batchEdit.getText().toString()) && !isValidBatchNumber(batchEdit.getText().toString())) {
                    showWarning("生产批次只可录入数字、字母和中文");
                    rightButton.setClickable(true);
                    return;
                }
                // Length counts characters, so 20 Chinese characters pass and 21 are rejected.
                if (batchEdit.getText().toString().length() > 20) {
                    showWarning("生产批次不可超过20个字");
                    rightButton.setClickable(true);
                    return;
                }
                // Only the length is checked here: "1234" passes this step and "12345" is
                // rejected.
                if (amountEdit.getText().toString().length() > 4) {
                    showWarning("入量只能录入4位整数");
                    rightButton.setClickable(true);
                    return;
                }
                // The empty check comes after the length check, so an empty amount reaches this
                // warning.
                if ("".equals(amountEdit.getText().toString())) {
                    showWarning("请输入片数或粒数");
                    rightButton.setClickable(true);
                    return;
                }
                // Edit path, keyed by recId. The behaviour record is logged after the request is
                // started; the buy path below logs it before.
                if ("1".equals(type)) { // 编辑
                    updateDetail(recId, amountEdit.getText().toString(), batchEdit.getText().toString(), validityText.getText().toString());
                    //行为记录
                    BehavioralRecordUtil.doforwardFriends(this,
                            "03020206");
                } else if ("2".equals(type)) { //买入
                    //行为记录
                    BehavioralRecordUtil.doforwardFriends(this,
                            "03020202");
                    buyIn(planId, validityText.getText().toString(), batchEdit.getText().toString(), amountEdit.getText().toString());
                } else { //返回结果
                    //行为记录
                    BehavioralRecordUtil.doforwardFriends(this,
                            "03020202");
                    // Any other type, including a missing one, returns the values through
                    // setResult under the keys amount, expireDate and batchNumber. If no date was
                    // picked, expireDate is whatever text the validity view already holds.
                    Intent intent = new Intent();
                    intent.putExtra("amount", amountEdit.getText().toString());
                    intent.putExtra("expireDate", validityText.getText().toString());
                    intent.putExtra("batchNumber", batchEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 编辑
     */
    private void updateDetail(String recId, String amount, String batchNumber, String expireDate) {
        // The secret key and the token are read fresh on each call and default to null when not
        // stored; the token is appended to the request string.
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("recId", recId);
        params.put("amount", amount);
        params.put("batchNumber", batchNumber);
        params.put("expireDate", expireDate);
        Log.d(TAG, "updateDetail: 上传参数：" + JSON.toJSONString(params));

        String url = "module=STW&action=DosePlanDrugDetail&method=updateDetail&token=" + userId;
        ServiceServletProxy.getDefault().request(url, params,
                key, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object obj) {
                        // The reply is cast to JSONObject and handed to handleResult, which
                        // ignores a null reply.
                        handleResult((JSONObject) obj);
                    }

                    public void handleResult(final JSONObject responseData) {
                        Log.d(TAG, "updateDetail success: " + JSON.toJSONString(responseData));
                        if (responseData == null) {
                            return;
                        }
                        // Only the exact string "true" under "result" closes the screen; any other
                        // value leaves the activity open with the confirm button still
                        // unclickable.
                        if ("true".equals(responseData.getString("result"))) {
                            finish();
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Logs the failure and re-enables the confirm button so the user can
                        // submit again.
                        com.evvinix.common.Log.error(this, e);
                        rightButton.setClickable(true);
                    }
                });
    }

    /**
     * 买入
     */
    private void buyIn(String planId, String expireDate, String batchNumber, String amount) {
        // Same credentials and request pattern as updateDetail, but the body is keyed by planId
        // instead of recId.
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("planId", planId);
        params.put("expireDate", expireDate);
        params.put("batchNumber", batchNumber);
        params.put("amount", amount);
        Log.d(TAG, "buyIn: 上传参数：" + JSON.toJSONString(params));

        String url = "module=STW&action=DosePlanDrugDetail&method=buyIn&token=" + userId;
        ServiceServletProxy.getDefault().request(url, params,
                key, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object obj) {
                        handleResult((JSONObject) obj);
                    }

                    public void handleResult(final JSONObject responseData) {
                        Log.d(TAG, "买入success: " + JSON.toJSONString(responseData));
                        if (responseData == null) {
                            return;
                        }
                        // This path reads the "results" key, and only the exact string "true"
                        // there closes the screen.
                        if ("true".equals(responseData.getString("results"))) {
                            finish();
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                        rightButton.setClickable(true);
                    }
                });
    }


    //弹出警告提示框
    private void showWarning(final String message) {
        // Built once with an empty message, then reused by every later warning.
        if (warningDialog == null) {
            warningDialog = new WarnningDialog(this, "");
        }
        // If the dialog is already showing, the new message is dropped and the current one stays.
        // The message is set after show is called.
        if (warningDialog != null && !warningDialog.isShowing()) {
            warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {

                }
            });

            warningDialog.show();
            warningDialog.setMessageStr(message);
        }
    }

    // 选择有效期
    public void showDatePicker() {
        // A new picker is built on every call and replaces the previous reference in the field.
        pickerView = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选择的日期早于今天则提示，否则更新有效期
                try {
                    //得到当前日期
                    String nowTime = DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
                    // Today's date string is parsed with the yyyy-MM-dd pattern, so nowTimeDate is
                    // midnight of that day. A picked date at or after that instant is accepted,
                    // and an earlier day shows the toast. A parse failure is caught and printed,
                    // and the validity text is left unchanged.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date nowTimeDate = formatter.parse(nowTime);
                    //比较两个时间
                    long timeMillis = date.getTime() - nowTimeDate.getTime();
                    if (timeMillis >= 0) {
                        validityText.setText(formatDate(date));
                    } else {
                        Toast.makeText(BuyMedicineActivity.this, "不能设置当前时间之前的日期", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ).isCyclic(true)
                .isCenterLabel(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        // The custom layout replaces the picker's own buttons. Its confirm button
                        // calls returnData, which delivers the chosen date to onTimeSelect above,
                        // and its cancel button only dismisses the picker.
                        TextView title = (TextView) view.findViewById(R.id.tv_pop_title);
                        title.setText("有效期");
                        TextView btnCancel = (TextView) view.findViewById(R.id.tv_cancle);
                        final TextView btnSubmit = (TextView) view.findViewById(R.id.tv_ensure);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData(btnSubmit);
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY)
                .build();

        pickerView.show();
    }

    private String formatDate(Date date) {
        // Produces the same yyyy-MM-dd form used for comparison, with zero-padded month and day,
        // so day 5 of month 3 appears as 03 and 05.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String format = formatter.format(date);
        return format;
    }
    /**
     * Matches one or more characters from the CJK unified ideograph range, ASCII letters and
     * digits. "AB12批" matches, "AB-12" fails on the hyphen, and an empty string fails because of
     * the +, although onClick skips the check for empty input. The pattern is compiled again on
     * each call.
     */
    public boolean isValidBatchNumber(String batchNumber) {
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
        Matcher matcher = pattern.matcher(batchNumber);
        return matcher.matches();
    }
}
