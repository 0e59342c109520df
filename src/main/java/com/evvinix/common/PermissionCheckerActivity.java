/*
 * Base activity that asks only for the runtime permissions not yet granted, and calls the subclass
 * hook onPermissionsGranted once all of them are held. Below API level M, or when every permission
 * is already granted, the hook runs at once. Otherwise the system request is shown, and
 * onRequestPermissionsResult calls the hook only if every result is granted. Exceptions on both
 * paths are swallowed, so a failure means the hook is never called.
 */
package com.evvinix.common;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionCheckerActivity extends AppCompatActivity {

    /**
     * Request code that lets onRequestPermissionsResult pick out the results of this class's own
     * request.
     */
    private static final int REQUEST_PERMISSIONS = 0x1000;

    /**
     * 权限被授予
     */
    protected abstract void onPermissionsGranted();

    /**
     * 检查权限
     *
     * @param permissions 权限
     */
    protected void checkPermissions(String[] permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        list.add(permission);
                    }
                }
                if (list.size() > 0) {
                    requestPermissions(list.toArray(new String[0]), REQUEST_PERMISSIONS);
                } else {
                    onPermissionsGranted();
                }
            } else {
                onPermissionsGranted();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            try {
                // An empty result array returns without calling the hook, as any denial does, so
                // the subclass gets no signal that it was refused.
                if (grantResults.length == 0) {
                    return;
                }
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                onPermissionsGranted();
            } catch (Exception e) {

            }
        }
    }
}
