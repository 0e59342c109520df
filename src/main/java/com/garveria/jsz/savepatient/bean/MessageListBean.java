package com.garveria.jsz.savepatient.bean;

/**
 * Backs one row of a message list with an int image reference, a name, detail text, a count and a
 * time. The constructor fills those five fields and leaves teamId null until setTeamId is called.
 */
public class MessageListBean {
    /**
     * An int handle to an image, stored without any lookup or check.
     */
    private int drawable;
    /**
     * Public as well as having accessors, so code can write it directly and bypass setName.
     */
    public String name;
    private String detail;
    /**
     * Count is a String, so "0", an empty string and null are all distinct values here.
     */
    private String count;
    private String time;
    private String teamId;

    public MessageListBean(int drawable, String name, String detail, String count, String time) {
        this.drawable = drawable;
        this.name = name;
        this.detail = detail;
        this.count = count;
        this.time = time;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
