/*
 * A FrameLayout whose measured height is capped at a limit worked out once at construction. The
 * limit is a fraction of the screen height, taken from the maxRatio attribute or 0.6 by default. A
 * positive maxHeight attribute can lower that limit but never raise it past that fraction.
 * onMeasure clamps the size in the incoming height spec to the limit and keeps its mode, so
 * children are laid out within it.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garveria.jsz.savepatient.R;

public class MaxHeightView extends FrameLayout {
    private float mMaxRatio = DEFAULT_MAX_RATIO;//默认屏幕的占比
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;
    private static final float DEFAULT_MAX_RATIO = 0.6f;
    private static final float DEFAULT_MAX_HEIGHT = 0.0f;

    public MaxHeightView(Context context) {
        super(context);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    /**
     * Reached only from the attribute-taking constructors; the plain constructor keeps the
     * defaults.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MaxHeightView_maxRatio) {
                mMaxRatio = a.getFloat(attr, DEFAULT_MAX_RATIO);
            } else if (attr == R.styleable.MaxHeightView_maxHeight) {
                mMaxHeight = a.getDimension(attr, DEFAULT_MAX_HEIGHT);
            }
        }
        a.recycle();
    }

    private void init() {
        // Example: on a 2000 px tall screen with ratio 0.6 the cap is 1200 px; a maxHeight of 800
        // px gives min(800, 1200) = 800, while 1500 px still gives 1200.
        if (mMaxHeight <= 0) {
            mMaxHeight = getScreenHeight(getContext()) * mMaxRatio;
        } else {
            mMaxHeight = Math.min(mMaxHeight, getScreenHeight(getContext()) * mMaxRatio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example with a 1200 px cap: AT_MOST 1500 becomes AT_MOST 1200, and EXACTLY 900 stays as
        // it is.
        if (mode == MeasureSpec.EXACTLY && !(heightSize <= mMaxHeight)) {
            heightSize = (int) mMaxHeight;
        }

        if (mode == MeasureSpec.UNSPECIFIED && !(heightSize <= mMaxHeight)) {
            heightSize = (int) mMaxHeight;
        }

        if (mode == MeasureSpec.AT_MOST && !(heightSize <= mMaxHeight)) {
            heightSize = (int) mMaxHeight;
        }
        int resetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, mode);

        super.onMeasure(widthMeasureSpec, resetHeightMeasureSpec);
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }
}
