/*
 * Wraps a single String of dose time points; any splitting or parsing of it happens elsewhere.
 */
package com.garveria.jsz.savepatient.entity;

public class GetMeasurePlanMetadata {
    private String doseTimePoints;

    public String getDoseTimePoints() {
        return doseTimePoints;
    }

    public void setDoseTimePoints(String doseTimePoints) {
        this.doseTimePoints = doseTimePoints;
    }
}
