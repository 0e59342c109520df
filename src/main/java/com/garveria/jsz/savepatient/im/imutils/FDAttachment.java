/*
 * Payload for FD (22) messages that describe a doctor card. It has seven string fields, each
 * mapped to a data key of the same name; parseData fills them and packData writes them back.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 咨询人绪
 */
public class FDAttachment extends CustomAttachment {
    private String name;
    /**
     * FDSessionHelper compares this with the first comma-separated entry of the stored myDoctorId
     * preference to choose which page to open.
     */
    private String userId;
    private String jobTitleName;
    private String expertField;
    /**
     * An OSS URL. FDSessionHelper turns it into a key and requests a presented URL instead of
     * loading it directly.
     */
    private String portraitUri;
    private String institutionName;
    private String userType;


    public FDAttachment() {
        super(CustomAttachmentType.FD);

    }

    /**
     * The string argument is ignored; this is the same as the no-arg constructor.
     */
    public FDAttachment(String s) {
        this();
    }

    @Override
    public void parseData(JSONObject data) {
       // Absent keys set the field to null, so parsing into an object that already has values
       // overwrites them with null.
       name = data.getString("name");
       userId = data.getString("userId");
       jobTitleName = data.getString("jobTitleName");
       expertField = data.getString("expertField");
       portraitUri = data.getString("portraitUri");
       institutionName = data.getString("institutionName");
       userType = data.getString("userType");

    }

    /**
     * Null fields are still put, but fastjson's default serialization omits null map values, so
     * they do not appear in the sent JSON.
     */
    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("name",name);
        data.put("userId",userId);
        data.put("jobTitleName",jobTitleName);
        data.put("expertField",expertField);
        data.put("portraitUri",portraitUri);
        data.put("institutionName",institutionName);
        data.put("userType",userType);
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getExpertField() {
        return expertField;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
