/*
 * Uploads a local image file to Aliyun OSS. Each entry point first asks the app server for
 * temporary OSS keys with a getOSSAccessToken request signed with the SecretKey preference. It
 * then builds a client from the returned endpoint and keys, and passes the file to
 * PutObjectSamples under the name uuid + ".jpg". sendMultipart works through a callback and a
 * background thread. Both getUcpassAccounts overloads call the request synchronously and return a
 * result directly.
 */
package com.netease.nim.uikit.appclass;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.b.a.a.a_2;
import com.alibaba.b.a.a.b.a.g;
import com.alibaba.b.a.a.b.c;
import com.alibaba.b.a.a.c_2;
import com.alibaba.b.a.a.d_2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class GetImageView {

    public static void sendMultipart(final Context context, final String path, String token, String userId, final int state, final String patientId) {
        // The method name and the token go in the query string; the JSON body holds userId,
        // fileType fixed to 1, and patientId when given.
        String mToken = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + token;
        JSONObject param = new JSONObject();
        //上传类型
        //参数名:fileType
        param.put("userId", userId);
        param.put("fileType", Integer.valueOf(1));
        // A null or empty patientId leaves the key out, and later also selects the upload path
        // that takes no patient id.
        if (!TextUtils.isEmpty(patientId)) {
            param.put("patientId", patientId);
        }
        // If the SecretKey preference is missing, this is null, and it is passed to the request
        // unchanged.
        final String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        ServiceServletProxy.getDefault().request(mToken, param, secretKey, new ServiceServletProxy.Callback<AliyunOSSIdKey>() {
            @Override
            public void success(final AliyunOSSIdKey ossIdKeyBean) {
                // A null result ends the callback without an upload or any log entry.
                if (ossIdKeyBean != null) {
                    g credentialProvider = new g(ossIdKeyBean.getAccessKeyId(), ossIdKeyBean.getAccessKeySecret(),
                            ossIdKeyBean.getSecurityToken());
                    a_2 conf = new a_2();
                    conf.c(15 * 1000);
                    conf.b(15 * 1000);
                    conf.a(5);
                    conf.d(2);
                    c.a();
                    final c_2 oss = new d_2(context, ossIdKeyBean.getEndpoint(), credentialProvider);
                    final String uuid = ossIdKeyBean.getUuid();
                    // State 1 picks asyncPutObjectFromLocalFile, or newasyncPutObjectFromLocalFile
                    // when a patient id is present. Any other state uses putObjectFromLocalFile.
                    // The same state is also passed into PutObjectSamples.
                    if (state == 1) {
                        // Each branch starts a new thread, so the upload runs outside the
                        // callback; nothing here waits for it or reports its result.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(patientId)) {
                                    new PutObjectSamples(context, oss, ossIdKeyBean.getOssBucket(), uuid + ".jpg", path, state).newasyncPutObjectFromLocalFile(patientId);
                                } else {
                                    new PutObjectSamples(context, oss, ossIdKeyBean.getOssBucket(), uuid + ".jpg", path, state).asyncPutObjectFromLocalFile();
                                }
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new PutObjectSamples(context, oss, ossIdKeyBean.getOssBucket(), uuid + ".jpg", path, state).putObjectFromLocalFile();
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed credential request is only logged; the caller is not told, and no
                // upload starts.
                Log.error(this, e);
            }
        });
    }

    /**
     * Reads token, userId and secretKey from shared preferences, gets the keys synchronously, and
     * returns a PutObjectSamples set up for path with state 1, but does not start the upload. Any
     * exception during the request or setup returns null.
     */
    public static PutObjectSamples getUcpassAccounts(Context context, String path, String action) {
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String mToken = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + token;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        // Unlike sendMultipart, fileType here is the caller's action string rather than the
        // integer 1, and patientId is never sent.
        param.put("fileType", action);
        try {
            AliyunOSSIdKey ossIdKeyBean = ServiceServletProxy.getDefault().request(mToken, param,
                    AliyunOSSIdKey.class, secretKey);
            android.util.Log.e("UcpassAccounts", ossIdKeyBean.toString());
            g credentialProvider = new g(ossIdKeyBean.getAccessKeyId(), ossIdKeyBean.getAccessKeySecret(),
                    ossIdKeyBean.getSecurityToken());
            a_2 conf = new a_2();
            conf.c(15 * 1000);
            conf.b(15 * 1000);
            conf.a(5);
            conf.d(2);
            c.a();
            d_2 oss = new d_2(context, ossIdKeyBean.getEndpoint(), credentialProvider);
            // The object name is always the server's uuid plus ".jpg", whatever kind of file path
            // points to.
            PutObjectSamples putObjectSamples = new PutObjectSamples(context, oss, ossIdKeyBean.getOssBucket(), ossIdKeyBean.getUuid() + ".jpg", path, 1);
            return putObjectSamples;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * This overload differs from the one above only by the int parameter. It runs the upload
     * itself through putObjectFromLocalFile and returns that result, or null if any step throws.
     */
    public static String getUcpassAccounts(Context context, String path, String action,int i) {
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String mToken = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + token;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("fileType", action);
        try {
            AliyunOSSIdKey ossIdKeyBean = ServiceServletProxy.getDefault().request(mToken, param,
                    AliyunOSSIdKey.class, secretKey);
            android.util.Log.e("UcpassAccounts", ossIdKeyBean.toString());
            g credentialProvider = new g(ossIdKeyBean.getAccessKeyId(), ossIdKeyBean.getAccessKeySecret(),
                    ossIdKeyBean.getSecurityToken());
            a_2 conf = new a_2();
            conf.c(15 * 1000);
            conf.b(15 * 1000);
            conf.a(5);
            conf.d(2);
            c.a();
            d_2 oss = new d_2(context, ossIdKeyBean.getEndpoint(), credentialProvider);
            PutObjectSamples putObjectSamples = new PutObjectSamples(context, oss, ossIdKeyBean.getOssBucket(), ossIdKeyBean.getUuid() + ".jpg", path, 1);
            // upload once and reuse the result for logging and returning
            String result = putObjectSamples.putObjectFromLocalFile();
            // The int is used only as a log prefix: with i = 3 and result "ok", the logged text is
            // "3ok".
            android.util.Log.e("OSSCredentialProvider", i+result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



}
