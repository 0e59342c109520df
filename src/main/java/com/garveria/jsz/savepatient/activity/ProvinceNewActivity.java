/*
 * A province screen built on BaseActivity: it supplies the layout, hides the right-hand toolbar
 * item and gives no title. initView gets a ProvinceViewModel scoped to this activity and observes
 * its province LiveData.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.entity.Province;
import com.garveria.jsz.savepatient.viewmodel.ProvinceViewModel;

import java.util.List;

public class ProvinceNewActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_province_new;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initView(View view) {
        // The application-backed factory can build ViewModels that take the Application in their
        // constructor.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());

        // Scoped to this activity, so the same ViewModel and its data outlive configuration
        // changes.
        ProvinceViewModel viewModel = new ViewModelProvider(this, factory)
                .get(ProvinceViewModel.class);
        LiveData<List<Province>> provinces = viewModel.getProvinces();
        // Passing the activity as LifecycleOwner means changes arrive only while it is started,
        // and the observer is removed on destroy.
        provinces.observe(this, new Observer<List<Province>>() {
            @Override
            public void onChanged(List<Province> provinces) {
            }
        });
    }
}
