/*
 * Turns recognised speech text into a map from measurement keys to the spoken values. voice first
 * rewrites the text: spaces are removed, 24小时 becomes &, 阴性 becomes 0, the spoken plus counts
 * become runs of 1, 加减 becomes 10 and 点 becomes a decimal point. It then inserts a comma after
 * every run of numeric characters, splits on commas and hands each segment to putTextMap, which
 * finds a label, strips it and stores what remains. The results live in one static HashMap that
 * voice clears at the start and returns itself. So a later call empties a map an earlier caller
 * still holds, and concurrent calls share it.
 */
package com.garveria.jsz.savepatient.util.newutils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.regex.Pattern;

public class VoiceProcessUtils {
    /**
     * Shared by voice and putTextMap; putTextMap can also be called on its own, which adds entries
     * without clearing.
     */
    private static HashMap<String, String> voiceStringMap = new HashMap<>();

    /**
     * result must not be null, since replace is called on it directly.
     */
    public static HashMap<String, String> voice(String result) {
        voiceStringMap.clear();
        // The & marker lets putTextMap tell 24-hour readings such as &尿量 from plain ones such as
        // 尿量.
        result = result.replace("24小时", "&");
        result = result.replace(" ", "");
        result = result.replace("阴性", "0") ;
        // Plus counts become runs of 1 so they stay numeric and survive the comma step; putTextMap
        // turns them back into signs for 白细胞, 尿蛋白 and 葡萄糖.
        result = result.replace("一个加", "1");
        result = result.replace("两个加", "11");
        result = result.replace("三个加", "111");
        result = result.replace("四个加", "1111");
        result = result.replace("加减", "10");
        result = result.replace("点", ".");
        boolean state = false;
        int i = 0;
        // 已插入的逗号个数
        int j = 0;
        // 在每段数字之后插入逗号作为分隔符
        StringBuilder stringBuilder = new StringBuilder(result);
        // state is true while inside a run of numeric characters, and j counts the commas already
        // inserted so builder positions stay aligned with i. Example: in 心率80血糖5.6, 血 ends the run
        // 80, so a comma goes in at index 4, giving 心率80,血糖5.6. The final run gets no comma
        // because the loop ends.
        for (i = 0; i < result.length(); i++) {
            // Each character is tested alone, so digits and '.' count as numeric while a lone '-'
            // does not.
            if (isNumericzidai(String.valueOf(result.charAt(i)))) {
                if (!state) {
                    state = true;
                    continue;
                }
            } else {
                if (state) {
                    stringBuilder.insert(i + j, ",");
                    j = j + 1;
                    state = false;
                }
            }
        }
        // Logs the text before and after comma insertion at error level.
        Log.e("TestActiity", result);
        Log.e("TestActiity", stringBuilder.toString());

        // 按分隔符拆分并逐段匹配关键字
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            // Each segment holds one label followed by its value, for example 血糖5.6.
            String[] split = stringBuilder.toString().split(",");
            for (i = 0; i < split.length; i++) {
                String s = split[i];
                putTextMap(s);
            }
        }
        return voiceStringMap;
    }


    /**
     * True for an optional minus, digits, an optional point and more digits. Also true for any
     * string containing '.', so "." alone counts; voice calls this on single characters.
     */
    public static boolean isNumericzidai(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        } else if(str.contains(".")){
            return true;
        }
        return false;
    }

    /**
     * Branches are tested in order and only the first label found in s is used. Exclusions keep
     * longer labels out of shorter ones: 尿量 skips &尿量, 白细胞 skips 尿白细胞计数 and 尿蛋白 skips 尿蛋白定量, which
     * leaves those segments to later branches. Empty or null segments are ignored.
     */
    public static void putTextMap(String s) {
        if (!TextUtils.isEmpty(s)) {
            //血压
            if (s.contains("血压")) {
                s = s.replace("血压", "");
                if (validateNumber(s)) {
                    //血压
                    if (s.length() == 4) {
                        s = s.substring(0, 2) + "/" + s.substring(2, 4);
                        voiceStringMap.put("bloodPressure", s);
                    } else if (s.length() == 5) {
                        s = s.substring(0, 3) + "/" + s.substring(3, 5);
                        voiceStringMap.put("bloodPressure", s);
                    } else if (s.length() == 6) {
                        s = s.substring(0, 3) + "/" + s.substring(3, 6);
                        voiceStringMap.put("bloodPressure", s);
                    }
                }
            } else if (s.contains("心率")) {
                s = s.replace("心率", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("heartRate", s);
                }
            } else if (s.contains("血糖")) {
                s = s.replace("血糖", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("bloodSugar", s);
                }
            } else if (s.contains("尿量") && !s.contains("&尿量")) {
                s = s.replace("尿量", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("urineVolume", s);
                }
            } else if (s.contains("体重")) {
                s = s.replace("体重", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("weight", s);
                }
            } else if (s.contains("饮水量")) {
                s = s.replace("饮水量", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("drinkingWater", s);
                }
            } else if (s.contains("体温")) {
                s = s.replace("体温", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("bodyTemperature", s);
                }
            } else if (s.contains("尿酸")) {
                s = s.replace("尿酸", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("uricAcid", s);
                }
            } else if (s.contains("BMI") || s.contains("bmi")) {
                if (s.contains("BMI")) {
                    s = s.replace("BMI", "");
                } else {
                    s = s.replace("bmi", "");
                }
                voiceStringMap.put("bmi", s);
            } else if (s.contains("&腹透液肌酐")) {
                s = s.replace("&腹透液肌酐", "");
                voiceStringMap.put("creatinine", s);
            } else if (s.contains("&腹透尿素氮")) {
                s = s.replace("&腹透尿素氮", "");
                voiceStringMap.put("ureaNitrogen", s);
            } else if (s.contains("&腹透液排出总量")) {
                s = s.replace("&腹透液排出总量", "");
                voiceStringMap.put("totalDischarge", s);
            } else if (s.contains("&腹透液葡萄糖")) {
                s = s.replace("&腹透液葡萄糖", "");
                voiceStringMap.put("glucose", s);
            } else if (s.contains("腹透液出超量")) {
                s = s.replace("腹透液出超量", "");
                voiceStringMap.put("outOfExcess", s);
            } else if (s.contains("腹透液灌入量")) {
                s = s.replace("腹透液灌入量", "");
                voiceStringMap.put("pouringAmount", s);
            } else if (s.contains("身高")) {
                s = s.replace("身高", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("height", s);
                }
            } else if (s.contains("脉搏")) {
                s = s.replace("脉搏", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("pulse", s);
                }
            } else if (s.contains("呼吸")) {
                s = s.replace("呼吸", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("breathe", s);
                }
            } else if (s.contains("egfr") || s.contains("EGFR")) {
                s = s.replace("egfr", "").replace("EGFR", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("egfr", s);
                }
            } else if (s.contains("白细胞") && !s.contains("尿白细胞计数")) {
                s = s.replace("白细胞", "");
                if (validateNumber(s)) {
                    // Restores signs from the runs made in voice: 10 becomes ±, 11 becomes ++ and
                    // 0 becomes 阴性. 10 is replaced before single 1s, so ± is not split into + and
                    // 阴性.
                    s = s.replace("10", "±").replace("1", "+").replace("11", "++").replace("111", "+++").replace("1111", "++++").replace("0", "阴性");
                    voiceStringMap.put("leukocyte", s);
                }
            } else if (s.contains("尿蛋白") && !s.contains("尿蛋白定量")) {
                s = s.replace("尿蛋白", "");
                if (validateNumber(s)) {
                    s = s.replace("10", "±").replace("1", "+").replace("11", "++").replace("111", "+++").replace("1111", "++++").replace("0", "阴性");
                    voiceStringMap.put("UrineProtein", s);
                }
            } else if (s.contains("葡萄糖")) {
                s = s.replace("葡萄糖", "");
                if (validateNumber(s)) {
                    s = s.replace("10", "±").replace("1", "+").replace("11", "++").replace("111", "+++").replace("1111", "++++").replace("0", "阴性");
                    // Shares the glucose key with &腹透液葡萄糖, so whichever segment is processed last
                    // decides the value.
                    voiceStringMap.put("glucose", s);
                }
            } else if (s.contains("ph值") || s.contains("PH值")) {
                s = s.replace("PH值", "").replace("ph值", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("ph", s);
                }
            } else if (s.contains("比重")) {
                s = s.replace("比重", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("proportion", s);
                }
            } else if (s.contains("尿红细胞计数")) {
                s = s.replace("尿红细胞计数", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("UrineRed", s);
                }
            } else if (s.contains("尿白细胞计数")) {
                s = s.replace("尿白细胞计数", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("UrineWhite", s);
                }
            } else if (s.contains("&尿蛋白定量")) {
                s = s.replace("&尿蛋白定量", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("hourUrineProteinQuantification", s);
                }
            } else if (s.contains("尿蛋白定量")) {
                s = s.replace("尿蛋白定量", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("urineProteinQuantification", s);
                }
            } else if (s.contains("&尿尿素氮")) {
                s = s.replace("&尿尿素氮", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("hourUreaNitrogen", s);
                }
            } else if (s.contains("&尿量")) {
                s = s.replace("&尿量", "");
                if (validateNumber(s)) {
                    voiceStringMap.put("hourUrineOutput", s);
                }
            }
        }
    }


    // 匹配属于数字形式的字符串
    private static boolean validateNumber(String content) {
        // Empty or null gives false. Otherwise the value must start with a digit after an optional
        // minus: 36.5 and 5. pass, while .5 and 120/80 fail.
        if (TextUtils.isEmpty(content)) return false;
        boolean isInt = Pattern.matches("-?[0-9]+\\.?[0-9]*", content);
        if (Pattern.matches("\\-?[1-9]\\d+(\\.\\d+)?", content)) {
            isInt = true;
        }
        return isInt;
    }
}
