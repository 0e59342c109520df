/*
 * Exposes screen actions to a web page: closing or going back, opening the scanner, customer
 * service or further web pages, and picking images through Matisse. It also offers two methods the
 * app calls to push JSON arrays back into the page. The launching Intent is captured once at
 * construction, so getPerformance can return timing extras passed by whoever opened the page.
 * Picker and permission results are not handled here; they arrive at the hosting activity's
 * callbacks under the request code the page supplies, or 1000 for the storage permission request.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.CustomServiceActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.activity.ZBarActivity;
import com.garveria.jsz.savepatient.picasso.GlideLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class WebPageJsBridge {
    /**
     * Read and write storage are requested together, though only read access is checked before the
     * picker opens.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private Activity activity;
    private Intent intent;
    private WebView webView;

    public WebPageJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        // 页面的启动参数由当前Activity的Intent携带
        this.intent = activity != null ? activity.getIntent() : null;
        this.webView = webView;
    }

    /**
     * 传递performance给HTML
     */
    @JavascriptInterface
    public String getPerformance() {
        // Missing extras default to -1, so a page opened without timing data gets
        // {"clickTime":-1,"loadUrlTime":-1}. An empty string is returned if building the JSON
        // throws.
        long clickTime = intent.getLongExtra("clickTime", -1);
        long loadUrlTime = intent.getLongExtra("loadUrlTime", -1);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clickTime", clickTime);
            jsonObject.put("loadUrlTime", loadUrlTime);
            Log.i("Info", "getPerformance");
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    @JavascriptInterface
    public void finish() {
        activity.finish();
    }

    @JavascriptInterface
    public void startzxing() {
        //跳转到一个可以扫描二维码的页面
        Intent intent = new Intent(activity, ZBarActivity.class);
        intent.putExtra("shop", "shop");
        activity.startActivity(intent);
    }

    /**
     * Opens the picker for a single image with camera capture enabled. Captured photos are saved
     * through the app's file provider authority, and the result returns to the activity under
     * requestCode.
     */
    @JavascriptInterface
    public void pickesImages(int requestCode) {
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, "com.garveria.jsz.savepatient.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .capture(true)
                .maxSelectable(1)
                .addFilter(new Filter() {
                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Decodes only the image bounds, so no pixel data is allocated. The filter
                        // returns null, which lets every item be selected.
                        try {
                            InputStream is = activity.getContentResolver().openInputStream(item.getContentUri());
                            //获取图片宽高------------起
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;//仅解析边界
                            BitmapFactory.decodeStream(is, null, options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            //获取图片宽高------------止
                            //如果根据图片分辨率设置单项的最大可选值，可在这里操作
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .restrictOrientation(1)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(requestCode);

    }

    @JavascriptInterface
    public void selectedPickes(int picksNum, int requestCode) {
        // Runtime storage permission exists only from API 23, hence the check for versions above
        // 22.
        if (Build.VERSION.SDK_INT > 22) {
            int permission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            // When permission is missing, the request is made and the method returns without
            // opening the picker; the page has to call again after the user grants it.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限,需要申请
                ActivityCompat.requestPermissions(activity, storagePermissions, 1000);
            } else {
                // 已经有权限了，处理自己的业务
                Matisse.from(activity)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .captureStrategy(new CaptureStrategy(true, "com.garveria.jsz.savepatient.fileprovider"))
                        .theme(R.style.Matisse_Dracula)
                        .capture(true)
                        .maxSelectable(picksNum)
                        .addFilter(new Filter() {
                            @Override
                            public IncapableCause filter(Context context, Item item) {
                                // Same bounds-only check as in pickesImages; returning null
                                // accepts every image.
                                try {
                                    InputStream is = activity.getContentResolver().openInputStream(item.getContentUri());
                                    //获取图片宽高------------起
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;//仅解析边界
                                    BitmapFactory.decodeStream(is, null, options);
                                    int width = options.outWidth;
                                    int height = options.outHeight;
                                    //获取图片宽高------------止
                                    //如果根据图片分辨率设置单项的最大可选值，可在这里操作
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        })
                        .restrictOrientation(1)
                        .thumbnailScale(0.87f)
                        .imageEngine(new GlideLoadEngine())
                        .forResult(requestCode);
            }
        } else {
            // 低于6.0不需要检测直接处理你的方法
            Matisse.from(activity)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .captureStrategy(new CaptureStrategy(true, "com.garveria.jsz.savepatient.fileprovider"))
                    .theme(R.style.Matisse_Dracula)
                    .capture(true)
                    .maxSelectable(picksNum)
                    .addFilter(new Filter() {
                        // Before API 23 storage access is granted at install time, so the picker
                        // opens directly with the same settings, limited to picksNum images.
                        @Override
                        public IncapableCause filter(Context context, Item item) {
                            try {
                                InputStream is = activity.getContentResolver().openInputStream(item.getContentUri());
                                //获取图片宽高------------起
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;//仅解析边界
                                BitmapFactory.decodeStream(is, null, options);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                //获取图片宽高------------止
                                //如果根据图片分辨率设置单项的最大可选值，可在这里操作
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .restrictOrientation(1)
                    .thumbnailScale(0.87f)
                    .imageEngine(new GlideLoadEngine())
                    .forResult(requestCode);
        }
    }

    /**
     * Escapes backslashes before single quotes; in the other order, the backslash added for a
     * quote would itself be doubled. For example, a\b'c becomes a\\b\'c inside getUrl('...'),
     * which the page decodes back to a\b'c. A null array is sent as the text null.
     */
    public void sendUrlToJs(com.alibaba.fastjson.JSONArray jsonArray) {
        // 转义后作为JS单引号字符串传入
        String escaped = String.valueOf(jsonArray).replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:getUrl('" + escaped + "')");

    }

    /**
     * Same escaping as sendUrlToJs, delivered to the page's getCoverUrl function.
     */
    public void sendCoverUrlToJs(com.alibaba.fastjson.JSONArray jsonArray) {
        // 转义后作为JS单引号字符串传入
        String escaped = String.valueOf(jsonArray).replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:getCoverUrl('" + escaped + "')");

    }

    //新建web统一js
    @JavascriptInterface
    public void startWebView2(String url) {
        // Differs from startWebView3 only by the key extra "ShopJsInterface" passed to
        // WebViewWatchActivity.
        Intent intent = new Intent(activity, WebViewWatchActivity.class);
        intent.putExtra("key", "ShopJsInterface");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startWebView3(String url) {
        Intent intent = new Intent(activity, WebViewWatchActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void activityFinish() {
        // Unlike finish, this tolerates a null activity.
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void startCustomService() {
        Intent intent = new Intent(activity, CustomServiceActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDrugAdministrationBureau() {
        // Opens a fixed external search page in WebViewWatchActivity with an empty title.
        Intent webIntent = new Intent(activity, WebViewWatchActivity.class);
        webIntent.putExtra("url", "http://app1.sfda.gov.cn/datasearch/face3/base.jsp?bcId=118103385532690845640177699192&tableId=30&tableName=TABLE30&title=%E5%9B%BD%E4%BA%A7%E4%BF%9D%E5%81%A5%E9%A3%9F%E5%93%81");
        webIntent.putExtra("titleName", "");
        activity.startActivity(webIntent);
    }

    @JavascriptInterface
    public void startShowBar(String url, String title) {
        // Same target as startWebView3, but with isBar set and a page title.
        Intent intent = new Intent(activity, WebViewWatchActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isBar", true);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void goMain() {
        // goBack is a WebView call, so it is moved from the JavaScript bridge thread onto the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.goBack();
            }
        });
    }
}
