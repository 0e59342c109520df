/*
 * Shows a title bar above a vertically scrolling RecyclerView, with the title texts taken from the
 * starting intent. onCreate sets the layout, injects the views, reads the "titleText" and
 * "titleRightText" extras and then calls initTitleBar, which needs both the injected views and
 * those extras. Of the four clickable views, only the left title-bar icon does anything: it closes
 * the activity.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garveria.jsz.savepatient.R;

public class BaseRecycleViewActivity extends AppCompatActivity {
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.no_data_tv)
    TextView noDataTv;
    @InjectView(R.id.rl)
    RelativeLayout rl;
    @InjectView(R.id.activity_base_recycle_view)
    LinearLayout activityBaseRecycleView;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    /**
     * Right-hand title text from the intent; when it is empty, the right view is hidden.
     */
    private String titleRightText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;

    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycle_view);
        // Must follow setContentView, because injection looks the views up in the layout that was
        // just set.
        ButterKnife.inject(this);
        titleText=getIntent().getStringExtra("titleText");
        titleRightText=getIntent().getStringExtra("titleRightText");
        initTitleBar();
    }

    /*
    初始化标题栏
     */
    private void initTitleBar() {
        // isEmpty also covers a missing extra, which leaves the title blank.
        if (TextUtils.isEmpty(titleText))
            tvTitleBarText.setText("");
        else
            tvTitleBarText.setText(titleText);
        // With no right text, the right view is set to GONE, so it takes no space in the title
        // bar.
        if (TextUtils.isEmpty(titleRightText)) {
            tvTitleBarRight.setText("");
            tvTitleBarRight.setVisibility(View.GONE);
        }
        else
            tvTitleBarRight.setText(titleRightText);

        //设置为vertical的线性布局
        LinearLayoutManager ms=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        //将线性布局设置到RecyclerView.
        rv.setLayoutManager(ms);
    }

    /**
     * Clicks on the right title, rl and no_data_tv also arrive here, but they fall to the default
     * case and do nothing.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.rl, R.id.no_data_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
