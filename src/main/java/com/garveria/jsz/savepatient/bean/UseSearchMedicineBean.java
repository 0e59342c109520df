/*
 * Plain holder for one medicine search result: batch number, error message, trade id, spec, trade
 * name and vendor, all kept as strings with no checks.
 */
package com.garveria.jsz.savepatient.bean;

public class UseSearchMedicineBean {
    private String batchNumber;
    /**
     * Kept beside the result fields, so one object can carry either data or an error text; nothing
     * in this class records which of the two is set.
     */
    private String errorMessage;
    private String medicineTradeId;
    private String spec;
    private String tradeName;
    private String vendor;

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
