/*
 * Shows one consultation question with its images and replies, and lets the patient send a further
 * reply. onCreate binds the views and calls initView, which reads the question from the intent,
 * sets up both lists and requests the detail. The detail callback fills the time, the reply count,
 * the image list (refilled in place, since the image adapter shares it) and a fresh reply adapter.
 * Sending runs in order: onClick checks the text and stores it in content, checkTeamEnabled asks
 * whether the team still serves, sendReply posts the text, and its callback reloads the detail.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ConsultingQuestionBean;
import com.garveria.jsz.savepatient.bean.TeamConsultationDetail;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.ClearSearchEditText;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述: 咨询问题详情页面
 */
public class ConsultingQuestionsDetailActivity extends AppCompatActivity {

    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.imagerv)
    RecyclerView imagerv;
    @InjectView(R.id.feedback_rv)
    RecyclerView feedbackRv;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.feedback_tv)
    TextView feedbackTv;
    @InjectView(R.id.eat_food_history_et)
    ClearSearchEditText eatFoodHistoryEt;
    @InjectView(R.id.bt_delet)
    Button btDelet;
    @InjectView(R.id.ll)
    LinearLayout ll;
    @InjectView(R.id.activity_consulting_questions_detail)
    RelativeLayout activityConsultingQuestionsDetail;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    private ConsultingQuestionBean consultingQuestion;
    /**
     * The one list the image adapter is built on; each detail load clears and refills it rather
     * than replacing it, so notifyDataSetChanged shows the new images.
     */
    List<String> imageItems=new ArrayList<String>();
    List<String> imageUrls;
    private ImageAdapter imageAdapter;
    /**
     * Replaced on each detail load and handed to a new reply adapter.
     */
    private List<TeamConsultationDetail> replyDetails;
    //回复总数
    private String replyCount;
    //团队ID
    private String teamId;
    //咨询记录ID
    private String recId;
    //输入框的内容;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_questions_detail);
        // inject must follow setContentView, since each lookup needs the inflated layout; initView
        // then relies on the bound views.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        tvTitleBarText.setText("咨询详情");

        tvTitleBarRight.setVisibility(View.GONE);

        // The question must arrive as a serializable extra under "consultingQuestion"; its teamId
        // and recId are kept for the detail request, the team check and the reply.
        consultingQuestion = (ConsultingQuestionBean) getIntent().getSerializableExtra("consultingQuestion");
        text.setText(consultingQuestion.getContent());
        teamId = consultingQuestion.getTeamId();
        recId = consultingQuestion.getRecId();

        //显示图片
        GridLayoutManager mgridLayoutManager = new GridLayoutManager(this, 3);
        // Images are laid out three to a row.
        imagerv.setLayoutManager(mgridLayoutManager);
        imagerv.setHasFixedSize(true);
        // Passing imageItems ties the adapter to the same list that the detail response later
        // refills.
        imageAdapter = new ImageAdapter(R.layout.item_image, imageItems);
        imagerv.setAdapter(imageAdapter);

        //回复-显示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        feedbackRv.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        feedbackRv.addItemDecoration(dividerLine);
        feedbackRv.setHasFixedSize(true);
        feedbackRv.setNestedScrollingEnabled(false);

        // First detail load; images, replies and the time appear only once its callback runs.
        loadConsultationDetail(recId);
    }

    @OnClick({R.id.bt_delet, R.id.iv_title_bar_left, R.id.tv_title_bar_right})
    public void onClick(View v) {
        // Only the back image and the delete button have cases; a click on the right title text,
        // which initView hides, does nothing.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.bt_delet:
                // Stored in the content field because the team check's callback reads it later,
                // when it calls sendReply.
                content = eatFoodHistoryEt.getText().toString();
                // An empty box shows a prompt and stops before any request.
                if(content.length()<=0){
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();

                    return;
                }
                // Counts chars, so 500 passes and 501 is refused with a prompt.
                if(content.length()>500){
                    Toast.makeText(ConsultingQuestionsDetailActivity.this, "您最多可以输入500个字。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing is sent here; the team check runs first and sends only from its success
                // callback.
                checkTeamEnabled();

                break;
        }
    }

    private void loadConsultationDetail(String recId) {
        // Patient id, token and secret key come from preferences, and a missing entry comes back
        // as null.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("consultationRecId", recId);
        params.put("patientId", patientId);
        // The token travels inside the method string, while the secret key is passed to the
        // request separately.
        String method_url = "module=STW&action=TeamConsultation&method=getTeamConsultationDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method_url, params,
                secretKey, new ServiceServletProxy.Callback() {

                    @Override
                    public void success(Object body) {

                        handleDetailResponse((JSONObject) body);
                    }

                    private void handleDetailResponse(JSONObject body) {
                        f.e(JSON.toJSONString(body));
                        // A null or empty body leaves the screen as it was.
                        if (body == null || body.size() <= 0) {
                            return ;
                        }
                        replyCount = body.getString("replyCount");
                        String state = body.getString("state");
                        String createDateTime = body.getString("createDateTime");
                        // The count label changes only when replyCount is present, while time is
                        // set even if createDateTime is null.
                        if (replyCount != null) {
                            feedbackTv.setText("回复(" + replyCount + ")");
                        }
                        time.setText(createDateTime);
                        JSONArray content = body.getJSONArray("replyContent");
                        // Both arrays are turned into typed lists below by a round trip through a
                        // JSON string; an absent key gives null.
                        JSONArray imagesDate = body.getJSONArray("images");
                        // State "9" hides the input row ll and any other state shows it, so a
                        // reload can switch it either way.
                        if (state != null && "9".equals(state)) {
                            ll.setVisibility(View.GONE);
                        }else{
                            ll.setVisibility(View.VISIBLE);
                        }
                        //imageview
                        imageUrls = JSON.parseArray(JSON.toJSONString(imagesDate), String.class);
                        // No images array gives an empty list, so the copy loop runs zero times.
                        if (imageUrls == null) {
                            imageUrls = new ArrayList<String>();
                        }
                        // Clearing and refilling the shared list keeps the adapter's reference
                        // valid. For example, three old URLs and two new ones leave exactly two
                        // items.
                        if(imageItems.size()>0){
                            imageItems.clear();
                        }
                        for (int i=0;i<imageUrls.size();i++){
                            imageItems.add(imageUrls.get(i));
                        }
                        //回复显示的
                        replyDetails = JSON.parseArray(JSON.toJSONString(content), TeamConsultationDetail.class);
                        // Must come after the refill loop so the grid redraws with the new URLs.
                        imageAdapter.notifyDataSetChanged();
                        // A new adapter is built on each load, so the reply list needs no notify
                        // call.
                        QuestionsListAdapter questionsListAdapter = new QuestionsListAdapter(R.layout.item_follow_up_dose, replyDetails);
                        feedbackRv.setAdapter(questionsListAdapter);

                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                });
    }

    public class QuestionsListAdapter extends BaseQuickAdapter<TeamConsultationDetail, BaseViewHolder> {

        public QuestionsListAdapter(int item_follow_up_dose, List<TeamConsultationDetail> teamConsultations) {
            super(item_follow_up_dose, teamConsultations);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamConsultationDetail item) {
            fillItem(helper, item);
        }

        protected void fillItem(BaseViewHolder v, TeamConsultationDetail obj) {
            v.setText(R.id.text, obj.getContent());
            // The reply-type value is shown as it is, in the name slot.
            v.setText(R.id.name, obj.getReplyType());
            v.setText(R.id.time, obj.getReplyDateTime());

        }
    }

    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Overwritten in the constructor with the list passed in, which is imageItems.
         */
        private ArrayList<String> imageList = new ArrayList<>();

        public ImageAdapter(int layoutReousrceId, List imageList) {
            super(layoutReousrceId, imageList);
            // The cast needs an ArrayList, and imageItems is one. Keeping the same reference lets
            // a click send the list as it stands after reloads.
            this.imageList = (ArrayList<String>) imageList;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindImage(helper, item);
        }

        protected void bindImage(final BaseViewHolder helper, String imageUrl) {
            // A null or empty URL shows the default image instead of loading anything.
            if (imageUrl != null && !imageUrl.equals("")) {
                ImageView iv = (ImageView) helper.getView(R.id.iv);
                FileImageView.getFileImageView(ConsultingQuestionsDetailActivity.this, imageUrl,
                        R.drawable.default_img, iv, 96, 75);
            } else {
                helper.setImageResource(R.id.iv, R.drawable.default_img);
            }
            // Each bound cell opens the image viewer with the whole list and this cell's position,
            // so the viewer starts at the tapped image.
            helper.setOnClickListener(R.id.iv, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConsultingQuestionsDetailActivity.this, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", imageList);
                    intent.putExtra("current", helper.getPosition());
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Posts the reply with the question, patient, team and user ids. Reloading the detail
     * afterwards brings the new reply and count into view.
     */
    private void sendReply(String recId, String teamId, String content) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        params.put("patientUserId", userId);
        params.put("content", content);
        String method_url = "module=STW&action=TeamConsultation&method=teamConsultationReply&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method_url, params,
                secretKey, new ServiceServletProxy.Callback() {

                    @Override
                    public void success(Object body) {

                        handleReplyResponse((JSONObject) body);
                    }

                    private void handleReplyResponse(JSONObject body) {
                        f.e(JSON.toJSONString(body));
                        // Only a non-empty body clears the box, hides the keyboard and reloads the
                        // detail.
                        if (body != null && body.size()>0 ) {
                            eatFoodHistoryEt.setText("");
                            hideKeyboard(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);

                            loadConsultationDetail(recId);

                        }
                    }

                    // On failure the box is still cleared and the detail reloaded, so the typed
                    // text is gone either way.
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        eatFoodHistoryEt.setText("");
                        loadConsultationDetail(recId);
                    }
                });
    }

    /**
     * Asks whether teamId's team is enabled and sends the reply from the callback, using recId,
     * teamId and content as they are at that moment.
     */
    private void checkTeamEnabled() {
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        String method_url = "module=STW&action=MedicalTeamService&method=getMedicalTeamEnabled&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method_url, params,
                secretKey, new ServiceServletProxy.Callback() {

                    @Override
                    public void success(Object body) {
                        handleTeamResponse((JSONObject) body);
                    }

                    private void handleTeamResponse(JSONObject body) {
                        f.e(JSON.toJSONString(body));
                        if (body != null) {
                            String state = body.getString("state");
                            // A null body, or a null or empty state, sends nothing and shows
                            // nothing.
                            if (state != null && !"".equals(state)) {
                                // "0" stops with a notice, while "1" and any other non-empty value
                                // send the reply.
                                if ("0".equals(state)) {
                                    Toast.makeText(ConsultingQuestionsDetailActivity.this, "该团队已经停止服务", Toast.LENGTH_SHORT).show();
                                } else if ("1".equals(state)) {
                                    //发送
                                    sendReply(recId, teamId, content);
                                } else {
                                    sendReply(recId, teamId, content);
                                }

                            }
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        // A failed check is only logged; no reply is sent and the text stays in
                        // the box.
                        Log.error(this, ex);
                    }
                });
    }
    /**
     * Hides the soft keyboard by the window token of view, so view must be attached for the call
     * to act.
     */
    public static void hideKeyboard(EditText  view,Context mContext) {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
