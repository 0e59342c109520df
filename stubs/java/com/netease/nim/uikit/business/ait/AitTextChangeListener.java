// Stand-in for the NetEase IM UIKit (not served by Maven Central): the input panel, as AitManager
// edits its text (inserting or removing an @-mention).
package com.netease.nim.uikit.business.ait;

public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
