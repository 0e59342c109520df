/*
 * Keeps a province list in a LiveData that is created on the first getProvinces call and reused
 * afterwards, so every caller observes the same holder.
 */
package com.garveria.jsz.savepatient.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garveria.jsz.savepatient.entity.Province;

import java.util.List;

/**
 * 省份列表 ViewModel
 */
public class ProvinceViewModel extends ViewModel {
    MutableLiveData<List<Province>> provinces;

    public MutableLiveData<List<Province>> getProvinces() {
        // A new MutableLiveData starts with no value, so observers receive nothing until a list is
        // set or posted. The field stays null until this first call, so read it through
        // getProvinces.
        if (provinces == null) {
            provinces = new MutableLiveData<>();
        }
        return provinces;
    }
}
