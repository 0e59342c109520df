/*
 * Pages a fixed list of views with optional titles. Each page's view is both what is added to the
 * container and the key returned to the pager, and isViewFromObject checks that key by identity.
 */
package com.garveria.jsz.savepatient.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages;
    private List<String> titles;

    public ViewListPagerAdapter(List<View> pages, List<String> titles) {
        super();
        this.pages = pages;
        this.titles = titles;
    }


    @Override
    public int getCount() {
        // pages must not be null here; titles may be.
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so the view can be added again later.
        container.removeView(pages.get(position));
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


}
