// Stand-in for the NetEase IM UIKit (not served by Maven Central): draws a tip (e.g. "该消息无法发送")
// as grey text in the middle of the chat.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        text = new TextView(context);
        text.setTextColor(0xFF757575);
        contentContainer.addView(text);
    }

    @Override
    protected void bindContentView() {
        text.setText(message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
