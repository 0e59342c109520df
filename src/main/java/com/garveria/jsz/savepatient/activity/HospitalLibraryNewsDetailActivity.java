/*
 * Shows one article in a WebView, loading the URL passed in the launching Intent, and surrounds it
 * with a title bar, an author line, a collect toggle and a share button. onCreate reads the stored
 * token and every Intent extra into fields before initViews runs, because the title bar, web
 * clients, download bridge and server requests all read those fields. The collect state is fetched
 * from the server at start-up, and only that reply installs the click handler that sends the
 * toggle request. Web video fullscreen works by moving the player view into a black holder laid
 * over the window's decor view.
 */
package com.garveria.jsz.savepatient.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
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

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.boradcastreceiver.DownloadCompleteReceiver;
import com.garveria.jsz.savepatient.jsbridge.FileDownloadBridge;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class HospitalLibraryNewsDetailActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Registered in initViews for DownloadManager completion broadcasts and unregistered in
     * onDestroy; it is given the WebView and the title bar text view.
     */
    DownloadCompleteReceiver downloadReceiver;
    private FileDownloadBridge downloadJsInterface;
    /**
     * Page to load and the link shared by showShareDialog; its host also decides which link taps
     * stay inside this WebView.
     */
    private String newsUri;
    private String title;
    private String titleImageUri;
    private String authorName;
    private String ossPresignedTitleImageUrl;
    private String publishTime;
    private String articleId;
    /**
     * Article category from the Intent: "2", "3" and "4" pick the fallback title-bar text and, in
     * updateCollect, which server method and parameter name carry the collect state; any other
     * value, null included, takes the default branch.
     */
    private String recommendType;
    private String fileUri;
    private String fileName;
    private String fileSize;
    private String fileExtension;

    /**
     * Non-null only while a web video is fullscreen; showCustomView uses it to refuse a second
     * view, and hideCustomView uses it to know there is one to remove.
     */
    private View customView;
    private FrameLayout fullscreenHolder;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared match-parent params, used both for the video inside the holder and for the holder
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ImageView titleBarLeftIcon;
    private TextView titleBarText;
    private TextView titleBarRight;
    private LinearLayout collectLayout;
    private LinearLayout shareLayout;
    private ImageView collectIcon;
    private TextView collectText;
    /**
     * Local copy of the server's collect flag, set by the status fetch and by each successful
     * toggle; the click handler reads it to send "2" (cancel) when true and "1" (collect) when
     * false.
     */
    private boolean collected = false;
    private TextView newsTitleView;
    private TextView newsAuthorView;
    private TextView newsTimeView;
    /**
     * Login token read once in onCreate; when it is null the read-time report is skipped.
     */
    private String tokenId;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_library_news_detail);
        StatusBarUtils.setStatusBar(this);
        //获取tokenId
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        recId = getIntent().getStringExtra("recId");
        // The read time is reported only when both a token and a recommendation id are present;
        // recId is declared further down the class.
        if (tokenId != null && recId != null) {
            reportReadTime();
        }
        newsUri = getIntent().getStringExtra("newsUri");
        title = getIntent().getStringExtra("title");
        titleImageUri = getIntent().getStringExtra("titleImageUri");
        authorName = getIntent().getStringExtra("authorName");
        ossPresignedTitleImageUrl = getIntent().getStringExtra("ossPresignedTitleImageURL");
        publishTime = getIntent().getStringExtra("publishTime");
        articleId = getIntent().getStringExtra("articleId");
        recommendType = getIntent().getStringExtra("recommendType");
        fileUri = getIntent().getStringExtra("fileUri");
        Log.d("1232334",""+"onCreate: "+fileUri);
        fileName = getIntent().getStringExtra("fileName");
        fileSize = getIntent().getStringExtra("fileSize");
        fileExtension = getIntent().getStringExtra("fileExtension");
        // initViews must run after all extras are read, because the title bar uses recommendType
        // and the download bridge receives the file fields when it is constructed.
        initViews();

    }

    private void initViews() {
        initTitleBar();
        initBottomBar();

        webView = (WebView) findViewById(R.id.wv_webview);
        WebSettings webSettings = webView.getSettings();
        // Fixes text scale at 100% so the system font size does not enlarge the page text.
        webSettings.setTextZoom(100);

        webSettings.setBuiltInZoomControls(false);
        // Together with the wide viewport set below, the page is laid out at its viewport width
        // and scaled out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        // 支持js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // The later call wins over the false set above, so pinch zoom is on while
        // setDisplayZoomControls(false) hides the on-screen buttons.
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);
        // 隐藏系统自带的放大/缩小按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources as the WebView judges compatible; the
            // constant exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // app cache api 启用
        webSettings.setAppCacheEnabled(true);
        // 设置JavaScript对象
        // 设置下载回调
        downloadJsInterface = new FileDownloadBridge(HospitalLibraryNewsDetailActivity.this, fileUri,fileName,fileSize,fileExtension,webView);
        // Page scripts reach the bridge under the name DownLoadFileJsInterface; it gets the file
        // values as they stand at this moment.
        webView.addJavascriptInterface(downloadJsInterface, "DownLoadFileJsInterface");
        // 注册接收器
        downloadReceiver = new DownloadCompleteReceiver(webView,titleBarText);
        // The receiver is built with titleBarText, so initTitleBar must already have run.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Kept as a local rather than left installed: only the last setWebChromeClient call takes
        // effect, and the fullscreen client below forwards onReceivedTitle here.
        WebChromeClient mTitleClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title wins; a null or empty one falls back to the same category text
                // initTitleBar sets, e.g. recommendType "4" gives the third fallback and null
                // gives the last.
                if (title != null && !title.isEmpty()){
                    Log.d("title", "onReceivedTitle: "+title);
                    titleBarText.setText(title);

                } else {
                    if ("2".equals(recommendType)){
                        titleBarText.setText("\u9662\u5185\u6587\u5e93");
                    } else if ("3".equals(recommendType)){
                        titleBarText.setText("\u6587\u7ae0\u8be6\u60c5");

                    } else if ("4".equals(recommendType)){
                        titleBarText.setText("\u4e34\u5e8a\u77e5\u8bc6\u5e93");

                    } else {
                        titleBarText.setText("\u884c\u4e1a\u8d44\u8baf");

                    }

                }
            }
        };

        // Replaced by the client set below; titles still reach mTitleClient because that client
        // forwards them.
        webView.setWebChromeClient(mTitleClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, in-app navigations included, so each page loaded
                // here gets the image sizing.
                super.onPageFinished(view, url);
                // 图片自适应屏幕
                adjustWebImages();
            }

            // Only used on API 21 and newer, where this request form exists. A link on the same
            // host as newsUri loads here; any other host goes to WebviewUtils.openOutside.
            // TextUtils.equals treats two null hosts as equal. Returning true in both cases stops
            // the WebView's own handling.
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                if (TextUtils.equals(Uri.parse(newsUri).getHost(), target.getHost())) {
                    view.loadUrl(target.toString());
                } else {
                    WebviewUtils.openOutside(HospitalLibraryNewsDetailActivity.this, target);
                }
                return true;
            }
        });
        //视频全屏
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(HospitalLibraryNewsDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Keeps page titles updating the title bar, since mTitleClient is no longer the
                // installed client.
                mTitleClient.onReceivedTitle(view, title);
            }
        });
        // 加载html页面
        webView.loadUrl(newsUri);

        newsTitleView = (TextView) findViewById(R.id.tv_news_title);
        newsTitleView.setText(title);
        newsAuthorView = (TextView) findViewById(R.id.tv_news_author);
        newsAuthorView.setText(authorName);
        newsTimeView = (TextView) findViewById(R.id.tv_news_time);
    }

    /**
     * Wires share and collect, then starts the status request; the collect handler set here is
     * replaced when that request answers.
     */
    private void initBottomBar() {
        collectLayout = (LinearLayout) findViewById(R.id.ll_news_sc);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        collectIcon = (ImageView) findViewById(R.id.iv_collect_icon);
        collectText = (TextView) findViewById(R.id.tv_collect_text);
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePathStart = tokenId;
            }
        });
        loadCollectStatus();
    }

    /**
     * Mirrors collected into the icon and label; call it after each change to collected.
     */
    private void updateCollectState() {
        if (collected) {
            collectIcon.setImageResource(R.drawable.icon_hy_qsc);
            collectText.setText("\u53d6\u6d88\u6536\u85cf");
        } else {
            collectIcon.setImageResource(R.drawable.icon_hy_sc);
            collectText.setText("\u6536\u85cf");
        }
    }

    /**
     * Sets the category fallback title from recommendType before any page title arrives, and
     * clears the right-hand text.
     */
    private void initTitleBar() {
        titleBarLeftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleBarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HospitalLibraryNewsDetailActivity.this.finish();
            }
        });
        titleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        if ("2".equals(recommendType)){
            titleBarText.setText("\u9662\u5185\u6587\u5e93");
        } else if ("3".equals(recommendType)){
            titleBarText.setText("\u6587\u7ae0\u8be6\u60c5");

        } else if ("4".equals(recommendType)){
            titleBarText.setText("\u4e34\u5e8a\u77e5\u8bc6\u5e93");

        } else {
            titleBarText.setText("\u884c\u4e1a\u8d44\u8baf");

        }
        titleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        titleBarRight.setText("");
        titleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Asks the server whether articleId is collected for the stored patient id, passing the stored
     * secret key to ServiceServletProxy and the token inside the method string.
     */
    private void loadCollectStatus() {
        SharedPreferencesUtil.getInstance(this).getString(Constants.UserId,null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey,null);
        String token2 = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("articleId", articleId);
        String method = "module=STW&action=DoctorCollectNews&method=getArticleCollectStatusForDoctor&token="+token2;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                onResponse((JSONObject) result);
            }

            public void onResponse(JSONObject response) {
                // A null reply leaves collected and the existing click handler unchanged.
                if (response == null) return;
                String callBack = response.toString();
                // The serialized reply is searched for "0" before "1", so a reply containing both
                // counts as not collected, and one with neither leaves collected unchanged.
                if (callBack.contains("0")){
                    collected = false;
                    updateCollectState();
                }
                else if (callBack.contains("1")){

                    collected = true;
                    updateCollectState();
                }
                // The toggle handler is attached only here, once a reply has arrived. It checks
                // the token read when the status was requested, disables the button, and sends "2"
                // or "1"; updateCollect's callbacks re-enable it.
                collectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (token2 != null) {
                            collectLayout.setClickable(false);
                            if (collected) {
                                updateCollect("2");
                            } else {
                                updateCollect("1");
                            }
                        }
                    }
                });
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Sends a collect ("1") or cancel ("2") request. recommendType chooses the server method and
     * the parameter name: "4" uses state, "3" uses collectState, anything else uses type. Example:
     * recommendType "3" with state "2" sends collectState=2 to updateArticleCollect.
     */
    private void updateCollect(final String state) {
        SharedPreferencesUtil.getInstance(this).getString(Constants.UserId,null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey,null);
        String token2 = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("articleId", articleId);
        String method;
        if ("4".equals(recommendType)){
            params.put("state", state);

            method = "module=STW&action=Doctor&method=collectClinicalArticle&token="+token2;
        } else if ("3".equals(recommendType)){
            params.put("collectState", state);

            method = "module=STW&action=DoctorArticle&method=updateArticleCollect&token="+token2;
        } else {
            params.put("type", state);

            method = "module=STW&action=HospitalArticle&method=collectOrCancelHospitalArticle&token="+token2;
        }
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                onResponse((JSONObject) result);
            }

            public void onResponse(JSONObject response) {
                // Any success reply counts as done: collected is set from the requested state, not
                // from the reply's contents, and the button is re-enabled.
                if (state.equals("2")) {
                    collected = false;
                    updateCollectState();
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "\u53d6\u6d88\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
                    collectLayout.setClickable(true);
                } else {
                    collected = true;
                    updateCollectState();
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
                    collectLayout.setClickable(true);
                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                // On failure collected is unchanged and the button is re-enabled so the user can
                // retry.
                if (state.equals("2")) {
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "\u53d6\u6d88\u6536\u85cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    collectLayout.setClickable(true);
                } else {
                    Toast.makeText(HospitalLibraryNewsDetailActivity.this, "\u6536\u85cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    collectLayout.setClickable(true);

                }
            }
        });
    }

    // 分享弹框
    private void showShareDialog() {
        // Opens the share SDK dialog with the article title; newsUri serves as the shared link,
        // the title link and the site URL.
        Log.e("showShare", "newsUri : " + newsUri);
        Log.e("showShare", "title : " + title);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 标题的网络链接
        oks.setTitleUrl(newsUri);
        // 分享文本
        oks.setText("");
        // 图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
        // 分享链接
        oks.setUrl(newsUri);
        // 图片的网络路径
        oks.setImageUrl("www.newsapp.example");
        // 评论
        oks.setComment("\u6211\u662f\u6d4b\u8bd5\u8bc4\u8bba\u6587\u672c");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(newsUri);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initViews.
        super.onDestroy();
        // 释放资源
        unregisterReceiver(downloadReceiver);
        if (webView != null) {
            // The WebView is detached from its parent before destroy, and the field is nulled
            // afterwards.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 模拟浏览器自适应调用
     */
    private void adjustWebImages() {
        // WebView加载web资源
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {"
                + "var img = objs[i];   " +
                "    img.style.maxWidth = '100%';   " +
                "    img.style.height = 'auto';  " +
                " }" +
                "})()");
    }

    /**
     * Recommendation id from the Intent; reportReadTime sends it.
     */
    private String recId;

    /**
     * Tells the server the recommended item identified by recId was read. The reply is only logged
     * and errors are ignored, so the page behaves the same whether the report succeeds or not.
     */
    private void reportReadTime() {
        SharedPreferencesUtil.getInstance(HospitalLibraryNewsDetailActivity.this).getString(Constants.PatientId, null);
        String token2 = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(HospitalLibraryNewsDetailActivity.this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        String method = "module=STW&action=DoctorRecommendedNews&method=setCollectNewsReadTime&token=" + token2;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                onResponse((JSONObject) response);
            }


            public void onResponse(JSONObject response) {
                Logger.e(JSON.toJSONString(response), new Object[0]);
                if (response == null) return;
            }

            @Override
            public void error(SystemException exception) {

            }
        });


    }

    /**
     * Black container for fullscreen video; onTouchEvent returns true, so touches that reach it
     * are consumed instead of passing to views beneath it in the decor view.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Called when a page video asks for fullscreen. A second request while one is showing is
     * refused by telling its callback the view is hidden. Otherwise the video view is wrapped in a
     * FullscreenHolder over the whole decor view, the window goes fullscreen, and the callback is
     * kept for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(HospitalLibraryNewsDetailActivity.this);
        fullscreenHolder.addView(view, fullscreenParams);
        decor.addView(fullscreenHolder, fullscreenParams);

        customView = view;

        setFullscreen(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Does nothing unless a video is fullscreen. Otherwise it leaves fullscreen, removes the
        // holder, clears both fields so a later showCustomView succeeds, then tells the page the
        // view is hidden.
        if (customView == null) {
            return;
        }

        setFullscreen(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    // enabled 为 true 时清除全屏标志，为 false 时进入全屏
    private void setFullscreen(boolean enabled) {
        // The mask argument limits setFlags to the fullscreen bit, so other window flags are kept.
        int flags = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // resumeTimers restarts JavaScript timers, and it acts on every WebView in the process,
        // not just this one.
        webView.resumeTimers();
    }
}
