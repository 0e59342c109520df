// Stand-in for the NetEase IM UIKit (not served by Maven Central): gives the chat robot of an account,
// or null when the account is no robot.
package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public interface RobotInfoProvider {
    NimRobotInfo getRobotByAccount(String account);
}
