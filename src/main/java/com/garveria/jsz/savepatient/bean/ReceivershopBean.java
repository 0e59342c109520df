package com.garveria.jsz.savepatient.bean;

/**
 * Wraps one bar code string, which the only constructor requires; setBarCode can replace it later.
 */
public class ReceivershopBean {
    private String barCode;

    public ReceivershopBean(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
