/*
 * Runs a diet assessment form that works without a login token. onCreate binds the views and
 * dialogs, wires the listeners, then asks the server for the question set and any latest answer.
 * The reply fills the shared `array` field. Its entries 2, 3, 4 and 5 supply the height, weight
 * and creatinine ranges, units and decimal precision, and the patient-state option texts. The
 * picker dialogs each write a visible label and a code field. The result button re-reads every
 * label, validates ages and ranges against the loaded questions, maps the labels to codes and
 * calls requestFoodEvaluation, whose callback fills suggestionItems and shows them through
 * SuggestionAdapter in a conclusion dialog. Range checks depend on the form having loaded first;
 * until then they fail and nothing is sent.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.Answer;
import com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer;
import com.garveria.jsz.savepatient.entity.EvaluationResult;
import com.garveria.jsz.savepatient.entity.Question;
import com.garveria.jsz.savepatient.util.DecimalInputHelper;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.BloodpressureDialog;
import com.garveria.jsz.savepatient.view.DiabetesDialog;
import com.garveria.jsz.savepatient.view.EdemaDialog;
import com.garveria.jsz.savepatient.view.Evaluate_conclusion_Dialog;
import com.garveria.jsz.savepatient.view.KindlyreminderDialog;
import com.garveria.jsz.savepatient.view.SexDialog;
import com.garveria.jsz.savepatient.view.StateDialog;
import com.garveria.jsz.savepatient.view.wheel.WheelMain;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the form rows through onClick; the back and result buttons and
 * the dialog rows get their own anonymous listeners instead.
 */
public class FoodEvaluateNoTokenActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = FoodEvaluateNoTokenActivity.class.getSimpleName();
    private Button resultButton;
    private ImageView backView;
    private RelativeLayout sexRL;
    private RelativeLayout birthday_RL;
    private RelativeLayout heightRL;
    private RelativeLayout weightRL;
    private RelativeLayout patientStateRL;
    private RelativeLayout creatinineRL;
    private RelativeLayout hypertensionRL;
    private RelativeLayout diabetesRL;
    private RelativeLayout edemaRL;
    private TextView sex_TextView;
    private TextView birthday_TextView;
    private EditText height_EditText;
    private EditText weight_EditText;
    private TextView patientState_TextView;
    private EditText creat_EditText;
    private TextView hypertensionTextView;
    private TextView diabetesTextView;
    private TextView edemaTextView;
    private TextView height_unit_TextView;
    private TextView weight_unit_TextView;
    private TextView creatinine_unit_TextView;
    private Context context;
    private SexDialog sexDialog;
    private StateDialog stateDialog;
    private BloodpressureDialog bloodpressureDialog;
    private DiabetesDialog diabetesDialog;
    private EdemaDialog edemaDialog;
    /**
     * Holds one reference to the same EvaluationFormAndLatestAnswer for each question, so
     * array.get(i).getQuestionList().get(i) reads question i. The code uses index 2 for height, 3
     * for weight, 4 for the patient-state options and 5 for creatinine. It stays empty until the
     * form response parses, and each successful load appends to it rather than replacing it.
     */
    private List<EvaluationFormAndLatestAnswer> array = new ArrayList<EvaluationFormAndLatestAnswer>();
    /**
     * Built only when the server sends a latest answer other than the "-999" marker. The shown
     * code wraps it into the form object but never copies its values into the form fields.
     */
    private Answer latestAnswer;
    private String patientId="";
    /**
     * These strings are the codes sent to the server. Sex is "1" or "2", and hypertension,
     * diabetes and edema are "1" or "0". The dialogs set them, and the result button recomputes
     * them from the labels just before sending.
     */
    private String sex="";
    private String defaultTime="";
    private String birthDate="";
    private String height="";
    private String weight="";
    private String patientState="";
    private String creatinine="";
    private String hypertension="";
    private String diabetes="";
    private String edema="";
    private WheelMain wheelMain;
    private Evaluate_conclusion_Dialog dialog;
    private KindlyreminderDialog kindlyreminderDialog;
    /**
     * Decimal places allowed in each input, from 0 to 2. applyPrecision derives them from the
     * length of each question's precision string; they stay 0 if the form never loads.
     */
    private int height_precision = 0;
    private int weight_precision = 0;
    private int creatinine_precision = 0;
    /**
     * Starts in whatever visibility the layout gives it and is made visible once the form request
     * returns a non-null result, even if parsing that result then fails.
     */
    private LinearLayout food_evaluate_LL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must create the views and dialogs before initListener
        // attaches handlers to them. The form load comes last and answers asynchronously, so the
        // screen can be touched before `array` is filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_evaluate);
        context = this;
        initView();
        initListener();
        loadEvaluationFormAndLatestAnswer();
    }
    /**
     * Creates each dialog from a layout and an array of row ids, looks up every row and field, and
     * registers this activity as the click listener for the nine input rows.
     */
    private void initView(){
        resultButton = (Button) findViewById(R.id.check_food_evaluate_resultBtn);
        backView = (ImageView) findViewById(R.id.iv_top_back);
        sexDialog = new SexDialog(this, R.layout.dialog_sex, new int[]{R.id.maleRL, R.id.femaleRL});
        stateDialog = new StateDialog(this, R.layout.dialog_state, new int[]{R.id.noDialysisRL, R.id.peritonealRL, R.id.hemodialysisRL, R.id.transplantRL});
        bloodpressureDialog = new BloodpressureDialog(this, R.layout.dialog_bloodpressure, new int[]{R.id.yesRL, R.id.noRL});
        dialog = new Evaluate_conclusion_Dialog(this, R.layout.dialog_evaluate_notoken_conclusion, new int[]{R.id.cancleBtn, R.id.setBtn});
        kindlyreminderDialog = new KindlyreminderDialog(this, R.layout.dialog_kindly_reminder, new int[]{R.id.sureBtn});
        diabetesDialog = new DiabetesDialog(this, R.layout.dialog_diabetes, new int[]{R.id.yesRL, R.id.noRL});
        edemaDialog = new EdemaDialog(this, R.layout.dialog_edema, new int[]{R.id.yesRL, R.id.noRL});
        sexRL = (RelativeLayout) findViewById(R.id.sexRL);
        birthday_RL = (RelativeLayout) findViewById(R.id.birthday_RL);
        heightRL = (RelativeLayout) findViewById(R.id.heightRL);
        weightRL = (RelativeLayout) findViewById(R.id.weightRL);
        patientStateRL = (RelativeLayout) findViewById(R.id.patientStateRL);
        creatinineRL = (RelativeLayout) findViewById(R.id.creatinineRL);
        hypertensionRL = (RelativeLayout) findViewById(R.id.hypertensionRL);
        diabetesRL = (RelativeLayout) findViewById(R.id.diabetesRL);
        edemaRL = (RelativeLayout) findViewById(R.id.edemaRL);
        sex_TextView = (TextView) findViewById(R.id.sex_TextView);
        birthday_TextView = (TextView) findViewById(R.id.birthday_TextView);
        height_EditText = (EditText) findViewById(R.id.height_EditText);
        weight_EditText = (EditText) findViewById(R.id.weight_EditText);
        patientState_TextView = (TextView) findViewById(R.id.patientState_TextView);
        creat_EditText = (EditText) findViewById(R.id.creat_EditText);
        hypertensionTextView = (TextView) findViewById(R.id.hypertensionTextView);
        diabetesTextView = (TextView) findViewById(R.id.diabetesTextView);
        edemaTextView = (TextView) findViewById(R.id.edemaTextView);

        height_unit_TextView = (TextView) findViewById(R.id.height_unit_TextView);  //身高单位
        weight_unit_TextView = (TextView) findViewById(R.id.weight_unit); //体重单位
        creatinine_unit_TextView = (TextView) findViewById(R.id.creatinine_unit_TextView);//肌酐单位

        // All nine rows route to onClick, but only six of them have a case there; the height,
        // weight and creatinine rows take their values from the EditTexts instead.
        sexRL.setOnClickListener(this);
        birthday_RL.setOnClickListener(this);
        heightRL.setOnClickListener(this);
        weightRL.setOnClickListener(this);
        patientStateRL.setOnClickListener(this);
        creatinineRL.setOnClickListener(this);
        hypertensionRL.setOnClickListener(this);
        diabetesRL.setOnClickListener(this);
        edemaRL.setOnClickListener(this);
        food_evaluate_LL = (LinearLayout) findViewById(R.id.food_evaluate_LL);
    }
    private void initListener(){
        // The single picker is created once and reused on every birthday tap, so its select
        // listener is replaced each time showBirthdayPicker runs.
        wheelMain = new WheelMain(context, 0, WheelMain.Type.YEAR_MONTH_DAY);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodEvaluateNoTokenActivity.this.finish();
            }
        });
        // The submit path checks that fields are filled, then age, then numeric ranges, then maps
        // the yes/no labels, and only then sends the request. Any failed step returns early,
        // showing a dialog or toast, without sending.
        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All nine labels and inputs must be non-empty after trimming. If any is blank,
                // the else branch shows the generic reminder dialog instead.
                if (!sex_TextView.getText().toString().trim().equals("") && !birthday_TextView.getText().toString().trim().equals("")
                        && !height_EditText.getText().toString().trim().equals("") && !weight_EditText.getText().toString().trim().equals("")
                        && !patientState_TextView.getText().toString().trim().equals("") && !creat_EditText.getText().toString().trim().equals("")
                        && !hypertensionTextView.getText().toString().trim().equals("") && !diabetesTextView.getText().toString().trim().equals("")
                        && !edemaTextView.getText().toString().trim().equals("")) {
                    // The button's selected state marks that a dialog or request is in progress.
                    // It is cleared here, set again before any early-return dialog or the request,
                    // and cleared by the dismiss handlers.
                    resultButton.setSelected(false);
                    // Maps the label written by showSexDialog to a code. Any other text leaves
                    // `sex` at whatever the dialog last stored.
                    if (sex_TextView.getText().toString().trim().equals("女")) {
                        sex = "2";
                    } else if (sex_TextView.getText().toString().trim().equals("男")) {
                        sex = "1";
                    }
                    birthDate = birthday_TextView.getText().toString().trim();
                    // The label must be in yyyy-MM-dd form. If it is not, parse throws a
                    // ParseException that is only printed, and the flow skips the age check and
                    // moves on to the range checks.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // calculateAge throws IllegalArgumentException for a birth date in the
                        // future; that case shows its message and stops the submission.
                        int age = FoodEvaluateNoTokenActivity.calculateAge(sdf.parse(birthDate));
                        Log.d(TAG, "onClick: 患者年龄:" + age);
                        // For example, when the birth year is 18 years back but the birthday falls
                        // later this year, calculateAge returns 17. The reminder then shows the
                        // under-18 text and submission stops.
                        if (age < 18) {
                            resultButton.setSelected(true);
                            kindlyreminderDialog.show();
                            TextView tv_top = (TextView) kindlyreminderDialog.findViewById(R.id.tv_top);
                            TextView tv_bottom = (TextView) kindlyreminderDialog.findViewById(R.id.tv_bottom);
                            tv_top.setText("您的年龄未达到18周岁，");
                            tv_bottom.setText("不适用于本评估，谢谢！");
                            Button sureBtn = (Button) kindlyreminderDialog.findViewById(R.id.sureBtn);
                            // setOnClickListener replaces any earlier handler on the reused dialog
                            // button, so repeated taps do not stack listeners.
                            sureBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resultButton.setSelected(false);
                                    kindlyreminderDialog.dismiss();
                                }
                            });
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(FoodEvaluateNoTokenActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Until the form has loaded, these indexed lookups throw. That exception, like
                    // a number that does not parse, is caught below and the request is not sent.
                    try {
                        // The bounds are inclusive. With a minimum of 100 and a maximum of 250, an
                        // input of 250 passes and 250.5 shows a toast naming both bounds. The
                        // accepted value is stored through String.valueOf(double), so an input of
                        // 170 is sent as "170.0".
                        double min = array.get(2).getQuestionList().get(2).getMinValue();
                        double max = array.get(2).getQuestionList().get(2).getMaxValue();
                        double h = Double.parseDouble(height_EditText.getText().toString().trim());
                        if (h >= min && h <= max) {
                            height = String.valueOf(h);
                        } else {
                            Toast.makeText(FoodEvaluateNoTokenActivity.this, "身高：请输入" + min + "-" + max + "的数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Weight follows the same inclusive check, using question 3 of the loaded
                        // form.
                        min = array.get(3).getQuestionList().get(3).getMinValue();
                        max = array.get(3).getQuestionList().get(3).getMaxValue();
                        double w = Double.parseDouble(weight_EditText.getText().toString().trim());

                        if (w >= min && w <= max) {
                            weight = String.valueOf(w);
                        } else {
                            Toast.makeText(FoodEvaluateNoTokenActivity.this, "体重：请输入" + min + "-" + max + "的数据", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The state is read back from the label here, so the text shown on screen
                        // is what gets sent, whatever the state dialog stored earlier.
                        patientState = patientState_TextView.getText().toString().trim();

                        // Creatinine is checked against question 5 in the same way as height and
                        // weight.
                        min = array.get(5).getQuestionList().get(5).getMinValue();
                        max = array.get(5).getQuestionList().get(5).getMaxValue();
                        double c = Double.parseDouble(creat_EditText.getText().toString().trim());

                        if (c >= min && c <= max) {
                            creatinine = String.valueOf(c);
                        } else {
                            Toast.makeText(FoodEvaluateNoTokenActivity.this, "血肌酐值：请输入" + min + "-" + max + "的数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        // A failure here stops the yes/no mapping and the request below.
                        e.printStackTrace();
                        Log.e(TAG, "查看评估结果出错" + e.toString());
                        return;
                    }
                    // Since the non-empty check passed, these labels hold the 是 or 否 text written
                    // by the dialogs. Any other text would leave the previously stored code
                    // unchanged.
                    if (hypertensionTextView.getText().toString().equals("是")) {
                        hypertension = "1";
                    } else if (hypertensionTextView.getText().toString().equals("否")) {
                        hypertension = "0";
                    }
                    if (diabetesTextView.getText().toString().equals("是")) {
                        diabetes = "1";
                    } else if (diabetesTextView.getText().toString().equals("否")) {
                        diabetes = "0";
                    }
                    if (edemaTextView.getText().toString().trim().equals("是")) {
                        edema = "1";
                    } else if (edemaTextView.getText().toString().trim().equals("否")) {
                        edema = "0";
                    }
                    // The button is marked selected before the asynchronous call, and only the
                    // conclusion dialog's cancel button clears it again.
                    resultButton.setSelected(true);
                    requestFoodEvaluation(patientId,sex,birthDate,height,weight,patientState,creatinine,hypertension,diabetes,edema);
                } else {
                    // The reminder here keeps the text its layout provides; only the under-18 path
                    // above rewrites the two lines.
                    resultButton.setSelected(true);
                    kindlyreminderDialog.show();
                    Button sureBtn = (Button) kindlyreminderDialog.findViewById(R.id.sureBtn);
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultButton.setSelected(false);
                            kindlyreminderDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * 功能：访问后请求后台饮食评估结果
     */
    private void requestFoodEvaluation(String patientId, String sex, String birthDate, String height, String weight, String patientState, String creatinine, String hypertension, String diabetes, String edema) {
        // Both values are read from preferences only so their presence can be logged. Neither is
        // put into the request body.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        Log.d(TAG, "getFoodSuggestion: has tokenId " + (tokenId != null));
        Log.d(TAG, "getFoodSuggestion: has secretKey " + (secretKey != null));
        // Only the nine form values go into the body, under the server's key names; the patientId
        // argument is not added to it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patient.sex_code", sex);
        jsonObject.put("patient.date_of_birth", birthDate);
        jsonObject.put("height", height);
        jsonObject.put("weight", weight);
        jsonObject.put("patientState", patientState);
        jsonObject.put("creatinine", creatinine);
        jsonObject.put("hypertension", hypertension);
        jsonObject.put("diabetes", diabetes);
        jsonObject.put("edema", edema);
        // The request is asynchronous. On success, results go to onResult; on error, the exception
        // is only logged, so the button stays selected and no dialog appears.
        ServiceServletProxy.getDefault().request("module=STW&action=FoodEvaluation&method=foodEvaluationNoToken",
                (Object)jsonObject, null, new ServiceServletProxy.Callback<EvaluationResult>(){

                    @Override
                    public void success(EvaluationResult result)
                    {
                        //返回值为result
                        onResult((EvaluationResult)result);
                    }
                    // Acts only when both the result and its suggestion list are non-null. It
                    // clears the shared suggestionItems list, refills it, and shows the conclusion
                    // dialog as non-cancelable, so only its buttons can close it.
                    public void onResult(EvaluationResult result){
                        if (result != null) {
                            Log.e(TAG, "success:返回值： " + JSON.toJSONString(result));
                            if(result.getSuggestionItemList()!=null){

                                suggestionItems.clear();
                                suggestionItems.addAll(result.getSuggestionItemList());
                                dialog.show();
                                dialog.setCancelable(false);

                                // The buttons and text view are looked up after show(), once the
                                // dialog's content view has been created.
                                Button cancelBtn = (Button) dialog.findViewById(R.id.cancleBtn);
                                Button setBtn = (Button) dialog.findViewById(R.id.setBtn);
                                TextView eat_login_tv = (TextView) dialog.findViewById(R.id.eat_login_tv);
                                setBtn.setText("登录");

                                //登录点击事件
                                String notokenfoodlogin = getResources().getString(R.string.notokenfoodlogin);
                                // The span covers characters 12 and 13 of the resource string,
                                // since the end index is exclusive. The string must therefore be
                                // at least 14 characters long, or setSpan throws.
                                SpannableString spannableString = new SpannableString(notokenfoodlogin);
                                //参数：方法的响应，开始的位置，结束的位置
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        //设置文本的点击事件
                                        removeHighlight(widget);
                                        Intent intent = new Intent(FoodEvaluateNoTokenActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        //设置文本颜色和下划线
                                        ds.setColor(Color.parseColor("#1d99f1"));
                                        ds.setUnderlineText(true);
                                        //设置文本加粗
                                        ds.clearShadowLayer();
                                        ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                                    }
                                },12, 14, 33);
                                // LinkMovementMethod is what passes touch events to the
                                // ClickableSpan; without it, taps on the link text would do
                                // nothing.
                                eat_login_tv.setMovementMethod(LinkMovementMethod.getInstance());
                                eat_login_tv.setText(spannableString);

                                ListView foodSuggetionLV = (ListView) dialog.findViewById(R.id.foodSuggestionListView);

                                // A new adapter is created on each result, but it wraps the same
                                // suggestionItems list that was just refilled.
                                suggestionAdapter = new SuggestionAdapter(context, suggestionItems);
                                foodSuggetionLV.setAdapter(suggestionAdapter);
                                suggestionAdapter.notifyDataSetChanged();

                                // Cancel is the only path that clears the result button's selected
                                // state after a successful request.
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        resultButton.setSelected(false);
                                        dialog.dismiss();
                                    }
                                });

                                // The login button starts LoginActivity but does not dismiss the
                                // dialog.
                                setBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //登录界面
                                        Intent intent = new Intent(FoodEvaluateNoTokenActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    public void error(SystemException exception)
                    {
                        //有异常
                        com.evvinix.common.Log.error(this, exception);
                    }});
    }

    /**
     * Marks the current choice from the label and then wires the two rows. On an empty label the
     * markers keep whatever visibility they had when this reused dialog was last closed. Choosing
     * a row sets both the `sex` code and the label.
     */
    private void showSexDialog(){
        sexDialog.show();
        final RelativeLayout maleRL = (RelativeLayout) sexDialog.findViewById(R.id.maleRL);
        final RelativeLayout femaleRL = (RelativeLayout) sexDialog.findViewById(R.id.femaleRL);
        final ImageView maleImageView = (ImageView) sexDialog.findViewById(R.id.maleImageView);
        final ImageView femaleImageView = (ImageView) sexDialog.findViewById(R.id.femaleImageView);
        // Any non-empty label other than 男 marks the female row.
        String sexStr = sex_TextView.getText().toString().trim();
        if (sexStr.equals("")){
            sex_TextView.setText("");
        }else {
            if (sexStr.equals("男")) {
                maleImageView.setVisibility(View.VISIBLE);
                femaleImageView.setVisibility(View.INVISIBLE);
            } else {
                maleImageView.setVisibility(View.INVISIBLE);
                femaleImageView.setVisibility(View.VISIBLE);
            }
        }
        maleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleImageView.setVisibility(View.VISIBLE);
                femaleImageView.setVisibility(View.INVISIBLE);
                sex = "1";
                sexDialog.dismiss();
                sex_TextView.setText("男");
            }
        });
        femaleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleImageView.setVisibility(View.VISIBLE);
                maleImageView.setVisibility(View.INVISIBLE);
                sex = "2";
                sexDialog.dismiss();
                sex_TextView.setText("女");
            }
        });
    }
    /*
    实现日期选择器
     */
    private  void showBirthdayPicker(){
        // An empty or unparseable label leaves date null, and that null is passed to show.
        String birthdayStr = this.birthday_TextView.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(birthdayStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        wheelMain.show(date);
        wheelMain.setTitle("出生日期");
        // The selected string becomes both birthDate and the label; the result button later
        // re-reads the label and parses it as yyyy-MM-dd.
        wheelMain.setOnTimeSelectListener(new WheelMain.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                birthDate = date;
                birthday_TextView.setText(date);
            }
        });
    }
    /*
    实现肾病阶段选择
     */
    private void showPatientStateDialog(){
        // Shows the state dialog, relabels its four options from the form when one has loaded,
        // marks the option matching the current label and wires each row to store its own text.
        stateDialog.show();
        final TextView noDialysisTextView = (TextView) stateDialog.findViewById(R.id.noDialysisTextView);
        final TextView peritonealTextView = (TextView) stateDialog.findViewById(R.id.peritonealTextView);
        final TextView hemodialysisTextView = (TextView) stateDialog.findViewById(R.id.hemodialysisTextView);
        final TextView transplantTextView = (TextView) stateDialog.findViewById(R.id.transplantTextView);
        // Only when `array` has more than four entries are the four option texts taken from
        // question 4's options 0 to 3; otherwise the layout's own texts remain.
        if (array.size() > 4) {
            noDialysisTextView.setText(array.get(4).getQuestionList().get(4).getOptions().get(0));
            peritonealTextView.setText(array.get(4).getQuestionList().get(4).getOptions().get(1));
            hemodialysisTextView.setText(array.get(4).getQuestionList().get(4).getOptions().get(2));
            transplantTextView.setText(array.get(4).getQuestionList().get(4).getOptions().get(3));
        }
        final RelativeLayout noDialysisRL = (RelativeLayout) stateDialog.findViewById(R.id.noDialysisRL);
        final RelativeLayout peritonealRL = (RelativeLayout) stateDialog.findViewById(R.id.peritonealRL);
        final RelativeLayout hemodialysisRL = (RelativeLayout) stateDialog.findViewById(R.id.hemodialysisRL);
        final RelativeLayout transplantRL = (RelativeLayout) stateDialog.findViewById(R.id.transplantRL);

        final ImageView noDialysisImageView = (ImageView) stateDialog.findViewById(R.id.noDialysisImageView);
        final ImageView peritonealImageView = (ImageView) stateDialog.findViewById(R.id.peritonealImageView);
        final ImageView hemodialysisImageView = (ImageView) stateDialog.findViewById(R.id.hemodialysisImageView);
        final ImageView transplantImageView = (ImageView) stateDialog.findViewById(R.id.transplantImageView);
        String state = patientState_TextView.getText().toString();
        Log.d(TAG, "showPatientState: "+state);
        // An empty label leaves all four markers as they were from the last time the dialog was
        // open.
        if (state == null || state.equals("")){
            patientState_TextView.setText("");
        } else {
            if (state.equals(noDialysisTextView.getText().toString())){
                patientState_TextView.setText(noDialysisTextView.getText().toString());
                noDialysisImageView.setVisibility(View.VISIBLE);
                peritonealImageView.setVisibility(View.INVISIBLE);
                hemodialysisImageView.setVisibility(View.INVISIBLE);
                transplantImageView.setVisibility(View.INVISIBLE);
            } else if (state.equals(peritonealTextView.getText().toString())){
                patientState_TextView.setText(peritonealTextView.getText().toString());
                noDialysisImageView.setVisibility(View.INVISIBLE);
                peritonealImageView.setVisibility(View.VISIBLE);
                hemodialysisImageView.setVisibility(View.INVISIBLE);
                transplantImageView.setVisibility(View.INVISIBLE);
            }else if (state.equals(hemodialysisTextView.getText().toString())){
                patientState_TextView.setText(hemodialysisTextView.getText().toString());
                noDialysisImageView.setVisibility(View.INVISIBLE);
                peritonealImageView.setVisibility(View.INVISIBLE);
                hemodialysisImageView.setVisibility(View.VISIBLE);
                transplantImageView.setVisibility(View.INVISIBLE);
            }else {
                patientState_TextView.setText(transplantTextView.getText().toString());
                noDialysisImageView.setVisibility(View.INVISIBLE);
                peritonealImageView.setVisibility(View.INVISIBLE);
                hemodialysisImageView.setVisibility(View.INVISIBLE);
                transplantImageView.setVisibility(View.VISIBLE);
            }
        }

        // Each row sets both the patientState field and the label to its option text, so the value
        // sent always matches an option shown in the dialog.
        noDialysisRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDialysisImageView.setVisibility(View.VISIBLE);
                peritonealImageView.setVisibility(View.INVISIBLE);
                hemodialysisImageView.setVisibility(View.INVISIBLE);
                transplantImageView.setVisibility(View.INVISIBLE);
                stateDialog.dismiss();
                patientState = noDialysisTextView.getText().toString();
                patientState_TextView.setText(noDialysisTextView.getText().toString());
            }
        });
        peritonealRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDialysisImageView.setVisibility(View.INVISIBLE);
                peritonealImageView.setVisibility(View.VISIBLE);
                hemodialysisImageView.setVisibility(View.INVISIBLE);
                transplantImageView.setVisibility(View.INVISIBLE);
                stateDialog.dismiss();
                patientState = peritonealTextView.getText().toString();
                patientState_TextView.setText(peritonealTextView.getText().toString());
            }
        });
        hemodialysisRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDialysisImageView.setVisibility(View.INVISIBLE);
                peritonealImageView.setVisibility(View.INVISIBLE);
                hemodialysisImageView.setVisibility(View.VISIBLE);
                transplantImageView.setVisibility(View.INVISIBLE);
                stateDialog.dismiss();
                patientState = hemodialysisTextView.getText().toString();
                patientState_TextView.setText(hemodialysisTextView.getText().toString());
            }
        });
        transplantRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDialysisImageView.setVisibility(View.INVISIBLE);
                peritonealImageView.setVisibility(View.INVISIBLE);
                hemodialysisImageView.setVisibility(View.INVISIBLE);
                transplantImageView.setVisibility(View.VISIBLE);
                stateDialog.dismiss();
                patientState = transplantTextView.getText().toString();
                patientState_TextView.setText(transplantTextView.getText().toString());
            }
        });

    }
    /*
    是否高血压
     */
    private void showHypertensionDialog(){
        // Marks 是 or 否 from the current label, then wires the two rows. The local `hypertension`
        // variable hides the field of the same name, so the handlers write the field through the
        // qualified this.
        bloodpressureDialog.show();
        final RelativeLayout yesRL = (RelativeLayout) bloodpressureDialog.findViewById(R.id.yesRL);
        final RelativeLayout noRL = (RelativeLayout) bloodpressureDialog.findViewById(R.id.noRL);
        final ImageView yesImageView = (ImageView) bloodpressureDialog.findViewById(R.id.yesImageView);
        final ImageView noImageView = (ImageView) bloodpressureDialog.findViewById(R.id.noImageView);
        String hypertension = hypertensionTextView.getText().toString();
        if (hypertension == null || hypertension.equals("")){
            hypertensionTextView.setText("");
        } else {
            // Any non-empty label other than 是 marks the no row.
            if (hypertension.equals("是")){
                yesImageView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(View.INVISIBLE);
            } else {
                yesImageView.setVisibility(View.INVISIBLE);
                noImageView.setVisibility(View.VISIBLE);
            }
        }
        yesRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesImageView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(View.INVISIBLE);
                bloodpressureDialog.dismiss();
                // The qualified name is needed here, since the plain name refers to the local
                // label copy.
                FoodEvaluateNoTokenActivity.this.hypertension = "1";
                hypertensionTextView.setText("是");
            }
        });
        noRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesImageView.setVisibility(View.INVISIBLE);
                noImageView.setVisibility(View.VISIBLE);
                bloodpressureDialog.dismiss();
                FoodEvaluateNoTokenActivity.this.hypertension = "0";
                hypertensionTextView.setText("否");
            }
        });
    }
    /*
    是否是糖尿病
     */
    private void showDiabetesDialog(){
        // Works like showHypertensionDialog, with its own dialog, and writes the `diabetes` code
        // and label. The local variable again hides the field.
        diabetesDialog.show();
        final RelativeLayout yesRL = (RelativeLayout) diabetesDialog.findViewById(R.id.yesRL);
        final RelativeLayout noRL = (RelativeLayout) diabetesDialog.findViewById(R.id.noRL);
        final ImageView yesImageView = (ImageView) diabetesDialog.findViewById(R.id.yesImageView);
        final ImageView noImageView = (ImageView) diabetesDialog.findViewById(R.id.noImageView);
        String diabetes = diabetesTextView.getText().toString();
        if (diabetes == null || diabetes.equals("")){
           diabetesTextView.setText("");
        } else {
            if (diabetes.equals("是")){
                yesImageView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(View.INVISIBLE);
            } else {
                yesImageView.setVisibility(View.INVISIBLE);
                noImageView.setVisibility(View.VISIBLE);
            }
        }
        yesRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesImageView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(View.INVISIBLE);
                diabetesDialog.dismiss();
                FoodEvaluateNoTokenActivity.this.diabetes = "1";
                diabetesTextView.setText("是");
            }
        });
        noRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesImageView.setVisibility(View.INVISIBLE);
                noImageView.setVisibility(View.VISIBLE);
                diabetesDialog.dismiss();
                FoodEvaluateNoTokenActivity.this.diabetes = "0";
                diabetesTextView.setText("否");
            }
        });
    }
    /*
    实现是否水肿
     */
    private void showEdemaDialog(){
        // Works like showHypertensionDialog for the edema question. The stored code is "1" for 是
        // and "0" for 否.
        edemaDialog.show();
        final RelativeLayout yesRL = (RelativeLayout) edemaDialog.findViewById(R.id.yesRL);
        final RelativeLayout noRL = (RelativeLayout) edemaDialog.findViewById(R.id.noRL);
        final ImageView yesImageView = (ImageView) edemaDialog.findViewById(R.id.yesImageView);
        final ImageView noImageView = (ImageView) edemaDialog.findViewById(R.id.noImageView);
        String edema = edemaTextView.getText().toString();
        if (edema == null || edema.equals("")){
            edemaTextView.setText("");
        } else {
            if (edema.equals("是")){
                yesImageView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(View.INVISIBLE);
            } else {
                yesImageView.setVisibility(View.INVISIBLE);
                noImageView.setVisibility(View.VISIBLE);
            }
        }
        yesRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesImageView.setVisibility(View.VISIBLE);
                noImageView.setVisibility(View.INVISIBLE);
                edemaDialog.dismiss();
                FoodEvaluateNoTokenActivity.this.edema = "1";
                edemaTextView.setText("是");
            }
        });
        noRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesImageView.setVisibility(View.INVISIBLE);
                noImageView.setVisibility(View.VISIBLE);
                edemaDialog.dismiss();
                FoodEvaluateNoTokenActivity.this.edema = "0";
                edemaTextView.setText("否");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the six picker methods. Ids with no case, which include the
        // height, weight and creatinine rows, fall through with no action.
        switch (view.getId()) {
            case R.id.sexRL :
                // 性别
                this.showSexDialog();
                break;
            case R.id.birthday_RL :
                //出生日期
                this.showBirthdayPicker();
                break;
            case R.id.patientStateRL:
                // 肾病阶段
                this.showPatientStateDialog();
                break;
            case R.id.hypertensionRL:
                //是否高血压
                this.showHypertensionDialog();
                break;
            case R.id.diabetesRL:
                //是否是糖尿病
                this.showDiabetesDialog();
                break;
            case R.id.edemaRL:
                //是否是水肿
                this.showEdemaDialog();
                break;
        }
    }

    /**
     * Computes age in whole years from the year difference, minus one if this year's birthday has
     * not yet come. For example, with a year difference of 30, now month 3 day 10 and birth month
     * 3 day 15 give 29; birth month 2 gives 30; the same month and day gives 30. Both months get
     * the same +1, so the comparisons are unaffected. A birth time after now throws
     * IllegalArgumentException, whose message the caller shows as a toast.
     */
    public static int calculateAge(Date birthTime) {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthTime)) {
            throw new IllegalArgumentException(
                    "出生时间大于当前时间!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthTime);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // If the birth month is later in the year, the birthday has not come; within the same
        // month, it has not come only if the day is still ahead.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
    /**
     * 功能：获取评估表和最近一次的饮食评估
     */
    private void loadEvaluationFormAndLatestAnswer() {
        // Sends a fixed patientId of "1". The raw Callback delivers an Object, which is cast to
        // JSONObject, so a reply of another type would throw a ClassCastException in success.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId","1");
        ServiceServletProxy.getDefault().request("module=STW&action=FoodEvaluation&method=getEvaluationFormAndLatestAnswerNoToken",
                (Object)jsonObject, null, new ServiceServletProxy.Callback(){

                    @Override
                    public void success(Object result)
                    {
                        //返回值为result
                        onResult((JSONObject)result);
                    }
                    public void onResult(JSONObject result){
                        if (result != null) {
                            // The form is shown before parsing begins, so a parse failure leaves
                            // it visible but with no units or precision limits applied.
                            food_evaluate_LL.setVisibility(View.VISIBLE);

                            try {
                                String latestAnswerStr = result.getString("latestAnswer");
                                // When the latestAnswer value is the string "-999", the form is
                                // built with a null answer. Otherwise the same key is read again
                                // as a JSONObject and turned into an Answer.
                                if (latestAnswerStr != null && latestAnswerStr.equals("-999")) {
                                    JSONArray questionArray = result.getJSONArray("evaluationQuestions");
                                    Log.e(TAG, "success: array:获取评估表及最近一次的答案：" + questionArray);
                                    List<Question> questions = JSON.parseArray(questionArray.toJSONString(), Question.class);
                                    EvaluationFormAndLatestAnswer form = new EvaluationFormAndLatestAnswer(null, questions);
                                    // Appends one reference per question to the shared `array`.
                                    // Over repeated loads it grows, while index i still reaches
                                    // question i.
                                    for (int i = 0; i < questions.size(); i++) {
                                        array.add(form);
                                    }
                                    // 添加精度
                                    if (array.size() != 0) {
                                        applyPrecision(array);
                                    }
                                } else {
                                    // Each value is read by its server key; a missing key gives
                                    // null, which is passed into Answer as is.
                                    JSONObject data = (JSONObject) result.get("latestAnswer");
                                    Log.e(TAG, "success:获取评估表及最近一次的答案： data:" + JSON.toJSONString(data));
                                    String patientId = data.getString("patientId");
                                    String height = data.getString("height");
                                    String weight = data.getString("weight");
                                    String sex = data.getString("patient.sex_code");
                                    String edema = data.getString("edema");
                                    String hypertension = data.getString("hypertension");
                                    String diabetes = data.getString("diabetes");
                                    String creatinine = data.getString("creatinine");
                                    String date = data.getString("patient.date_of_birth");
                                    String patientState = data.getString("patientState");
                                    latestAnswer = new Answer(patientId, height, weight, sex, edema, hypertension, diabetes, creatinine, date, patientState);
                                    JSONArray questionArray = result.getJSONArray("evaluationQuestions");
                                    Log.e(TAG, "success: array:获取评估表及最近一次的答案：" + JSON.toJSONString(questionArray));
                                    List<Question> questions = JSON.parseArray(questionArray.toJSONString(), Question.class);
                                    EvaluationFormAndLatestAnswer form = new EvaluationFormAndLatestAnswer(latestAnswer, questions);
                                    for (int i = 0; i < questions.size(); i++) {
                                        array.add(form);
                                    }
                                    // 添加精度
                                    if (array.size() != 0) {
                                        applyPrecision(array);
                                    }
                                }
                                // 身高、体重、肌酐单位
                                height_unit_TextView.setText(" "+array.get(2).getQuestionList().get(2).getUnit());
                                weight_unit_TextView.setText(" "+array.get(3).getQuestionList().get(3).getUnit());
                                creatinine_unit_TextView.setText(" "+array.get(5).getQuestionList().get(5).getUnit());
                            } catch (Exception e) {
                                new ArrayList<>();
                            }
                        }
                    }
                    @Override
                    public void error(SystemException exception)
                    {
                        //有异常
                        com.evvinix.common.Log.error(this, exception);
                    }});

    }
    /**
     * 功能：针对身高、体重、血肌酐三个输入框限制输入精度
     */
    private void applyPrecision(List<EvaluationFormAndLatestAnswer> arr){
        // A precision string of length 3 gives one decimal place and length 4 gives two. Null or
        // any other length leaves the current value, which starts at 0. The three counts are then
        // handed to DecimalInputHelper.limitDecimalPlaces for their EditTexts.
        String h_precision = arr.get(2).getQuestionList().get(2).getPrecision();
        if (h_precision != null) {
            int hPrecisionLength = h_precision.length();
            if (hPrecisionLength == 3) {
                height_precision = 1;
            } else if (hPrecisionLength == 4){
                height_precision = 2;
            }
        }
        String w_precision = arr.get(3).getQuestionList().get(3).getPrecision();
        if (w_precision != null) {
            int wPrecisionLength = w_precision.length();
            if (wPrecisionLength == 3) {
                weight_precision = 1;
            } else if (wPrecisionLength == 4){
                weight_precision = 2;
            }
        }
        String creat_precision = arr.get(5).getQuestionList().get(5).getPrecision();
        if (creat_precision != null) {
            int creatPrecisionLength = creat_precision.length();
            if (creatPrecisionLength == 3) {
                this.creatinine_precision = 1;
            }else if (creatPrecisionLength == 4){
                this.creatinine_precision = 2;
            }
        }
        DecimalInputHelper.limitDecimalPlaces(height_EditText,height_precision);
        DecimalInputHelper.limitDecimalPlaces(weight_EditText,weight_precision);
        DecimalInputHelper.limitDecimalPlaces(creat_EditText,this.creatinine_precision);
    }
    /**
     * 功能：去掉点击链接时的高亮背景色
     */
    private void removeHighlight(View view) {
        // Sets the TextView's highlight color to transparent so that tapping the login link shows
        // no colored background; other view types are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(FoodEvaluateNoTokenActivity.this.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Shared between onResult and the adapter. It is cleared and refilled in place on each result,
     * so a new adapter always wraps this same list.
     */
    private List<EvaluationResult.SuggestionItemListBean> suggestionItems = new ArrayList<>();
    private SuggestionAdapter suggestionAdapter;

    /**
     * Lists the food suggestions in the conclusion dialog, one row per item, with the row position
     * serving as the item id.
     */
    private class SuggestionAdapter extends BaseAdapter{

        private Context context;
        private List<EvaluationResult.SuggestionItemListBean> suggestionItems;

        public SuggestionAdapter(Context context, List<EvaluationResult.SuggestionItemListBean> suggestionItems) {
            this.context = context;
            this.suggestionItems = suggestionItems;
        }

        @Override
        public int getCount() {
            return suggestionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and takes its holder from the tag.
            // Otherwise it inflates item_food_suggestion and stores a new holder, so each row
            // looks up its views only once.
            SuggestionViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(context, R.layout.item_food_suggestion,null);
                holder = new SuggestionViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (SuggestionViewHolder) convertView.getTag();
            }
            holder.foodCompositionNameTV.setText(suggestionItems.get(position).getFoodCompositionName());
            holder.unitTV.setText(" "+suggestionItems.get(position).getFoodCompositionUnit());
            // With no maximum, only the minimum is shown; otherwise the value reads "min-max", for
            // example "40-60" for a minimum of 40 and a maximum of 60.
            if (suggestionItems.get(position).getSuggestionMaxValue() == null){
                holder.valueTV.setText(suggestionItems.get(position).getSuggestionMinValue());
            } else {
                holder.valueTV.setText(suggestionItems.get(position).getSuggestionMinValue()+"-"+suggestionItems.get(position).getSuggestionMaxValue());
            }
            return convertView;
        }
    }
    /**
     * Caches the row's views once, when the row is inflated, so getView can bind recycled rows
     * without looking them up again.
     */
    private class SuggestionViewHolder{
        TextView foodCompositionNameTV;
        TextView unitTV;
        TextView valueTV;
        RelativeLayout food_evaluate_RL;
        public SuggestionViewHolder(View view){
            foodCompositionNameTV = (TextView) view.findViewById(R.id.foodCompositionNameTextView);
            unitTV = (TextView) view.findViewById(R.id.unitTextView);
            valueTV = (TextView) view.findViewById(R.id.valueTextView);
            food_evaluate_RL = (RelativeLayout) view.findViewById(R.id.food_evaluate_RL);
        }
    }

}
