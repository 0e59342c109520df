/*
 * Pairs a city code with a city name as two independent Strings that both start null; setting one
 * never updates the other.
 */
package com.garveria.jsz.savepatient.entity;

public class City {
    private String cityCode;
    private String cityName;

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
}
