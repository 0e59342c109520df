/*
 * Shows a centered notice dialog from a fixed layout, using a title, message and button text that
 * callers set beforehand, and forwards clicks on the given view ids to one listener. onCreate
 * looks up the text views, copies the stored strings into them and then wires the clicks. Setters
 * called after the dialog has been created no longer change what is shown. Clicks neither dismiss
 * nor cancel the dialog, and outside touches are ignored, so the listener decides when it closes.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class SaveDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private int[] listenedItems;
    private OnItemClickListener listener;
    private TextView dialog_title_TextView, nofinish_TextView, know_TextView;
    private RelativeLayout know_RL;
    /**
     * When null, these leave the layout's own text in place, except the title, which falls back to
     * a fixed default.
     */
    private String title,message,buttonString;

    public SaveDialog(Context context, int[] listenedItems) {
        super(context , R.style.logout_dialog_custom);
        this.context = context;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_save);
        initView();
        initData();
        setCanceledOnTouchOutside(false);
        for (int id : listenedItems){
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after a click, and setListener must have been called before any
        // listened view is tapped.
        listener.OnItemClickListener(this, v);
    }
    public interface OnItemClickListener{
        void OnItemClickListener(SaveDialog dialog, View view);
    }
    /**
     * Must run after setContentView, because these lookups search the inflated dialog_save layout.
     */
    private void initView() {
        dialog_title_TextView = (TextView) findViewById(R.id.dialog_title_TextView);
        nofinish_TextView = (TextView) findViewById(R.id.nofinish_TextView);
        know_RL = (RelativeLayout) findViewById(R.id.know_RL);
        know_TextView = (TextView) findViewById(R.id.know_TextView);

    }
    private void initData() {
        if(title!=null){
            dialog_title_TextView.setText(title);
        }else{
            dialog_title_TextView.setText("温馨提示");
        }
        if(message!=null){
            nofinish_TextView.setText(message);
        }
        if(buttonString!=null){
            know_TextView.setText(buttonString);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButtonString() {
        return buttonString;
    }

    public void setButtonString(String buttonString) {
        this.buttonString = buttonString;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
