// Stand-in for the Xiaomi push client (com.xiaomi.mipush; not served by Maven Central): a message the
// push client hands the app's receiver. No push cloud reaches this host; it holds what it is given.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
