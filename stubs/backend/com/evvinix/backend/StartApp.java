// Start runner: does the host's part of starting the app under Robolectric (there is no device here).
// It brings up the backend stand-in with the answers file named by -Dstart.answers, lays the stored
// preferences named by -Dstart.prefs on the "device" (as an earlier login would have left them: a JSON
// object of preference files, each a map of keys to values), launches the manifest's launcher activity
// as Android would, follows the activities the app itself starts, and prints each screen's class and
// visible texts. README names the command that runs it.
package com.evvinix.backend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StoredApplication.class)
public class StartApp {
    private static final int MAX_SCREENS = 8;

    /** The app's own application class, started on a device that holds the stored preferences. */
    public static class StoredApplication extends MyApplication {
        @Override
        public void onCreate() {
            String prefs = System.getProperty("start.prefs");
            if (prefs != null && !prefs.isEmpty()) {
                try {
                    JSONObject files = JSON.parseObject(new String(Files.readAllBytes(new File(prefs).toPath()), "UTF-8"));
                    for (String name : files.keySet()) {
                        SharedPreferences.Editor editor = getSharedPreferences(name, Context.MODE_PRIVATE).edit();
                        for (Map.Entry<String, Object> entry : files.getJSONObject(name).entrySet()) {
                            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        editor.commit();
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("can't read " + prefs, e);
                }
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        String answers = System.getProperty("start.answers");
        if (answers != null && !answers.isEmpty()) {
            BackendStandIn.get().loadAnswers(new File(answers));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            if (intent.getComponent() == null) {
                // An intent for another app (settings, browser, installer): there is none here.
                System.out.println("== (another app) " + intent);
                intent = Shadows.shadowOf(app).getNextStartedActivity();
                continue;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            System.out.println("== " + type.getName());
            for (String text : AppTestSupport.texts(activity)) {
                System.out.println("  " + text);
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
            }
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the app's delays and the backend's answers run their course. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
