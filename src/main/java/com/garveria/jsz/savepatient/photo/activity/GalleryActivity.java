/*
 * Shows the photos held in SelectedPhotos.photos as full-screen zoomable pages in a swipeable
 * pager, with a label showing the current position out of the total, and lets the user delete the
 * shown photo after a confirmation dialog. onCreate builds one PhotoView per selected bitmap, in
 * list order, and hands that list to ImagePagerAdapter. It then opens the pager at the index
 * passed in the "ID" extra. The page-change listener keeps currentPosition in step with the pager.
 * The delete handler uses that index to remove the same entry from both SelectedPhotos.photos and
 * the page list, so the two stay aligned.
 */
package com.garveria.jsz.savepatient.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.photo.zoom.PhotoView;
import com.garveria.jsz.savepatient.photo.zoom.ViewPagerFixed;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

    private Context context;
    private Button backButton;
    private ImageView backImage;
    private TextView sendButton;
    private Intent intent;
    private TextView deleteButton;
    private ViewPagerFixed viewPager;
    /**
     * Index of the page currently shown; it is set only by onPageSelected and read by the delete
     * handler and the position label.
     */
    private int currentPosition = 0;
    /**
     * Created by the first addPage call; it stays null when no photos are selected, and the
     * adapter then reports zero pages.
     */
    private ArrayList<View> pageViews = null;
    private ImagePagerAdapter pagerAdapter;
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public List<String> pathList = new ArrayList<String>();
    public List<String> nameList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);
        StatusBarUtils.setStatusBar(this);
        this.context = this;

        backButton = (Button) this.findViewById(R.id.gallery_back);
        sendButton = (TextView) this.findViewById(R.id.send_button);
        deleteButton = (TextView) this.findViewById(R.id.gallery_del);
        backImage = (ImageView) this.findViewById(R.id.plugin_camera_back);
        backButton.setOnClickListener(new OpenFolderClickListener());
        deleteButton.setOnClickListener(new DeleteClickListener());
        backImage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    finish();
               }
       });

        intent = getIntent();
        intent.getExtras();

        updateSendButton();

        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        // Registered before setCurrentItem below, so the jump to the "ID" page fires
        // onPageSelected and sets currentPosition.
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Page i is built from photo i, and the delete handler relies on this when it removes the
        // same index from both lists.
        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
            addPage(SelectedPhotos.photos.get(i).getBitmap());
        }
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Defaults to page 0 when the extra is missing; the label is one-based, e.g. ID 2 with 5
        // photos reads 3/5.
        int id = intent.getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);
        sendButton.setText((id + 1) + "/" + SelectedPhotos.photos.size());
    }

    private void addPage(Bitmap bitmap) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView view = new PhotoView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setImageBitmap(bitmap);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        pageViews.add(view);
    }

    /**
     * Enables sendButton with one text color while at least one photo is selected; when the list
     * is empty it makes the button unclickable and uses a lighter color.
     */
    public void updateSendButton() {
        if (SelectedPhotos.photos.size() > 0) {
            sendButton.setPressed(true);
            sendButton.setClickable(true);
            sendButton.setTextColor(Color.parseColor("#222222"));

        } else {
            sendButton.setPressed(false);
            sendButton.setClickable(false);
            sendButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }


    /**
     * Consumes every key press; only the back key has an effect, and it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            currentPosition = arg0;
            sendButton.setText((currentPosition + 1) + "/" + SelectedPhotos.photos.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private class OpenFolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Reuses the intent that launched this screen, so its extras, including "ID", are
            // carried to ImageFile.
            intent.setClass(GalleryActivity.this, ImageFile.class);
            startActivity(intent);
        }
    }


    private class DeleteClickListener implements View.OnClickListener {//删除按钮的监听
        @Override
        public void onClick(final View DView) {


            // Nothing is removed unless the dialog's delete button is pressed; the cancel button
            // only dismisses the dialog.
            final QiutSelfDialog dialog=new QiutSelfDialog(GalleryActivity.this);
            dialog.isCenter(false);
            dialog.setMessage("确认要删除该图片吗？");
            dialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    try {
                        // Deleting the only remaining photo empties the selection, resets the
                        // count to 0, sends a broadcast with the "data.broadcast.action" action
                        // and closes the gallery, so no empty pager is shown.
                        if (pageViews.size() == 1) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.count = 0;
                            dialog.dismiss();
                            finish();
                            Intent intent = new Intent("data.broadcast.action");
                            sendBroadcast(intent);
                            GalleryActivity.this.finish();
                        } else {
                            // Removes the shown photo from the shared list and its page at the
                            // same index, and decrements count with it.
                            SelectedPhotos.photos.remove(currentPosition);
                            SelectedPhotos.count--;
                            // Detaches every page view from the pager, so instantiateItem can add
                            // the remaining views again when the adapter rebuilds.
                            viewPager.removeAllViews();
                            pageViews.remove(currentPosition);
                            pagerAdapter.setPageViews(pageViews);
                            // Because getItemPosition returns POSITION_NONE, this makes the pager
                            // drop every page and recreate them from the shortened list.
                            pagerAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            sendButton.setText((currentPosition + 1) + "/" + SelectedPhotos.photos.size());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Serves the prepared page views by index. count is cached from the list size whenever a list
     * is set, so setPageViews must be called after the list changes for getCount to reflect it.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<View> views = null;
        private int count = 0;

        public ImagePagerAdapter(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        public void setPageViews(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(views.get(position % count));
        }

        /**
         * Adds the view at position to the container and returns that same view as the page key,
         * which isViewFromObject compares by identity; any exception from addView is ignored. For
         * positions below count the modulo leaves the index unchanged, e.g. 2 % 3 is 2.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPagerFixed) container).addView(views.get(position % count), 0);
            } catch (Exception e) {

            }

            return views.get(position % count);
        }

        /**
         * Reports every page as changed, so notifyDataSetChanged rebuilds all pages instead of
         * keeping cached ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
