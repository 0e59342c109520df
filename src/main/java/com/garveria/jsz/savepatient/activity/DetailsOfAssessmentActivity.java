/*
 * Shows one of two detail views, chosen by the type extra. For "life" it shows a doctor's
 * suggestion as activity, food and measure rows plus notes. For "evaluate" it shows a weekly
 * illness summary as a list of symptoms with their selected answers, plus content text. onCreate
 * sets the layout, binds views with ButterKnife and then runs initData, which toggles row and list
 * visibility, sets titles and starts one server request with the summaryId extra. Each request's
 * callback fills the bound views from the returned JSONObject, and KeyValueAdapter renders the
 * summary list rows.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdDailyKeyValueBean;
import com.garveria.jsz.savepatient.bean.PdDailySymptomBean;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估指导详情
 */

public class DetailsOfAssessmentActivity extends AppCompatActivity {
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.week_tv)
    TextView weekTv;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.assessment_title_tv)
    TextView assessmentTitleTv;
    @InjectView(R.id.activity_details_of_assessment)
    RelativeLayout activityDetailsOfAssessment;
    @InjectView(R.id.activity_tv)
    TextView activityTv;
    @InjectView(R.id.foodSuggestion_tv)
    TextView foodSuggestionTv;
    @InjectView(R.id.measureSuggestion_tv)
    TextView measureSuggestionTv;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.rl_one)
    RelativeLayout rlOne;
    @InjectView(R.id.rl_two)
    RelativeLayout rlTwo;
    @InjectView(R.id.rl_three)
    RelativeLayout rlThree;
    /**
     * Set from the summaryId extra in initData; it becomes the summaryId of the summary request or
     * the suggestionId of the suggestion request.
     */
    private String summaryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_of_assessment);
        StatusBarUtils.setStatusBar(DetailsOfAssessmentActivity.this);
        // Binding must follow setContentView, since views are found in the inflated layout, and
        // must precede initData, which uses the bound fields at once.
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        summaryId = getIntent().getStringExtra("summaryId");
        String type = getIntent().getStringExtra("type");
        tvTitleBarRight.setVisibility(View.GONE);
        // The list layout is set up for both types, but rows only ever come from
        // loadSummaryDetail.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // Any other type, or none, sets no titles, changes no visibility and sends no request,
        // leaving the layout as declared.
        if ("life".equals(type)) {
            tvTitleBarText.setText("评估指导详情");
            weekTv.setText("评估指导");
            assessmentTitleTv.setText("备注");
            rv.setVisibility(View.GONE);
            rlOne.setVisibility(View.VISIBLE);
            rlTwo.setVisibility(View.VISIBLE);
            rlThree.setVisibility(View.VISIBLE);
            loadSuggestionDetail(summaryId);
        } else if ("evaluate".equals(type)) {
            rlOne.setVisibility(View.GONE);
            rlTwo.setVisibility(View.GONE);
            rlThree.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

            tvTitleBarText.setText("护理指导详情");
            weekTv.setText("每周小结");
            assessmentTitleTv.setText("评估建议");
            loadSummaryDetail(summaryId);
        }
    }


    /**
     * Back finishes the screen; a tap on the assessment title is bound but does nothing.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.assessment_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.assessment_title_tv:


                break;
        }
    }

    /**
     * Requests the weekly summary reply for summaryId; the callback casts the result to JSONObject
     * without a type check.
     */
    private void loadSummaryDetail(String summaryId) {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        JSONObject infoParams = new JSONObject();
        infoParams.put("summaryId", summaryId);
        String methodName = "module=STW&action=IllnessSummary&method=getIllnessSummaryReplyDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodName, infoParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {

                handleSummaryReply((JSONObject) object);
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);

            }

            // A null reply returns before logging or touching any view.
            public void handleSummaryReply(JSONObject jsonObject) {
                if (jsonObject == null) {

                    return;
                }
                com.orhanobut.logger.f.e(JSON.toJSONString(jsonObject));
                String content = jsonObject.getString("content");
                text.setText(content);
                // The illnessSummary array is reserialized and parsed into PdDailySymptomBean
                // objects; a null parse result skips the loop, so an adapter with an empty list is
                // still set.
                String json = JSON.toJSONString(jsonObject.getJSONArray("illnessSummary"));
                List<PdDailySymptomBean> pdDailySymptomBeans = JSON.parseArray(json, PdDailySymptomBean.class);
                List<PdDailyKeyValueBean> list = new ArrayList<PdDailyKeyValueBean>();
                // Any exception while building rows, such as a symptom with null items, is logged
                // and leaves the list without an adapter.
                try {
                    if (pdDailySymptomBeans != null)
                        for (int i = 0; i < pdDailySymptomBeans.size(); i++) {
                            List<PdDailySymptomBean.ItemsBean> items = pdDailySymptomBeans.get(i).getItems();
                            String value = "";
                            boolean flag = false;
                            for (int j = 0; j < items.size(); j++) {
                                if ("true".equals(items.get(j).getSelect())) {
                                    value = "".equals(value) ? items.get(j).getText() : value + "、" + items.get(j).getText();
                                    flag = true;
                                }

                            }
                            if (flag == true) {
                                // name carries the symptom title and title carries the joined
                                // answers; KeyValueAdapter binds them to the row's name and text
                                // views in that order.
                                PdDailyKeyValueBean b = new PdDailyKeyValueBean();
                                b.setName(pdDailySymptomBeans.get(i).getTitle());
                                b.setTitle(value);
                                list.add(b);
                            }

                        }

                    KeyValueAdapter adapter = new KeyValueAdapter(R.layout.item_pddaily, list);

                    rv.setAdapter(adapter);

                } catch (Exception e) {
                    com.evvinix.common.Log.error(this, e);
                }
            }
        });
    }

    /**
     * Requests the doctor's suggestion for the given id with type "patient"; only the life branch
     * calls it.
     */
    private void loadSuggestionDetail(String suggestionId) {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        JSONObject infoParams = new JSONObject();
        infoParams.put("suggestionId", suggestionId);
        infoParams.put("type", "patient");
        String methodName = "module=STW&action=IllnessSummary&method=getDoctorSuggustionDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodName, infoParams, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {

                handleSuggestionReply((JSONObject) object);
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);

            }

            public void handleSuggestionReply(JSONObject jsonObject) {
                // Unlike the summary callback, this one logs the reply before the null check.
                com.orhanobut.logger.f.e(JSON.toJSONString(jsonObject));
                if (jsonObject == null) {

                    return;
                }
                String activitySuggestion = jsonObject.getString("activitySuggestion");
                String foodSuggestion = jsonObject.getString("foodSuggestion");
                String measureSuggestion = jsonObject.getString("measureSuggestion");
                String notes = jsonObject.getString("notes");
                // Each of the three suggestions fills its row when non-empty and hides the whole
                // row when null or empty; initData made all three rows visible, so only the empty
                // ones end up gone.
                if (activitySuggestion != null && !"".equals(activitySuggestion)) {
                    activityTv.setText(activitySuggestion);
                } else {
                    rlOne.setVisibility(View.GONE);
                }
                if (foodSuggestion != null && !"".equals(foodSuggestion)) {
                    foodSuggestionTv.setText(foodSuggestion);
                } else {
                    rlTwo.setVisibility(View.GONE);
                }
                if (measureSuggestion != null && !"".equals(measureSuggestion)) {
                    measureSuggestionTv.setText(measureSuggestion);
                } else {
                    rlThree.setVisibility(View.GONE);
                }
                // notes is shown whether or not it is present; a missing value leaves the text
                // empty.
                text.setText(notes);
            }
        });
    }

    /**
     * The adapter is raw-typed, so its item list is not type-checked, and convert assumes every
     * element is a PdDailyKeyValueBean, as loadSummaryDetail builds them.
     */
    public class KeyValueAdapter extends BaseQuickAdapter {
        public KeyValueAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            PdDailyKeyValueBean bean = (PdDailyKeyValueBean) o;
            bindItem(helper, bean);
        }

        /**
         * R.id.text here is looked up in the row layout through the holder, not in the activity's
         * own text view.
         */
        protected void bindItem(BaseViewHolder holder, PdDailyKeyValueBean bean) {
            holder.setText(R.id.name, bean.getName());
            holder.setText(R.id.text, bean.getTitle());
        }

    }
}
