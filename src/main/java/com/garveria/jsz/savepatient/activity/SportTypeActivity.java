/*
 * Shows three exercise category rows under a title bar; each row opens SportSpecificActivity, and
 * the back arrow closes the screen. Every click goes through the single onClick switch on the view
 * id.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class SportTypeActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView rightButton;
    private TextView titleText;

    private LinearLayout aerobicLayout;
    private LinearLayout apparatusLayout;
    private LinearLayout flexibilityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_type);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightButton.setText("");
        titleText.setText("运动");

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        aerobicLayout = (LinearLayout) findViewById(R.id.ll_aerobic_exercise);
        apparatusLayout = (LinearLayout) findViewById(R.id.ll_apparatus_work);
        flexibilityLayout = (LinearLayout) findViewById(R.id.ll_flexibility);

        aerobicLayout.setOnClickListener(this);
        apparatusLayout.setOnClickListener(this);
        flexibilityLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.ll_aerobic_exercise:
                Log.e("SportTypeActivity","ll_aerobic_exercise");
                // All three rows start the same screen with identical intents and no extras, and
                // only the log text differs. No item there is marked as selected, and because it
                // is not started for a result, its returned Bundle is not delivered here.
                startActivity(new Intent(SportTypeActivity.this,SportSpecificActivity.class));
                break;
            case R.id.ll_apparatus_work:
                Log.e("SportTypeActivity","ll_apparatus_work");
                startActivity(new Intent(SportTypeActivity.this,SportSpecificActivity.class));
                break;
            case R.id.ll_flexibility:
                Log.e("SportTypeActivity","ll_flexibility");
                startActivity(new Intent(SportTypeActivity.this,SportSpecificActivity.class));
                break;
        }
    }
}
