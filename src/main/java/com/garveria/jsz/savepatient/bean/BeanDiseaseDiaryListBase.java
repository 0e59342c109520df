/*
 * Carries one diary entry: its creation time and text as strings, plus a list of nested image
 * records that each hold a single image URI string.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class BeanDiseaseDiaryListBase {
    private String createdOn;
    private String diaryContent;
    /**
     * The same list reference is stored and returned, so changes made through getImage show up in
     * this object. It reads null until set.
     */
    private List<ImageBean> image;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getDiaryContent() {
        return diaryContent;
    }

    public void setDiaryContent(String diaryContent) {
        this.diaryContent = diaryContent;
    }

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    public static class ImageBean {
        private String imageUri;

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }
}
