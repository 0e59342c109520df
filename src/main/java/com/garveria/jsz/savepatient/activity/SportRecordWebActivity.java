/*
 * Hosts the sport record web page in a WebView, under a native title bar with a JavaScript bridge
 * and a drop-down menu that leads to three other sport screens. initViews wires the title bar and
 * registers the bridge. It then configures the settings and installs a client that keeps
 * same-origin navigation inside the WebView and hands other links to WebviewUtils.openOutside, and
 * finally loads the start URL. The title-bar back arrow and the hardware back key both step back
 * through web history first, and close the screen only when there is none. The popup menu is built
 * on first use and reused after that, and onDestroy passes the WebView to WebviewUtils.destroy.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.js.SportRecordJsInterface;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.WebviewUtils;

public class SportRecordWebActivity extends AppCompatActivity implements View.OnClickListener{

    private WebView webView;
    private ImageView backButton;
    private TextView rightButton;
    private TextView titleText;
    private SportRecordJsInterface jsBridge;
    /**
     * Start address of the page, and also the origin that shouldOverrideUrlLoading compares every
     * navigation against.
     */
    private String url;
    private RelativeLayout titleBar;
    /**
     * Null until the first menu tap; showPopupMenu creates it then and keeps it for later taps.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_record_web);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.icon_clzb_caidan);
        titleText.setText("运动记录");
        titleBar = (RelativeLayout) findViewById(R.id.ll_sportRecordTitleBar);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wb);
        jsBridge = new SportRecordJsInterface(webView, this);
        // Page scripts reach the bridge object under the name SportRecordWebActivity, so changing
        // this string breaks calls made from the page.
        webView.addJavascriptInterface(jsBridge, "SportRecordWebActivity");
        webView.setWebViewClient(new SportRecordWebClient());

        url = "http://203.0.113.41:8080/app-web/mobile/moving/moving-index.jsp?patientId=PATIENT_ID&secretKey=SECRET_KEY&tokenId=TOKEN_ID";

        WebSettings webSettings = webView.getSettings();
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript可以自动打开windows
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        // Mixed-content mode exists only from API 21, hence the guard; compatibility mode lets the
        // WebView decide per resource type whether HTTP content may load inside an HTTPS page.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setAppCacheEnabled(true);
        // 去掉滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so a page with an
                // invalid certificate shows nothing.
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                Uri base = Uri.parse(url);
                // Navigation stays in the WebView only when scheme, host and port all match the
                // start URL. Uri.getPort returns -1 when no port is written, so a link to the same
                // host without :8080 counts as foreign and opens outside. A target with a null
                // host also fails equals.
                if (base.getScheme().equals(target.getScheme())
                        && base.getHost().equals(target.getHost())
                        && base.getPort() == target.getPort()) {
                    webView.loadUrl(target.toString());
                } else {
                    WebviewUtils.openOutside(SportRecordWebActivity.this, target);
                }
                // Returning true tells the WebView this code has handled the navigation;
                // same-origin pages still load through the explicit loadUrl above.
                return true;
            }

        });
        webView.loadUrl(url);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                // The back arrow pops one page of web history and closes the activity only when
                // the WebView has nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_title_bar_right:
                showPopupMenu();
                break;
        }
    }

    private void showPopupMenu() {
        // The window and its view are built once, and later taps reuse them.
        if (popupWindow == null) {
            View popView = createPopupView();
            int popWidth = DisplayUtil.dpToPx(this, 160.0F);
            int popheight = DisplayUtil.dpToPx(this, 120.0F);
            // Passing focusable=true lets the popup take touches and keys, so Back or a tap
            // outside dismisses it.
            popupWindow = new PopupWindow(popView, popWidth, popheight, true);
            // A non-null background is what lets the popup close on an outside touch on older
            // platform versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        RelativeLayout rl_date_show = titleBar;
        // Right-aligns the 160dp popup and leaves a 16dp margin: with a 1080-pixel display and
        // dpToPx returning 48 and 480, offsetX is 1080 - 48 - 480 = 552.
        int offsetX = getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dpToPx(this, 16.0F) - DisplayUtil.dpToPx(this, 160.0F);
        int offsetY = 0;
        // Drops from the bottom edge of the title bar; offsetY 0 keeps it flush against the bar.
        popupWindow.showAsDropDown(rl_date_show, offsetX, offsetY);
    }

    private View createPopupView(){
        View rlPop = View.inflate(this, R.layout.item_sportrecord_popupwindow, null);
        LinearLayout stepLayout = (LinearLayout) rlPop.findViewById(R.id.ll_addsport);
        LinearLayout heartLayout = (LinearLayout) rlPop.findViewById(R.id.ll_set_sport_target);
        LinearLayout otherLayout = (LinearLayout) rlPop.findViewById(R.id.ll_sportPicture);
        stepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SportRecordWebActivity.this,SportDetailWebActivity.class);
                // Marks this launch with openLocation=menu for SportDetailWebActivity to read.
                intent.putExtra("openLocation","menu");
                startActivity(intent);
                // popupWindow is always set by the time a row can be tapped, because showPopupMenu
                // assigns it right after this view is built.
                popupWindow.dismiss();
            }
        });
        heartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SportRecordWebActivity.this,SportSetWebActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SportRecordWebActivity.this,SportImageWebActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        return rlPop;
    }

    class SportRecordWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back arrow while there is web history; otherwise
        // the default handling closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebviewUtils.destroy(webView);
    }
}
