/*
 * Holds one int image value, read and written through a plain getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class StrpImageBean {
    private int image;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
