/*
 * Holds an int icon and two strings. All three are set together by the only constructor, and each
 * can be replaced later by its own setter.
 */
package com.garveria.jsz.savepatient.bean;

public class SkillCenterBean {

    /**
     * The icon value is whatever int the caller passes in. Nothing here checks it.
     */
    private int icon;
    private String funcname;
    private String detail;

    public SkillCenterBean(int icon, String funcname, String detail) {
        this.icon = icon;
        this.funcname = funcname;
        this.detail = detail;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getFuncname() {
        return funcname;
    }

    public void setFuncname(String funcname) {
        this.funcname = funcname;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
