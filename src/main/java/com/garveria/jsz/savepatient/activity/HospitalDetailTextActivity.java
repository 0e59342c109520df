/*
 * Shows the text passed in the "text" extra under a fixed department-introduction title, with the
 * right title-bar label hidden and the back icon closing the screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class HospitalDetailTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail_text);
        // A missing extra yields null, which setText displays as empty text.
        String text=getIntent().getStringExtra("text");
        TextView text_tv= (TextView) findViewById(R.id.text);
        text_tv.setText(text);
        ImageView back= (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView names= (TextView) findViewById(R.id.tv_title_bar_right);
        TextView title= (TextView) findViewById(R.id.tv_title_bar_text);
        title.setText("科室介绍");
        // GONE rather than INVISIBLE, so the hidden label takes no room in the title bar.
        names.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
