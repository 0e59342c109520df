/*
 * Holds one history row of totals for filtration, urine output and water, with a date-time, all as
 * strings set and read without checks.
 */
package com.garveria.jsz.savepatient.bean;

public class PdRecHistoryBean {

    /**
     * Totals are text and null until set, so a caller adding or charting them must parse and
     * handle null itself.
     */
    private String filtrationTotal;
    private String pdDateTime;
    private String urineOuputTotal;
    private String waterTotal;

    public String getWaterTotal() {
        return waterTotal;
    }

    public void setWaterTotal(String waterTotal) {
        this.waterTotal = waterTotal;
    }

    public String getFiltrationTotal() {
        return filtrationTotal;
    }

    public void setFiltrationTotal(String filtrationTotal) {
        this.filtrationTotal = filtrationTotal;
    }

    public String getPdDateTime() {
        return pdDateTime;
    }

    public void setPdDateTime(String pdDateTime) {
        this.pdDateTime = pdDateTime;
    }

    public String getUrineOuputTotal() {
        return urineOuputTotal;
    }

    public void setUrineOuputTotal(String urineOuputTotal) {
        this.urineOuputTotal = urineOuputTotal;
    }
}
