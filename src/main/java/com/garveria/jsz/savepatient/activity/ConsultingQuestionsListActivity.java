/*
 * Shows a team's consultation questions in a vertical list and lets the patient open one, view its
 * images or start a new question. onCreate sets the layout, binds the views and calls initView,
 * which reads teamId from the intent and requests the list. The same request runs again in
 * onRestart, so coming back from another screen reloads the list. Each non-empty response is
 * parsed into the questions field and a fresh QuestionsListAdapter is set, and every row builds
 * its own ImageAdapter on a three-column grid. Taps on rows, images and the title bar start the
 * detail, image viewer and new-question screens.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.garveria.jsz.savepatient.bean.ImageBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultingQuestionsListActivity extends AppCompatActivity {
    /**
     * Replaced on each non-empty load; the row click reads from it by position, so it must hold
     * the same list the adapter shows.
     */
    private List<ConsultingQuestionBean> questions;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.rv)
    RecyclerView rv;

    /**
     * Read once in initView and reused for the reload in onRestart and for the extra handed to the
     * new-question screen.
     */
    private String teamId;
    private List<ImageBean> images = new ArrayList<ImageBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_questions_list);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        tvTitleBarText.setText("团队咨询");
        tvTitleBarRight.setText("我要咨询");
        Intent intent = getIntent();
        // Null if the caller gave no "teamId" extra; it is still sent in the request as is.
        teamId = intent.getStringExtra("teamId");
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);

        loadQuestions(teamId);
    }

    /**
     * Both ids are also wired in the view injector, so this handles taps on the back icon and on
     * the right title text.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // Passes the same teamId so the new question belongs to this team; the list
                // reloads in onRestart when the user comes back.
                Intent intent = new Intent(ConsultingQuestionsListActivity.this, ConsultingQuestionsActivity.class);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
                break;
        }
    }

    public class QuestionsListAdapter extends BaseQuickAdapter<ConsultingQuestionBean, BaseViewHolder> {

        public QuestionsListAdapter(int layoutResId, List<ConsultingQuestionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, ConsultingQuestionBean item) {
            convertQuestion(viewHolder, item);
        }

        /**
         * Runs for each bound row; a new grid layout manager and ImageAdapter are made every time,
         * so a recycled row never keeps the previous question's images.
         */
        protected void convertQuestion(BaseViewHolder holder, final ConsultingQuestionBean item) {
            final RecyclerView imagerv = (RecyclerView) holder.getView(R.id.imagerv);
            GridLayoutManager glm = new GridLayoutManager(ConsultingQuestionsListActivity.this, 3);
            imagerv.setLayoutManager(glm);
            imagerv.setHasFixedSize(true);
            // Hides the separator above the first row only; the else branch is needed because a
            // recycled row that once sat at position 0 can be reused further down.
            if (holder.getPosition()==0){
                holder.setVisible(R.id.tvTopLine,false);
            }else {
                holder.setVisible(R.id.tvTopLine,true);
            }
            // Only state "9" shows the close marker; a null or any other state hides it.
            if (item.getState()!=null&&"9".equals(item.getState())){
                holder.setVisible(R.id.close,true);
            }else {
                holder.setVisible(R.id.close,false);
            }
            holder.setText(R.id.text, item.getContent());
            holder.setText(R.id.time, item.getCreateDateTime());
            // With a reply count of 3 the label reads 回复(3); with no count it is just 回复.
            if (item.getReplyCount()!=null){
                holder.setText(R.id.feedback_tv,"回复("+item.getReplyCount()+")");
            }else {
                holder.setText(R.id.feedback_tv,"回复");
            }
            List<String> detailImages = item.getImages();
            ImageAdapter adapter = new ImageAdapter(R.layout.item_image, detailImages);
            imagerv.setAdapter(adapter);
        }
    }

    /**
     * Reads the patient id, token and secret key saved in preferences, sends teamId and patientId
     * as the body and puts the token in the query string; any missing preference comes through as
     * null.
     */
    private void loadQuestions(String teamId) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId,
                null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId,
                null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey,
                null);

        JSONObject map = new JSONObject();
        map.put("teamId", teamId);
        map.put("patientId", patientId);
        String url = "module=STW&action=TeamConsultation&method=getTeamConsultation&token=" + tokenId;
        ServiceServletProxy.getDefault()
                .request(url, map, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray result) {
                        handleResult(result);
                    }

                    public void handleResult(JSONArray contentArray) {
                        // Logs the raw array before it is parsed.
                        f.e(JSON.toJSONString(contentArray));
                        // A null or empty array keeps whatever adapter is already set, so after a
                        // reload that returns nothing the earlier rows remain on screen.
                        if (contentArray != null && contentArray.size() > 0) {
                            // Writes the array back to JSON text and parses it into a typed bean
                            // list.
                            questions = JSON.parseArray(JSON.toJSONString(contentArray), ConsultingQuestionBean.class);
                            QuestionsListAdapter adapter = new QuestionsListAdapter(R.layout.item_questionlist, questions);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ConsultingQuestionsListActivity.this, ConsultingQuestionsDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Takes the question from the questions field by position, and
                                    // the cast needs ConsultingQuestionBean to be Serializable.
                                    bundle.putSerializable("consultingQuestion", (Serializable) questions.get(position));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            rv.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Failures are only logged; the list keeps its current contents.
                        Log.error(this, e);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns from the stopped state, for example after a new
        // question is sent, and replaces the adapter on success.
        loadQuestions(teamId);
    }

    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Holds the same list as the adapter's data, so a tap can hand every image path of the
         * question to the viewer.
         */
        private ArrayList<String> imageList = new ArrayList<String>();

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String o) {
            convertImage(baseViewHolder, o);
        }

        public ImageAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
            // The cast needs the question's image list to be an ArrayList; any other List type
            // throws ClassCastException here.
            imageList = (ArrayList<String>) data;
        }

        protected void convertImage(final BaseViewHolder baseViewHolder, String item) {
            // A null or empty path shows the default image directly; otherwise FileImageView loads
            // the path with the same default image as its placeholder.
            if (item == null || item.equals("")) {
                baseViewHolder.setImageResource(R.id.iv, R.drawable.default_img);
            } else {
                FileImageView.getFileImageView(ConsultingQuestionsListActivity.this, item, R.drawable.default_img, (ImageView) baseViewHolder.getView(R.id.iv), 96, 75);

            }

            baseViewHolder.setOnClickListener(R.id.iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConsultingQuestionsListActivity.this, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", imageList);
                    // getPosition gives the tapped cell's index in the grid, so the viewer opens
                    // on that image within the full list.
                    intent.putExtra("current", baseViewHolder.getPosition());
                    startActivity(intent);
                }
            });
        }
    }
}
