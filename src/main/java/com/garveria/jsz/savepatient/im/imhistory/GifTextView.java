/*
 * A text view for text bubbles in the chat history; it adds nothing to AppCompatTextView except
 * insertGif.
 */
package com.garveria.jsz.savepatient.im.imhistory;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 聊天记录的文字气泡。表情由调用方随后识别替换（MessageEmoUtil），这里只放入文字。
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier text with content as given, with no parsing of its own.
     */
    public void insertGif(String content) {
        setText(content);
    }
}
