/*
 * Serves a fixed list of prebuilt views as ViewPager pages: instantiateItem adds the view at that
 * index to the pager and returns the same view as the page key, isViewFromObject matches views to
 * keys by identity, and destroyItem removes the view again. A null list gives zero pages.
 */
package com.garveria.jsz.savepatient.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    // 构造方法，参数是页面的集合
    public GuideViewPagerAdapter(List<View> views) {
        super();
        this.views = views;
    }

    // 获取页面数量--PagerAdapter的方法
    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        } else {
            return 0;
        }
    }

    // 销毁预加载以外的view对象，会把需要销毁的对象的索引传入

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));


    }

    // 判断对象是否生成并缓存--PagerAdapter的方法
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem hands back the view itself as the key
        // object.
        return view == (View) object;
    }

    // 完成对象的预加载--PagerAdapter的方法
    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ((ViewPager) container).addView(views.get(position), 0);
        // This object is the key the pager later passes to isViewFromObject and destroyItem.
        return views.get(position);
    }

}
