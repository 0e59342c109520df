// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): turns the text of a custom
// message back into the app's attachment (MsgService.registerCustomAttachmentParser).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
