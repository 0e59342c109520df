/*
 * Pages a fixed list of views and, when a page is created, loads into its iv the drawable at the
 * same index of imageIds. The pager keys each page by the view itself, so instantiateItem,
 * destroyItem and isViewFromObject all work on the same view object.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{
    /**
     * Runs parallel to pages by position, so it needs at least as many entries as there are pages.
     */
    private int[] imageIds;
    private List<View> pages;
    private Context context;

    public ImagePagerAdapter(Context context,List<View> pages,int[] imageIds) {
        super();
        this.imageIds = imageIds;
        this.pages = pages;
        this.context=context;
    }


    @Override
    public int getCount() {
        // A null page list gives an empty pager.
        if(pages != null){
            return pages.size();
        }else{
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View)arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        ImageView iv = page.findViewById(R.id.iv);
        // The image is loaded again each time the page is re-created.
        FileImageView.loadDrawable(context,imageIds[position],iv);

        container.addView(page);
        return page;
    }
}
