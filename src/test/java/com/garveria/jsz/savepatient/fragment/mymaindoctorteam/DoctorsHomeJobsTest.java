/*
 * Shows the home page's team and department card fragments inside a bare AppCompatActivity and
 * checks their texts, what their tiles and headers start, and how they behave without data. show
 * attaches a card and lets its posted work run. clickTile finds a tile by its label and clicks it.
 * team builds the bean passed to MyMainTeamFragment.newInstance. The 2000dp-tall screen gives the
 * lists room to lay out every tile, which clickTile needs because it only sees laid-out children.
 */
package com.garveria.jsz.savepatient.fragment.mymaindoctorteam;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.DoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.activity.HistoricalSummaryActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageNotificationActivity;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** DOCTORS: the home page's team and department cards. */
@Config(qualifiers = "w400dp-h2000dp")
public class DoctorsHomeJobsTest extends AppTestBase {
    /** The home page shows the card as its own page does. */
    private AppCompatActivity show(Fragment card) {
        // commitNow attaches the card synchronously, and idling the main looper for 50 ms runs
        // work the card posts while binding. Both happen before any assert reads the views.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return home;
    }

    /**
     * Looks only at the RecyclerView's current child views and matches the label in each row's tv
     * view. Rows without a tv view are skipped. A label not found fails the test with an
     * AssertionError instead of silently clicking nothing.
     */
    private static void clickTile(AppCompatActivity home, int listId, String title) {
        RecyclerView list = home.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tile = list.getChildAt(i).findViewById(R.id.tv);
            if (tile != null && title.equals(tile.getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * Team bean with fixed name, institution, team id tm-1 and doctor d-1. Only serviceType
     * varies, and it decides which service tiles the card offers.
     */
    private static ApplyDoctorTeamListBean team(String serviceType) {
        ApplyDoctorTeamListBean team = new ApplyDoctorTeamListBean();
        team.setName("肾病团队");
        team.setInstitutionName("第一医院");
        team.setTeamId("tm-1");
        team.setDoctorUserId("d-1");
        team.setServiceType(serviceType);
        return team;
    }

    // DOCTORS-54
    @Test
    public void doctors54TeamCardOffersItsServices() {
        AppCompatActivity home = show(MyMainTeamFragment.newInstance(team("腹透随访")));
        assertTrue(texts(home).containsAll(Arrays.asList("肾病团队", "第一医院", "随访记录", "随访计划", "透析指标", "腹透档案")));

        // The follow-up record tile opens a web page whose URL carries the key, the token, team id
        // tm-1 and the patient id.
        clickTile(home, R.id.team_rv, "随访记录");
        String url = nextStarted().getStringExtra("url");
        assertEquals("https://app.patientcare.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?&secretKey="
                + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&teamId=tm-1&patientId=" + AppTestSupport.PATIENT, url);

        // The dialysis indicator tile starts HistoricalSummaryActivity with type "dialysate".
        clickTile(home, R.id.team_rv, "透析指标");
        Intent indicators = nextStarted();
        assertEquals(HistoricalSummaryActivity.class.getName(), indicators.getComponent().getClassName());
        assertEquals("dialysate", indicators.getStringExtra("type"));

        // The card header opens the team's detail screen with teamId tm-1.
        home.findViewById(R.id.doctor_info_rl).performClick();
        Intent page = nextStarted();
        assertEquals(DoctorTeamDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("tm-1", page.getStringExtra("teamId"));
    }

    // DOCTORS-54 checks
    @Test
    public void doctors54ServicesByTypeAndUnknownOnes() {
        // With this serviceType the card offers 基本资料 but not 腹透档案. That tile only toasts 暂未开通 and
        // doesn't start a screen.
        AppCompatActivity home = show(MyMainTeamFragment.newInstance(team("甲旁亢管理")));
        assertTrue(texts(home).contains("基本资料"));
        assertTrue(!texts(home).contains("腹透档案"));
        clickTile(home, R.id.team_rv, "基本资料");
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());

        // A null team shows the no-team tip and hides the doctor header.
        AppCompatActivity none = show(MyMainTeamFragment.newInstance(null));
        assertTrue(none.findViewById(R.id.no_team_tips_tv).isShown());
        assertTrue(!none.findViewById(R.id.doctor_info_rl).isShown());
    }

    // DOCTORS-55
    @Test
    public void doctors55DepartmentCardOffersItsServicesAndTheDoctor() {
        // The department card asks the backend for the institution's doctor. The invitedBy value
        // in the reply, d-9, is what the consult button later passes as doctorUserId.
        backend.answer("STW/Inpatient/getInstitutionDoctorByPatientId", JSONObject.parseObject("{\"invitedBy\":\"d-9\"}"));
        ApplyDoctorTeamListBean department = new ApplyDoctorTeamListBean();
        department.setInstitutionName("肾内科");
        department.setName("李明");
        department.setJobTitleName("主任医师");
        department.setInstitutionCode("ic-9");
        AppCompatActivity home = show(MyMainDepartmentFragment.newInstance(department));
        // The institution, the doctor's name and the job title from the bean appear alongside the
        // four service tiles.
        assertTrue(texts(home).containsAll(Arrays.asList("肾内科", "李明", "主任医师", "健康宣教", "评估指导", "消息通知", "院内资料")));

        clickTile(home, R.id.department_rv, "健康宣教");
        Intent education = nextStarted();
        assertEquals(MessageCenterHealthEducationActivity.class.getName(), education.getComponent().getClassName());
        // The health education tile hands the bean's institutionCode, ic-9, to
        // MessageCenterHealthEducationActivity.
        assertEquals("ic-9", education.getStringExtra("institutionCode"));
        clickTile(home, R.id.department_rv, "消息通知");
        assertEquals(MessageNotificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickTile(home, R.id.department_rv, "院内资料");
        assertTrue(nextStarted().getStringExtra("url").startsWith(
                "https://app.patient-portal.example/portal-web/mobile/new_patient/hospitalPatientInformation/hospitalInformationList.html?"));

        // Consulting waits for the department's doctor.
        awaitRequest("STW/Inpatient/getInstitutionDoctorByPatientId");
        // The doctor reply is handled asynchronously, so the test waits for the request and
        // settles before tapping consult.
        settle();
        home.findViewById(R.id.con_bt).performClick();
        Intent doctor = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-9", doctor.getStringExtra("doctorUserId"));
        assertEquals("9", doctor.getStringExtra("doctorInfo"));

        // The department name opens the department information page, whose URL ends with the
        // bean's institutionCode.
        home.findViewById(R.id.department_name).performClick();
        String url = nextStarted().getStringExtra("url");
        assertTrue(url.startsWith("https://app.patient-portal.example/portal-web/mobile/new_patient/departmentInformation/departmentInformation.html?"));
        assertTrue(url.endsWith("&institutionCode=ic-9"));
    }

    // DOCTORS-55 checks
    @Test
    public void doctors55ConsultIsInertUntilTheDoctorIsKnown() {
        // The bean carries only a department name, and no doctor answer is registered. After the
        // doctor request is handled, the consult tap starts nothing, so nextStarted returns null.
        ApplyDoctorTeamListBean department = new ApplyDoctorTeamListBean();
        department.setInstitutionName("肾内科");
        AppCompatActivity home = show(MyMainDepartmentFragment.newInstance(department));
        awaitRequest("STW/Inpatient/getInstitutionDoctorByPatientId");
        settle();

        home.findViewById(R.id.con_bt).performClick();

        assertEquals(null, nextStarted());
    }
}
