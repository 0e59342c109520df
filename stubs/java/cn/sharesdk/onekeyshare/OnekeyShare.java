// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk; not served by Maven Central). No share platform
// (WeChat and the like) is installed on this host: show() keeps what was to be shared, for tests and
// the start runner to read (getShown), and no platform is picked, so the callback is not called.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {

    private static final List<Map<String, String>> shown = new ArrayList<>();

    private final Map<String, String> params = new LinkedHashMap<>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", "true");
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
    }

    public void show(Context context) {
        synchronized (shown) {
            shown.add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
        }
    }

    /** Everything show() was asked to share, oldest first. */
    public static List<Map<String, String>> getShown() {
        synchronized (shown) {
            return new ArrayList<>(shown);
        }
    }
}
