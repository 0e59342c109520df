/*
 * Creates one PhotoView per path up front and starts each image loading before the pager exists.
 * The pager adapter then only attaches and detaches those prepared views. The counter text and
 * setCurrentItem both start from the same "current" index, and the page listener keeps the counter
 * in step as the user swipes.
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

/**
 * Swipeable full-screen viewer for the images (OSS/web URLs or local paths) passed as
 * "imageGroup", opening at index "current"; the title shows "position/count". Twin of
 * ShowDrawableGroupUtilsActivity, which shows drawable ids.
 */
public class ShowImageGroupUtilsActivity extends AppCompatActivity {
    /**
     * Read in onCreate and again by the adapter and listener, which all rely on its size staying
     * fixed.
     */
    private ArrayList<String> imageGroup;
    private List<View> photoViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_group_utils);
        StatusBarUtils.setStatusBar(this);
        Intent intent = getIntent();
        // The caller must pass "imageGroup", because the loop below reads its size without a null
        // check.
        imageGroup = (ArrayList<String>) intent.getSerializableExtra("imageGroup");
        // Zero-based, and 0 when absent. Example: current 2 with 5 images shows "3/5" and opens
        // the third image.
        int current = intent.getIntExtra("current", 0);
        PhotoViewPager viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        // The save action in the shared top bar is hidden for this viewer.
        findViewById(R.id.tv_top_save).setVisibility(View.GONE);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoViews = new ArrayList<>();
        for (int i = 0; i < imageGroup.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            String path = imageGroup.get(i);
            // Paths starting with "http", which includes https, go through the network loader.
            // Everything else, including a null entry, goes to the local-path loader, and both
            // show default_img as the placeholder.
            if (path != null && path.startsWith("http")) {
                FileImageView.getFileImageView(this, path, R.drawable.default_img, photoView);
            } else {
                // 本地图片
                FileImageView.getPathImage(this, path, R.drawable.default_img, photoView);
            }
            photoViews.add(photoView);
        }
        final TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        // The expression is evaluated left to right: current + 1 is added as integers first and
        // then joined as text. So 0 gives "1/5", not "01/5".
        tvAdd.setText(current + 1 + "/" + imageGroup.size());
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
        // Each page returns its own PhotoView as the key object, and isViewFromObject matches that
        // key by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageGroup.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(photoViews.get(position));
                return photoViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaching keeps the view and its loaded image in photoViews, so instantiateItem
                // can attach the same view again later.
                container.removeView(photoViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Called after setAdapter because the pager has no pages to move to before it has an
        // adapter.
        viewPager.setCurrentItem(current);
    }
}
