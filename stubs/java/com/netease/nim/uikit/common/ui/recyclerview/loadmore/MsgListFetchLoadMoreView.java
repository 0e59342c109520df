// Stand-in for the NetEase IM UIKit (not served by Maven Central): the row a message list shows
// while it fetches older or loads newer messages. The stand-in's lists hold all their messages at
// once, so the row is kept by the adapter and never shown.
package com.netease.nim.uikit.common.ui.recyclerview.loadmore;

public class MsgListFetchLoadMoreView {
}
