/*
 * Holds one advertisement entry as seven Strings with plain getters and setters. Nothing is
 * validated, so unset fields read as null.
 */
package com.garveria.jsz.savepatient.entity;

public class IndexAdvertisement {
    private String advertisementId;
    /**
     * buttonState is text rather than a boolean or enum, so callers compare strings and must
     * handle null.
     */
    private String buttonState;
    private String buttonText;
    /**
     * contentUrl and imageUri are stored as given; no URL checks or loading occur here.
     */
    private String contentUrl;
    /**
     * couponPubId is independent of advertisementId; either can be set without the other.
     */
    private String couponPubId;
    private String imageUri;
    private String name;

    public String getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getButtonState() {
        return buttonState;
    }

    public void setButtonState(String buttonState) {
        this.buttonState = buttonState;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCouponPubId() {
        return couponPubId;
    }

    public void setCouponPubId(String couponPubId) {
        this.couponPubId = couponPubId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
