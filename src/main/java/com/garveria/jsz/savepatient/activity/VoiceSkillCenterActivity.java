/*
 * Lists voice assistant skills and lets the user start speech input. initView builds a
 * RecyclerView over skillList through SkillAdapter and wires the microphone icon and the find row.
 * loadData then calls scheduleTranscription, which fetches the voice_assistant system config,
 * appends rows to skillList and notifies the adapter. Transcription and the top dialog start
 * together on a tap, and both are stopped on pause and on destroy; the title bar's right button
 * opens VoiceCommonProblemActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SkillCenterBean;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class VoiceSkillCenterActivity extends BaseVoiceInteractionActivity {

    /**
     * Shared with the adapter created in initView; rows are added here and shown by notifying that
     * adapter.
     */
    private List<SkillCenterBean> skillList = new ArrayList<>();
    private SkillAdapter adapter;

    @Override
    protected void loadData() {
        scheduleTranscription();
    }

    @Override
    public void onRightButtonClick() {
        // The base handler runs first, then the common problems page is opened.
        super.onRightButtonClick();

        Intent intent = new Intent(this, VoiceCommonProblemActivity.class);
        startActivity(intent);
    }

    @Override
    public void initView(View root) {
        RecyclerView rv = findViewById(R.id.rv);
        View find_ll = findViewById(R.id.find_ll);
        ImageView voice_iv = findViewById(R.id.voice_iv);

        voice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the transcriber from the base class and then shows its top dialog;
                // onPause and onDestroy undo both.
                startTranscriber();

                showTopDialog();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        // Built over this same skillList instance, so rows appended later in scheduleTranscription
        // reach it without replacing the adapter's data.
        adapter = new SkillAdapter(R.layout.item_skillcenter, skillList);
        rv.setAdapter(adapter);

        find_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoiceSkillCenterActivity.this, VoiceSkillCenterDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_skill_center, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTranscriber();
        dismissTopDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening and hides the dialog whenever the screen leaves the foreground, so a tap
        // followed by navigating away does not leave transcription running.
        stopTranscriber();
        dismissTopDialog();
    }

    // 获取语音助手配置中的技能中心列表
    public void scheduleTranscription() {
        // Sent without a secret key. Only one skill is read from the reply:
        // patientConfig.skillCenter.operation_1, whose title becomes the row name and the first
        // element of its example array the row detail.
        String url = "module=STW&action=System&method=getSystemConfig";
        final JSONObject params = new JSONObject();
        params.put("configId", "voice_assistant");

        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject requestmeta) {
                // If any level of the path (patientConfig, skillCenter or operation_1) is missing,
                // handling ends quietly with no row added. If operation_1 is present but its
                // example array is absent or empty, example1J.get(0) throws, since this handler
                // has no try block.
                if (requestmeta == null) {
                    return;
                } else {
                    JSONObject patientConfig = requestmeta.getJSONObject("patientConfig");
                    if (patientConfig != null) {
                        JSONObject skillCenterJ = patientConfig.getJSONObject("skillCenter");
                        if (skillCenterJ != null) {
                            JSONObject operation1J = skillCenterJ.getJSONObject("operation_1");
                            if (operation1J != null) {
                                String title1 = operation1J.getString("title");
                                JSONArray example1J = operation1J.getJSONArray("example");
                                SkillCenterBean centerBean = new SkillCenterBean(R.drawable.icon_zys_s, title1, example1J.get(0).toString());
                                // skillList is not cleared first, so each run of this handler adds
                                // one more row. adapter must already have been set by initView
                                // when the reply arrives.
                                skillList.add(centerBean);

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            /**
             * Request Error
             */
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    @Override
    protected String getRightText() {
        return "常见问题";
    }

    @Override
    protected boolean hasRightButton() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "小泰语音技能中心";
    }

    /**
     * Binds each SkillCenterBean to item_skillcenter: the icon resource, function name and detail
     * text fill the icon, name and detail views.
     */
    public class SkillAdapter extends BaseQuickAdapter<SkillCenterBean, BaseViewHolder> {

        public SkillAdapter(@LayoutRes int layoutResId, @Nullable List<SkillCenterBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SkillCenterBean skillCenterBean) {
            bindSkill(helper, skillCenterBean);
        }

        protected void bindSkill(@NonNull BaseViewHolder helper, SkillCenterBean item) {
            //图标
            helper.setImageResource(R.id.icon, item.getIcon());

            //名称
            helper.setText(R.id.name, item.getFuncname());

            //演示
            helper.setText(R.id.detail, item.getDetail());
        }
    }
}
