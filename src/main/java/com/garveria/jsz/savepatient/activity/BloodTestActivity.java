/*
 * Screen for starting a new lab-test record. The test kind comes from the "categoryCode" intent
 * extra, and the title and main button label follow it. The user can take a photo in
 * CameraActivity, or pick a gallery image that is compressed and passed to BloodIdentifyActivity.
 * The user can also go to InspectionRecordActivity to type the record in. Each image path first
 * asks for permissions through RxPermissions and only continues once they are granted. An "error"
 * extra switches the layout to an error panel with a back link.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.ViewListPagerAdapter;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.camer.CameraActivity;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class BloodTestActivity extends BaseActivity {
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.bt_use)
    Button btUse;
    @InjectView(R.id.iv_photo_album)
    ImageView ivPhotoAlbum;
    @InjectView(R.id.tv_input)
    TextView tvInput;
    /**
     * The picker only gets its gallery result if both onActivityResult and
     * onRequestPermissionsResult forward to it.
     */
    private com.linchaolong.android.imagepicker.ImagePicker imagePicker = new com.linchaolong.android.imagepicker.ImagePicker();
    /**
     * Assigned in initView, so it is null until then; every Toast, dialog and Intent that uses it
     * runs after view setup.
     */
    private Context context6;
    private MyDialog dialog;
    @InjectView(R.id.rl_error)
    LinearLayout rlError;
    @InjectView(R.id.rl_tips)
    LinearLayout rlTips;
    @InjectView(R.id.tv_back)
    TextView tvBack;

    /**
     * Assigned only in getTitleText, then read by initData, the click handler and the picker
     * callback. It is null if getTitleText has not run yet.
     */
    private String categoryCode;
    private RxPermissions permissions;

    /**
     * Turns the picked Uri into a file path with getRealPathFromURI and passes it to
     * saveBitmapLuban. The path that comes back goes through saveBitmapLuban a second time. The
     * final path is sent to BloodIdentifyActivity along with the "Add" and categoryCode extras.
     */
    com.linchaolong.android.imagepicker.ImagePicker.Callback pickListener = new com.linchaolong.android.imagepicker.ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri uri) {
            ImageUtil.saveBitmapLuban(context6, ImageUtil.getRealPathFromURI(getApplicationContext(), uri), new OnSaveSuccessListener() {
                @Override
                public void onSuccess(String path) {
                    ImageUtil.saveBitmapLuban(context6, path, new OnSaveSuccessListener() {
                        @Override
                        public void onSuccess(String path) {
                            Intent intent = new Intent(context6, BloodIdentifyActivity.class);
                            intent.putExtra("Add", "add");
                            intent.putExtra("path", path);
                            intent.putExtra("categoryCode", categoryCode);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_test;
    }


    @Override
    protected void initData() {
        // A missing or empty "error" extra gives the normal tips layout. Any non-empty value hides
        // the tips, shows rlError and the back link, and changes tvTip's background.
        if (TextUtils.isEmpty(getIntent().getStringExtra("error"))) {
            tvBack.setVisibility(View.GONE);
            rlTips.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
        } else {
            tvTip.setBackgroundResource(R.color.text_color_ffffff);
            tvBack.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
        }

        // Uses the same three codes as getTitleText; any other value, including null, gets the
        // generic label.
        if ("xyjc".equals(categoryCode))
            btUse.setText("拍摄血液检验");
        else if ("nyjc".equals(categoryCode))
            btUse.setText("拍摄尿液检验");
        else if ("fttcy".equals(categoryCode))
            btUse.setText("拍摄腹透透出液");
        else
            btUse.setText("拍摄检验");

    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    public String getTitleText() {
        // This getter also stores the intent's categoryCode in the field, so initData's label
        // choice depends on it being called first.
        categoryCode = getIntent().getStringExtra("categoryCode");
        if ("xyjc".equals(categoryCode)){
            return "新增血液检验";
        }
        else if ("nyjc".equals(categoryCode)){
            return "新增尿液检验";
        }
        else if ("fttcy".equals(categoryCode)){
            return "新增腹透透出液";
        }else
            return "新增检验";

    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }


    @Override
    public void initView(View view) {
        MyApplication.addActivity(this, "BloodTestActivity");
        context6 = this;
        permissions=new RxPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.finishActivity("BloodTestActivity");
    }

    @OnClick({R.id.bt_use, R.id.iv_photo_album, R.id.iv_tips,R.id.tv_back,R.id.tv_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_use:
                // requestEachCombined emits one Permission for both permissions. It is granted
                // only when camera and storage are both allowed.
                permissions.requestEachCombined(
                        Manifest.permission.CAMERA,//相机权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)//写存储卡权限
                        .subscribe(permission -> handleCameraPermission(permission));
                break;
            case R.id.iv_photo_album:
                permissions.requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)//写存储卡权限
                        .subscribe(permission -> handleAlbumPermission(permission));
                break;
            case R.id.iv_tips:
                showIdentifyDialog();
                break;
            // tv_back is only visible in error mode, so this finish is reached from the error
            // panel.
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_input:
                // Manual entry skips permissions and image handling and only passes the add flag
                // and categoryCode.
                Intent intent = new Intent(context6, InspectionRecordActivity.class);
                intent.putExtra("Add", "add");
                intent.putExtra("categoryCode", categoryCode);
                startActivity(intent);
                break;
        }
    }

    //处理拍照权限
    private void handleCameraPermission(Permission permission) throws Exception {
        if (permission.granted) {//同意获取权限
            //相机+写存储卡权限获取成功,即可跳转到拍照页面
            Intent intent = new Intent(BloodTestActivity.this, CameraActivity.class);
            intent.putExtra("categoryCode", categoryCode);
            startActivity(intent);
        } else if (permission.shouldShowRequestPermissionRationale) {//拒绝权限但未选择不再询问,提示权限不全
            Toast.makeText(context6, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
        } else {//权限被拒绝并且不再询问，引导用户跳转到App应用信息设置界面开启权限
            final WarnningDialog dialog = new WarnningDialog(BloodTestActivity.this, "请前往设置中开启应用所需的权限");
            dialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent itent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    itent.setData(Uri.fromParts("package", getPackageName(), null));
                    // Request code 0 also reaches onActivityResult and is handed to imagePicker
                    // along with all other results.
                    startActivityForResult(itent, 0);
                }
            });
            dialog.show();
        }
    }

    /**
     * Same three branches as handleCameraPermission, but only storage is needed, and a grant opens
     * the gallery instead of the camera.
     */
    private void handleAlbumPermission(Permission permission) throws Exception {
        if (permission.granted) {//同意获取权限
            //写存储卡权限获取成功,即可跳转相册
            imagePicker.setCropImage(false);
            // Cropping is turned off before each start, so pickListener gets the picked image's
            // Uri directly.
            imagePicker.startGallery(BloodTestActivity.this, pickListener);
        } else if (permission.shouldShowRequestPermissionRationale) {//拒绝权限但未选择不再询问,提示权限不全
            Toast.makeText(context6, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
        } else {//权限被拒绝并且不再询问，引导用户跳转到App应用信息设置界面开启权限
            WarnningDialog dialog = new WarnningDialog(context6, "请前往设置中开启应用所需的权限");
            dialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent itent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    itent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(itent, 0);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picker; this is how a gallery choice reaches pickListener.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 识别图片示例
     */
    private void showIdentifyDialog() {
        // Returns early if the dialog is already showing, so repeated taps on iv_tips don't stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new MyDialog(context6, R.layout.dialag_identify, new int[]{});
        // With cancel off, the dialog only closes through the iv close icon or the button on the
        // last page.
        dialog.setCancelable(false);
        dialog.show();
        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.vp);
        ImageView iv = dialog.findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        List<View> list = new ArrayList<>();
        // An empty title list is passed to the adapter; the pages themselves come only from list.
        ArrayList<String> list2 = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        //填充四个示例页面的布局
        list.add(inflater.inflate(R.layout.item_vp_identify_result, null, false));
        list.add(inflater.inflate(R.layout.item_vp_identify_result_two, null, false));
        list.add(inflater.inflate(R.layout.item_vp_identify_result_three, null, false));
        View view = inflater.inflate(R.layout.item_vp_identify_result_four, null, false);
        // This bt_use belongs to the fourth inflated page, not the activity's btUse field; it
        // dismisses the dialog after the last example.
        View btUse = view.findViewById(R.id.bt_use);
        btUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        list.add(view);
        ViewListPagerAdapter vp = new ViewListPagerAdapter(list, list2);
        // Keeps one page on each side of the current page alive while swiping through the four
        // example pages.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(vp);
    }
}
