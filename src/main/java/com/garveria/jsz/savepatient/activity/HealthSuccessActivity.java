/*
 * Displays the outcome of a health assessment: a whole-number score, an optional full-score line
 * and conclusion text. For a fresh result these come from intent extras, and for a saved one they
 * are fetched from the server. initViews picks the mode from the conclusionId extra and from the
 * login token stored in shared preferences. With no token the action button opens LoginActivity; a
 * sticky ReceiverSuccessBean delivered through EventBus with isComeMessage true then makes
 * savePatientHealth submit the form extras held in the fields, and the button becomes a retry
 * button. onDestroy posts a sticky false bean and unregisters.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ReceiverSuccessBean;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthSuccessActivity extends AppCompatActivity {
    private Context context;
    private TextView scoreView,overDetailView;
    private TextView overView;
    private String conclusionId;
    private String tokenId;

    private TextView fullScoreView;

    /**
     * These form fields are copied from intent extras in initViews and read again only by
     * savePatientHealth, which sends each one unchanged under the matching request key (reportName
     * goes out as "name").
     */
    private String content;
    private String formId;
    private String recDetail;
    private String title;
    private String reportName;
    private String type;
    private String questionType;
    private String optionId;
    private String scoreFormula;
    private TextView actionButton;
    private ImageView loginImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_success);
         StatusBarUtils.setStatusBar(this);
        context=this;
        // The subscription is sticky, so registering also delivers the most recent sticky
        // ReceiverSuccessBean, not only beans posted later.
        EventBus.getDefault().register(this);
        initViews();
    }
    private void initViews() {
        // An empty or missing token means the user is not logged in, and this value alone decides
        // whether the action button offers login or a retry.
        tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        conclusionId=getIntent().getStringExtra("conclusionId");
        formId=getIntent().getStringExtra("formId");
        content=getIntent().getStringExtra("content");
        recDetail=getIntent().getStringExtra("recDetail");
        title=getIntent().getStringExtra("title");
        reportName=getIntent().getStringExtra("name");
        type=getIntent().getStringExtra("type");
        questionType=getIntent().getStringExtra("questionType");
        optionId=getIntent().getStringExtra("optionId");
        scoreFormula=getIntent().getStringExtra("scoreFormula");
        ImageView backButton=(ImageView)findViewById(R.id.iv_title_bar_left);
        TextView titleView=(TextView) findViewById(R.id.tv_title_bar_text);
        TextView rightTitleView=(TextView) findViewById(R.id.tv_title_bar_right);
        fullScoreView=(TextView) findViewById(R.id.fullScore);
        overView=(TextView) findViewById(R.id.over_tv);
        actionButton=(TextView)findViewById(R.id.bt_back_logoin);
        loginImageView=(ImageView)findViewById(R.id.login_iv);
        // Not logged in: the login icon is shown and the button starts LoginActivity.
        // onDataSynEvent switches the button over once a bean with isComeMessage true arrives.
        if(TextUtils.isEmpty(tokenId)){
            loginImageView.setVisibility(View.VISIBLE);
            actionButton.setText("登录");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, LoginActivity.class);
                    // Both extras are plain marker values whose meaning lies with LoginActivity.
                    intent.putExtra("payorder", "payorder");
                    intent.putExtra("healthSuccess","healthSuccess");
                    startActivity(intent);
                }
            });
        }else {

            // Logged in: the retry button is shown only for a fresh result with no conclusionId,
            // and a history view opened with a conclusionId hides it. Its click just finishes this
            // screen.
            if(TextUtils.isEmpty(conclusionId)){
                actionButton.setVisibility(View.VISIBLE);
            }else{
                actionButton.setVisibility(View.GONE);
            }
            loginImageView.setVisibility(View.GONE);
            actionButton.setText("再测一次");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }




        scoreView=(TextView)findViewById(R.id.sore_tv);
        overDetailView=(TextView)findViewById(R.id.over_detail_tv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back also calls MyApplication.finishActivity with "HealthAssesssWebActivity"
                // before this screen closes.
                MyApplication.finishActivity("HealthAssesssWebActivity");
                finish();
            }
        });
        rightTitleView.setVisibility(View.GONE);
        // Without a conclusionId the result comes entirely from the extras "conclusionContent",
        // "score" and "fullScore".
        if(TextUtils.isEmpty(conclusionId)){
            titleView.setText("评估结果");
            String  conclusionContent=getIntent().getStringExtra("conclusionContent");
            String score=getIntent().getStringExtra("score");
            String  fullScore=getIntent().getStringExtra("fullScore");


            if(!TextUtils.isEmpty(score)){
                // Only the integer part is shown: "87.5" splits on the escaped dot into ["87",
                // "5"] and "87" is displayed. split takes a regex, so the dot must be escaped to
                // match literally.
                if(score.contains(".")){
                    String[] strings = score.split("\\.");
                    scoreView.setText(strings[0]);
                }else {
                    scoreView.setText(score);
                }
            }


            if(!TextUtils.isEmpty(fullScore)){
                if(fullScore.contains(".")){
                    String[] strings = fullScore.split("\\.");
                    fullScoreView.setText("总分："+strings[0]);
                }else {
                    fullScoreView.setText("总分："+fullScore);
                }
            }else {
                fullScoreView.setVisibility(View.GONE);
                overView.setVisibility(View.GONE);
            }





            overDetailView.setText(conclusionContent);
        }else {
            titleView.setText("历史评估结果");
            // A conclusionId of "-1" marks a history entry shown only from its "score" extra, with
            // no server lookup and no full-score line. A missing score makes contains throw; the
            // catch logs it and leaves the score view as the layout set it.
            if("-1".equals(conclusionId)){
                String score=getIntent().getStringExtra("score");
                try {
                    if(score.contains(".")){
                        String[] strings = score.split("\\.");
                        scoreView.setText(strings[0]);
                    }else {
                        scoreView.setText(score);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                fullScoreView.setVisibility(View.GONE);
                overView.setVisibility(View.GONE);
            }else {
                // Any other conclusionId is fetched from the server, and the views keep their
                // layout values until the callback fills them.
                loadHealthDetail();
            }
        }

    }

    /**
     * Fetches one saved assessment by conclusionId through ServiceServletProxy, sending the token
     * in the request path and the stored secret key with the call. On success the response is cast
     * to JSONObject and passed to handleDetail.
     */
    public void loadHealthDetail() {
        String strPatientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String strSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String reqPath = "module=STW&action=HealthAssessmentRec&method=getPatientHealthDetail&token=" +
                tokenId;
        JSONObject params = new JSONObject();
        params.put("conclusionId",conclusionId);
        ServiceServletProxy.getDefault().request(reqPath, params,  strSecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleDetail((JSONObject) response);
            }
            // Fills the views from "content", "score" and "fullScore" using the same integer-part
            // rule as initViews, with two differences: a missing full score clears the text rather
            // than hiding the view, and missing content hides over_tv. A null response leaves the
            // screen unchanged, and any exception is logged.
            public void handleDetail(JSONObject response) {
                Log.e("1111", com.alibaba.fastjson.JSON.toJSONString(response));
                if (response == null) {
                    return;
                }
                try {
                    String content=response.getString("content");
                    String score=response.getString("score");
                    String  fullScore=response.getString("fullScore");
                    if(!TextUtils.isEmpty(score)){
                        if(score.contains(".")){
                            String[] strings = score.split("\\.");
                            scoreView.setText(strings[0]);
                        }else {
                            scoreView.setText(score);
                        }
                    }
                    if(!TextUtils.isEmpty(fullScore)){
                        if(fullScore.contains(".")){
                            String[] strings = fullScore.split("\\.");
                            fullScoreView.setText("总分："+strings[0]);
                        }else {
                            fullScoreView.setText("总分："+fullScore);
                        }

                    }else {
                        fullScoreView.setText("");
                    }
                    if(TextUtils.isEmpty(content)){
                        overView.setVisibility(View.GONE);
                    }else {
                        overDetailView.setText(content);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("1111", e.toString());
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Submits the assessment held in the form fields as a new record, adding the patient id and
     * creator user id from shared preferences. The token is read from preferences here, not from
     * the tokenId field, which initViews may have captured before login. The response is only
     * null-checked.
     */
    public void savePatientHealth() {
        String strPatientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String strSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userid = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String reqPath = "module=STW&action=HealthAssessmentRec&method=addPatientHealth&token=" +
                token;
        JSONObject params = new JSONObject();
        params.put("formId",formId);
        params.put("content",content);
        params.put("recDetail",recDetail);
        params.put("title",title);
        params.put("name",reportName);
        params.put("type",type);
        params.put("questionType",questionType);
        params.put("scoreFormula",scoreFormula);
        params.put("optionId",optionId);
        params.put("patientId",strPatientId);
        params.put("creatorUserId",userid);
        ServiceServletProxy.getDefault().request(reqPath, params, strSecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleDetail((JSONObject) response);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }

            public void handleDetail(JSONObject response) {
                if (response == null) {

                    return;
                }
            }
        });
    }
    /**
     * Runs on the main thread because it changes views. A bean with isComeMessage true saves the
     * pending assessment, clears the FINDDOCTORLOGIN preference and turns the action button into a
     * retry button that finishes this screen; a false bean does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(ReceiverSuccessBean bean) {
         if(bean.isComeMessage()){
             savePatientHealth();
             SharedPreferencesUtil.getInstance(this).putString(Constants.FINDDOCTORLOGIN,null);
             actionButton.setVisibility(View.VISIBLE);
             loginImageView.setVisibility(View.GONE);
             actionButton.setText("再测一次");
             actionButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     finish();
                 }
             });
         }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting a sticky false bean replaces any earlier sticky true one, so a later
        // registration of this subscriber receives false and does not submit the assessment again.
        EventBus.getDefault().postSticky(new ReceiverSuccessBean(false));
        EventBus.getDefault().unregister(this);
    }
}
