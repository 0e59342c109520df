/*
 * Shows and edits a patient's daily intake targets for three food components, read from and
 * written back to the server through the service proxy. On creation two asynchronous requests run.
 * One fetches the doctor's advice and chooses which evaluation prompt to show. The other fetches
 * the suggestion list, whose first three entries fill the heat, protein and salt rows in that
 * fixed order. Click handlers are attached only after that list arrives, and again on each reload
 * from onRestart. The save button range-checks each value against the entry's base-data bounds,
 * writes it into editedSuggestions, posts the whole list and closes the screen on success.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.FoodSuggestion;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.RetainDecimal;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.SaltDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class FoodSettingActivity extends AppCompatActivity {
    private static final String TAG = FoodSettingActivity.class.getSimpleName();
    private TextView suggestionText;
    private TextView foodEvaluateText;
    private ImageView backImage;
    private TextView saveText;
    private Button saveButton;
    private SaltDialog saltDialog;
    /**
     * Raw copy of the last non-empty, usable response; the other two lists are filled from it on
     * every load.
     */
    private List<FoodSuggestion> loadedSuggestions=new ArrayList<>();
    /**
     * Feeds the on-screen rows and is the list handed to setListeners. Its indices 0, 1 and 2 are
     * the heat, protein and salt entries whose base-data bounds drive every range check and toast
     * text.
     */
    private List<FoodSuggestion> displaySuggestions=new ArrayList<>();
    /**
     * Payload for saving. It holds the same element objects as the other two lists, not copies, so
     * setting a min or max here changes what those lists see too. The save handler indexes it 0 to
     * 2, so at least three entries must have been loaded.
     */
    private List<FoodSuggestion> editedSuggestions=new ArrayList<>();
    private Context context;


    // 饮食评估提示文本，带可点击的链接
    private SpannableString normalSpan;
    private SpannableString linkSpan;

    private TextView heatText; // 热量
    private EditText heatMinEdit; // 热量最小值
    private TextView heatUnitText; // 热量单位
    private TextView proteinText; // 蛋白
    private EditText proteinMinEdit; // 蛋白最小值
    private TextView proteinUnitText; // 蛋白单位
    private TextView saltText; // 盐
    private RelativeLayout saltLayout;
    /**
     * Holds a preset range such as 2-3, a single number such as 4.5, 0.0, or nothing. The dialog
     * and the save handler both tell a range from a number by looking for a hyphen.
     */
    private TextView saltMinText; // 盐的数值
    private TextView saltUnitText; // 盐单位
    private LinearLayout suggestionLayout;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_setting);
        StatusBarUtils.setStatusBar(this);
        context = this;
        // Views must be bound before initData, because the load callbacks write straight into
        // them.
        initViews();
        initData();
        // Records a behaviour event for this screen with a fixed code string.
        BehavioralRecordUtil.doforwardFriends(this,"03030108");
    }

    private void initViews() {
        backImage = findViewById(R.id.iv_top_back);
        suggestionText = findViewById(R.id.suggestionTextView);
        foodEvaluateText = findViewById(R.id.foodEvaluateTextView);
        suggestionLayout =findViewById(R.id.foodSuggestionLL);
        saveText = findViewById(R.id.saveTextView);
        // Built once and reused; its inner views are looked up again each time the salt row is
        // tapped.
        saltDialog = new SaltDialog(this, R.layout.dialog_salt, new int[]{R.id.littleRL, R.id.moreRL, R.id.clearBtn, R.id.sureBtn});


        heatText = findViewById(R.id.heat_TextView);
        heatMinEdit = findViewById(R.id.minValue_heat_EditText);
        heatUnitText = findViewById(R.id.unit_heat_TextView);

        proteinText = findViewById(R.id.protein_TextView);
        proteinMinEdit = findViewById(R.id.protein_minValue_EditText);
        proteinUnitText = findViewById(R.id.protein_unit_TextView);


        saltText = findViewById(R.id.salt_TextView);
        saltMinText = findViewById(R.id.salt_minValue_TextView);
        saltUnitText = findViewById(R.id.salt_unit_TextView);
        saltLayout=findViewById(R.id.salt_RL);

        saveButton = findViewById(R.id.bt_save);
    }

    private void initData() {
        // Both spans must exist before the doctor-advice request returns, since every outcome of
        // that request sets one of them on foodEvaluateText.
        initSpans();

        // Asynchronous. Its result only toggles the advice text and the prompt, independent of the
        // suggestion load below.
        loadDoctorSuggestion();


        // Emptied before the request; the response handler clears all three lists again before
        // refilling them.
        displaySuggestions.clear();

        // Fills the rows and, on a usable response, attaches the click listeners; the salt row,
        // save button and back arrow get their handlers only from that call.
        loadFoodSuggestions();






    }

    /**
     * Wires the salt row, save button, save text and back arrow to the given list, which is
     * displaySuggestions. It runs on every successful load, and each call replaces the earlier
     * listeners because a view keeps one click listener. The salt dialog's confirm button and
     * saving a salt value read index 2; heat and protein checks read indices 0 and 1.
     */
    private   void setListeners(final List<FoodSuggestion> suggestions) {

        //给盐右侧的整个区域设定监听器
        saltLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saltDialog.show();

                // Inner views are fetched again on every open and fresh listeners replace the
                // previous ones, so each open works with the current saltMinText and suggestion
                // list.
                RelativeLayout littleRL = saltDialog.findViewById(R.id.littleRL);
                TextView littleTextView= saltDialog.findViewById(R.id.littleTextView);
                TextView moreTextView = saltDialog.findViewById(R.id.moreTextView);
                TextView littleUnitText = saltDialog.findViewById(R.id.littleUnit);
                // Unit labels for both presets come from the salt entry; they are left as they are
                // when fewer than three entries arrived.
                if (suggestions.size() >= 3) {
                    littleUnitText.setText(suggestions.get(2).getUnit());
                }
                TextView moreUnitText = saltDialog.findViewById(R.id.moreUnit);
                if (suggestions.size() >= 3) {
                    moreUnitText.setText(suggestions.get(2).getUnit());
                }

                final EditText saltEdit = saltDialog.findViewById(R.id.saltEditText);
                final Button clearBtn = saltDialog.findViewById(R.id.clearBtn);
                Button sureBtn = saltDialog.findViewById(R.id.sureBtn);

                RelativeLayout moreRL = saltDialog.findViewById(R.id.moreRL);

                final ImageView littleImageView = saltDialog.findViewById(R.id.littleImageView);
                final ImageView moreImageView = saltDialog.findViewById(R.id.moreImageView);


                RetainDecimal.setRetainPoint(saltEdit,1);//设置精度为小数点后一位

                /**
                 * 根据盐的数值来确定少量  正常  对应的图片是否可见
                 */
                if (!"".equals(saltMinText.getText().toString().trim())&&saltMinText.getText().toString().trim().contains("-")) {
                    String[] saltScope= saltMinText.getText().toString().trim().split("-");
                    if (("2".equals(saltScope[0])&&"3".equals(saltScope[1]))||("2.0".equals(saltScope[0])&&"3.0".equals(saltScope[1]))) {

                            littleImageView.setVisibility(View.VISIBLE);
                            moreImageView.setVisibility(View.INVISIBLE);
                            saltEdit.setText("");
                    }
                   else  if ("5".equals(saltScope[0])&&"6".equals(saltScope[1])||("5.0".equals(saltScope[0])&&"6.0".equals(saltScope[1]))) {

                            littleImageView.setVisibility(View.INVISIBLE);
                            moreImageView.setVisibility(View.VISIBLE);
                            saltEdit.setText("");
                    }

                }

                // 给清除按钮注册监听器 更改界面效果
                clearBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saltEdit.setText("");
                        // 对应的图片设置为不可见
                        littleImageView.setVisibility(View.INVISIBLE);
                        moreImageView.setVisibility(View.INVISIBLE);
                        // 设置盐的数值为空
                        saltMinText.setText("");
                        saltDialog.dismiss();
                    }
                });
                // 给确定按钮注册监听器
                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input just closes the dialog and keeps the row text. A number is
                        // accepted only inside the salt entry's inclusive base-data range. For
                        // example, with bounds 0 and 10 an input of 4 is written back as 4.0
                        // through String.valueOf. Outside the range a toast shows the bounds and
                        // the dialog stays open.
                        String saltString = saltEdit.getText().toString();
                        String saltMinValue = suggestions.get(2).getMinValueBaseData();
                        String saltMaxValue = suggestions.get(2).getMaxValueBaseData();
                        try {
                            if (saltString == null || saltString.equals("")) {
                                saltDialog.dismiss();
                            } else {
                                // Both preset ticks are cleared before the range check, so even a
                                // rejected number leaves no preset marked.
                                littleImageView.setVisibility(View.INVISIBLE);
                                moreImageView.setVisibility(View.INVISIBLE);
                                Double saltNumber = Double.parseDouble(saltString);
                                Double min = Double.parseDouble(saltMinValue);
                                Double max = Double.parseDouble(saltMaxValue);
                                if (saltNumber >= min && saltNumber <= max) {
                                    saltMinText.setText(String.valueOf(saltNumber));
                                    saltDialog.dismiss();
                                } else {
                                    Toast.makeText(FoodSettingActivity.this, "盐：请输入" + suggestions.get(2).getMinValueBaseData() + "-" + suggestions.get(2).getMaxValueBaseData() + "的数值", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (NumberFormatException e) {

                        }

                    }
                });
                /**
                 * 给少量盐摄入量注册点击事件
                 */
                littleRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        littleImageView.setVisibility(View.VISIBLE); //显示  少量对应的图片
                        moreImageView.setVisibility(View.INVISIBLE); // 隐藏  中量对应的图片

                        // This preset string is later split on the hyphen by the save handler into
                        // min 2 and max 3.
                        saltMinText.setText("2-3");

                        saltEdit.setText("");
                        saltDialog.dismiss();
                    }
                });
                moreRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        littleImageView.setVisibility(View.INVISIBLE); // 隐藏  少量对应的图片
                        moreImageView.setVisibility(View.VISIBLE); // 显示  中量对应的图片

                        // Same format as the little preset; it is saved as min 5 and max 6.
                        saltMinText.setText("5-6");
                        saltEdit.setText("");
                        saltDialog.dismiss();
                    }
                });


            }
        });
        // 设置保存按钮监听器
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取编辑框的数据
                String proteinString = proteinMinEdit.getText().toString().trim();
                // Heat is not trimmed while protein and salt are. A heat field holding only spaces
                // therefore counts as filled, reaches parseDouble and ends in the invalid-number
                // toast.
                String heatString = heatMinEdit.getText().toString(); // 热量
                String saltString = saltMinText.getText().toString().trim();
                // 监听编辑框数据，并判断合法性
                try {
                    if (!heatString.equals("")) {
                        // 获取热量的最大值和最小值
                        String minString = suggestions.get(0).getMinValueBaseData();
                        String maxString = suggestions.get(0).getMaxValueBaseData();
                        Double min = Double.parseDouble(minString);
                        Double max = Double.parseDouble(maxString);

                        Double heat = Double.parseDouble(heatString);
                        // For example, with bounds 1000 and 3000 an input of 1800 stores minValue
                        // 1800.0 and a null maxValue, so the entry is saved as a single target
                        // rather than a range.
                        if (heat >= min && heat <= max) {
                            editedSuggestions.get(0).setMinValue(String.valueOf(heat));
                            editedSuggestions.get(0).setMaxValue(null);
                        } else {
                            Toast.makeText(FoodSettingActivity.this, "热量：请输入" + suggestions.get(0).getMinValueBaseData() + "-" + suggestions.get(0).getMaxValueBaseData() + "的数值", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                        if (!proteinString.equals("")) {
                            // 获取蛋白质的最大值和最小值
                            String minString = suggestions.get(1).getMinValueBaseData();
                            String maxString = suggestions.get(1).getMaxValueBaseData();
                            Double min = Double.parseDouble(minString);
                            Double max = Double.parseDouble(maxString);

                            Double protein = Double.parseDouble(proteinString);
                            if (protein >= min && protein <= max) {
                                editedSuggestions.get(1).setMinValue(String.valueOf(protein));
                                editedSuggestions.get(1).setMaxValue(null);
                            } else {
                                Toast.makeText(FoodSettingActivity.this, "蛋白质：请输入" + suggestions.get(1).getMinValueBaseData() + "-" + suggestions.get(1).getMaxValueBaseData() + "的数值", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                            // A hyphenated value, such as a preset or a range loaded from the
                            // server, is split into min and max without a range check. A plain
                            // number is range-checked like heat and stored as the text shown, not
                            // reformatted through Double.
                            if (!saltString.equals("")) {
                                final Double min = Double.parseDouble(suggestions.get(2).getMinValueBaseData());
                                final Double max = Double.parseDouble(suggestions.get(2).getMaxValueBaseData());
                                if (saltString.contains("-")) {
                                    // The pattern [-] matches one literal hyphen, so 5-6 splits
                                    // into 5 and 6.
                                    String[] strings = saltString.split("[-]");

                                    editedSuggestions.get(2).setMinValue(strings[0]);
                                    editedSuggestions.get(2).setMaxValue(strings[1]);


                                } else {
                                    double saltMinValue = Double.parseDouble(saltString);
                                    if (saltMinValue >= min && saltMinValue <= max) {
                                        editedSuggestions.get(2).setMinValue(saltString);
                                        editedSuggestions.get(2).setMaxValue(null);
                                    } else {
                                        Toast.makeText(FoodSettingActivity.this, "盐：请输入" + suggestions.get(2).getMinValueBaseData() + "-" + suggestions.get(2).getMaxValueBaseData() + "的数值", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }



                            }



                } catch (NumberFormatException e) {
                    Toast.makeText(FoodSettingActivity.this, "请输入有效的数值", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "onClick:集合数据： "+editedSuggestions.size() );
                // 判断编辑框是否为空
                if (proteinString.equals("") || heatString.equals("") || saltString.equals("")) {
                    Toast.makeText(FoodSettingActivity.this, "选项不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // 数据合法，上传到服务器
                    submitFoodSuggestions(editedSuggestions);

                }
            }
        });



        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();;

            }
        });

    }

    /**
     * Builds two versions of the evaluation prompt: normalSpan for when there is no doctor advice,
     * and linkSpan for when advice text is shown above it. One ClickableSpan instance is attached
     * to both over the four characters of the diet-evaluation phrase. The offsets are 4 to 8 in
     * normalSpan and 3 to 7 in linkSpan, because the linkSpan sentence is one character shorter
     * before that phrase.
     */
    private void initSpans() {
        normalSpan = new SpannableString("您可进行饮食评估，我们将为您提供每日饮食的建议摄入量！");
        linkSpan = new SpannableString("或进行饮食评估，我们将为您提供每日饮食的建议摄入量！");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clears the tap highlight before opening the evaluation screen; coming back
                // triggers onRestart, which reloads the rows from the server.
                disableLinkHighlight(widget);
                Intent intent = new Intent(FoodSettingActivity.this, FoodEvaluateActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the linked phrase in a fixed colour, underlined, bold and without shadow,
                // in place of the default link style.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2ac8c2"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
        linkSpan.setSpan(clickableSpan, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        normalSpan.setSpan(clickableSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the span would still be drawn but would not receive taps.
        foodEvaluateText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 取消超链接文本高亮
     */
    private void disableLinkHighlight(View view) {
        // Only TextViews have a highlight colour; making it transparent hides the background that
        // LinkMovementMethod paints behind a pressed span.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * 加载医生建议   会影响到饮食评估相关模块的显示
     */
    private void loadDoctorSuggestion() {
        // The secret key is passed to the proxy alongside the request, the token goes into the
        // query string, and the patient id goes into the JSON body.
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        Log.d(TAG, "getDoctorSuggestion: PatientId" + patientId);
        String url = "module=STW&action=DoctorSuggestion&method=getDoctorSuggestion&token=" + token;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);

        // Every outcome ends with exactly one prompt set. linkSpan with the advice text visible is
        // used only for a non-null, non-empty foodSuggestion field. Otherwise, including a null
        // result or a request error, the advice view is hidden and normalSpan is used.
        ServiceServletProxy.getDefault().request(url, jsonObject, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                handleDoctorSuggestion(result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                suggestionText.setVisibility(View.GONE);
                foodEvaluateText.setText(normalSpan);
            }

            public void handleDoctorSuggestion(JSONObject result) {
                Log.d(TAG, "success: 获取医生建议" + JSON.toJSONString(result));
                if (result == null) {
                    suggestionText.setVisibility(View.GONE);
                    foodEvaluateText.setText(normalSpan);
                    return;
                }
                Log.d(TAG, "success: 获取医生建议" + JSON.toJSONString(result));
                String newPatientId = result.getString("patientId");
                String measureSuggestion = result.getString("measureSuggestion");
                String foodSuggestion = result.getString("foodSuggestion");
                String activitySuggestion = result.getString("activitySuggestion");
                if (foodSuggestion != null) {
                    if (!foodSuggestion.equals("")) {
                        suggestionText.setVisibility(View.VISIBLE);
                        Log.d(TAG, "success: +执行到此有建议" + foodSuggestion);
                        suggestionText.setText(foodSuggestion);
                        foodEvaluateText.setText(linkSpan);
                    } else {
                        suggestionText.setVisibility(View.GONE);
                        foodEvaluateText.setText(normalSpan);
                    }
                } else {
                    suggestionText.setVisibility(View.GONE);
                    foodEvaluateText.setText(normalSpan);
                }
            }
        });


    }

    /**
     * 提交饮食建议
     */
    private void submitFoodSuggestions(List<FoodSuggestion> suggestions) {
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=FoodEvaluation&method=setFoodSuggestion&token=" + token;

        // Each element carries the patientId stored on its own loaded suggestion, together with
        // the composition id and the current min and max.
        JSONArray list = new JSONArray();
        for (int i=0;i<suggestions.size();i++){
            JSONObject object = new JSONObject();
            object.put("patientId", suggestions.get(i).getPatientId());
            object.put("foodCompositionId", suggestions.get(i).getFoodCompositionId());
            object.put("minValue", suggestions.get(i).getMinValue());
            object.put("maxValue", suggestions.get(i).getMaxValue());
            list.add(object);
        }



        // Reads index 0, so the list must not be empty when this method is called.
        Log.d(TAG, "setFoodSuggestion: patientId" + suggestions.get(0).getPatientId());


        ServiceServletProxy.getDefault().request(url, list, key, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult result) {
                handleSubmitResult(result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                if (e.getMessage() != null) {
                    // Request errors show their message only when one is present.
                    Toast.makeText(FoodSettingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            public void handleSubmitResult(SendResult result) {
                // Success is the literal string true in processResult, which closes the screen. A
                // null result, or a failure without an error message, ends without any message to
                // the user.
                if (result == null) {
                    return;
                }
                if ("true".equals(result.getProcessResult())) {
                    Log.e(TAG, "成功");

                    finish();

                } else if (result.getErrorMessage() != null) {
                    Toast.makeText(FoodSettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "失败" + result.getErrorMessage());
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen, such as the evaluation screen opened by the link, reloads
        // only the suggestions; the doctor advice is not fetched again.
        loadFoodSuggestions();
    }

    /**
     * 获取服务器建议设置
     */
    private void loadFoodSuggestions() {

        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        Log.d(TAG, "getFoodSuggestion: patientID" + patientId);
        // Same credential pattern as the other two requests, with the patient id in the JSON body.
        final String url = "module=STW&action=FoodEvaluation&method=getFoodSuggestion&token=" + token;
        JSONObject message = new JSONObject();
        message.put("patientId", patientId);


        ServiceServletProxy.getDefault().request(url, message, key, new ServiceServletProxy.Callback<FoodSuggestion[]>() {
            @Override
            public void success(FoodSuggestion[] result) {
                handleFoodSuggestions(result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleFoodSuggestions(FoodSuggestion[] result) {
                // A null or empty array returns before anything is cleared. The rows and lists
                // keep their previous contents, and on a first load no listeners get attached.
                if (result == null || result.length == 0) {
                    return;
                }
                loadedSuggestions.clear();//相当于每次重新加载都要把其清空  防止数据重复

                displaySuggestions.clear();

                editedSuggestions.clear();









                // A response counts as usable only if its first element has a name. Otherwise the
                // whole suggestion block is hidden and setListeners is not called, although the
                // three lists have already been emptied above.
                if (result.length > 0 &&result[0].getFoodCompositionName() != null) {

                    Log.e(TAG, "获取建议设置" + JSON.toJSONString(result));

                    for (int i = 0; i < result.length; i++) {

                        loadedSuggestions.add(result[i]);




                    }
                    // Both lists take the same element references; see editedSuggestions.
                    displaySuggestions.addAll(loadedSuggestions);
                    editedSuggestions.addAll(loadedSuggestions);



                    suggestionLayout.setVisibility(View.VISIBLE);

                    // Rows are filled by position, not by name: index 0 goes to heat, 1 to protein
                    // and 2 to salt, and a missing index leaves its row untouched.
                    if (displaySuggestions.size() >= 1) {
                        heatText.setText(displaySuggestions.get(0).getFoodCompositionName());
                        heatMinEdit.setText(displaySuggestions.get(0).getMinValue());
                        // Puts the cursor after the loaded value so typing continues from its end.
                        heatMinEdit.setSelection(heatMinEdit.getText().toString().length());
                        heatUnitText.setText(" " + displaySuggestions.get(0).getUnit());



                    }

                    if (displaySuggestions.size() >= 2) {
                        proteinText.setText(displaySuggestions.get(1).getFoodCompositionName());
                        proteinMinEdit.setText(displaySuggestions.get(1).getMinValue());
                        proteinMinEdit.setSelection(proteinMinEdit.getText().toString().length());
                        proteinUnitText.setText(" " + displaySuggestions.get(1).getUnit());
                    }

                    if (displaySuggestions.size() >= 3) {
                        Log.d(TAG, "success: 返回的盐最大值"+displaySuggestions.get(2).getMaxValue() );
                        saltText.setText(displaySuggestions.get(2).getFoodCompositionName());

                        // 当最大值为0时，显示0.0
                        if (displaySuggestions.get(2).getMaxValue() == null) {
                            saltMinText.setText(displaySuggestions.get(2).getMinValue());
                        } else if (0.0F == Float.valueOf(displaySuggestions.get(2).getMaxValue())) {
                            saltMinText.setText("0.0");

                        } else {
                            saltMinText.setText(displaySuggestions.get(2).getMinValue()+"-"+displaySuggestions.get(2).getMaxValue());
                        }
                        saltUnitText.setText(" " + displaySuggestions.get(2).getUnit());
                    }

                    // Bound after the rows are filled. A later reload binds again, but every
                    // listener reads the same displaySuggestions object, so each one sees the
                    // latest entries.
                    setListeners(displaySuggestions);

                } else{
                    suggestionLayout.setVisibility(View.GONE);

                    Log.e(TAG, "获取建议设置" + JSON.toJSONString(result));
                }






            }

        });


    }


}
