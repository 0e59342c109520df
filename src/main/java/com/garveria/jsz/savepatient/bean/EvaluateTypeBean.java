/*
 * Wraps a single text label, which the only constructor requires and the setter can replace.
 */
package com.garveria.jsz.savepatient.bean;

public class EvaluateTypeBean {
    private String text;

    public EvaluateTypeBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
