/*
 * Sends the patient details held in shared preferences to the server's updatePatientInfo action,
 * then refreshes part of the local copy from the reply. Because every request field is read from
 * preferences, callers must save the edited values there before calling. The outcome is shown to
 * the user as a toast. On success, the returned fields are logged and six preference keys are
 * overwritten from the reply.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.entity.Patient;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class UpdatePatientUtil {
    /**
     * Used only as the tag for the Log.d calls in the success branch.
     */
    private static final String TAG = "ContentValues";

    public static void doUpdatePatientInfo(final Context context){
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String method = "module=STW&action=Patient&method=updatePatientInfo&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null));
        // The request sends sexCode, but the success branch stores sexName, so the stored sexCode
        // changes only when the caller writes it.
        param.put("sexCode", SharedPreferencesUtil.getInstance(context).getString("sexCode", null));
        param.put("name", SharedPreferencesUtil.getInstance(context).getString("name", null));
        param.put("cityCode", SharedPreferencesUtil.getInstance(context).getString("cityCode", null));
        // The birth date is taken from the basic_birthday key, the same key
        // UpdateLocationPatientUtil fills from getDateOfBirth.
        param.put("dateOfBirth", SharedPreferencesUtil.getInstance(context).getString("basic_birthday", null));
        param.put("certType", SharedPreferencesUtil.getInstance(context).getString("certType", null));

        ServiceServletProxy.getDefault().request(method, param, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient result) {
                if (result == null) {
                    // A null reply counts as failure, and the toast text is built from the message
                    // of SystemException code 1004.
                    String msg = new SystemException(1004).getMessage();
                    Toast.makeText(context, "修改信息失败!"+ msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "修改信息成功!", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onPostExecute: " +  result.getName());
                    Log.d(TAG, "onPostExecute: " +  result.getCityCode());
                    Log.d(TAG, "onPostExecute: " +  result.getCityName());
                    Log.d(TAG, "onPostExecute: " +  result.getDateOfBirth());
                    Log.d(TAG, "onPostExecute: " +  result.getPatientId());
                    Log.d(TAG, "onPostExecute: " +  result.getSexCode());
                    // Only name, sexName, certNumber, certType, provinceCode and cityCode are
                    // refreshed. Birth date and city name are logged but not stored.
                    SharedPreferencesUtil.getInstance(context).putString("name", result.getName()); // 姓名
                    SharedPreferencesUtil.getInstance(context).putString("sexName", result.getSexName()); // 性别名称
                    SharedPreferencesUtil.getInstance(context).putString("certNumber", result.getCertNumber()); // 证件号码
                    SharedPreferencesUtil.getInstance(context).putString("certType", result.getCertType()); // 证件类型
                    SharedPreferencesUtil.getInstance(context).putString("provinceCode", result.getProvinceCode()); // 省份code
                    SharedPreferencesUtil.getInstance(context).putString("cityCode", result.getCityCode()); // 城市code
                }
            }

            @Override
            public void error(SystemException ex) {
                // Transport errors are logged, and a failure toast is shown as in the null-result
                // case.
                com.evvinix.common.Log.error(this, ex);
                Toast.makeText(context, "修改信息失败!"+ ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
