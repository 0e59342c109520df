package com.garveria.jsz.savepatient.bean;

/**
 * Wraps one image URI string for a prescription, read and written through accessors.
 */
public class PrescriptionImageBean {
    private String imageUri;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
