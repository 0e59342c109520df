// Stand-in for the NetEase IM UIKit (not served by Maven Central): what the chat screen offers its
// parts (input panel, actions, message list): sending a message and a few panel events.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    /** the footer under a message was tapped; a screen without footers ignores it */
    default void onItemFooterClick(IMMessage message) {
    }
}
