package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garveria.jsz.savepatient.R;

/**
 * 尿量提示: a small tip shown beside the urine-output icon. arrowLeft true puts the tip's arrow at
 * its left end (the tip opens to the right of the icon), false at its right end (the tip opens to
 * the left of the icon). A tap on the tip reports onSweep.
 */
public class UrineOutputTipsPopWindow extends PopupWindow {
    private homePagePlusViewLister homePagePlusViewLister;

    public UrineOutputTipsPopWindow(Context context, boolean arrowLeft) {
        super();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_urine_output_tips, null);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_arrow_left).setVisibility(arrowLeft ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_arrow_right).setVisibility(arrowLeft ? View.GONE : View.VISIBLE);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homePagePlusViewLister != null) {
                    homePagePlusViewLister.onSweep();
                }
            }
        });
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setHomePagePlusViewLister(homePagePlusViewLister homePagePlusViewLister) {
        this.homePagePlusViewLister = homePagePlusViewLister;
    }

    public interface homePagePlusViewLister {
        void onSweep();
    }
}
