/*
 * Lets the user pick a portrait from the gallery or the camera, crops it square, masks it to a
 * circle, saves it locally, then uploads it as Base64 and fetches it back from the server. Control
 * passes through request codes: 0 for the gallery, 1 for the camera, 2 for the crop, and 3 for the
 * storage permission. A crop result goes to handleCropResult, which calls uploadPortrait; a
 * successful upload calls loadPortrait, whose success stores the string under "value", returns it
 * to the caller with RESULT_OK and finishes. Secret key, token and patient id are read from
 * PreferenceHelper on each request.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.BitmapUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

/**
 * describe:用户上传修改头像页（前端）
 */
public class UploadUserPortraitActivity extends AppCompatActivity {
    private ImageView portraitView;
    /**
     * Order matters: index 0 and 1 are the which values handled in showChooseDialog.
     */
    private String[] dialogItems = {"选择本地图片","拍照"};
    private Intent launchIntent;
    /**
     * Set only after a successful server fetch, then returned to the caller as the result extra.
     */
    String portraitValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_user_portrait);

        /*get default image*/
        launchIntent = getIntent();
        // Caller-supplied Base64 portrait; when missing or empty the launcher icon is shown as the
        // background instead.
        String value = launchIntent.getStringExtra("value");

        /*Get image Data*/
        portraitView = (ImageView)findViewById(R.id.iv_photo);

        if (value!=null && !value.equals("")) {
            byte[] bytes = CommonUtil.decodeBase64(value);
            Bitmap bmp = BitmapUtil.bytesToBitmap(bytes);
            portraitView.setImageBitmap(bmp);
        }else{
            portraitView.setBackgroundResource(R.mipmap.ic_launcher);
        }
    }

    /*选择头像*/
    public void choosePortrait(View view){
        // The chooser and the permission prompt are both started here; the choice does not wait
        // for the permission answer.
        showChooseDialog();
        requestStoragePermission();
    }

    /*显示选择弹窗*/
    private void showChooseDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        // which is the tapped index into dialogItems.
        builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                    case 0: //选择本地图片
                        intent = new Intent();
                        // 开启Pictures画面Type设定为image
                        intent.setType("image/*");
                        // 使用Intent.ACTION_GET_CONTENT这个Action
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // 取得相片后返回本画面
                        startActivityForResult(intent, 0);
                        break;
                    case 1: //拍照
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output file is attached only when external storage is mounted;
                        // otherwise the camera starts without EXTRA_OUTPUT.
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            // 指定存储文件，以便之后获取拍到的图片
                            File file1 = new File(file, "..jpg");
                            // The URI is built through FileProvider with the package name plus
                            // ".fileprovider"; onActivityResult rebuilds the same URI for the same
                            // file name, so both places must stay in step.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UploadUserPortraitActivity.this, getPackageName() + ".fileprovider", file1));
                            // Grants the camera app write access to the provider URI so it can
                            // store the photo there.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /*裁剪图片*/
    public void cropImage(Uri uri){
        // Results return as request 2. A 1:1 aspect and 80x80 output are requested, and
        // return-data asks for the bitmap in the extras under "data", which handleCropResult
        // reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true); //是否将数据保留在Bitmap中返回

        startActivityForResult(intent, 2);
    }

    /*处理返回的数据*/
    private void handleCropResult(Intent data) {
        // Without extras nothing is saved or uploaded.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");

            /*保存图片*/
            Bitmap circle = makeCircleBitmap(bitmap);
            byte[] bytes = BitmapUtil.bitmapToBytes(circle);
            boolean flag = BitmapUtil.saveImage(bytes);
            if (flag){
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
            String byte2String = CommonUtil.encodeBase64(bytes);
            Log.d("PortraitActivity", "getImageToView: " + byte2String);

            /*头像上传*/
            uploadPortrait(byte2String);
        }
    }

    /*生成圆形图片*/
    private Bitmap makeCircleBitmap(Bitmap bm){
        // ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
        Bitmap roundBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);// 创建一个和原始图片一样大小位图
        Canvas canvas = new Canvas(roundBitmap);// 创建带有位图roundBitmap的画布
        Paint paint = new Paint();  // 设置画笔
        // Radius is half the shorter side: an 80x60 bitmap gives 30, and the circle is centred at
        // (40,30).
        int radius = bm.getWidth() > bm.getHeight() ? bm.getHeight() / 2 : bm.getWidth()/2;
        paint.setAntiAlias(true); // 不显示锯齿
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bm.getWidth()/2, bm.getHeight()/2, radius, paint); // 以bm的宽度的一半，bm的高度的一半画一个以radius为半径的圆
        // SRC_IN keeps the source bitmap's pixels only where the circle was drawn; everything else
        // stays as the transparent fill from drawARGB.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  // 以Mode.SRC_IN模式合并bm和圆
        canvas.drawBitmap(bm, 0, 0, paint);
        return roundBitmap;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission(){
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED){
            //request permission
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Request code 3 matches the case handled in onRequestPermissionsResult.
            requestPermissions(permissions, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 3:
                // Only one permission is requested, so any result other than a single granted
                // entry counts as denied.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results skip all handling but are still passed to super.
        if (resultCode != RESULT_CANCELED) {
            Uri originalUri;
            switch (requestCode) {
                case 0:
                    originalUri = data.getData();
                    cropImage(originalUri);
                    break;
                case 1:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        File externalDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        // Rebuilds the same DCIM file and provider URI used when launching the
                        // camera, then crops it.
                        cropImage(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(externalDCIM, "..jpg")));

                    }else{
                        Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                    // A crop returning no data is skipped.
                    if (null != data) {
                        Log.d("PortraitActivity", "onActivityResult: " + data);
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*上传图片到服务器端*/
    private void uploadPortrait(String value){
        //upload portraitData

        Log.d("PortraitActivity", "getImageToView: "+value);
        // Missing preference values come back as null and are sent as they are.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);   //需要上传用户Id

        Log.d("PortraitActivity", "uploadUserPortrait: "+userId);
        /*Create URL*/
        String url = "module=STW&action=Patient&method=uploadPatientPortrait&token=" + token;

        /*Set parameter*/
        JSONObject request = new JSONObject();
        request.put("patientId", userId);
        request.put("portraitData", value);

        Log.d("PortraitActivity", "getImageToView: "+request.getString("portraitData"));

        // The secret key from preferences is handed to the proxy with the request.
        ServiceServletProxy.getDefault().request(url, request, secretKey, new ServiceServletProxy.Callback<String>() {
            @Override
            public void success(String v) {
                // A null reply counts as failure; otherwise the reply's content is not used, and
                // the stored portrait is fetched back from the server instead.
                if (v == null) {
                    Toast.makeText(UploadUserPortraitActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                } else {
                    loadPortrait();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(UploadUserPortraitActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*获得网络上已经保存好的图片*/
    private void loadPortrait(){
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);   //需要上传用户Id

        Log.d("PortraitActivity", "uploadUserPortrait: "+userId);
        String url = "module=STW&action=Patient&method=getPatientPortrait&token=" + token;
        JSONObject param = new JSONObject();
        param.put("patientId", userId);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<String>() {
            @Override
            public void success(String v) {
                // Stored before the null check, so a null reply also writes null under "value".
                PreferenceHelper.getInstance(UploadUserPortraitActivity.this).putString("value", v);

                if (v == null){
                    Toast.makeText(UploadUserPortraitActivity.this, "获取肖像失败", Toast.LENGTH_SHORT).show();
                }else{
                    byte[] bytes = CommonUtil.decodeBase64(v);
                    Bitmap bmp = BitmapUtil.bytesToBitmap(bytes);
                    portraitView.setImageBitmap(bmp);
                    portraitValue = v;
                    Intent intent = new Intent();
                    intent.putExtra("value", portraitValue);
                    // Returns the Base64 string under "value", the same extra name and format that
                    // onCreate reads from its launching intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void error(SystemException e) {
                // A fetch failure is only logged; the screen stays open.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }
}
