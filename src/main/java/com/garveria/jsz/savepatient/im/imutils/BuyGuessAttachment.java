/*
 * Holds the payload of a message with type id 9. It has four strings (a diagnosis string, a
 * suggestion id, a more flag and new message text) plus a JSON array of drugs. parseData fills
 * them from a JSON object, and packData writes the same five keys back.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BuyGuessAttachment extends CustomAttachment {

    private String diagnosisStr;
    private String suggestionId;
    private JSONArray drugArr;
    private String isMore;
    private String messageContentNew;

    public BuyGuessAttachment() {
        // custom message type id
        super(9);
    }

    public BuyGuessAttachment(String messageContent) {
        this();
    }


    @Override
    public void parseData(JSONObject jsonObj) {
        diagnosisStr = jsonObj.getString("diagnosisStr");
        suggestionId = jsonObj.getString("suggestionId");
        messageContentNew = jsonObj.getString("messageContentNew");
        isMore = jsonObj.getString("isMore");
        // Clearing empties the array earlier returned from getDrugArr, so a caller still holding
        // it sees it empty before the field is replaced by the new payload's array.
        if (null != drugArr) {
            drugArr.clear();
        }

        // getJSONArray returns null when drugArr is absent, which leaves the field null.
        drugArr = jsonObj.getJSONArray("drugArr");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("diagnosisStr", diagnosisStr);
        // The array is put by reference, so later changes to it also show in the packed object.
        data.put("drugArr", drugArr);
        data.put("suggestionId", suggestionId);
        data.put("isMore", isMore);
        data.put("messageContentNew", messageContentNew);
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
}
