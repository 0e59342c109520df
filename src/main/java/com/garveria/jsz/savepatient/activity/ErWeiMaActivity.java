/*
 * Turns text typed by the user into a QR code image. Tapping the generate button trims the input,
 * and for non-empty text createQrBitmap encodes it with ZXing into a square bitmap shown in the
 * image view; a null result brings up a failure toast. The back icon opens PatientInfoActivity and
 * closes this screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

public class ErWeiMaActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    EditText contentEdit;
    Button generateButton;
    ImageView qrImage;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_erweima);
        backButton = (ImageView) findViewById(R.id.iv_back);
        contentEdit = (EditText) findViewById(R.id.et_er_wei_ma_message);
        // Places the cursor after any text the layout already puts in the field.
        contentEdit.setSelection(contentEdit.getText().toString().length());
        generateButton = (Button) findViewById(R.id.bt_sheng_cheng);
        qrImage = (ImageView) findViewById(R.id.iv_er_wei_ma);
        backButton.setOnClickListener(this);
        // The edit field and the QR image also get this listener, but onClick has no case for
        // their ids, so taps on them do nothing.
        contentEdit.setOnClickListener(this);
        generateButton.setOnClickListener(this);
        qrImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                    // PatientInfoActivity is started before finish, so that screen ends up on top
                    // once this one closes.
                    startActivity(new Intent(getApplicationContext(),PatientInfoActivity.class));
                finish();
                break;
            case R.id.bt_sheng_cheng:
                content = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // The side length is 200 passed through DensityUtil2.dip2px. On a failed
                    // encode, setImageBitmap receives null first, so the old image is cleared
                    // before the toast appears.
                    Bitmap qrBitmap = createQrBitmap(content, DensityUtil2.dip2px(getApplicationContext(), 200.0F));
                    qrImage.setImageBitmap(qrBitmap);
                    if (qrBitmap == null) {
                        Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 生成二维码的过程
     *
     * @param content 二维码中包含的文本信息，文本类型，不能是null和""
     * @param rawsize 生成的图片的尺寸
     * @return 生成好的二维码
     */
    public Bitmap createQrBitmap(String content, int rawsize) {
        MultiFormatWriter writer = new MultiFormatWriter();
        // The UTF-8 hint lets non-Latin text, such as Chinese, be encoded correctly.
        Map<EncodeHintType, String> hashMap = new HashMap<>();
        hashMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置生成QR的编码格式

        Bitmap bitmap = null;

        try {
            //参数类型：文本信息、编码方式要生成图片的格式、图片框的宽度、 高度、 hashmap
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, rawsize, rawsize, hashMap);
            // Pixels are stored row by row, so for rawsize 3 the pixel at row 1, column 2 lands at
            // index 1*3+2 = 5. Memory grows with the square of the size: 600 px needs 360000 ints.
            int[] pixels = new int[rawsize * rawsize]; //生成图片的像素数组
            for (int i = 0; i < rawsize; i++) {
                for (int j = 0; j < rawsize; j++) {
                    // bitMatrix.get takes x then y, so j is the column and i the row, matching the
                    // index used here.
                    if (bitMatrix.get(j, i)) {
                        pixels[i * rawsize + j] = 0xff000000;//黑色像素，也可更换为其他颜色设置
                    } else {
                        pixels[i * rawsize + j] = 0xffffffff;//白色像素
                    }
                }
            }

            // ARGB_8888 keeps the opaque black and white values exactly as they were written.
            bitmap = Bitmap.createBitmap(rawsize, rawsize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, rawsize, 0, 0, rawsize, rawsize);
        } catch (WriterException e) {
            // On WriterException the bitmap stays null and that null is returned, which the caller
            // treats as a failure.
            e.printStackTrace();
        }

        return bitmap;
    }


}
