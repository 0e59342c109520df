/*
 * Confirms that the patient is now linked to a doctor or nurse, whose name and user id arrive in
 * the intent. The tip text holds a clickable span over the "my doctor" or "my nurse" words. That
 * span and the my-doctor button both open MyOrderPayWebActivity with the doctor's user id and then
 * close this screen. The main button just closes it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

public class AddSuccessActivity extends AppCompatActivity {

    private TextView tipsText;
    private Button mainButton;
    private Button myDoctorButton;
    private ImageView leftIcon;
    private TextView titleText;
    private TextView rightText;
    /**
     * Read in initContent and used later by the click handlers, so it is kept as a field.
     */
    private String doctorUserId;
    private boolean isNurse;//是否为护士

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_success);
        StatusBarUtils.setStatusBar(this);
        bindViews();
        initContent();
    }

    private void bindViews() {
        myDoctorButton = (Button) findViewById(R.id.bt_mydoctor);
        mainButton = (Button) findViewById(R.id.bt_main);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        leftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        // The back icon and the right title-bar text are hidden, so the user leaves this screen
        // through its two buttons or the link.
        leftIcon.setVisibility(View.GONE);
        titleText.setText("关联成功");
        rightText.setVisibility(View.GONE);
    }

    private void initContent() {
        final String doctorName = getIntent().getStringExtra("name");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        // Falls back to the doctor wording when the extra is absent.
        isNurse = getIntent().getBooleanExtra("isNurse", false);
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myDoctorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddSuccessActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", "doctor");
                intent.putExtra("startMain", "startMain");
                startActivity(intent);
                finish();
            }
        });
        // The prefix before the name is 6 characters, and the text after it up to the link is
        // another 6, so the link's four characters start at name length plus 12. A two-character
        // name gives the span 14 to 18.
        String tipsString = "";
        int leng = 0;
        if (!TextUtils.isEmpty(doctorName)) {
            if (isNurse) {
                tipsString = "您已成功关联" + doctorName + "护师,可至\"我的护师\"页面查看或购买护师的服务";
            } else {
                tipsString = "您已成功关联" + doctorName + "医生,可至\"我的医生\"页面查看或购买医生的服务";
            }
            leng = doctorName.length();
        } else {
            if (isNurse) {
                tipsString = "您已成功关联护师,可至我的护师页面查看或购买护师的服务";
            } else {
                tipsString = "您已成功关联医生,可至我的医生页面查看或购买医生的服务";
            }
            // no opening quote here, so the link text starts one character earlier
            leng = -1;
        }
        if (isNurse) {
            myDoctorButton.setText("我的护师");
        }
        SpannableString spanString = new SpannableString(tipsString);
        // The end offset is exclusive. The offsets are the same for nurse and doctor wording,
        // because both role words are two characters long.
        spanString.setSpan(linkSpan, leng + 12, leng + 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps on the ClickableSpan reach its onClick.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setText(spanString);

    }

    /**
     * Initialized with the instance, before onCreate runs, so initContent can attach it. It reads
     * doctorUserId only when clicked, after initContent has set it.
     */
    ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(AddSuccessActivity.this, MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "1");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("userTypeCode", "doctor");
            intent.putExtra("startMain", "startMain");
            startActivity(intent);
            finish();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in a fixed color, underlined and bold, with any shadow removed.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#2ac8c2"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
    };
}
