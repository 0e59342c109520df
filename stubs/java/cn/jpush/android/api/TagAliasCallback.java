// Stand-in for the JPush Android client (cn.jpush; not served by Maven Central): told the result of
// setting the push alias or tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
