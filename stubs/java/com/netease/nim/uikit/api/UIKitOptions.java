// Stand-in for the NetEase IM UIKit (not served by Maven Central): the switches the UIKit is started
// with. The in-memory IM has no teams, chat robots or peer clients, so @-mentions and read receipts
// are off unless the app turns them on.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** where the UIKit keeps pictures, audio and logs */
    public String appCacheDir;
    /** @-mentions in the input panel */
    public boolean aitEnable = false;
    /** @-mentions of team members (team sessions) */
    public boolean aitTeamMember = false;
    /** @-mentions of chat robots */
    public boolean aitIMRobot = false;
    /** messages closer together than this (ms) share one time label */
    public long displayMsgTimeWithInterval = 5 * 60 * 1000;
    /** send and show read receipts */
    public boolean shouldHandleReceipt = false;
}
