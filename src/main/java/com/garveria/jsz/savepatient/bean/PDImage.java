package com.garveria.jsz.savepatient.bean;

/**
 * Links an image URI with an optional key. Three constructors allow an empty object, a URI alone,
 * or both; the single-argument form leaves imageKey null until setImageKey is called.
 */
public class PDImage {
    private String uri;
    private String imageKey;

    public PDImage() {
    }

    public PDImage(String uri) {
        this.uri = uri;
    }

    public PDImage(String uri, String imageKey) {
        this.uri = uri;
        this.imageKey = imageKey;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }
}
