/*
 * Hosts HealthManagerFragment inside the rl_fragment container within the BaseActivity frame, with
 * a fixed title and no right-hand title action.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.InjectView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.fragment.HealthManagerFragment;

public class HealthManagerActivity extends BaseActivity {

    @InjectView(R.id.rl_fragment)
    RelativeLayout rlFragment;
    @Override
    public void initView(View view) {
        // The fragment is added only while the container is empty. This way a recreated activity,
        // whose fragment manager has already restored the earlier fragment, does not stack a
        // second copy on top.
        if (getSupportFragmentManager().findFragmentById(R.id.rl_fragment) == null) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        HealthManagerFragment healthManagerFragment = new HealthManagerFragment();
        fragmentTransaction.add(R.id.rl_fragment,healthManagerFragment);
        fragmentTransaction.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_manager;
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
        return "健康管理";
    }
}
