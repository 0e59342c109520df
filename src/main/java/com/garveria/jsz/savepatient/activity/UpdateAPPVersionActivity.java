/*
 * Shows the app's icon and installed version, and on a tap of the check-update row asks the server
 * whether a newer build exists for the installed version code. The server's VersionInfo reply
 * selects one of two non-cancelable dialogs: one offering the new version with its update notes,
 * or one saying the app is current. The update button then asks the server for the newest package
 * and, when the reply reports success, opens a horizontal progress dialog and hands it to
 * ApkDownloader with the APK URI and force-update flag. The version name and code are read once in
 * initViews and kept in fields, so every check sends the code read when the screen was created.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.VersionInfo;
import com.garveria.jsz.savepatient.util.ApkDownloader;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.SelfDialog;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class UpdateAPPVersionActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backImage;
    RelativeLayout checkUpdateLayout;
    TextView titleText;
    TextView currentVersionText;

    /**
     * Created in initViews and dismissed by both downloadPackage callbacks, whichever way the
     * package request ends.
     */
    private SelfDialog loadingDialog;
    private String currentVersionName;
    /**
     * Installed versionCode, or 0 when the package lookup failed, in which case the server is
     * asked about version 0.
     */
    private int currentVersionCode;
    /**
     * Server flag from the most recent check: "Y" means a newer build exists, "N" means none.
     */
    private String hasNewVersion;
    private String newVersionCode;
    private GoogleApiClient apiClient;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app_ban_ben);
        initViews();
        apiClient = new GoogleApiClient.Builder(this).addApi(com.google.android.gms.appindexing.AppIndex.API).build();
    }
    /**
     * Must run after setContentView, since the findViewById lookups depend on the inflated layout.
     * Registers this activity as the click listener for the back and check-update views, then
     * fills in icon and version text.
     */
    private void initViews(){
       backImage = (ImageView)findViewById(R.id.iv_top_back);
        checkUpdateLayout = (RelativeLayout)findViewById(R.id.rl_check_update);
        titleText = (TextView)findViewById(R.id.tv_nan_ji_shen_tai);
        currentVersionText = (TextView)findViewById(R.id.tv_current_version);
        final ImageView appIcon = (ImageView)findViewById(R.id.appicon);

        backImage.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);

        // Null when the icon lookup failed; the layout's own image is then left in place.
        Drawable drawable = getAppIcon();
        if (drawable != null){
            appIcon.setImageDrawable(drawable);
        }
        loadingDialog = new SelfDialog(this);
        currentVersionName = getVersionName();
        currentVersionCode = getVersionCode();
        Log.e("versionCode", ""+currentVersionCode);
        // Shows a fixed prefix plus the version name, which is the fallback label when the lookup
        // failed.
        currentVersionText.setText("当前版本:" + currentVersionName);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initViews reach here; any other id falls through
        // without action.
        switch (v.getId()){
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.rl_check_update:
                checkUpdate(currentVersionCode);
                break;
        }
    }

    /**
     * Reads versionName of this app's own package; any exception yields the fallback label instead
     * of the empty default.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "版本未知";
        }
        return versionName;
    }

    /**
     * Loads the launcher icon through this package's ApplicationInfo; returns null if anything
     * throws.
     */
    public Drawable getAppIcon(){
        Drawable drawable = null;
        try {
            PackageManager pm = getPackageManager();
            drawable = pm.getApplicationInfo(getPackageName(), 0).loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Same lookup as getVersionName but for the integer versionCode; stays 0 on failure.
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Log.e("versioncode", ""+pInfo.versionCode);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }



    /**
     * Sends the fixed package name and the given code to getNewestVersionInfo and branches on the
     * reply's flag: "Y" shows the offer dialog with the update notes, "N" shows the up-to-date
     * dialog, and any other value shows a connection-error toast. A null reply does nothing.
     */
    private void checkUpdate(int currentVersionCode){
        JSONObject request = new JSONObject();
        request.put("name", "com.stwitintc.patient");
        request.put("versionCode", currentVersionCode);
        ServiceServletProxy.getDefault().request("module=STW&action=AndroidPackage&method=getNewestVersionInfo",
                request, null, new ServiceServletProxy.Callback<VersionInfo>() {
                    @Override
                    public void success(VersionInfo v) {
                        if (v != null){
                            hasNewVersion = v.getHasNewVersion();
                            if ("Y".equals(hasNewVersion)){
                                newVersionCode = v.getVersionCode();
                                String content = v.getVersionUpdateContent();
                                showUpdateDialog(v,true,content);
                            }else if ("N".equals(v.getHasNewVersion())){
                                showUpdateDialog(v,false,"");
                            }else{
                                Toast.makeText(UpdateAPPVersionActivity.this, "连接错误", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }
                });

    }

    /**
     * versionCode here is the server's string code for the new build taken from VersionInfo, not
     * the installed integer. forceUpdate is passed to ApkDownloader unchanged.
     */
    private void downloadPackage(String versionCode,final String forceUpdate){
        JSONObject request = new JSONObject();
        request.put("name", "com.stwitintc.patient");
        request.put("versionCode", versionCode);
        ServiceServletProxy.getDefault().request("module=STW&action=AndroidPackage&method=getNewestPackage",
                request, null, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject e) {
                        // Dismissed before inspecting the reply so it closes on every success
                        // path.
                        loadingDialog.dismiss();
                        if (e != null ){
                            String processResult = e.getString("processResult");
                            // processResult is compared as a string, so only an exact "true"
                            // starts the download; a missing field or any other value falls to the
                            // error-message branch.
                            if (processResult != null && "true".equals(processResult)){
                                String apkUri = e.getString("apkUri");
                                // Progress starts at 0, is not indeterminate, and does not close
                                // on outside taps; the dialog is handed to ApkDownloader, which
                                // receives it together with the URI.
                                ProgressDialog progressDialog = new ProgressDialog(UpdateAPPVersionActivity.this);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setTitle("正在下载");
                                progressDialog.setProgress(0);
                                progressDialog.show();
                                new ApkDownloader(UpdateAPPVersionActivity.this,apkUri,progressDialog,forceUpdate);
                            }else{
                                // On failure a toast appears only when the server sent a non-empty
                                // errorMessage; otherwise nothing is shown.
                                String errorMessage = e.getString("errorMessage");
                                if (!TextUtils.isEmpty(errorMessage)){
                                    Toast.makeText(UpdateAPPVersionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(e);
                        Toast.makeText(UpdateAPPVersionActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * flag selects the variant and type carries the update-notes text. Both variants build the
     * same MyDialog layout and id list and mark it non-cancelable; they differ in which views are
     * visible and what the button does.
     */
    private void showUpdateDialog(final VersionInfo mInfo, boolean flag, String type){
        if(flag){
            final MyDialog myDialog = new MyDialog(this, R.layout.dialog,
                    new int[] { R.id.offImageView, R.id.versionTextView,
                            R.id.newVersionRl, R.id.newVersionTextView,
                            R.id.updateBtn });
            // With back-dismissal disabled, the only exit is the update button, since the close
            // icon is hidden below.
            myDialog.setCancelable(false);
            myDialog.show();
            TextView versionTextView = (TextView) myDialog
                    .findViewById(R.id.versionTextView);
            RelativeLayout hasNewVersionRl = (RelativeLayout) myDialog
                    .findViewById(R.id.newVersionRl);
            hasNewVersionRl.setVisibility(View.VISIBLE);
            TextView newVersionTextView = (TextView) myDialog
                    .findViewById(R.id.newVersionTextView);

            TextView content = (TextView) myDialog
                    .findViewById(R.id.content);
            content.setText(type);    //更新内容
            content.setVisibility(View.VISIBLE);

            // For a server version name of "2.1" this shows the fixed prefix followed by "2.1".
            newVersionTextView.setText("发现新版本:" + mInfo.getVersionName());
            newVersionTextView.setVisibility(View.VISIBLE);
            Button updateButton = (Button) myDialog.findViewById(R.id.updateBtn);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the offer first, then requests the package using the reply's version
                    // code and force-update flag.
                    myDialog.dismiss();
                    downloadPackage(mInfo.getVersionCode(),mInfo.getForceUpdate());
                }
            });

            ImageView offImageView = (ImageView) myDialog
                    .findViewById(R.id.offImageView);
            // Hiding the close icon leaves the update button as the dialog's only control for
            // leaving it.
            offImageView.setVisibility(View.GONE);
        }else{
            final MyDialog myDialog = new MyDialog(this, R.layout.dialog,
                    new int[] { R.id.offImageView, R.id.versionTextView,
                            R.id.newVersionRl, R.id.newVersionTextView,
                            R.id.updateBtn });
            myDialog.setCancelable(false);
            myDialog.show();
            TextView versionTextView = (TextView) myDialog
                    .findViewById(R.id.versionTextView);
            RelativeLayout hasNewVersionRl = (RelativeLayout) myDialog
                    .findViewById(R.id.newVersionRl);
            hasNewVersionRl.setVisibility(View.VISIBLE);
            TextView newVersionTextView = (TextView) myDialog
                    .findViewById(R.id.newVersionTextView);

            TextView content = (TextView) myDialog
                    .findViewById(R.id.content);
            content.setText(type);    //更新内容
            content.setVisibility(View.GONE);

            newVersionTextView.setVisibility(View.GONE);
            Button updateButton = (Button) myDialog.findViewById(R.id.updateBtn);
            // The button is relabeled as an up-to-date notice in black, and its listener does
            // nothing, so tapping it keeps the dialog open.
            updateButton.setText("当前为最新版本");
            updateButton.setTextColor(Color.rgb(0, 0, 0));
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            ImageView offImageView = (ImageView) myDialog
                    .findViewById(R.id.offImageView);
            // In this variant the close icon is the only way to dismiss the non-cancelable dialog.
            offImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });

        }
    }

}
