// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): a chat robot of the IM app. The
// in-memory stand-in has no robots (the UIKit's robot provider finds none).
package com.netease.nimlib.sdk.robot.model;

public interface NimRobotInfo {
    String getAccount();

    String getName();
}
