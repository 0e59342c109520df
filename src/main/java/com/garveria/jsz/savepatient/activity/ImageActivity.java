/*
 * Shows one image full screen in a zoomable PhotoView that is created in code and loaded from the
 * Intent's "url" extra through FileImageView, with a default placeholder drawable; tapping the
 * image closes the screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

public class ImageActivity extends AppCompatActivity {

    private ImageView photoImageView;
    private RelativeLayout rootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        StatusBarUtils.setStatusBar(this);

        initViews();
    }

    private void initViews() {
        photoImageView = (ImageView) findViewById(R.id.im);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_image);

        String url = getIntent().getStringExtra("url");

        PhotoView pv = new PhotoView(this);
        pv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FileImageView.getFileImageView(this,url,R.drawable.default_img,pv);
        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Added last, the PhotoView sits above the layout's existing children, including the im
        // view, and receives touches before them.
        rootLayout.addView(pv);
    }
}
