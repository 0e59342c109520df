/*
 * Reports user actions to the server. Each static method reads identity values from
 * SharedPreferencesUtil, builds a JSON body and sends it through the shared ServiceServletProxy.
 * Each callback only logs the response or passes the error to Log.error. doforwardFriends,
 * recordBehaivor and recordLinkService send no secret key, and they still report when no token is
 * stored, just without the patient and user fields. scanQRCode needs a token, puts it in the query
 * string and passes the secret key.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**埋点工具类**/
public class BehavioralRecordUtil {

    /**
     * Reports a behaviour id to the forwardFriends method with appCode 1. Device id, client IP and
     * client type 1 are sent on every call.
     */
    public static void doforwardFriends(Context context, String behaviorId) {
        final String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        final String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String queryUrl;
        queryUrl = "module=STW&action=User&method=forwardFriends";
        JSONObject query = new JSONObject();
        // Patient and user ids are attached only when a token is stored, so without one the report
        // carries just the device id and IP. userId is also sent as patientUserId.
        if (!TextUtils.isEmpty(token)) {
            query.put("patientId", patientId);
            query.put("userId", userId);
            query.put("patientUserId", userId);
        }

        query.put("deviceId", Constants.getDeviceId());
        query.put("clientIp", Constants.getIp());
        query.put("clientType", "1");
        query.put("behaviorId", behaviorId);
        query.put("appCode", "1");
        // The secret-key argument is null here, unlike the token-bearing requests in AddPointUtil
        // and scanQRCode.
        ServiceServletProxy.getDefault().request(queryUrl, query, null, new ServiceServletProxy.Callback<JSONObject>() {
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

    /**
     * Builds the same request as doforwardFriends, but with appCode 4. When a token is stored it
     * adds a stwUserId field carrying the user id.
     */
    public static void recordBehaivor(Context context, String behaviorId) {
        final String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        final String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String queryUrl;
        queryUrl = "module=STW&action=User&method=forwardFriends";
        JSONObject query = new JSONObject();
        if (!TextUtils.isEmpty(token)) {
            query.put("patientId", patientId);
            query.put("stwUserId", userId);
            query.put("userId", userId);
            query.put("patientUserId", userId);
        }

        query.put("deviceId", Constants.getDeviceId());
        query.put("clientIp", Constants.getIp());
        query.put("clientType", "1");
        query.put("behaviorId", behaviorId);
        query.put("appCode", "4");
        ServiceServletProxy.getDefault().request(queryUrl, query, null, new ServiceServletProxy.Callback<JSONObject>() {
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

    /**
     * Reports an opened item by name and id to the recordLinkService method. The client IP goes
     * under ipAddr instead of clientIp.
     */
    public static void recordLinkService(Context context, String itemName, String itemId, String behaviorType) {
        final String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        final String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String queryUrl;
        queryUrl = "module=STW&action=ShoppingCenter&method=recordLinkService";
        JSONObject query = new JSONObject();
        if (!TextUtils.isEmpty(token)) {
            query.put("patientId", patientId);
            query.put("userId", userId);
            query.put("patientUserId", userId);
        }

        query.put("deviceId", Constants.getDeviceId());
        query.put("ipAddr", Constants.getIp());
        query.put("clientType", "1");
        query.put("itemName", itemName);
        query.put("itemId", itemId);
        // behaviorType is always sent as the literal linkService.
        query.put("behaviorType", "linkService");
        ServiceServletProxy.getDefault().request(queryUrl, query, null, new ServiceServletProxy.Callback<JSONObject>() {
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

    /**
     * Does nothing when no token is stored. Otherwise the token goes into the query string and the
     * request carries the secret key.
     */
    public static void scanQRCode(Context context, String patientUserIdOrPhone) {
        final String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        if (TextUtils.isEmpty(token)){
            return;
        }
        final String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        final String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String queryUrl;
        queryUrl = "module=STW&action=DoctorPatientApplication&method=scanQRCode&token=" + token;
        JSONObject query = new JSONObject();
        query.put("patientId", patientId);
        query.put("deviceId", Constants.getDeviceId());
        query.put("clientIp", Constants.getIp());
        query.put("clientType", "1");
        query.put("userId", userId);
        query.put("patientUserId", userId);
        // The scanned value is added only when non-empty. An empty scan still sends the caller's
        // own ids.
        if (!TextUtils.isEmpty(patientUserIdOrPhone)) {
            query.put("patientUserIdOrPhone", patientUserIdOrPhone);
        }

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
