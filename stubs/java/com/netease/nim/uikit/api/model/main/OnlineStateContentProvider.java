// Stand-in for the NetEase IM UIKit (not served by Maven Central): the texts the app shows for an
// account's online state.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    /** a short text, e.g. for a contact list */
    String getSimpleDisplay(String account);

    /** the text under a chat screen's title */
    String getDetailDisplay(String account);
}
