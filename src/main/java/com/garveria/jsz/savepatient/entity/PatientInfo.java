/*
 * Adds a userId string to everything Patient carries; userId starts null until setUserId runs.
 */
package com.garveria.jsz.savepatient.entity;

// 患者信息 (Patient) 加上 userId
public class PatientInfo extends Patient {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
