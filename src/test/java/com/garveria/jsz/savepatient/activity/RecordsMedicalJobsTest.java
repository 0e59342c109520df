/*
 * Robolectric tests drive the medical-record screens against a stubbed backend, checking both the
 * request each screen sends and the text it then shows. Each test follows the same order: it
 * registers canned replies on backend, builds an activity, waits for the rows or text to appear,
 * and then inspects the body that sent captured for an endpoint. Clicks are followed by
 * nextStarted to read the Intent the screen launched, and that Intent is often used to build the
 * next activity. This chains list, detail and edit screens the way the app navigates them.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MedicalRecBean;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** RECORDS: outpatient and inpatient medical records. */
public class RecordsMedicalJobsTest extends AppTestBase {
    /**
     * Two records shared by the list tests: type "1" and type "2", where only the second has a
     * dischargeDate. Row order follows array order, so index 0 is mr-1 and index 1 is mr-2.
     */
    private static final String RECORDS = "[{\"medicalRecId\":\"mr-1\",\"type\":\"1\",\"hospitalName\":\"第一人民医院\",\"visitDate\":\"2026-11-20\"},"
            + "{\"medicalRecId\":\"mr-2\",\"type\":\"2\",\"hospitalName\":\"第二医院\",\"visitDate\":\"2026-10-01\",\"dischargeDate\":\"2026-10-09\"}]";

    // RECORDS-37
    @Test
    public void records37MedicalRecordsListOpensARecordAndAdd() {
        // The canned reply must be registered before setup, because the screen requests its list
        // while it is being created.
        backend.answer("STW/MedicalRec/getMedicalRecById", JSONArray.parseArray(RECORDS));
        MedicalHistoryActivity screen = Robolectric.buildActivity(MedicalHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.finddoctor_Recommend_rv);
        // Waiting for more than one child means both rows are bound before their text is read or a
        // row is clicked.
        waitFor(() -> list.getChildCount() > 1);
        JSONObject sent = sent("STW/MedicalRec/getMedicalRecById");
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The first page is requested with a fixed size of 20 and with the shared test patient id.
        assertEquals(20, sent.getIntValue("pageSize"));
        assertTrue(texts(screen).containsAll(Arrays.asList("门诊病历", "第一人民医院", "2026-11-20", "住院病历", "第二医院")));

        // Clicking child 1 picks the second record, so the Serializable bean passed on must carry
        // mr-2.
        list.getChildAt(1).findViewById(R.id.itemView).performClick();
        Intent open = nextStarted();
        assertEquals(AddNewMedicalHistoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mr-2", ((MedicalRecBean) open.getSerializableExtra("medicalRecBean")).getMedicalRecId());
        // The title-bar action opens the same editor in add mode, marked by the "Add" extra.
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("add", nextStarted().getStringExtra("Add"));
    }

    // RECORDS-38
    @Test
    public void records38CaredForRecordsForTheYearAndOneRecordsDetail() throws Exception {
        backend.answer("STW/MedicalRec/getMedicalRecForTime", JSONArray.parseArray(RECORDS));
        backend.answer("STW/MedicalRec/getMedicalRecDetailById", JSONObject.parseObject("{\"illnessCondition\":\"头晕乏力一周\",\"images\":[]}"));
        // as CareOfHealthRecordActivity (staged) starts it
        Intent intent = new Intent(app, MedicalHistoryRecordActivity.class).putExtra("patientId", "p-77");
        MedicalHistoryRecordActivity screen = Robolectric.buildActivity(MedicalHistoryRecordActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.inspect_ListView);
        waitFor(() -> list.getChildCount() > 1);
        // Today uses the default time zone; a run that crosses midnight could compare against a
        // different day than the screen used.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JSONObject sent = sent("STW/MedicalRec/getMedicalRecForTime");
        assertEquals("p-77", sent.getString("patientId"));
        assertEquals(today, sent.getString("endDate"));
        // beginDate comes from the same shiftDate helper with -364, so the test and the screen
        // share one date rule rather than the test recomputing it.
        assertEquals(CareOfInspectActivity.shiftDate(today, -364), sent.getString("beginDate"));
        assertTrue(texts(screen).containsAll(Arrays.asList("门诊病历", "第一人民医院", "住院病历")));

        // Item position 0 maps to mr-1, which the detail request below must carry.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MedicalHiRecordDetailActivity detail = Robolectric.buildActivity(MedicalHiRecordDetailActivity.class, nextStarted()).setup().get();

        // The detail screen sends its request during setup, so it can be checked before any
        // waiting.
        assertEquals("mr-1", sent("STW/MedicalRec/getMedicalRecDetailById").getString("medicalRecId"));
        waitFor(() -> texts(detail).contains("头晕乏力一周"));
        assertTrue(texts(detail).containsAll(Arrays.asList("2026-11-20", "第一人民医院", "门诊病历")));
    }

    // RECORDS-46
    @Test
    public void records46WebRecordOpensTheDetailAndGoesToEdit() {
        backend.answer("STW/MedicalRec/getMedicalRecDetailById", JSONObject.parseObject("{\"type\":\"2\",\"hospitalName\":\"第二医院\","
                + "\"visitDate\":\"2026-10-01\",\"dischargeDate\":\"2026-10-09\",\"illnessCondition\":\"水肿加重入院\",\"images\":[],"
                + "\"icdCodeArray\":[{\"icdCode\":\"N18\"}]}"));
        backend.answer("STW/User/selectIcds", JSONArray.parseArray("[{\"icdCode\":\"N18\",\"name\":\"慢性肾脏病\"},{\"icdCode\":\"I10\",\"name\":\"高血压\"}]"));
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        // The bridge object is read back from the WebView under the name the page uses, so calling
        // it here stands in for JavaScript.
        JsBridge bridge = (JsBridge) shadowOf((WebView) record.findViewById(R.id.wv_health_record)).getJavascriptInterface("HealthRecordJsInterface");
        bridge.startMedicalHistory("{\"medicalRecId\":\"mr-2\",\"diagnosisOther\":\"贫血\"}");
        Intent intent = nextStarted();
        assertEquals(UpdateMedicalHistoryActivity.class.getName(), intent.getComponent().getClassName());

        UpdateMedicalHistoryActivity screen = Robolectric.buildActivity(UpdateMedicalHistoryActivity.class, intent).setup().get();

        assertEquals("mr-2", sent("STW/MedicalRec/getMedicalRecDetailById").getString("medicalRecId"));
        // The diagnosis joins the ICD names found for icdCodeArray with diagnosisOther: N18
        // resolves to its name from selectIcds, I10 is not in the record and is left out, then
        // "贫血" follows after a comma.
        waitFor(() -> texts(screen).contains("住院诊断：慢性肾脏病,贫血"));
        // Passing the collected texts as the message prints everything on screen when the check
        // fails.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("住院病历", "入院日期：2026-10-01",
                "出院日期：2026-10-09", "医院：第二医院", "水肿加重入院")));
        screen.findViewById(R.id.bt_update).performClick();
        Intent edit = nextStarted();
        assertEquals(AddNewMedicalHistoryActivity.class.getName(), edit.getComponent().getClassName());
        // The edit Intent carries the record id, the "webstart" marker and the extra diagnosis
        // forward as plain strings.
        assertEquals("mr-2", edit.getStringExtra("medicalRecId"));
        assertEquals("webstart", edit.getStringExtra("webstart"));
        assertEquals("贫血", edit.getStringExtra("diagnosisOther"));
    }

    // RECORDS-47
    @Test
    public void records47FollowUpRecordShowsTheVisitAndMarksItRead() {
        backend.answer("STW/FollowUpDoseRec/getFollowUpDoseDetail", JSONObject.parseObject("{\"chiefComplaint\":\"乏力好转\","
                + "\"followDate\":\"2026-12-03\",\"hospitalName\":\"第一人民医院\",\"height\":\"170\",\"weight\":\"62\","
                + "\"bloodPressure\":\"130/85\",\"nextFollowUpDate\":\"2027-01-03\",\"doseRec\":[],\"labItem\":[],\"images\":[],"
                + "\"labCheckItem\":[{\"name\":\"血肌酐\",\"testResult\":\"120\",\"referenceValues\":\"44-133\",\"unit\":\"umol/L\"}]}"));
        // Only recId is passed; the patient id in the request comes from the app's default
        // patient.
        Intent intent = new Intent(app, FollowUpActivity.class).putExtra("recId", "fr-1"); // as JsBridge2.startFollowUpActivity builds it

        FollowUpActivity screen = Robolectric.buildActivity(FollowUpActivity.class, intent).setup().get();

        JSONObject sent = sent("STW/FollowUpDoseRec/getFollowUpDoseDetail");
        assertEquals("fr-1", sent.getString("recId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // Opening the record also reports it as read to two endpoints, each keyed by the same
        // recId.
        assertEquals("fr-1", sent("STW/HdDailyBedSchedule/setFollowRecordReadTimeByRecId").getString("recId"));
        assertEquals("fr-1", sent("STW/FollowUpInstitution/updateFollowUpRecordReadTime").getString("recId"));
        waitFor(() -> texts(screen).contains("乏力好转"));
        // settle lets the remaining list and field updates finish, since the chief complaint can
        // appear before the rest.
        settle();
        // Raw values gain units and labels on screen, so height "170" is shown as "身高 170cm" and
        // the lab row shows its name and result.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("随访记录详情", "2026-12-03", "第一人民医院",
                "身高 170cm", "体重 62kg", "血压 130/85mmHg", "2027-01-03", "血肌酐", "120")));
    }
}
