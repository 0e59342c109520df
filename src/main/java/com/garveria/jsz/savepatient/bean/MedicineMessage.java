package com.garveria.jsz.savepatient.bean;

/**
 * Identifies one medicine trade entry by id, with its trade name and a dosage form code, all
 * strings set and read through plain accessors.
 */
public class MedicineMessage {
    /**
     * A code string only; nothing here maps it to a readable form name.
     */
    private String dosageFormCode;
    private String medicineTradeId;
    private String tradeName;

    public String getDosageFormCode() {
        return dosageFormCode;
    }

    public void setDosageFormCode(String dosageFormCode) {
        this.dosageFormCode = dosageFormCode;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }
}
