/*
 * Keeps two in-memory channel lists copied from the intent and redraws both as rows of TextViews
 * after every move. On leaving, it sends the order of my channels to the server. A move removes
 * the tag from one list and appends it to the end of the other, so moved channels always land
 * last. This class calls finish only from the save callbacks, whichever way the server answers,
 * and passes nothing back through setResult.
 */
package com.garveria.jsz.savepatient.tag.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.TagBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理: 上面是我的频道 ("TagBeanList"), 下面是更多频道 ("OtherTagBeanList").
 * 点我的频道里的一个移到更多频道, 点更多频道里的一个加到我的频道.
 * 返回时 (返回图标或系统返回) 把我的频道按顺序存到服务器, 服务器回答后才关闭, 列表回来重新加载时显示的就是存好的.
 */
public class ChannelActivity extends AppCompatActivity {

    private List<TagBean> myTags = new ArrayList<>();
    private List<TagBean> otherTags = new ArrayList<>();

    private LinearLayout myLayout;
    private LinearLayout otherLayout;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        // A missing extra gives null and leaves that list empty.
        List<TagBean> tags = (List<TagBean>) getIntent().getSerializableExtra("TagBeanList");
        List<TagBean> others = (List<TagBean>) getIntent().getSerializableExtra("OtherTagBeanList");
        if (tags != null) {
            myTags.addAll(tags);
        }
        if (others != null) {
            otherTags.addAll(others);
        }

        ((TextView) findViewById(R.id.tv_title_bar_text)).setText("频道管理");
        findViewById(R.id.iv_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        myLayout = (LinearLayout) findViewById(R.id.channel_my_ll);
        otherLayout = (LinearLayout) findViewById(R.id.channel_other_ll);
        showTags();
    }

    /**
     * Both sections are rebuilt because each click changes both lists.
     */
    private void showTags() {
        fillTags(myLayout, myTags, otherTags);
        fillTags(otherLayout, otherTags, myTags);
    }

    // 每个频道一行, 点击后移到另一组
    private void fillTags(LinearLayout layout, final List<TagBean> from, final List<TagBean> to) {
        layout.removeAllViews();
        // Each row's listener holds its tag and both lists; the full rebuild after a move
        // re-creates the listeners for the new contents.
        for (final TagBean tag : from) {
            TextView textView = new TextView(this);
            textView.setText(tag.getName());
            textView.setPadding(24, 16, 24, 16);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same object is moved, so removal finds it whether or not TagBean
                    // overrides equals. Example: tapping B in my [A, B, C] leaves my [A, C] and
                    // appends B to the other list.
                    from.remove(tag);
                    to.add(tag);
                    showTags();
                }
            });
            layout.addView(textView);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen at once; saveTags closes it when
        // the server answers.
        saveTags();
    }

    // 按顺序存我的频道, 和 NewsListActivity.loadCategories 同一个 action、token 和 key; 回答后关闭
    private void saveTags() {
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=PatientNewsCategory&method=updatePatientNewsCategory&token=" + token;
        // IDs follow the on-screen order of my channels; with none selected, an empty array is
        // sent.
        JSONArray categoryIds = new JSONArray();
        for (TagBean tag : myTags) {
            categoryIds.add(tag.getCategoryId());
        }
        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        obj.put("categoryIds", categoryIds);
        ServiceServletProxy.getDefault().request(url, obj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                finish();
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // An error also closes the screen after logging, and nothing is shown to the user.
                finish();
            }
        });
    }
}
