/*
 * Sends a point-bonus request for the stored patient. The token, secret key, patient id and user
 * id are read from SharedPreferencesUtil. The token is appended to the query string, and the ids
 * go into a JSON body with the type and concat arguments. The request is sent through the shared
 * ServiceServletProxy with the secret key. The response is only logged, and errors go to
 * Log.error.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AddPointUtil {

    public static void addPointBonus(Context context, String customerid,String concat) {
        final String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        final String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String queryUrl ;
        // A token that isn't stored is concatenated as the text null.
        queryUrl ="module=STW&action=User&method=addPointBonus&token=" + token;
        JSONObject query = new JSONObject();
        query.put("id", patientId);
        query.put("userId", userId);
        query.put("type", customerid);
        query.put("concat", concat);
        ServiceServletProxy.getDefault().request(queryUrl, query, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);
                if (json == null) {
                    return;
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }
}
