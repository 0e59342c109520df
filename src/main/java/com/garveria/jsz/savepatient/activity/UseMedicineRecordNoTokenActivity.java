/*
 * Shows a record screen for a user who has no token. The title, the right-hand action label, the
 * image and the prompt text are chosen by the "NoTokenType" extra. Part of the prompt is a styled
 * link that opens StepNoTokenViewActivity with a numeric type code. The right title-bar action
 * does the same for inspection and medical records, but for the other types it opens
 * UseMedicineNoTokenSeeActivity instead. setupContent writes into the bound views, so it must run
 * after ButterKnife.inject.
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

public class UseMedicineRecordNoTokenActivity extends AppCompatActivity {
    @InjectView(R.id.iv_top_back)
    ImageView ivTopBack;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.rl)
    RelativeLayout rl;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.iv_bottom)
    ImageView ivBottom;
    /**
     * Set in setupContent and read again at click time, so the link and title-bar handlers act on
     * the type the activity was started with.
     */
    private String noTokenType;
    private String titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_medicine_record_no_token);
        ButterKnife.inject(this);
        setupContent();
    }

    private void setupContent() {
        noTokenType = getIntent().getStringExtra("NoTokenType");
        if("notokenusemedicine".equals(noTokenType)) {
            titleText = this.getResources().getString(R.string.notokenusemedicine);
            textView2.setText("用药记录");
            tvTitleBarRight.setText("查看");
            ivBottom.setBackgroundResource(R.drawable.iocn_yony_jl);
        }else if("notokenmesure".equals(noTokenType)) {
            titleText = this.getResources().getString(R.string.notokenmesure);
            textView2.setText("测量指标");
            tvTitleBarRight.setText("查看");
            ivBottom.setBackgroundResource(R.drawable.icon_cl_zb);
        }else if("notokensport".equals(noTokenType)) {
            titleText = this.getResources().getString(R.string.notokensport);
            textView2.setText("运动记录");
            tvTitleBarRight.setText("查看");
            ivBottom.setBackgroundResource(R.drawable.icon_yund_jl);
        }else if("notokeninspection".equals(noTokenType)) {
            titleText = this.getResources().getString(R.string.notokeninspection);
            textView2.setText("检验检查");
            tvTitleBarRight.setText("新增");
            ivBottom.setBackgroundResource(R.drawable.icon_jy_jc);
        }else  {
            titleText = this.getResources().getString(R.string.notokenmedical);
            textView2.setText("病历记录");
            tvTitleBarRight.setText("新增");
            ivBottom.setBackgroundResource(R.drawable.icon_bl_jl);
        }

        SpannableString spannable = new SpannableString(titleText);
//设置点击字体颜色
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 去除点击后的默认背景
                clearHighlight(widget);
                // Each type maps to a fixed code for the step view: medicine 1, measure 3, sport
                // 4, inspection 5, and everything else 6. Code 2 is never sent from this class.
                if ("notokenusemedicine".equals(noTokenType)){
                    openStepView(1);
                }else if ("notokenmesure".equals(noTokenType)){
                    openStepView(3);
                }else if ("notokensport".equals(noTokenType)){
                    openStepView(4);
                }else if ("notokeninspection".equals(noTokenType)){
                    openStepView(5);
                }else{
                    openStepView(6);
                }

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
        // 可点击文字在提示中的位置随类型而不同
         if ("notokeninspection".equals(noTokenType)){
             // The inspection prompt links indices 17 through 24, eight characters; every other
             // type links 15 through 22. The offsets follow the wording of the string resources
             // and have to move with them.
             spannable.setSpan(clickableSpan, 17,25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }else{
             spannable.setSpan(clickableSpan, 15,23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
        // LinkMovementMethod is what passes touches on tv to the span; without it the link is only
        // drawn.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable);
    }

    @OnClick({R.id.iv_top_back, R.id.tv_title_bar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // Inspection and medical records open the step view with the same codes the link
                // uses, 5 and 6.
                if ("notokeninspection".equals(noTokenType)){
                    openStepView(5);
                }else if ("notokenmedical".equals(noTokenType)){
                    openStepView(6);
                }else{
                    // The remaining types pass their own type on to UseMedicineNoTokenSeeActivity,
                    // which uses it to pick its images and login prompt. An unrecognised type also
                    // ends up here, although setupContent displayed it as a medical record.
                    Bundle noTokenLoginBundle = new Bundle();
                    Intent noTokenLoginyIntent = new Intent(this, UseMedicineNoTokenSeeActivity.class);
                    noTokenLoginBundle.putString("NoTokenType",noTokenType);
                    noTokenLoginyIntent.putExtras(noTokenLoginBundle);
                    startActivity(noTokenLoginyIntent);
                }

                break;

        }
    }

    private void  clearHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Starts StepNoTokenViewActivity with the code as the int extra "content"; this activity stays
     * open beneath it.
     */
    private void openStepView(int typeInt)
    {
        Intent intent = new Intent(UseMedicineRecordNoTokenActivity.this, StepNoTokenViewActivity.class);
        intent.putExtra("content",typeInt);
        startActivity(intent);
    }
}
