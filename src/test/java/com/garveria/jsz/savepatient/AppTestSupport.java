package com.garveria.jsz.savepatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.evvinix.backend.BackendStandIn;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
    /** The news server the getNewsServer answers name (a host name of the backend stand-in). */
    public static final String NEWS = "https://news.example/web";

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

    /** Runs the main looper until the condition holds, 60 s at most (a loaded machine, or the JVM's first connection to the stand-in, is slow). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

    /** Waits for the screen's word on a failed photo upload and checks that the request for name was not sent. */
    public static void assertUploadFailedAndNotSent(String name) {
        waitFor(() -> ShadowToast.shownToastCount() == 1 || BackendStandIn.get().lastRequest(name) != null);
        assertNull(BackendStandIn.get().lastRequest(name));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
    }

    /** What the app sent with its request for name, once it came. */
    public static JSONObject sent(String name) {
        return (JSONObject) awaitRequest(name).data;
    }

    public static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    /** The next screen the app started, null when none. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next start of this screen, passing over other starts; null when none. */
    public static Intent nextStarted(Class<?> screen) {
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** As nextStarted(screen), failing when the screen was not started. */
    public static Intent started(Class<?> screen) {
        Intent intent = nextStarted(screen);
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }

    /** Today in the pattern (e.g. "yyyy-MM-dd"). */
    public static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String today() {
        return today("yyyy-MM-dd");
    }

    /** A layout pass, as the screen gets one when it is drawn (lists bind their rows then). */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** A layout pass for view (a list), as tall as its content up to 20000 px. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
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
        View root = activity.getWindow().getDecorView();
        return root.isShown() ? texts(root) : new ArrayList<>();
    }

    /** The texts of the visible views under view (a fragment's or a row's view, on a screen or not). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    /** What view draws: the texts it writes, and "circle #rrggbb" for each circle it paints. */
    public static List<String> drawn(View view) {
        List<String> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                drawn.add(new String(text, index, count));
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                drawn.add(new String(text, index, count));
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add(String.format("circle #%06x", paint.getColor() & 0xFFFFFF));
            }
        });
        return drawn;
    }

    /** How drawn lists a circle painted in the colour resource colorId. */
    public static String circle(int colorId) {
        return String.format("circle #%06x", RuntimeEnvironment.getApplication().getColor(colorId) & 0xFFFFFF);
    }

    /** The list after a layout pass as tall as its rows (at most 5000 px). */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The shown TextView with exactly this text. */
    public static TextView textView(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** The list row (the RecyclerView's child) that holds this text. */
    public static View row(Activity activity, String text) {
        View view = textView(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list's row at position, after a layout pass tall enough for all rows. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the text shows, letting the screen draw its next frames meanwhile. */
    public static boolean shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return texts(activity).contains(text);
    }

    /** The shown TextView with this text under view, null when none. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's WebView, null when none. */
    public static WebView webViewOf(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    /** The texts in the dialog. */
    public static List<String> dialogTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts, false);
        return texts;
    }

    /** The texts in the dialog on screen. */
    public static List<String> dialogTexts() {
        return dialogTexts(ShadowDialog.getLatestDialog());
    }

    /** The message of the message dialog on screen. */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The picker wheels under view. */
    public static List<WheelView> wheels(View view) {
        List<WheelView> wheels = new ArrayList<>();
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels.addAll(wheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return wheels;
    }

    /** Drags the wheel by steps rows upwards, as a finger does to bring later values into the middle. */
    public static void turnWheel(View wheel, int steps) {
        float row = wheel.getHeight() / 5f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - steps * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - steps * row, 0));
    }

    /** A finger's tap on the view: a click only when the view takes clicks. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Turns the open date picker's year wheel by years and presses its confirm button. */
    public static void pickDate(int years) {
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = wheels(picker.getWindow().getDecorView()).get(0);
        year.setCurrentItem(year.getCurrentItem() + years);
        picker.findViewById(R.id.tv_ensure).performClick();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, boolean visibleOnly) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, visibleOnly);
            }
        }
    }
}
