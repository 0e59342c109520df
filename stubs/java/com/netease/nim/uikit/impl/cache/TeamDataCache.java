// Stand-in for the NetEase IM UIKit (not served by Maven Central): the UIKit's cache of the IM
// teams. The in-memory IM holds no teams (the app creates none, its chats are one-to-one), so no
// account is a team and the lookup answers null.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** the cached team with this id, or null when there is none */
    public Team getTeamById(String teamId) {
        return null;
    }
}
