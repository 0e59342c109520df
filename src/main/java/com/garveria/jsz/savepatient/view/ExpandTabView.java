package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

import java.util.ArrayList;

/**
 * 地区筛选栏 (按医院找医生): a tab per title; a tap on a tab opens its dropdown view under the bar
 * (as ExpandTabViewT does), a second tap or onPressBack closes it. The selected state of a tab
 * records whether its dropdown is open.
 */
public class ExpandTabView extends LinearLayout {
    private PopupWindow popupWindow;
    private TextView selectedButton;
    /**
     * Code of the current selection ("" for 全部), handed to the dropdown view when it opens.
     */
    private String code = "";

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per title; viewArray holds each tab's dropdown view at the same position.
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < textArray.size(); i++) {
            TextView tButton = (TextView) inflater.inflate(R.layout.toggle_button_black, this, false);
            tButton.setText(textArray.get(i));
            tButton.setTag(viewArray.get(i));
            addView(tButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAnimation((TextView) v);
                }
            });
        }
    }

    /**
     * @param title the region's name, shown on the open tab
     * @param code  the region's code ("" for 全部)
     */
    public void setTitle(String title, String code) {
        selectedButton.setText(title);
        this.code = code;
    }

    private void startAnimation(TextView button) {
        if (popupWindow == null) {
            popupWindow = new FixNPopWindow();
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        boolean open = button.isSelected();
        onPressBack();
        if (!open) {
            selectedButton = button;
            button.setSelected(true);
            View view = (View) button.getTag();
            if (view instanceof ViewBaseAction) {
                ((ViewBaseAction) view).show(code);
            }
            popupWindow.setContentView(view);
            popupWindow.showAsDropDown(this, 0, 0);
        }
    }

    /**
     * Closes an open dropdown; true if one was open.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            selectedButton.setSelected(false);
            popupWindow.dismiss();
            View view = (View) selectedButton.getTag();
            if (view instanceof ViewBaseAction) {
                ((ViewBaseAction) view).hide();
            }
            return true;
        }
        return false;
    }
}
