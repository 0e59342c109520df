/*
 * An instructions screen for QR scanning: the scan button asks for the camera permission through
 * RxPermissions and reacts to the single combined result. If the permission is granted,
 * ZBarActivity opens and this screen closes. A plain denial shows a toast, and a denial with no
 * rationale left shows a dialog that leads to this app's system settings page. The back image
 * simply closes the screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 扫码说明，进入二维码扫描
 */
public class ScanCodeDescriptionActivity extends AppCompatActivity {
    @InjectView(R.id.iv_top_back)
    ImageView ivTopBack;
    @InjectView(R.id.bt_scan_code)
    Button btScanCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_description);
        // Injection must follow setContentView so the views exist, and must precede
        // bindClickListeners, which uses the injected fields.
        ButterKnife.inject(this);
        StatusBarUtils.setStatusBar(this);
        bindClickListeners();
    }
    private void bindClickListeners(){

        btScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions rxPermission = new RxPermissions(ScanCodeDescriptionActivity.this);
                // requestEachCombined emits one Permission covering all requested permissions;
                // here that is the camera alone.
                rxPermission.requestEachCombined(Manifest.permission.CAMERA)
                        .subscribe(permission -> handlePermission(permission));
            }
            private   void   handlePermission(Permission  permission)  throws  Exception  {
                // Only a granted camera permission opens the scanner; this screen finishes so back
                // from the scanner skips the instructions.
                if  (permission.granted)  {
                    Intent   intent   =   new   Intent(ScanCodeDescriptionActivity.this,   ZBarActivity.class);
                    startActivity(intent);
                    ScanCodeDescriptionActivity.this.finish();
                }   else   if(permission.shouldShowRequestPermissionRationale)   {
                    Toast.makeText(ScanCodeDescriptionActivity.this,   "权限不全,无法使用该功能!",   Toast.LENGTH_LONG).show();
                }   else   {
                    WarnningDialog warnningDialog = new WarnningDialog(ScanCodeDescriptionActivity.this,"请前往设置中开启应用所需的权限");
                    warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent   intent   =   new   Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                              // The package URI opens the details page for this app rather than
                              // the general settings list.
                              intent.setData(Uri.fromParts("package",   getPackageName(),   null));
                              startActivityForResult(intent,   0);
                        }
                    });
                    warnningDialog.show();
                }
            }
        });

    // The back image closes the screen without touching any permission state.
    ivTopBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ScanCodeDescriptionActivity.this.finish();
        }
    });
    }
}
