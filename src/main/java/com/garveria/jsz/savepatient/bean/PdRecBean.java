/*
 * Collects one record entry as strings: dates and times, patient and record ids, an order value,
 * and volumes for inflow, drainage and filtration. Several values appear twice under different
 * names, such as drainageAmount and drainVol, filtrationAmount and ufVol, infusionAmount, fillVol
 * and infusion, and pdDate and pdDate1; each has its own field, getter and setter, and no setter
 * updates its pair. Fields are declared between accessors, which Java permits, and all start null.
 */
package com.garveria.jsz.savepatient.bean;

public class PdRecBean {
    private String pdEndTime;
    private String pdDate1;

    public String getPdEndTime() {
        return pdEndTime;
    }

    public void setPdEndTime(String pdEndTime) {
        this.pdEndTime = pdEndTime;
    }

    public String getPdDate1() {
        return pdDate1;
    }

    public void setPdDate1(String pdDate1) {
        this.pdDate1 = pdDate1;
    }

    public String getDrainage() {
        return drainage;
    }

    public void setDrainage(String drainage) {
        this.drainage = drainage;
    }

   /**
    * drainage and drainage1 carry the same comment but are two fields; a value set in one is not
    * visible through the other.
    */
   private String drainage;//是否引流
  private   String drainage1;//是否引流

    public String getDrainage1() {
        return drainage1;
    }

    public void setDrainage1(String drainage1) {
        this.drainage1 = drainage1;
    }

    public String getFiltration() {
        return filtration;
    }

    public void setFiltration(String filtration) {
        this.filtration = filtration;
    }

    /**
     * Kept apart from filtrationAmount and ufVol; which one a caller reads decides which value it
     * gets.
     */
    private   String filtration;
    public String getPdDate() {
        return pdDate;
    }

    public void setPdDate(String pdDate) {
        this.pdDate = pdDate;
    }

    public String getInfusion() {
        return infusion;
    }

    public void setInfusion(String infusion) {
        this.infusion = infusion;
    }

    /**
     * Third inflow-related value besides infusionAmount and fillVol, all independent strings.
     */
    private String  infusion;

    private String createDate;
    private String createDateTime;
    /**
     * Volumes are text, so summing or comparing them needs parsing, and an unset one reads as
     * null, not zero.
     */
    private String drainageAmount;//引流量
    private String filtrationAmount;//过滤量
    private String fluidConcentration;//腹透液浓度
    private String infusionAmount;//输入量
    private String patientId;
    private String pdDate;
    /**
     * pdDateTime, pdDate, pdDate1, createDate and createDateTime are five unrelated strings; no
     * code here derives one from another or checks their format.
     */
    private String pdDateTime;//记录时间
    private String recId;

    public String getPdDateTime() {
        return pdDateTime;
    }

    public void setPdDateTime(String pdDateTime) {
        this.pdDateTime = pdDateTime;
    }

    private String acographyId;
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Order is text, so sorting records by it compares characters: "10" comes before "2" unless
     * parsed first.
     */
    private String  order;//序号
    private String fillVol;//输入量
    private String drainVol;//引流量
    private String ufVol;//过滤量
    public String getFillVol() {
        return fillVol;
    }

    public void setFillVol(String fillVol) {
        this.fillVol = fillVol;
    }

    public String getDrainVol() {
        return drainVol;
    }

    public void setDrainVol(String drainVol) {
        this.drainVol = drainVol;
    }

    public String getUfVol() {
        return ufVol;
    }

    public void setUfVol(String ufVol) {
        this.ufVol = ufVol;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getDrainageAmount() {
        return drainageAmount;
    }

    public void setDrainageAmount(String drainageAmount) {
        this.drainageAmount = drainageAmount;
    }

    public String getFiltrationAmount() {
        return filtrationAmount;
    }

    public void setFiltrationAmount(String filtrationAmount) {
        this.filtrationAmount = filtrationAmount;
    }

    public String getFluidConcentration() {
        return fluidConcentration;
    }

    public void setFluidConcentration(String fluidConcentration) {
        this.fluidConcentration = fluidConcentration;
    }

    public String getInfusionAmount() {
        return infusionAmount;
    }

    public void setInfusionAmount(String infusionAmount) {
        this.infusionAmount = infusionAmount;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }



    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getAcographyId() {
        return acographyId;
    }

    public void setAcographyId(String acographyId) {
        this.acographyId = acographyId;
    }
}
