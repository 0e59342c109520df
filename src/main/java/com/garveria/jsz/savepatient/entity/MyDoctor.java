/*
 * Represents a doctor as eleven String properties that can be serialized and sorted. Sorting goes
 * through compareTo, which asks NameSortKeys.sortKey for a key built from name alone and orders
 * doctors by those keys, so every other property is ignored when ordering. toString prints all
 * eleven properties.
 */
package com.garveria.jsz.savepatient.entity;

import com.garveria.jsz.savepatient.util.NameSortKeys;

import java.io.Serializable;

public class MyDoctor implements Serializable,Comparable<MyDoctor>{


/**
 * Leaves every property null, including name, so ordering then depends on what sortKey returns for
 * a null name.
 */
public MyDoctor()

        {
            }
            /**
             * Sets only name; the ten other properties remain null until their setters run.
             */
            public MyDoctor(String name){

            this.name=name;
          }

    private String realNameAuth;
    private String doctorUserId;
    private String summary;
    private String name;
    private String sexCode;
    private String sexName;
    private String dateOfBirth;
    private String cityCode;
    private String cityName;
    private String doctorExpertField;
    private String doctorJobTitle;


    public String getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(String realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public String getDoctorExpertField() {
        return doctorExpertField;
    }

    public void setDoctorExpertField(String doctorExpertField) {
        this.doctorExpertField = doctorExpertField;
    }

    public String getDoctorJobTitle() {
        return doctorJobTitle;
    }

    public void setDoctorJobTitle(String doctorJobTitle) {
        this.doctorJobTitle = doctorJobTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * Precondition: another must not be null, because another.getName() is called on it. Only the
     * name key is compared and equals is not overridden, so two doctors with different
     * doctorUserId values but the same key compare as 0, and a sorted set would keep just one of
     * them.
     */
    @Override
    public int compareTo(MyDoctor another) {
        // Keys are recomputed on every comparison rather than stored, so sortKey runs twice for
        // each comparison a sort makes.
        String key = NameSortKeys.sortKey(this.name);
        String anotherKey = NameSortKeys.sortKey(another.getName());
        // A null key sorts before every non-null key, and two null keys tie.
        // Keys are compared only when both sides are non-null.
        if (key != null && anotherKey != null) {
            return (key.compareTo(anotherKey));
        } else {
            return key == null ? (anotherKey == null ? 0 : -1) : 1;
        }
    }
    /**
     * String concatenation turns a null field into the text null; for example, new MyDoctor("A")
     * prints doctorUserId='null'. Fields are printed in a different order from their declarations.
     */
    @Override
    public String toString() {
        return "MyDoctor{" +
                "doctorUserId='" + doctorUserId + '\'' +
                ", summary='" + summary + '\'' +
                ", name='" + name + '\'' +
                ", sexCode='" + sexCode + '\'' +
                ", sexName='" + sexName + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", realNameAuth='" + realNameAuth + '\'' +
                ", doctorExpertField='" + doctorExpertField + '\'' +
                ", doctorJobTitle='" + doctorJobTitle + '\'' +
                '}';
    }

}
