package com.garveria.jsz.savepatient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinix.backend.BackendStandIn;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the backend stand-in, the state a login leaves behind, and running the
 * main looper while the app's requests run on background threads.
 */
public final class AppTestSupport {
    public static final String KEY = "0123456789abcdef";
    public static final String TOKEN = "t-1";
    public static final String USER = "u-1";
    public static final String PATIENT = "p-1";

    private AppTestSupport() {
    }

    /** The stand-in, emptied of earlier answers and requests. */
    public static BackendStandIn backend() {
        BackendStandIn backend = BackendStandIn.get();
        backend.reset();
        backend.addKey(KEY);
        return backend;
    }

    /** Stores what LoginActivity stores after a login, as an earlier start would have left it. */
    public static void storeLogin() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(context);
        preferences.putString(Constants.Mobile, "13800000000");
        preferences.putString(Constants.UserId, USER);
        preferences.putString(Constants.TokenId, TOKEN);
        preferences.putString(Constants.SecretKey, KEY);
        preferences.putString(Constants.PatientId, PATIENT);
        MyApplication.getLoginInfo().setUserId(USER);
        MyApplication.getLoginInfo().setTokenId(TOKEN);
        MyApplication.getLoginInfo().setSecretKey(KEY);
        MyApplication.getLoginInfo().setPatientId(PATIENT);
        Preferences.saveUserAccount("acc-1");
        Preferences.saveUserToken("nim-1");
    }

    /** Runs the main looper until the condition holds, 30 s at most (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the stand-in got a request for name ("module/action/method") and returns it. */
    public static BackendStandIn.Request awaitRequest(String name) {
        waitFor(() -> BackendStandIn.get().lastRequest(name) != null);
        return BackendStandIn.get().lastRequest(name);
    }

    /** Lets started requests come back and their answers reach the screen. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
