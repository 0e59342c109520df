/*
 * Shows a health-news article in a WebView and lets the user collect, uncollect and share it.
 * onCreate reads the article URI, then initViews reads the stored session values and intent extras
 * and wires the buttons. After that, loadCollectStatus and loadNewsPage send two independent
 * server requests. The page only loads once getNewsServer answers, and that answer also sets
 * newsServer, which sharing and in-page link handling rely on. Each collect or cancel request ends
 * by reloading the status, and collectButton stays unclickable while a status or toggle request is
 * pending. Fullscreen video moves the page's custom view into a black holder laid over the window
 * decor.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.entity.NewsCollectuStateData;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.HashMap;

/**
 * 健康资讯WebView控件
 */

public class NewsActivity extends AppCompatActivity {

    /**
     * Non-null only while a fullscreen video view is shown; enterFullscreen and exitFullscreen use
     * it as their guard.
     */
    private View customView;
    /**
     * Black container added to the decor view for fullscreen video; it is removed and reset to
     * null on exit.
     */
    private FrameLayout fullscreenHolder;
    /**
     * Callback handed over by the WebChromeClient; exitFullscreen calls it so the page knows the
     * custom view was hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Fills the parent in both directions; used both for the video inside the holder and for the
     * holder inside the decor.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private WebView webView;

    /**
     * Stays null until getNewsServer succeeds, and a share click does nothing while it is null.
     */
    private String newsServer;

    private String newsUri;

    private LinearLayout shareButton;

    private LinearLayout collectButton;
    private ImageView collectIconView;
    private TextView collectText;
    /**
     * Holds null until the first status response; the collect click treats anything other than
     * "0", null included, as already collected and sends a cancel.
     */
    private String collectStatus;//0未收藏
    /**
     * Read from the "MemberExclusive" extra, which is a different key from the "memberExclusive"
     * one; any non-empty value hides the share button.
     */
    private String memberExclusiveFlag;
    private String shareImageUrl;
    private String patientId;
    private String userId;
    private String secretKey;
    private String tokenId;

    private String titleImageUri;
    private String title;
    private String publishTime;//发布时间
    private String memberExclusive;
    private String authorName;
    private String articleId;

    private ImageView backButton;
    private TextView titleBarText, titleBarRightView;
    private String recId;
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        StatusBarUtils.setStatusBar(this);

        // Read before the other steps because the status request, the collect requests and the
        // page URL all send newsUri.
        newsUri = getIntent().getStringExtra("newsUri");

        // initViews must run before loadCollectStatus, because that method dereferences
        // collectButton, which initViews looks up.
        initViews();
        loadCollectStatus();

        loadNewsPage();

    }


    private void initViews() {
        // Session values from preferences; any of them may be null, and a null tokenId switches
        // the collect button to the login redirect.
        tokenId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.TokenId, null);

        patientId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.PatientId, null);

        secretKey = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.SecretKey, null);

        userId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.UserId, null);

        recId = getIntent().getStringExtra("recId");
        // The read time is reported only when the user is logged in and the screen was opened with
        // a recId.
        if (tokenId != null && recId != null) {
            reportReadTime();//记录资讯阅读时间
        }
        authorName = getIntent().getStringExtra("authorName");
        memberExclusive = getIntent().getStringExtra("memberExclusive");//是否是会员专享，1是
        memberExclusiveFlag = getIntent().getStringExtra("MemberExclusive");
        shareImageUrl = getIntent().getStringExtra("oss");

        titleImageUri = getIntent().getStringExtra("titleImageUri");
        title = getIntent().getStringExtra("title");
        publishTime = getIntent().getStringExtra("publishTime");
        articleId = getIntent().getStringExtra("articleId");

        Log.e("NewsActivity", "获取到数据" + title);

        webView = (WebView) findViewById(R.id.news_web);
        shareButton = (LinearLayout) findViewById(R.id.share);

        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleBarRightView = (TextView) findViewById(R.id.tv_title_bar_right);

        if(memberExclusiveFlag != null && !"".equals(memberExclusiveFlag)){
            shareButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarText.setText("肾病知识");
        titleBarRightView.setVisibility(View.INVISIBLE);


        collectIconView = (ImageView) findViewById(R.id.news_sc_iv);
        collectText = (TextView) findViewById(R.id.news_tv);
        collectButton = (LinearLayout) findViewById(R.id.news_sc);

        // setBuiltInZoomControls is called twice, and the later true wins;
        // setDisplayZoomControls(false) hides the on-screen buttons, so only pinch zoom remains.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开javascript的使用
        webSettings.setBuiltInZoomControls(false);//关闭掉默认的放大缩小控件
        webSettings.setLoadWithOverviewMode(true);//加载时缩放页面自适应屏幕
        webSettings.setBuiltInZoomControls(true);//启用内置缩放
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        // A fixed 100 percent text zoom keeps page font sizes independent of the system font
        // scale.
        webView.getSettings().setTextZoom(100);

        // Page scripts reach this bridge object under the name "MyOrderJsInterface".
        JsBridge2 jsBridge2 = new JsBridge2(webView, NewsActivity.this, "");

        webView.addJavascriptInterface(jsBridge2, "MyOrderJsInterface");

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (newsServer != null) {
                    // Disabled before the dialog opens; showShareDialog enables it again once show
                    // returns.
                    shareButton.setClickable(false);
                    showShareDialog();
                }
            }
        });

        if (tokenId != null) {
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收藏
                    collectButton.setClickable(false);
                    // "0" means not collected, so a click sends a collect request; every other
                    // value sends a cancel request.
                    if ("0".equals(collectStatus)) {
                        collectNews();
                    } else {
                        cancelCollectNews();
                    }
                }
            });
        } else {//未登录时跳转登录
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewsActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the current task, so the login screen starts
                    // as the only activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("logout", "logout");
                    startActivity(intent);
                }
            });
        }

    }

    //加载收藏状态情况
    public void loadCollectStatus() {
        // Blocks toggles until the server reports the current state; every exit path of the
        // callback enables the button again.
        collectButton.setClickable(false);

        String patientId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.PatientId, null);

        String secretKey = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.SecretKey, null);

        // The request string joins module, action and method routing with the token; a null token
        // is concatenated as the text "null".
        String token = "module=STW&action=PatientCollectNews&method=getNewsCollectStatusForPatient&token=" + SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("newsUri", newsUri);
        ServiceServletProxy.getDefault().request(token, params, secretKey, new ServiceServletProxy.Callback<NewsCollectuStateData>() {
            @Override
            public void success(NewsCollectuStateData response) {
                handleCollectStatus((NewsCollectuStateData) response);
            }

            public void handleCollectStatus(NewsCollectuStateData result) {
                // On a null result the button is enabled again, while the icon and collectStatus
                // keep their previous values.
                if (result == null) {
                    collectButton.setClickable(true);
                    return;
                }
                collectStatus = result.getCollectStatus();
                // Any status other than "0" shows the collected icon with the cancel label.
                if ("0".equals(collectStatus)) {
                    collectIconView.setImageResource(R.drawable.icon_hy_sc);
                    collectText.setText("收藏");
                } else {
                    collectIconView.setImageResource(R.drawable.icon_hy_qsc);
                    collectText.setText("取消收藏");
                }
                collectButton.setClickable(true);
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                collectButton.setClickable(true);
            }
        });
    }

    //收藏
    public void collectNews() {
        String patientId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.PatientId, null);

        String secretKey = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.SecretKey, null);

        String token = "module=STW&action=PatientCollectNews&method=patientCollectNews&token=" + SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("title", title);
        params.put("titleImageUri", titleImageUri);
        params.put("authorName", authorName);
        params.put("newsUri", newsUri);
        params.put("publishTime", publishTime);//发布时间
        if ("1".equals(memberExclusive)) {//是会员专享 传个参数
            params.put("memberExclusive", "1");
        }
        Log.d("NewsActivity", "getdoPatientCollectNews: 收藏上传的参数：" + params);
        ServiceServletProxy.getDefault().request(token, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleCollectSuccess((JSONObject) response);
            }

            public void handleCollectSuccess(JSONObject result) {
                // The UI switches at once, and loadCollectStatus then re-reads the server state;
                // without that reload collectStatus would stay "0", and the next click would
                // collect again.
                collectIconView.setImageResource(R.drawable.icon_hy_qsc);
                collectText.setText("取消收藏");
                Toast.makeText(NewsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                loadCollectStatus();
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                // The code is made a String by concatenation so it can be compared; only 2080
                // shows a toast, and other codes are just logged.
                String errCode = "" + exception.getCode();
                if ("2080".equals(errCode)) {
                    Toast.makeText(NewsActivity.this, "这条资讯患者已经收藏过", Toast.LENGTH_SHORT).show();
                }
                // Enabled again here because an error path does not reload the status, which is
                // the step that would otherwise enable it.
                collectButton.setClickable(true);
            }
        });
    }

    //取消收藏
    public void cancelCollectNews() {
        String patientId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.PatientId, null);

        String secretKey = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.SecretKey, null);

        // Same routing string as the collect request, but with the cancel method and only
        // patientId and newsUri as parameters.
        String token = "module=STW&action=PatientCollectNews&method=patientCancelCollectNews&token=" + SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("newsUri", newsUri);
        ServiceServletProxy.getDefault().request(token, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleCancelSuccess((JSONObject) response);
            }

            public void handleCancelSuccess(JSONObject result) {
                collectIconView.setImageResource(R.drawable.icon_hy_sc);
                collectText.setText("收藏");
                Toast.makeText(NewsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                loadCollectStatus();
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                String errCode = "" + exception.getCode();
                // Only code 2082 gets a toast; other failures are logged and the button is enabled
                // again.
                if ("2082".equals(errCode)) {
                    Toast.makeText(NewsActivity.this, "这条资讯患者没有收藏过", Toast.LENGTH_SHORT).show();
                }
                collectButton.setClickable(true);
            }
        });
    }

    private void showShareDialog() {
        Log.e("showShare","newsUri : "+newsUri);
        Log.e("showShare","title : "+title);

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        //  设置资讯链接
        String shareUrl = newsServer + "?" + newsUri + "&urlHealder=https://news.example/web/";
        oks.setTitleUrl(shareUrl);
        oks.setText("");
        oks.setUrl(shareUrl);
        oks.setImageUrl(shareImageUrl);
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("-----",platform.getName());
                // Only the two platform names "Wechat" and "WechatMoments" record a forward, each
                // with its own code; other platforms record nothing.
                if ("Wechat".equals(platform.getName())) {
                    Log.e("-----","微信好友分享");
                    //分享成功调用接口
                    BehavioralRecordUtil.doforwardFriends(NewsActivity.this, "06010303");
                } else if ("WechatMoments".equals(platform.getName())) {
                    BehavioralRecordUtil.doforwardFriends(NewsActivity.this, "06010304");
                    Log.e("-----","朋友圈分享");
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
        oks.show(NewsActivity.this);

        // Enabled again as soon as show returns, without waiting for the share to complete or be
        // cancelled.
        shareButton.setClickable(true);
    }

    //加载资讯界面
    public void loadNewsPage() {
        String patientId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.PatientId, null);

        String secretKey = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.SecretKey, null);

        String tokenId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.TokenId, null);

        // Asks the server for the news host; the request passes null where the other requests pass
        // secretKey.
        String token = "module=STW&action=System&method=getNewsServer&token=" + tokenId;

        final String userId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("patientUserId", userId);
        params.put("tokenId", tokenId);
        params.put("secretKey", secretKey);
        params.put("urlHealder", "https://news.example/web");
        ServiceServletProxy.getDefault().request(token, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleNewsServer((JSONObject) response);
            }

            public void handleNewsServer(JSONObject result) {
                // Sets the shared newsServer field that the share button and the link check below
                // read.
                newsServer = result.getString("newsServer");
                Log.e("NewsActivity", newsServer);
                // The response can arrive after onDestroy has set webView to null, so it is
                // dropped in that case.
                if (webView == null)
                    return;
                // The clients are installed only here, because link handling compares hosts
                // against newsServer, which is known only from this point.
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error stops the load instead of continuing.
                        handler.cancel();//证书校验失败时取消加载
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every page finishes, so images on pages reached by link are
                        // resized too.
                        fitImagesToWidth();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // On API 21 and above, a link stays in the WebView only when its host
                        // equals the news server host, ignoring case; for example, server host
                        // news.a and a link to NEWS.A both load here, while any other host goes to
                        // WebviewUtils.openOutside. Below 21, every link reloads the article URL,
                        // and returning true keeps all navigation handled here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//在android 5.0及以上的手机使用这种方式
                            Uri target = request.getUrl();
                            // If newsServer has no host, serverHost is null and every link opens
                            // outside.
                            String serverHost = Uri.parse(newsServer).getHost();
                            if (serverHost != null && serverHost.equalsIgnoreCase(target.getHost())) {
                                view.loadUrl(target.toString());
                            } else {
                                WebviewUtils.openOutside(NewsActivity.this, target);
                            }
                        } else {//android 5.0以下
                            view.loadUrl(newsServer + "?" + newsUri + "&patientId=" + patientId + "&patientUserId=" + userId + "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&urlHealder=https://news.example/web/");
                        }
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        Log.i("NewsActivity", "onReceivedError: ------->errorCode" + errorCode + ":" + description);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }


                });
                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public View getVideoLoadingProgressView() {
                        // An empty full-size frame is shown while a video loads.
                        FrameLayout frameLayout = new FrameLayout(NewsActivity.this);
                        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        return frameLayout;
                    }

                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        enterFullscreen(view, callback);
                    }


                    @Override
                    public void onHideCustomView() {
                        exitFullscreen();
                    }

                });

                // The URL is newsServer, then newsUri appended raw as the first query part, then
                // the patient and session values read when loadNewsPage ran.
                webView.loadUrl(newsServer + "?" + newsUri + "&patientId=" + patientId + "&patientUserId=" + userId + "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&urlHealder=https://news.example/web/");

                // This log line leaves out tokenId and secretKey.
                Log.e("1111", newsServer + "?" + newsUri + "&patientId=" + patientId + "&patientUserId=" + userId + "&urlHealder=https://news.example/web/");

            }

            @Override
            public void error(SystemException exception) {
                // On failure the page is never loaded and newsServer stays null, so sharing does
                // nothing either.
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }


    //销毁Webview
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent before it is destroyed, and the field is
            // nulled so that late callbacks can see it is gone.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    //    响应宽度不同屏幕的大小
    private void fitImagesToWidth() {
        // Injected script gives every img a maximum width of 100 percent and an automatic height,
        // so wide images shrink to the viewport and keep their aspect ratio.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%';       img.style.height = 'auto';   }})()");
    }

    /**
     * 上报资讯阅读时间
     */
    private void reportReadTime() {
        String patientId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.PatientId, null);

        String thisTokenId = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(NewsActivity.this).getString(Constants.SecretKey, null);

        JSONObject params = new JSONObject();
        // Only recId is sent; the server identifies the recommendation record by it.
        params.put("recId", recId);

        String token = "module=STW&action=DoctorRecommendedNews&method=setCollectNewsReadTime&token=" + thisTokenId;
        ServiceServletProxy.getDefault().request(token, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleReadTimeResult((JSONObject) response);
            }

            public void handleReadTimeResult(JSONObject result) {
                Logger.e(JSON.toJSONString(result), new Object[0]);
                if (result == null)
                    return;
            }

            @Override
            public void error(SystemException exception) {

            }
        });

    }


    /**
     * 视频全屏参数
     */
    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // While a view is already fullscreen, the new one is declined by telling its callback that
        // it is hidden right away.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        View decorView = getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the holder can be laid over the whole window.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(NewsActivity.this);
        fullscreenHolder.addView(view, fullScreenParams);
        decor.addView(fullscreenHolder, fullScreenParams);

        customView = view;
        // Passing false means entering, so FLAG_FULLSCREEN is set; customView must be set before
        // exitFullscreen can do anything.
        setFullScreenFlag(false);
        customViewCallback = callback;
    }

    /**
     * 退出视频全屏
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }

        // The window flag is cleared and the holder removed before the page is told through the
        // callback that the view is hidden.
        setFullScreenFlag(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);

    }

    private void setFullScreenFlag(boolean exit) {

        // The flag is applied under the FLAG_FULLSCREEN mask: exit=false sets the flag, and
        // exit=true passes 0, which clears it and leaves other window flags unchanged.
        int flag = exit ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 全屏需用黑色背景
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // The black background fills the space around a video whose aspect ratio does not
            // match the screen.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true consumes every touch, so it never reaches the WebView beneath the
            // holder.
            return true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs before onDestroy, so webView is still set here.
        webView.onPause();
    }

    /**
     * 恢复webView 、 唤醒视频
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // resumeTimers acts on all WebViews in the process, so it also restarts timers paused
        // elsewhere.
        webView.resumeTimers();
    }

}
