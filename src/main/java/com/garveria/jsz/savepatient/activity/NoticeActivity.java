/*
 * Shows a notice page in a WebView and shares its URL through the one-key share dialog.
 * BaseActivity's hooks set the layout, the title "公告" and a hidden right item. initView looks up
 * the WebView and share button, and initData then reads the url and title extras, configures the
 * WebView and loads noticeUrl, so initData depends on initView having run. Sharing sends noticeUrl
 * as the link, the site URL and the image, and records a forward for the two WeChat targets.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;

import java.util.HashMap;

/**
 * 公告（带分享）
 */

public class NoticeActivity extends BaseActivity {
    private String noticeUrl;
    private View shareButton;
    /**
     * Used as the share title; it is only read from the "title" extra and is not shown on screen.
     */
    private String noticeTitle;//分享标题
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public String getTitleText() {
        return "公告";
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
    protected void initData() {
        noticeUrl = getIntent().getStringExtra("url");
        noticeTitle = getIntent().getStringExtra("title");

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);//加载时缩放页面自适应屏幕
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        webSettings.setJavaScriptEnabled(true);//打开javascript的使用
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setDisplayZoomControls(false);
        // DOM storage is on for pages that use localStorage; the news screen leaves it off.
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        // The load starts before the WebViewClient below is set; that client governs link
        // navigation after this point.
        webView.loadUrl(noticeUrl);
        webView.getSettings().setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书校验失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // On API 21 and above, every link, on any host, loads inside this WebView; below
                // 21, any link reloads the notice itself. Returning true means the system browser
                // is never used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//在android 5.0及以上的手机使用这种方式
                    view.loadUrl(request.getUrl().toString());
                } else {//android 5.0以下
                    view.loadUrl(noticeUrl);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


        });

    }



    //销毁Webview
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as in the news screen: the WebView is detached from its parent, then
        // destroyed and nulled.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    @Override
    public void initView(View view) {
        webView = findViewById(R.id.webView);
        shareButton = findViewById(R.id.share);
        // Sharing is always allowed, because noticeUrl comes straight from the intent and does not
        // wait for a server response.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                shareNotice();
            }
        });
    }

    private void shareNotice() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(noticeTitle);
        //  设置资讯链接
        oks.setTitleUrl(noticeUrl);
        oks.setText("");
        oks.setUrl(noticeUrl);
        // The notice page URL itself is passed as the share image URL.
        oks.setImageUrl(noticeUrl);
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(noticeUrl);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Uses the same platform names and forward codes as the news share.
                if ("Wechat".equals(platform.getName())) {
                    //分享成功调用接口
                    BehavioralRecordUtil.doforwardFriends(NoticeActivity.this, "06010303");
                } else if ("WechatMoments".equals(platform.getName())) {
                    BehavioralRecordUtil.doforwardFriends(NoticeActivity.this, "06010304");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(NoticeActivity.this);

        shareButton.setClickable(true);
    }


}
