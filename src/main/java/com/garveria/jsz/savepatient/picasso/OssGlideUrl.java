/*
 * GlideUrl whose cache key drops everything from the first '?', so a.jpg?x=1 and a.jpg?x=2 share
 * one cache entry while each request still uses the full URL.
 */
package com.garveria.jsz.savepatient.picasso;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * OSS 图片地址带有会过期的签名参数(?Expires=...&Signature=...)，每次拿到的地址都不同。
 * 缓存时只用问号之前的部分作键，同一张图片就只下载一次。
 */
public class OssGlideUrl extends GlideUrl {

    private final String url;

    public OssGlideUrl(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }
}
