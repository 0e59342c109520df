/*
 * Holds a team's id, name, introduction, institution, a doctor name and a uri as six String
 * fields, each null until set, with accessors that only store and return them.
 */
package com.garveria.jsz.savepatient.entity;

public class SearchTeamBean {
    /**
     * docName is a single String, so this bean holds one doctor name per team entry.
     */
    private String docName;
    private String institutionName;
    private String introduction;
    private String name;
    private String teamId;
    private String uri;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
