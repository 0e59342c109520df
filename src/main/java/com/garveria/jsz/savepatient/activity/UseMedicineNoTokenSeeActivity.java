/*
 * Shows a login prompt to a user who has no token, chosen by the "NoTokenType" intent extra.
 * onCreate inflates the layout and lets ButterKnife bind the fields. setupContent then picks the
 * title, the two images and the prompt string for the type, and turns a two-character slice of
 * that prompt into a styled link that opens LoginActivity. The back arrow finishes the activity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garveria.jsz.savepatient.R;

public class UseMedicineNoTokenSeeActivity extends AppCompatActivity {

    @InjectView(R.id.iv_top_back)
    ImageView ivTopBack;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.rl)
    RelativeLayout rl;
    @InjectView(R.id.iv_top)
    ImageView ivTop;
    @InjectView(R.id.iv_bottom)
    ImageView ivBottom;
    @InjectView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Read once from the intent in setupContent and consulted again to choose the link range; the
     * recognised values are notokenusemedicine, notokenmesure and notokensport.
     */
    private String noTokenType;
    private String loginPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_medicine_no_token_see);
        // Must run after setContentView so the finder can locate the views, and before
        // setupContent, which uses them.
        ButterKnife.inject(this);
        setupContent();
    }
    private void setupContent() {
        noTokenType = getIntent().getStringExtra("NoTokenType");
        // The right title-bar text has no role on this screen and is hidden; the injector attaches
        // no listener to it.
        tvTitleBarRight.setVisibility(View.GONE);
        if ("notokenusemedicine".equals(noTokenType)) {
            textView2.setText("用药查看");
            ivTop.setBackgroundResource(R.drawable.icon_yony_tp);
            ivBottom.setBackgroundResource(R.drawable.icon_yony_ck);
            loginPrompt = this.getResources().getString(R.string.notokenusemedicinelogin);
        } else if ("notokenmesure".equals(noTokenType)) {
            textView2.setText("图形查看");
            ivTop.setBackgroundResource(R.drawable.icon_cl_tp);
            ivBottom.setBackgroundResource(R.drawable.icon_cl_tx);
            loginPrompt = this.getResources().getString(R.string.notokenmesurelogin);
        } else if ("notokensport".equals(noTokenType)) {
            textView2.setText("图表查看");
            ivTop.setBackgroundResource(R.drawable.icon_yund_tx);
            ivBottom.setBackgroundResource(R.drawable.icon_yund_tp);
            loginPrompt = this.getResources().getString(R.string.notokensportlogin);
        }



        SpannableString spannable = new SpannableString(loginPrompt);
//设置点击字体颜色
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 去除点击后的默认背景
                clearHighlight(widget);
                // Each tap starts a new LoginActivity on top of this screen; finish is not called,
                // so this activity stays beneath it.
                Intent intent = new Intent(UseMedicineNoTokenSeeActivity.this,LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1d99f1"));
                ds.setUnderlineText(true);//设置下划线
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));//设置字体加粗
            }

        };
        // 可点击的登录文字在提示中的位置随类型而不同
        if ("notokenusemedicine".equals(noTokenType)){
            // Span ends are exclusive, so 14 to 16 covers the characters at indices 14 and 15.
            // These offsets depend on the wording of the matching string resource and must move
            // with it if that text changes.
            spannable.setSpan(clickableSpan, 14,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if ("notokenmesure".equals(noTokenType)){
            spannable.setSpan(clickableSpan, 13,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            // Range 11 to 13 applies to notokensport and to any other value.
            spannable.setSpan(clickableSpan, 11,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would be drawn but would not respond.
        tvLogin.setMovementMethod(LinkMovementMethod.getInstance());
        tvLogin.setText(spannable);


    }
    @OnClick(R.id.iv_top_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }

    private void clearHighlight(View widget) {
        // A transparent highlight removes the colored background the TextView otherwise paints
        // over a pressed span.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
