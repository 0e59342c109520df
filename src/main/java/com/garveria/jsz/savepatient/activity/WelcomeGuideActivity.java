/*
 * Shows a three-page swipeable introduction with a row of indicator dots and, until the user
 * answers it once, a privacy consent dialog whose two titles are tappable links. Page swipes and
 * dot taps both go through updateIndicator, which keeps one dot enabled to mark the current page;
 * dot taps also move the pager through goToPage. The entry button on the last page opens
 * MainActivity and closes this screen. The consent answer is stored under privacyTip. Agreeing
 * also sets up JPush, except on Huawei devices whose DeviceInfo.getHwEmui() is 12 or more, where
 * JPush is stopped instead.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.ImagePagerAdapter;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.evvinix.common.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 欢迎引导页面
 */
public class WelcomeGuideActivity extends Activity implements View.OnClickListener{
    private ViewPager guidePager;
    private ImagePagerAdapter adapter;
    private List<View> pageViews;
    private Button enterButton;
    private ImageView[] indicators;
    private int currentIndex;
    private QiutSelfNewDialog privacyDialog;
    /**
     * Each layout becomes one page, and its length also sets how many indicator dots are read and
     * the valid page range.
     */
    private final int[] guideLayouts = {
            R.layout.guid_view1,R.layout.guid_view2, R.layout.guid_view4
    };
    /**
     * Handed to ImagePagerAdapter together with the page views; there are three, as there are
     * three layouts.
     */
    private final int[] guideImages = {
             R.drawable.guid1,R.drawable.guid2, R.drawable.guid3,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pageViews = new ArrayList<View>();
        for (int i=0; i<guideLayouts.length; i++) {
            View view = LayoutInflater.from(this).inflate(guideLayouts[i],null);
            ImageView iv=view.findViewById(R.id.iv);
            //pageview对象布局引用布局当中的button、image，只对最后一页设置监听
            if (i == guideLayouts.length -1) {
                enterButton = (Button) view.findViewById(R.id.btn_login);
                // The String tag "enter" is how onClick tells this button apart from the dots,
                // whose tags are Integer indexes.
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
            }
            pageViews.add(view);
        }

        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        adapter = new ImagePagerAdapter(this, pageViews, guideImages);
        guidePager.setAdapter(adapter);
        guidePager.setOnPageChangeListener(new GuidePageListener());

        initIndicators();

        String privacyTip = SharedPreferencesUtil.getInstance(this).getString("privacyTip", null);
        // Either stored answer, "1" for agree or "0" for cancel, is non-empty, so the dialog
        // appears only until the user answers it once.
        if (TextUtils.isEmpty(privacyTip)) {
            showPrivacyDialog("服务协议和隐私政策请你务必审慎阅读、充分理解\"服务协议”和“隐私政策\"各条款，包括但不限于:为了向你提供即时通讯，内容分享，定位等服务，我们需要收集你的设备信息、地理位置、操作日志等个人信息。你可以在“设置\"中查看、变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击”同意\"开始接受我们的服务", "同意", "取消");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initIndicators() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        // Reads the first guideLayouts.length children of the ll layout as dots, so that layout
        // must hold at least that many ImageView children.
        indicators = new ImageView[guideLayouts.length];

        for(int i = 0; i < guideLayouts.length; i++){
            indicators[i] = (ImageView) ll.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }

        // Page 0 starts as the only enabled dot.
        currentIndex = 0;
        indicators[currentIndex].setEnabled(true);
    }

    private void goToPage(int i){
        // Out-of-range indexes are ignored, e.g. 3 with three pages.
        if((i <0) || (i >= guideLayouts.length))
            return;

        guidePager.setCurrentItem(i);
    }

    private void updateIndicator(int position) {
        // Returns early when the position is already current, so when the page listener and a dot
        // tap report the same page, only the first call swaps the enabled dot.
        if (position<0 || position>guideLayouts.length || currentIndex==position)
            return;

        indicators[position].setEnabled(true);
        indicators[currentIndex].setEnabled(false);
        currentIndex = position;
    }

    @Override
    public void onClick(View view) {
        // Integer tags never equal "enter", so only the last page's button opens the main screen.
        if(view.getTag().equals("enter")){
            enterMain();
            return;
        }
        //click the indicator to jump to page
        int pos = (Integer)view.getTag();
        goToPage(pos);
        updateIndicator(pos);
    }

    private class GuidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            updateIndicator(pos);
        }
    }

    private void enterMain(){
        // Finishing means Back does not return to the guide.
        Intent intent =new Intent(this,MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    public void showPrivacyDialog(String content, String btn1, String btn2) {
        // Prevents stacking a second dialog while one is visible.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = new QiutSelfNewDialog(this);
        privacyDialog.isCenter(false);
        privacyDialog.setMessage(content);
        privacyDialog.setYesOnclickListener(btn1, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                privacyDialog.dismiss();
                SharedPreferencesUtil.getInstance(WelcomeGuideActivity.this).putString("privacyTip", "1");
                // Huawei devices stop JPush when getHwEmui() is 12 or more; lower values and all
                // other devices initialise it and register one tag.
                if (DeviceInfo.isPhoneName("huawei")) {
                    if (DeviceInfo.getHwEmui()>=12){
                        //停止极光的推送服务
                        JPushInterface.stopPush(MyApplication.getContext());
                        Log.d("NetworkUtil","huawei推送");
                    }else {
                        Log.d("NetworkUtil","极光推送");
                        JPushInterface.setDebugMode(false);
                        JPushInterface.init(MyApplication.getContext());
                        Set<String> set = new HashSet<>();
                        // The tag comes from the service address: "garveria" is checked first,
                        // then "mkt", and anything else gets the default tag.
                        if ("https://app.example/web/service".contains("garveria")) {
                            set.add("garveriaPatientApp");
                        } else if ("https://app.example/web/service".contains("mkt")) {
                            set.add("mktPatientApp");
                        } else {
                            set.add("patientApp");
                        }
                        JPushInterface.setTags(MyApplication.getContext(), set, null);

                    }
                } else {
                    Log.d("NetworkUtil","极光推送");
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(MyApplication.getContext());
                    // The same tag choice as the other init branch: exactly one of the three tags
                    // goes into the set.
                    Set<String> set = new HashSet<>();
                    if ("https://app.example/web/service".contains("garveria")) {
                        set.add("garveriaPatientApp");
                    } else if ("https://app.example/web/service".contains("mkt")) {
                        set.add("mktPatientApp");
                    } else {
                        set.add("patientApp");
                    }
                    JPushInterface.setTags(MyApplication.getContext(), set, null);
                }
            }
        });
        privacyDialog.setNoOnclickListener(btn2, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                privacyDialog.dismiss();
                // Cancel only records "0"; no push setup runs.
                SharedPreferencesUtil.getInstance(WelcomeGuideActivity.this).putString("privacyTip", "0");
            }
        });
        // The links are applied after show(), replacing the message text with a spanned copy of
        // the same content.
        privacyDialog.show();

        //设置超链接
        TextView desc = (TextView) privacyDialog.findViewById(R.id.message);
        //指定可点击字符串的起始和结束位置
        SpannableString spannableString = new SpannableString(content);
        // Offsets assume the wording 《服务协议》和《隐私政策》. With 《 at index k, the first span covers [k+1,
        // k+5), which is 服务协议, and the second covers [k+8, k+12), which is 隐私政策, skipping 》和《.
        // Without 《, k is -1 and the spans fall on characters 0–3 and 7–10.
        int index = content.indexOf("《");
        spannableString.setSpan(agreementSpan, index + 1, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, index + 8, index + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        desc.setText(spannableStringBuilder);
    }

    /**
     * Opens AgreementActivity over the dialog without dismissing it, so the user returns to the
     * still-open consent prompt.
     */
    ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick( @NonNull  View widget) {
            clearHighlight(widget);
            Intent intent = new Intent(WelcomeGuideActivity.this, AgreementActivity.class);
            startActivity(intent);
        }

        // Both spans share this styling, so the two titles look alike as links.
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1d99f1"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    /**
     * Same as agreementSpan, but opens PrivacyProtectionActivity.
     */
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick( @NonNull  View widget) {
            clearHighlight(widget);
            Intent intent = new Intent(WelcomeGuideActivity.this, PrivacyProtectionActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1d99f1"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    /**
     * A transparent highlight hides the background the TextView would otherwise draw behind a
     * tapped link.
     */
    private void clearHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
