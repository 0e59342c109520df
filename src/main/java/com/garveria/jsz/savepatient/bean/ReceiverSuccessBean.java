/*
 * Wraps a single boolean that is required by the sole constructor and can be replaced afterwards
 * by its setter.
 */
package com.garveria.jsz.savepatient.bean;

public class ReceiverSuccessBean {
    public boolean isComeMessage() {
        return comeMessage;
    }

    public void setComeMessage(boolean comeMessage) {
        this.comeMessage = comeMessage;
    }

    private boolean comeMessage;
    public ReceiverSuccessBean(boolean comeMessage) {
        this.comeMessage = comeMessage;
    }
}
