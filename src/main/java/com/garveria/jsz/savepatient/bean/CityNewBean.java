/*
 * Pairs a city code with a city name, both strings.
 */
package com.garveria.jsz.savepatient.bean;

public class CityNewBean {
    private String cityCode;
    private String cityName;

    /**
     * Leaves both fields null, so they must be filled through the setters. The two-argument
     * constructor sets both at once.
     */
    public CityNewBean() {
    }

    public CityNewBean(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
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
}
