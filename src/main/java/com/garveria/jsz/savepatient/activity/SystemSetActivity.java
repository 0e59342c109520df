/*
 * A settings screen with two controls: a back icon that closes it and an about row that opens
 * UpdateAPPVersionActivity. The activity itself is the click listener for both, registered in
 * initViews.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garveria.jsz.savepatient.R;

public class SystemSetActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView      backButton;
    RelativeLayout aboutLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_setting);

        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);

        backButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Only the two views registered in initViews send clicks here, and any
     * other id falls through the switch with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.rl_about:
                //跳转到更新版本页面
                startActivity(new Intent(getApplicationContext(), UpdateAPPVersionActivity.class));
                break;
        }
    }
}
