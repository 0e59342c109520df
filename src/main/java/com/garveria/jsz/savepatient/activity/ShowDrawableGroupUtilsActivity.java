/*
 * Full-screen swipeable viewer for a list of drawable resource ids passed as the serializable
 * "imageGroup" extra, opening at index "current" (default 0). One PhotoView per id is built and
 * loaded through FileImageView.loadDrawable before the pager is set up. The adapter then only
 * attaches and detaches those prebuilt views by position. A label above the pager shows the page
 * as position+1 out of the list size and is updated on each page change.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowDrawableGroupUtilsActivity  extends AppCompatActivity {
    private ArrayList<Integer> imageGroup;
    private List<View> photoViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_group_utils);
        StatusBarUtils.setStatusBar(this);
        Intent intent = getIntent();
        // The list must be present, since its size drives the view loop, the label and the adapter
        // count.
        imageGroup = (ArrayList<Integer>)intent.getSerializableExtra("imageGroup");
        int current = intent.getIntExtra("current",0);
        PhotoViewPager viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        // The shared top bar's save action has no use here, so it is hidden.
        findViewById(R.id.tv_top_save).setVisibility(View.GONE);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoViews = new ArrayList<>();
        // Every view is created and loaded up front, so each pager position maps one-to-one to a
        // fixed view in photoViews.
        for (int i = 0; i < imageGroup.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            FileImageView.loadDrawable(this, imageGroup.get(i), photoView);

            photoViews.add(photoView);
        }
        final TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        // Evaluated left to right, so the int addition happens before concatenation: current 2
        // with 5 images gives "3/5".
        tvAdd.setText(current+1+"/"+imageGroup.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvAdd.setText(position + 1 + "/" + imageGroup.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageGroup.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Attaches the prebuilt view for this position. destroyItem detaches it again, so
                // the same view can be reattached when the user swipes back.
                container.addView(photoViews.get(position));

                return photoViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(photoViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the view itself, so identity
                // comparison is enough.
                return view == object;
            }
        });
        // Runs after the adapter is set so the index is in range. The label was already set to
        // match this starting page.
        viewPager.setCurrentItem(current);
    }
}
