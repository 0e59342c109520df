/*
 * Shows a health education page from the "Post_helathUrl" extra in a WebView and keeps its
 * navigation, title, downloads and video playback inside this screen. initView configures the
 * WebView and exposes to page scripts, as "DownLoadFileJsInterface", a FileDownloadBridge built
 * from the file extras. It also registers a DownloadCompleteReceiver that lives until onDestroy.
 * The chrome client moves the page's full-screen video into a black FullscreenHolder on the window
 * decor and back. The web client keeps same-host links in the WebView, opens others outside and
 * shrinks images after each load.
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.boradcastreceiver.DownloadCompleteReceiver;
import com.garveria.jsz.savepatient.jsbridge.FileDownloadBridge;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;

public class HelathWebActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView backButton;
    private TextView titleView,rightTitleView;
    private String articleId,title,recommendType,fileUri,fileName,fileSize,fileExtension;
    private int loadCount = 0;
    private String titleImageUri,authorName,publishTime;
    private FileDownloadBridge fileDownloadInterface;
    DownloadCompleteReceiver downloadReceiver;

    /**
     * Full-screen video state: customView is non-null exactly while a page video fills
     * fullscreenHolder, and customViewCallback must be called when that video is dismissed.
     */
    private View customView;
    private FrameLayout fullscreenHolder;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared match-parent parameters, used both for the video view inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helath_web);
         StatusBarUtils.setStatusBar(this);
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.helath_wb);
        backButton=(ImageView)findViewById(R.id.iv_title_bar_left);
        titleView=(TextView) findViewById(R.id.tv_title_bar_text);
        rightTitleView=(TextView) findViewById(R.id.tv_title_bar_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        titleView.setText("");
        rightTitleView.setVisibility(View.GONE);
        titleView.setText("健康宣教");
        // Of these extras, only articleId and the four file extras are read afterwards: articleId
        // by the title callback and the file extras by the download bridge.
        String url=getIntent().getStringExtra("Post_helathUrl");
        title=getIntent().getStringExtra("title");
        titleImageUri=getIntent().getStringExtra("titleImageUri");
        authorName=getIntent().getStringExtra("authorName");
        publishTime=getIntent().getStringExtra("publishTime");
        articleId=getIntent().getStringExtra("articleId");
        recommendType=getIntent().getStringExtra("recommendType");
        fileUri=getIntent().getStringExtra("fileUri");
        Log.d("1232334", "onCreate: "+fileUri);
        fileName=getIntent().getStringExtra("fileName");
        fileSize=getIntent().getStringExtra("fileSize");
        fileExtension=getIntent().getStringExtra("fileExtension");



        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Mixed-content compatibility mode, available from Lollipop, lets an HTTPS page load some
        // HTTP subresources such as images instead of blocking them all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The bridge receives the file extras captured above and the WebView itself, and its
        // methods become callable from page JavaScript under the object name
        // DownLoadFileJsInterface.
        fileDownloadInterface = new FileDownloadBridge(HelathWebActivity.this,this.fileUri,this.fileName,this.fileSize,this.fileExtension,webView);
        webView.addJavascriptInterface(fileDownloadInterface,"DownLoadFileJsInterface");

        // Register download receiver
        downloadReceiver = new DownloadCompleteReceiver(webView,titleView);

        // From here the receiver hears every DownloadManager completion broadcast. The matching
        // unregisterReceiver in onDestroy is required, or the activity leaks the registration.
        registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // 用网页标题作为标题栏文字
        if (articleId != null&&!articleId.equals("")) {
            WebChromeClient chrome = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                    if (s != null&&s!="") {
                        Log.d("title", "onReceivedTitle: "+s);
                        titleView.setText(s);
                    }else {
                        titleView.setText("健康宣教");
                    }

                }
            };
            webView.setWebChromeClient(chrome);
        }
        // setWebChromeClient keeps only the last client set, so this is the one the WebView uses.
        // Its onReceivedTitle applies the page title only when an articleId was given; otherwise
        // the fixed title set above stays.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(HelathWebActivity.this);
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
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                if (articleId != null && !articleId.equals("")) {
                    if (s != null && !s.isEmpty()) {
                        titleView.setText(s);
                    } else {
                        titleView.setText("健康宣教");
                    }
                }
            }

        });
        webView.loadUrl(url);

        Log.e("HelathWebActivity", "url"+url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();

            }

            // Applies from Lollipop on. The target host is compared with the host of the starting
            // url captured in initView: with a start url on host A, a link to another page on host
            // A loads here, while a link to host B goes to WebviewUtils.openOutside. Returning
            // true in both cases stops the WebView from navigating on its own.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                if (TextUtils.equals(Uri.parse(url).getHost(), target.getHost())) {
                    view.loadUrl(target.toString());
                } else {
                    WebviewUtils.openOutside(HelathWebActivity.this, target);
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("HelathWebActivity", "onReceivedError: ==========");
            }

            // Runs after every page load, including same-host links loaded above, so each new page
            // gets its images rescaled.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                scaleImagesToScreen();


            }

        });
    }

    /**
     * Runs a javascript: URL that caps every img element at the page width and sets its height to
     * auto, so wide images shrink and keep their aspect ratio.
     */
    private void scaleImagesToScreen() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%';       img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        // The WebView is detached from its parent and its child views are removed before destroy
        // releases it.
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

    /**
     * Only one video may be full screen at a time: a second request is dismissed at once through
     * its own callback. Otherwise the video view goes into a new holder on top of the decor view,
     * the window turns full screen, and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new NewsActivity.FullscreenHolder(this);
        fullscreenHolder.addView(view, fullScreenParams);
        decor.addView(fullscreenHolder, fullScreenParams);
        customView = view;
        setWindowed(false);
        customViewCallback = callback;

    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        // Undoes showCustomView in reverse order: it restores the window flags, removes the
        // holder, clears the state, then tells the WebView through the stored callback that the
        // video has left full screen. With no custom view showing, it does nothing.
        if (customView == null) {
            return;
        }

        setWindowed(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps on the black background from reaching the page
            // beneath.
            return true;
        }
    }

    // true 退出全屏，false 进入全屏
    private void setWindowed(boolean windowed) {
        // setFlags changes only the bits in the mask, so 0 clears FLAG_FULLSCREEN and the flag
        // itself sets it, leaving other window flags untouched.
        int flags = windowed ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers acts on JavaScript timers for every WebView in the process, not only this
        // one.
        webView.onResume();
        webView.resumeTimers();
    }


}
