/*
 * Update-version dialog built from dialog_upadte_version with two states: a text shown when the
 * app is already current, or an update section holding the new version and an update button.
 * onCreate looks up the views, starts in the update state and wires the close icon to dismiss and
 * the button to the yes callback. setVersionCode, isNewestVersion and setdialog all touch views
 * found in onCreate, so they work only after the dialog has been shown or created.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class SelfDialog extends Dialog {
    private TextView tvIsNewVersion; // 当前已是最新版本文字
    private TextView tvNewVersion; // 最新的版本号
    private ImageView ivCloseDialog; // 退出关闭对话框

    private RelativeLayout rlNoNewVersion; // 没有最新版本的布局

    private Button btUpdateVersion; // 升级版本按钮

    private String versionInfo;

    private onYesOnclickListener yesOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();//点击是后的具体操作由该方法传递
    }

    public SelfDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //载入自定义布局文件
        setContentView(R.layout.dialog_upadte_version);
        setCanceledOnTouchOutside(true);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        ivCloseDialog = (ImageView) findViewById(R.id.iv_close_dialog); // 取消
        rlNoNewVersion = (RelativeLayout) findViewById(R.id.rl_no_new_version);
        btUpdateVersion = (Button) findViewById(R.id.bt_update_version); // 升级版本
        tvIsNewVersion = (TextView) findViewById(R.id.tv_is_new_version);

        tvNewVersion = (TextView) findViewById(R.id.tv_new_version); // 最新版本

        // Starting with false shows rlNoNewVersion and hides tvIsNewVersion until a caller passes
        // true.
        isNewestVersion(false); // 默认是有新版本更新

    }

    private void initData() {

    }

    private void initEvent() {
        ivCloseDialog.setOnClickListener(new View.OnClickListener() { // 退出
            @Override
            public void onClick(View view) {
                dismiss(); // 隐藏对话框
            }
        });

        btUpdateVersion.setOnClickListener(new View.OnClickListener() { // 点击升级版本
            @Override
            public void onClick(View view) {
                // The button does not dismiss the dialog itself; setYesOnclickListener must have
                // supplied a listener before it is tapped.
                yesOnclickListener.onYesClick();
            }
        });
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    // 显示提示版本更新的相关信息
    public void setVersionCode(String message) {
        // A fixed label is prepended, so passing "2.1" displays that label followed by 2.1.
        versionInfo = "最新版本：" + message; // 更新信息
        tvNewVersion.setText(versionInfo);
    }

    // 是否为最新版本
    public void isNewestVersion(boolean is) {
        if (is){
            tvIsNewVersion.setVisibility(View.VISIBLE);
            rlNoNewVersion.setVisibility(View.GONE);
        }else {
            tvIsNewVersion.setVisibility(View.GONE);
            rlNoNewVersion.setVisibility(View.VISIBLE);
        }
    }

    public void setdialog(){
        // With cancelling off, the back key and outside touches no longer close the dialog, and
        // the close icon is hidden, leaving the update button as the only visible action.
        setCancelable(false); // 对话框不可取消
        ivCloseDialog.setVisibility(View.GONE); // 隐藏关闭按钮
    }

}
