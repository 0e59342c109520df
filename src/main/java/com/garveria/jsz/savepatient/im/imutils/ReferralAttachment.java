/*
 * Holds a referral-notice attachment, passing type code 99 to CustomAttachment and mapping four
 * JSON keys to fields. parseData reads hospitalName, referralRecId, doctorName and doctorId, and
 * packData writes the same four keys back, so the four values survive a round trip. The
 * constructor is package-private, so only code in this package can create instances.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 转诊信息json字段
 */

public class ReferralAttachment extends CustomAttachment{
    private String hospitalName;
    private String referralRecId;
    private String mDoctorName;
    private String mDoctorId;
    ReferralAttachment() {
        super(99);
    }

    @Override
    protected void parseData(JSONObject data) {
        hospitalName = data.getString("hospitalName");
        referralRecId = data.getString("referralRecId");
        // The JSON keys doctorName and doctorId map to fields with an m prefix, and the accessors
        // keep that prefix (getmDoctorName). Renaming a key means changing both parseData and
        // packData.
        mDoctorName = data.getString("doctorName");
        mDoctorId = data.getString("doctorId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("hospitalName", hospitalName);
        data.put("referralRecId", referralRecId);
        data.put("doctorName", mDoctorName);
        data.put("doctorId", mDoctorId);
        return data;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getReferralRecId() {
        return referralRecId;
    }

    public void setReferralRecId(String referralRecId) {
        this.referralRecId = referralRecId;
    }

    public String getmDoctorName() {
        return mDoctorName;
    }

    public void setmDoctorName(String mDoctorName) {
        this.mDoctorName = mDoctorName;
    }

    public String getmDoctorId() {
        return mDoctorId;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }
}
