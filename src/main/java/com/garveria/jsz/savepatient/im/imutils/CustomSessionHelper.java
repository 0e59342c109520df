/*
 * Renders a findDoctor message in the same customseesion layout as CustomSessionHelper's integral
 * twin. Views are looked up once in inflateContentView, and bindContentView fills them from the
 * CustomGuessAttachment on every bind.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;

public class CustomSessionHelper extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView find_do;
    private TextView find_me;
    private TextView buyme;
    private TextView selectText;
    private CustomGuessAttachment attachment;
    public CustomSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.title);
        find_do = findViewById(R.id.find_do);
        find_me = findViewById(R.id.find_me);
        buyme = findViewById(R.id.buyme);
        selectText = findViewById(R.id.selectText);

    }

    @Override
    protected void bindContentView() {
         // The cast throws ClassCastException if this holder is bound to a message whose
         // attachment is not a CustomGuessAttachment.
         attachment = (CustomGuessAttachment) message.getAttachment();
        String title = attachment.getSumary();
        String t1 = attachment.getKey1();
        String t2 = attachment.getKey2();
        String t3 = attachment.getKey3();

        find_do.setText(t1);
        find_me.setText(t2);
        buyme.setText(t3);

        tvTitle.setText(title);
        // key3 is left out of this line: keys "A" and "B" give "1.A 2.B", and null keys print as
        // "null".
        selectText.setText("1."+t1+" 2."+t2);
    }

    @Override
    protected int getContentResId() {
        return R.layout.customseesion;
    }
}
