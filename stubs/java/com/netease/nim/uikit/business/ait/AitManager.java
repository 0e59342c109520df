// Stand-in for the NetEase IM UIKit (not served by Maven Central): the @-mentions of the text being
// typed. It watches the input text: a chat robot mentioned with insertAitRobot stays the message's
// robot while its "@name " is in the text. Team member mentions need a team, which the in-memory IM
// does not keep, so there are none.
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

public class AitManager implements TextWatcher {
    private final boolean robotEnable;
    private AitTextChangeListener listener;
    private String aitRobot;
    private String aitRobotName;

    public AitManager(Context context, String teamId, boolean robotEnable) {
        this.robotEnable = robotEnable;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** the team members mentioned in the text */
    public List<String> getAitTeamMember() {
        return new ArrayList<>();
    }

    /** the account of the robot mentioned in the text, or null */
    public String getAitRobot() {
        return aitRobot;
    }

    /** the text without the mention of robotAccount */
    public String removeRobotAitString(String text, String robotAccount) {
        if (text == null || aitRobotName == null || !robotAccount.equals(aitRobot)) {
            return text;
        }
        return text.replace("@" + aitRobotName + " ", "");
    }

    /** mentions the robot at position start of the text */
    public void insertAitRobot(String account, String name, int start) {
        if (!robotEnable) {
            return;
        }
        aitRobot = account;
        aitRobotName = name;
        String mention = "@" + name + " ";
        if (listener != null) {
            listener.onTextAdd(mention, start, mention.length());
        }
    }

    public void reset() {
        aitRobot = null;
        aitRobotName = null;
    }

    /** the result of a member picker; the stand-in opens none */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (aitRobotName != null && !s.toString().contains("@" + aitRobotName + " ")) {
            reset();
        }
    }
}
