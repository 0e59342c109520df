/*
 * Holds update information: two flags, a version code and name, and update content, all as Strings
 * that start null and are returned exactly as set.
 */
package com.garveria.jsz.savepatient.entity;

public class VersionInfo {
    /**
     * forceUpdate and hasNewVersion are strings, not booleans, so callers decide which text means
     * yes; a null flag means it was never set.
     */
    private String forceUpdate;
    private String hasNewVersion;
    /**
     * versionCode is text, so comparing versions needs Integer.parseInt first: as strings,
     * "10".compareTo("9") is negative, putting 10 before 9.
     */
    private String versionCode;
    private String versionName;
    private String versionUpdateContent;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(String hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionUpdateContent() {
        return versionUpdateContent;
    }

    public void setVersionUpdateContent(String versionUpdateContent) {
        this.versionUpdateContent = versionUpdateContent;
    }
}
