/*
 * Describes one stock record: amount, batch number, creation and expiry dates, name, two ids, a
 * tip and a type. All are strings with a getter and setter each.
 */
package com.garveria.jsz.savepatient.bean;

public class InventoryManagmentBean {
    /**
     * Amount is text, so adding or subtracting stock requires parsing it first. It reads null when
     * unset.
     */
    private String amount;
    private String batchNumber;
    private String createDateTime;
    /**
     * The expiry date is a string, so comparing it with other dates needs parsing. Nothing here
     * checks that it is later than createDateTime.
     */
    private String expireDate;
    private String name;
    /**
     * planId and recId are two separate string ids, and no link between them is enforced.
     */
    private String planId;
    private String recId;
    private String tip;
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
