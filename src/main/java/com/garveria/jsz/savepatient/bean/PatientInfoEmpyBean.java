package com.garveria.jsz.savepatient.bean;

/**
 * Holds a name and its data string as a label-value pair; both are set through the only
 * constructor, so there is no no-argument instance, and the setters may change them later.
 */
public class PatientInfoEmpyBean {
    private String name;
    private String data;

    public PatientInfoEmpyBean(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
