// Stand-in for the NetEase AVChatKit (not served by Maven Central): the names the team call screen
// shows.
package com.netease.nim.avchatkit.model;

public interface ITeamDataProvider {
    String getDisplayNameWithoutMe(String teamId, String account);

    String getTeamMemberDisplayName(String teamId, String account);
}
