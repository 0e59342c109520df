/*
 * Shows the voice assistant's common questions: loadData requests the voice_assistant system
 * config, and handleConfig copies up to four question and answer pairs from
 * patientConfig.commonProblem.problem_1 to problem_4 into fixed title and detail views. One button
 * opens a feedback web page in MyOrderPayWebActivity with the login token, secret key, patient id
 * and patient user id as query parameters, and another toggles a tip image. Both buttons are made
 * visible only after a non-null config reply is handled. The view fields are looked up in initView
 * and read later by the reply handler and the click listeners.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 *语音助手---常见问题
 */
public class VoiceCommonProblemActivity extends BaseVoiceInteractionActivity {
    private Context context26;

    private TextView titleOne, titleTwo, titleThree, titleFour;
    private TextView detailOne, detailTwo, detailThree, detailFour;
    private Button showImageButton;
    private Button submitButton;
    /**
     * Tracks whether the tip image is shown; it starts false and flips on each press of the
     * show-image button.
     */
    private boolean imageExpanded = false;

    @Override
    public View inflateContentView() {
        View inflate = View.inflate(this, R.layout.activity_voice_common_problem, null);
        return inflate;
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
        return "常见问题";
    }

    @Override
    protected void loadData() {
        loadCommonProblems();
    }

    @Override
    public void initView(View view) {
        // Views are found by id here; tipImage stays a local captured by the toggle listener
        // rather than a field.
        context26 = this;
        titleOne = (TextView) findViewById(R.id.title_one);
        detailOne = (TextView) findViewById(R.id.detail_one);
        showImageButton = (Button) findViewById(R.id.show_image_bt);
        ImageView tipImage = (ImageView) findViewById(R.id.tip_image);
        titleTwo = (TextView) findViewById(R.id.title_two);
        detailTwo = (TextView) findViewById(R.id.detail_two);
        titleThree = (TextView) findViewById(R.id.title_three);
        detailThree = (TextView) findViewById(R.id.detail_three);
        titleFour = (TextView) findViewById(R.id.title_four);
        detailFour = (TextView) findViewById(R.id.detail_four);
        submitButton = (Button) findViewById(R.id.bt);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //给出意见反馈
                Intent intent = new Intent(VoiceCommonProblemActivity.this, MyOrderPayWebActivity.class);
                // Login values are read at tap time, so the link carries whatever credentials the
                // app holds at that moment.
                intent.putExtra("url", "https://app.patient-service.example/web/mobile/helpAndFeedback/suggestionFeedback/suggestionFeedbackIndex.html?tokenId="
                        + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId());
                intent.putExtra("titleName", "意见反馈");
                startActivity(intent);
            }
        });


        showImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, the image visibility and the button label together so the three
                // stay in step.
                if (imageExpanded) {
                    imageExpanded = false;
                    tipImage.setVisibility(View.GONE);
                    showImageButton.setText("查看图示");
                } else {
                    imageExpanded = true;
                    showImageButton.setText("收起图示");
                    tipImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void loadCommonProblems() {
        // Sends configId voice_assistant with a null secret key to getSystemConfig; failures are
        // only logged.
        JSONObject requestJson = new JSONObject();
        requestJson.put("configId", "voice_assistant");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getSystemConfig", requestJson, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                handleConfig(result);
            }

            @Override
            public void error(SystemException cause) {
                Log.error(this, cause);
            }

            public void handleConfig(JSONObject result) {
                // A null reply returns before the buttons are shown.
                if (result == null) {
                    return;
                }
                // The questions sit two levels down, under patientConfig and then commonProblem,
                // each keyed problem_1 to problem_4.
                JSONObject patientConfig = result.getJSONObject("patientConfig");
                JSONObject problems = patientConfig.getJSONObject("commonProblem");
                JSONObject problemOne = problems.getJSONObject("problem_1");
                JSONObject problemTwo = problems.getJSONObject("problem_2");
                JSONObject problemThree = problems.getJSONObject("problem_3");
                JSONObject problemFour = problems.getJSONObject("problem_4");
                // Each problem is optional: a missing key leaves its title and detail views
                // unchanged while the others are still filled.
                if (problemOne != null) {
                    String detailStringOne = problemOne.getString("answer");
                    String titleOneString = problemOne.getString("question");
                    titleOne.setText(titleOneString);
                    detailOne.setText(detailStringOne);
                }
                if (problemTwo != null) {
                    String detailStringTwo = problemTwo.getString("answer");
                    String titleTwoString = problemTwo.getString("question");
                    titleTwo.setText(titleTwoString);
                    detailTwo.setText(detailStringTwo);
                }
                if (problemThree != null) {
                    String detailStringThree = problemThree.getString("answer");
                    String titleThreeString = problemThree.getString("question");
                    titleThree.setText(titleThreeString);
                    detailThree.setText(detailStringThree);

                }
                if (problemFour != null) {
                    String detailStringFour = problemFour.getString("answer");
                    String titleFourString = problemFour.getString("question");
                    titleFour.setText(titleFourString);
                    detailFour.setText(detailStringFour);

                }
                // Reached for any non-null reply, whichever problems were present.
                showImageButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
