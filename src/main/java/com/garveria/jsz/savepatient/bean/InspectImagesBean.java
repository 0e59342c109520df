/*
 * Pairs a lab test item's name and id with image addresses, held both as a list and as a single
 * text form.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class InspectImagesBean {
    private String name;
    private String labTestItemId;

    /**
     * A null url or name prints as null, and a filled list prints in brackets, for example [a, b].
     */
    @Override
    public String toString() {
        return "InspectImagesBean{" +
                "name='" + name + '\'' +
                ", labTestItemId='" + labTestItemId + '\'' +
                ", url=" + url +
                ", urlArrayString='" + urlArrayString + '\'' +
                '}';
    }

    private List<String> url;
    public InspectImagesBean(){

    }
    /**
     * Sets only name; url, labTestItemId and urlArrayString stay null.
     */
    public InspectImagesBean(String name){
        this.name=name;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public String getUrlArrayString() {
        return urlArrayString;
    }

    public void setUrlArrayString(String urlArrayString) {
        this.urlArrayString = urlArrayString;
    }

    /**
     * Independent of url: setting one does not update the other.
     */
    private String urlArrayString;
}
