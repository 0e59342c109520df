/*
 * A dialog with seven day toggles plus cancel and confirm buttons, used to choose the weekdays of
 * a reminder cycle. Each day view keeps its own choice in its selected state, and
 * setcheckedWeekday can preselect days from a label string. On confirm, the selections become a
 * bitmask and a label, which are passed with the fixed flag 7 to the listener set through
 * setOnSelectRemindCycleListener. The day views are found and wired only in onCreate, so they
 * exist only once the dialog has been created.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class SelectRemindCycleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvMonday,tvTuesday,tvWednesday,tvThursday,tvFriday,tvSaturday,tvSunday;
    private Button  cancleBtn, sureBtn;
    private SelectRemindCyclePopupOnClickListener selectRemindCycleListener;

    public SelectRemindCycleDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_remind_cycle);
        setCanceledOnTouchOutside(true); // 外部点击取消
        initView();
        initSetOnClick();

    }

    private void initSetOnClick() {
        tvMonday.setOnClickListener(this);
        tvTuesday.setOnClickListener(this);
        tvWednesday.setOnClickListener(this);
        tvThursday.setOnClickListener(this);
        tvFriday.setOnClickListener(this);
        tvSaturday.setOnClickListener(this);
        tvSunday.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

    }

    private void initView() {
        tvMonday = findViewById(R.id.tv_monday);
        tvTuesday = findViewById(R.id.tv_tuesday);
        tvWednesday = findViewById(R.id.tv_wednesday);
        tvThursday = findViewById(R.id.tv_thursday);
        tvFriday = findViewById(R.id.tv_friday);
        tvSaturday = findViewById(R.id.tv_saturday);
        tvSunday = findViewById(R.id.tv_sunday);

        cancleBtn = findViewById(R.id.cancleBtn);
        sureBtn = findViewById(R.id.sureBtn);


    }

    @Override
    public void onClick(View v) {
        // Each day case flips that view's selected state, so a second tap clears it. The dialog
        // stays open while days are toggled.
        switch (v.getId()) {
            case R.id.tv_monday:
                if (tvMonday.isSelected()){
                    tvMonday.setSelected(false);
                }else{
                    tvMonday.setSelected(true);
                }

                break;
            case R.id.tv_tuesday:
                if (tvTuesday.isSelected()){
                    tvTuesday.setSelected(false);
                }else{
                    tvTuesday.setSelected(true);
                }

                break;
            case R.id.tv_wednesday:
                if (tvWednesday.isSelected()){
                    tvWednesday.setSelected(false);
                }else{
                    tvWednesday.setSelected(true);
                }

                break;
            case R.id.tv_thursday:
                if (tvThursday.isSelected()){
                    tvThursday.setSelected(false);
                }else {
                    tvThursday.setSelected(true);
                }

                break;
            case R.id.tv_friday:
                if (tvFriday.isSelected()){
                    tvFriday.setSelected(false);
                }else{
                    tvFriday.setSelected(true);
                }

                break;
            case R.id.tv_saturday:
                if (tvSaturday.isSelected()){
                    tvSaturday.setSelected(false);
                }else {
                    tvSaturday.setSelected(true);
                }

                break;
            case R.id.tv_sunday:
                if (tvSunday.isSelected()){
                    tvSunday.setSelected(false);
                }else {
                    tvSunday.setSelected(true);
                }

                break;
            case R.id.cancleBtn:
                dismiss();
                break;
            case R.id.sureBtn:

               // Each day adds its own power of two, from Monday 1 to Sunday 64, so the sum ranges
               // from 0 to 127. For example, Monday, Wednesday and Sunday give 1 + 4 + 64 = 69.
               int valueOfWeek = (tvMonday.isSelected() ? 1 * 1 : 0) + (tvTuesday.isSelected() ? 1 * 2 : 0) + (tvWednesday.isSelected() ? 1 * 4 : 0) +
                        (tvThursday.isSelected() ? 1 * 8 : 0) + (tvFriday.isSelected() ? 1 * 16 : 0) + (tvSaturday.isSelected() ? 1 * 32 : 0) + (tvSunday.isSelected() ? 1 * 64 : 0);

                // The label joins the character of each selected day, each followed by a
                // full-width comma. The order is always Monday to Sunday, whatever order the days
                // were tapped in.
                String cycle = (tvMonday.isSelected() ? "一，" : "") + (tvTuesday.isSelected() ? "二，" : "" )+ (tvWednesday.isSelected() ? "三，" : "" )+
                        (tvThursday.isSelected() ? "四，" : "" )+ (tvFriday.isSelected() ? "五，" : "") +
                        (tvSaturday.isSelected() ? "六，" : "") + (tvSunday.isSelected() ? "日，" : "");

                // An empty label means no day is selected: the listener then gets value "0" and a
                // null label, and the dialog stays open. Otherwise the last character, the
                // trailing comma, is cut, so the example above becomes "一，三，日". The listener must
                // be set before confirm is tapped, because both branches call it.
                if (cycle.length()>0){
                    String substringCycle = cycle.substring(0,cycle.length()-1);
                    selectRemindCycleListener.obtainMessage(7,String.valueOf(valueOfWeek),substringCycle);
                    dismiss();
                }else {

                    selectRemindCycleListener.obtainMessage(7, String.valueOf(valueOfWeek), null);
                }

                break;

            default:
                break;
        }

    }


    public void setOnSelectRemindCycleListener(SelectRemindCyclePopupOnClickListener clickListener) {
        this.selectRemindCycleListener = clickListener;
    }

    /**
     * Selects each day whose character appears anywhere in week; for example, "一，三" selects Monday
     * and Wednesday. It never clears a day. week must not be null, and the dialog must already be
     * created so that the day views exist.
     */
    public void setcheckedWeekday(String week){
        if (week.contains("一")){
            tvMonday.setSelected(true) ;
        }
        if (week.contains("二")){
            tvTuesday.setSelected(true) ;
        }
        if (week.contains("三")){
            tvWednesday.setSelected(true) ;
        }
        if (week.contains("四")){
            tvThursday.setSelected(true) ;
        }
        if (week.contains("五")){
            tvFriday.setSelected(true) ;
        }
        if (week.contains("六")){
            tvSaturday.setSelected(true) ;
        }
        if (week.contains("日")){
            tvSunday.setSelected(true) ;
        }

    }

    /**
     * flag is the caller's tag (7 from this dialog), value is the decimal bitmask, and weekdays is
     * the comma-joined label or null.
     */
    public interface  SelectRemindCyclePopupOnClickListener {

        void obtainMessage(int flag, String value ,String weekdays);
    }

}
