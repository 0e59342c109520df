package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** DOCTORS: clinic appointments with a team's doctors. */
@Config(qualifiers = "w400dp-h2000dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoctorsMoreJobsTest extends AppTestBase {
    /**
     * Builds one doctor row of the team schedule answer with a morning session on the same date
     * openTeam lists. isFull is a string flag: "false" leaves the morning button bookable, and
     * "true" makes it show the full marker and open no dialog, as
     * doctors09FullSessionIsNotBookable checks.
     */
    private static JSONObject doctor(String userId, String name, String isFull) {
        JSONObject doctor = new JSONObject();
        doctor.put("userId", userId);
        doctor.put("name", name);
        doctor.put("jobTitleName", "主任医师");
        doctor.put("institutionName", "第一医院");
        doctor.put("session", "上午");
        doctor.put("isFull", isFull);
        doctor.put("beginDateTime", "2027-01-04");
        doctor.put("week", "1");
        return doctor;
    }

    /**
     * Registers a one-date time list and a two-doctor schedule (the first open, the second full),
     * then launches AppointmentDoctorActivity for team "tm-1". The same getDoctorDetailByTeamId
     * answer serves both the first load and the later by-day request in pickSession, so both
     * doctors appear each time. It returns only once the screen shows a doctor name and the date
     * cell.
     */
    private AppointmentDoctorActivity openTeam() {
        JSONObject times = new JSONObject();
        // dateList holds a single date, so the first date cell that pickSession taps is that date.
        times.put("dateList", new JSONArray(java.util.Arrays.asList("2027-01-04")));
        backend.answer("STW/ClinicAppointment/getTimeByTeamId", times);
        backend.answer("STW/ClinicAppointment/getDoctorDetailByTeamId",
                new JSONArray(java.util.Arrays.asList(doctor("d-1", "李明", "false"), doctor("d-2", "王芳", "true"))));
        Intent intent = new Intent(app, AppointmentDoctorActivity.class).putExtra("teamId", "tm-1");
        AppointmentDoctorActivity activity = Robolectric.buildActivity(AppointmentDoctorActivity.class, intent).setup().get();
        // awaitRequest waits until the screen has posted to this path; the cast assumes the body
        // is a JSON object, and the team id must come from the intent extra.
        JSONObject sent = (JSONObject) AppTestSupport.awaitRequest("STW/ClinicAppointment/getTimeByTeamId").data;
        assertEquals("tm-1", sent.getString("teamId"));
        // Polls until the first doctor's name and the date cell label (month-day and weekday on
        // two lines) are on screen, because both lists fill in asynchronously after setup.
        waitFor(() -> texts(activity).contains("李明") && texts(activity).contains("01-04\n周一"));
        return activity;
    }

    /** Taps the first date and the morning session of the doctor; returns the confirm dialog. */
    private Dialog pickSession(AppointmentDoctorActivity activity, String name) {
        // Tapping the first date cell makes the screen request the doctor list again, this time
        // filtered by that date.
        RecyclerView dates = activity.findViewById(R.id.rv_alldoctortime);
        dates.getChildAt(0).performClick();
        // The wait passes only once the latest doctor-detail request carries dateTime, which tells
        // the date-filtered request apart from an earlier one without it.
        waitFor(() -> ((JSONObject) backend.lastRequest("STW/ClinicAppointment/getDoctorDetailByTeamId").data)
                .getString("dateTime") != null);
        JSONObject byDay = (JSONObject) backend.lastRequest("STW/ClinicAppointment/getDoctorDetailByTeamId").data;
        assertEquals("2027-01-04", byDay.getString("dateTime"));
        assertEquals("tm-1", byDay.getString("teamId"));
        RecyclerView day = activity.findViewById(R.id.rv_doctorTeam);
        // Two rows are expected because the canned schedule lists two doctors; tapping before both
        // are bound could miss the wanted row.
        waitFor(() -> day.getChildCount() == 2);
        // row finds the list row that shows the given name, and monringtime_sure_tv is that row's
        // morning booking button.
        TextView book = DoctorsTeamJobsTest.row(activity, R.id.rv_doctorTeam, name).findViewById(R.id.monringtime_sure_tv);
        // The latest dialog is recorded before the tap so that a dialog left from earlier is not
        // mistaken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        book.performClick();
        settle();
        // Returns null when the tap opened no new dialog, which is how callers detect a session
        // that cannot be booked.
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    // DOCTORS-09
    @Test
    public void doctors09BookTeamDoctorByDateSendsTheAppointment() {
        // A processResult of the string "true" is the success answer the booking screen expects.
        JSONObject ok = new JSONObject();
        ok.put("processResult", "true");
        backend.answer("STW/ClinicAppointment/addClinicAppointment", ok);
        AppointmentDoctorActivity activity = openTeam();

        // The first doctor's morning session is open, so pickSession returns the confirm dialog,
        // which must name the chosen date.
        Dialog confirm = pickSession(activity, "李明");
        assertTrue(dialogTexts(confirm).toString(), dialogTexts(confirm).contains("2027-01-04"));
        confirm.findViewById(R.id.sure).performClick();

        // The booking body combines the patient id, the doctor's userId from the tapped row, the
        // date from the tapped date cell, and the session for the morning button.
        JSONObject booked = (JSONObject) AppTestSupport.awaitRequest("STW/ClinicAppointment/addClinicAppointment").data;
        assertEquals(AppTestSupport.PATIENT, booked.getString("patientId"));
        assertEquals("d-1", booked.getString("doctorUserId"));
        assertEquals("2027-01-04", booked.getString("appointmentDate"));
        // The morning button is sent as session "1"; the name is the one shown in the row.
        assertEquals("1", booked.getString("appointmentSession"));
        assertEquals("李明", booked.getString("doctorName"));
        // After a true processResult the screen opens a dialog with the submitted-appointment
        // message.
        waitFor(() -> dialogTexts(ShadowDialog.getLatestDialog()).contains("您已成功提交预约信息，请等待医生确认"));
    }

    // DOCTORS-09: a full session offers no booking
    @Test
    public void doctors09FullSessionIsNotBookable() {
        AppointmentDoctorActivity activity = openTeam();
        // The second doctor's row has isFull "true": the tap opens no dialog, so pickSession
        // returns null, and the full marker text is shown.
        assertEquals(null, pickSession(activity, "王芳"));
        assertTrue(texts(activity).contains("已满"));
    }

    // DOCTORS-09: a refused booking shows the server's message
    @Test
    public void doctors09RefusedBookingShowsTheServerMessage() {
        // The refusal puts its text under the key errormessage with a lowercase m; the video test
        // later uses errorMessage for a different endpoint.
        JSONObject refused = new JSONObject();
        refused.put("processResult", "false");
        refused.put("errormessage", "该时段已约满");
        backend.answer("STW/ClinicAppointment/addClinicAppointment", refused);
        AppointmentDoctorActivity activity = openTeam();

        // The result is used without a null check, so the test fails at once if the open session
        // opens no confirm dialog.
        pickSession(activity, "李明").findViewById(R.id.sure).performClick();
        AppTestSupport.awaitRequest("STW/ClinicAppointment/addClinicAppointment");
        // The server's errormessage text must appear in a dialog, not a toast.
        waitFor(() -> dialogTexts(ShadowDialog.getLatestDialog()).contains("该时段已约满"));
    }

    // DOCTORS-10
    @Test
    public void doctors10BookChosenDoctorsSlotFromTheCalendar() {
        // The date list holds today's date, worked out at run time, so it matches the day the
        // calendar opens on.
        JSONObject times = new JSONObject();
        times.put("dateList", new JSONArray(java.util.Arrays.asList(java.time.LocalDate.now().toString())));
        backend.answer("STW/ClinicAppointment/getTimeByTeamId", times);
        // One doctor with an open morning; sessionAfter and isFullAfter add an afternoon session
        // that is full.
        JSONObject slot = doctor("d-1", "李明", "false");
        slot.put("sessionAfter", "下午");
        slot.put("isFullAfter", "true");
        backend.answer("STW/ClinicAppointment/getDoctorDetailByTeamId", new JSONArray(java.util.Arrays.asList(slot)));
        JSONObject ok = new JSONObject();
        ok.put("processResult", "true");
        backend.answer("STW/ClinicAppointment/addClinicAppointment", ok);
        // This screen is for a single doctor in a team, so it receives both the doctor's userId
        // and the teamId.
        Intent intent = new Intent(app, AppointmentDCActivity.class).putExtra("userId", "d-1").putExtra("teamId", "tm-1");
        AppointmentDCActivity activity = Robolectric.buildActivity(AppointmentDCActivity.class, intent).setup().get();

        // The calendar picks today at the start and the screen asks for that day's slots.
        String today = java.time.LocalDate.now().toString();
        // The first doctor-detail request carries the team, the doctor and today's date, with no
        // tap needed.
        JSONObject asked = (JSONObject) AppTestSupport.awaitRequest("STW/ClinicAppointment/getDoctorDetailByTeamId").data;
        assertEquals("tm-1", asked.getString("teamId"));
        assertEquals("d-1", asked.getString("doctorUserId"));
        assertEquals(today, asked.getString("dateTime"));
        // The time request here is keyed by the doctor's userId, unlike openTeam, where it carries
        // teamId.
        JSONObject timesAsked = (JSONObject) AppTestSupport.awaitRequest("STW/ClinicAppointment/getTimeByTeamId").data;
        assertEquals("d-1", timesAsked.getString("userId"));
        // The booking buttons are looked up on the activity itself, because this screen shows one
        // doctor's sessions and not a list of rows.
        TextView morning = activity.findViewById(R.id.monringtime_sure_tv);
        TextView afternoon = activity.findViewById(R.id.afternoon_no_tv);
        // The morning label turns into the booking text once the slot answer is bound; the
        // afternoon shows the full marker because isFullAfter is "true".
        waitFor(() -> "预约".equals(morning.getText().toString()));
        assertEquals("已满", afternoon.getText().toString());

        // The full afternoon offers nothing; the morning opens the confirm dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping the full afternoon must leave the latest dialog the same object, so the check
        // compares identity.
        afternoon.performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        morning.performClick();
        // No settle precedes this read, so the confirm dialog has to be shown synchronously inside
        // the click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).toString(), dialogTexts(confirm).contains(today));
        confirm.findViewById(R.id.sure).performClick();

        // The same booking body as in the team flow: the date is today and the morning session is
        // again "1".
        JSONObject booked = (JSONObject) AppTestSupport.awaitRequest("STW/ClinicAppointment/addClinicAppointment").data;
        assertEquals(AppTestSupport.PATIENT, booked.getString("patientId"));
        assertEquals("d-1", booked.getString("doctorUserId"));
        assertEquals(today, booked.getString("appointmentDate"));
        assertEquals("1", booked.getString("appointmentSession"));
        waitFor(() -> dialogTexts(ShadowDialog.getLatestDialog()).contains("您已成功提交预约信息，请等待医生确认"));
    }

    /**
     * Launches the search screen on its hospital column (currentFlag "1") for a region; regionCode
     * and typeCode come from the intent and go on into the later doctor search. The hospitals
     * argument is used as the whole hospital answer, so callers pass a list or an empty array.
     */
    private ConditionSearchActivity openHospitals(Object hospitals) {
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", hospitals);
        Intent intent = new Intent(app, ConditionSearchActivity.class).putExtra("currentFlag", "1")
                .putExtra("regionCode", "320100").putExtra("typeCode", "ty-1");
        ConditionSearchActivity activity = Robolectric.buildActivity(ConditionSearchActivity.class, intent).setup().get();
        // The hospital request must carry the region code taken from the intent.
        JSONObject asked = (JSONObject) AppTestSupport.awaitRequest("STW/Doctor/getHospitalByRegionNoToken").data;
        assertEquals("320100", asked.getString("regionCode"));
        return activity;
    }

    // DOCTORS-01
    @Test
    public void doctors01HospitalPickSearchesDoctorsAndHandsTheResultBack() {
        JSONObject hospital = new JSONObject();
        hospital.put("institutionCode", "h-1");
        hospital.put("institutionName", "第一医院");
        JSONObject found = new JSONObject();
        found.put("userId", "d-1");
        found.put("name", "李明");
        // The search answer holds one doctor, and its count comes back in the result intent.
        backend.answer("STW/Doctor/searchDoctorByConditionNoToken", new JSONArray(java.util.Arrays.asList(found)));
        ConditionSearchActivity activity = openHospitals(new JSONArray(java.util.Arrays.asList(hospital)));
        // The hospital list sits inside a SwipeRecyclerView; getRecyclerView gives the inner list
        // whose children are the rows.
        RecyclerView list = ((com.garveria.jsz.savepatient.view.recycleview.SwipeRecyclerView) activity.findViewById(R.id.swipe_refresh)).getRecyclerView();
        waitFor(() -> list.getChildCount() == 1 && texts(activity).contains("第一医院"));

        // Tapping the hospital row searches doctors with the region and type from the intent and
        // the hospital code from that row.
        list.getChildAt(0).performClick();
        JSONObject search = (JSONObject) AppTestSupport.awaitRequest("STW/Doctor/searchDoctorByConditionNoToken").data;
        assertEquals("320100", search.getString("regionCode"));
        assertEquals("h-1", search.getString("hospitalCode"));
        assertEquals("ty-1", search.getString("typeCode"));
        // The screen finishes once the search answer arrives, so the test polls isFinishing before
        // reading the result.
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("第一医院", result.getStringExtra("showData"));
        assertEquals("h-1", result.getStringExtra("hospitalCode"));
        // searchData is the found-doctor list passed back as a serializable extra; its size of 1
        // matches the one-doctor answer.
        assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("searchData")).size());
    }

    // DOCTORS-01: a region without hospitals
    @Test
    public void doctors01RegionWithoutHospitalsSaysSo() {
        // An empty hospital array is the case where the region has no hospitals.
        ConditionSearchActivity activity = openHospitals(new JSONArray());
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // The toast uses its own view, so the text is read from that view's textToast child.
        View shown = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals("此地区系统中没有医院", ((TextView) shown.findViewById(R.id.textToast)).getText().toString());
    }

    // DOCTORS-01: "不限" resets the hospital column
    @Test
    public void doctors01AnyHospitalSearchesWithoutAHospital() {
        JSONObject hospital = new JSONObject();
        hospital.put("institutionCode", "h-1");
        hospital.put("institutionName", "第一医院");
        ConditionSearchActivity activity = openHospitals(new JSONArray(java.util.Arrays.asList(hospital)));
        waitFor(() -> texts(activity).contains("第一医院"));

        // The whole-hospital option searches at once without a hospital code while keeping the
        // region code.
        activity.findViewById(R.id.whole_hospital_TextView).performClick();
        JSONObject search = (JSONObject) AppTestSupport.awaitRequest("STW/Doctor/searchDoctorByConditionNoToken").data;
        assertEquals("320100", search.getString("regionCode"));
        assertEquals(null, search.getString("hospitalCode"));
        waitFor(activity::isFinishing);
        // With no hospital chosen, the displayed result is the any-hospital text and not a
        // hospital name.
        assertEquals("不限", shadowOf(activity).getResultIntent().getStringExtra("showData"));
    }

    /** Taps 广东省 (its answer carries no cities, so the screen fetches them), then 深圳市. */
    private void pickGuangdongCity(Activity activity) {
        // The city answer is registered before the tap, because tapping a province whose answer
        // lacks cities makes the screen fetch them.
        backend.answer("STW/Province/getCityByProvinceCodeNoToken", JSONArray.parseArray(
                "[{\"cityName\":\"广州市\",\"cityCode\":\"440100\"},{\"cityName\":\"深圳市\",\"cityCode\":\"440300\"}]"));
        ListView provinces = activity.findViewById(R.id.conditionsearch_province_lv);
        waitFor(() -> texts(provinces).contains("广东省"));
        // Position 1 is the second row of the two-province answer; the same value is passed as the
        // row id.
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);
        // This request body is the bare province code string, not a JSON object, so it is compared
        // directly.
        assertEquals("440000", AppTestSupport.awaitRequest("STW/Province/getCityByProvinceCodeNoToken").data);
        ListView cities = activity.findViewById(R.id.conditionsearch_city_lv);
        waitFor(() -> texts(cities).contains("深圳市"));
        // Position 1 picks the second city, whose code must become the search region.
        cities.performItemClick(cities.getChildAt(1), 1, 1);
    }

    // DOCTORS-01: a province fetched on tap, then a city; an illness row after chosen job titles keeps them
    @Test
    public void doctors01CityAndIllnessPicksSearchWithTheirCodes() {
        // The province list is registered before launch, because the area column (currentFlag "0")
        // loads provinces during setup.
        backend.answer("STW/Province/getAllProvinceNoToken", JSONArray.parseArray(
                "[{\"provinceName\":\"北京市\",\"provinceCode\":\"110000\"},{\"provinceName\":\"广东省\",\"provinceCode\":\"440000\"}]"));
        backend.answer("STW/Doctor/searchDoctorByConditionNoToken", JSONArray.parseArray("[{\"userId\":\"d-1\",\"name\":\"李明\"}]"));
        Intent intent = new Intent(app, ConditionSearchActivity.class).putExtra("currentFlag", "0").putExtra("area", "地区");
        ConditionSearchActivity area = Robolectric.buildActivity(ConditionSearchActivity.class, intent).setup().get();
        pickGuangdongCity(area);
        // The search region is the city code, not the code of the province that was tapped.
        assertEquals("440300", ((JSONObject) AppTestSupport.awaitRequest("STW/Doctor/searchDoctorByConditionNoToken").data).getString("regionCode"));
        waitFor(area::isFinishing);
        Intent result = shadowOf(area).getResultIntent();
        assertEquals("深圳市", result.getStringExtra("showData"));
        assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("searchData")).size());

        // Two illness types; the test taps the second and checks that its code is sent.
        backend.answer("STW/Doctor/getIllnessTypeNoToken", JSONArray.parseArray(
                "[{\"typeName\":\"内科\",\"typeCode\":\"ty-1\"},{\"typeName\":\"外科\",\"typeCode\":\"ty-2\"}]"));
        // currentFlag "2" opens the illness-type column; jobTitleCode holds job titles chosen
        // earlier as a comma-separated list.
        intent = new Intent(app, ConditionSearchActivity.class).putExtra("currentFlag", "2").putExtra("jobTitleCode", "jt-1,jt-3");
        ConditionSearchActivity illness = Robolectric.buildActivity(ConditionSearchActivity.class, intent).setup().get();
        ListView types = illness.findViewById(R.id.conditionsearch_type_lv);
        waitFor(() -> texts(types).contains("外科"));
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitFor(illness::isFinishing);
        // lastRequest is read only after the screen has finished, by which time the search has
        // been sent.
        JSONObject search = (JSONObject) backend.lastRequest("STW/Doctor/searchDoctorByConditionNoToken").data;
        assertEquals("ty-2", search.getString("typeCode"));
        // The job-title list passes through unchanged, both in the search body and in the result
        // intent, so choosing an illness does not drop earlier choices.
        assertEquals("jt-1,jt-3", search.getString("jobTitleCode"));
        assertEquals("jt-1,jt-3", shadowOf(illness).getResultIntent().getStringExtra("jobTitleCode"));
    }

    // DOCTORS-18
    @Test
    public void doctors18NurseHospitalPickSearchesNursesAndHandsTheResultBack() {
        JSONObject hospital = new JSONObject();
        hospital.put("institutionCode", "h-2");
        hospital.put("institutionName", "第二医院");
        // Nurse search uses the Nurse endpoints but follows the same hospital-column flow as
        // doctor search.
        backend.answer("STW/Nurse/getHospitalByRegionNoToken", new JSONArray(java.util.Arrays.asList(hospital)));
        Intent intent = new Intent(app, ConditionSearchNurseActivity.class).putExtra("currentFlag", "1")
                .putExtra("regionCode", "320100").putExtra("expertFieldCodeList", "ef-1");
        ConditionSearchNurseActivity activity = Robolectric.buildActivity(ConditionSearchNurseActivity.class, intent).setup().get();
        JSONObject asked = (JSONObject) AppTestSupport.awaitRequest("STW/Nurse/getHospitalByRegionNoToken").data;
        assertEquals("320100", asked.getString("regionCode"));
        RecyclerView list = ((com.garveria.jsz.savepatient.view.recycleview.SwipeRecyclerView) activity.findViewById(R.id.swipe_refresh)).getRecyclerView();
        waitFor(() -> list.getChildCount() == 1 && texts(activity).contains("第二医院"));

        // Tapping the hospital sends the hospital code from the row together with
        // expertFieldCodeList from the intent.
        list.getChildAt(0).performClick();
        JSONObject search = (JSONObject) AppTestSupport.awaitRequest("STW/Nurse/searchNurseByConditionNoToken").data;
        assertEquals("h-2", search.getString("hospitalCode"));
        assertEquals("ef-1", search.getString("expertFieldCodeList"));
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("第二医院", result.getStringExtra("showData"));
        // Unlike the doctor test, only the display text and hospital code are checked in the
        // result.
        assertEquals("h-2", result.getStringExtra("hospitalCode"));
    }

    // DOCTORS-18: a province fetched on tap, then a city
    @Test
    public void doctors18NurseCityPickSearchesNursesWithTheCity() {
        // The same two-province answer as the doctor city test, so pickGuangdongCity taps the same
        // positions.
        backend.answer("STW/Province/getAllProvinceNoToken", JSONArray.parseArray(
                "[{\"provinceName\":\"北京市\",\"provinceCode\":\"110000\"},{\"provinceName\":\"广东省\",\"provinceCode\":\"440000\"}]"));
        backend.answer("STW/Nurse/searchNurseByConditionNoToken", JSONArray.parseArray("[{\"userId\":\"n-1\",\"name\":\"王芳\"}]"));
        Intent intent = new Intent(app, ConditionSearchNurseActivity.class).putExtra("currentFlag", "0").putExtra("area", "地区")
                .putExtra("expertFieldCodeList", "ef-1");
        ConditionSearchNurseActivity activity = Robolectric.buildActivity(ConditionSearchNurseActivity.class, intent).setup().get();
        // pickGuangdongCity works on any activity that has the province and city list ids, so both
        // search screens share it.
        pickGuangdongCity(activity);
        JSONObject search = (JSONObject) AppTestSupport.awaitRequest("STW/Nurse/searchNurseByConditionNoToken").data;
        assertEquals("440300", search.getString("regionCode"));
        // The expert-field codes from the intent are carried into the city search as well.
        assertEquals("ef-1", search.getString("expertFieldCodeList"));
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("深圳市", result.getStringExtra("showData"));
        assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("searchData")).size());
    }

    // DOCTORS-20
    @Test
    public void doctors20ImageTextItemOpensTheConsultation() {
        // The doctor answer fills the page header, and its name is later passed on to the
        // consultation screen.
        JSONObject doctor = new JSONObject();
        doctor.put("name", "李明");
        doctor.put("jobTitleName", "主任医师");
        doctor.put("institutionName", "第一医院");
        backend.answer("STW/Doctor/getDoctorByUserId", doctor);
        JSONObject item = new JSONObject();
        item.put("itemId", "it-1");
        item.put("itemName", "图文咨询");
        // itemType "3" is the type later passed as the "type" extra; itemStateCode "1" marks the
        // item as open.
        item.put("itemType", "3");
        item.put("itemStateCode", "1");
        item.put("itemPrice", "20");
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", new JSONArray(java.util.Arrays.asList(item)));
        JSONObject enabled = new JSONObject();
        enabled.put("enabled", "1");
        // enabled "1" is the account state that lets a tap go on to the consultation screen.
        backend.answer("STW/User/getUserEnabled", enabled);
        Intent intent = new Intent(app, DoctorInfoChatNewActivity.class).putExtra("doctorUserId", "d-1");
        DoctorInfoChatNewActivity activity = Robolectric.buildActivity(DoctorInfoChatNewActivity.class, intent).setup().get();

        JSONObject asked = (JSONObject) AppTestSupport.awaitRequest("STW/Doctor/getDoctorByUserId").data;
        assertEquals("d-1", asked.getString("userId"));
        // The page must show the header fields, the item name and its price with the per-use unit.
        waitFor(() -> texts(activity).containsAll(java.util.Arrays.asList("李明", "主任医师", "第一医院", "图文咨询", "20元/次")));

        ListView items = activity.findViewById(R.id.doctorinfochat_pay_lv);
        // Tapping the item first queries getUserEnabled; only after that answer does the screen
        // start the next activity.
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppTestSupport.awaitRequest("STW/User/getUserEnabled");
        // peekNextStartedActivity leaves the intent in the queue until it matches the consultation
        // screen; getNextStartedActivity then takes it off.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && DoctorImageConsultationActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("d-1", next.getStringExtra("doctorUserId"));
        assertEquals("李明", next.getStringExtra("doctorName"));
        assertEquals("it-1", next.getStringExtra("itemId"));
        // type comes from itemType and itemId from the item; the doctor's name comes from the
        // header answer.
        assertEquals("3", next.getStringExtra("type"));
    }

    /** Opens the doctor's page with one service item and taps it; the account answers enabled. */
    private DoctorInfoChatNewActivity tapItem(JSONObject item, String enabled) {
        // Registers one service item and an enabled state, opens the doctor page, waits for the
        // single row and taps it. No doctor answer is registered, so only the item list and the
        // enabled check matter here. settle lets the reaction to the enabled answer run before the
        // caller checks it.
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", new JSONArray(java.util.Arrays.asList(item)));
        JSONObject state = new JSONObject();
        state.put("enabled", enabled);
        backend.answer("STW/User/getUserEnabled", state);
        Intent intent = new Intent(app, DoctorInfoChatNewActivity.class).putExtra("doctorUserId", "d-1");
        DoctorInfoChatNewActivity activity = Robolectric.buildActivity(DoctorInfoChatNewActivity.class, intent).setup().get();
        ListView items = activity.findViewById(R.id.doctorinfochat_pay_lv);
        waitFor(() -> items.getChildCount() == 1);
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppTestSupport.awaitRequest("STW/User/getUserEnabled");
        settle();
        return activity;
    }

    // DOCTORS-20: an item not open
    @Test
    public void doctors20ItemNotOpenSaysSo() {
        JSONObject item = new JSONObject();
        item.put("itemName", "图文咨询");
        item.put("itemType", "3");
        item.put("itemStateCode", "0");
        // itemStateCode "0" marks the item as not open: the tap shows a toast and starts no
        // activity, even though the account is enabled.
        tapItem(item, "1");
        waitFor(() -> "暂未开通!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // DOCTORS-20: an unfinished order
    @Test
    public void doctors20UnfinishedOrderShowsTheDialog() {
        JSONObject item = new JSONObject();
        item.put("itemName", "图文咨询");
        item.put("itemType", "3");
        item.put("itemStateCode", "1");
        // available "0" means an unfinished consultation with this doctor already exists, so the
        // tap shows a dialog.
        item.put("available", "0");
        tapItem(item, "1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts(ShadowDialog.getLatestDialog()).contains("您与该医生尚有咨询服务未完成"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // DOCTORS-20: the doctor's account is not enabled
    @Test
    public void doctors20AccountNotEnabledWarns() {
        JSONObject item = new JSONObject();
        item.put("itemName", "图文咨询");
        item.put("itemType", "3");
        item.put("itemStateCode", "1");
        // enabled "0" leads to the account-not-enabled dialog, even though the item itself is
        // open.
        tapItem(item, "0");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts(ShadowDialog.getLatestDialog()).contains("该医生账户未启用，暂不能申请在线咨询服务！"));
    }

    // DOCTORS-22: a symptom under 10 characters
    @Test
    public void doctors22ShortSymptomShowsTheReminder() {
        // The consultation form takes the doctor, item, type and price from the intent; the
        // symptom below has only two characters.
        Intent intent = new Intent(app, DoctorImageConsultationActivity.class).putExtra("doctorUserId", "d-1")
                .putExtra("doctorName", "李明").putExtra("type", "3").putExtra("itemId", "it-1").putExtra("itemPrice", "20");
        DoctorImageConsultationActivity activity = Robolectric.buildActivity(DoctorImageConsultationActivity.class, intent).setup().get();
        settle();
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_symptom_et)).setText("头痛");
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_postion_et)).setText("请问需要做哪些检查呢谢谢");
        // The agree button runs the length check before any network call, so a short symptom shows
        // the reminder dialog.
        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();
        settle();
        // Only the tail of the reminder text is matched, which includes the 10-character minimum.
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("确的帮助哦！不少于10字。"));
        // No free-status request was sent, which proves validation stops the flow before the
        // backend is asked.
        assertEquals(null, backend.lastRequest("STW/System/getFreeStatus"));
    }

    // DOCTORS-22
    @Test
    public void doctors22PaidConsultationSendsTheOrderAndOpensPayment() {
        JSONObject notFree = new JSONObject();
        notFree.put("isFree", "false");
        // Answers for every step of the paid flow are registered before the click: the free status
        // is false, the time confirmation succeeds, the item is open and available, and the order
        // returns an id.
        backend.answer("STW/System/getFreeStatus", notFree);
        JSONObject ok = new JSONObject();
        ok.put("processResult", "true");
        backend.answer("STW/ConsultationOrder/confirmAppointTime", ok);
        JSONObject item = new JSONObject();
        item.put("itemId", "it-1");
        item.put("itemStateCode", "1");
        item.put("available", "1");
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", new JSONArray(java.util.Arrays.asList(item)));
        JSONObject order = new JSONObject();
        order.put("orderId", "o-1");
        backend.answer("STW/ConsultationOrder/addConsultationOrder", order);
        Intent intent = new Intent(app, DoctorImageConsultationActivity.class).putExtra("doctorUserId", "d-1")
                .putExtra("doctorName", "李明").putExtra("type", "3").putExtra("itemId", "it-1").putExtra("itemPrice", "20");
        DoctorImageConsultationActivity activity = Robolectric.buildActivity(DoctorImageConsultationActivity.class, intent).setup().get();
        settle();
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_symptom_et)).setText("头痛三天了，夜里更重一些");
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_postion_et)).setText("请问需要做哪些检查呢谢谢");
        // The symptom here is long enough, so the click goes on to the backend steps.
        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();

        JSONObject sent = (JSONObject) AppTestSupport.awaitRequest("STW/ConsultationOrder/addConsultationOrder").data;
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        assertEquals("d-1", sent.getString("doctorUserId"));
        assertEquals("3", sent.getString("type"));
        assertEquals("头痛三天了，夜里更重一些", sent.getString("symptom"));
        assertEquals("请问需要做哪些检查呢谢谢", sent.getString("question"));
        // orderPrice comes from the itemPrice extra; the payment screen gets the same price.
        assertEquals("20", sent.getString("orderPrice"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && PayOrder.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        // PayOrder receives the orderId from the order answer.
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals("o-1", pay.getStringExtra("orderId"));
        assertEquals("20", pay.getStringExtra("itemPrice"));
    }

    // DOCTORS-22: free for a logged-in patient, with a photo: uploaded, ordered, paid with 0, greeting sent
    @Test
    public void doctors22FreeConsultationWithAPhotoIsUploadedPaidAndGreets() throws Exception {
        // The shared object store keeps uploaded objects so the test can read back what the screen
        // uploaded.
        com.evvinix.backend.ObjectStoreStandIn store = com.evvinix.backend.ObjectStoreStandIn.get();
        // The patient's name from this answer is shown on screen and also fills the greeting
        // template.
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"王芳\"}"));
        backend.answer("STW/System/getFreeStatus", JSONObject.parseObject("{\"isFree\":\"true\"}"));
        backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // The upload credentials point at the object store's endpoint; the uuid becomes the object
        // key (with a .jpg suffix) and the value sent as pictureUriList.
        backend.answer("STW/AliyunOSS/getOSSAccessToken", JSONObject.parseObject("{\"accessKeyId\":\"id-1\",\"accessKeySecret\":\"s-1\","
                + "\"securityToken\":\"t-1\",\"ossBucket\":\"ask-photos\",\"uuid\":\"ask-img-1\",\"endpoint\":\"" + store.endpoint() + "\"}"));
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemId\":\"it-1\",\"itemStateCode\":\"1\",\"available\":\"1\"}]"));
        backend.answer("STW/ConsultationOrder/addConsultationOrder", JSONObject.parseObject("{\"orderId\":\"o-2\"}"));
        backend.answer("STW/ConsultationOrder/consulationOrderPay", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/Netease/getClientInfoByUserId", JSONObject.parseObject("{\"accid\":\"doc-acc\"}"));
        Intent intent = new Intent(app, DoctorImageConsultationActivity.class).putExtra("doctorUserId", "d-1")
                .putExtra("doctorName", "李明").putExtra("type", "3").putExtra("itemId", "it-1").putExtra("itemPrice", "0");
        // The controller is kept so the test can drive the lifecycle by hand after setup.
        org.robolectric.android.controller.ActivityController<DoctorImageConsultationActivity> screen =
                Robolectric.buildActivity(DoctorImageConsultationActivity.class, intent).setup();
        DoctorImageConsultationActivity activity = screen.get();
        waitFor(() -> texts(activity).contains("王芳"));
        // back from the album with a photo: the screen reloads the grid and the greeting
        screen.pause().stop();
        RecordsLabJobsTest.selectPhoto("ask.jpg");
        // The greeting template is registered before restart because the screen loads it then;
        // %patientName% is replaced by the patient's name.
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject(
                "{\"processResult\":\"true\",\"content\":{\"greetingWords\":\"您好，我是%patientName%，请多关照\"}}"));
        screen.restart();
        settle();
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_symptom_et)).setText("头痛三天了，夜里更重一些");
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_postion_et)).setText("请问需要做哪些检查呢谢谢");

        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();

        // The payment body is a JSON array; its first element holds the order id and an amount of
        // "0".
        JSONObject pay = ((JSONArray) AppTestSupport.awaitRequest("STW/ConsultationOrder/consulationOrderPay").data).getJSONObject(0);
        assertEquals("o-2", pay.getString("orderId"));
        assertEquals("0", pay.getString("amount"));
        // The upload put a non-empty object under the uuid plus .jpg, and the order referenced the
        // uuid without the suffix.
        assertTrue(store.object("ask-img-1.jpg").length > 0);
        assertEquals("ask-img-1", ((JSONObject) backend.lastRequest("STW/ConsultationOrder/addConsultationOrder").data).getString("pictureUriList"));
        // The greeting goes to the accid from the client-info answer, with the template filled in.
        JSONObject greeting = (JSONObject) AppTestSupport.awaitRequest("STW/TextMessage/saveTextMessage").data;
        assertEquals("doc-acc", greeting.getString("receiver_id"));
        assertEquals("您好，我是王芳，请多关照", greeting.getString("message_content"));
        // After paying, the screen also requests getQuestionByStaff for the doctor; no answer is
        // registered for it.
        assertEquals("d-1", ((JSONObject) AppTestSupport.awaitRequest("STW/Netease/getQuestionByStaff").data).getString("doctorUserId"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent done = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), done.getComponent().getClassName());
        // A free order ends on PaymentSuccessActivity with the nomoney extra and not on PayOrder.
        assertEquals("nomoney", done.getStringExtra("nomoney"));
    }

    // DOCTORS-22: a photo that fails to upload stops the order with a word; the button works again
    @Test
    public void doctors22FailedPhotoUploadStopsTheOrder() throws Exception {
        // The finally block clears the static selected-photo list, so the photo does not carry
        // into later tests that share that state.
        try {
            // No upload-credential answer is registered, which is what makes the upload fail.
            RecordsLabJobsTest.selectPhoto("ask.jpg"); // no upload account answered: the upload fails
            backend.answer("STW/System/getFreeStatus", JSONObject.parseObject("{\"isFree\":\"false\"}"));
            backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"true\"}"));
            backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemId\":\"it-1\",\"itemStateCode\":\"1\",\"available\":\"1\"}]"));
            DoctorImageConsultationActivity activity = askFilled();
            AppTestSupport.awaitRequest("STW/ConsultationOrder/confirmAppointTime");
            // Waits for either the failure toast or the area-data request, so the test does not
            // hang whichever comes first; the asserts below then decide.
            waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == 1 || backend.lastRequest("STW/ConsultationOrder/getConsultationAreaData") != null);
            settle();
            // The failed upload stops the flow before an order is created.
            assertEquals(null, backend.lastRequest("STW/ConsultationOrder/addConsultationOrder"));
            assertEquals("图片上传失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // After the failure the agree button is clickable again and the progress view is
            // hidden, so the user can retry.
            assertTrue(activity.findViewById(R.id.doctor_image_consultation_agreen).isClickable());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
        } finally {
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    /**
     * Launches the consultation form with price "20", fills a valid symptom and question, and taps
     * agree. Callers must register the answers their flow needs before calling.
     */
    private DoctorImageConsultationActivity askFilled() {
        Intent intent = new Intent(app, DoctorImageConsultationActivity.class).putExtra("doctorUserId", "d-1")
                .putExtra("doctorName", "李明").putExtra("type", "3").putExtra("itemId", "it-1").putExtra("itemPrice", "20");
        DoctorImageConsultationActivity activity = Robolectric.buildActivity(DoctorImageConsultationActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_symptom_et)).setText("头痛三天了，夜里更重一些");
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_postion_et)).setText("请问需要做哪些检查呢谢谢");
        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();
        return activity;
    }

    // DOCTORS-22: an unfinished order with this doctor stops the new one; leaving asks first
    @Test
    public void doctors22UnfinishedOrderShowsTheDialogAndLeavingAsks() {
        backend.answer("STW/System/getFreeStatus", JSONObject.parseObject("{\"isFree\":\"false\"}"));
        backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // available "0" on the item makes the form stop before the order and show the
        // unfinished-consultation dialog.
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemId\":\"it-1\",\"itemStateCode\":\"1\",\"available\":\"0\"}]"));
        DoctorImageConsultationActivity activity = askFilled();
        AppTestSupport.awaitRequest("STW/ConsultationOrder/getConsultationAreaData");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts(ShadowDialog.getLatestDialog()).contains("您与该医生尚有咨询服务未完成"));
        settle();
        assertEquals(null, backend.lastRequest("STW/ConsultationOrder/addConsultationOrder"));
        // A full back press (key down, then up) is sent to the activity; it asks for confirmation
        // instead of finishing.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("您还没有提交咨询，确定离开吗？"));
        // The leave dialog is showing and the activity is not finishing, since leaving needs
        // confirmation.
        assertTrue(!activity.isFinishing());
    }

    // DOCTORS-22: free, but signed out -> the login screen, no order
    @Test
    public void doctors22FreeButSignedOutOpensLogin() {
        // Removing the stored token signs the patient out before the form is opened.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).remove(com.evvinix.common.Constants.TokenId);
        backend.answer("STW/System/getFreeStatus", JSONObject.parseObject("{\"isFree\":\"true\"}"));
        askFilled();
        AppTestSupport.awaitRequest("STW/System/getFreeStatus");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        // A free consultation while signed out opens LoginActivity with the payorder extra instead
        // of going on.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("payorder", login.getStringExtra("payorder"));
        // The no-token time confirmation is never sent, so the signed-out flow stops at login.
        assertEquals(null, backend.lastRequest("STW/ConsultationOrder/confirmAppointTimeNoToken"));
    }

    // DOCTORS-22: a video consultation (from VoideOrderActivity): a refused time and an order without an orderId show the
    // server's message and the button works again; then the confirmed time goes with the audio/video order
    @Test
    public void doctors22VideoConsultationConfirmsTheTimeAndOrders() {
        // The first round is refused: the time confirmation answers false with its text under
        // errorMessage.
        backend.answer("STW/System/getFreeStatus", JSONObject.parseObject("{\"isFree\":\"false\"}"));
        backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"该时段已约满\"}"));
        // The voide extra and type "5" mark an audio/video consultation; appointmentTime is given
        // without seconds.
        Intent intent = new Intent(app, DoctorImageConsultationActivity.class).putExtra("doctorUserId", "d-1").putExtra("voide", "voide")
                .putExtra("type", "5").putExtra("itemId", "it-5").putExtra("itemPrice", "50").putExtra("appointmentTime", "2026-12-20 09:30");
        DoctorImageConsultationActivity activity = Robolectric.buildActivity(DoctorImageConsultationActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_symptom_et)).setText("头痛三天了，夜里更重一些");
        ((TextView) activity.findViewById(R.id.doctor_image_consultation_postion_et)).setText("请问需要做哪些检查呢谢谢");
        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();
        // The time sent for confirmation has ":00" appended for the seconds, while the order below
        // carries the time exactly as given.
        assertEquals("2026-12-20 09:30:00", ((JSONObject) AppTestSupport.awaitRequest("STW/ConsultationOrder/confirmAppointTime").data).getString("appointmentTime"));
        waitFor(() -> "该时段已约满".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // The second round passes the time check, but the order answer has errorMessage and no
        // orderId.
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemId\":\"it-5\"}]"));
        backend.answer("STW/ConsultationOrder/addAudioOrVideoConsultationOrder", JSONObject.parseObject("{\"errorMessage\":\"下单失败\"}"));
        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();
        // An order answer without an orderId shows its errorMessage as a toast, and the button is
        // clickable again for a retry.
        waitFor(() -> "下单失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.doctor_image_consultation_agreen).isClickable());

        // The third round returns an orderId, so the same click now reaches the payment screen.
        backend.answer("STW/ConsultationOrder/addAudioOrVideoConsultationOrder", JSONObject.parseObject("{\"orderId\":\"o-5\"}"));
        activity.findViewById(R.id.doctor_image_consultation_agreen).performClick();

        JSONObject sent = (JSONObject) AppTestSupport.awaitRequest("STW/ConsultationOrder/addAudioOrVideoConsultationOrder").data;
        assertEquals("2026-12-20 09:30", sent.getString("appointmentTime"));
        assertEquals("5", sent.getString("type"));
        // realPrice comes from the itemPrice extra, and the order is sent to the audio/video
        // endpoint, not addConsultationOrder.
        assertEquals("50", sent.getString("realPrice"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayOrder.class.getName(), pay.getComponent().getClassName());
        assertEquals("o-5", pay.getStringExtra("orderId"));
        // PayOrder receives the order id and the appointment time without seconds.
        assertEquals("2026-12-20 09:30", pay.getStringExtra("appointmentTime"));
    }

    // DOCTORS-18: an empty hospital page, then "不限"
    @Test
    public void doctors18NoHospitalsThenAnySubmitsWithoutAHospital() {
        // An empty nurse hospital answer shows the no-hospital toast, but the whole-hospital
        // option still works afterwards.
        backend.answer("STW/Nurse/getHospitalByRegionNoToken", new JSONArray());
        Intent intent = new Intent(app, ConditionSearchNurseActivity.class).putExtra("currentFlag", "1")
                .putExtra("regionCode", "320100");
        ConditionSearchNurseActivity activity = Robolectric.buildActivity(ConditionSearchNurseActivity.class, intent).setup().get();
        AppTestSupport.awaitRequest("STW/Nurse/getHospitalByRegionNoToken");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        View shown = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals("此地区系统中没有医院", ((TextView) shown.findViewById(R.id.textToast)).getText().toString());

        // The whole-hospital option sends a nurse search with the region code and no hospital
        // code, then finishes with the any-hospital display text.
        activity.findViewById(R.id.whole_hospital_TextView).performClick();
        JSONObject search = (JSONObject) AppTestSupport.awaitRequest("STW/Nurse/searchNurseByConditionNoToken").data;
        assertEquals("320100", search.getString("regionCode"));
        assertEquals(null, search.getString("hospitalCode"));
        waitFor(activity::isFinishing);
        assertEquals("不限", shadowOf(activity).getResultIntent().getStringExtra("showData"));
    }
}
