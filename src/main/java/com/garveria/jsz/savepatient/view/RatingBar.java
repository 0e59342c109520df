/*
 * Lays out five star images in a row and draws each one as full, half or empty from the stored
 * rating. Touches count only while the bar is clickable. On each down, move or up, the rating
 * becomes the last star whose left edge is at or left of the finger. The rating therefore follows
 * a drag in whole stars, and the listener hears each change.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garveria.jsz.savepatient.R;

/**
 * 评分星星: five stars; setStar shows a rating (a fraction of .5 or more shows a half star).
 * While clickable (the default) a touch on the n-th star sets the rating to n and reports it to
 * the OnRatingChangeListener. setClickable(false) makes it show-only.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float currentRating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to px: at density 3 a star is 60 px wide and the gap
        // is 12 px.
        int size = (int) (20 * density);
        int gap = (int) (4 * density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            star.setLayoutParams(params);
            addView(star);
        }
        // Starts with every star empty and the rating at 0.
        setStar(0);
    }

    public void setStar(float rating) {
        this.rating = rating;
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = (ImageView) getChildAt(i);
            // For example, a rating of 3.5 makes stars 1 to 3 full, star 4 half (3.5 ≥ 3.5) and
            // star 5 empty.
            if (rating >= i + 1) {
                star.setImageResource(R.drawable.ratingbar_star_full);
            } else if (rating >= i + 0.5f) {
                star.setImageResource(R.drawable.ratingbar_star_half);
            } else {
                star.setImageResource(R.drawable.ratingbar_star_empty);
            }
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            // Returning false leaves the touch unconsumed, so the bar only shows its rating.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The star under the finger (or the nearest one) gives the whole-star rating.
                int touched = 1;
                // touched starts at 1, so a touch left of the first star still gives 1; touching
                // can never bring the rating back to 0.
                for (int i = 0; i < STAR_COUNT; i++) {
                    if (event.getX() >= getChildAt(i).getLeft()) {
                        touched = i + 1;
                    }
                }
                // Only a change is applied and reported, so a drag within one star reports once.
                if (touched != rating) {
                    setStar(touched);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(touched);
                    }
                }
                // Consuming down, move and up keeps the rest of the gesture coming to this view.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
