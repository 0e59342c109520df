/*
 * Holds the payload of a drug-list chat message: a drug array plus diagnosis, suggestion,
 * operation, "more" flag and message-text strings. parseData fills the fields from incoming JSON
 * and packData writes the same six keys back, so packing and then parsing restores the same
 * values.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BuyMedicineManagerAttachment extends CustomAttachment {

    public BuyMedicineManagerAttachment() {
        // Passes the fixed value 10 to the parent constructor; the String overload ignores its
        // argument and delegates here.
        super(10);
    }

    public BuyMedicineManagerAttachment(String s) {
        this();
    }

    private JSONArray drugArr;
    private String diagnosisStr;
    private String suggestionId;
    private String operationId;
    private String isMore;
    private String messageContentNew;

    @Override
    public void parseData(JSONObject data) {
        // Each key is read with getString, so a missing key sets its field to null instead of
        // keeping an earlier value.
        diagnosisStr = data.getString("diagnosisStr");
        suggestionId = data.getString("suggestionId");
        operationId = data.getString("operationId");
        messageContentNew = data.getString("messageContentNew");
        isMore = data.getString("isMore");
        // Empties the previously held array in place before replacing it, so a caller still
        // holding that array from getDrugArr sees it emptied.
        if (drugArr != null) {
            drugArr.clear();
        }
        // Replaced as a whole; a missing "drugArr" key leaves the field null.
        drugArr = data.getJSONArray("drugArr");
    }

    @Override
    public JSONObject packData() {
        // These key names must match the ones parseData reads for the round trip to hold.
        JSONObject data = new JSONObject();
        data.put("diagnosisStr",diagnosisStr);
        data.put("drugArr",drugArr);
        data.put("suggestionId",suggestionId);
        data.put("isMore",isMore);
        data.put("messageContentNew",messageContentNew);
        data.put("operationId",operationId);
        return data;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public JSONArray getDrugArr() {
        return drugArr;
    }

    public void setDrugArr(JSONArray drugArr) {
        this.drugArr = drugArr;
    }

    public String getDiagnosisStr() {
        return diagnosisStr;
    }

    public void setDiagnosisStr(String diagnosisStr) {
        this.diagnosisStr = diagnosisStr;
    }

    public String getIsMore() {
        return isMore;
    }

    public void setIsMore(String isMore) {
        this.isMore = isMore;
    }

    public String getMessageContentNew() {
        return messageContentNew;
    }

    public void setMessageContentNew(String messageContentNew) {
        this.messageContentNew = messageContentNew;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }
}
