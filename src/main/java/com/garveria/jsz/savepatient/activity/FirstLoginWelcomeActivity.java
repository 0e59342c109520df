/*
 * One-time welcome screen after a first login. The enter button and the back key both call
 * enterMain, which starts the main screen and finishes this one.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

/**
 * 首次登录欢迎页：本机上某个手机号第一次登录时显示一次（登录页已记下该号码）。
 * "进入" opens the main screen as a new task with the extras the login handed over
 * (isFirstLogin, screenFlag, the register-success flag, payorder).
 */
public class FirstLoginWelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login_welcome);
        StatusBarUtils.setStatusBar(this);
        findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
    }

    private void enterMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Copies every extra of the incoming intent, so whatever the login passed reaches the main
        // screen unchanged.
        intent.putExtras(getIntent());
        // NEW_TASK with CLEAR_TASK drops the current back stack, so pressing back on the main
        // screen cannot return here or to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; it continues to the main screen, just like the
        // button.
        enterMain();
    }
}
