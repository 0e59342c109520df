/*
 * Uploads the image whose local path arrives in the "path" extra, then asks the server to run OCR
 * on it and opens the next screen based on the reply. The upload runs in a background task through
 * PutObjectSamples, and its UUID listener calls requestOcr. A null reply, a reply whose JSON text
 * contains "image error", or a request error reopens BloodTestActivity with an error flag. Any
 * other reply goes to BloodIdentifyResultActivity as JSON text together with the image UUID. The
 * categoryCode field is set only in getTitleText, and the OCR callback forwards it in every intent
 * it builds.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class BloodIdentifyActivity extends BaseActivity {
    /**
     * Set in initView and used as the Intent source when the OCR reply opens the result screen.
     */
    private Context context3;
    private String categoryCode;
    private CountDownTimer countDownTimer;

    @Override
    protected void initData() {
        // Local file to upload; the background task captures it.
        String path = getIntent().getStringExtra("path");
        AsyncTaskUtil.doAsync(new AsyncCallBack() {
            @Override
            public Object doInBackground(Void... params) {
                // Runs off the main thread. If the upload fails, no OCR request is made and this
                // screen closes with a word.
                PutObjectSamples p = GetImageView.getUcpassAccounts(BloodIdentifyActivity.this, path, "1");
                // With no uploader nothing is uploaded, and returning false, which is not null,
                // makes onPostExecute treat the run as a failure.
                if (p == null) {
                    return false;
                }
                if (p != null) {
                    // The listener is registered before the upload starts so that the UUID it
                    // reports goes straight to requestOcr; OCR starts from this callback, not from
                    // onPostExecute.
                    p.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                        @Override
                        public void sendOssGetImageUuid(String imageUuid) {
                            requestOcr(imageUuid);
                        }
                    });
                    // A null return from the upload counts as a failure, like a missing uploader.
                    if (p.putObjectFromLocalFile() == null) {
                        return false;
                    }
                }
                // Null marks success, so onPostExecute does nothing and the screen waits for the
                // OCR callback to move on.
                return null;
            }

            @Override
            public void onProgressUpdate(Integer... progress) {

            }

            @Override
            public void onPostExecute(Object result) {
                // Only the false values returned above are non-null, so this branch runs on upload
                // failure alone.
                if (result != null) {
                    // 图片上传失败，不识别
                    Toast.makeText(BloodIdentifyActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    @Override
    public String getTitleText() {
        // Each known code selects its own title and any other code, null included, gets the
        // generic title; as a side effect the field is stored here for the OCR callback.
        categoryCode = getIntent().getStringExtra("categoryCode");
        if ("xyjc".equals(categoryCode)) {
            return "血液检验自动识别";
        } else if ("nyjc".equals(categoryCode)) {
            return "尿液检验自动识别";
        } else if ("fttcy".equals(categoryCode)) {
            return "腹透透出液自动识别";
        } else {
            return "检验自动识别";
        }
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public void initView(View view2) {
        context3 = this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_identify;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer may never have been created, hence the null check before cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }



    /**
     * ocr
     *
     * @param uri
     */
    private void requestOcr(String uri) {
        // The secret key is passed to the proxy on its own, while the token is appended to the
        // query: a stored token "abc" gives "module=STW&action=Patient&method=OCR&token=abc".
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=Patient&method=OCR";
        String sessionToken = "token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String path = action + "&" + sessionToken;
        JSONObject param = new JSONObject();
        param.put("uri", uri);
        ServiceServletProxy.getDefault().request(path, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The error path calls this with null, so the null branch below also handles
                // failed requests.
                JSONArray jsonPrecheck = (JSONArray) result;
                Logger.d((Object) ("OCR返回值" + JSON.toJSONString(jsonPrecheck)));
                // Any open result screen is closed first, so only the one started below stays on
                // the stack.
                MyApplication.finishActivity("BloodIdentifyResultActivity");
                if (jsonPrecheck == null) {
                    // The old BloodTestActivity is closed before a fresh one is started with the
                    // error flag, which leaves a single instance.
                    MyApplication.finishActivity("BloodTestActivity");
                    Intent intent = new Intent(BloodIdentifyActivity.this, BloodTestActivity.class);
                    intent.putExtra("error", "error");
                    intent.putExtra("categoryCode", categoryCode);
                    startActivity(intent);
                    finish();
                } else {
                    // The check searches the serialized reply, so the phrase anywhere in any
                    // element sends the user back with the error flag.
                    if (JSON.toJSONString(jsonPrecheck).contains("image error")) {
                        MyApplication.finishActivity("BloodTestActivity");
                        Intent intent = new Intent(BloodIdentifyActivity.this, BloodTestActivity.class);
                        intent.putExtra("error", "error");
                        intent.putExtra("categoryCode", categoryCode);
                        startActivity(intent);
                        finish();
                    } else {
                        // The result screen gets the recognised rows as JSON text and the uploaded
                        // image's UUID as "uri".
                        Intent intent = new Intent(context3, BloodIdentifyResultActivity.class);
                        intent.putExtra("imageData", JSON.toJSONString(jsonPrecheck));
                        intent.putExtra("uri", uri);
                        intent.putExtra("categoryCode", categoryCode);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // Errors are logged and handled like a null reply: BloodTestActivity is reopened
                // with error="error" and the same categoryCode.
                Log.error(this, ex);
                success(null);
            }
        });

    }
}
