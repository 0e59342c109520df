/*
 * Holds one clickable item's display data: a title, an int drawable value, a boolean flag and two
 * text fields. Each constructor sets a subset and leaves the rest at Java defaults (null, 0,
 * false).
 */
package com.garveria.jsz.savepatient.bean;

public class BtClickBean {
    private String title;
    /**
     * Only set through its setter; no constructor takes it, so it is null until setRednum is
     * called.
     */
    private String rednum;
    private int drawable;
    private boolean mOver;
    private String integral;


    public String getRednum() {
        return rednum;
    }

    public void setRednum(String rednum) {
        this.rednum = rednum;
    }

    public BtClickBean(String title) {
        this.title = title;
    }

    /**
     * Title stays null with this constructor, and mOver stays false until setmOver is called.
     */
    public BtClickBean(int drawable) {
        this.drawable = drawable;
    }

    public BtClickBean(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public BtClickBean(String title, int drawable, boolean mOver) {
        this.title = title;
        this.drawable = drawable;
        this.mOver = mOver;
    }

    public BtClickBean(String title, int drawable, boolean mOver,String integral) {
        this.title = title;
        this.drawable = drawable;
        this.mOver = mOver;
        this.integral = integral;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public boolean ismOver() {
        return mOver;
    }

    public void setmOver(boolean mOver) {
        this.mOver = mOver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
