/*
 * Shows the find-doctor voice skills as a list. initView sets up a RecyclerView over skillList
 * through DetailSkillAdapter. loadData calls scheduleTranscription, which fetches the
 * voice_assistant system config, reads up to five entries under patientConfig.findDoctor and
 * appends one row per entry present before notifying the adapter. Parsing is wrapped in a try
 * block, so an exception while reading the reply is printed and handling stops.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;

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

public class VoiceSkillCenterDetailActivity extends BaseVoiceInteractionActivity {

    /**
     * Handed to DetailSkillAdapter in initView; scheduleTranscription appends to it and then
     * notifies the adapter.
     */
    private List<SkillCenterBean> skillList = new ArrayList<>();
    private DetailSkillAdapter adapter;

    @Override
    protected void loadData() {
        scheduleTranscription();
    }

    @Override
    public void initView(View root) {
        RecyclerView rv = findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        adapter = new DetailSkillAdapter(R.layout.item_skillcenter, skillList);
        rv.setAdapter(adapter);
    }

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_skill_center_detail, null);
    }

    // 获取语音助手配置中的找医生技能列表
    public void scheduleTranscription() {
        // Same request as in VoiceSkillCenterActivity, sent without a secret key; only the
        // findDoctor section of the reply is used here.
        String url = "module=STW&action=System&method=getSystemConfig";
        final JSONObject params = new JSONObject();
        params.put("configId", "voice_assistant");

        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject requestmeta) {
                if (requestmeta == null) {
                    return;
                } else {
                    try {
                        // If patientConfig or findDoctor is missing, the next getJSONObject call
                        // throws a NullPointerException, which the catch below swallows, so no
                        // rows are added.
                        JSONObject patientConfig = requestmeta.getJSONObject("patientConfig");
                        JSONObject findDoc = patientConfig.getJSONObject("findDoctor");
                        JSONObject opt1 = findDoc.getJSONObject("operation_1");
                        JSONObject opt2 = findDoc.getJSONObject("operation_2");
                        JSONObject opt3 = findDoc.getJSONObject("operation_3");
                        JSONObject opt4 = findDoc.getJSONObject("operation_4");
                        JSONObject opt5 = findDoc.getJSONObject("operation_5");

                        // Entries operation_1 to operation_5 are checked in that fixed order,
                        // which becomes the row order, and a missing entry is skipped. For
                        // example, if only operation_2 and operation_5 exist, the list gets two
                        // rows, first with icon_ayymc and then with icon_bwtj. Each row shows the
                        // entry's title and the first element of its example array.
                        if (opt1 != null) {
                            String title1 = opt1.getString("title");
                            JSONArray example1 = opt1.getJSONArray("example");
                            SkillCenterBean centerBean = new SkillCenterBean(R.drawable.icon_aysxm, title1, example1.get(0).toString());
                            skillList.add(centerBean);
                        }

                        if (opt2 != null) {
                            String title2 = opt2.getString("title");
                            JSONArray example2 = opt2.getJSONArray("example");
                            SkillCenterBean centerBean = new SkillCenterBean(R.drawable.icon_ayymc, title2, example2.get(0).toString());
                            skillList.add(centerBean);
                        }

                        if (opt3 != null) {
                            String title3 = opt3.getString("title");
                            JSONArray example3 = opt3.getJSONArray("example");
                            SkillCenterBean centerBean = new SkillCenterBean(R.drawable.icon_ajbmc, title3, example3.get(0).toString());
                            skillList.add(centerBean);
                        }

                        if (opt4 != null) {
                            String title4 = opt4.getString("title");
                            String example4 = opt4.getJSONArray("example").get(0).toString();
                            // operation_4 reuses the icon_aysxm drawable that operation_1 uses.
                            SkillCenterBean centerBean = new SkillCenterBean(R.drawable.icon_aysxm, title4, example4);
                            skillList.add(centerBean);
                        }

                        if (opt5 != null) {
                            String title5 = opt5.getString("title");
                            String example5 = opt5.getJSONArray("example").get(0).toString();
                            SkillCenterBean centerBean = new SkillCenterBean(R.drawable.icon_bwtj, title5, example5);
                            skillList.add(centerBean);
                        }

                        // Reached only if every present entry parsed. If, say, operation_3 has an
                        // empty example array, the rows for operations 1 and 2 are already in
                        // skillList but this notify is skipped. The list is never cleared, so
                        // repeated calls append again.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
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
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "找医生";
    }

    /**
     * Binds the same way as SkillAdapter in VoiceSkillCenterActivity: each bean's icon, function
     * name and detail fill the icon, name and detail views of item_skillcenter.
     */
    public class DetailSkillAdapter extends BaseQuickAdapter<SkillCenterBean, BaseViewHolder> {

        public DetailSkillAdapter(@LayoutRes int layoutResId, @Nullable List<SkillCenterBean> data) {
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
