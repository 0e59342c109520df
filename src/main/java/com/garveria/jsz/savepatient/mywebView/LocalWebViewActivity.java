/*
 * Hosts one WebView that loads the page named by the launching intent, mostly bundled forum pages,
 * and builds the title bar, back handling and four JavaScript bridges around it. initViews reads
 * the url, title and forum credentials from the intent, shows forum icons chosen by which page the
 * url names, registers the bridges and settings, then loads the page. Links stay inside the
 * WebView when they are file URLs or share the starting page's host, and other links go to
 * WebviewUtils.openOutside. Images picked in another activity return through onActivityResult, are
 * compressed, uploaded one at a time in the background, and their addresses are handed to the page
 * through the forum bridge.
 */
package com.garveria.jsz.savepatient.mywebView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge3;
import com.garveria.jsz.savepatient.jsbridge.WebJsBridge;
import com.garveria.jsz.savepatient.jsbridge.WebPageJsBridge;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;
import com.garveria.jsz.savepatient.view.ForumPopWindow;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxyForum;
import com.evvinix.common.SystemException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Each instance registers with MyApplication under the fixed name "LocalWebViewActivity" in
 * onCreate and is removed by that same name in onDestroy, so the two strings must stay equal.
 */
public class LocalWebViewActivity extends AppCompatActivity {
    private WebView webView;
    private TextView titleText;
    private TextView titleRightText;
    private ImageView titleLeftIcon;
    private JsBridge3 shopJsInterface;
    /**
     * Title from the intent; when non-empty it wins over the page's own title in onPageFinished.
     */
    private  String title;
    /**
     * The three forum credentials come from intent extras and are copied into every child page URL
     * and child intent; a missing extra is concatenated as the text "null".
     */
    private String forumTokenId;
    private String forumSecretKey;
    private String forumUserId;
    /**
     * Starting page from the intent, kept after navigation: shouldOverrideUrlLoading compares
     * hosts against it and onPageFinished tests it, where a parameter of the same name hides it.
     */
    private String url;
    /**
     * Kept as a field because saveSelectedImages sends the uploaded image addresses to the page
     * through it.
     */
    private WebPageJsBridge forumJsInterface;
    private Context context;
    /**
     * A field because loadUserAvatar fills it later from an asynchronous callback.
     */
    private ImageView headIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_web_view);
        StatusBarUtils.setStatusBar(LocalWebViewActivity.this);
        MyApplication.addActivity(LocalWebViewActivity.this, "LocalWebViewActivity");
        // Captured so the anonymous listeners and callbacks below can build intents, toasts and
        // pop-ups.
        context=this;
        initViews();

    }
    private void initViews() {
        webView = findViewById(R.id.helath_wb);
        titleLeftIcon = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        titleRightText = findViewById(R.id.tv_title_bar_right);
        headIcon = findViewById(R.id.head_iv);
        ImageView messageIcon = findViewById(R.id.message_iv);
        ImageView topIcon = findViewById(R.id.top_iv);

        titleRightText.setVisibility(View.GONE);
        // The intent must supply "url": the contains checks below dereference it without a null
        // test.
        url = getIntent().getStringExtra("url");
         title = getIntent().getStringExtra("title");
        // Read once and made final so the click listeners below can capture it.
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        forumTokenId = getIntent().getStringExtra("forumTokenId");
        forumSecretKey=getIntent().getStringExtra("forumSecretKey");
        forumUserId=getIntent().getStringExtra("forumUserId");
        //论坛首页
        if (url.contains("appForum/pages/index/index.html")) {
            headIcon.setVisibility(View.VISIBLE);
            messageIcon.setVisibility(View.VISIBLE);

            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //个人中心点击事件
                    Intent intent = new Intent(context, LocalWebViewActivity.class);
                    // Example: tokenId "t", secretKey "k", patientId "p" and userId "u" give
                    // myHomePage.html?tokenId=t&secretKey=k&patientId=p&userId=u; the credentials
                    // also go as extras so the new activity can build its own links in turn.
                    intent.putExtra("url", "file:///android_asset/appForum/pages/myHomePage/myHomePage.html" + "?tokenId=" + forumTokenId + "&secretKey=" + forumSecretKey + "&patientId=" + patientId + "&userId=" + forumUserId);
                    intent.putExtra("forumTokenId", forumTokenId);
                    intent.putExtra("forumSecretKey", forumSecretKey);
                    intent.putExtra("forumUserId", forumUserId);
                    startActivity(intent);
                }
            });


            messageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //消息提醒点击事件
                    Intent intent = new Intent(context, LocalWebViewActivity.class);
                    intent.putExtra("url", "file:///android_asset/appForum/pages/message/focus.html" + "?tokenId=" + forumTokenId + "&secretKey=" + forumSecretKey + "&patientId=" + patientId + "&userId=" + forumUserId);
                    intent.putExtra("forumTokenId", forumTokenId);
                    intent.putExtra("forumSecretKey", forumSecretKey);
                    intent.putExtra("forumUserId", forumUserId);
                    startActivity(intent);
                }
            });
            loadUserAvatar();
        } else if (url.contains("appForum/pages/message")) {
            //消息主页面
            topIcon.setVisibility(View.VISIBLE);
            // The arrow icon and the title both open the same drop-down menu for switching between
            // message pages.
            topIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMessagePopWindow(topIcon, forumTokenId, forumSecretKey, patientId, forumUserId);
                }
            });
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessagePopWindow(topIcon, forumTokenId, forumSecretKey, patientId, forumUserId);
                }
            });
        }


        // The local variable declared a few lines below has the same name and hides this field, so
        // the field stays bound to this JsBridge3 instance.
        shopJsInterface = new JsBridge3(webView, this);
        // Each bridge is exposed to page scripts as a global object under the given name, so these
        // four strings must match what the pages call.
        webView.addJavascriptInterface(shopJsInterface, "ShopJsInterface");

        JsBridge shopJsInterface = new JsBridge(webView, this);
        webView.addJavascriptInterface(shopJsInterface, "HealthRecordJsInterface");
        //本地跳网页
        WebJsBridge webJsBridge=new WebJsBridge(webView,this);
        webView.addJavascriptInterface(webJsBridge,"LocalWebJsInterface");

        forumJsInterface = new WebPageJsBridge(this, webView);
        webView.addJavascriptInterface(forumJsInterface, "forumJS");

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21, so older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 开启 application Cache 功能
        webSettings.setAppCacheEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // 允许跨域问题
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (method != null) {
                    method.invoke(webView.getSettings(), new Object[]{true});
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
        // A text zoom of 100 keeps page text from scaling with the system font size.
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load whenever a certificate error is reported.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true means the WebView never loads a link by itself; every load below
                // is made explicitly.
                if (Build.VERSION.SDK_INT >= 21) {
                    Uri uri = request.getUrl();
                    if ("file".equals(uri.getScheme()) || TextUtils.equals(uri.getHost(), Uri.parse(url).getHost())) {
                        view.loadUrl(uri.toString());
                    } else {
                        WebviewUtils.openOutside(LocalWebViewActivity.this, uri);
                    }
                } else {
                    view.loadUrl(url);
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

                // On message pages history is dropped after each load, so switching tabs from the
                // drop-down menu adds no back steps and Back leaves the activity.
                if (LocalWebViewActivity.this.url.contains("appForum/pages/message")) {
                    webView.clearHistory();
                }
                    String title = view.getTitle();
                // If both the intent title and the page title are empty, the title bar keeps
                // whatever text it had.
                if(!TextUtils.isEmpty(LocalWebViewActivity.this.title)){
                    titleText.setText(LocalWebViewActivity.this.title);
                }else if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        });


        titleLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon mirrors the Back key: it steps through WebView history first and
                // finishes only when none is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    /**
     * While the menu is open the arrow shows the "top" drawable and the window is dimmed to half
     * alpha; each item loads its message page into this same WebView, not a new activity, then
     * restores alpha and icon.
     */
    private void showMessagePopWindow(ImageView topIcon, String forumTokenId, String forumSecretKey, String patientId, String forumUserId) {
        topIcon.setImageResource(R.drawable.top);
        final ForumPopWindow popWindow = new ForumPopWindow(context);
        // Anchored under the view R.id.rl so the menu drops down below it.
        popWindow.showAsDropDown(findViewById(R.id.rl));
        popWindow.setFocusable(true);
        setWindowAlpha(0.5f);//设置屏幕透明度
        popWindow.setOutsideTouchable(true);
        popWindow.setForumViewLister(new ForumPopWindow.forumViewLister() {
            @Override
            public void onAttention() {
                //关注
                String url = "file:///android_asset/appForum/pages/message/focus.html" + "?tokenId=" + forumTokenId + "&secretKey=" + forumSecretKey + "&patientId=" + patientId + "&userId=" + forumUserId;
                // The start url is a message page here, so onPageFinished clears history after
                // this load.
                webView.loadUrl(url);
                popWindow.dismiss();
                setWindowAlpha(1.0f);//设置屏幕透明度
                topIcon.setImageResource(R.drawable.icon_sy_xl);
            }

            @Override
            public void onMe() {
                //@我
                String url = "file:///android_asset/appForum/pages/message/aite.html"+ "?tokenId=" + forumTokenId + "&secretKey=" + forumSecretKey + "&patientId=" + patientId + "&userId=" + forumUserId;
                webView.loadUrl(url);
                popWindow.dismiss();
                setWindowAlpha(1.0f);//设置屏幕透明度
                topIcon.setImageResource(R.drawable.icon_sy_xl);

            }

            @Override
            public void onComment() {
                //评论
                String url = "file:///android_asset/appForum/pages/message/comment.html"+ "?tokenId=" + forumTokenId + "&secretKey=" + forumSecretKey + "&patientId=" + patientId + "&userId=" + forumUserId;
                webView.loadUrl(url);
                popWindow.dismiss();
                setWindowAlpha(1.0f);//设置屏幕透明度
                topIcon.setImageResource(R.drawable.icon_sy_xl);



            }
        });

        // Restores alpha and the arrow icon however the menu closes, including a touch outside it;
        // the item handlers' own dismiss calls also reach this listener.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);//设置屏幕透明度
                popWindow.dismiss();
                topIcon.setImageResource(R.drawable.icon_sy_xl);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy and the field is then nulled so
        // it is not used again.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        MyApplication.finishActivity("LocalWebViewActivity");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and falls through to the default handling only
        // when the WebView cannot go back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes pick where the upload result goes: 100, 105 and 107 give type 1
        // (sendUrlToJs), 104 and 106 give type 2 (sendCoverUrlToJs); a cancelled pick or null data
        // sends nothing.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 100) {
                saveSelectedImages(data, 1);
            }
            if (data != null && requestCode == 104) {
                saveSelectedImages(data, 2);
            }
            if (data != null && requestCode == 105) {
                saveSelectedImages(data, 1);
            }
            if (data != null && requestCode == 106) {
                saveSelectedImages(data, 2);
            }
            if (data != null && requestCode == 107) {
                saveSelectedImages(data, 1);
            }
        }
    }

    private void saveSelectedImages(Intent data, final int type) {
        // The picker result is read as a list of local file paths.
        final List images = com.zhihu.matisse.Matisse.obtainPathResult(data);
        if (images == null) {
            return;
        }
        final JSONArray array = new JSONArray();
        // onSuccess runs once per compressed image; paths gather in array and the upload starts
        // only when the count reaches the number picked, so with three images the first two calls
        // return early and the third starts the upload.
        ImageUtil.saveBitmapLuban(context, images, new OnSaveSuccessListener() {
            @Override
            public void onSuccess(String path) {
                array.add(path);
                if (array.size() < images.size()) {
                    return;
                }
                final JSONArray susArray = new JSONArray();
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    @Override
                    public Object doInBackground(Void... params) {
                        // Images upload one after another on a background thread, each returned
                        // address added to susArray in the same order as array.
                        if (array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                // 得到图片的路径
                                String path = array.get(i).toString();
                                //把本地图片传出去，返回图片的地址
                                String imageStr = GetImageView.getUcpassAccounts(context, path, "1", i);
                                // The first failed upload returns false, a non-null result;
                                // example: if the second of three fails, susArray holds one
                                // address but nothing reaches the page.
                                if (imageStr == null) {
                                    return false;
                                }
                                susArray.add(imageStr);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object o) {
                        // A null result means every upload succeeded; any other value shows the
                        // failure toast and skips the page callback.
                        if (o != null) {
                            // 有图片上传失败，不交给页面
                            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Type 1 sends the addresses as ordinary images, any other type as cover
                        // images.
                        if (type == 1) {
                            forumJsInterface.sendUrlToJs(susArray);
                        } else {
                            forumJsInterface.sendCoverUrlToJs(susArray);
                        }

                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                    }
                });
            }
        });
    }

    /**
     * Alpha applies to this activity's whole window, from 0.0 fully transparent to 1.0 opaque;
     * showMessagePopWindow uses it to dim the screen behind the menu.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 1.0(完全不透明) to 0.0(完全透明)
        getWindow().setAttributes(lp);
    }

    //拿到该用户的头像
    public void loadUserAvatar() {
        // Asks the forum service for the current user's profile by userId; success draws the
        // avatar as a circle into headIcon with a default drawable, and errors are only logged.
        JSONObject params = new JSONObject();
        params.put("userId", forumUserId);
        ServiceServletProxyForum.getDefault().request("module=STW&action=Mine&method=getMyMessage", params, null, new ServiceServletProxyForum.Callback() {
            @Override
            public void success(Object o) {
                showAvatar((JSONArray) o);
            }

            public void showAvatar(JSONArray result) {

                if (result == null || result.size() < 0) {
                    return;
                }

                try {
                    // Only the first entry is used; an empty array makes get(0) throw, and the
                    // catch below just prints it, leaving the default head icon.
                    JSONObject obj = (JSONObject) result.get(0);
                    String avatarUrl = obj.getString("avatarUrl");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        FileImageView.getFileCircleImageView(context, avatarUrl, R.drawable.icon_geren_list_touxiang, headIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

}
