// Stand-in for the NetEase AVChatKit (not served by Maven Central): where the kit writes its log.
package com.netease.nim.avchatkit.common.log;

public interface ILogUtil {
    void ui(String str);

    void e(String tag, String error);

    void i(String tag, String info);

    void d(String tag, String content);
}
