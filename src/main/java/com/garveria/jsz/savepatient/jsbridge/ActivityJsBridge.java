/*
 * Exposes navigation, keyboard and sharing actions to JavaScript running in the given WebView.
 * onclickActivity maps a fixed set of keys to screens. Several of those screens get web page URLs
 * built from the token, secret key, patient and user ids read from SharedPreferencesUtil; the
 * order list reads them from MyApplication's login info instead. javaFunction is the only method
 * that moves its work onto the main thread; the rest act on the Activity from the thread the
 * bridge call arrives on. shareInvitingFriends leads to a bottom dialog whose two buttons hand off
 * to ShareWXUtils.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HealthAssessActivity;
import com.garveria.jsz.savepatient.activity.HealthRecordActivity;
import com.garveria.jsz.savepatient.activity.InvitingFriendsActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.SignWebViewActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.ShareWXUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

/**
 * 添加暴露的方法注释：@JavascriptInterface
 */

public class ActivityJsBridge {

    /**
     * WebView whose back history javaFunction walks.
     */
    private WebView webView;
    /**
     * The Activity is the context for every Intent, preference read, toast and dialog made by this
     * bridge.
     */
    private Activity activity;

    public ActivityJsBridge(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /**js调用：返回上一页，无法返回时关闭当前页面*/
    @JavascriptInterface
    public void javaFunction() {

        // Bridge calls arrive off the UI thread, so WebView history and finish are touched only
        // inside this Runnable posted to the main Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // While there is history, each call steps back one page; the Activity closes only
                // once the WebView is on its first page.
                if (webView.canGoBack()) {
                    webView.goBack();//返回上个页面
                } else {
                    activity.finish();//关闭当前页面
                }

            }
        });
    }

    /**
     * Each key is compared with the literal on the left, so a null or unknown str matches nothing
     * and the call does nothing. Keys are case-sensitive and must match exactly, e.g.
     * "HealthAssesss" with three trailing s's.
     */
    @JavascriptInterface
    public void onclickActivity(String str) {
        if ("useMedicineRecord".equals(str)) {
            Intent intent = new Intent(activity, UseMedicineRecordActivity.class);
            activity.startActivity(intent);
        } else if ("eatFoodRecord".equals(str)) {
            Intent intent = new Intent(activity, HealthManagerWebActivity.class);
            // Preference reads default to null, and string concatenation writes a missing value
            // into the query as the text null.
            String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
            String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
            intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/foodrecord/foodrecord.html?tokenId=" +
                    SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null) +
                    "&secretKey=" + secretKey + "&patientId=" + patientId);
            activity.startActivity(intent);
        } else if ("measurePlan".equals(str)) {
            String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
            String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
            String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
            String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
            Intent intent = new Intent(activity, HealthManagerWebActivity.class);
            // The measurement page also receives userId and a fixed type=1, which the food record
            // page does not.
            intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/" +
                    "health_management/measurementIndicators/addMeasurement.jsp?tokenId=" + tokenId +
                    "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&type=1");
            activity.startActivity(intent);
        } else if ("sportRecord".equals(str)) {
        } else if ("Inspection".equals(str)) {
            String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
            String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
            String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
            String basicUrl = "https://app.patient-portal.example/stw-web/mobile/objectivedata/objective_data_patient.jsp";
            String url = basicUrl + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + id;
            Intent intent = new Intent(activity, WebViewWatchActivity.class);
            intent.putExtra("url", url);
            // WebViewWatchActivity receives a title and a type tag besides the URL; the medical
            // history branch below passes its own pair the same way.
            intent.putExtra("titleName", "检验检查");
            intent.putExtra("type", "inspection");
            activity.startActivity(intent);
        } else if ("medicalHistory".equals(str)) {
            String basicUrl = "https://app.patient-portal.example/stw-web/mobile/medicalrecords/medical_rec_patient.jsp";
            Intent intent = new Intent(activity, WebViewWatchActivity.class);
            intent.putExtra("url", basicUrl + "?tokenId=" + SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null) +
                    "&secretKey=" + SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null) +
                    "&patientId=" + SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null));
            intent.putExtra("titleName", "病历记录");
            intent.putExtra("type", "medical");
            activity.startActivity(intent);
        } else if ("healthRecord".equals(str)) {
            Intent intent = new Intent(activity, HealthRecordActivity.class);
            activity.startActivity(intent);
        } else if ("patientOrderList".equals(str)) {
            Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
            // Unlike the other branches, this URL takes its credentials from MyApplication's login
            // info rather than preferences, and adds patientUserId.
            intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/" +
                    "stw_new_patient/myConsulation/consulationList.html?tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                    "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                    "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                    "&patientId=" + MyApplication.getLoginInfo().getPatientId());
            activity.startActivity(intent);
        } else if ("sign".equals(str)) {
            Intent intent = new Intent(activity, SignWebViewActivity.class);
            activity.startActivity(intent);
        } else if ("PdLog".equals(str)) {
            Intent intent = new Intent(activity, PDlogScheduleActivity.class);
            activity.startActivity(intent);
        } else if ("HealthAssesss".equals(str)) {
            Intent intent = new Intent(activity, HealthAssessActivity.class);
            activity.startActivity(intent);
        }else if("WeeklySummary".equals(str)){
            // WeeklySummary only shows a short notice and opens no screen.
            Toast.makeText(activity,"正在建设中",Toast.LENGTH_SHORT).show();
        }else if("invitation".equals(str)){
            Intent intent = new Intent(activity, InvitingFriendsActivity.class);
            activity.startActivity(intent);
        }
        }

        /**
         * 不带参数的Java方法
         */
        @JavascriptInterface
        public void get () {
            Toast.makeText(activity, "点击了方法", Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void getInputMethodManager () {
            // toggleSoftInput flips the keyboard state: it hides the keyboard if shown and shows
            // it if hidden, with HIDE_NOT_ALWAYS as the hide flag.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }

        @JavascriptInterface
        public void startHealthState () {
            // Every value is read fresh from preferences on each call; the stored healthType
            // becomes patientState in the URL and once is fixed at 0.
            String healthType = SharedPreferencesUtil.getInstance(activity).getString(Constants.healthType, null);
            String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
            String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
            String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
            String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
            Intent intent = new Intent(activity, HealthManagerWebActivity.class);
            String basicUrl = "https://app.patient-portal.example/stw-web/mobile/" +
                    "healthPatAssessment/healthAssessmentPatIndex/healthAssessmentPatIndex.html";
            intent.putExtra("url", basicUrl + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId="
                    + id + "&userId=" + userId + "&once=0&patientState=" + healthType);
            activity.startActivity(intent);
        }


    /** 邀请好友 点击分享 弹出分享弹框
     * @param url 分享的链接
     */
    @JavascriptInterface
    public void shareInvitingFriends (String url) {
        // The given url is used only by the mini-program button; the moments button shares a fixed
        // page.
        showShareDialog(url);

    }


    /** 分享弹框
     * @param shareUrl 需要分享的链接
     */
    private void showShareDialog (String shareUrl) {
        //1-准备dialog
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.dialog_bottom_custom_layout, null);
        // findViewById on the dialog below finds the two buttons only because this content view is
        // set first.
        dialog.setContentView(inflate);
        //2-配置dialog的宽高
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrap-content height places the dialog as a sheet
        // along the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //3-显示dialog
        dialog.show();

        //4-注册事件
        //分享微信小程序
        dialog.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Shares the url passed to shareInvitingFriends, then closes the dialog.
                ShareWXUtils.shareMiNiToWeChat(shareUrl, activity);
                dialog.dismiss();
            }
        });

        //分享朋友圈

        dialog.findViewById(R.id.ll_wechatmoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Here the dialog closes before the share call, and the shared page is fixed
                // rather than shareUrl.
                dialog.dismiss();
                ShareWXUtils.shareWXWeChat("https://app.patient-portal.example/stw-web/mobile/appAd/share_moment.html", activity);
            }
        });
    }
    }
