/*
 * JavaScript bridge for a health assessment form in a WebView. It lets the page go back and submit
 * answers to a remote service. saveHealth forwards to submitHealth only while canSubmit is true.
 * submitHealth clears the flag, reads the patient, user, secret key and token from shared
 * preferences, chooses the token or no-token endpoint, and sends the fields through
 * ServiceServletProxy. A successful reply opens HealthSuccessActivity with the server's conclusion
 * and scores plus every submitted field. The flag is set back to true after an error, a null reply
 * or a handled reply, so calls made while a request is pending are dropped.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.activity.HealthSuccessActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class HealthFormBridge {
    /**
     * Starts true; false while a submission is waiting for its callback.
     */
    private boolean canSubmit = true;
    private WebView webView;
    private final String url;
    private Activity activity;

    public HealthFormBridge(WebView webView, Activity activity,String url) {
        this.webView = webView;
        this.activity=activity;
        this.url=url;
    }

    /**
     * WebView and Activity calls are posted to the main looper because script calls arrive on
     * another thread. The page steps back through its history first, and the activity closes only
     * when no history is left.
     */
    @JavascriptInterface
    public void javaFunction() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }
    /**
     * When a request is pending, the call is ignored and the page gets no signal back.
     */
    @JavascriptInterface
    public void saveHealth(String formId, String content, String recDetail, String title, String name, String type, String questionType, String scoreFormula, String optionId) {
        if (canSubmit) {
            submitHealth(
                    formId,
                    content,
                    recDetail,
                    title,
                    name,
                    type,
                    questionType,
                    scoreFormula,
                    optionId
            );
        }
    }

    public void submitHealth(
            final String formId,
            final String content,
            final String recDetail,
            final String title,
            final String name,
            final String type,
            final String questionType,
            final String scoreFormula,
            final String optionId
    ) {
        // Cleared before any lookup or network work, so repeat taps during this request are
        // dropped.
        canSubmit = false;

        // Null is the default passed for each absent key, and those values go into the request as
        // they are.
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);

        String serviceLine;
        // An empty or missing token selects the no-token method and forces the secret key to null.
        // Otherwise the token is appended to the service line as a "token" parameter.
        if (TextUtils.isEmpty(tokenId)) {
            //未登录时使用无token接口，并且secretKey置空
            serviceLine = "module=STW&action=HealthAssessmentRec&method=addPatientHealthNoToken" ;
            secretKey=null;
        } else {
            serviceLine = "module=STW&action=HealthAssessmentRec&method=addPatientHealth" + "&token=" + tokenId;

        }
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        JSONObject paramsMap = new JSONObject();
        paramsMap.put("formId", formId);
        paramsMap.put("content", content);
        paramsMap.put("recDetail", recDetail);
        paramsMap.put("title", title);
        paramsMap.put("name", name);
        paramsMap.put("type", type);
        paramsMap.put("questionType", questionType);
        paramsMap.put("scoreFormula", scoreFormula);
        paramsMap.put("optionId", optionId);
        paramsMap.put("patientId", patientId);
        paramsMap.put("creatorUserId", userId);
        proxy.request(serviceLine, paramsMap, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleResult((JSONObject) object);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

                // Re-enabled so the user can submit again after a failed request.
                canSubmit = true;
            }

            // A null reply only re-enables submission. Otherwise the points message is toasted,
            // then the conclusion and scores are read and the result screen is opened. An
            // exception anywhere in that sequence is logged, and the flag is still reset
            // afterwards.
            public void handleResult(JSONObject objects) {
                //提交成功执行这里。
                if (objects == null) {
                    canSubmit = true;
                    return;
                }

                try {
                    String point = objects.getString("Point");
                    // The toast needs both the global integral switch and a non-empty "Point"
                    // value. With the switch off, a reply carrying "+5" shows nothing.
                    if (com.evvinix.common.Constants.myIntegral && !TextUtils.isEmpty(point)) {
                        Toast.makeText(activity, point, Toast.LENGTH_SHORT).show();
                    }
                    String conclusionContent = objects.getString("conclusionContent");
                    String score = objects.getString("score");
                    String fullScore = objects.getString("fullScore");

                    // The result screen gets the three server values alongside all nine form
                    // fields exactly as the page sent them.
                    Intent intent = new Intent(activity, HealthSuccessActivity.class);
                    intent.putExtra("conclusionContent", conclusionContent);
                    intent.putExtra("score",score);
                    intent.putExtra("fullScore",fullScore);
                    intent.putExtra("formId", formId);
                    intent.putExtra("content",content);
                    intent.putExtra("recDetail",recDetail);
                    intent.putExtra("title",title);
                    intent.putExtra("name",name);
                    intent.putExtra("type",type);
                    intent.putExtra("questionType",questionType);
                    intent.putExtra("scoreFormula",scoreFormula);
                    intent.putExtra("optionId",optionId);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("1111",e.toString());
                }

                // Reached both after the activity starts and after a caught exception, because it
                // sits outside the try block.
                canSubmit = true;
            }
        });
    }

}
