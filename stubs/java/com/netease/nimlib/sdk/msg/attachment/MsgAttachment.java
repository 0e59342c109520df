// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the attachment of an image or
// custom message. toJson gives the text the message carries; custom ones are read back through the
// MsgAttachmentParser the app registers with MsgService.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
