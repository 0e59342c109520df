package com.garveria.jsz.savepatient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a title with a list of tag strings.
 */
public class PdListTagBean {
    private String title;
    private List<String> objects;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getObjects() {
        return objects;
    }

    public void setObjects(List<String> objects) {
        this.objects = objects;
    }

    /**
     * Creates the list on first use, so adding works even when setObjects was never called, and
     * after setObjects(null) the next add starts a fresh list. Duplicates and nulls are appended
     * as given.
     */
    public void addObject(String object) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.add(object);
    }
}
