/*
 * Holds a prescription renewal request card: an order id, a record id, a description and the
 * medicine list, which is kept as a raw JSON array. The constructors pass 87 to the
 * CustomAttachment constructor. parseData and packData exchange only those four keys. isMore,
 * suggestionId and messageContentNew are set and read only through their accessors and are never
 * read from or written to the JSON.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 处方续方申请
 */

public class PreApplicationAttachment extends CustomAttachment {
    private String isMore;
    private String prescriptionDesc;
    private String orderId;
    private String recId;
    private JSONArray medicineList;
    private String suggestionId;
    private String messageContentNew;

    /**
     * Builds the same object as the no-argument constructor, and the argument is not stored.
     */
    public PreApplicationAttachment(String child) {
        this();
    }

    public PreApplicationAttachment() {
        super(87);
    }

    @Override
    public void parseData(JSONObject data) {
        prescriptionDesc = data.getString("prescriptionDesc");

        orderId = data.getString("orderId");
        recId = data.getString("recId");

        // An absent key leaves medicineList null, and packData then puts it as a null value. The
        // chat card helper turns this array into BuyShopBean rows.
        medicineList = data.getJSONArray("medicineList");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put("orderId", orderId);
        data.put("recId", recId);
        data.put("prescriptionDesc", prescriptionDesc);
        data.put("medicineList", medicineList);

        return data;
    }

    public String getMessageContentNew() {
        return messageContentNew;
    }

    public void setMessageContentNew(String messageContentNew) {
        this.messageContentNew = messageContentNew;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public String getIsMore() {
        return isMore;
    }

    public void setIsMore(String isMore) {
        this.isMore = isMore;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public JSONArray getMedicineList() {
        return medicineList;
    }

    public void setMedicineList(JSONArray medicineList) {
        this.medicineList = medicineList;
    }

    public String getPrescriptionDesc() {
        return prescriptionDesc;
    }

    public void setPrescriptionDesc(String prescriptionDesc) {
        this.prescriptionDesc = prescriptionDesc;
    }
}
