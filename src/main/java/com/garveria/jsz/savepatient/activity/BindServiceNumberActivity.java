/*
 * Prompts the patient to follow a WeChat service account. It renders a fixed WeChat link as a QR
 * code, and its save button writes that bitmap as a JPEG into the public DCIM folder, asks the
 * media scanner to index it and then tries to open WeChat. Leaving through the title-bar arrow or
 * the back key first runs checkBindAndExit. That method asks the server whether the stored mobile
 * number is bound to WeChat and finishes when it is or when the check fails; otherwise it shows a
 * confirmation dialog. Choosing 离开 there also asks MyApplication to finish the activity named
 * "MainActivity" before this one closes.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindServiceNumberActivity extends AppCompatActivity {

    ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4ab9ff"));//设置链接的颜色
            ds.setUnderlineText(true);//设置带下划线
            ds.clearShadowLayer();
        }

        @Override
        public void onClick(View widget) {

        }

    };
    /**
     * Kept so showUnbindDialog can tell whether a prompt is already on screen.
     */
    private QiutSelfDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_service_number);
        StatusBarUtils.setStatusBar(this);//状态栏处理

        initView();
    }

    private void initView() {

        getIntent().getStringExtra("boundServcePoint");
        ImageView iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        ImageView iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        final Button save = (Button) findViewById(R.id.save);
        TextView detail = (TextView) findViewById(R.id.detail);

        // The arrow goes through the server check instead of finishing directly.
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBindAndExit();
            }
        });
        tv_title_bar_text.setText("关注示例医疗服务号");
        tv_title_bar_right.setVisibility(View.GONE);
        //生成二维码
        String makeUrl = null;
        String stw_server = "https://app.examplehealth.example/web/service";
        // The QR target depends on whether the server string contains the production host name;
        // with the constant above, the first link is the one used.
        if (stw_server.contains("examplehealth")) {
            makeUrl = "http://weixin.qq.com/r/SERVICE_ACCOUNT_QR_ID";
        } else {
            makeUrl = "http://weixin.qq.com/r/TEST_SERVICE_ACCOUNT_QR_ID";
        }
        // Renders a 300 by 300 pixel code. The same bitmap is captured for the save button, so the
        // saved file is exactly what is shown.
        final Bitmap qrCode = createQrCode(makeUrl, 300);
        iv_erweima.setImageBitmap(qrCode);
        //保存二维码到相册中
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(BindServiceNumberActivity.this, qrCode);

            }
        });
    }


    /*
    * 生成二维码
    * 要转换的地址或字符串,可以是中文
    */
    public static Bitmap createQrCode(String url, final int width) {
        // UTF-8 lets non-ASCII text, such as Chinese, be encoded; the margin sets a quiet zone
        // three modules wide around the code.
        Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hst.put(EncodeHintType.MARGIN, 3);
        BitMatrix martix = null;
        try {
            martix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width,
                    width, hst);
            // Flattens the matrix row by row, so pixel (x, y) sits at y*width+x. For width 300,
            // x=5 and y=2 this gives index 605. Set modules become opaque black and all others
            // opaque white.
            int[] pixels = new int[width * width];// 二维变一维
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (martix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bm = Bitmap.createBitmap(width, width,
                    Bitmap.Config.ARGB_8888);
            // A stride of width copies the whole array into the bitmap in one call.
            bm.setPixels(pixels, 0, width, 0, 0, width, width);
            return bm;
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /*
    保存二维码到相册
     */
    public void saveImage(Context context, Bitmap bmp) {
        // Saving is attempted only while external storage reports MEDIA_MOUNTED; otherwise a toast
        // is shown and nothing is written.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 如果没有sdcard，自然不需要保存图片了。
            Toast.makeText(getApplicationContext(), "sdcard未使用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Files go straight into the public DCIM folder, which is created if it does not exist.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile(), "");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, so each save normally creates a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100. A false return from compress is turned into an IOException so it takes
            // the same failure path as a write error.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            // fos is non-null here, because a failed open is caught as FileNotFoundException
            // above; closing is best effort.
            try {
                fos.close();
            } catch (IOException ignored) {
            }
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }
        // 其次把文件插入到系统图库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        openWeChat(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //被按下的键码==返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBindAndExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 用户是否关联服务号
     */
    private void checkBindAndExit() {
        //访问接口
        final String phoneNum = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        //访问接口
        final String url = "module=STW&action=Patient&method=checkPatientBindWeixin" + "&token=" + token;
        JSONObject data = new JSONObject();
        data.put("mobilePhone", phoneNum);
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                handleBindResult((JSONObject) data);
            }

            private void handleBindResult(JSONObject data) {
                // A null payload or an error finishes, as the check could not run. Any result other
                // than the string "false", including a missing key, counts as followed and finishes.
                if (data == null) {
                    finish();
                    return;
                }
                String result = data.getString("result");
                if ("false".equals(result)) {
                    showUnbindDialog();
                } else {
                    // 已经关注
                    finish();
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed check is logged and finishes, just as an already-followed account does.
                Log.error(this, e);
                finish();
            }
        });
    }

    /**
     * 微信页面
     *
     * @param mContext
     */
    public static void openWeChat(Context mContext) {
        // Builds the WeChat API with Constants.APP_ID and opens the app. Any exception is
        // swallowed, so a missing WeChat never undoes the save that has already happened.
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID, false);
            iwxapi.openWXApp();
        } catch (Exception e) {
        }
    }




    /**
     * 提示用户未关联服务号可能会影响使用功能
     */
    public void showUnbindDialog() {
        try {
            // Repeated back presses while a prompt is showing do nothing; once it has been
            // dismissed, a new dialog replaces it.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new QiutSelfDialog(this);
            dialog.isCenter(false);
            dialog.setMessage("您还未关注示例医疗服务号，离开后，下次进入APP时仍需要关注示例医疗服务号，确定离开吗？");
            dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    // Closes the activity registered as "MainActivity" and then this screen, so
                    // leaving here does not return to it.
                    MyApplication.finishActivity("MainActivity");

                    finish();

                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Cancel only closes the prompt, and the user stays on this screen.
                    dialog.dismiss();

                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
