/*
 * A dialog offering four choices, tv_ci_shu1 to tv_ci_shu4, inside a layout chosen by the caller.
 * itemSelected, given as "1" to "4", marks the matching option as selected when the dialog is
 * created; any other value marks none. A tap reports the option's index, 1 to 4, to the listener,
 * makes that option the only selected one and closes the dialog. setListener must be called before
 * any option is tapped.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.savepatient.R;

public class UpdateSexDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnItemClickListener listener;

    private int layoutResID;  //布局文件id
    private String itemSelected;
    private View tvCiShu1;
    private View tvCiShu2;
    private View tvCiShu3;
    private View tvCiShu4;

    /**
     * layoutResID and itemSelected are only stored here; they take effect in onCreate.
     */
    public UpdateSexDialog(Context context, int layoutResID, String itemSelected) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.itemSelected = itemSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // The layout passed to the constructor must contain all four option ids, because each view
        // found here gets a click listener right away.
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true); // 外部点击取消

        tvCiShu1 = findViewById(R.id.tv_ci_shu1);
        tvCiShu2 = findViewById(R.id.tv_ci_shu2);
        tvCiShu3 = findViewById(R.id.tv_ci_shu3);
        tvCiShu4 = findViewById(R.id.tv_ci_shu4);


        tvCiShu1.setOnClickListener(this);
        tvCiShu2.setOnClickListener(this);
        tvCiShu3.setOnClickListener(this);
        tvCiShu4.setOnClickListener(this);


        if ("1".equals(itemSelected)){
            tvCiShu1.setSelected(true);
        }else if ("2".equals(itemSelected)){
            tvCiShu2.setSelected(true);
        }else if ("3".equals(itemSelected)){
            tvCiShu3.setSelected(true);
        }else if ("4".equals(itemSelected)){
            tvCiShu4.setSelected(true);
        }


    }

    @Override
    public void onClick(View view) {
        // Each case notifies the listener before it updates the selection and dismisses, so the
        // listener still sees the old selected state. For example, tapping the third option passes
        // 3 and leaves only tv_ci_shu3 selected.
        switch (view.getId()){
            case R.id.tv_ci_shu1:
                listener.OnItemClickListener(1);
                tvCiShu1.setSelected(true);
                tvCiShu2.setSelected(false);
                tvCiShu3.setSelected(false);
                tvCiShu4.setSelected(false);
                dismiss();
                break;
            case R.id.tv_ci_shu2:
                listener.OnItemClickListener(2);
                tvCiShu1.setSelected(false);
                tvCiShu2.setSelected(true);
                tvCiShu3.setSelected(false);
                tvCiShu4.setSelected(false);
                dismiss();
                break;
            case R.id.tv_ci_shu3:
                listener.OnItemClickListener(3);
                tvCiShu1.setSelected(false);
                tvCiShu2.setSelected(false);
                tvCiShu3.setSelected(true);
                tvCiShu4.setSelected(false);
                dismiss();
                break;
            case R.id.tv_ci_shu4:
                listener.OnItemClickListener(4);
                tvCiShu1.setSelected(false);
                tvCiShu2.setSelected(false);
                tvCiShu3.setSelected(false);
                tvCiShu4.setSelected(true);
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * index is 1-based, matching the option numbers and the itemSelected strings.
     */
    public interface OnItemClickListener{
        void OnItemClickListener(int index);
    }

}
