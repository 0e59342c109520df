/*
 * Exposes methods that JavaScript in a WebView can call, so a page can close the hosting Activity
 * or open native screens and server-backed web pages. startSelectActivity reads the session values
 * (secret key, patient id, token, user id, health type) from shared preferences and picks one
 * target by comparing the type string. It builds query-string URLs and hands them to web-view
 * activities through the "url" extra. Two targets ask the server first: checkFuTouNews and
 * checkDrugDelivery send a ServiceServletProxy request, and their callbacks decide whether to open
 * a screen, show a toast or show a dialog. Dialogs live in fields so a request made while one is
 * showing is ignored.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.activity.AddNewMedicalHistoryActivity;
import com.garveria.jsz.savepatient.activity.BloodTestActivity;
import com.garveria.jsz.savepatient.activity.CommonProblemActivity;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.FoodEvaluateActivity;
import com.garveria.jsz.savepatient.activity.NavigationActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.activity.ZBarActivity;
import com.garveria.jsz.savepatient.mywebView.DrugDeliveryActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.ShopActivity;
import com.garveria.jsz.savepatient.mywebView.kidneyAssessmentActivity;
import com.garveria.jsz.savepatient.util.LaunchMiniProgram;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.WarnningNewDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class WebJsBridge {

    private WebView webView;
    private Activity activity;
    /**
     * Kept as a field so showWarningDialog can see whether the previous warning is still on screen
     * and skip building a second one.
     */
    private WarnningNewDialog warnDialog;
    /**
     * Shared by showQiutDialogWithActions and showMiniProgramDialog, so while either dialog is
     * visible, calls to both methods return without showing anything.
     */
    private QiutSelfNewDialog qiutDialog;

    /**
     * The activity is the context for every Intent, Toast, preference read and dialog here. The
     * camera branch casts it to NavigationActivity, so that branch throws ClassCastException if
     * the bridge is attached to any other Activity.
     */
    public WebJsBridge(WebView handler, Activity activity) {
        this.webView = handler;
        this.activity = activity;
    }

    /**
     * 供JS调用，关闭当前页
     */
    @JavascriptInterface
    public void finish() {
        // Ends the whole hosting Activity, not only the current web page.
        activity.finish();
    }


    /**
     * 供JS调用，按功能名称打开对应页面
     */
    @JavascriptInterface
    public void startSelectActivity(String type) {
        // Each value falls back to null when the key is absent. Java string concatenation then
        // writes the text "null" into the URL, for example "patientId=null".
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String healthType = SharedPreferencesUtil.getInstance(activity).getString(Constants.healthType, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        // Only one branch runs per call, the first one whose literal equals type. A type that
        // matches no literal does nothing.
        if ("".equals(type)) {
            // The score page also receives the current coordinates as LocationUtils returns them,
            // appended after the session parameters.
            String reminder = "https://app.kidneycare.example/stw-web/mobile/stw_new_patient/score/scoreIndex.html" +
                    "?patientId=" + patientId + "" +
                    "&secretKey=" + secretKey + "" +
                    "&tokenId=" + tokenId + "" +
                    "&userId=" + userId + "" +
                    "&latitude=" + LocationUtils.getLatitude() + "" +
                    "&longitude=" + LocationUtils.getLongitude();
            // The target activity reads the page address from the "url" extra, which the other web
            // branches also use.
            Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
            intent.putExtra("url", reminder);
            activity.startActivity(intent);
        } else if ("".equals(type)) {
            // Health types "1" and "3" only get a toast. Any other value, including null when
            // nothing is stored, goes on to the asynchronous server check.
            if ("1".equals(healthType) || "3".equals(healthType)) {
                Toast.makeText(activity, "您好，此功能主要是为腹透治疗或加入腹透团队的患者提供的腹透日志记录", Toast.LENGTH_SHORT).show();
            } else {
                checkFuTouNews();
            }
        } else if ("".equals(type)) {
            Intent intent14 = new Intent(activity, CustomScheduleActivity.class);
            activity.startActivity(intent14);
        } else if ("".equals(type)) {
            Intent intent = new Intent(activity, HealthManagerWebActivity.class);
            // The fixed "type=1" parameter is sent together with the session values. The
            // food-record URL below omits userId.
            String url = "https://app.kidneycare.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?" +
                    "tokenId=" + tokenId + "" +
                    "&secretKey=" + secretKey + "" +
                    "&patientId=" + patientId + "" +
                    "&userId=" + userId + "" +
                    "&type=1";
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else if ("".equals(type)) {
            Intent intentFood = new Intent(activity, HealthManagerWebActivity.class);
            String url = "https://app.kidneycare.example/stw-web/mobile/foodrecord/foodrecord.html?" +
                    "tokenId=" + tokenId + "" +
                    "&secretKey=" + secretKey + "" +
                    "&patientId=" + patientId ;

            intentFood.putExtra("url",url );
            activity.startActivity(intentFood);
        } else if ("".equals(type)) {
            Intent intent12 = new Intent(activity, BloodTestActivity.class);
            // The "Add" extra set to "add", with an empty categoryCode, is what this call passes
            // to BloodTestActivity.
            intent12.putExtra("Add", "add");
            intent12.putExtra("categoryCode", "");
            activity.startActivity(intent12);
        } else if ("".equals(type)) {
            Intent intent13 = new Intent(activity, HealthManagerWebActivity.class);
            String url = "https://app.kidneycare.example/stw-web/mobile/health_management/healthInfo/healthInfo.html?" +
                    "tokenId=" + tokenId + "" +
                    "&secretKey=" + secretKey + "" +
                    "&patientId=" + patientId + "" +
                    "&userId=" + userId;
            intent13.putExtra("url", url);
            activity.startActivity(intent13);
        } else if ("".equals(type)) {
            Intent intent15 = new Intent(activity, AddNewMedicalHistoryActivity.class);
            intent15.putExtra("Add", "add");
            // Both AddNewMedicalHistoryActivity branches send "Add" = "add". They differ only in
            // the "type" extra: "2" here and "1" in the next branch.
            intent15.putExtra("type", "2");
            activity.startActivity(intent15);
        } else if ("".equals(type)) {
            Intent intent = new Intent(activity, AddNewMedicalHistoryActivity.class);
            intent.putExtra("Add", "add");
            intent.putExtra("type", "1");
            activity.startActivity(intent);
        } else if ("".equals(type)) {
            // Concatenating the boolean false yields the text "false". The hospital, region and
            // area parameters are sent with empty values.
            String url = "https://app.kidneycare.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html" +
                    "?patientId=" + patientId + "" +
                    "&patientUserId=" + userId + "" +
                    "&masterswitcFlag=" + false + "" +
                    "&hospitalCode=" + "" + "" +
                    "&hospitalText=" + "" + "" +
                    "&regionCode=" + "" + "" +
                    "&areaText=" + "" + "" +
                    "&secretKey=" + secretKey + "" +
                    "&tokenId=" + tokenId + "";
            Intent intent1 = new Intent(activity, MyOrderPayWebActivity.class);
            intent1.putExtra("url", url);
            activity.startActivity(intent1);
        } else if ("".equals(type)) {
            // SDK_INT > 22 means API 23 or later, where camera permission is granted at run time.
            // Older versions grant it at install, so ZBarActivity opens directly.
            if (Build.VERSION.SDK_INT > 22) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request uses code 100, and its result is delivered to the activity's
                    // onRequestPermissionsResult. When permission is missing, this call opens
                    // nothing and the user must trigger the action again or the activity must
                    // handle the result.
                    ActivityCompat.requestPermissions((NavigationActivity) activity, new String[]{Manifest.permission.CAMERA}, 100);

                } else {
                    Intent intent2 = new Intent(activity, ZBarActivity.class);
                    activity.startActivity(intent2);
                }
            } else {
                Intent intent2 = new Intent(activity, ZBarActivity.class);
                activity.startActivity(intent2);
            }
        } else if ("".equals(type)) {
            // Health type "1" is blocked with a toast. Every other value, null included, opens the
            // doctor page.
            if ("1".equals(healthType)) {
                Toast.makeText(activity, "您好，您当前是健康人群，没有关联医生", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent3 = new Intent(activity, MyOrderPayWebActivity.class);
                String url = "https://app.kidneycare.example/stw-web/mobile/stw_new_patient/myDoctorNew/myDoctorNew.html?" +
                        "patientUserId=" + userId + "" +
                        "&patientId=" + patientId + "" +
                        "&tokenId=" + tokenId + "" +
                        "&secretKey=" + secretKey;

                intent3.putExtra("url", url);
                activity.startActivity(intent3);
            }
        } else if ("".equals(type)) {
            if ("1".equals(healthType)) {
                Toast.makeText(activity, "您好，您当前是健康人群，不能进行肾脏病评估", Toast.LENGTH_SHORT).show();
            } else {
                // The "type", "startmain" and "nohis" extras are fixed strings passed to
                // kidneyAssessmentActivity.
                Intent intent4 = new Intent(activity, kidneyAssessmentActivity.class);
                intent4.putExtra("type", "out");
                intent4.putExtra("startmain", "startmain");
                intent4.putExtra("nohis", "nohis");
                activity.startActivity(intent4);
            }
        } else if ("生活质量评估".equals(type)) {
            if ("1".equals(healthType)) {
                Toast.makeText(activity, "您好，您当前是健康人群，不能进行肾病及生活质量评估", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent9 = new Intent(activity, HealthManagerWebActivity.class);
                String url = "https://app.kidneycare.example/stw-web/mobile/health_management/healthState/healthStateDetail.html?" +
                        "tokenId=" + tokenId + "" +
                        "&secretKey=" + secretKey + "" +
                        "&patientId=" + patientId + "" +
                        "&userId=" + userId;
                intent9.putExtra("url", url + "&pageTitle=生活质量评估");
                activity.startActivity(intent9);
            }
        } else if ("".equals(type)) {
            Intent intent5 = new Intent(activity, FoodEvaluateActivity.class);
            activity.startActivity(intent5);
        } else if ("".equals(type)) {

            // The result arrives asynchronously, and checkDrugDelivery decides what opens, if
            // anything.
            checkDrugDelivery();

        } else if ("".equals(type)) {
            Intent intent7 = new Intent(activity, ShopActivity.class);
            activity.startActivity(intent7);
        } else if ("".equals(type)) {
            // Empty title and cancel strings are passed through as the dialog's button labels.
            showMiniProgramDialog("即将打开肾友社区小程序", "", "");
        } else if ("".equals(type)) {
            Intent intent6 = new Intent(activity, CommonProblemActivity.class);
            activity.startActivity(intent6);
        } else if ("".equals(type)) {
            Intent intent8 = new Intent(activity, WebViewWatchActivity.class);
            // The customer-service page gets the user id under the parameter name patientUserId,
            // as the doctor pages do.
            intent8.putExtra("url", "https://app.kidneycare.example/stw-web/mobile/helpAndFeedback/customerService/customerServiceIndex.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId);
            intent8.putExtra("titleName", "");
            activity.startActivity(intent8);
        }
    }

    /**
     * Sends the patient id in the JSON body and the token inside the action string, with the
     * secret key passed separately to the proxy. The callback then opens PDlogScheduleActivity or
     * reports the server's message.
     */
    public void checkFuTouNews() {
        String patientId = SharedPreferencesUtil.getInstance(activity)
                .getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity)
                .getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(activity)
                .getString(Constants.TokenId, null);

        final String action = "module=STW&action=HealthRecord&method" +
                "=showFuTouNews&token=" + token;

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(action, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object t) {
                // The cast assumes the proxy delivers a JSONObject. Any other type throws
                // ClassCastException here.
                handleFuTouResponse((JSONObject) t);
            }

            void handleFuTouResponse(JSONObject nameValue) {
                // The response is serialized only so it can be logged.
                String jsonString = JSON.toJSONString(nameValue);
                com.orhanobut.logger.f.e(jsonString);
                String yes = nameValue.getString("");
                // The log page opens only when the field equals "yes". Otherwise a non-empty
                // errorMessage is shown as a toast, and a missing or empty message leaves the
                // screen unchanged.
                if ("yes".equals(yes)) {
                    Intent intent = new Intent(activity, PDlogScheduleActivity.class);
                    activity.startActivity(intent);
                } else {
                    String errorMessage = nameValue.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException t) {
                com.orhanobut.logger.f.e(t.toString());
                // A failed request still opens the log page, so a network or server error does not
                // block access.
                Intent intent = new Intent(activity, PDlogScheduleActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * The values are final because the anonymous callback reads them after this method has
     * returned, when building the delivery URL.
     */
    public void checkDrugDelivery() {
        final String secret = SharedPreferencesUtil.getInstance(activity)
                .getString(Constants.SecretKey, null);
        final String token = SharedPreferencesUtil.getInstance(activity)
                .getString(Constants.TokenId, null);
        final String patientId = SharedPreferencesUtil.getInstance(activity)
                .getString(Constants.PatientId, null);
        final String userId =
                SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);

        String action = "module=STW&action=DrugDelivery&method" +
                "=checkHealth&token=" + token;

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(action, param, secret,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object t) {
                        handleCheckHealthResponse((JSONObject) t);
                    }

                    void handleCheckHealthResponse(JSONObject nameValue) {

                        // A null response ends the check silently, with no toast or dialog.
                        if (nameValue == null) {
                            return;
                        }
                        String diagnosisState = nameValue.getString("diagnosisState");
                        String relation = nameValue.getString("relation");
                        String buystate = nameValue.getString("buyState");
                        // Decision order: diagnosisState "-1" wins first. Then an empty relation
                        // leads to the link prompt. A relation with buyState "1" opens delivery,
                        // and a relation with any other buyState gives the no-prescription prompt.
                        if ("-1".equals(diagnosisState)) {
                            showWarningDialog("此功能主要为慢性肾病用户提供药品管理服务，您若感兴趣可去健康商城了解详情！", "1");
                        } else {
                            // The non-empty relation value is used as the doctor's user id, both
                            // in the URL and in the dialog that follows.
                            if (!TextUtils.isEmpty(relation)) {
                                if ("1".equals(buystate)) {
                                    Intent intent1 = new Intent(activity, DrugDeliveryActivity.class);
                                    String url = "https://app.kidneycare.example/stw-web/mobile/consultation/consultBuyMedicine/sendMedicine.html" +
                                            "?patientId=" + patientId + "" +
                                            "&secretKey=" + secret + "" +
                                            "&tokenId=" + token + "" +
                                            "&patientUserId=" + userId + "" +
                                            "&doctorUserId=" + relation;
                                    intent1.putExtra("url", url);
                                    activity.startActivity(intent1);
                                } else {
                                    // Type "1" makes the dialog's confirm button open
                                    // MyOrderPayWebActivity with this relation as doctorUserId.
                                    showQiutDialogWithActions("您还没有找医生开过药哦！", "", "", "1", relation);
                                }
                            } else {
                                // Type "2" makes the confirm button open ZBarActivity. The doctor
                                // id is empty because no relation exists.
                                showQiutDialogWithActions("此功能主要为慢性肾病用户提供药品管理服务，您需要关联咨询医生方可购买，是否继续关联？", "", "", "2", "");
                            }
                        }
                    }

                    @Override
                    public void error(SystemException t) {
                        // Errors are only logged, so the user sees no feedback when the check
                        // fails.
                        Log.error(this, t);
                    }
                });
    }


    /**
     * statue selects what the confirm button does. With "1", the button opens ShopActivity and
     * leaves the dialog showing. With any other value, it only dismisses the dialog.
     */
    private void showWarningDialog(String content, final String statue) {
        if (warnDialog != null && warnDialog.isShowing()) {
            return;
        }
        // A new dialog replaces the field only after the previous one has stopped showing, so the
        // confirm listener's dismiss always targets the dialog that is current when the button is
        // clicked.
        warnDialog = new WarnningNewDialog(activity, content);
        warnDialog.setYesOnclickListener("", new WarnningNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                if ("1".equals(statue)) {
                    Intent intent1 = new Intent(activity, ShopActivity.class);
                    activity.startActivity(intent1);
                } else {
                    warnDialog.dismiss();
                }
            }
        });
        warnDialog.show();
    }

    /**
     * type "1" opens the doctor page in MyOrderPayWebActivity using doctorUserId, "2" opens
     * ZBarActivity, and any other value only dismisses the dialog. titleString and cancelString
     * become the button labels.
     */
    public void showQiutDialogWithActions(String message, String titleString, String cancelString, final String type, final String doctorUserId) {
        if (qiutDialog != null && qiutDialog.isShowing()) {
            return;
        }
        qiutDialog = new QiutSelfNewDialog(activity);
        qiutDialog.isCenter(false);
        qiutDialog.setMessage(message);
        qiutDialog.setYesOnclickListener(titleString, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed before the next activity starts, so it does not stay
                // attached to this activity.
                qiutDialog.dismiss();
                if ("1".equals(type)) {
                    Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "1");
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("userTypeCode", "doctor");
                    intent.putExtra("startMain", "startMain");
                    activity.startActivity(intent);
                } else if ("2".equals(type)) {
                    activity.startActivity(new Intent(activity, ZBarActivity.class));
                }
            }
        });
        qiutDialog.setNoOnclickListener(cancelString, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                qiutDialog.dismiss();
            }
        });
        qiutDialog.show();
    }

    /**
     * Uses the same qiutDialog field as the action dialog, so only one of the two can be visible
     * at a time.
     */
    public void showMiniProgramDialog(String message, String titleString, String cancelString) {
        if (qiutDialog != null && qiutDialog.isShowing()) {
            return;
        }
        qiutDialog = new QiutSelfNewDialog(activity);
        qiutDialog.isCenter(false);
        qiutDialog.setMessage(message);
        qiutDialog.setYesOnclickListener(titleString, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                qiutDialog.dismiss();
                // These reads default to "" rather than null, so a missing value adds empty text
                // to the path instead of "null".
                String patientTel = SharedPreferencesUtil.getInstance(activity).getString(Constants.Mobile, "");

                // The stored Constants.UserId value is sent as the userId parameter of the path.
                String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, "");

                String birthday = SharedPreferencesUtil.getInstance(activity).getString("basic_birthday", "");
                String diagnosisName = SharedPreferencesUtil.getInstance(activity).getString("", "");
                String cityName = SharedPreferencesUtil.getInstance(activity).getString("cityName", "");
                String provinceName = SharedPreferencesUtil.getInstance(activity).getString("provinceName", "");
                String userTypeCode = "1";
                String source = "1";
                //跳转小程序
                String path = "pages/index/index?mobilePhone=" + patientTel + "&userId=" + patientId + "&birthday=" + birthday + "" + diagnosisName + "&cityName=" + cityName + "&provinceName=" + provinceName + "&userType=" + userTypeCode + "&source=" + source;
                // The path built above is handed to LaunchMiniProgram along with the activity.
                LaunchMiniProgram.startMiniProgram(activity, "", path);
            }
        });
        qiutDialog.setNoOnclickListener(cancelString, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Cancelling only dismisses the dialog. No preferences are read and nothing is
                // launched.
                qiutDialog.dismiss();
            }
        });
        qiutDialog.show();
    }
}
