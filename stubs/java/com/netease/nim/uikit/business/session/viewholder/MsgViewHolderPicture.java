// Stand-in for the NetEase IM UIKit (not served by Maven Central): draws an image message as its
// picture, read from the message's file (scaled down to a thumbnail).
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView image;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        image = new ImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(size);
        image.setMaxHeight(size);
        contentContainer.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(attachment.getPath(), options));
    }
}
