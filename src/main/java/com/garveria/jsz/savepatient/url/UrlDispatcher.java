/*
 * Holds one static UrlHandler and forwards each upload result to it. A later setUrlHandler
 * replaces the earlier handler, and results dispatched while no handler is set are dropped.
 */
package com.garveria.jsz.savepatient.url;

/**
 * 把上传好的图片交给打开上传页面的那个 UrlHandler (打开页面前先 setUrlHandler)
 */
public class UrlDispatcher {

    private static UrlHandler urlHandler;

    public static void setUrlHandler(UrlHandler handler) {
        urlHandler = handler;
    }

    public static void dispatchUrl(String url, int type, String filePath) {
        if (urlHandler != null) {
            urlHandler.getUrl(url, type, filePath);
        }
    }
}
