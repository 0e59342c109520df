/*
 * Shows consultation records in two tabs, "全部" with ConsultationRecordDetailFragment and "日期" with
 * ConsultationRecordTimeFragment, in a ViewPager linked to a TabLayout. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy. While registered, any
 * ConsultationOrderData event switches back to the first tab on the main thread.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.TabPagerAdapter;
import com.garveria.jsz.savepatient.entity.ConsultationOrderData;
import com.garveria.jsz.savepatient.fragment.consultationrecordfragment.ConsultationRecordDetailFragment;
import com.garveria.jsz.savepatient.fragment.consultationrecordfragment.ConsultationRecordTimeFragment;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultationRecordActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Parallel lists in which fragments.get(i) is shown under titles.get(i), so both must be added
     * in the same order.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ConsultationRecordDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_record);
        StatusBarUtils.setStatusBar(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tb);

        ImageView backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText.setText("咨询记录");
        rightText.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailFragment = new ConsultationRecordDetailFragment();
        fragments.add(detailFragment);
        fragments.add(new ConsultationRecordTimeFragment());
        titles.add("全部");
        titles.add("日期");
        pagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        // With two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's titles and keeps tab selection in step with paging.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy stops further events from reaching the destroyed activity's
        // views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are ignored, and any ConsultationOrderData just selects the first tab
     * ("全部").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConsultationOrderData event) {
        //页面选择
        viewPager.setCurrentItem(0);
    }
}
