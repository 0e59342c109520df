/*
 * Base screen with a shared title bar. onCreate inflates the subclass layout, styles the status
 * bar, injects annotated views and finds the three title bar views. It then wires the left and
 * right clicks and fills the title and right text from abstract hooks. Last it calls initView and
 * then initData. Subclasses supply the content through those hooks and may override either click
 * callback.
 */
package com.garveria.jsz.savepatient.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private Context context;

    private ImageView leftIcon;
    private TextView titleText;
    private TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a local so the same view can be handed to initView at the
        // end.
        View view = View.inflate(this, getLayoutId(), null);
        setContentView(view);
        StatusBarUtils.setStatusBar(this);
        // Injection must follow setContentView, since the annotated fields are looked up in the
        // view just set.
        ButterKnife.inject(this);
        context = this;

        // Every layout from getLayoutId must contain these three ids; if one is missing,
        // findViewById gives null and the calls below throw NullPointerException.
        leftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);


        leftIcon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onLeftClick();
            }
        });

        // Runs after click wiring and before getTitleText and the right-text hooks, so an override
        // can prepare state those hooks read.
        onTitleBarInit();
        String title = getTitleText();
        titleText.setText(title);

        if (isRightVisible()) {
            rightText.setVisibility(android.view.View.VISIBLE);
        } else {
            rightText.setVisibility(android.view.View.GONE);
        }

        String rightTextValue = getRightText();
        rightText.setText(rightTextValue);
        rightText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onRightClick();
            }
        });

        // initView sees a fully configured title bar; initData runs after it, as the final step.
        initView(view);

        initData();

    }

    /**
     * 左边按钮的回调
     */
    public void onLeftClick() {
        finish();
    }

    /**
     * 初始化布局
     */
    public abstract int getLayoutId();

    /**
     * Empty by default; subclasses override it only when they need a step before the title is
     * read.
     */
    public void onTitleBarInit() {
    }

    /**
     * 获取Title
     */
    public abstract String getTitleText();

    /**
     * 右边按钮是否显示
     */
    protected abstract boolean isRightVisible();

    /**
     * 右边按钮的文字
     */
    protected abstract String getRightText();

    /**
     * 右边按钮的回调
     */
    public void onRightClick() {
    }

    /**
     * 初始化界面
     */
    public abstract void initView(android.view.View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();



}
