/*
 * Holds a single boolean that is supplied to the only constructor and can be changed later by
 * setComeMessage.
 */
package com.garveria.jsz.savepatient.bean;

public class SendTokenIdBean {
    public boolean isComeMessage() {
        return comeMessage;
    }

    public void setComeMessage(boolean comeMessage) {
        this.comeMessage = comeMessage;
    }

    private boolean comeMessage;
    public SendTokenIdBean(boolean comeMessage) {
        this.comeMessage = comeMessage;
    }
}
