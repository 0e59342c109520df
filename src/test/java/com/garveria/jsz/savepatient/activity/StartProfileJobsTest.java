/*
 * Covers the profile edit screens and two fixed web pages: region picking by province and then
 * city, certificate number, name, the registration agreement and the points detail page. Each edit
 * screen validates its input locally and, only when that passes, sends
 * STW/Patient/updatePatientInfo. On success it stores the value or finishes, and on a server error
 * it shows a toast built from the error message. Lists are laid out through clickRow before a row
 * is tapped, and web pages are checked through the last URL they loaded.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile fields (region, certificate number, name), the agreement and the points page. */
public class StartProfileJobsTest extends AppTestBase {
    /**
     * Reads the URL the WebView most recently loaded, so a page can be checked without running it.
     */
    private static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void clickRow(ListView list, int position) {
        // populateItems creates the row views so that getChildAt has a row to return. The position
        // is passed as the id too.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    // START-02
    @Test
    public void start02AgreementLoadsTheRegisterAgreement() {
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("https://app.patientcare.example/stw-web/web?module=STW&action=Agreement&method=showUserRegisterAgreement"
                + "&agreementCode=patient_register_agreement", loadedUrl(screen.findViewById(R.id.webView)));
    }

    // START-37 and START-03
    @Test
    public void start37And03ProvinceThenCitySavesTheRegion() {
        // Row 1 is the second province, code "320000", which is not a municipality, so tapping it
        // opens the city list.
        backend.answer("STW/Province/getAllProvince", JSONArray.parseArray(
                "[{\"provinceCode\":\"110000\",\"provinceName\":\"北京市\"},{\"provinceCode\":\"320000\",\"provinceName\":\"江苏省\"}]"));
        backend.answer("STW/Province/getCityByProvinceCode", JSONArray.parseArray(
                "[{\"cityCode\":\"320100\",\"cityName\":\"南京市\"},{\"cityCode\":\"320200\",\"cityName\":\"无锡市\"}]"));
        backend.answer("STW/Patient/updatePatientInfo", JSONObject.parseObject("{\"name\":\"张三\",\"cityCode\":\"320200\"}"));
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        awaitRequest("STW/Province/getAllProvince");
        settle();
        ListView provinceList = provinces.findViewById(R.id.listView);
        assertEquals(2, provinceList.getAdapter().getCount());

        clickRow(provinceList, 1);
        Intent cityIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), cityIntent.getComponent().getClassName());
        assertEquals("320000", cityIntent.getStringExtra("provinceCode"));

        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, cityIntent).setup().get();
        // The city request's body is the bare province code rather than a JSON object.
        assertEquals("320000", awaitRequest("STW/Province/getCityByProvinceCode").data);
        settle();
        ListView cityList = cities.findViewById(R.id.listView);
        assertTrue(AppTestSupport.texts(cities).contains("无锡市"));
        // Row 1 is 无锡市 with code "320200". Picking it sends that code, stores the city name, and
        // closes both the city and the province screens.
        clickRow(cityList, 1);

        JSONObject sent = sent("STW/Patient/updatePatientInfo");
        assertEquals("320200", sent.getString("cityCode"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        assertEquals("无锡市", SharedPreferencesUtil.getInstance(app).getString("cityName", null));
        assertTrue(cities.isFinishing());
        assertTrue(provinces.isFinishing());
    }

    // START-37: a municipality is saved at once
    @Test
    public void start37MunicipalityIsSavedWithoutCities() {
        backend.answer("STW/Province/getAllProvince", JSONArray.parseArray("[{\"provinceCode\":\"110000\",\"provinceName\":\"北京市\"}]"));
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        awaitRequest("STW/Province/getAllProvince");
        settle();
        clickRow(provinces.findViewById(R.id.listView), 0);
        // A municipality's own code is sent as cityCode, no city list is opened, and the province
        // screen closes at once.
        assertEquals("110000", sent("STW/Patient/updatePatientInfo").getString("cityCode"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(provinces.isFinishing());
        // String.valueOf turns a missing toast into the string "null", so the wait keeps polling
        // instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("修改信息"));
    }

    /**
     * number starts empty. type "1" is used for the identity-card cases and "2" for the passport
     * cases.
     */
    private DocumentNumberActivity documentScreen(String type) {
        Intent intent = new Intent(app, DocumentNumberActivity.class).putExtra("number", "").putExtra("type", type);
        return Robolectric.buildActivity(DocumentNumberActivity.class, intent).setup().get();
    }

    // START-04
    @Test
    public void start04CertificateNumberIsSent() {
        // The 18-digit number is sent with certType "1", and it is stored locally once the screen
        // finishes.
        backend.answer("STW/Patient/updatePatientInfo", JSONObject.parseObject("{\"certNumber\":\"320102199001011234\",\"certType\":\"1\"}"));
        DocumentNumberActivity screen = documentScreen("1");
        ((EditText) screen.findViewById(R.id.et_name)).setText("320102199001011234");
        screen.findViewById(R.id.tv_save).performClick();

        JSONObject sent = sent("STW/Patient/updatePatientInfo");
        assertEquals("320102199001011234", sent.getString("certNumber"));
        assertEquals("1", sent.getString("certType"));
        waitFor(screen::isFinishing);
        assertEquals("320102199001011234", SharedPreferencesUtil.getInstance(app).getString("certNumber", null));
    }

    // START-04: input checks
    @Test
    public void start04CertificateNumberChecks() {
        DocumentNumberActivity idCard = documentScreen("1");
        ((EditText) idCard.findViewById(R.id.et_name)).setText("32010219900101");
        idCard.findViewById(R.id.tv_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(idCard).size() >= 0 && dialog.isShowing());
        assertEquals("身份证号录入不正确", ((TextView) dialog.findViewById(R.id.nofinish_TextView)).getText().toString());

        DocumentNumberActivity passport = documentScreen("2");
        // An empty passport number gives a toast. The second value is 22 characters, over the
        // 20-character limit, so it is rejected too.
        passport.findViewById(R.id.tv_save).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) passport.findViewById(R.id.et_name)).setText("E123456789012345678901");
        passport.findViewById(R.id.tv_save).performClick();
        assertEquals("不能超过20个字符", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the rejected inputs reached the server.
        assertNull(backend.lastRequest("STW/Patient/updatePatientInfo"));
    }

    // START-04: a server refusal shows the server's message
    @Test
    public void start04ServerRefusalShowsItsMessage() {
        // The message "1506:该证件号已被使用" is shown without its "1506:" prefix.
        backend.answerError("STW/Patient/updatePatientInfo", 1506, "1506:该证件号已被使用");
        DocumentNumberActivity passport = documentScreen("2");
        ((EditText) passport.findViewById(R.id.et_name)).setText("E12345678");
        passport.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "该证件号已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-05
    @Test
    public void start05PointsDetailLoadsThePageWithTheLogin() {
        // The points URL carries the patient id, key and token, and the screen title reads 积分明细.
        DetauledWebActivity screen = Robolectric.buildActivity(DetauledWebActivity.class).setup().get();
        assertEquals("https://app.example/stw-web/mobile/score/patient/points-details.jsp?patientId=" + AppTestSupport.PATIENT
                + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN, loadedUrl(screen.findViewById(R.id.helath_wb)));
        assertTrue(AppTestSupport.texts(screen).contains("积分明细"));
    }

    private UpdateNameActivity nameScreen() {
        // The current name is passed in and prefilled in the field.
        Intent intent = new Intent(app, UpdateNameActivity.class).putExtra("patientName", "张三");
        return Robolectric.buildActivity(UpdateNameActivity.class, intent).setup().get();
    }

    // START-41
    @Test
    public void start41NewNameIsSent() {
        backend.answer("STW/Patient/updatePatientInfo", JSONObject.parseObject("{\"name\":\"李四\"}"));
        UpdateNameActivity screen = nameScreen();
        assertEquals("张三", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_name)).setText("李四");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("李四", sent("STW/Patient/updatePatientInfo").getString("name"));
        // A successful save also sends a forwardFriends request carrying this behaviorId.
        assertEquals("02010104", sent("STW/User/forwardFriends").getString("behaviorId"));
        // The screen finishes right after the click, while the success toast appears later when
        // the reply arrives.
        assertTrue(screen.isFinishing());
        waitFor(() -> "修改信息成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-41: a failed update says so
    @Test
    public void start41FailedUpdateSaysSo() {
        backend.answerError("STW/Patient/updatePatientInfo", 2000, "服务器错误");
        UpdateNameActivity screen = nameScreen();
        ((EditText) screen.findViewById(R.id.et_name)).setText("李四");
        screen.findViewById(R.id.tv_save).performClick();
        // On a failed save, the toast is the fixed failure text followed by the server's message.
        waitFor(() -> "修改信息失败!服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-41: input checks
    @Test
    public void start41NameChecks() {
        UpdateNameActivity screen = nameScreen();
        EditText name = screen.findViewById(R.id.et_name);
        // An empty name, a single character and Latin letters each give their own toast, and none
        // of them sends an update.
        name.setText("");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("张");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("您输入的姓名格式有错误，请重新输入。", ShadowToast.getTextOfLatestToast());
        name.setText("Zhang");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("姓名格式输入有误，请检查后重新输入！", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/Patient/updatePatientInfo"));
        assertNotNull(screen);
    }
}
