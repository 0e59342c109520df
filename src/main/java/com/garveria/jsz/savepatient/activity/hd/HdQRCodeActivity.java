/*
 * Shows a screen with a QR code and profile details, all read from shared preferences. onCreate
 * fills the view fields through the generated injector. initView stores the context, and initData
 * reads preferences through that context and writes into those fields, so it depends on both
 * having happened first. createQRCode turns the stored id into a bitmap by way of ZXing, or into
 * null when encoding fails.
 */
package com.garveria.jsz.savepatient.activity.hd;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class HdQRCodeActivity extends BaseActivity {
    /**
     * Set to this activity in initView and null before then. initData reads every preference
     * through it.
     */
    private Context context;
    @InjectView(R.id.my_qrcode_iv)
    ImageView myQrcodeIv;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.sex_tv)
    TextView sexTv;
    @InjectView(R.id.age_tv)
    TextView ageTv;
    @InjectView(R.id.head_iv)
    ImageView headIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hd_qrcode;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "二维码";
    }

    @Override
    public void initView(View inflate) {
        context = this;
    }

    @Override
    protected void initData() {
        // An absent or empty stored id makes the code encode a fixed failure message instead, so
        // the image is never left blank just because no id was saved.
        String qrcode = SharedPreferencesUtil.getInstance(context).getString("PATID", "");
        Bitmap qrcodeBitmap = createQRCode(TextUtils.isEmpty(qrcode) ? "生成二维码失败" : qrcode, DisplayUtil.dp2px(context, 160.0F));
        // createQRCode returns null after a WriterException, and passing null clears the image
        // view.
        myQrcodeIv.setImageBitmap(qrcodeBitmap);
        String name = SharedPreferencesUtil.getInstance(context).getString("name", "");
        String sex = SharedPreferencesUtil.getInstance(context).getString("sexName", "");
        String birthday = SharedPreferencesUtil.getInstance(context).getString("basic_birthday", "");
        String avatar = SharedPreferencesUtil.getInstance(context).getString("portraitUri", "");
        nameTv.setText(name);
        sexTv.setText(sex);
        // Age is set only when a birthday is stored. Otherwise ageTv keeps whatever text the
        // layout gives it.
        if (!TextUtils.isEmpty(birthday)) {
            ageTv.setText(DateUtil.getAge(birthday) + "岁");
        }
        if (avatar != null) {
            FileImageView.getFileCircleImageView(context, avatar, R.drawable.icon_geren_list_touxiang, headIv);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @InjectView fields by way of HdQRCodeActivity$$ViewInjector.
        ButterKnife.inject(this);
    }

    /**
     * Encodes content as a QR code in a size-by-size ARGB bitmap, with black modules on white. It
     * returns null if ZXing cannot encode the content.
     */
    public static Bitmap createQRCode(String content, int size) {
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        Map hints = new HashMap();
        // UTF-8 lets non-ASCII text, such as the fallback message, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置二维码编码
        // A margin of 1 keeps a quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = null;
        try {
            BitMatrix martix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The array is row-major at index y * size + x, so with size 320 the point (5, 2)
            // lands at index 645.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean b = martix.get(x, y);
                    if (b == true) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because each row of the array is exactly one bitmap row wide.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
