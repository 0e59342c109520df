/*
 * Renders a findDoctorIntegral message in the customseesion layout. inflateContentView looks up
 * the five text views once, and bindContentView fills them from the message's
 * CustomIntegralAttachment on every bind.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;

public class CustomIntegralSessionHelper extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView find_do;
    private TextView find_me;
    private TextView buyme;
    private TextView selectText;
    private CustomIntegralAttachment attachment;

    public CustomIntegralSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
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
        // The cast throws ClassCastException if this holder is bound to a message carrying any
        // other attachment class.
        attachment = (CustomIntegralAttachment) message.getAttachment();
        String title = attachment.getSumary();
        String t1 = attachment.getKey1();
        String t2 = attachment.getKey2();
        String t3 = attachment.getKey3();

        find_do.setText(t1);
        find_me.setText(t2);
        buyme.setText(t3);

        tvTitle.setText(title);
        // Only key1 and key2 appear here, so "A" and "B" give "1.A 2.B"; a null key prints as
        // "null".
        selectText.setText("1."+t1+" 2."+t2);
    }

    @Override
    protected int getContentResId() {
        return R.layout.customseesion;
    }
}
