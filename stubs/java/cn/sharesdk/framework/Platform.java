// Stand-in for ShareSDK (cn.sharesdk; not served by Maven Central): a share target, known by name
// ("Wechat", "WechatMoments", ...).
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
