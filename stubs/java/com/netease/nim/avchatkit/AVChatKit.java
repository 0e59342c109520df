// Stand-in for the NetEase AVChatKit (audio/video call UI of the IM, not served by Maven Central). This
// host has no camera, microphone or call server, so no call is ever connected (AVChatProfile reports
// none in progress) and the options and providers the app sets are not used.
package com.netease.nim.avchatkit;

import com.netease.nim.avchatkit.common.log.ILogUtil;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

public class AVChatKit {

    public static void init(AVChatOptions avChatOptions) {
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
    }

    /** where the kit writes its log */
    public static void setiLogUtil(ILogUtil logUtil) {
    }
}
