/*
 * Lets the user view and replace their profile picture. The screen first shows the portrait from
 * the "portraitUri" extra. The menu button opens a dialog offering camera, album or cancel. After
 * RxPermissions grants access, the shared ImagePicker launches the camera or gallery and crops the
 * image to a square. The cropped file is saved under a timestamp name, sent through
 * GetImageView.sendMultipart, uploaded with NosService and set as the avatar through
 * UserUpdateHelper. The picker only completes because onActivityResult and
 * onRequestPermissionsResult forward to it. The back button returns the shared-preference values
 * "headiconformat" and "headiconfile" to the caller.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.UserUpdateHelper;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HeadIconActivity extends AppCompatActivity {
    private static final String TAG = "HeadIconActivity";
    private Context context;
    private ImageView returnImage;
    private ImageView menuImage;
    private ImageView headIconImage;
    /**
     * One picker instance serves both the camera and album buttons and both forwarding callbacks,
     * so the instance that starts a pick is the same one that later receives its activity result.
     */
    private ImagePicker imagePicker = new ImagePicker();
    private HeadIconDialog dialog;
    private ImageUtil imageUtil;
    private RxPermissions permissions;
    /**
     * Drives the whole replace flow: the pick itself is not acted on, only the cropped result
     * delivered to onCropImage starts saving and uploading.
     */
    ImagePicker.Callback imagePickerListener = new ImagePicker.Callback() {
        @Override
        public void onCropImage(Uri resultUri) {
            // Shows the cropped image at once, before the save finishes, so the user sees the
            // change even while the upload is still pending.
            headIconImage.setImageURI(resultUri);
            // The name has second precision in the form yyyyMMddHHmmss, so two crops finished
            // within the same second produce the same string.
            String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            // The cropped content URI is first turned into a filesystem path; onSuccess then
            // receives the path of the saved copy, and every later step works from that path.
            ImageUtil.saveBitmap(ImageUtil.getRealPathFromURI(getApplicationContext(), resultUri), format, new OnSaveSuccessListener() {
                @Override
                public void onSuccess(String path) {
                    // All three values default to null when absent and are passed on unchecked to
                    // sendMultipart.
                    String userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.UserId, null);
                    String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
                    String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
                    GetImageView.sendMultipart(HeadIconActivity.this, path, tokenId, userId, 1, "");
                    // The event code here and the bonus code below are fixed strings passed
                    // unchanged to their utilities.
                    BehavioralRecordUtil.doforwardFriends(getApplicationContext(), "02010101");
                    // Runs asynchronously and reports its own outcome by toast, separately from
                    // the multipart send above.
                    uploadAvatar(path);
                    AddPointUtil.addPointBonus(context, "10404", "user");
                    // Reloads the view from the saved file, falling back to the default icon
                    // placeholder.
                    FileImageView.getPathImage(context, path, R.mipmap.icon_touxiang, headIconImage);
                }
            });

        }

        // The crop box is locked to a 1:1 square with guidelines shown and multi-touch off.
        @Override
        public void cropConfig(CropImage.ActivityBuilder option) {
            // 裁剪配置
            option.setMultiTouchEnabled(false).setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setRequestedSize(960, 540)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1);
        }

        @Override
        public void onPickImage(Uri resultUri) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_icon);
        StatusBarUtils.setStatusBar(this);
        context = this;
        // The dialog is built with the three row ids that the menu click later looks up inside it.
        dialog = new HeadIconDialog(context, R.layout.dialog_headicon, new int[]{
                R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        returnImage = (ImageView) findViewById(R.id.returnImageView);
        menuImage = (ImageView) findViewById(R.id.menuImageView);
        headIconImage = (ImageView) findViewById(R.id.icon_touxiangImageView);
        // Created during onCreate, before any click can request permissions through it.
        permissions = new RxPermissions(this);
        initView();
    }

    private void initView() {
        // 获取URL
        String portraitUri = getIntent().getStringExtra("portraitUri");
        // 调用头像的方法
        FileImageView.getFileImageView(this, portraitUri, R.mipmap.icon_touxiang, headIconImage);
        imageUtil = new ImageUtil();
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either value may be null if nothing has stored it; it is passed back as is with
                // RESULT_OK.
                String headiconformat = SharedPreferencesUtil.getInstance(HeadIconActivity.this).getString("headiconformat", null);
                String headiconfile = SharedPreferencesUtil.getInstance(HeadIconActivity.this).getString("headiconfile", null);
                Intent it = new Intent(HeadIconActivity.this, PatientInfoActivity.class);
                it.putExtra("headiconformat", headiconformat);
                it.putExtra("portraitUri", headiconfile);
                setResult(RESULT_OK, it);
                // 销毁当前activity
                finish();
            }
        });
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are reassigned on every open, so each row keeps only the latest
                // handler instead of stacking new ones.
                dialog.show();

                LinearLayout takePhotoLL = (LinearLayout) dialog.findViewById(R.id.takePhotoLL);
                LinearLayout AlbumLL = (LinearLayout) dialog.findViewById(R.id.album_LL);
                LinearLayout Cancle = (LinearLayout) dialog.findViewById(R.id.cancle_LL);

                takePhotoLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // requestEachCombined emits one merged Permission. It is granted only if
                        // both permissions are granted. It carries the rationale flag if some
                        // denial can still be asked again. Otherwise it means a permanent denial,
                        // which leads to the settings dialog.
                        permissions.requestEachCombined(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(permission -> handlePermission(permission));
                    }

                    // Camera and storage are both needed before the picker is opened with startCamera.
                    private void handlePermission(Permission permission) throws Exception {
                        if (permission.granted) {
                            imagePicker.startCamera(HeadIconActivity.this, imagePickerListener);

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Plain denial: the request can still be repeated, so only a toast is
                            // shown.
                            Toast.makeText(context, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
                        } else {
                            // Permanent denial: the system will no longer prompt, so the user is
                            // offered the app's settings page.
                            WarnningDialog warnningDialog = new WarnningDialog(HeadIconActivity.this, "请前往设置中开启应用所需的权限");
                            warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Opens this app's own details page by passing its package
                                    // name as the data URI.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 0);
                                }
                            });
                            warnningDialog.show();
                        }
                    }
                });

                AlbumLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Only storage is requested here, so a denied camera permission does not
                        // block the album path.
                        permissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(permission -> handlePermission(permission));
                    }

                    // Only storage is needed for the album, and the picker is opened with startGallery.
                    private void handlePermission(Permission permission) throws Exception {
                        if (permission.granted) {
                            imagePicker.startGallery(HeadIconActivity.this, imagePickerListener);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(context, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
                        } else {
                            WarnningDialog warnningDialog = new WarnningDialog(HeadIconActivity.this, "请前往设置中开启应用所需的权限");
                            warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 0);
                                }
                            });
                            warnningDialog.show();
                        }
                    }
                });

                Cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Two-step upload: the file is sent to NosService as image/jpeg. Only if that returns code 200
     * with a non-empty URL is the AVATAR field updated to that URL. A failure in either step ends
     * in a different toast.
     */
    private void uploadAvatar(String path) {
        File file = new File(path);
        NIMClient.getService(NosService.class)
                .upload(file, "image/jpeg").setCallback(new RequestCallbackWrapper<String>() {

            @Override
            public void onResult(int code, String url, Throwable exception) {
                // A 200 with an empty URL still counts as failure, since there would be nothing to
                // store as the avatar.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    LogUtil.i(TAG, "upload avatar success, url =" + url);

                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                Toast.makeText(HeadIconActivity.this, R.string.head_update_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HeadIconActivity.this, R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // A failed file upload uses the general user-info failure message rather than
                    // the avatar-specific one.
                    Toast.makeText(HeadIconActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding here delivers the camera, gallery and crop results to the picker, which in
        // turn calls imagePickerListener; without it onCropImage never runs.
        imagePicker.onActivityResult(this,requestCode,resultCode,intent);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Covers permission requests made by the picker itself, which are separate from the
        // RxPermissions requests made by the dialog buttons.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理第三方imagePicker请求权限
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


}
