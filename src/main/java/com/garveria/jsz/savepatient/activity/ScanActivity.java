/*
 * Turns the logged-in patient's identity into a QR code and shows it on screen. onCreate reads the
 * user id, patient id and name from preferences and joins them into one string. createQrCode
 * encodes that string at 300 by 300, and the bitmap is both saved and displayed; any failure along
 * the way is printed and leaves the image empty. The back icon closes the screen, and
 * onActivityResult writes a returned "result" extra into resultText.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.BitmapUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;

import java.net.URLEncoder;

public class ScanActivity extends AppCompatActivity {

    private ImageView qrImageView;
    private ImageView backButton;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        qrImageView = (ImageView) findViewById(R.id.imageView);
        backButton = (ImageView) findViewById(R.id.iv_back);

        // Any of these may be null; null ids show up as the text "null" in the payload.
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        String patientId =
                PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String name = PreferenceHelper.getInstance(this).getString("name", null);

        try {
            // The payload is patientId, then "&userType=patient&", the URL-encoded name, then
            // "&userId=" and the user id; a name "a b", for example, is encoded as "a+b". A null
            // name makes URLEncoder.encode throw, the catch below absorbs it, and no image is
            // shown.
            Bitmap bitmap =
                    createQrCode(patientId + "&userType=patient&" + URLEncoder.encode(name, "UTF-8") + "&userId=" + userId, 300);
            if (bitmap != null){
                BitmapUtil.saveBitmap(bitmap);
                qrImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null Intent updates the text.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result");
                resultText.setText(result);
            }
        }
    }


    /**
     * Returns an ARGB_8888 bitmap of the QR code for code, black on transparent, sized by the
     * matrix ZXing returns. Pixels whose matrix bit is set get opaque black; the rest keep the
     * array's default 0, which is fully transparent. The index is row-major: with width 300, cell
     * (x=2, y=1) lands at 1*300+2 = 302. Throws WriterException when ZXing cannot encode the text.
     */
    public Bitmap createQrCode(String code, int widthAndHeight) throws WriterException {
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会
        // 模糊导致识别失败
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(code, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);

        // Sizes are read back from the matrix instead of being assumed equal to widthAndHeight.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组,(一直横着排了)
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap,具体参考api
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
