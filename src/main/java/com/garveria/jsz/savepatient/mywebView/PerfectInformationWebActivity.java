/*
 * Builds the profile page address from the session's login values plus the QRDoctorUserId and
 * QRTeamId extras and shows it under a fixed title, with the base screen's default JS objects.
 */
package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;

/**
 * 完善个人信息网页。扫码关联医生/团队时带 QRDoctorUserId / QRTeamId，页面保存后继续关联。
 * The page saves through JsBridge2 ("MyOrderJsInterface".savePatinetInfo, which reloads the
 * patient info and closes this screen).
 */
public class PerfectInformationWebActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_information_web;
    }

    @Override
    protected String getUrl() {
        // The login values are read fresh from the session each time the address is built.
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        String doctorUserId = getIntent().getStringExtra("QRDoctorUserId");
        String teamId = getIntent().getStringExtra("QRTeamId");
        // A missing QR extra becomes an empty value rather than the text null; for example with no
        // team the address ends in "&teamId=". The user id goes under the key patientUserId here,
        // not userId as in loginQuery.
        return "https://app.patient-care.example/stw-web/mobile/stw_new_patient/perfectInformation/perfectInformation.html?tokenId=" + tokenId + "&secretKey=" + secretKey
                + "&patientId=" + patientId + "&patientUserId=" + userId
                + "&doctorUserId=" + (doctorUserId == null ? "" : doctorUserId) + "&teamId=" + (teamId == null ? "" : teamId);
    }

    @Override
    protected String getTitleName() {
        return "完善个人信息";
    }
}
