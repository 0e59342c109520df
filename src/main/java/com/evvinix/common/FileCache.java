/*
 * Resolves a URL to a local copy under the app's cache directory and returns the file through a
 * Callback. It downloads the data only when that copy is absent. getInstance binds a required
 * Context, which get uses to find the cache directory. The file name is the hex MD5 of a
 * caller-chosen key, or of the URL when no key is given, so every call with the same key reaches
 * the same file. A static helper cuts the object path out of an OSS URL and drops its query
 * string.
 */
package com.evvinix.common;

import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件缓存
 */
public class FileCache {
    private static final String TAG = FileCache.class.getName();

    /**
     * 获取OSS的完整路径，用于在本地转化为缓存路径
     *
     * @param url OSS的URL地址
     * @return OSS的key值路径
     */
    public static String getKeyFromOSSURL(String url) {
        if (url == null) {
            return null;
        }
        Pattern regex;

        // 获取域名
        regex = Pattern.compile("https://[^/]*oss[^/]*\\.aliyuncs\\.com/");
        Matcher matcher = regex.matcher(url);
        if (matcher.find()) {
            String domain = matcher.group();

            regex = Pattern.compile("https://[^/]*oss[^/]*\\.aliyuncs\\.com/[^?]*");
            matcher = regex.matcher(url);
            if (matcher.find()) {
                String key = matcher.group();
                // 去掉域名部分，得到OSS的key
                key = key.substring(domain.length());
                return key;
            }
        }

        return null;
    }

    /**
     * <p>返回文件缓存实例。</p>
     *
     * @param context context
     * @return 存储实例
     */
    public static FileCache getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        FileCache result = new FileCache();
        result.context = context;
        return result;
    }

    /**
     * 上下文
     */
    private Context context;

    /**
     * 获取指定URL的文件缓存地址。如果本地不存在缓存数据，则自动从指定URL下载数据并将其转换为缓存文件。
     *
     * @param url      指定URL
     * @param key      文件指定的Key
     * @param callback 异步回调接口
     */
    public void get(final String url, String key, final Callback callback) {
        if (url == null || callback == null) {
            return;
        }
        // 如果不指定key，那么就使用URL作为缓存的key
        if (key == null) {
            key = url;
        }
        // Hashing turns any key into a fixed-length name that is safe as a file name; two URLs
        // given the same key share one file.
        final String encryptUrl = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(key));
        File dir = new File(context.getCacheDir(), "filecache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File cacheFile = new File(dir, encryptUrl + ".cache");
        // A cached file is reported at once, before get returns, and its age or content is never
        // checked.
        if (cacheFile.exists()) {
            callback.success(cacheFile);
        } else {
            ServletUtil.request(url, new ServletUtil.Callback() {
                @Override
                public void success(ServletUtil.Response response) {
                    try {
                        FileUtil.writeBytes(cacheFile, response.getData());
                    } catch (Exception e) {
                        android.util.Log.e(TAG, e.toString());
                        callback.error(e);
                        return;
                    }
                    callback.success(cacheFile);
                }

                @Override
                public void error(Exception exception) {
                    callback.error(exception);
                }
            });
        }
    }

    /**
     * 异步回调接口
     */
    public interface Callback {
        /**
         * <p>执行成功。</p>
         *
         * @param file 缓存文件
         */
        void success(File file);

        /**
         * <p>执行失败。</p>
         *
         * @param e 失败原因
         */
        void error(Exception e);
    }
}
