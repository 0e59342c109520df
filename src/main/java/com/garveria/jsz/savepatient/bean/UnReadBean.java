/*
 * Pairs an accid string with an unread count kept as text. Both are null until set, and callers
 * must parse unread themselves before counting with it.
 */
package com.garveria.jsz.savepatient.bean;

public class UnReadBean {
    private String accid;
    private String unread;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
