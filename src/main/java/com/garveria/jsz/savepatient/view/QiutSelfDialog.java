package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

/**
 * 确认弹窗 (退出 / 离开 / 删除 ...): a message with a yes and a no button, each calling back the
 * listener it was given and then closing the dialog.
 */
public class QiutSelfDialog extends Dialog {
    private final int layoutId;
    private TextView messageTv;
    private Button yes;
    private Button no;

    private String messageStr;
    private String yesStr;
    private String noStr;
    private boolean center = true;
    private Integer yesColor;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public QiutSelfDialog(Context context) {
        this(context, R.layout.dialog_qiut_self);
    }

    /**
     * The same dialog on another layout (message, yes, no), for QiutSelfNewDialog / QiutSelfSmallDialog.
     */
    protected QiutSelfDialog(Context context, int layoutId) {
        super(context, R.style.logout_dialog_custom);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutId);
        setCanceledOnTouchOutside(false);

        messageTv = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        // Texts set before show() are applied here; the setters also apply them to a dialog
        // already shown. An empty or null button text keeps the layout's 确定 / 取消.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null && !"".equals(yesStr)) {
            yes.setText(yesStr);
        }
        if (noStr != null && !"".equals(noStr)) {
            no.setText(noStr);
        }
        if (yesColor != null) {
            yes.setTextColor(yesColor);
        }
        messageTv.setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        this.messageStr = message;
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    public void setYesOnclickListener(String text, onYesOnclickListener yesOnclickListener) {
        this.yesStr = text;
        this.yesOnclickListener = yesOnclickListener;
        if (yes != null && text != null && !"".equals(text)) {
            yes.setText(text);
        }
    }

    public void setNoOnclickListener(String text, onNoOnclickListener noOnclickListener) {
        this.noStr = text;
        this.noOnclickListener = noOnclickListener;
        if (no != null && text != null && !"".equals(text)) {
            no.setText(text);
        }
    }

    /**
     * true: the message is centred; false: it starts at the left.
     */
    public void isCenter(boolean center) {
        this.center = center;
        if (messageTv != null) {
            messageTv.setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    public void setYesTextColor(int color) {
        this.yesColor = color;
        if (yes != null) {
            yes.setTextColor(color);
        }
    }
}
