/*
 * Payload for FH (23) messages that describe an institution: four string fields, each mapped to a
 * data key of the same name by parseData and packData.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 咨询机构
 */
public class FHAttachment extends CustomAttachment {
    /**
     * Stored exactly as received; no URL-to-key conversion happens in this class.
     */
    private String imageUri;
    private String institutionName;
    private String description;
    private String institutionCode;

    public FHAttachment() {
        super(CustomAttachmentType.FH);

    }

    /**
     * The string argument is ignored; this is the same as the no-arg constructor.
     */
    public FHAttachment(String s) {
        this();
    }

    @Override
    public void parseData(JSONObject data) {
        // A missing key becomes null; this class requires no field.
        imageUri = data.getString("imageUri");
        institutionName = data.getString("institutionName");
        description = data.getString("description");
        institutionCode = data.getString("institutionCode");

    }

    @Override
    public JSONObject packData() {
        // These key names must match parseData exactly, or a message loses fields on a send and
        // parse round trip through CustomAttachParser.
        JSONObject data = new JSONObject();
        data.put("imageUri",imageUri);
        data.put("institutionName",institutionName);
        data.put("description",description);
        data.put("institutionCode",institutionCode);
        return data;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }
}
