// Stand-in for the NetEase AVChatKit (audio/video call UI of the IM, not served by Maven Central). It
// keeps the options and providers the app sets. This host has no camera, microphone or call server,
// so no call is ever connected (AVChatProfile reports none in progress).
package com.netease.nim.avchatkit;

import com.netease.nim.avchatkit.common.log.ILogUtil;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

public class AVChatKit {
    private static AVChatOptions options;
    private static IUserInfoProvider userInfoProvider;
    private static ITeamDataProvider teamDataProvider;
    private static ILogUtil iLogUtil;

    public static void init(AVChatOptions avChatOptions) {
        options = avChatOptions;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
        teamDataProvider = provider;
    }

    /** where the kit writes its log */
    public static void setiLogUtil(ILogUtil logUtil) {
        iLogUtil = logUtil;
    }
}
