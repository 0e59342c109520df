/*
 * Serializable holder that pairs a category id string with a name string, each exposed through a
 * plain getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String categoryId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
