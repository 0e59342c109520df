/*
 * Shows the diet-view screen for a user who is not signed in: a title bar with the right-hand text
 * hidden, and a hint whose characters at indexes 12 and 13 form a blue, underlined, bold link that
 * opens LoginActivity. ButterKnife.inject fills the annotated fields, so it must run after
 * setContentView and before setupLoginHint uses them; the back image finishes the activity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garveria.jsz.savepatient.R;

public class FoodNoTokenChartActivity extends AppCompatActivity {
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_no_token_chart);
        ButterKnife.inject(this);
        setupLoginHint();
    }

    @InjectView(R.id.food_login_tv)
    TextView foodLoginTv;

    private void setupLoginHint() {
        tvTitleBarText.setText("饮食查看");
        tvTitleBarRight.setVisibility(View.GONE);

        // The link covers characters 12 to 13 of this string resource, so the text must be at
        // least 14 characters long or setSpan rejects the range.
        String text = getResources().getString(R.string.notokenfoodlogin);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Makes the tap highlight transparent before opening the login screen, so the
                // tapped link is not left tinted.
                disableHighlight(widget);

                Intent intent = new Intent(FoodNoTokenChartActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Runs whenever the link is drawn, replacing the default link style with blue,
                // underlined, bold text and no shadow.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1d99f1")); // 蓝色
                ds.setUnderlineText(true);                 // 有下划线
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        }, 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        foodLoginTv.setMovementMethod(LinkMovementMethod.getInstance());
        foodLoginTv.setText(ss);
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // 监听返回按钮
                finish();
                break;
        }
    }

    private void disableHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

}
