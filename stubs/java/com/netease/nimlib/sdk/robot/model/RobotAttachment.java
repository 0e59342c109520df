// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the attachment of a message to
// or from a chat robot: which robot it concerns and the text sent to it.
package com.netease.nimlib.sdk.robot.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;
    private final String content;

    public RobotAttachment(String fromRobotAccount, String content) {
        this.fromRobotAccount = fromRobotAccount;
        this.content = content;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("robotAccid", fromRobotAccount);
        json.put("content", content);
        return json.toJSONString();
    }
}
