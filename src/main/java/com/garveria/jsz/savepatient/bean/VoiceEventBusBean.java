/*
 * Carries one int type code, set by the constructor and changeable through the setter.
 */
package com.garveria.jsz.savepatient.bean;

public class VoiceEventBusBean {
    private int type;

    public VoiceEventBusBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
