/*
 * Mutable label item built in one of two shapes: a name with open and selected state, or a name
 * with concentration, irrigation volume and retention time. Setters can change any field
 * afterwards, and nothing keeps the two groups apart.
 */
package com.garveria.jsz.savepatient.entity;

public class BeanLabelBase {
    private String name;
    private String isOpen;
    /**
     * selected is a primitive, so it starts false. isOpen, by contrast, is a String and starts
     * null.
     */
    private boolean selected;
    private String concentration;
    private String irrigationVolume;
    private String retentionTime;

    public BeanLabelBase() {
    }

    /**
     * Leaves concentration, irrigationVolume and retentionTime null.
     */
    public BeanLabelBase(String name, String isOpen, boolean selected) {
        this.name = name;
        this.isOpen = isOpen;
        this.selected = selected;
    }

    /**
     * Leaves isOpen null and selected false.
     */
    public BeanLabelBase(String name, String concentration, String irrigationVolume, String retentionTime) {
        this.name = name;
        this.concentration = concentration;
        this.irrigationVolume = irrigationVolume;
        this.retentionTime = retentionTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getConcentration() {
        return concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public String getIrrigationVolume() {
        return irrigationVolume;
    }

    public void setIrrigationVolume(String irrigationVolume) {
        this.irrigationVolume = irrigationVolume;
    }

    public String getRetentionTime() {
        return retentionTime;
    }

    public void setRetentionTime(String retentionTime) {
        this.retentionTime = retentionTime;
    }
}
