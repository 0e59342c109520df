// Stand-in for the NetEase IM UIKit (not served by Maven Central): draws a text message (and a robot
// message, and a message of a kind no drawer is registered for) as its text.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        text = new TextView(context);
        text.setTextColor(0xFF212121);
        contentContainer.addView(text);
    }

    @Override
    protected void bindContentView() {
        text.setText(message.getContent() != null ? message.getContent() : "[暂不支持的消息]");
    }
}
