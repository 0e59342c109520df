/*
 * Shows a food-record screen made of four parts: explanatory text with one tappable link to
 * FoodEvaluateNoTokenActivity, a title-bar action to FoodNoTokenChartActivity, a back icon, and
 * four meal rows that all open StepNoTokenViewActivity the same way. initViews wires every
 * clickable view to this activity's onClick, which dispatches on the view id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class EatFoodRecord extends AppCompatActivity implements View.OnClickListener {
    private TextView contentText,rightTitleText;
    private ImageView backButton;
    private LinearLayout moLayout, afLayout, niLayout, moreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_food_record);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv);
        rightTitleText = (TextView) findViewById(R.id.tv_title_bar_right);
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        moLayout = (LinearLayout) findViewById(R.id.eat_food_record_mo);
        afLayout = (LinearLayout) findViewById(R.id.eat_food_record_af);
        niLayout = (LinearLayout) findViewById(R.id.eat_food_record_ni);
        moreLayout = (LinearLayout) findViewById(R.id.eat_food_record_more);
        String message =getResources().getString(R.string.notokenfood);
        SpannableString spannableString = new SpannableString(message);

        // Draws the linked text blue, underlined and bold with no shadow, replacing the default
        // link look.
        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1d99f1"));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }

            @Override
            public void onClick(View widget) {
                // Clearing the highlight before starting the next screen stops the tapped text
                // from staying shaded.
                clearHighlight(widget);
                Intent intent = new Intent(EatFoodRecord.this, FoodEvaluateNoTokenActivity.class);
                startActivity(intent);
            }
        };
        // The span covers characters 38 to 41 of the string resource, because the end index is
        // exclusive. These indexes are fixed, so changing the resource text means moving them too.
        // The exclusive flags keep text inserted at either edge out of the link.
        spannableString.setSpan(clickableSpan0, 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod passes taps on to the ClickableSpan; without it the link is drawn but
        // does not react.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableString);
        backButton.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        moLayout.setOnClickListener(this);
        afLayout.setOnClickListener(this);
        niLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_right:
                startActivity(new Intent(this, FoodNoTokenChartActivity.class));
                break;
            case R.id.iv_top_back:
                finish();

                break;
            // All four meal rows lead to the same screen with the same extra.
            case R.id.eat_food_record_mo:
                openStepView();
                break;
            case R.id.eat_food_record_af:
                openStepView();
                break;
            case R.id.eat_food_record_ni:
                openStepView();
                break;
            case R.id.eat_food_record_more:
                openStepView();
                break;
        }
    }

    // 取消点击效果
    private void clearHighlight(View widget){
        // Only a TextView has a highlight color, so other widgets are left as they are.
        if (widget instanceof TextView) {
            ((TextView)widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private void openStepView() {
        Intent intent = new Intent(this, StepNoTokenViewActivity.class);
        // The opened screen receives the integer extra "content", and the same value 2 is passed
        // for every meal row.
        intent.putExtra("content", 2);
        startActivity(intent);
    }
}
