/*
 * Carries four strings describing an outcome: an error message, a process result, a return code
 * and words; ReturnResult extends it without adding anything. retCode is text, so callers compare
 * it with equals rather than ==, and a null retCode means none was set.
 */
package com.garveria.jsz.savepatient.entity;

public class SendResult {
    private String errorMessage;
    private String processResult;
    private String retCode;
    private String words;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getProcessResult() {
        return processResult;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
