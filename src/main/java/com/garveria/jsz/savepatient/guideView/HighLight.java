/*
 * Holds one highlight region. Its bounds, shape and two radii are all set in the constructor and
 * are never changed afterwards, since the class has getters only.
 */
package com.garveria.jsz.savepatient.guideView;

import android.graphics.RectF;

/**
 * 描述：引导层上的一个高亮区域 (GuideLayout 在蒙板上挖出它的形状)
 */
public class HighLight {

    /**
     * The four outlines that a highlight can cut into the mask.
     */
    public enum Shape {
        RECTANGLE, ROUND_RECTANGLE, OVAL, CIRCLE
    }

    //高亮区域的位置
    private RectF rectF;
    //高亮区域的形状
    private Shape shape;
    //圆角矩形的圆角半径
    private float roundRadius;
    //圆形的半径
    private float radius;

    /**
     * Takes both radii for every shape; whichever radius a shape does not use is still stored.
     */
    public HighLight(RectF rectF, Shape shape, float roundRadius, float radius) {
        this.rectF = rectF;
        this.shape = shape;
        this.roundRadius = roundRadius;
        this.radius = radius;
    }

    public RectF getRectF() {
        return rectF;
    }

    public Shape getShape() {
        return shape;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public float getRadius() {
        return radius;
    }
}
