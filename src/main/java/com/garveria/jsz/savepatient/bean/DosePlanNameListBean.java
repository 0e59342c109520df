/*
 * Holds one medicine entry: image URI, trade name, plan id, spec and vendor, each a string with a
 * getter and setter and no checks.
 */
package com.garveria.jsz.savepatient.bean;

public class DosePlanNameListBean {
    private String imageUri;
    private String medicineTradeName;
    /**
     * A string key. InventoryManagmentBean also has a planId string, though nothing here links the
     * two.
     */
    private String planId;
    private String spec;
    private String vendor;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getMedicineTradeName() {
        return medicineTradeName;
    }

    public void setMedicineTradeName(String medicineTradeName) {
        this.medicineTradeName = medicineTradeName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
