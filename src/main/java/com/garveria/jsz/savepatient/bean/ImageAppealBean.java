/*
 * Holds one image string behind a plain getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class ImageAppealBean {

    String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
