// Stand-in for the NetEase IM UIKit (not served by Maven Central): an account's avatar. It shows the
// picture of the account's profile when that is a file on this device (the in-memory IM stores
// uploads as files), else the image the layout gave it, or a plain grey placeholder.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class HeadImageView extends AppCompatImageView {
    /** what shows when the account has no picture: the layout's image, else grey */
    private Drawable placeholder;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        if (placeholder == null) {
            placeholder = getDrawable() != null ? getDrawable() : new ColorDrawable(0xFFBDBDBD);
        }
        UserInfo info = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
        String avatar = info != null ? info.getAvatar() : null;
        Bitmap bitmap = null;
        if (avatar != null) {
            String path = avatar.startsWith("file:") ? Uri.parse(avatar).getPath() : avatar;
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(placeholder);
        }
    }
}
