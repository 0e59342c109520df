/*
 * Callback that receives a list of strings after a successful save.
 */
package com.garveria.jsz.savepatient.util;

import java.util.List;

public interface OnSaveListSuccessListener {
    public void onSuccess(List<String> list);
}
