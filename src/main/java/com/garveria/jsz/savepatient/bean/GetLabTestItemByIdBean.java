/*
 * Bundles a list of LabTestItemBean records with image data held in one string and image
 * references held in a string list.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class GetLabTestItemByIdBean {
    /**
     * Both lists are kept by reference and default to null, so readers must handle a missing list
     * as well as an empty one.
     */
    private List<LabTestItemBean> data;
    private String imageData;
    private List<String> images;

    public List<LabTestItemBean> getData() {
        return data;
    }

    public void setData(List<LabTestItemBean> data) {
        this.data = data;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
