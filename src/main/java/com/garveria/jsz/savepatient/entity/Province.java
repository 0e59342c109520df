/*
 * Pairs a province code with its display name as two String fields, both null until set; no lookup
 * or validation links the two.
 */
package com.garveria.jsz.savepatient.entity;

public class Province {
    private String provinceCode;
    private String provinceName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
