/*
 * Drives the patient's doctor, team and department lists, the application and history screens, and
 * a team's profile and home page through Robolectric. Each test queues backend answers, builds the
 * activity, checks the sent request, then clicks and reads the Intent or dialog that follows. The
 * local row and contains helpers find a list child by exact text in any nested TextView. teamHome
 * builds DoctorTeamDetailActivity from four answers and returns it once its tiles are drawn; the
 * DOCTORS-24 to 28 tests build on it. openedUrl and saveDialogText read the started web page's url
 * and the latest dialog's message. Dialog checks read ShadowDialog.getLatestDialog, so each one
 * reads the dialog raised by the click just before it.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.NEWS;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.shown;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DOCTORS: my doctors, nurses, teams and departments, my applications, and a team's profile. */
@Config(qualifiers = "w400dp-h2000dp")
public class DoctorsTeamJobsTest extends AppTestBase {
    /** The list row (a RecyclerView child) that shows the text. */
    static View row(Activity activity, int listId, String text) {
        // Only the list's current child views are searched, so a row outside the laid-out area is
        // not found; the class's tall h2000dp screen keeps these short lists in view. The
        // AssertionError names the missing text.
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Searches depth-first and needs the whole text to match exactly, so "李明" does not match a
     * view showing "李明医生".
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // DOCTORS-03
    @Test
    public void doctors03MyDoctorsTeamsAndDepartmentsOpenTheirPages() {
        // There is one row per consultationType (team, doctor and section), and each type opens a
        // different page.
        backend.answer("STW/DoctorPatient/myDoctorList2", JSONArray.parseArray("["
                + "{\"consultationType\":\"team\",\"name\":\"肾病团队\",\"teamId\":\"tm-1\",\"doctorUserId\":\"d-1\",\"state\":\"1\",\"institutionName\":\"第一医院\"},"
                + "{\"consultationType\":\"doctor\",\"name\":\"李明\",\"doctorUserId\":\"d-2\",\"userTypeCode\":\"doctor\",\"doctorJobTitle\":\"主任医师\"},"
                + "{\"consultationType\":\"section\",\"institutionName\":\"肾内科\",\"institutionCode\":\"ic-9\"}]"));
        ApplyDoctorTemListActivity list = Robolectric.buildActivity(ApplyDoctorTemListActivity.class).setup().get();
        // The list is requested for the stored patient id.
        JSONObject sent = (JSONObject) awaitRequest("STW/DoctorPatient/myDoctorList2").data;
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(() -> texts(list).contains("李明"));
        // The text list is used as the failure message, so a failure shows what was actually
        // drawn.
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("肾病团队", "主任医师", "肾内科")));

        // The click goes to the row's rl child.
        row(list, R.id.rv, "肾病团队").findViewById(R.id.rl).performClick();
        Intent team = nextStarted();
        assertEquals(DoctorTeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("tm-1", team.getStringExtra("teamId"));
        // The team's state value is passed through to DoctorTeamDetailActivity.
        assertEquals("1", team.getStringExtra("state"));

        row(list, R.id.rv, "李明").findViewById(R.id.rl).performClick();
        Intent doctor = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));
        // A doctor from this list opens with doctorInfo "1".
        assertEquals("1", doctor.getStringExtra("doctorInfo"));

        // A section row opens a web page whose URL carries the stored key, the token and the row's
        // institutionCode.
        row(list, R.id.rv, "肾内科").findViewById(R.id.rl).performClick();
        String url = nextStarted().getStringExtra("url");
        assertTrue(url.startsWith("https://app.example/web/mobile/new_patient/departmentInformation/departmentInformation.html?"));
        assertTrue(url.contains("&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN));
        assertTrue(url.contains("&institutionCode=ic-9"));

        // The two header entries open the applications screen and the history screen.
        list.findViewById(R.id.mydoctorinfo_rl).performClick();
        assertEquals(ApplyDoctorTemListDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.findViewById(R.id.history_service_rl).performClick();
        assertEquals(ApplyDoctorTemListRemoveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // DOCTORS-04
    @Test
    public void doctors04MyApplicationsShowTheirStatus() {
        // The team row gives its status as "state" and the doctor row as "status"; the values 1
        // and 2 answered here give the two status texts checked below.
        backend.answer("STW/DoctorPatientApplication/myApplicationList2", JSONArray.parseArray("["
                + "{\"consultationType\":\"team\",\"name\":\"肾病团队\",\"state\":\"1\"},"
                + "{\"consultationType\":\"doctor\",\"doctorName\":\"李明\",\"status\":\"2\",\"jobTitleName\":\"主任医师\"}]"));
        ApplyDoctorTemListDetailActivity list = Robolectric.buildActivity(ApplyDoctorTemListDetailActivity.class).setup().get();

        assertEquals(AppTestSupport.PATIENT,
                ((JSONObject) awaitRequest("STW/DoctorPatientApplication/myApplicationList2").data).getString("patientId"));
        waitFor(() -> texts(list).contains("李明"));
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("我的申请", "肾病团队", "待确认", "已同意")));
        // Once rows are shown, the empty prompt is absent.
        assertTrue(!texts(list).contains("暂无申请，您可以扫描康安通医生/护士的二维码申请关联或者康安通医护团队的二维码申请加入团队"));
        // Opening this screen also sends a forwardFriends request, and its behaviorId is checked
        // as sent.
        assertEquals("05000501", ((JSONObject) awaitRequest("STW/User/forwardFriends").data).getString("behaviorId"));
    }

    // DOCTORS-04 (no application yet: the text links to the scanner)
    @Test
    public void doctors04NoApplicationsOffersTheScanner() {
        // With an empty answer, the no_apply prompt is expected.
        backend.answer("STW/DoctorPatientApplication/myApplicationList2", new JSONArray());
        ApplyDoctorTemListDetailActivity list = Robolectric.buildActivity(ApplyDoctorTemListDetailActivity.class).setup().get();
        awaitRequest("STW/DoctorPatientApplication/myApplicationList2");
        settle();
        TextView empty = list.findViewById(R.id.no_apply);
        assertTrue(empty.isShown());

        // The prompt is Spanned text. Calling its first ClickableSpan's onClick does what tapping
        // the link would, and it opens ZBarActivity.
        android.text.Spanned text = (android.text.Spanned) empty.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(empty);
        assertEquals(ZBarActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // DOCTORS-05
    @Test
    public void doctors05PastDoctorsAndTeamsReopen() {
        // The team row carries a teamId and the doctor row a doctorUserId; each id decides which
        // page its row opens.
        backend.answer("STW/DoctorPatientUnbind/getUnbindDoctorNurseTeam", JSONArray.parseArray("["
                + "{\"name\":\"肾病团队\",\"teamService\":\"腹透随访\",\"teamId\":\"tm-1\"},"
                + "{\"name\":\"李明\",\"doctorName\":\"李明\",\"doctorUserId\":\"d-2\"}]"));
        ApplyDoctorTemListRemoveActivity list = Robolectric.buildActivity(ApplyDoctorTemListRemoveActivity.class).setup().get();
        awaitRequest("STW/DoctorPatientUnbind/getUnbindDoctorNurseTeam");
        waitFor(() -> texts(list).contains("李明"));
        assertTrue(texts(list).containsAll(Arrays.asList("历史服务", "肾病团队", "腹透随访")));

        // A past team opens ApplyDoctorTeamDetailActivity (the profile), not the team home that
        // DOCTORS-03 opens.
        row(list, R.id.rv, "肾病团队").performClick();
        Intent team = nextStarted();
        assertEquals(ApplyDoctorTeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("tm-1", team.getStringExtra("teamId"));

        row(list, R.id.rv, "李明").performClick();
        Intent doctor = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));
        // A past doctor opens with doctorInfo "9", not the "1" that the current list gives.
        assertEquals("9", doctor.getStringExtra("doctorInfo"));
    }

    // DOCTORS-07
    @Test
    public void doctors07TeamProfileShowsAndTheTeamCanBeLeft() {
        // Three answers are queued: the news server, the team detail and a successful leave
        // result.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("stwnews/MedicalTeam/getMedicalTeamDetail", JSONObject.parseObject(
                "{\"detail\":{\"name\":\"肾病团队\",\"institutionName\":\"第一医院\",\"introduction\":\"专注腹膜透析\"},"
                        + "\"staff\":[{\"pname\":\"王强\",\"jobTitleName\":\"主任医师\",\"memberType\":\"本院\"}]}"));
        backend.answer("STW/MedicalTeamPatientAppl/updateMedicalTeamPatientByPatientAndTeamId",
                JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // type "in" opens the profile with the leave button, which the view-only test below shows
        // hidden without it.
        Intent intent = new Intent(app, ApplyDoctorTeamDetailActivity.class).putExtra("teamId", "tm-1").putExtra("type", "in");
        ApplyDoctorTeamDetailActivity team = Robolectric.buildActivity(ApplyDoctorTeamDetailActivity.class, intent).setup().get();

        // The team detail is requested with teamId as a URL parameter.
        assertTrue(awaitRequest("stwnews/MedicalTeam/getMedicalTeamDetail").url.contains("teamId=tm-1"));
        waitFor(() -> texts(team).contains("专注腹膜透析"));
        // A staff row joins the name and the job title with two spaces.
        assertTrue(texts(team).containsAll(Arrays.asList("肾病团队", "第一医院", "王强  主任医师", "退出团队")));

        // In this mode the button asks for confirmation before leaving.
        team.findViewById(R.id.voide_order_agreen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出团队后您将不能再向此团队咨询问题，确定退出团队吗？",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Confirming sends the leave request with teamId and patientId.
        dialog.findViewById(R.id.yes).performClick();

        JSONObject sent = (JSONObject) awaitRequest("STW/MedicalTeamPatientAppl/updateMedicalTeamPatientByPatientAndTeamId").data;
        assertEquals("tm-1", sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The screen finishes only after the leave response is handled, so the test waits instead
        // of checking at once.
        waitFor(team::isFinishing);
        assertEquals("退出团队成功", ShadowToast.getTextOfLatestToast());
    }

    // DOCTORS-07 checks
    @Test
    public void doctors07TeamProfileIsViewOnlyWithoutTypeIn() {
        // Without type, the button bar voide_order_LL is GONE.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"" + NEWS + "\"}"));
        Intent intent = new Intent(app, ApplyDoctorTeamDetailActivity.class).putExtra("teamId", "tm-1");
        ApplyDoctorTeamDetailActivity team = Robolectric.buildActivity(ApplyDoctorTeamDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, team.findViewById(R.id.voide_order_LL).getVisibility());

        Intent in = new Intent(app, ApplyDoctorTeamDetailActivity.class).putExtra("teamId", "tm-1").putExtra("type", "in");
        ApplyDoctorTeamDetailActivity member = Robolectric.buildActivity(ApplyDoctorTeamDetailActivity.class, in).setup().get();
        member.findViewById(R.id.voide_order_agreen).performClick();
        // Answering "no" closes the dialog without sending the leave request.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        settle();
        assertTrue(backend.lastRequest("STW/MedicalTeamPatientAppl/updateMedicalTeamPatientByPatientAndTeamId") == null);
    }

    /** The team home page as the list row opens it, with a PD service (code 3) and a paid PD file. */
    private DoctorTeamDetailActivity teamHome(String state, String haveQuest) {
        // Uses serviceCode "3" unless a test gives another.
        return teamHome(state, haveQuest, "3");
    }

    /**
     * Queues all four answers the home page requests: the PD-record flag, the service info (names,
     * serviceCode, pdTime and doctorCount), an empty patient-info list and the questionnaire flag.
     */
    private DoctorTeamDetailActivity teamHome(String state, String haveQuest, String serviceCode) {
        backend.answer("STW/PdRec/judgePdRecordOrNot", JSONObject.parseObject("{\"flag\":\"true\"}"));
        backend.answer("STW/MedicalTeamService/getMedicalTeamServiceInfo", JSONObject.parseObject(
                "{\"teamName\":\"肾病团队\",\"leaderName\":\"王强\",\"memberInfo\":\"赵丽\",\"serviceName\":\"腹透随访服务\","
                        + "\"serviceCode\":\"" + serviceCode + "\",\"pdTime\":\"2\",\"doctorCount\":\"3\"}"));
        backend.answer("STW/MedicalTeamService/getMedicalPatientInfo", new JSONArray());
        backend.answer("STW/Questionnaire/getQuestionnaireByPatient", JSONObject.parseObject("{\"haveQuest\":\"" + haveQuest + "\"}"));
        Intent intent = new Intent(app, DoctorTeamDetailActivity.class).putExtra("doctorUserId", "d-1")
                .putExtra("teamId", "tm-1").putExtra("state", state).putExtra("startList", "startList");
        DoctorTeamDetailActivity team = Robolectric.buildActivity(DoctorTeamDetailActivity.class, intent).setup().get();
        // Awaits the two requests, then waits for the 腹透评估 tile and settles, so later checks see a
        // finished page.
        awaitRequest("STW/MedicalTeamService/getMedicalTeamServiceInfo");
        awaitRequest("STW/Questionnaire/getQuestionnaireByPatient");
        // The wait targets this call's own activity, so two calls in one test each wait for their
        // own screen.
        waitFor(() -> shown(team, "腹透评估"));
        settle();
        return team;
    }

    /**
     * Fails unless the next started page is MyOrderPayWebActivity, then returns its url extra.
     */
    private String openedUrl() {
        Intent page = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    // DOCTORS-24
    @Test
    public void doctors24TeamHomeShowsServicesAndOpensTheIntroduction() {
        // State "1" with haveQuest "false" gives a current member with no questionnaire.
        DoctorTeamDetailActivity team = teamHome("1", "false");

        // lastRequest is enough here because teamHome already awaited this request.
        JSONObject sent = (JSONObject) backend.lastRequest("STW/MedicalTeamService/getMedicalTeamServiceInfo").data;
        assertEquals("tm-1", sent.getString("teamId"));
        // Opening the home page also sends setInfoRead for the team.
        assertEquals("tm-1", ((JSONObject) awaitRequest("STW/MedicalTeamService/setInfoRead").data).getString("teamId"));
        // The texts come from the answer: leaderName and memberInfo are joined by "、", pdTime 2
        // gives "今日记录2次" and doctorCount 3 gives "3位医生可预约".
        assertTrue(texts(team).toString(), texts(team).containsAll(Arrays.asList("肾病团队", "团队成员:王强、赵丽", "腹透随访服务",
                "今日记录2次", "3位医生可预约", "腹透档案", "腹透处方", "透析指标")));

        // doctor_info opens the team profile with type "in", the mode that shows the leave button.
        team.findViewById(R.id.doctor_info).performClick();
        Intent intro = nextStarted();
        assertEquals(ApplyDoctorTeamDetailActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("tm-1", intro.getStringExtra("teamId"));
        assertEquals("in", intro.getStringExtra("type"));

        // The tiles sit in bt_click_rv; the prescription tile passes teamId on.
        row(team, R.id.bt_click_rv, "腹透处方").performClick();
        Intent prescription = nextStarted();
        assertEquals(HistoryPeritonealPrescriptionDetailActivity.class.getName(), prescription.getComponent().getClassName());
        assertEquals("tm-1", prescription.getStringExtra("teamId"));
    }

    // DOCTORS-24 checks
    @Test
    public void doctors24LeftTeamCannotConsult() {
        // State "-1" is a team the patient has left.
        DoctorTeamDetailActivity team = teamHome("-1", "false");

        team.findViewById(R.id.left_rl).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已退出该团队，不能进行团队咨询！",
                ((TextView) dialog.findViewById(R.id.nofinish_TextView)).getText().toString());
        dialog.findViewById(R.id.know_RL).performClick();
        for (int i = 0; i < 2; i++) { // 预约挂号: the tip shows on every tap
            // Each pass dismisses the tip with know_RL, so the next tap starts with no tip open.
            team.findViewById(R.id.appointmentdoctor_rl).performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            assertEquals("已退出该团队，不能进行预约挂号！", ((TextView) tip.findViewById(R.id.nofinish_TextView)).getText().toString());
            tip.findViewById(R.id.know_RL).performClick();
        }
    }

    // DOCTORS-24 checks (haemodialysis tiles)
    @Test
    public void doctors24HaemodialysisTilesAreNotOpenYet() {
        // With serviceCode "34", the tiles include 血透记录, which only toasts instead of opening a
        // page.
        DoctorTeamDetailActivity team = teamHome("1", "false", "34");

        row(team, R.id.bt_click_rv, "血透记录").performClick();

        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
    }

    // DOCTORS-25
    @Test
    public void doctors25FollowUpRecordsAndPlanOpenTheirPages() {
        DoctorTeamDetailActivity team = teamHome("1", "false");

        // The records URL carries the key, the token and the teamId, and ends with the patient id.
        team.findViewById(R.id.ll_follow_up_records).performClick();
        String records = openedUrl();
        assertTrue(records.startsWith("https://app.patientcare.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?"));
        assertTrue(records.contains("&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&teamId=tm-1"));
        assertTrue(records.endsWith("&patientId=" + AppTestSupport.PATIENT));

        // The plan URL has the teamId followed directly by the patientId.
        team.findViewById(R.id.ll_follow_up_plan).performClick();
        String plan = openedUrl();
        assertTrue(plan.startsWith("https://app.patientcare.example/stw-web/mobile/stw_new_patient/followUpPlan/followUpPlanList.html?"));
        assertTrue(plan.contains("&teamId=tm-1&patientId=" + AppTestSupport.PATIENT));
    }

    // DOCTORS-26
    @Test
    public void doctors26MessageBoardOpensTheTeamBoard() {
        DoctorTeamDetailActivity team = teamHome("1", "false");

        // The board URL carries the doctorUserId from the starting Intent (d-1) and ends with
        // pageType=team.
        team.findViewById(R.id.tv_message_board).performClick();

        String url = openedUrl();
        assertTrue(url.startsWith("https://app.patientcare.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?"));
        assertTrue(url.contains("&doctorUserId=d-1&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN));
        assertTrue(url.endsWith("&teamId=tm-1&pageType=team"));
    }

    // DOCTORS-27
    @Test
    public void doctors27QuestionnaireShowsOnlyWhenTheTeamHasOne() {
        // Two home pages are built in one test; the first, with haveQuest "false", keeps
        // tv_questionnaire hidden.
        DoctorTeamDetailActivity none = teamHome("1", "false");
        assertTrue(!none.findViewById(R.id.tv_questionnaire).isShown());

        DoctorTeamDetailActivity team = teamHome("1", "true");
        assertTrue(team.findViewById(R.id.tv_questionnaire).isShown());
        team.findViewById(R.id.tv_questionnaire).performClick();

        String url = openedUrl();
        assertTrue(url.startsWith("https://app.patientcare.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?"));
        assertTrue(url.contains("&patientId=" + AppTestSupport.PATIENT));
        assertTrue(url.endsWith("&teamId=tm-1&pageType=team"));
    }

    // DOCTORS-28
    @Test
    public void doctors28PdAssessmentAndPdFileOpenTheirPages() {
        DoctorTeamDetailActivity team = teamHome("1", "false");

        // The exact comparison fixes the parameter order: tokenId, secretKey, patientId,
        // patientUserId, teamId.
        row(team, R.id.bt_click_rv, "腹透评估").performClick();
        assertEquals("https://app.patientcare.example/stw-web/mobile/dialysisAssessment/pat/dialysisAssList.html?tokenId="
                + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY + "&patientId=" + AppTestSupport.PATIENT
                + "&patientUserId=" + AppTestSupport.USER + "&teamId=tm-1", openedUrl());

        // The PD file URL starts its query with "?&" and has no teamId.
        row(team, R.id.bt_click_rv, "腹透档案").performClick();
        assertEquals("https://app.patientcare.example/stw-web/mobile/followUpPD/pdFiles/pdFilesDocCheck.html?&secretKey="
                + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&patientId=" + AppTestSupport.PATIENT, openedUrl());
    }

    /** The message of the latest SaveDialog. */
    private static String saveDialogText() {
        // Reads nofinish_TextView, the message view that these save-check dialogs share with the
        // tip dialogs.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nofinish_TextView)).getText().toString();
    }

    // DOCTORS-08 (the apply bar is hidden as written; its button is pressed as the layout would; the save path
    // ends at the hospital-name pattern, an empty literal in this copy)
    @Test
    public void doctors08ApplyingOpensTheCaseFormWhichChecksItsInput() {
        // The profile opens without type, so the same button starts the apply path.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("stwnews/MedicalTeam/getMedicalTeamDetail", JSONObject.parseObject(
                "{\"detail\":{\"name\":\"肾病团队\",\"institutionName\":\"第一医院\"}}"));
        // A processResult of "true" from the application check lets the case form open.
        backend.answer("STW/MedicalTeamPatientAppl/queryTeamPatientAppl", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        Intent intent = new Intent(app, ApplyDoctorTeamDetailActivity.class).putExtra("teamId", "tm-1");
        ApplyDoctorTeamDetailActivity team = Robolectric.buildActivity(ApplyDoctorTeamDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(team).contains("第一医院"));

        // Applying first sends queryTeamPatientAppl with the teamId.
        team.findViewById(R.id.voide_order_agreen).performClick();

        assertEquals("tm-1", ((JSONObject) awaitRequest("STW/MedicalTeamPatientAppl/queryTeamPatientAppl").data).getString("teamId"));
        // The form starts only after that response, so the test waits for a started activity
        // before reading it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent form = nextStarted();
        assertEquals(AddNewMedicalHistorytoTeamActivity.class.getName(), form.getComponent().getClassName());
        // The hospital name from the team detail is passed to the form, which fills
        // hospitalName_et with it.
        assertEquals("第一医院", form.getStringExtra("institutionName"));

        // Built from the captured Intent, so the form gets exactly what the profile sent.
        AddNewMedicalHistorytoTeamActivity caseForm = Robolectric.buildActivity(AddNewMedicalHistorytoTeamActivity.class, form).setup().get();
        android.widget.EditText hospital = caseForm.findViewById(R.id.hospitalName_et);
        assertEquals("第一医院", hospital.getText().toString());
        // The hospital-name pattern is an empty literal in this copy, so any name is refused.
        caseForm.findViewById(R.id.bt_delet).performClick();
        assertEquals("医院名称只能输入中文，英文和数字！", saveDialogText());
        // An empty name is stopped by its own message before any name rule applies.
        hospital.setText("");
        caseForm.findViewById(R.id.bt_delet).performClick();
        assertEquals("请填写就诊医院", saveDialogText());
        settle();
        // Neither refused save sent the application request.
        assertTrue(backend.lastRequest("STW/MedicalTeamPatientAppl/applyMedicalTeamForCase") == null);

        // a visit date after today is refused
        TextView time = caseForm.findViewById(R.id.time);
        String before = time.getText().toString();
        caseForm.findViewById(R.id.medical_time).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel is the first child of the picker's first child; moving it forward one
        // year gives a date after today.
        com.bigkoo.pickerview.lib.WheelView year = (com.bigkoo.pickerview.lib.WheelView)
                ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(R.id.timepicker)).getChildAt(0)).getChildAt(0);
        year.setCurrentItem(year.getCurrentItem() + 1);
        picker.findViewById(R.id.tv_ensure).performClick();
        // The future date is refused with a toast, and the shown date stays unchanged.
        assertEquals("超过当天日期", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, time.getText().toString());

        // Editing the name leaves the form unsaved, so back opens a confirmation dialog instead of
        // finishing.
        hospital.performClick();
        hospital.setText("第二医院");
        caseForm.findViewById(R.id.iv_title_bar_left).performClick();
        assertTrue(!caseForm.isFinishing());
        assertEquals("您还没有保存，确定要离开吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    // DOCTORS-08: a photo for the case form asks for the camera
    @Test
    public void doctors08CaseFormPhotoAsksForTheCamera() {
        // Built directly with the extras the profile passes, without going through the apply path.
        Intent form = new Intent(app, AddNewMedicalHistorytoTeamActivity.class).putExtra("teamId", "tm-1")
                .putExtra("institutionName", "第一医院"); // as ApplyDoctorTeamDetailActivity starts it
        AddNewMedicalHistorytoTeamActivity caseForm = Robolectric.buildActivity(AddNewMedicalHistorytoTeamActivity.class, form).setup().get();
        android.widget.GridView grid = caseForm.findViewById(R.id.addiamge_mv);
        // Layout gives the GridView child views, which performItemClick needs.
        AppTestSupport.layout(caseForm);
        int add = grid.getCount() - 1; // the add tile after the picked photos
        // The add tile's view, position and id are passed to the grid's item click.
        grid.performItemClick(grid.getChildAt(add), add, add);
        // Choosing the camera in the chooser dialog leads to a permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoLL).performClick();
        // Robolectric records the permission request as a started activity with this action, and
        // the only permission requested is CAMERA.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList(android.Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(caseForm).getLastRequestedPermission().requestedPermissions));
    }
}
