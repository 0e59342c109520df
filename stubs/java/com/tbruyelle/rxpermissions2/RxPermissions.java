// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2; not served by Maven
// Central): answers a permission request with the permission's granted state on this device (what
// the system, or a test, has granted), as an RxJava Observable of Permission.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Permission answer(String permission) {
        boolean granted = isGranted(permission);
        boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        return new Permission(permission, granted, rationale);
    }

    /** One answer per permission. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<>();
        for (String permission : permissions) {
            answers.add(answer(permission));
        }
        return Observable.fromIterable(answers);
    }

    /** One answer for all: granted when every one is granted. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            Permission answer = answer(permission);
            names.add(permission);
            granted &= answer.granted;
            rationale |= answer.shouldShowRequestPermissionRationale;
        }
        return Observable.just(new Permission(TextUtils.join(", ", names), granted, rationale));
    }
}
