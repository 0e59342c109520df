/*
 * Input-panel action whose click looks up the current session's account in the team cache. If that
 * team has more than 100 members, the click shows a short toast and returns.
 */
package com.garveria.jsz.savepatient.im.action;

import android.content.Intent;
import android.widget.Toast;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.Team;
import com.garveria.jsz.savepatient.R;

/**
 * 已读回执
 */

public class AckMessageAction extends BaseAction {

    public AckMessageAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo);
    }

    @Override
    public void onClick() {
        Team team = TeamDataCache.getInstance().getTeamById(getContainer().account);
        // A null team, when the account matches no cached team, skips the toast. The limit is
        // strict, so a team of 100 members passes and one of 101 gets the toast.
        if (team != null && team.getMemberCount() > 100) {
            Toast.makeText(getContainer().activity, "已读回执适用于小于100人的群", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
