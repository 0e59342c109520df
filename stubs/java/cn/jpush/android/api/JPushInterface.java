// Stand-in for the JPush Android client (cn.jpush; not served by Maven Central). There is no push
// cloud on this host: the stand-in lets the app run and keeps the alias and tags it set, answering
// each alias/tag request with success (code 0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = newTags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(newTags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** The tags last set (for tests and the start runner). */
    public static Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }
}
