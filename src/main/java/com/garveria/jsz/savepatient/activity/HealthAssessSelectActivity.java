/*
 * Shows a questionnaire fetched from a remote service by its title, lets the user pick one option
 * per question, and submits the answers by opening a web result page and posting a form-state
 * update. Intent extras supply the form title, the title-bar text, optional category overrides and
 * a record id. initViews wires the list, the submit footer and the category codes, then initData
 * loads the questions into the list the adapter already displays. Each question row hosts a nested
 * OptionAdapter whose clicks write into the activity's selectBeans list, refresh the answered
 * counter, set two bonus flags and scroll on. On submit, selectBeans becomes an option-id list, a
 * letter list and a total score that are passed into the result page URL.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HealthAssessSelectBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HealthAssessSelectActivity extends AppCompatActivity {

    /**
     * Set in initViews and used for toasts, preference reads and the submit intent, so it is null
     * until initViews runs.
     */
    private Context context;
    private TextView titleView;
    private String title;
    private String name;
    /**
     * Answers chosen so far, at most one per question, in the order each question was last
     * answered rather than question order; the submit check, the score and the selected marks all
     * read it.
     */
    private List<HealthAssessSelectBean.OptionBean> selectBeans = new ArrayList<>();

    private QuestionAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * This same list instance is handed to QuestionAdapter, so the load callback must clear and
     * refill it in place for the adapter to see new questions.
     */
    List<HealthAssessSelectBean> questions = new ArrayList<>();

    private TextView titleBarTextView;

    private String type;

    private String questionType;

    /**
     * Defaults kept when the title matches no branch in initViews and no type or questionType
     * extras are given.
     */
    private String category = "1";
    private String subCategory = "1";
    private String assessName = "";

    /**
     * roleFlag is set when question ordinal "7" is answered with option ordinal "1", and
     * socialFlag likewise for question "8"; each new click on that question recomputes the flag,
     * so only the latest answer counts.
     */
    private boolean roleFlag = false;
    private boolean socialFlag = false;

    /**
     * Sent by updateFormState; it is null if the launching intent carried no recId extra.
     */
    private String recId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_health_assess_select);

        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        questionType = getIntent().getStringExtra("questionType");
        // Any of these extras may be absent and then null; type and questionType only override the
        // category codes when non-empty.
        recId = getIntent().getStringExtra("recId");

        // Views and the adapter must exist before the load starts, because its callback writes to
        // titleView and notifies the adapter.
        initViews();

        initData();
    }

    private void initData() {
        loadQuestions(title);

    }

    private void initViews() {

        context = HealthAssessSelectActivity.this;

        recyclerView = findViewById(R.id.rv);

        titleView = findViewById(R.id.tv_title);
        ImageView leftImageView = findViewById(R.id.iv_title_bar_left);

        titleBarTextView = findViewById(R.id.tv_title_bar_text);

        TextView titleBarRightTextView=findViewById(R.id.tv_title_bar_right);

        // The name extra goes in the title bar, while the title extra labels the question list and
        // also selects the form to load.
        titleBarTextView.setText(name);
        titleBarRightTextView.setVisibility(View.GONE);

        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        titleView.setText(title);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        adapter = new QuestionAdapter(R.layout.item_health_assess_title, questions);

        // The submit button sits in a footer view appended after every question row, so it stays
        // at the end of the list.
        View foot = View.inflate(this, R.layout.activity_health_assess_button, null);

        foot.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Since selectBeans holds one entry per question, its size is the answered count;
                // for example 8 answers out of 9 questions stops here. The empty check also keeps
                // questions.get(0) below in range.
                if (questions.isEmpty() || selectBeans.size() < questions.size()) {
                    Toast.makeText(context, "请填写所有问题", Toast.LENGTH_LONG).show();
                    return;
                }

                String optionIds = "";
                String option = "";
                double totalScore = 0;

                // One pass builds a comma-joined option-id list, a comma-joined letter list and a
                // score sum; answers with ids "12" and "15" and ordinals "3" and "1" give "12,15"
                // and "C,A".
                for (int i = 0; i < selectBeans.size(); i++) {
                    HealthAssessSelectBean.OptionBean optionBean = selectBeans.get(i);
                    if (TextUtils.isEmpty(optionIds)) {
                        optionIds = optionBean.getOptionId();
                    } else {
                        optionIds = optionIds + "," + optionBean.getOptionId();
                    }

                    // Option ordinals "1" to "9" map to letters A to I; any other ordinal adds no
                    // letter but its id and score still count, so the two lists can differ in
                    // length.
                    if (TextUtils.isEmpty(option)) {
                        if ("1".equals(optionBean.getOrdinal())) {
                            option = "A";
                        } else if ("2".equals(optionBean.getOrdinal())) {
                            option = "B";
                        } else if ("3".equals(optionBean.getOrdinal())) {
                            option = "C";
                        } else if ("4".equals(optionBean.getOrdinal())) {
                            option = "D";
                        } else if ("5".equals(optionBean.getOrdinal())) {
                            option = "E";
                        } else if ("6".equals(optionBean.getOrdinal())) {
                            option = "F";
                        } else if ("7".equals(optionBean.getOrdinal())) {
                            option = "G";
                        } else if ("8".equals(optionBean.getOrdinal())) {
                            option = "H";
                        } else if ("9".equals(optionBean.getOrdinal())) {
                            option = "I";
                        }
                    } else {
                        if ("1".equals(optionBean.getOrdinal())) {
                            option += ",A";
                        } else if ("2".equals(optionBean.getOrdinal())) {
                            option += ",B";
                        } else if ("3".equals(optionBean.getOrdinal())) {
                            option += ",C";
                        } else if ("4".equals(optionBean.getOrdinal())) {
                            option += ",D";
                        } else if ("5".equals(optionBean.getOrdinal())) {
                            option += ",E";
                        } else if ("6".equals(optionBean.getOrdinal())) {
                            option += ",F";
                        } else if ("7".equals(optionBean.getOrdinal())) {
                            option += ",G";
                        } else if ("8".equals(optionBean.getOrdinal())) {
                            option += ",H";
                        } else if ("9".equals(optionBean.getOrdinal())) {
                            option += ",I";
                        }
                    }

                    // When questions 7 and 8 were both answered with their first option, every option scores one point more
                    if (roleFlag && socialFlag) {
                        // Example: answers scoring 2, 0 and 3 sum to 3 + 1 + 4 = 8 here instead of
                        // 5. The flags are read at submit time, so the last clicks on questions 7
                        // and 8 decide.
                        totalScore += (optionBean.getScore() + 1);
                    } else {
                        totalScore += (optionBean.getScore());
                    }
                }

                // The form id and score formula are taken from the first loaded question and
                // applied to the whole submission, and remark is passed empty.
                openResultPage(questions.get(0).getFormId(), option, "",
                        title, assessName, category, subCategory,
                        questions.get(0).getScoreFormula(), optionIds, totalScore);
            }
        });

        adapter.addFooterView(foot);

        recyclerView.setAdapter(adapter);

        // Maps known titles to a category code, subcategory code and assessment name; for example
        // "生理职能" gives category "3" and subcategory "2". An unmatched title keeps the defaults "1"
        // and "1" and only receives the fallback name.
        if ("匹兹堡睡眠质量指数".equals(title)){
            category = "1";
            assessName = "睡眠质量评估";
        } else if ("身体症状与器官功能".equals(title)) {
            category = "2";
            subCategory = "1";
            assessName = "自测健康评定";
        } else if ("日常生活功能".equals(title)) {
            category = "2";
            subCategory = "2";
            assessName = "自测健康评定";
        } else if ("身体活动功能".equals(title)) {
            category = "2";
            subCategory = "3";
            assessName = "自测健康评定";
        } else if ("正向情绪".equals(title)) {
            category = "2";
            subCategory = "4";
            assessName = "自测健康评定";
        } else if ("心里症状与负面情绪".equals(title)) {
            category = "2";
            subCategory = "5";
            assessName = "自测健康评定";
        } else if ("认知功能".equals(title)) {
            category = "2";
            subCategory = "6";
            assessName = "自测健康评定";
        } else if ("角色社会与社会适应".equals(title)) {
            category = "2";
            subCategory = "7";
            assessName = "自测健康评定";
        } else if ("社会资源与社会接触".equals(title)) {
            category = "2";
            subCategory = "8";
            assessName = "自测健康评定";
        } else if ("社会支持".equals(title)) {
            category = "2";
            subCategory = "9";
            assessName = "自测健康评定";
        } else if ("生理机能".equals(title)) {
            category = "3";
            subCategory = "1";
            assessName = "肾病及生活质量评估";
        } else if ("生理职能".equals(title)) {
            category = "3";
            subCategory = "2";
            assessName = "肾病及生活质量评估";
        } else if ("躯体疼痛".equals(title)) {
            category = "3";
            subCategory = "3";
            assessName = "肾病及生活质量评估";
        } else if ("一般健康状况".equals(title)) {
            category = "3";
            subCategory = "4";
            assessName = "肾病及生活质量评估";
        } else if ("精力".equals(title)) {
            category = "3";
            subCategory = "5";
            assessName = "肾病及生活质量评估";
        } else if ("社会功能".equals(title)) {
            category = "3";
            subCategory = "6";
            assessName = "肾病及生活质量评估";
        } else if ("情感职能".equals(title)) {
            category = "3";
            subCategory = "7";
            assessName = "肾病及生活质量评估";
        } else if ("精神健康".equals(title)) {
            category = "3";
            subCategory = "8";
            assessName = "肾病及生活质量评估";
        } else if ("健康变化".equals(title)) {
            category = "3";
            subCategory = "9";
            assessName = "肾病及生活质量评估";
        } else {
            assessName = "肾病及生活质量评估";
        }

        // Non-empty extras win over the title mapping; a type of "5" turns the example's category
        // "3" into "5" while its subcategory stays "2".
        if (!TextUtils.isEmpty(type)) {
            category = type;
        }
        if (!TextUtils.isEmpty(questionType)) {
            subCategory = questionType;
        }
    }

    /**
     * Requests the questions and options of the form named by title; the parameter shadows the
     * field but initData passes the field's value.
     */
    private void loadQuestions(final String title) {
        JSONObject maps = new JSONObject();
        maps.put("title", title);

        String url = "module=STW&action=HealthAssessmentRec&method=getQuestionCategoryQuestionAndOption";

        ServiceServletProxy.getDefault().request(url, maps, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The result is cast straight to JSONArray, so a payload of another type throws
                // ClassCastException inside this callback.
                onQuestionsLoaded((JSONArray) result);
            }

            public void onQuestionsLoaded(JSONArray object) {
                Logger.e(JSON.toJSONString(object), new Object[0]);

                // A null result leaves the list empty, so the submit button keeps refusing with
                // the toast.
                if (object == null) return;

                // Round-trips the array through a JSON string so fastjson can bind each element,
                // with its nested option list, to HealthAssessSelectBean.
                final List<HealthAssessSelectBean> beanList = JSON.parseArray(JSON.toJSONString(object), HealthAssessSelectBean.class);

                questions.clear();
                questions.addAll(beanList);
                // Resets the counter in the title to "(0/n)" even if answers were recorded
                // earlier; the option click handler later rewrites it with selectBeans' size.
                titleView.setText(title + "(" + 0 + "/" + questions.size() + ")");

                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads session values from shared preferences, builds the result page URL with the answers as
     * query parameters, opens it in HealthManagerWebActivity and then reports the form's state.
     * Only scoreFormula goes through Uri.encode; title and the comma lists are appended as they
     * are, and a missing preference appears as the text "null". totalScore is appended in double
     * form, such as 8.0.
     */
    public void openResultPage(String formId, String option, String remark, String title, String assessName, String category, String subCategory, String scoreFormula, String opIds, double totalScore) {

        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String CNCUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        Intent intent = new Intent(context, HealthManagerWebActivity.class);

        intent.putExtra("url", "https://app.example/stw-web/mobile/"
                + "healthPatAssessment/healthAssessmentResult/healthAssessmentResult.html?tokenId=" + tokenId + "&secretKey=" + secretKey
                + "&patientId=" + patientId + "&patientUserId=" + CNCUserId
                + "&title=" + title + "&type1=" + category
                + "&formId=" + formId + "&questionType=" + subCategory + "&content=" + option + "&name=" + assessName
                + "&opArray=" + opIds + "&totalScore=" + totalScore + "&scoreFormula=" + Uri.encode(scoreFormula));

        startActivity(intent);

        // The state update starts after startActivity returns, and its outcome does not affect the
        // page already launched.
        updateFormState(formId);
    }

    /**
     * Posts patientId, recId and formId with the token in the request string and the secret key
     * handed to the proxy; a null result is ignored and a failure is only logged.
     */
    public void updateFormState(String formId) {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        String url = "module=STW&action=HealthAssessmentRec&method=updatePatientHealthAssessmentFormState&token=" + tokenId;

        JSONObject maps = new JSONObject();

        maps.put("patientId", patientId);
        maps.put("recId", recId);
        maps.put("formId", formId);

        ServiceServletProxy.getDefault().request(url, maps, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {

                JSONObject object = (JSONObject) result;

                if (object == null) return;

                onFormStateUpdated(object);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    private void onFormStateUpdated(JSONObject object) {

    }

    /**
     * Binds each question row: its ordinal and text as the heading, plus a nested vertical list of
     * its options.
     */
    public class QuestionAdapter extends BaseQuickAdapter<HealthAssessSelectBean, BaseViewHolder> {

        public QuestionAdapter(int layoutResId, List<HealthAssessSelectBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthAssessSelectBean item) {
            bindQuestion(helper, item);
        }

        protected void bindQuestion(BaseViewHolder helper, HealthAssessSelectBean item) {

            RecyclerView drugExaminePurposeRV = helper.getView(R.id.check_rv);
            // A new layout manager and OptionAdapter are created each time a row is bound, so
            // selection state cannot live in the option adapter and is derived from the activity's
            // selectBeans instead.
            LinearLayoutManager llm = new LinearLayoutManager(HealthAssessSelectActivity.this, LinearLayoutManager.VERTICAL, false);
            drugExaminePurposeRV.setLayoutManager(llm);
            drugExaminePurposeRV.setHasFixedSize(true);


            helper.setText(R.id.name, item.getOrdinal() + "、" + item.getContent());

            final List<HealthAssessSelectBean.OptionBean> optionBeans = item.getOption();
            if (optionBeans != null) {
                // The question's ordinal is passed so the click handler can set the bonus flags
                // and work out the scroll target.
                drugExaminePurposeRV.setAdapter(new OptionAdapter(R.layout.item_health_assess, optionBeans, item.getContent(), item.getOrdinal()));
            }
        }
    }

    /**
     * Lists one question's options and records a click as that question's answer in the activity's
     * shared selectBeans list.
     */
    public class OptionAdapter extends BaseQuickAdapter<HealthAssessSelectBean.OptionBean, BaseViewHolder> {

        private String selectedOptionId = "";

        public String questionOrdinal = "";

        public OptionAdapter(int layoutResId, List<HealthAssessSelectBean.OptionBean> data, String content, String questionOrdinal) {
            super(layoutResId, data);
            this.questionOrdinal = questionOrdinal;
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthAssessSelectBean.OptionBean item) {
            bindOption(helper, item);
        }

        public void setSelectedOptionId(String selectedOptionId) {
            this.selectedOptionId = selectedOptionId;
        }

        protected void bindOption(BaseViewHolder helper, final HealthAssessSelectBean.OptionBean option) {

            // Uses the same ordinal-to-letter mapping as submit, here as a prefix such as "C、"
            // before the option text.
            if ("1".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "A、" + option.getContent());
            } else if ("2".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "B、" + option.getContent());
            } else if ("3".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "C、" + option.getContent());
            } else if ("4".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "D、" + option.getContent());
            } else if ("5".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "E、" + option.getContent());
            } else if ("6".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "F、" + option.getContent());
            } else if ("7".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "G、" + option.getContent());
            } else if ("8".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "H、" + option.getContent());
            } else if ("9".equals(option.getOrdinal())) {
                helper.setText(R.id.tv_name, "I、" + option.getContent());
            }

            // An option shows as selected when its id appears anywhere in selectBeans, which keeps
            // the mark correct after rows are recycled and rebound.
            boolean selected = false;

            for (int i = 0; i < selectBeans.size(); i++) {
                HealthAssessSelectBean.OptionBean optionBean = selectBeans.get(i);

                if (option.getOptionId().equals(optionBean.getOptionId())) {
                    selected = true;
                }
            }

            ImageView layout = helper.getView(R.id.iv_select);
            if (selected) {
                layout.setSelected(true);
            } else {
                layout.setSelected(false);
            }

            // The whole option row is the click target.
            helper.setOnClickListener(R.id.ll_weekday, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        int index = -1;

                        // Only one answer per question: replace the earlier answer to the same question
                        for (int i = 0; i < selectBeans.size(); i++) {
                            HealthAssessSelectBean.OptionBean optionBean = selectBeans.get(i);
                            // Matching on questionId and then removing and appending keeps one
                            // entry per question, but moves the re-answered question to the end of
                            // the list and so changes the submit order.
                            if (option.getQuestionId().equals(optionBean.getQuestionId())) {
                                index = i;
                            }
                        }

                        if (index > -1) {
                            selectBeans.remove(index);
                        }

                        selectBeans.add(option);

                        setSelectedOptionId(option.getOptionId());

                        // Redraws only this question's options, clearing the old mark and showing
                        // the new one.
                        OptionAdapter.this.notifyDataSetChanged();

                        // For example, three distinct questions answered out of nine shows "(3/9)"
                        // after the title.
                        titleView.setText(title + "(" + selectBeans.size() + "/" + questions.size() + ")");

                        if ("7".equals(questionOrdinal)) {
                            if ("1".equals(option.getOrdinal())) {
                                roleFlag = true;
                            } else {
                                roleFlag = false;
                            }
                        }

                        if ("8".equals(questionOrdinal)) {
                            if ("1".equals(option.getOrdinal())) {
                                socialFlag = true;
                            } else {
                                socialFlag = false;
                            }
                        }

                        // Scroll to the next question
                        int position = Integer.parseInt(questionOrdinal);
                        // Question ordinals start at 1 and adapter positions at 0, so when
                        // ordinals run 1 to n in list order, ordinal k targets the next question's
                        // row; the last question, where k equals the count, does not scroll.
                        if (position < questions.size()) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
