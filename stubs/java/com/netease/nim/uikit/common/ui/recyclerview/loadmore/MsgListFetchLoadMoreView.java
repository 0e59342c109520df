// Stand-in for the NetEase IM UIKit (not served by Maven Central): the row a message list shows
// while it fetches older or loads newer messages. The stand-in's lists hold all their messages at
// once, so the adapter never shows the row.
package com.netease.nim.uikit.common.ui.recyclerview.loadmore;

public class MsgListFetchLoadMoreView {
}
