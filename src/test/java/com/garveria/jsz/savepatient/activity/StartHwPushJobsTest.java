/*
 * Tests the activity that turns a tapped push deep link into screen starts. Each test builds a
 * view intent carrying sendMsgType and its other values in the query, then pops the started
 * intents from the application shadow in the order they come back. A stored token leads to the
 * target screen and a removed token leads to login; in both cases the main screen follows as the
 * second intent read.
 */
package com.garveria.jsz.savepatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A tapped Huawei push notification: its deep link opens the main screen and the target. */
public class StartHwPushJobsTest extends AppTestBase {
    /**
     * setClass pins the intent to the translating activity, so the hwpush URI only supplies data
     * and is never resolved. setup() runs the activity, which is where the starts happen.
     */
    private void tap(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hwpush://com.garveria.jsz.savepatient/push?" + query))
                .setClass(app, HWPushTranslateActivity.class);
        Robolectric.buildActivity(HWPushTranslateActivity.class, link).setup();
    }

    // START-06
    @Test
    public void start06TeamMessageOpensMainAndTheTeam() {
        tap("sendMsgType=9&teamId=team-1");
        // startActivities: the last one (the target) is on top
        Intent team = shadowOf(app).getNextStartedActivity();
        assertEquals(DoctorTeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The teamId from the link query is handed on as an extra of the same name.
        assertEquals("team-1", team.getStringExtra("teamId"));
    }

    // START-06: no token
    @Test
    public void start06WithoutLoginOpensLogin() {
        // Removing only the token is enough to turn the target into the login screen.
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        tap("sendMsgType=12&userId=doc-1");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // START-06: an article push without login opens login
    @Test
    public void start06ArticlePushWithoutLoginOpensLogin() {
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        // An article push (type 14, with times=1) takes the same login path as type 12 when the
        // token is gone.
        tap("sendMsgType=14&times=1&userId=doc-1");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // START-06: type 4 with a token opens the main screen
    @Test
    public void start06TypeFourWithTokenOpensMain() {
        tap("sendMsgType=4&userId=doc-1");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // For type 4 only the first intent read is checked, and it is the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
