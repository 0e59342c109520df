/*
 * Shows four reference symptom images and opens a full-screen image viewer when one is tapped. The
 * layout, an empty title and a hidden right button are supplied to BaseActivity through its
 * overrides, and initView loads each drawable into its bound view. Each tap builds a list of
 * drawable ids plus a start index for ShowDrawableGroupUtilsActivity; the two bloody images share
 * one group, so either of them opens a two-image list that can be paged through.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.ArrayList;

public class SymptomImageActivity extends BaseActivity {
    @InjectView(R.id.turbid_iv)
    ImageView turbidIv;
    @InjectView(R.id.bloody_iv)
    ImageView bloodyIv;
    @InjectView(R.id.bloody_other_iv)
    ImageView bloodyOtherIv;
    @InjectView(R.id.floc_iv)
    ImageView flocIv;

    /**
     * Set in initView and used as the context for image loading and for every intent.
     */
    private Context context22;

    @Override
    public int getLayoutId() {
        return R.layout.activity_symptom_image;
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs after the views are bound, since it loads images into the injected fields.
     */
    @Override
    public void initView(View view) {
        context22 = SymptomImageActivity.this;
        FileImageView.loadDrawable(context22,R.drawable.icon_turbid,turbidIv);
        FileImageView.loadDrawable(context22,R.drawable.icon_bloody,bloodyIv);
        FileImageView.loadDrawable(context22,R.drawable.icon_bloody_other,bloodyOtherIv);
        FileImageView.loadDrawable(context22,R.drawable.icon_floc,flocIv);
    }

    /**
     * Returns null because isRightVisible hides the right title item.
     */
    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * 查看症状图片
     * @param view
     */
    @OnClick({R.id.turbid_iv, R.id.bloody_iv, R.id.bloody_other_iv, R.id.floc_iv})
    public void onViewClicked(View view) {
        // Each case clears the list and sends it as the imageGroup extra, with current as the
        // index to show first.
        ArrayList<Integer> drawableList = new ArrayList<>();
        switch (view.getId()) {
            case R.id.turbid_iv:
                drawableList.clear();
                Intent intent1 = new Intent(context22, ShowDrawableGroupUtilsActivity.class);
                drawableList.add(R.drawable.icon_turbid);
                intent1.putExtra("imageGroup", drawableList);
                intent1.putExtra("current", 0);
                startActivity(intent1);
                break;
            // Bloody and bloody-other share one two-image group; only the start index differs, 0
            // here and 1 for the other.
            case R.id.bloody_iv:
                drawableList.clear();
                Intent intent2 = new Intent(context22, ShowDrawableGroupUtilsActivity.class);
                drawableList.add(R.drawable.icon_bloody);
                drawableList.add(R.drawable.icon_bloody_other);
                intent2.putExtra("imageGroup",drawableList);
                intent2.putExtra("current",0);
                startActivity(intent2);
                break;
            case R.id.bloody_other_iv:
                drawableList.clear();
                Intent intent3 = new Intent(context22,ShowDrawableGroupUtilsActivity.class);
                drawableList.add(R.drawable.icon_bloody);
                drawableList.add(R.drawable.icon_bloody_other);
                intent3.putExtra("imageGroup",drawableList);
                intent3.putExtra("current",1);
                startActivity(intent3);
                break;
            // The floc image opens on its own as a one-image group starting at index 0.
            case R.id.floc_iv:
                drawableList.clear();
                Intent intent4 = new Intent(context22,ShowDrawableGroupUtilsActivity.class);
                drawableList.add(R.drawable.icon_floc);
                intent4.putExtra("imageGroup",drawableList);
                intent4.putExtra("current",0);
                startActivity(intent4);
                break;
        }
    }
}
