/*
 * Shows a text-only chat message whose text comes from a VoiceTimeAttachment, using the standard
 * left and right bubble selectors. `bindContentView` copies the attachment's content into the view
 * cached by `inflateContentView`.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;

public class VoiceTimeHelper extends MsgViewHolderBase {

    private VoiceTimeAttachment attachment;
    private TextView content;
    public VoiceTimeHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        content =findViewById(R.id.content);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes only messages with a VoiceTimeAttachment are routed here.
        attachment= (VoiceTimeAttachment) message.getAttachment();
        content.setText(attachment.getContent());
    }

    @Override
    protected int getContentResId() {
        return R.layout.voice_time;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }
}
