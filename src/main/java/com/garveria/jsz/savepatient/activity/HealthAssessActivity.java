/*
 * Shows a health-assessment menu screen. Three tappable headers each expand or collapse a panel,
 * nineteen rows each open HealthAssesssWebActivity with a fixed "title" and "name" pair of extras,
 * and a title-bar link opens HealthHistoryActivity. onCreate inflates the layout, styles the
 * status bar, records a behavioral event, stores the context and then wires every view in
 * initViews. Shared preferences drive two choices: an empty TokenId hides the history link, and a
 * stored FINDDOCTORLOGIN value makes both the title-bar back icon and the hardware back key
 * restart MainActivity in a fresh task instead of finishing, removing that value as they do.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;

/**
 * Keeps no data of its own beyond the context and three toggle flags; every screen action is set
 * up once in initViews and runs from click or key callbacks.
 */
public class HealthAssessActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners and onKeyDown can build intents and reach
     * SharedPreferencesUtil without writing HealthAssessActivity.this.
     */
    private Context context;
    /**
     * One flag per collapsible panel, true meaning the next tap on its header expands it. Starting
     * at true means the first tap always sets the panel VISIBLE, whatever state the layout gave
     * it.
     */
    private boolean selectOneOpen=true;
    private boolean selectTwoOpen=true;
    private boolean selectThreeOpen=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews runs, since every findViewById there looks up
        // views in activity_health_assess.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_assess);
        StatusBarUtils.setStatusBar(this);
        /**
         * 行为学
         */
        BehavioralRecordUtil.doforwardFriends(this, "02150201");

        context = this;
        initViews();


    }

    private void initViews() {


        // Title-bar views: the left icon acts as back, the right text opens the assessment history
        // and may be hidden below.
        ImageView left_icon = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView title=(TextView)findViewById(R.id.tv_title_bar_text);
        TextView right_title=(TextView)findViewById(R.id.tv_title_bar_right);
        // Each header RelativeLayout toggles the LinearLayout panel and arrow ImageView that share
        // its number.
        RelativeLayout select_one = (RelativeLayout) findViewById(R.id.selet_one_rl);
        RelativeLayout select_two = (RelativeLayout) findViewById(R.id.selet_two_rl);
        RelativeLayout select_three = (RelativeLayout) findViewById(R.id.selet_three_rl);
        ImageView select_one_img = (ImageView) findViewById(R.id.img_one);
        ImageView select_two_img = (ImageView) findViewById(R.id.img_two);
        ImageView select_three_img = (ImageView) findViewById(R.id.img_three);
        // Declared final so the anonymous click listeners below can capture them.
        final LinearLayout select_one_ll = (LinearLayout) findViewById(R.id.selet_one_ll);
        final LinearLayout select_two_ll = (LinearLayout) findViewById(R.id.selet_two_ll);
        final LinearLayout select_three_ll = (LinearLayout) findViewById(R.id.selet_three_ll);
        select_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between two states. With the flag true the panel is shown, the arrow
                // switches to icon_shang and the flag becomes false; the next tap hides the panel,
                // restores icon_xia and sets it back to true. Two taps therefore return the header
                // to where it started.
                if(selectOneOpen){
                    select_one_ll.setVisibility(View.VISIBLE);
                    select_one_img.setImageResource(R.drawable.icon_shang);

                    selectOneOpen=false;
                }else{
                    select_one_ll.setVisibility(View.GONE);
                    select_one_img.setImageResource(R.drawable.icon_xia);
                    selectOneOpen=true;
                }


            }
        });

        // Same toggle as the first header, driven by selectTwoOpen and the second panel and arrow.
        select_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectTwoOpen){
                    select_two_ll.setVisibility(View.VISIBLE);
                    select_two_img.setImageResource(R.drawable.icon_shang);

                    selectTwoOpen=false;
                }else{
                    select_two_ll.setVisibility(View.GONE);
                    select_two_img.setImageResource(R.drawable.icon_xia);
                    selectTwoOpen=true;
                }
            }
        });
        select_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle again; here the arrow is changed before the visibility, which gives
                // the same end state as the other two headers.
                if(selectThreeOpen){
                    select_three_img.setImageResource(R.drawable.icon_shang);
                    select_three_ll.setVisibility(View.VISIBLE);
                    selectThreeOpen=false;
                }else{
                    select_three_ll.setVisibility(View.GONE);
                    select_three_img.setImageResource(R.drawable.icon_xia);
                    selectThreeOpen=true;
                }

            }
        });


        // Nineteen rows, each opening the same web activity; only the two extras they pass differ.
        // The qualifier is redundant here because this code is not inside an anonymous class.
        RelativeLayout rl1=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl1);
        RelativeLayout rl2=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl2);
        RelativeLayout rl3=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl3);
        RelativeLayout rl4=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl4);
        RelativeLayout rl5=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl5);
        RelativeLayout rl6=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl6);
        RelativeLayout rl7=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl7);
        RelativeLayout rl8=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl8);
        RelativeLayout rl9=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl9);
        RelativeLayout rl10=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl10);
        RelativeLayout rl11=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl11);
        RelativeLayout rl12=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl12);
        RelativeLayout rl13=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl13);
        RelativeLayout rl14=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl14);
        RelativeLayout rl15=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl15);
        RelativeLayout rl16=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl16);
        RelativeLayout rl17=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl17);
        RelativeLayout rl18=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl18);
        RelativeLayout rl19=(RelativeLayout) HealthAssessActivity.this.findViewById(R.id.rl19);

        right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HealthHistoryActivity.class);
                startActivity(intent);
            }
        });
        left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null FINDDOCTORLOGIN value marks that this screen should hand back to
                // MainActivity rather than pop itself. onKeyDown repeats this exact branch, so
                // both back paths must be changed together.
                if (SharedPreferencesUtil.getInstance(context).getString(Constants.FINDDOCTORLOGIN, null) != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, this one included, so MainActivity becomes the only entry and no
                    // finish call is needed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Removing the value after starting MainActivity means the redirect happens
                    // once; a later visit with the key absent simply finishes.
                    SharedPreferencesUtil.getInstance(context).remove(Constants.FINDDOCTORLOGIN);
                } else {
                    // With no stored value, back just closes this screen and reveals whatever
                    // started it.
                    finish();
                }
            }
          });


        // Title-bar text is set in code rather than in the layout.
        title.setText("健康评估");
        right_title.setText("历史评估");

        // TextUtils.isEmpty treats both a missing (null) and an empty TokenId as absent, so either
        // one hides the history link.
        if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null))){
            right_title.setVisibility(View.GONE);
        }
        // Every row listener follows the same three steps: record the behavioral event with one
        // shared code, build an intent to HealthAssesssWebActivity, and attach "title" plus "name"
        // extras. The row numbers are tied only to these string pairs, so changing a row means
        // editing its two literals.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                // The target activity receives both strings as extras; what it does with them is
                // decided there.
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","匹兹堡睡眠质量指数");
                intent.putExtra("name","睡眠质量评估");
                startActivity(intent);
            }
        });
        // Rows rl2 through rl10 all pass the same "name" value and differ only in "title".
        rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","身体症状与器官功能");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        });
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","日常生活功能");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        });
        rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","身体活动功能");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        });
        rl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","正向情绪");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        });
        rl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","心里症状与负面情绪");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        }); rl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","认知功能");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        }); rl8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","角色社会与社会适应");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        }); rl9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","社会资源与社会接触");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        }); rl10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","社会支持");
                intent.putExtra("name","自测健康评定");
                startActivity(intent);
            }
        }); rl11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                // Rows rl11 through rl19 share a third "name" value, giving three "name" groups in
                // all: rl1 alone, rl2–rl10 and rl11–rl19.
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","生理机能");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","生理职能");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","躯体疼痛");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                // This title literal is passed exactly as written, including its trailing space,
                // so anything matching on it receives that space too.
                intent.putExtra("title","一般健康状况 ");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","精力");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","社会功能");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","情感职能");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","精神健康");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        }); rl19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 行为学
                 */
                BehavioralRecordUtil.doforwardFriends(context, "02150203");
                Intent intent=new Intent(context, HealthAssesssWebActivity.class);
                intent.putExtra("title","健康变化");
                intent.putExtra("name","肾病及生活质量评估");
                startActivity(intent);
            }
        });
    }
    /**
     * Routes the hardware back key through the same FINDDOCTORLOGIN choice as the title-bar icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled, so one press runs the branch a single
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


            if (SharedPreferencesUtil.getInstance(context).getString(Constants.FINDDOCTORLOGIN, null) != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SharedPreferencesUtil.getInstance(context).remove(Constants.FINDDOCTORLOGIN);
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity after the branch above has already chosen what to do.
            return true;

        }

        // Any other key, or a back event that is not ACTION_DOWN, falls through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
