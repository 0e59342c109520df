/*
 * Builds an invitation registration link from the user's name and id, draws it as a QR code on
 * screen, and lets the user share a mini-program card through the WeChat open SDK. onCreate calls
 * initViews, which computes inviteUrl and renders the code; it then records a behaviour event and
 * creates and registers the WeChat API. shareMiniProgram, started by the button, reads inviteUrl
 * and wxApi, which are both assigned during onCreate. createQrCode and bitmapToBytes are static
 * helpers that do not depend on activity state.
 */
package com.garveria.jsz.savepatient.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class InvitingFriendsActivity extends AppCompatActivity {
    private Button friendsButton;
    private IWXAPI wxApi;
    private String inviteUrl;
    private String encodedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        StatusBarUtils.setStatusBar(this);
        initViews();
        BehavioralRecordUtil.doforwardFriends(this,"02000106");
        wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        wxApi.registerApp(Constants.APP_ID);
    }

    private void initViews() {
        String name = getIntent().getStringExtra("name");
        // Falls back to the name stored in SharedPreferences when the Intent carries none.
        if (TextUtils.isEmpty(name)){
            name = SharedPreferencesUtil.getInstance(this).getString("name", null);
        }
        ImageView ivLeft = findViewById(R.id.iv_title_bar_left);
        ImageView ivErweima = findViewById(R.id.iv_erweima);
        friendsButton = findViewById(R.id.bt_friends);
        TextView tvContent = findViewById(R.id.tv_title_bar_text);
        TextView tvRight = findViewById(R.id.tv_title_bar_right);
        tvContent.setText("邀请好友");
        tvRight.setVisibility(View.GONE);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        friendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareMiniProgram();
            }
        });

        String userId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.UserId, null);
        try {
            // A null name is encoded as an empty string; UTF-8 percent-encoding keeps non-ASCII
            // names valid inside the query string.
            encodedName = URLEncoder.encode(name == null ? "" : name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The link carries the encoded name and the stored user id, plus fixed values for team
        // name, user type and registration type.
        inviteUrl = "https://portal.example/web/mobile/registerByScan/register_type.jsp"
                + "?name=" + encodedName + "&teamName=1"
                + "&userType=patient&userId=" + userId + "&teamId=&registerType=3";
        // Renders the link as a 300×300 px QR code.
        ivErweima.setImageBitmap(createQrCode(inviteUrl, 300));
    }

    /**
     * Returns null if encoding fails, so the caller's ImageView then receives no bitmap.
     */
    public static Bitmap createQrCode(String url,int size) {
        MultiFormatWriter qrWriter = new MultiFormatWriter();
        Map<EncodeHintType, Object> hst = new HashMap<>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Sets a margin of 3 modules around the code, and UTF-8 for the content.
        hst.put(EncodeHintType.MARGIN, 3);
        try {
            BitMatrix bitMatrix = qrWriter.encode(url, BarcodeFormat.QR_CODE, size, size, hst);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row-major, so the index is y*size+x; for size 300, x=5 and
                    // y=2 give index 605. Set bits become opaque black and the rest opaque white.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The row stride equals the width, which matches the row-major layout above.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void shareMiniProgram() {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = inviteUrl;
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObject.path = "/pages/newIndex/newIndex";
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = "康联网健康端";
        msg.description = "我邀请你来康联网，足不出户，名医为您诊断服务。";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sharemin);
        int THUMB_SIZE = 200;
        // Scales the share thumbnail to 200×200 and then frees the full-size bitmap, which is no
        // longer needed.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        // bitmapToBytes recycles the thumbnail once it has been compressed to PNG bytes.
        msg.thumbData = bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        // Sends the card to a chat session, using the transaction tag "miniProgram".
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        wxApi.sendReq(req);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must happen before the optional recycle, because a recycled bitmap cannot be
        // compressed; PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
