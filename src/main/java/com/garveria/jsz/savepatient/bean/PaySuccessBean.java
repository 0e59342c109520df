/*
 * Wraps one boolean outcome flag, which the only constructor requires, so no instance exists
 * without a value.
 */
package com.garveria.jsz.savepatient.bean;

public class PaySuccessBean {
    private boolean Success;

    public PaySuccessBean(boolean success) {
        Success = success;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }
}
