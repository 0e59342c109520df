/*
 * Shows a coupon's web page and lets the user claim the coupon with a mobile number. The previous
 * screen supplies the page address, coupon id, name, button state and button text as Intent
 * extras, and initData applies them after initViews has found the views. Tapping the button checks
 * the number, sends it with the coupon id to the server, and shows either the server's message or
 * the tail of the error text in a dialog.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.ClearSearchEditText;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 优惠券详情
 */
public class GetCouponActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = GetCouponActivity.class.getSimpleName();
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private WebView advertiseWebView;
    private LinearLayout phoneLayout;           //手机布局
    private ClearSearchEditText phoneEdit;      //手机号码
    private TextView getCouponButton;           //领取按钮
    WebSettings webSettings;
    private Context context;

    private String contentUrl;                  //优惠券显示网页
    private String couponPubId;                 //优惠券标识
    private String couponName;                  //优惠券名称
    /**
     * "1" shows the claim form; any other non-empty value hides the phone field and locks the
     * button.
     */
    private String buttonState;                 //按钮状态
    private String buttonText;
    WarnningDialog warnningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon);
        context = this;
        initViews();
        initData();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        rightText.setText("");
        phoneLayout = (LinearLayout) findViewById(R.id.phoneNumber_LL);
        phoneEdit = (ClearSearchEditText) findViewById(R.id.phone_number_EditText);
        getCouponButton = (TextView) findViewById(R.id.getCoupon_TextView);
        advertiseWebView = (WebView) findViewById(R.id.advertise_WebView);

        backImage.setOnClickListener(this);
        getCouponButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 前一页面传过来的数据
        contentUrl = getIntent().getStringExtra("contentUrl");
        couponPubId = getIntent().getStringExtra("couponPubId");
        couponName = getIntent().getStringExtra("name");
        buttonState = getIntent().getStringExtra("buttonState");            // 按钮状态
        buttonText = getIntent().getStringExtra("buttonText");              // 按钮显示的文字

        if (couponName != null) {
            titleText.setText(couponName);
        }
         // buttonState=1时显示领取优惠券，否则隐藏手机布局、禁用按钮并显示buttonText内容
        if (buttonState != null && !buttonState.equals("")) {
            // Reached only for a non-empty state. A null or empty state skips this block and keeps
            // the layout's button text, the phone field and the click handling.
            if (buttonState.equals("1")) {
                getCouponButton.setText("领取优惠券");
            } else {
                phoneLayout.setVisibility(View.GONE);
                // setClickable(false) holds only because initViews has already set the click
                // listener, which would otherwise make the view clickable again, so this order
                // must be kept.
                getCouponButton.setClickable(false);
                getCouponButton.setBackgroundResource(R.drawable.finish_textview_bg);
                if (buttonText != null && !buttonText.equals("")) {
                    getCouponButton.setText(buttonText);
                }
            }
        }

        //webview使用
        webSettings = advertiseWebView.getSettings();
        webSettings.setSupportZoom(true);
        advertiseWebView.getSettings().setJavaScriptEnabled(true);  //启用支持javascript
        // Without a contentUrl the WebView stays blank; the client below is still installed.
        if (contentUrl != null) {
            advertiseWebView.loadUrl(contentUrl);  //网络加载地址
        }
        advertiseWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后重新测量webview
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Once the page has loaded, asks the WebView for its size with no limit on either
                // axis.
                advertiseWebView.measure(w, h);
            }
        });
    }

    /**
     * 监听点击事件
     *
     * @param view 按钮点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;

            // 领取优惠劵
            case R.id.getCoupon_TextView:
                requestCoupon(couponPubId);
                break;
        }
    }

    /**
     * 获取优惠券
     *
     * @param couponPubId
     */
    private void requestCoupon(String couponPubId) {
        // 电话号码
        String phone = phoneEdit.getText().toString().trim();
        // The number must be exactly 11 characters after trimming; its characters are not checked
        // to be digits. For example, an 11-digit entry with surrounding spaces passes, while a
        // 10-character entry shows the warning.
        if (phone.length() == 11) {
            // A missing coupon id ends silently, with no dialog.
            if (couponPubId == null || "".equals(couponPubId)) {
                return;
            } else {
                submitCoupon(couponPubId, phone);
            }
        } else {
            showWarning("请输入正确的手机号码！");
        }
    }

    /**
     * 提交到服务器
     *
     * @param couponPubId
     * @param phone
     */
    private void submitCoupon(String couponPubId, String phone) {
        JSONObject params = new JSONObject();
        params.put("couponPubId", couponPubId);
        params.put("mobilePhone", phone);
        ServiceServletProxy.getDefault().request("module=STW&action=Coupon&method=getCoupon", params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                // The reply is cast to a JSONObject, and only its message field is used.
                JSONObject response = (JSONObject) o;
                onCouponResponse(response);
            }

            public void onCouponResponse(JSONObject response) {
                if (response != null) {
                    String message = response.getString("message");
                    if (message != null) {
                        showWarning(message);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(e);
                try {
                    // Shows the text after the last colon of the exception's string form; for
                    // example, "a: b: c" gives " c" with its leading space, and text with no colon
                    // is shown whole.
                    String[] split = e.toString().split(":");
                    int len = split.length;
                    String message1 = split[len - 1];
                    showWarning(message1);
                } catch (Exception e1) {
                    Log.error(e1);
                }
            }
        });
    }

    /**
     * 显示提示框及提示内容
     *
     * @param message
     */
    private void showWarning(String message) {
        // Each call builds a new dialog; the field keeps only the latest one, and the button
        // dismisses the dialog it was created with.
        final WarnningDialog dialog = new WarnningDialog(context, message);
        warnningDialog = dialog;
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        warnningDialog.show();
    }
}
