/*
 * A wrap-content popup that inflates the home page plus menu and turns taps on its two rows into
 * onSweep or onNavigation calls on a listener. The listener is read at click time, so it can be
 * set or replaced with setHomePagePlusViewLister after construction, and a tap before any listener
 * is set does nothing. Because it is focusable and outside-touchable, a touch outside the popup
 * dismisses it.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garveria.jsz.savepatient.R;

public class HomePagePlusPopWindow extends PopupWindow {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 弹窗子类项按钮监听器
     */
    private homePagePlusViewLister homePagePlusViewLister;
    /**
     * 整个弹窗视图
     */
    private View mContentView;

    private LinearLayout mLlAll;

    private LinearLayout mLLNavigation;

    private LinearLayout mLLSweep;

    public HomePagePlusPopWindow(Context mContext) {
        super();
        this.mContext = mContext;
        this.homePagePlusViewLister = homePagePlusViewLister;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout params are dropped and the popup's
        // size comes from the setWidth and setHeight calls below.
        mContentView = inflater.inflate(R.layout.popupwindow_home_page_plus,null);
        setContentView(mContentView);

        mLLSweep = (LinearLayout) mContentView.findViewById(R.id.ll_sweep);
        mLLNavigation = (LinearLayout) mContentView.findViewById(R.id.ll_navigation);
        mLlAll = (LinearLayout) mContentView.findViewById(R.id.ll_all);

        //扫一扫
        mLLSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up through the outer instance on each click, so a listener set later is
                // still reached; a null listener means the tap is ignored.
                if(HomePagePlusPopWindow.this.homePagePlusViewLister!= null){
                    HomePagePlusPopWindow.this.homePagePlusViewLister.onSweep();
                }
            }
        });

        //导航
        mLLNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HomePagePlusPopWindow.this.homePagePlusViewLister!= null){
                    HomePagePlusPopWindow.this.homePagePlusViewLister.onNavigation();
                }
            }
        });

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);
        setFocusable(true);

    }

    public void setHomePagePlusViewLister(HomePagePlusPopWindow.homePagePlusViewLister homePagePlusViewLister) {
        this.homePagePlusViewLister = homePagePlusViewLister;
    }

    public interface homePagePlusViewLister {
        /**
         * 扫一扫
         */
        void onSweep();

        /**
         * 导航
         */
        void onNavigation();
    }
}
