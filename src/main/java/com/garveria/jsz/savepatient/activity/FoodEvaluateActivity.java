/*
 * Collects a patient's sex, birth date, height, weight, care state, creatinine and three yes/no
 * conditions, checks them, and posts them to a food-evaluation service. The user can then save the
 * returned suggestion list. onCreate binds the views and starts a chain of asynchronous requests:
 * the patient profile comes first, and only a non-null profile leads to the evaluation form. The
 * form, with any previous answer, fills the fields and supplies ranges, units and decimal limits.
 * Row taps open choice dialogs or a date picker, and each one writes both the visible label and a
 * matching code field. The check button re-reads every view, rejects empty, under-18 or
 * out-of-range input, turns labels into codes and submits; confirming the suggestion dialog sends
 * the list back and closes the screen once the save succeeds.
 */
package com.garveria.jsz.savepatient.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.garveria.jsz.savepatient.util.RetainDecimal;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * The activity is itself the click listener for the choice rows. The nested adapter and holder
 * classes draw the suggestion rows inside the conclusion dialog.
 */
public class FoodEvaluateActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FoodEvaluateActivity";
    /**
     * Kept so that the network callbacks and the suggestion adapter, which run outside the
     * activity's own methods, can build toasts and inflate rows.
     */
    private android.content.Context context;
    private Button checkResultButton;
    private android.widget.ImageView backButton;
    /**
     * The choice dialogs are built once in initViews and reused. Each show method looks up their
     * rows again and re-attaches listeners every time it opens one.
     */
    private com.garveria.jsz.savepatient.view.SexDialog sexDialog;
    private com.garveria.jsz.savepatient.view.StateDialog stateDialog;
    private com.garveria.jsz.savepatient.view.BloodpressureDialog bloodpressureDialog;
    private com.garveria.jsz.savepatient.view.DiabetesDialog diabetesDialog;
    private com.garveria.jsz.savepatient.view.EdemaDialog edemaDialog;
    private com.garveria.jsz.savepatient.view.Evaluate_conclusion_Dialog conclusionDialog;
    private com.garveria.jsz.savepatient.view.KindlyreminderDialog reminderDialog;
    /**
     * All nine rows get the activity as click listener, but onClick only has cases for six of
     * them. Taps on the height, weight and creatinine rows match no case.
     */
    private android.widget.RelativeLayout sexLayout, birthdayLayout, heightLayout, weightLayout, patientStateLayout, creatinineLayout, hypertensionLayout, diabetesLayout, edemaLayout;
    com.garveria.jsz.savepatient.view.SaveDialog saveDialog;
    private android.widget.TextView sexTextView, birthdayTextView;
    private android.widget.EditText heightEditText, weightEditText;
    private android.widget.TextView patientStateTextView;
    private android.widget.EditText creatinineEditText;
    private android.widget.TextView hypertensionTextView, diabetesTextView, edemaTextView, heightUnitTextView, weightUnitTextView, creatinineUnitTextView;
    /**
     * Filled by loadEvaluationForms with one entry per question, and every entry is the same
     * object. Question i is therefore read as evaluationForms.get(i).getQuestionList().get(i).
     * Positions 2, 3, 4 and 5 are used for height, weight, patient state and creatinine, so any
     * lookup needs at least six questions.
     */
    private java.util.List<com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer> evaluationForms = new java.util.ArrayList<>();
    private com.garveria.jsz.savepatient.entity.Patient patient;
    private com.garveria.jsz.savepatient.entity.Answer answer;
    private android.widget.LinearLayout foodEvaluateLayout;
    /**
     * Replaced by a new adapter each time a submission returns suggestions. Every adapter is built
     * over the shared suggestionItems list.
     */
    private FoodEvaluateActivity.FoodSuggestionAdapter suggestionAdapter;

    /**
     * Stays empty until the profile request returns a non-null patient. The check button treats an
     * empty id as an incomplete form and shows the reminder dialog instead of submitting.
     */
    private String patientId = "";
    /**
     * sexCode holds "1" or "2", while hypertension, diabetes and edema hold "1" or "0". The other
     * strings hold the text that will be sent as is. All of them start empty and are refreshed
     * from the views when the check button is pressed.
     */
    private String sexCode = "";
    private String sexName = "";
    private String birthday = "";
    private String height = "";
    private String weight = "";
    private String patientState = "";
    private String creatinine = "";
    private String hypertension = "";
    private String diabetes = "";
    private String edema = "";
    /**
     * The number of decimal places allowed in each numeric input, set by setDecimalPrecision. Each
     * one stays 0 when its precision string is null or its length is neither 3 nor 4.
     */
    private int heightPrecision = 0;
    private int weightPrecision = 0;
    private int creatininePrecision = 0;

    /**
     * The same list object is handed to each FoodSuggestionAdapter and to saveFoodSuggestion. For
     * that reason onSubmitResult refills it in place instead of assigning a new list.
     */
    private java.util.List<com.garveria.jsz.savepatient.entity.EvaluationResult.SuggestionItemListBean> suggestionItems = new java.util.ArrayList<>();
    /**
     * This is a field rather than a local because the confirm and cancel listeners created during
     * the builder chain call pickerView. That variable is only assigned once build() returns.
     */
    private TimePickerView pickerView;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garveria.jsz.savepatient.R.layout.activity_food_evaluate);

        com.garveria.jsz.savepatient.util.StatusBarUtils.setStatusBar(this);
        context = this;

        // The views must be bound before listeners are attached to them. loadPatientInfo runs last
        // because its callbacks write into those views.
        initViews();
        initListeners();
        loadPatientInfo();
    }

    /**
     * Each choice dialog gets its layout and the ids of its clickable rows. The rows are looked up
     * again after show() in the matching show method, where their listeners are set.
     */
    private void initViews() {
        checkResultButton = findViewById(com.garveria.jsz.savepatient.R.id.check_food_evaluate_resultBtn);
        backButton = findViewById(com.garveria.jsz.savepatient.R.id.iv_top_back);

        sexDialog = new com.garveria.jsz.savepatient.view.SexDialog(this, com.garveria.jsz.savepatient.R.layout.dialog_sex,
                new int[]{com.garveria.jsz.savepatient.R.id.maleRL, com.garveria.jsz.savepatient.R.id.femaleRL});
        stateDialog = new com.garveria.jsz.savepatient.view.StateDialog(this, com.garveria.jsz.savepatient.R.layout.dialog_state,
                new int[]{com.garveria.jsz.savepatient.R.id.noDialysisRL, com.garveria.jsz.savepatient.R.id.peritonealRL, com.garveria.jsz.savepatient.R.id.hemodialysisRL, com.garveria.jsz.savepatient.R.id.transplantRL});
        bloodpressureDialog = new com.garveria.jsz.savepatient.view.BloodpressureDialog(this, com.garveria.jsz.savepatient.R.layout.dialog_bloodpressure,
                new int[]{com.garveria.jsz.savepatient.R.id.yesRL, com.garveria.jsz.savepatient.R.id.noRL});
        conclusionDialog = new com.garveria.jsz.savepatient.view.Evaluate_conclusion_Dialog(this, com.garveria.jsz.savepatient.R.layout.dialog_evaluate_conclusion,
                new int[]{com.garveria.jsz.savepatient.R.id.cancleBtn, com.garveria.jsz.savepatient.R.id.setBtn});
        reminderDialog = new com.garveria.jsz.savepatient.view.KindlyreminderDialog(this, com.garveria.jsz.savepatient.R.layout.dialog_kindly_reminder,
                new int[]{com.garveria.jsz.savepatient.R.id.sureBtn});
        diabetesDialog = new com.garveria.jsz.savepatient.view.DiabetesDialog(this, com.garveria.jsz.savepatient.R.layout.dialog_diabetes,
                new int[]{com.garveria.jsz.savepatient.R.id.yesRL, com.garveria.jsz.savepatient.R.id.noRL});
        edemaDialog = new com.garveria.jsz.savepatient.view.EdemaDialog(this, com.garveria.jsz.savepatient.R.layout.dialog_edema,
                new int[]{com.garveria.jsz.savepatient.R.id.yesRL, com.garveria.jsz.savepatient.R.id.noRL});

        sexLayout = findViewById(com.garveria.jsz.savepatient.R.id.sexRL);
        birthdayLayout = findViewById(com.garveria.jsz.savepatient.R.id.birthday_RL);
        heightLayout = findViewById(com.garveria.jsz.savepatient.R.id.heightRL);
        weightLayout = findViewById(com.garveria.jsz.savepatient.R.id.weightRL);
        patientStateLayout = findViewById(com.garveria.jsz.savepatient.R.id.patientStateRL);
        creatinineLayout = findViewById(com.garveria.jsz.savepatient.R.id.creatinineRL);
        hypertensionLayout = findViewById(com.garveria.jsz.savepatient.R.id.hypertensionRL);
        diabetesLayout = findViewById(com.garveria.jsz.savepatient.R.id.diabetesRL);
        edemaLayout = findViewById(com.garveria.jsz.savepatient.R.id.edemaRL);

        sexTextView = findViewById(com.garveria.jsz.savepatient.R.id.sex_TextView);
        birthdayTextView = findViewById(com.garveria.jsz.savepatient.R.id.birthday_TextView);
        heightEditText = findViewById(com.garveria.jsz.savepatient.R.id.height_EditText);
        weightEditText = findViewById(com.garveria.jsz.savepatient.R.id.weight_EditText);
        patientStateTextView = findViewById(com.garveria.jsz.savepatient.R.id.patientState_TextView);
        creatinineEditText = findViewById(com.garveria.jsz.savepatient.R.id.creat_EditText);
        hypertensionTextView = findViewById(com.garveria.jsz.savepatient.R.id.hypertensionTextView);
        diabetesTextView = findViewById(com.garveria.jsz.savepatient.R.id.diabetesTextView);
        edemaTextView = findViewById(com.garveria.jsz.savepatient.R.id.edemaTextView);
        heightUnitTextView = findViewById(com.garveria.jsz.savepatient.R.id.height_unit_TextView);
        weightUnitTextView = findViewById(com.garveria.jsz.savepatient.R.id.weight_unit);
        creatinineUnitTextView = findViewById(com.garveria.jsz.savepatient.R.id.creatinine_unit_TextView);

        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        patientStateLayout.setOnClickListener(this);
        creatinineLayout.setOnClickListener(this);
        hypertensionLayout.setOnClickListener(this);
        diabetesLayout.setOnClickListener(this);
        edemaLayout.setOnClickListener(this);
        // This container is made visible in onEvaluationFormsLoaded once a non-null form response
        // arrives.
        foodEvaluateLayout = findViewById(com.garveria.jsz.savepatient.R.id.food_evaluate_LL);
    }

    /**
     * Back closes the screen. The check button runs every check in order: blank fields, age,
     * numeric ranges and then label-to-code mapping. It submits only if none of them stops the
     * click.
     */
    private void initListeners() {
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        checkResultButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Every check reads the displayed text, not the code fields behind it. Any blank
                // view, or a patient id that never loaded, opens the reminder dialog and stops the
                // click.
                if (patientId.equals("") || sexTextView.getText().toString().trim().equals("") ||
                        birthdayTextView.getText().toString().trim().equals("") || heightEditText.getText().toString().trim().equals("") ||
                        weightEditText.getText().toString().trim().equals("") || patientStateTextView.getText().toString().trim().equals("") ||
                        creatinineEditText.getText().toString().trim().equals("") || hypertensionTextView.getText().toString().trim().equals("") ||
                        diabetesTextView.getText().toString().trim().equals("") || edemaTextView.getText().toString().trim().equals("")) {
                    // The button stays selected while a dialog opened from it is showing, and each
                    // dialog button clears that state again.
                    checkResultButton.setSelected(true);
                    reminderDialog.show();
                    android.widget.Button sureBtn = (android.widget.Button) reminderDialog.findViewById(com.garveria.jsz.savepatient.R.id.sureBtn);
                    // setOnClickListener replaces the previous listener, so re-attaching it on
                    // every show does not stack handlers.
                    sureBtn.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            checkResultButton.setSelected(false);
                            reminderDialog.dismiss();
                        }
                    });

                } else {
                    checkResultButton.setSelected(false);
                    // Only the two labels the sex dialog writes are mapped to codes. Any other
                    // text keeps whatever sexCode already holds, which may be the code copied from
                    // the loaded profile.
                    if (sexTextView.getText().toString().trim().equals("女")) {
                        sexCode = "2";
                    } else if (sexTextView.getText().toString().trim().equals("男")) {
                        sexCode = "1";
                    }
                    birthday = birthdayTextView.getText().toString().trim();

                    // The pattern matches what formatDate writes and what the profile supplies.
                    // SimpleDateFormat is lenient by default, so a month part of 13 rolls into the
                    // next year instead of failing to parse.
                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
                    try {
                        java.util.Date birthdayDate = formatter.parse(birthday);
                        // Example: if the current year is 30 after the birth year and the birthday
                        // is still ahead this year, getAge returns 29 and the form passes. A
                        // result of 17 takes the under-18 branch instead.
                        int age = getAge(birthdayDate);
                        Log.d(TAG, "onClick: 患者年龄:" + age);
                        if (age < 18) {
                            checkResultButton.setSelected(true);
                            reminderDialog.show();
                            // These calls overwrite the top and bottom texts and the button label
                            // of the shared reminder dialog with the under-18 wording before it is
                            // shown.
                            android.widget.TextView tv_top = (android.widget.TextView) reminderDialog.findViewById(com.garveria.jsz.savepatient.R.id.tv_top);
                            android.widget.TextView tv_bottom = (android.widget.TextView) reminderDialog.findViewById(com.garveria.jsz.savepatient.R.id.tv_bottom);
                            tv_top.setText("您的年龄未达到18周岁，");
                            tv_bottom.setText("不适用于本评估，谢谢！");
                            android.widget.Button sureBtn = (android.widget.Button) reminderDialog.findViewById(com.garveria.jsz.savepatient.R.id.sureBtn);
                            sureBtn.setText("我知道了");
                            sureBtn.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    checkResultButton.setSelected(false);
                                    reminderDialog.dismiss();
                                }
                            });
                            return;
                        }
                    } catch (java.text.ParseException e) {
                        // A date that cannot be parsed is only printed. The age check is then
                        // skipped and validation carries on with the range checks below.
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        // getAge throws for a birth date later than now. Its message is shown as a
                        // toast and submission stops.
                        android.widget.Toast.makeText(FoodEvaluateActivity.this, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The ranges come from the loaded form. If the form never loaded, the index
                    // lookups throw, and a non-numeric entry makes parseDouble throw. In both
                    // cases the catch below ends the click with no message to the user.
                    try {
                        // Question 2 of the form supplies the height range.
                        double heightMin = evaluationForms.get(2).getQuestionList().get(2).getMinValue();
                        double heightMax = evaluationForms.get(2).getQuestionList().get(2).getMaxValue();
                        // This local shadows the height field. Only a value inside the inclusive
                        // range is written back into the field.
                        double height = Double.parseDouble(heightEditText.getText().toString().trim());
                        if (height >= heightMin && height <= heightMax) {
                            // Storing String.valueOf of the parsed double normalises the text. An
                            // entry of 170 becomes "170.0", and that form is the one submitted.
                            FoodEvaluateActivity.this.height = String.valueOf(height);
                        } else {
                            // The bounds are doubles, so a range of 100 to 250 appears in the
                            // toast as 100.0-250.0.
                            android.widget.Toast.makeText(FoodEvaluateActivity.this, "身高：请输入" + heightMin + "-" + heightMax + "的数据", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Question 3 supplies the weight range, and the check has the same
                        // inclusive bounds and normalisation as height.
                        double weightMin = evaluationForms.get(3).getQuestionList().get(3).getMinValue();
                        double weightMax = evaluationForms.get(3).getQuestionList().get(3).getMaxValue();
                        double weight = Double.parseDouble(weightEditText.getText().toString().trim());
                        if (weight >= weightMin && weight <= weightMax) {
                            FoodEvaluateActivity.this.weight = String.valueOf(weight);
                        } else {
                            android.widget.Toast.makeText(FoodEvaluateActivity.this, "体重：请输入" + weightMin + "-" + weightMax + "的数据", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The patient state is sent as the displayed option label, not as a code.
                        patientState = patientStateTextView.getText().toString().trim();

                        // Question 5 supplies the creatinine range, with the same inclusive check
                        // and normalisation.
                        double creatinineMin = evaluationForms.get(5).getQuestionList().get(5).getMinValue();
                        double creatinineMax = evaluationForms.get(5).getQuestionList().get(5).getMaxValue();
                        double creatinine = Double.parseDouble(creatinineEditText.getText().toString().trim());
                        if (creatinine >= creatinineMin && creatinine <= creatinineMax) {
                            FoodEvaluateActivity.this.creatinine = String.valueOf(creatinine);
                        } else {
                            android.widget.Toast.makeText(FoodEvaluateActivity.this, "血肌酐值：请输入" + creatinineMin + "-" + creatinineMax + "的数据", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // 是 maps to "1" and 否 maps to "0". Any other text leaves the field's earlier
                    // value in place. Only the edema comparison trims the text first.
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
                    // The button stays selected until a button in the conclusion dialog clears it.
                    checkResultButton.setSelected(true);
                    // At this point height, weight and creatinine refer to the fields, because the
                    // shadowing locals ended with the try block. The fields hold the
                    // range-checked, normalised strings.
                    submitFoodEvaluation(patientId, sexCode, birthday, height, weight, patientState, creatinine, hypertension, diabetes, edema);
                }
            }
        });
    }

    /**
     * Reads the session token, secret key and patient id saved in shared preferences. A missing
     * entry comes back as null and is passed on unchanged.
     */
    private void loadPatientInfo() {
        String tokenId = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.TokenId, null);
        String secretKey = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.SecretKey, null);
        String pid = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.PatientId, null);

        // The token travels in the query string, while the secret key is handed to the proxy
        // alongside the JSON parameters.
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", pid);
        params.put("doctorUserId", "");

        // The callback is typed to Patient, so the proxy delivers a parsed entity rather than raw
        // JSON.
        com.evvinix.common.ServiceServletProxy.getDefault().request(url, params, secretKey, new com.evvinix.common.ServiceServletProxy.Callback<com.garveria.jsz.savepatient.entity.Patient>() {
            @Override
            public void success(com.garveria.jsz.savepatient.entity.Patient result) {
                onPatientLoaded((com.garveria.jsz.savepatient.entity.Patient) result);
            }

            @Override
            public void error(com.evvinix.common.SystemException e) {
                // Errors are only logged. The form then gets no profile data and the evaluation
                // form is never requested.
                com.evvinix.common.Log.error(this, e);
            }

            private void onPatientLoaded(com.garveria.jsz.savepatient.entity.Patient patient) {
                if (patient == null) {
                    // A null profile becomes an empty Patient and the chain stops here. patientId
                    // stays empty, so the check button will only ever show the reminder.
                    FoodEvaluateActivity.this.patient = new com.garveria.jsz.savepatient.entity.Patient();
                } else {
                    FoodEvaluateActivity.this.patient = patient;
                    FoodEvaluateActivity.this.patientId = patient.getPatientId();
                    FoodEvaluateActivity.this.sexCode = patient.getSexCode();
                    FoodEvaluateActivity.this.sexName = patient.getSexName();
                    // Sex and birth date are copied into the fields here. The views themselves are
                    // filled later from the patient object in onEvaluationFormsLoaded.
                    FoodEvaluateActivity.this.birthday = patient.getDateOfBirth();

                    // Requested only after patient is set, and the success handler of that request
                    // relies on this when it reads patient's sex and birth date.
                    loadEvaluationForms();
                }
            }
        });
    }

    /**
     * Loads the question list and the latest answer for the patient id stored in preferences,
     * using the same token and key as the profile request.
     */
    private void loadEvaluationForms() {
        String secretKey = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.SecretKey, null);
        String tokenId = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.TokenId, null);
        String pid = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.PatientId, null);
        String url = "module=STW&action=FoodEvaluation&method=getEvaluationFormAndLatestAnswer&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", pid);

        // The callback is untyped, so the result is cast to a raw JSONObject that holds
        // latestAnswer and evaluationQuestions.
        com.evvinix.common.ServiceServletProxy.getDefault().request(url, params, secretKey, new com.evvinix.common.ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                onEvaluationFormsLoaded((JSONObject) result);
            }

            @Override
            public void error(com.evvinix.common.SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void onEvaluationFormsLoaded(JSONObject result) {
                // A null response returns before the form layout is made visible.
                if (result == null) {
                    return;
                }

                foodEvaluateLayout.setVisibility(android.view.View.VISIBLE);
                java.util.List<com.garveria.jsz.savepatient.entity.Question> entities;
                try {
                    String latestAnswer = result.getString("latestAnswer");
                    // latestAnswer is compared as a string. When it equals "-999", only the
                    // questions, sex and birth date are applied. Otherwise latestAnswer is read as
                    // an object and every field is pre-filled from it.
                    if (latestAnswer != null && latestAnswer.equals("-999")) {
                        JSONArray array = result.getJSONArray("evaluationQuestions");
                        Log.d(TAG, "success: array:获取评估表及最近一次的答案：" + array);
                        // fastjson maps each element of the question array to a Question entity.
                        entities = JSON.parseArray(array.toJSONString(), com.garveria.jsz.savepatient.entity.Question.class);
                        // This entry is built once with no answer and then added once per
                        // question, so every index holds this same object.
                        com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer effl = new com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer(null, entities);
                        for (int i = 0; i < entities.size(); i++) {
                            evaluationForms.add(effl);
                        }
                        // setDecimalPrecision reads indices 2, 3 and 5. With fewer than six
                        // questions it throws, and the catch at the end of this handler absorbs
                        // the failure.
                        if (evaluationForms.size() != 0) {
                            setDecimalPrecision(evaluationForms);
                        }
                        // A sex code of "1" shows 男 and any other non-empty code shows 女. A
                        // missing code clears the view, so the check button will ask for it.
                        if (patient.getSexCode() != null && !patient.getSexCode().equals("")) {
                            if (patient.getSexCode().equals("1")) {
                                sexTextView.setText("男");
                            } else {
                                sexTextView.setText("女");
                            }
                        } else {
                            sexTextView.setText("");
                        }

                        if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().equals("")) {
                            birthdayTextView.setText(patient.getDateOfBirth());
                        } else {
                            birthdayTextView.setText("");
                        }
                    } else {
                        // The answer's keys mirror the ones submitFoodEvaluation sends, including
                        // the dotted patient.sex_code and patient.date_of_birth.
                        JSONObject latest = (JSONObject) result.get("latestAnswer");
                        Log.d(TAG, "success:获取评估表及最近一次的答案： data:" + JSON.toJSONString(latest));
                        String patientId = latest.getString("patientId");
                        String height = latest.getString("height");
                        String weight = latest.getString("weight");
                        String sexCode = latest.getString("patient.sex_code");
                        String edema = latest.getString("edema");
                        String hypertension = latest.getString("hypertension");
                        String diabetes = latest.getString("diabetes");
                        String creatinine = latest.getString("creatinine");
                        String dateOfBirth = latest.getString("patient.date_of_birth");
                        String patientState = latest.getString("patientState");
                        // The answer object is also attached to the form entry built below. The
                        // views, however, are filled from its getters directly.
                        answer = new com.garveria.jsz.savepatient.entity.Answer(patientId, height, weight, sexCode, edema, hypertension, diabetes, creatinine, dateOfBirth, patientState);

                        JSONArray array = result.getJSONArray("evaluationQuestions");
                        Log.d(TAG, "success: array:获取评估表及最近一次的答案：" + JSON.toJSONString(array));
                        entities = JSON.parseArray(array.toJSONString(), com.garveria.jsz.savepatient.entity.Question.class);
                        com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer effl = new com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer(answer, entities);
                        for (int i = 0; i < entities.size(); i++) {
                            evaluationForms.add(effl);
                        }
                        if (evaluationForms.size() != 0) {
                            setDecimalPrecision(evaluationForms);
                        }
                        // As in the branch above, sex and birth date come from the profile rather
                        // than from the previous answer.
                        if (patient.getSexCode() != null && !patient.getSexCode().equals("")) {
                            if (patient.getSexCode().equals("1")) {
                                sexTextView.setText("男");
                            } else {
                                sexTextView.setText("女");
                            }
                        } else {
                            sexTextView.setText("");
                        }

                        if (patient.getDateOfBirth() != null && !patient.getDateOfBirth().equals("")) {
                            birthdayTextView.setText(patient.getDateOfBirth());
                        } else {
                            birthdayTextView.setText("");
                        }

                        heightEditText.setText(answer.getHeight());
                        // Each restored EditText has its cursor moved to the end of its text. The
                        // same is done for weight and creatinine.
                        heightEditText.setSelection(heightEditText.getText().toString().length());
                        weightEditText.setText(answer.getWeight());
                        weightEditText.setSelection(weightEditText.getText().toString().length());
                        // Restored as raw text. showPatientStateDialog later matches it against
                        // the option labels to decide which row is checked.
                        patientStateTextView.setText(answer.getPatientState());

                        creatinineEditText.setText(answer.getCreatinine());
                        creatinineEditText.setSelection(creatinineEditText.getText().toString().length());

                        // Only the codes "1" and "0" set a label. Any other value leaves the view
                        // as it was, which is empty on first load.
                        if ("1".equals(answer.getHypertension())) {
                            hypertensionTextView.setText("是");
                        } else if ("0".equals(answer.getHypertension())) {
                            hypertensionTextView.setText("否");
                        }
                        if ("1".equals(answer.getDiabetes())) {
                            diabetesTextView.setText("是");
                        } else if ("0".equals(answer.getDiabetes())) {
                            diabetesTextView.setText("否");
                        }
                        if ("1".equals(answer.getEdema())) {
                            edemaTextView.setText("是");
                        } else if ("0".equals(answer.getEdema())) {
                            edemaTextView.setText("否");
                        }
                    }
                    // In both branches, units come from questions 2, 3 and 5 and are shown with a
                    // leading space.
                    heightUnitTextView.setText(" " + evaluationForms.get(2).getQuestionList().get(2).getUnit());
                    weightUnitTextView.setText(" " + evaluationForms.get(3).getQuestionList().get(3).getUnit());
                    creatinineUnitTextView.setText(" " + evaluationForms.get(5).getQuestionList().get(5).getUnit());
                } catch (Exception e) {
                    // Any parse, cast or index failure ends the handler. Views set before the
                    // failure keep their values, and the rest stay as they were.
                    entities = new java.util.ArrayList<>();
                }
            }
        });
    }

    /**
     * Derives decimal places from the length of each question's precision string. Length 3 gives
     * one place and length 4 gives two; null or any other length keeps the current value. Example:
     * a creatinine precision string of length 4 sets creatininePrecision to 2.
     */
    private void setDecimalPrecision(java.util.List<com.garveria.jsz.savepatient.entity.EvaluationFormAndLatestAnswer> evaluationForms) {
        String heightPrecisionStr = evaluationForms.get(2).getQuestionList().get(2).getPrecision();
        if (heightPrecisionStr != null) {
            int len = heightPrecisionStr.length();
            if (len == 3) {
                heightPrecision = 1;
            } else if (len == 4) {
                heightPrecision = 2;
            }
        }

        String weightPrecisionStr = evaluationForms.get(3).getQuestionList().get(3).getPrecision();
        if (weightPrecisionStr != null) {
            int len = weightPrecisionStr.length();
            if (len == 3) {
                weightPrecision = 1;
            } else if (len == 4) {
                weightPrecision = 2;
            }
        }

        String creatininePrecisionStr = evaluationForms.get(5).getQuestionList().get(5).getPrecision();
        if (creatininePrecisionStr != null) {
            int len = creatininePrecisionStr.length();
            if (len == 3) {
                creatininePrecision = 1;
            } else if (len == 4) {
                creatininePrecision = 2;
            }
        }

        // Applied only after all three counts are known. RetainDecimal receives each EditText
        // together with its count.
        RetainDecimal.setRetainPoint(heightEditText, heightPrecision);
        RetainDecimal.setRetainPoint(weightEditText, weightPrecision);
        RetainDecimal.setRetainPoint(creatinineEditText, creatininePrecision);
    }

    /**
     * Sends the checked values as strings in one request. Sex, hypertension, diabetes and edema go
     * as codes, while the patient state goes as its label.
     */
    private void submitFoodEvaluation(String patientId, String sexCode, String birthday, String height, String weight, String patientState, String creatinine, String hypertension, String diabetes, String edema) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=FoodEvaluation&method=foodEvaluation&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("patient.sex_code", sexCode);
        params.put("patient.date_of_birth", birthday);
        params.put("height", height);
        params.put("weight", weight);
        params.put("patientState", patientState);
        params.put("creatinine", creatinine);
        params.put("hypertension", hypertension);
        params.put("diabetes", diabetes);
        params.put("edema", edema);

        // The callback is typed to EvaluationResult. Only a non-null result with a non-null
        // suggestion list opens the conclusion dialog.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<com.garveria.jsz.savepatient.entity.EvaluationResult>() {
            @Override
            public void success(com.garveria.jsz.savepatient.entity.EvaluationResult result) {
                onSubmitResult((com.garveria.jsz.savepatient.entity.EvaluationResult) result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            private void onSubmitResult(final com.garveria.jsz.savepatient.entity.EvaluationResult er) {
                if (er == null) {
                    return;
                }
                Log.e(TAG, "success:返回值： " + JSON.toJSONString(er));
                if (er.getSuggestionItemList() != null) {
                    // The list is refilled in place because the adapter and the set button's call
                    // to saveFoodSuggestion both use this same list.
                    suggestionItems.clear();
                    suggestionItems.addAll(er.getSuggestionItemList());
                    conclusionDialog.show();
                    android.widget.Button cancleBtn = (android.widget.Button) conclusionDialog.findViewById(com.garveria.jsz.savepatient.R.id.cancleBtn);
                    android.widget.Button setBtn = (android.widget.Button) conclusionDialog.findViewById(com.garveria.jsz.savepatient.R.id.setBtn);
                    android.widget.ListView foodSugListView = (android.widget.ListView) conclusionDialog.findViewById(com.garveria.jsz.savepatient.R.id.foodSuggestionListView);
                    // A new adapter is built over the shared list for each result.
                    // notifyDataSetChanged right after setAdapter only asks the list to redraw.
                    suggestionAdapter = new FoodSuggestionAdapter(context, suggestionItems);
                    foodSugListView.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();
                    cancleBtn.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            checkResultButton.setSelected(false);
                            conclusionDialog.dismiss();
                        }
                    });
                    // Confirming clears the button state, closes the dialog and then sends the
                    // suggestions for storage. Cancelling only closes it, so nothing is stored.
                    setBtn.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            checkResultButton.setSelected(false);
                            conclusionDialog.dismiss();
                            saveFoodSuggestion(suggestionItems);
                        }
                    });
                }
            }
        });
    }

    /**
     * The rows and check images are looked up after show(). The current label decides which check
     * image is visible, and the row listeners are attached anew on each opening.
     */
    private void showSexDialog() {
        sexDialog.show();
        android.widget.RelativeLayout maleLayout = (android.widget.RelativeLayout) sexDialog.findViewById(com.garveria.jsz.savepatient.R.id.maleRL);
        android.widget.RelativeLayout femaleLayout = (android.widget.RelativeLayout) sexDialog.findViewById(com.garveria.jsz.savepatient.R.id.femaleRL);

        final android.widget.ImageView maleImageView = (android.widget.ImageView) sexDialog.findViewById(com.garveria.jsz.savepatient.R.id.maleImageView);
        final android.widget.ImageView femaleImageView = (android.widget.ImageView) sexDialog.findViewById(com.garveria.jsz.savepatient.R.id.femaleImageView);

        String str = sexTextView.getText().toString().trim();
        // With no sex chosen, neither check image is touched and the view is set to empty again.
        if (str.equals("")) {
            sexTextView.setText("");
        } else {
            if (str.equals("男")) {
                maleImageView.setVisibility(android.view.View.VISIBLE);
                femaleImageView.setVisibility(android.view.View.INVISIBLE);
            } else {
                maleImageView.setVisibility(android.view.View.INVISIBLE);
                femaleImageView.setVisibility(android.view.View.VISIBLE);
            }
        }

        // A choice sets both sexCode and the label. The check button later derives sexCode from
        // the label again, so the two stay consistent.
        maleLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                maleImageView.setVisibility(android.view.View.VISIBLE);
                femaleImageView.setVisibility(android.view.View.INVISIBLE);
                sexCode = "1";
                sexDialog.dismiss();
                sexTextView.setText("男");
            }
        });
        femaleLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                femaleImageView.setVisibility(android.view.View.VISIBLE);
                maleImageView.setVisibility(android.view.View.INVISIBLE);
                sexCode = "2";
                sexDialog.dismiss();
                sexTextView.setText("女");
            }
        });
    }

    /**
     * Opens a year-month-day wheel picker that starts at the birth date already shown, when there
     * is one.
     */
    private void showBirthdayPicker() {
        String birthday = birthdayTextView.getText().toString().trim();
        // The text is split on "-", the same separator that formatDate writes.
        String[] str = birthday.split("-");

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Without a stored birthday the picker starts at today
        if (str.length >= 3) {
            // Calendar months start at 0, so a month part of 05 becomes Calendar month 4. A text
            // with fewer than three parts leaves the calendar at its current value.
            calendar.set(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1, Integer.parseInt(str[2]));
        }

        // The select listener writes the formatted date into both the birthday field and its view.
        // A formatting failure is ignored and leaves both unchanged.
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(java.util.Date date, android.view.View v) {
                try {
                    String strDate = formatDate(date);
                    FoodEvaluateActivity.this.birthday = strDate;
                    birthdayTextView.setText(strDate);
                } catch (Exception e) {

                }
            }
        }).isCyclic(true).isCenterLabel(true).setLabel("年 ", "月 ", "日  ", "", "", "").setDate(calendar).setLayoutRes(com.garveria.jsz.savepatient.R.layout.birthday_date_new_popupwindow, new CustomListener() {
            // The custom popup layout brings its own title, confirm and cancel views, so they are
            // wired here. Confirm goes through returnData so the picker reports its current wheels
            // to the select listener above.
            @Override
            public void customLayout(android.view.View v) {
                ((TextView) v.findViewById(com.garveria.jsz.savepatient.R.id.tv_pop_title)).setText("出生日期");
                final TextView tv_ensure = (TextView) v.findViewById(com.garveria.jsz.savepatient.R.id.tv_ensure);
                TextView tv_cancle = (TextView) v.findViewById(com.garveria.jsz.savepatient.R.id.tv_cancle);

                tv_ensure.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        pickerView.returnData(tv_ensure);

                    }
                });
                tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        // The picker is rebuilt on every tap, so each opening starts from the date currently
        // shown.
        pickerView.show();
    }

    /**
     * Option labels come from the first four options of question 4 when the form has more than
     * four entries. Otherwise the dialog keeps the texts from its layout.
     */
    private void showPatientStateDialog() {
        stateDialog.show();

        android.widget.TextView noDialysisTextView = (android.widget.TextView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.noDialysisTextView);
        android.widget.TextView peritonealTextView = (android.widget.TextView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.peritonealTextView);
        android.widget.TextView hemodialysisTextView = (android.widget.TextView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.hemodialysisTextView);
        android.widget.TextView transplantTextView = (android.widget.TextView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.transplantTextView);

        if (evaluationForms.size() > 4) {
            noDialysisTextView.setText(evaluationForms.get(4).getQuestionList().get(4).getOptions().get(0));
            peritonealTextView.setText(evaluationForms.get(4).getQuestionList().get(4).getOptions().get(1));
            hemodialysisTextView.setText(evaluationForms.get(4).getQuestionList().get(4).getOptions().get(2));
            transplantTextView.setText(evaluationForms.get(4).getQuestionList().get(4).getOptions().get(3));
        }

        android.widget.RelativeLayout noDialysisLayout = (android.widget.RelativeLayout) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.noDialysisRL);
        android.widget.RelativeLayout peritonealLayout = (android.widget.RelativeLayout) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.peritonealRL);
        android.widget.RelativeLayout hemodialysisLayout = (android.widget.RelativeLayout) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.hemodialysisRL);
        android.widget.RelativeLayout transplantLayout = (android.widget.RelativeLayout) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.transplantRL);

        final android.widget.ImageView noDialysisImageView = (android.widget.ImageView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.noDialysisImageView);
        final android.widget.ImageView peritonealImageView = (android.widget.ImageView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.peritonealImageView);
        final android.widget.ImageView hemodialysisImageView = (android.widget.ImageView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.hemodialysisImageView);
        final android.widget.ImageView transplantImageView = (android.widget.ImageView) stateDialog.findViewById(com.garveria.jsz.savepatient.R.id.transplantImageView);
        // The current text decides which row is checked. Any non-empty text that matches none of
        // the first three labels checks the transplant row and is replaced by the transplant
        // label. A restored state unlike every label therefore ends up showing the fourth option.
        String str = patientStateTextView.getText().toString();
        Log.d(TAG, "showPatientState: " + str);
        if (str != null && !str.equals("")) {
            if (str.equals(noDialysisTextView.getText().toString())) {
                patientStateTextView.setText(noDialysisTextView.getText().toString());
                noDialysisImageView.setVisibility(android.view.View.VISIBLE);
                peritonealImageView.setVisibility(android.view.View.INVISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.INVISIBLE);
                transplantImageView.setVisibility(android.view.View.INVISIBLE);
            } else if (str.equals(peritonealTextView.getText().toString())) {
                patientStateTextView.setText(peritonealTextView.getText().toString());
                noDialysisImageView.setVisibility(android.view.View.INVISIBLE);
                peritonealImageView.setVisibility(android.view.View.VISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.INVISIBLE);
                transplantImageView.setVisibility(android.view.View.INVISIBLE);
            } else if (str.equals(hemodialysisTextView.getText().toString())) {
                patientStateTextView.setText(hemodialysisTextView.getText().toString());
                noDialysisImageView.setVisibility(android.view.View.INVISIBLE);
                peritonealImageView.setVisibility(android.view.View.INVISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.VISIBLE);
                transplantImageView.setVisibility(android.view.View.INVISIBLE);
            } else {
                patientStateTextView.setText(transplantTextView.getText().toString());
                noDialysisImageView.setVisibility(android.view.View.INVISIBLE);
                peritonealImageView.setVisibility(android.view.View.INVISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.INVISIBLE);
                transplantImageView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            // With no state chosen, no check image is changed and the view is set to empty again.
            patientStateTextView.setText("");
        }
        // Final copies let the anonymous listeners capture the label views. Each listener stores
        // its label as patientState, shows it and closes the dialog.
        final android.widget.TextView finalNoDialysisTextView = noDialysisTextView;
        noDialysisLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                noDialysisImageView.setVisibility(android.view.View.VISIBLE);
                peritonealImageView.setVisibility(android.view.View.INVISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.INVISIBLE);
                transplantImageView.setVisibility(android.view.View.INVISIBLE);
                stateDialog.dismiss();
                patientState = finalNoDialysisTextView.getText().toString();
                patientStateTextView.setText(finalNoDialysisTextView.getText().toString());
            }
        });
        final android.widget.TextView finalPeritonealTextView = peritonealTextView;
        peritonealLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                noDialysisImageView.setVisibility(android.view.View.INVISIBLE);
                peritonealImageView.setVisibility(android.view.View.VISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.INVISIBLE);
                transplantImageView.setVisibility(android.view.View.INVISIBLE);
                stateDialog.dismiss();
                patientState = finalPeritonealTextView.getText().toString();
                patientStateTextView.setText(finalPeritonealTextView.getText().toString());
            }
        });
        final android.widget.TextView finalHemodialysisTextView = hemodialysisTextView;
        hemodialysisLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                noDialysisImageView.setVisibility(android.view.View.INVISIBLE);
                peritonealImageView.setVisibility(android.view.View.INVISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.VISIBLE);
                transplantImageView.setVisibility(android.view.View.INVISIBLE);
                stateDialog.dismiss();
                patientState = finalHemodialysisTextView.getText().toString();
                patientStateTextView.setText(finalHemodialysisTextView.getText().toString());
            }
        });
        final android.widget.TextView finalTransplantTextView = transplantTextView;
        transplantLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                noDialysisImageView.setVisibility(android.view.View.INVISIBLE);
                peritonealImageView.setVisibility(android.view.View.INVISIBLE);
                hemodialysisImageView.setVisibility(android.view.View.INVISIBLE);
                transplantImageView.setVisibility(android.view.View.VISIBLE);
                stateDialog.dismiss();
                patientState = finalTransplantTextView.getText().toString();
                patientStateTextView.setText(finalTransplantTextView.getText().toString());
            }
        });
    }

    /**
     * Follows the sex dialog pattern. 是 marks the yes row, and any other non-empty text marks no.
     * Picking a row sets hypertension to "1" or "0" and shows the matching label.
     */
    private void showHypertensionDialog() {
        bloodpressureDialog.show();
        android.widget.RelativeLayout yesLayout = (android.widget.RelativeLayout) bloodpressureDialog.findViewById(com.garveria.jsz.savepatient.R.id.yesRL);
        android.widget.RelativeLayout noLayout = (android.widget.RelativeLayout) bloodpressureDialog.findViewById(com.garveria.jsz.savepatient.R.id.noRL);

        final android.widget.ImageView yesImageView = (android.widget.ImageView) bloodpressureDialog.findViewById(com.garveria.jsz.savepatient.R.id.yesImageView);
        final android.widget.ImageView noImageView = (android.widget.ImageView) bloodpressureDialog.findViewById(com.garveria.jsz.savepatient.R.id.noImageView);

        String str = hypertensionTextView.getText().toString();
        if (str != null && !str.equals("")) {
            if (str.equals("是")) {
                yesImageView.setVisibility(android.view.View.VISIBLE);
                noImageView.setVisibility(android.view.View.INVISIBLE);
            } else {
                yesImageView.setVisibility(android.view.View.INVISIBLE);
                noImageView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            hypertensionTextView.setText("");
        }

        yesLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                yesImageView.setVisibility(android.view.View.VISIBLE);
                noImageView.setVisibility(android.view.View.INVISIBLE);
                bloodpressureDialog.dismiss();
                hypertension = "1";
                hypertensionTextView.setText("是");
            }
        });
        noLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                yesImageView.setVisibility(android.view.View.INVISIBLE);
                noImageView.setVisibility(android.view.View.VISIBLE);
                bloodpressureDialog.dismiss();
                hypertension = "0";
                hypertensionTextView.setText("否");
            }
        });
    }

    /**
     * Mirrors showHypertensionDialog with its own dialog instance, writing the diabetes field and
     * view.
     */
    private void showDiabetesDialog() {
        diabetesDialog.show();
        android.widget.RelativeLayout yesLayout = (android.widget.RelativeLayout) diabetesDialog.findViewById(com.garveria.jsz.savepatient.R.id.yesRL);
        android.widget.RelativeLayout noLayout = (android.widget.RelativeLayout) diabetesDialog.findViewById(com.garveria.jsz.savepatient.R.id.noRL);

        final android.widget.ImageView yesImageView = (android.widget.ImageView) diabetesDialog.findViewById(com.garveria.jsz.savepatient.R.id.yesImageView);
        final android.widget.ImageView noImageView = (android.widget.ImageView) diabetesDialog.findViewById(com.garveria.jsz.savepatient.R.id.noImageView);

        String str = diabetesTextView.getText().toString();
        if (str != null && !str.equals("")) {
            if (str.equals("是")) {
                yesImageView.setVisibility(android.view.View.VISIBLE);
                noImageView.setVisibility(android.view.View.INVISIBLE);
            } else {
                yesImageView.setVisibility(android.view.View.INVISIBLE);
                noImageView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            diabetesTextView.setText("");
        }

        yesLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                yesImageView.setVisibility(android.view.View.VISIBLE);
                noImageView.setVisibility(android.view.View.INVISIBLE);
                diabetesDialog.dismiss();
                diabetes = "1";
                diabetesTextView.setText("是");

            }
        });
        noLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                yesImageView.setVisibility(android.view.View.INVISIBLE);
                noImageView.setVisibility(android.view.View.VISIBLE);
                diabetesDialog.dismiss();
                diabetes = "0";
                diabetesTextView.setText("否");
            }
        });
    }

    /**
     * Mirrors showHypertensionDialog with its own dialog instance, writing the edema field and
     * view.
     */
    private void showEdemaDialog() {
        edemaDialog.show();
        android.widget.RelativeLayout yesLayout = (android.widget.RelativeLayout) edemaDialog.findViewById(com.garveria.jsz.savepatient.R.id.yesRL);
        android.widget.RelativeLayout noLayout = (android.widget.RelativeLayout) edemaDialog.findViewById(com.garveria.jsz.savepatient.R.id.noRL);

        final android.widget.ImageView yesImageView = (android.widget.ImageView) edemaDialog.findViewById(com.garveria.jsz.savepatient.R.id.yesImageView);
        final android.widget.ImageView noImageView = (android.widget.ImageView) edemaDialog.findViewById(com.garveria.jsz.savepatient.R.id.noImageView);

        String str = edemaTextView.getText().toString();
        if (str != null && !str.equals("")) {
            if (str.equals("是")) {
                yesImageView.setVisibility(android.view.View.VISIBLE);
                noImageView.setVisibility(android.view.View.INVISIBLE);
            } else {
                yesImageView.setVisibility(android.view.View.INVISIBLE);
                noImageView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            edemaTextView.setText("");
        }

        yesLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                yesImageView.setVisibility(android.view.View.VISIBLE);
                noImageView.setVisibility(android.view.View.INVISIBLE);
                edemaDialog.dismiss();
                edema = "1";
                edemaTextView.setText("是");

            }
        });
        noLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                yesImageView.setVisibility(android.view.View.INVISIBLE);
                noImageView.setVisibility(android.view.View.VISIBLE);
                edemaDialog.dismiss();
                edema = "0";
                edemaTextView.setText("否");
            }
        });
    }

    /**
     * Sends each row tap to the matching dialog or picker. The height, weight and creatinine rows
     * are registered too but have no case here.
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case com.garveria.jsz.savepatient.R.id.sexRL:
                showSexDialog();
                break;
            case com.garveria.jsz.savepatient.R.id.birthday_RL:
                showBirthdayPicker();
                break;
            case com.garveria.jsz.savepatient.R.id.patientStateRL:
                showPatientStateDialog();
                break;
            case com.garveria.jsz.savepatient.R.id.hypertensionRL:
                showHypertensionDialog();
                break;
            case com.garveria.jsz.savepatient.R.id.diabetesRL:
                showDiabetesDialog();
                break;
            case com.garveria.jsz.savepatient.R.id.edemaRL:
                showEdemaDialog();
                break;
        }
    }

    /**
     * Computes whole years from calendar fields rather than from milliseconds. The year difference
     * drops by one when the current month is before the birth month, or is the same month with the
     * current day before the birth day. Example: 30 years apart, same month, current day 19 and
     * birth day 20 gives 29; on day 20 it gives 30.
     */
    public static int getAge(java.util.Date birthDay) {
        java.util.Calendar cal = java.util.Calendar.getInstance();

        // Throws only for a birth time after now. A birth date parsed as midnight today is not
        // after now, so it passes with an age of 0.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "出生时间大于当前时间!");
        }

        int yearNow = cal.get(java.util.Calendar.YEAR);  //当前年份
        int monthNow = cal.get(java.util.Calendar.MONTH) + 1;  //当前月份
        int dayNow = cal.get(java.util.Calendar.DAY_OF_MONTH); //当前日期
        // The same Calendar is reused for the birth date, so the current fields have to be read
        // before setTime.
        cal.setTime(birthDay);
        int yearBirth = cal.get(java.util.Calendar.YEAR);
        int monthBirth = cal.get(java.util.Calendar.MONTH) + 1;
        int dayBirth = cal.get(java.util.Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayNow < dayBirth) {
                    age--; //当前日期在生日之前，年龄减一
                }
            } else {
                age--; //当前月份在生日之前，年龄减一
            }
        }
        return age;
    }


    /**
     * Sends one JSON object per suggestion, each carrying its own patientId, food composition id
     * and min and max values, together as a single array body. An empty list sends an empty array.
     */
    private void saveFoodSuggestion(java.util.List<com.garveria.jsz.savepatient.entity.EvaluationResult.SuggestionItemListBean> foodSuggestions) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=FoodEvaluation&method=setFoodSuggestion&token=" + tokenId;
        JSONArray jary = new JSONArray();
        for (int i = 0; i < foodSuggestions.size(); i++) {
            JSONObject params = new JSONObject();
            params.put("patientId", foodSuggestions.get(i).getPatientId());
            params.put("foodCompositionId", foodSuggestions.get(i).getFoodCompositionId());
            params.put("minValue", foodSuggestions.get(i).getSuggestionMinValue());
            params.put("maxValue", foodSuggestions.get(i).getSuggestionMaxValue());
            jary.add(params);
        }
        // Logged only for a non-empty list, since get(0) throws on an empty one.
        if (!foodSuggestions.isEmpty()) {
            Log.d(TAG, "setFoodSuggestion: patientId" + foodSuggestions.get(0).getPatientId());
        }


        // The array, rather than a single object, is passed as the request body, with the callback
        // typed to SendResult.
        ServiceServletProxy.getDefault().request(url, jary, secretKey, new ServiceServletProxy.Callback<com.garveria.jsz.savepatient.entity.SendResult>() {
            @Override
            public void success(com.garveria.jsz.savepatient.entity.SendResult result) {
                onSaveResult((com.garveria.jsz.savepatient.entity.SendResult) result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // A service error that carries a message is shown as a toast as well as logged.
                if (e.getMessage() != null) {
                    android.widget.Toast.makeText(context, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                }
            }

            private void onSaveResult(final com.garveria.jsz.savepatient.entity.SendResult result) {
                if (result == null) {
                    return;
                }
                // processResult is compared with the string "true". Success opens the save dialog;
                // a failure shows its error message only when there is one.
                if ("true".equals(result.getProcessResult())) {
                    Log.e(TAG, "成功");
                    showSaveSuccessDialog();

                } else {
                    if (result.getErrorMessage() != null) {
                        android.widget.Toast.makeText(context, result.getErrorMessage(), android.widget.Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "失败" + result.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Builds a new SaveDialog on each success. Its only button closes the dialog and then finishes
     * the activity, which ends the flow.
     */
    private void showSaveSuccessDialog() {
        saveDialog = new com.garveria.jsz.savepatient.view.SaveDialog(this, new int[]{com.garveria.jsz.savepatient.R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage("保存成功！");
        saveDialog.setButtonString("确定");
        saveDialog.show();
        android.widget.RelativeLayout knowRL = (android.widget.RelativeLayout) saveDialog.findViewById(com.garveria.jsz.savepatient.R.id.know_RL);
        knowRL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                saveDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Produces the yyyy-MM-dd text that the check button parses back and that the picker splits on
     * "-".
     */
    private String formatDate(java.util.Date date) {
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String data = simpleDateFormat.format(date);
        return data;
    }

    /**
     * Stores the list reference it is given rather than a copy, so the rows reflect later changes
     * to that list once the adapter is notified.
     */
    private class FoodSuggestionAdapter extends android.widget.BaseAdapter {
        private android.content.Context context;
        private java.util.List<com.garveria.jsz.savepatient.entity.EvaluationResult.SuggestionItemListBean> foodSuggestions;

        public FoodSuggestionAdapter(android.content.Context context, java.util.List<com.garveria.jsz.savepatient.entity.EvaluationResult.SuggestionItemListBean> foodSuggestions) {
            this.context = context;
            this.foodSuggestions = foodSuggestions;
        }

        @Override
        public int getCount() {
            return foodSuggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return foodSuggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the rows carry no stable id of their own.
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            // A row layout is inflated only when there is no recycled view. Its three TextViews
            // are kept in a holder stored as the view's tag, so recycled rows skip findViewById.
            FoodEvaluateActivity.SuggestionViewHolder vh;
            if (convertView == null) {
                // Inflated without a parent, so the layout parameters on the XML root are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(com.garveria.jsz.savepatient.R.layout.item_food_suggestion, null);
                vh = new FoodEvaluateActivity.SuggestionViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (FoodEvaluateActivity.SuggestionViewHolder) convertView.getTag();
            }
            vh.nameTextView.setText(foodSuggestions.get(position).getFoodCompositionName());
            vh.unitTextView.setText(" " + foodSuggestions.get(position).getFoodCompositionUnit());
            // A null maximum shows the minimum alone. Otherwise the two values are joined with a
            // hyphen, so a min of "10" and a max of "20" show as 10-20.
            if (foodSuggestions.get(position).getSuggestionMaxValue() == null) {
                vh.valueTextView.setText(foodSuggestions.get(position).getSuggestionMinValue());
            } else {
                vh.valueTextView.setText(foodSuggestions.get(position).getSuggestionMinValue() + "-" + foodSuggestions.get(position).getSuggestionMaxValue());
            }
            return convertView;
        }
    }

    /**
     * An inner class holding the name, unit and value TextViews of one suggestion row. They are
     * looked up once, when the row is first inflated.
     */
    private class SuggestionViewHolder {
        android.widget.TextView nameTextView, unitTextView, valueTextView;

        public SuggestionViewHolder(android.view.View rootView) {
            nameTextView = (android.widget.TextView) rootView.findViewById(com.garveria.jsz.savepatient.R.id.foodCompositionNameTextView);
            unitTextView = (android.widget.TextView) rootView.findViewById(com.garveria.jsz.savepatient.R.id.unitTextView);
            valueTextView = (android.widget.TextView) rootView.findViewById(com.garveria.jsz.savepatient.R.id.valueTextView);
        }
    }
}
