/*
 * Shows a doctor's assessments of one day's peritoneal dialysis record. loadData reads the day
 * from the assessDateTime extra and the patient ID, secret key and token from saved preferences,
 * then asks the server for that day. On success, showAssessments rebuilds the list from the
 * assessmentContent array and sets the empty-state text. On failure the error is only logged.
 */
package com.garveria.jsz.savepatient.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PDMoreContentBean;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 * 腹透评估详情：医生对某一天（assessDateTime，即腹透日期）腹透记录的评估。
 * Loads the day's assessments with PdReviewRec.getPdReviewRecIsAssess (the call the PD log uses
 * for the same day) and lists each non-empty one with its assessment date.
 */
public class EvaluationOfPeritonealActivity extends BaseVoiceInteractionActivity {

    private TextView dateText;
    private LinearLayout contentLayout;
    private TextView emptyText;

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_evaluation_of_peritoneal, null);
    }

    @Override
    public void initView(View contentView) {
        dateText = (TextView) contentView.findViewById(R.id.tv_pd_date);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_assessment);
        emptyText = (TextView) contentView.findViewById(R.id.tv_no_data);
    }

    @Override
    protected void loadData() {
        // A missing extra shows as an empty date, but the request is still sent with a null
        // pdDate.
        String pdDate = getIntent().getStringExtra("assessDateTime");
        dateText.setText("腹透日期：" + (pdDate == null ? "" : pdDate));
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        // The token is appended to the method URL as plain text, so a missing token becomes the
        // literal text null.
        String url = "module=STW&action=PdReviewRec&method=getPdReviewRecIsAssess&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("pdDate", pdDate);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {
                showAssessments((JSONObject) obj);
            }

            @Override
            public void error(SystemException e) {
                // On failure showAssessments never runs, so the list and the empty text keep
                // whatever state they had.
                Log.error(this, e);
            }
        });
    }

    private void showAssessments(JSONObject result) {
        // Cleared first so that a repeated load replaces the rows instead of adding to them.
        contentLayout.removeAllViews();
        // A null result or a missing array is treated as having no entries.
        JSONArray contents = result == null ? null : result.getJSONArray("assessmentContent");
        // Converts the array to JSON text and back so that fastjson maps each element onto
        // PDMoreContentBean.
        List<PDMoreContentBean> beans = contents == null ? null : JSON.parseArray(JSON.toJSONString(contents), PDMoreContentBean.class);
        if (beans != null) {
            for (PDMoreContentBean bean : beans) {
                // Entries with null or empty content add no row, so they do not count against the
                // empty check.
                if (TextUtils.isEmpty(bean.getAssessmentContent())) {
                    continue;
                }
                View item = View.inflate(this, R.layout.item_evaluation_of_peritoneal, null);
                ((TextView) item.findViewById(R.id.tv_assess_date)).setText(bean.getAssessDate());
                ((TextView) item.findViewById(R.id.tv_assess_content)).setText(bean.getAssessmentContent());
                contentLayout.addView(item);
            }
        }
        // The empty text depends on the rows actually added. Three entries with two blank give one
        // row and hide the text; three blank entries give zero rows and show it.
        emptyText.setVisibility(contentLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getTitleText() {
        return "腹透评估";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }
}
