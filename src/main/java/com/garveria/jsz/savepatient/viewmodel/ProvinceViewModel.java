package com.garveria.jsz.savepatient.viewmodel;

import androidx.lifecycle.m;
import androidx.lifecycle.q;

import com.garveria.jsz.savepatient.entity.Province;

import java.util.List;

/**
 * 省份列表 ViewModel
 */
public class ProvinceViewModel extends q {
    /**
     * Null until getProvinces() first runs, so read it through that method rather than directly.
     */
    m<List<Province>> provinces;

    /**
     * Created on the first call and then reused. Every later call returns the same instance, so
     * observers attached earlier keep receiving updates.
     */
    public m<List<Province>> getProvinces() {
        if (provinces == null) {
            provinces = new m<>();
        }
        return provinces;
    }
}
