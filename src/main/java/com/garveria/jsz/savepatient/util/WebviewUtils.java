/*
 * Helpers for the WebView lifecycle: wiping cookies, cache and history; opening links in another
 * app; and detaching then destroying a WebView. Cookie clearing uses CookieSyncManager.sync below
 * Lollipop and CookieManager.flush from Lollipop on. Of the two clearwbview overloads, one resets
 * a given WebView, and the other clears the app-wide cache through a temporary WebView.
 */
package com.garveria.jsz.savepatient.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class WebviewUtils {

    /**
     * 清除缓存、cookie及历史记录
     */
    public static void clearwbview(WebView mwebView, Context context) {
        // createInstance must run before CookieSyncManager.getInstance at the sync step, which
        // throws IllegalStateException otherwise.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaching both clients and turning off JavaScript stops the page from sending callbacks
        // or running scripts after the reset.
        mwebView.setWebChromeClient(null);
        mwebView.setWebViewClient(null);
        mwebView.getSettings().setJavaScriptEnabled(false);
        // Passing true also deletes the cache files on disk, not just the in-memory cache.
        mwebView.clearCache(true);
        mwebView.clearHistory();
    }

    /**
     * 清除cookie
     *
     * @param context
     */
    public static void clearAllWebview(Context context) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // removeSessionCookies and flush only exist from API 21, so older devices take the sync
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
            }
            cookieManager.removeAllCookie();
            // flush writes the cookie removal to storage at once, so it outlasts a process kill.
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }


    /**
     * 清除缓存
     */
    public static void clearwbview(Context mContext) {
        if (mContext != null) {
            WebView view = null;
            try {
                // The WebView cache is shared by the whole application, so a throwaway WebView is
                // enough to clear it. The finally block destroys that view even if clearCache
                // throws.
                view = new WebView(mContext);
                view.clearCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (view != null) {
                    view.destroy();
                }
            }
        }
    }

    /**
     * 用系统浏览器打开链接，不在带 JS 接口的 WebView 中加载；没有可打开的应用时只打印异常
     */
    public static void openOutside(Context context, Uri target) {
        try {
            // Only ActivityNotFoundException is caught, for when no app handles the Uri; other
            // exceptions reach the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面销毁时从父布局移除并销毁 WebView
     */
    public static void destroy(WebView webView) {
        // The WebView is removed from its parent before destroy, since it must be out of the view
        // hierarchy when destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

}
