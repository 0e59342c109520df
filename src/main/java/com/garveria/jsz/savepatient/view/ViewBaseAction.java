package com.garveria.jsz.savepatient.view;

/**
 * A view shown in a dropdown of ExpandTabViewT: told when the dropdown opens (with the code of
 * the current selection) and when it closes.
 */
public interface ViewBaseAction {
    void hide();

    void show(String cityCode);
}
