/*
 * Callback that receives a message string after a successful save.
 */
package com.garveria.jsz.savepatient.util;

public interface OnSaveSuccessListener {
    public void onSuccess(String message);
}
