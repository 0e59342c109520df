/*
 * Counts a duration down one second per tick and shows it as HTML text between two caller-supplied
 * strings, with the number coloured. setTimes splits the milliseconds into hour, minute and second
 * fields. Each run() subtracts one second, borrows across the fields, renders the largest non-zero
 * unit and reposts itself after 1000 ms. Nothing in the class starts the first tick, so a caller
 * must run or post it; onDestroy drops any pending tick.
 */
package com.netease.nim.uikit.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.nim.uikit.R;

public class TimeTextView extends AppCompatTextView implements Runnable{

    /**
     * Remaining time in milliseconds; run() lowers it by 1000 per tick, so it can end below zero.
     */
    private long times;
    private int msecond;
    private int mmin;
    private int mhour;
    private String rlText;
    private String rlText2;


    private boolean run = false;
    public TimeTextView(Context context) {
        super(context);
    }
    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        context.obtainStyledAttributes(attrs, R.styleable.TimeTextView).recycle();
    }


    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        context.obtainStyledAttributes(attrs, R.styleable.TimeTextView).recycle();
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        if(times>0){
            // Arms the one-shot OverTimeStop call in run(); a non-positive value leaves the
            // earlier flag as it was.
            timeClose=true;
        }
        this.times = times;
        // Worked split: times = 3,725,000 ms gives mhour 1, mmin (3,725,000 − 3,600,000) / 60,000
        // = 2 and msecond (125,000 − 120,000) / 1000 = 5.
        mhour=(int)(times/(1000*60*60));
        mmin=(int)((times-(mhour*1000L*60*60))/(1000*60));
        msecond=(int) ((times-(mhour*1000L*60*60)-(mmin*1000*60))/1000);
    }

    public void setContastText(String text){
        rlText=text;
    }
    public void setContastText2(String text2){
        rlText2=text2;
    }

    Paint mPaint;


    /**
     * 计算时间
     */
    private void ComputeTime() {
        // Borrowing decrement: 1:00:00 becomes 0:59:59, and 0:00:00 yields hour −1, which run()
        // never displays because times is negative by then.
        msecond--;
        if(msecond<0){
            mmin--;
            msecond=59;
            if(mmin<0){
                mmin=59;
                mhour--;
            }
        }
    }

    public boolean isRun() {
        return run;
    }
    public void setRun(boolean run) {
        this.run = run;
    }

    private boolean timeClose=false;

    @Override
    public void run() {
        run = true;
        times -= 1000;
        ComputeTime();
        String prefix = rlText;
        // Only the largest non-zero unit leads, and the hour form drops seconds, so 1:02:05 shows
        // 1小时 2分钟.
        if (mhour != 0 && times>=0) {
            String hourPart=prefix + "<span style='color: #2ac8c2;'>" + mhour + "</span><pre>小时</pre> ";
            setText(Html.fromHtml(hourPart + "<span style='color: #2ac8c2;'>" + mmin + "</span><pre>分钟</pre>"+rlText2));
        } else if(mmin != 0 && times>=0) {
            setText(Html.fromHtml(prefix + "<span style='color: #2ac8c2;'>" + mmin + "</span><pre>分钟</pre>"+rlText2));
        }else if(msecond>=0 && times>=0){
            setText(Html.fromHtml(prefix + " <span style='color: #2ac8c2;'>" + msecond + "</span><pre>秒</pre>"+rlText2));
        } else {
            // Reached only once times is negative, since ComputeTime never leaves msecond below
            // zero; timeClose makes the listener fire once, and the return skips rescheduling.
            if(times<=0&&timeClose){
                timeClose=false;
                if(timeStop!=null) {
                    timeStop.stop();
                    return;
                }
            }
        }
        // Removing queued callbacks first keeps at most one pending tick, even if run() is also
        // called from outside.
        onDestroy();
        postDelayed(this, 1000);
    }
    OverTimeStop timeStop;

    public void setTimeStop(OverTimeStop timeStop) {
        this.timeStop = timeStop;
    }

    public interface OverTimeStop {
        void stop();
    }

    public void onDestroy(){
        this.removeCallbacks(this);
    }
}
