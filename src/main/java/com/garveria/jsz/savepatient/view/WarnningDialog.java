/*
 * A modal notice dialog with a message and one confirm button, inflated from dialog_warnning in
 * onCreate. The constructor message and the button text set through setYesOnclickListener are
 * applied only if set before the dialog is first created. Touching outside the dialog cancels it.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

/**
 *	提示弹窗
 */

public class WarnningDialog extends Dialog {
    /**
     * Writes straight to the TextView, so it works only after onCreate has run.
     */
    public void setMessageStr(String messageStr) {
        message.setText(messageStr);
    }
    private String messageStr;
    private TextView message;
    private String yesStr;
    private Button yes;
    private onYesOnclickListener yesOnclickListener;

    public WarnningDialog(Context context,String messageStr) {
        super(context, R.style.logout_dialog_custom);
        this.messageStr = messageStr;
    }
    /**
     * A null text keeps the earlier button label; the listener is replaced even when null.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener yesOnclickListener) {
        if (text != null ) {
            this.yesStr = text;
        }
        this.yesOnclickListener = yesOnclickListener;

    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warnning);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the dialog stays open; with one,
                // the listener runs before dismiss().
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        yes = (Button) findViewById(R.id.bt_I_know);
        message = (TextView)findViewById(R.id.message);
        // Null or empty values leave the layout's own text in place.
        if (yesStr != null && !"".equals(yesStr)) {
            yes.setText(yesStr);
        }
        if(messageStr !=null && !"".equals(messageStr))
        {
            message.setText(messageStr);
        }


    }
}
