/*
 * Test screen for entering health readings by voice. The button resets nine value labels and calls
 * showVoiceDialog. The overridden onRecognizedText takes the recognized text and shows it. It puts
 * a comma after every run of digits, so each keyword stays grouped with the number spoken after
 * it. It then splits on commas and hands each piece to parseHealthData, which writes the stripped
 * remainder into the label for the first keyword it finds. The view fields are filled by the
 * generated injector before any handler runs.
 */
package com.garveria.jsz.savepatient.test;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestVoiceActivity extends BaseVoiceInteractionActivity {
    @InjectView(R.id.input_content_tv)
    TextView inputContentTv;
    @InjectView(R.id.blood_pressure_tv)
    TextView bloodPressureTv;
    @InjectView(R.id.heart_rate_tv)
    TextView heartRateTv;
    @InjectView(R.id.blood_sugar_tv)
    TextView bloodSugarTv;
    @InjectView(R.id.urine_volume_tv)
    TextView urineVolumeTv;
    @InjectView(R.id.weight_tv)
    TextView weightTv;
    @InjectView(R.id.drinking_water_tv)
    TextView drinkingWaterTv;
    @InjectView(R.id.body_temperature_tv)
    TextView bodyTemperatureTv;
    @InjectView(R.id.uric_acid_tv)
    TextView uricAcidTv;
    @InjectView(R.id.bmi_tv)
    TextView bmiTv;
    @InjectView(R.id.click_bt)
    Button clickBt;
    @Override
    public void initView(View contentView) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "语音测试页面";
    }

    @Override
    public View inflateContentView() {
        View view = View.inflate(this, R.layout.activity_test_voice, null);
        return view;
    }

    /**
     * Every value label goes back to the no-data placeholder before listening. A reading missing
     * from the next utterance therefore doesn't keep its old value. inputContentTv is left as it
     * is.
     */
    @OnClick(R.id.click_bt)
    public void onViewClicked() {
        bloodPressureTv.setText("暂无数据");
        heartRateTv.setText("暂无数据");
        bloodSugarTv.setText("暂无数据");
        urineVolumeTv.setText("暂无数据");
        weightTv.setText("暂无数据");
        drinkingWaterTv.setText("暂无数据");
        bodyTemperatureTv.setText("暂无数据");
        uricAcidTv.setText("暂无数据");
        bmiTv.setText("暂无数据");
        showVoiceDialog();
    }

    @Override
    public void onRecognizedText(String voiceText) {
        if (voiceCancelled) {
            return;
        }
        inputContentTv.setText(voiceText);
        String testString = voiceText;
        int begin = -1;
        // j counts the commas already inserted. Each insertion shifts the later characters of
        // testString one place past their index in voiceText, so j is added to i.
        int j = 0;

        // insert a comma after each run of digits to split the text into items
        for (int i = 0; i < voiceText.length(); i++) {
            String charAt = String.valueOf(voiceText.charAt(i));
            // Each test sees a single character, so only 0-9 count. A decimal point stays in a run
            // when a digit follows it; a minus sign ends a run like any other character.
            if (isNumeric(charAt) || (begin != -1 && ".".equals(charAt) && i + 1 < voiceText.length()
                    && isNumeric(String.valueOf(voiceText.charAt(i + 1))))) {
                if (begin == -1) {
                    begin = i;
                }
            } else {
                if (begin != -1) {
                    StringBuilder sb = new StringBuilder(testString);
                    // Example: in 血压12080心率75 the run 12080 ends at i = 7, so with j = 0 the comma
                    // goes in at 7, giving 血压12080,心率75. The run 75 reaches the end of the text,
                    // so no comma follows it.
                    int index = i + j;
                    sb.insert(index, ",");
                    j++;
                    testString = sb.toString();
                    begin = -1;
                }
            }
        }
        Log.e("TestActiity", voiceText);
        Log.e("TestActiity", testString);
        if (!TextUtils.isEmpty(testString)) {
            // Splitting 血压12080,心率75 gives 血压12080 and 心率75. Any text after the last number
            // becomes its own piece, and parseHealthData ignores it unless it holds a keyword.
            String[] s = testString.split(",");
            for (int i = 0; i < s.length; i++) {
                String s1 = s[i];
                parseHealthData(s1);
            }
        }
    }
    /**
     * Compiles the pattern on each call. It accepts an optional minus, digits, an optional point
     * and more digits, so 12.5, -3 and 5. match but . does not. onRecognizedText passes single
     * characters, of which only 0 to 9 match.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    public void parseHealthData(String toParse){
        if(TextUtils.isEmpty(toParse)){
            return;
        }
        // A piece longer than eight characters sets no label. This covers long digit runs and
        // pieces with extra words before the keyword.
        if(toParse.length()>8){
            return;
        }
        // Keywords are tried in this order and only the first one found is used. It is removed and
        // whatever remains is shown as is.
        if(toParse.contains("血压")){
            String replace = toParse.replace("血压", "");
            // Blood pressure arrives as one digit run and is split by its length: 9060 gives
            // 90/60, 12080 gives 120/80 and 140100 gives 140/100. Any other length leaves the
            // label unchanged.
            if(replace.length()==4){
                bloodPressureTv.setText(replace.substring(0,2)+"/"+replace.substring(2,4));
            }else if(replace.length()==5){
                bloodPressureTv.setText(replace.substring(0,3)+"/"+replace.substring(3,5));
            }else if(replace.length()==6){
                bloodPressureTv.setText(replace.substring(0,3)+"/"+replace.substring(3,6));
            }
        }else if(toParse.contains("心率")){
            String replace = toParse.replace("心率", "");
            heartRateTv.setText(replace);
        }else if(toParse.contains("血糖")){
            String replace = toParse.replace("血糖", "");
            bloodSugarTv.setText(replace);
        }else if(toParse.contains("尿量")){
            String replace = toParse.replace("尿量", "");
            urineVolumeTv.setText(replace);
        }else if(toParse.contains("体重")){
            String replace = toParse.replace("体重", "");
            weightTv.setText(replace);
        }else if(toParse.contains("饮水量")){
            String replace = toParse.replace("饮水量", "");
            drinkingWaterTv.setText(replace);
        }else if(toParse.contains("体温")){
            String replace = toParse.replace("体温", "");
            bodyTemperatureTv.setText(replace);
        }else if(toParse.contains("尿酸")){
            String replace = toParse.replace("尿酸", "");
            uricAcidTv.setText(replace);
        }else if (toParse.contains("BMI")||toParse.contains("bmi")){
            String replace;
            // Only all-upper or all-lower BMI is recognized.
            if(toParse.contains("BMI")){
                replace = toParse.replace("BMI", "");
            }else {
                replace = toParse.replace("bmi", "");
            }
            bmiTv.setText(replace);
        }
    }
}
