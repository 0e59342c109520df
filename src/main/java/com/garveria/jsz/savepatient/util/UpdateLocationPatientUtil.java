/*
 * Fetches the current patient's record from the server and copies selected fields into local
 * shared preferences. It reads the token, secret key and patient id from preferences and builds a
 * getPatientInfo query with the token appended. It then sends the patient id and an empty
 * doctorUserId through ServiceServletProxy. The callback writes the returned fields back under
 * fixed keys. A null result or an error leaves every stored value as it was.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.entity.Patient;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 描述： 获取患者信息并更新本地保存的资料
 */
public class UpdateLocationPatientUtil {
    public static void updateLocationPatientInfo(final Context context){
        // A missing token is read as null, and string concatenation then puts the text "null" into
        // the query.
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        final String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String method = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("doctorUserId", "");
        ServiceServletProxy.getDefault().request(method, param, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient result) {
                // Returning here skips all the writes, so a null reply never blanks out fields
                // that were saved earlier.
                if (result==null) {
                    return;
                }
                SharedPreferencesUtil.getInstance(context).putString("name", result.getName()); // 姓名
                SharedPreferencesUtil.getInstance(context).putString("sexName", result.getSexName()); // 性别名称
                SharedPreferencesUtil.getInstance(context).putString("basic_birthday", result.getDateOfBirth()); // 出生日期
                SharedPreferencesUtil.getInstance(context).putString("cityName", result.getCityName()); // 市区
                SharedPreferencesUtil.getInstance(context).putString("portraitUri", result.getPortraitUri()); //头像
                // The portrait is saved twice: under the plain key, and under a key with the
                // stored mobile number appended. For example, a mobile of 13800000000 gives the
                // key portraitUri13800000000, which keeps a copy tied to that account.
                String mobile = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                SharedPreferencesUtil.getInstance(context).putString("portraitUri"+mobile, result.getPortraitUri()); //头像
                SharedPreferencesUtil.getInstance(context).putString("provinceCode", result.getProvinceCode());
                SharedPreferencesUtil.getInstance(context).putString("cityCode", result.getCityCode());
                SharedPreferencesUtil.getInstance(context).putString("certNumber", result.getCertNumber());
                SharedPreferencesUtil.getInstance(context).putString("certType", result.getCertType());
            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged, and the preferences keep their previous contents.
                Log.error(this, ex);
            }
        });
    }
}
