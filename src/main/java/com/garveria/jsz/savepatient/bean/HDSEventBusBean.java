/*
 * Carries one int type code that is set at construction and can be changed by the setter. No range
 * is enforced.
 */
package com.garveria.jsz.savepatient.bean;

public class HDSEventBusBean {
    private int type;

    public HDSEventBusBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
