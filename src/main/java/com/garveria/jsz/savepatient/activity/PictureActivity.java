/*
 * Shows an image file passed in by the calling screen and lets the user either close it or
 * continue to BloodIdentifyActivity. initViews reads the path and categoryCode extras and loads
 * the image into the ImageView through FileImageView. The Next handler forwards both extras
 * unchanged and then finishes this activity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.picasso.FileImageView;

public class PictureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        initViews();
    }

    public void initViews()
    {
        // getStringExtra returns null when an extra is absent, and both values are passed on as
        // they are, null included. They are final because the listeners below capture them.
        final String path=getIntent().getStringExtra("path");

        final String categoryCode=getIntent().getStringExtra("categoryCode");

        ImageView iv=findViewById(R.id.iv);
        FileImageView.getPathImage(this,path,R.drawable.bg_blood_tips,iv);
        TextView tv_close=findViewById(R.id.tv_close);
        TextView tv_next=findViewById(R.id.tv_next);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only finishes this activity; no result is set for the caller.
                PictureActivity.this.finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyApplication.finishActivity is called with "CameraActivity" before the next
                // screen starts. This activity then finishes itself, so pressing back from
                // BloodIdentifyActivity does not return to this preview.
                MyApplication.finishActivity("CameraActivity");
                Intent intent = new Intent(PictureActivity.this, BloodIdentifyActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("categoryCode", categoryCode);
                PictureActivity.this.startActivity(intent);
                PictureActivity.this.finish();
            }
        });
    }
}
