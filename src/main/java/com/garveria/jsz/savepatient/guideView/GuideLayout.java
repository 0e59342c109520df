/*
 * Draws a mask colour over the whole layout and cuts a hole in it for each HighLight, so the
 * highlighted areas show through. onDraw paints the mask, then draws each shape with a CLEAR-mode
 * paint whose edges are blurred. The layer is software-rendered and the layout is clickable, which
 * keeps touches from reaching views underneath.
 */
package com.garveria.jsz.savepatient.guideView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 描述：引导层布局
 */
public class GuideLayout extends RelativeLayout {

    //高亮的区域
    private List<HighLight> highLights;
    //用于绘制的画笔
    private Paint paint;
    //蒙板颜色
    private int maskColor = 0xB2000000;

    /**
     * The other two constructors lead here, so the paint and view flags are set up once.
     */
    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        // 初始化普通画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        // 清除模式：在蒙板上挖出高亮区域
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(porterDuffXfermode);
        // INNER blur softens the inside edge of each hole so its boundary is not hard.
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        // Software layer, because BlurMaskFilter is not drawn under hardware acceleration and the
        // CLEAR mode needs its own layer to cut through the mask.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        // ViewGroups skip onDraw by default; without this the mask would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask has to be painted first, because the CLEAR paint below only erases what is
        // already on the canvas.
        canvas.drawColor(maskColor);
        if (highLights == null) {
            return;
        }
        for (HighLight highLight : highLights) {
            RectF rectF = highLight.getRectF();
            switch (highLight.getShape()) {
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rectF, highLight.getRoundRadius(), highLight.getRoundRadius(), paint);
                    break;
                case OVAL:
                    canvas.drawOval(rectF, paint);
                    break;
                case CIRCLE:
                    // A circle is centred on the rectangle's centre but uses the highlight's own
                    // radius, so it can extend past the rectangle.
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), paint);
                    break;
                // Any shape without its own case, including a plain rectangle, is cut out as its
                // full RectF.
                default:
                    canvas.drawRect(rectF, paint);
            }
        }
    }

    public void setHighLights(List<HighLight> highLights) {
        // The list is stored, not drawn here; it is used on the next onDraw.
        this.highLights = highLights;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Passing 0 brings back the default mask colour rather than clearing the mask.
        if (backgroundColor != 0) {
            this.maskColor = backgroundColor;
        } else {
            this.maskColor = 0xB2000000;
        }
    }
}
