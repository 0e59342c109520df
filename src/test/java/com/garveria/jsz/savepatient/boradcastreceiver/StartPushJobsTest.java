/*
 * Checks that a custom push message, delivered as a broadcast, leads to exactly one notification.
 * The notification's title, text and tap targets depend on the message's extra JSON. The push
 * helper builds the broadcast, checks that the manifest routes it to MyReceiver, hands it to a new
 * receiver, and lets pending work finish. It then returns the single notification posted. Each
 * test reads that notification's content PendingIntent through Robolectric shadows to see which
 * screens a tap would start, and in what order.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.activity.ConsultationRecordActivity;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;

/** A JPush message arriving through the receiver the manifest registers. */
public class StartPushJobsTest extends AppTestBase {
    /** Delivers a custom message as the JPush service broadcasts it and returns the notification posted. */
    private Notification push(String extra) {
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "该服药了")
                .putExtra("cn.jpush.android.EXTRA", extra);
        // Asks the package manager which receivers match the action plus the package category. The
        // first match must be MyReceiver, so if a manifest change drops or reorders the filter,
        // the test fails here before onReceive is called directly.
        assertEquals(MyReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
        new MyReceiver().onReceive(app, message); // as Android hands the broadcast to it
        // Runs work the receiver posted before notifications are read; without it the list could
        // still be empty.
        settle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // A second post or no post at all fails every test that calls push.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    // START-74
    @Test
    public void start74MedicationReminderNotificationOpensMainAndTheSchedule() {
        Notification notification = push("{\"sendMsgType\":\"22\",\"title\":\"用药提醒\"}");
        assertEquals("用药提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("该服药了", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntents gives null for a PendingIntent built from one intent, and then get(0)
        // throws. So this test also requires a multi-intent PendingIntent with the main screen
        // first and the schedule second.
        List<Intent> opens = shadowOf(notification.contentIntent).getSavedIntents() == null ? null
                : java.util.Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
        assertEquals(MainActivity.class.getName(), opens.get(0).getComponent().getClassName());
        assertEquals(CustomScheduleActivity.class.getName(), opens.get(1).getComponent().getClassName());
    }

    // START-74: a consultation push (type 12) opens the history at the pushed order
    @Test
    public void start74ConsultationPushOpensTheHistoryAtItsOrder() {
        Notification notification = push("{\"sendMsgType\":\"12\",\"title\":\"医生回复了您\",\"userId\":\"du-1\",\"orderId\":\"o-7\"}");
        // Index 1 is the screen stacked over the first one; index 0 is not checked here.
        Intent history = shadowOf(notification.contentIntent).getSavedIntents()[1];
        assertEquals(ConsultationRecordActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("o-7", history.getStringExtra("orderId")); // the name ConsultationRecordDetailFragment reads
    }

    // START-74: an article push still shows when the news server lookup fails
    @Test
    public void start74ArticlePushShowsWhenTheNewsServerFails() {
        // Only the news server lookup fails, with code 2000; the notification must still be posted
        // with the pushed title.
        backend.answerError("STW/System/getNewsServer", 2000, "服务器错误");
        // parameterContents is itself a JSON string, hence the doubled escaping; it carries the
        // article id and recommend type.
        Notification notification = push("{\"sendMsgType\":\"14\",\"title\":\"医生推荐文章\",\"times\":\"1\","
                + "\"parameterContents\":\"{\\\"articleId\\\":\\\"a-1\\\",\\\"recommendType\\\":\\\"2\\\"}\"}");
        assertEquals("医生推荐文章", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads a single-intent PendingIntent, unlike the other tests, which read
        // an array.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageCenterHealthEducationActivity.class.getName(), opens.getComponent().getClassName());
    }

    // START-74: logged out
    @Test
    public void start74LoggedOutNotificationOpensLogin() {
        // With the stored token removed, the second intent is the login screen instead of the
        // schedule.
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        Notification notification = push("{\"sendMsgType\":\"22\",\"title\":\"用药提醒\"}");
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(LoginActivity.class.getName(), opens[1].getComponent().getClassName());
    }
}
