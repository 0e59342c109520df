package com.garveria.jsz.savepatient.url;

/**
 * 接收上传好的图片: url 为上传后的 key, filePath 为本地文件, 多个时都以逗号分隔
 */
public interface UrlHandler {

    void getUrl(String url, int type, String filePath);
}
