/*
 * Gets short-lived OSS credentials from the app's backend through a getOSSAccessToken request and
 * uses them to build an OSSClient for an upload. The returned AliyunOSSIdKey supplies the key id,
 * secret, security token, endpoint, bucket and uuid, and PutObjectSamples is built from them, from
 * mTakePhoneUtils and from the name uuid + ".jpg", then one of its put methods is called.
 * sendMultipart takes the token and user id from its caller, waits on a callback and does the put
 * on a new thread. The two getUcpassAccounts overloads read token, user id and secret key from
 * SharedPreferences and block for the response, then either return the uploader or run the put.
 * uploadId and getId use ObsClient against OBS directly and share no state with the OSS path.
 */
package com.garveria.jsz.savepatient.picasso;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.ObsObject;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.bean.AliyunOSSIdKey;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 异步下载图片上传工具类
 */
public class GetImageView {

    /**
     * state chooses which put method runs, and a non-empty patientId is both sent to the server
     * and passed to the asynchronous put.
     */
    public static void sendMultipart(Context context, String mTakePhoneUtils,  final String TokenId, final String UserId, final int state, final String patientId) {
        String   url = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("userId", UserId);
        params.put("fileType", 1);
        // patientId is added only when non-empty, so plain requests carry no patientId key at all.
        if (!TextUtils.isEmpty(patientId))
            params.put("patientId", patientId);
        // The secret key stored in SharedPreferences goes with the request; it is null if none has
        // been saved.
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<AliyunOSSIdKey>() {
            @Override
            public void success(final AliyunOSSIdKey mAliyunOSSIdKey) {
                // A null response ends the flow silently: no client is built and nothing is put.
                if (mAliyunOSSIdKey == null)
                    return;
                // The server returns a temporary key id, secret and security token, and
                // OSSStsTokenCredentialProvider wraps all three so the OSSClient signs its
                // requests with them.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAliyunOSSIdKey.getAccessKeyId(), mAliyunOSSIdKey.getAccessKeySecret(), mAliyunOSSIdKey.getSecurityToken());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
                conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
                OSSLog.enableLog();
                // The client is bound to the endpoint in the response, so the target endpoint is
                // chosen by the server and not by the app.
                final OSS oss = new OSSClient(context, mAliyunOSSIdKey.getEndpoint(), credentialProvider);
                // state 1 takes the asynchronous put path and any other value runs
                // putObjectFromLocalFile; both run on a fresh thread so the callback does not wait
                // for the put.
                if (state == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(patientId)) {
                                // The object name is the server-issued uuid plus ".jpg", e.g. uuid
                                // abc123 becomes abc123.jpg in the returned bucket.
                                PutObjectSamples mPutObjectSamples = new PutObjectSamples(context, oss, mAliyunOSSIdKey.getOssBucket(), mAliyunOSSIdKey.getUuid() + ".jpg",
                                        mTakePhoneUtils, state);
                                mPutObjectSamples.newasyncPutObjectFromLocalFile(patientId);
                            } else {
                                PutObjectSamples mPutObjectSamples = new PutObjectSamples(context, oss, mAliyunOSSIdKey.getOssBucket(), mAliyunOSSIdKey.getUuid() + ".jpg",
                                        mTakePhoneUtils, state);
                                mPutObjectSamples.asyncPutObjectFromLocalFile();
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PutObjectSamples mPutObjectSamples = new PutObjectSamples(context, oss, mAliyunOSSIdKey.getOssBucket(), mAliyunOSSIdKey.getUuid() + ".jpg",
                                    mTakePhoneUtils, state);
                            mPutObjectSamples.putObjectFromLocalFile();
                        }
                    }).start();
                }
            }

            // Network failures are only logged, and the caller gets no signal that nothing was
            // put.
            @Override
            public void error(SystemException systemException) {
                /**
                 * 网络异常
                 */
                Log.error(this, systemException);
            }
        });

    }

    /**
     * 一个对象对应一个账号
     */
    public static PutObjectSamples getUcpassAccounts(Context context, String mTakePhoneUtils, String bjname) {
        // Blocking variant: it waits for the credential response and returns a PutObjectSamples
        // without starting any put, so the caller must call a put method on it.
        String TokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String UserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("userId", UserId);
        // Here fileType is the caller's bjname string, not the fixed 1 used by sendMultipart.
        params.put("fileType", bjname);
        try {
            // This request overload returns the parsed AliyunOSSIdKey directly, so the calling
            // thread waits for the whole round trip.
            AliyunOSSIdKey mAliyunOSSIdKey = ServiceServletProxy.getDefault().request(url, params,
                    AliyunOSSIdKey.class, SecretKey);
            // A null response makes toString throw NullPointerException, which the catch below
            // turns into a null return.
            android.util.Log.e("UcpassAccounts", mAliyunOSSIdKey.toString());
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAliyunOSSIdKey.getAccessKeyId(), mAliyunOSSIdKey.getAccessKeySecret(), mAliyunOSSIdKey.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
            OSSLog.enableLog();
            OSSClient oss = new OSSClient(context, mAliyunOSSIdKey.getEndpoint(), credentialProvider);
            // state is fixed at 1 for the returned object.
            PutObjectSamples mPutObjectSamples = new PutObjectSamples(context, oss, mAliyunOSSIdKey.getOssBucket(), mAliyunOSSIdKey.getUuid() + ".jpg",
                    mTakePhoneUtils, 1);
            return mPutObjectSamples;
        } catch (Exception e) {
            // Any exception from the request or the client setup is printed, and the method
            // returns null, so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same credential flow as the overload above, but it also runs putObjectFromLocalFile and
     * returns its string; key appears only in the log line.
     */
    public static String getUcpassAccounts(Context context, String mTakePhoneUtils, String bjname, int key) {
        String TokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String UserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=AliyunOSS&method=getOSSAccessToken&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("userId", UserId);
        params.put("fileType", bjname);
        try {
            AliyunOSSIdKey mAliyunOSSIdKey = ServiceServletProxy.getDefault().request(url, params, AliyunOSSIdKey.class, SecretKey);
            android.util.Log.e("UcpassAccounts", mAliyunOSSIdKey.toString());
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAliyunOSSIdKey.getAccessKeyId(), mAliyunOSSIdKey.getAccessKeySecret(), mAliyunOSSIdKey.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
            OSSLog.enableLog();
            OSSClient oss = new OSSClient(context, mAliyunOSSIdKey.getEndpoint(), credentialProvider);
            PutObjectSamples mPutObjectSamples = new PutObjectSamples(context, oss, mAliyunOSSIdKey.getOssBucket(), mAliyunOSSIdKey.getUuid() + ".jpg",
                    mTakePhoneUtils, 1);
            // Runs on the calling thread and returns only when putObjectFromLocalFile does.
            String result = mPutObjectSamples.putObjectFromLocalFile();
            android.util.Log.e("OSSCredentialProvider", key + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts one file into the stw-obs-demo bucket under stw_app/wxxcx/images/ plus the file's own
     * name, e.g. /sdcard/DCIM/a.jpg is stored as stw_app/wxxcx/images/a.jpg.
     */
    public static void uploadId(String path1) {
        ObsClient obsClient = null;
        try {
            // 创建ObsClient实例
            obsClient = new ObsClient("*** Provide your Access Key ***",
                    "*** Provide your Secret Key ***", "obs.cn-north-1.myhuaweicloud.com");
           File path=new File(path1);
            // putObject is given the File itself, and its response is logged, not returned.
            android.util.Log.i("PutObject", obsClient.putObject("stw-obs-demo", "stw_app/wxxcx/images/" + path.getName(), path).toString());

        } catch (ObsException e) {
            // 访问obs发生异常时打印日志
            android.util.Log.e("PutObject", "Response Code: " + e.getResponseCode());
            android.util.Log.e("PutObject", "Error Message: " + e.getErrorMessage());
            android.util.Log.e("PutObject", "Error Code:       " + e.getErrorCode());
            android.util.Log.e("PutObject", "Request ID:      " + e.getErrorRequestId());
            android.util.Log.e("PutObject", "Host ID:           " + e.getErrorHostId());
        } finally {
            // Only ObsException is caught, so other runtime errors propagate once this finally has
            // closed the client; an IOException while closing is ignored.
            if (obsClient != null) {
                try {
                    /* Close obs client */
                    obsClient.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads one object's full content into a ByteArrayOutputStream with a new ObsClient, then
     * closes both the stream and the client.
     */
    public void getId() {
        // 创建ObsClient实例
        ObsClient obsClient = new ObsClient("*** Provide your Access Key ***", "*** Provide your Secret Key ***", "cn-east-3");
        ObsObject obsObject = obsClient.getObject("bucketname", "objectname");
        android.util.Log.i("GetObject", "Object content:");
        InputStream input = obsObject.getObjectContent();
        byte[] b = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        try {
            // read returns -1 at end of stream, and only len bytes are written because a chunk can
            // be short, e.g. a 2500-byte object arrives as 1024, 1024 and 452.
            while ((len = input.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            bos.close();
        } catch (IOException e) {
            // 读取失败时关闭输入流和ObsClient
        } finally {
            // The input stream and the client are closed in separate try blocks, so a failure
            // closing one still lets the other close.
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                obsClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
