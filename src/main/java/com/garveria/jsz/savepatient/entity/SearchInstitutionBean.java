/*
 * Holds an institution's code, name, city, description and uri as five String fields, each null
 * until its setter runs; the accessors neither validate the uri nor tie the code to the name.
 */
package com.garveria.jsz.savepatient.entity;

public class SearchInstitutionBean {
    private String cityName;
    private String description;
    private String institutionCode;
    private String institutionName;
    private String uri;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    /**
     * Returns the uri text exactly as set, with no parsing, so a malformed value only fails where
     * a caller turns it into a URI or URL.
     */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
