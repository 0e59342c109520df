/*
 * Opens the navigation screen on its own and checks where each entry leads. Every entry is tapped,
 * and the next started activity's class name is read through clickOpens, which gives null when
 * nothing was started. The same entries are also tried with no login token, without the camera
 * permission, and with an FAQ list that is built from the news server address and then opened.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.NavigationActivity;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The navigation screen (no caller in the code: started as itself). */
public class StartNavigationJobsTest extends AppTestBase {
    /**
     * Builds and resumes the navigation screen directly, because it is opened here as a screen in
     * its own right.
     */
    private NavigationActivity navigation() {
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /**
     * The next started intent is taken from the application shadow, so each call looks at the
     * intent produced by its own click. Comparing class names gives readable failures, and a null
     * result means that the click started nothing.
     */
    private String clickOpens(NavigationActivity screen, int id) {
        screen.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    // START-26
    @Test
    public void start26RecordToolsOpenTheirScreens() {
        NavigationActivity screen = navigation();
        assertEquals(UseMedicineRecordActivity.class.getName(), clickOpens(screen, R.id.yy_tv));
        assertEquals(MeasurePlanActivity.class.getName(), clickOpens(screen, R.id.cl_tv));
        assertEquals(InspectionActivity.class.getName(), clickOpens(screen, R.id.jy_tv));
        assertEquals(MedicalHistoryActivity.class.getName(), clickOpens(screen, R.id.bl_tv));
    }

    // START-26: logged out, the guest preview opens
    @Test
    public void start26LoggedOutOpensTheGuestPreview() {
        // Removing the stored token simulates a logged-out user. The measuring entry then opens
        // the no-token preview with NoTokenType "notokenmesure" instead of the plan screen.
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        NavigationActivity screen = navigation();
        screen.findViewById(R.id.cl_tv).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(UseMedicineRecordNoTokenActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("notokenmesure", preview.getStringExtra("NoTokenType"));
    }

    // START-27
    @Test
    public void start27FindDoctorAndScanOpenTheirScreens() {
        NavigationActivity screen = navigation();
        assertEquals(FindoctorActivity.class.getName(), clickOpens(screen, R.id.find_doctor_tv));
        // Without the camera permission, the first tap only asks for it. Robolectric records that
        // request as a started activity with the REQUEST_PERMISSIONS action, and also as the
        // screen's last requested permission.
        screen.findViewById(R.id.zxing_tv).performClick(); // asks for the camera first
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Once the permission is granted, the same tap opens the scanner, limited to the QR_CODE
        // format.
        screen.findViewById(R.id.zxing_tv).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));
    }

    // START-29
    @Test
    public void start29NutritionAssessmentOpens() {
        assertEquals(FoodEvaluateActivity.class.getName(), clickOpens(navigation(), R.id.food_evaluate_tv));
    }

    // START-30
    @Test
    public void start30FaqsComeFromTheNewsServerAndOpen() {
        String news = "https://news.example/web";
        // The FAQ links are resolved against the address returned by getNewsServer, which has to
        // be answered before the list request is made.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"" + news + "\"}"));
        backend.answer("stwnews/Faq/getFaqList", JSONObject.parseObject(
                "{\"records\":[{\"question\":\"如何预约？\",\"questionUri\":\"faqId=f-2\"}]}"));
        NavigationActivity screen = navigation();
        awaitRequest("stwnews/Faq/getFaqList");
        RecyclerView list = screen.findViewById(R.id.commonproblem_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView needs a measure and layout pass before findViewHolderForAdapterPosition
        // can return a bound holder for row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.problem_title_text).performClick();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(news + "?faqId=f-2", answer.getStringExtra("url"));
        assertEquals(CommonProblemActivity.class.getName(), clickOpens(screen, R.id.commonproblem_rl));
    }
}
