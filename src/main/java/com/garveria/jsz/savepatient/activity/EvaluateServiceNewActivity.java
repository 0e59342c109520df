/*
 * Collects and submits a patient's evaluation of a finished consultation or package-service order:
 * four star ratings, optional free text, selectable praise tags and an anonymity toggle. The
 * activity is opened with intent extras; a non-empty packType selects the package-order endpoints,
 * otherwise a non-empty amendComment means an existing evaluation is loaded and edited. initViews
 * builds the tag grid and widgets first, then initData picks the mode and fires the network loads
 * that fill the order header. The load callbacks, the rating listeners and the tag clicks all
 * write to shared fields that the save button reads when it builds the request. A success dialog
 * then lets the user leave or open the order detail screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.EvaluateTypeBean;
import com.garveria.jsz.savepatient.entity.PatientOrderDetailData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 评价服务
 */
public class EvaluateServiceNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag, used only when logging the raw submit response.
     */
    private static final String TAG = EvaluateServiceNewActivity.class.getSimpleName();
    // 头布局
    private TextView titleTv, rightTitleTv;
    private ImageView backIv;

    private TextView helpToMeTv; // 服务是否有帮助/对病情是否有帮助
    // 服务信息
    private ImageView doctorHeadIv;
    private TextView doctorNameTv, categoryNameTv, overTimeTv;
    private EditText descEditText; // 描述
    /**
     * Set to this activity in onCreate and used by the callbacks and the adapter as their Context.
     */
    private Context context;

    // 满意度布局
    private LinearLayout serviceLayout; // 服务信息布局

    /**
     * Custom rating bars; each reports whole-star values through its OnRatingChangeListener, which
     * updates the matching score field below.
     */
    private RatingBar satisfactionBar, immediateBar, attitudeBar, helpBar;


    private TextView satisfactionTv, immediateTv, attitudeTv, helpTv;
    /**
     * Scores start at 5 so that submitting without touching a bar sends full marks; they are cast
     * to int when sent, so 4.9 would be sent as "4".
     */
    private float satisfactionScore = 5.0f, immediateScore = 5.0f, attitudeScore = 5.0f, helpScore = 5.0f;
    // 是否匿名
    private ImageView anonymousIv; // 是否匿名评价

    /**
     * Read from the "orderId" extra in initData; save refuses to submit when it is null or empty.
     */
    private String orderId; // 订单id
    private Button saveBt; // 保存
    /**
     * Non-empty means edit mode: the adapter starts with all tags unselected and loadEvaluate
     * restores the saved ratings, text and tags.
     */
    private String amendComment; //是否为修改评论


    private EvaluateAdapter adapter;
    /**
     * The six tag beans shown in the grid; their positions 0–5 are the keys of adapter.selectedMap
     * and are hard-coded in initData and loadEvaluate.
     */
    private List<EvaluateTypeBean> allTypes = new ArrayList<>(); // 存储所有类型
    /**
     * Tags currently chosen, in the order they were added; save joins their texts in this order
     * into the evaluation content, so it must stay in step with adapter.selectedMap.
     */
    private List<EvaluateTypeBean> selectedTypes = new ArrayList<>();//存储选中的类型
    // 申诉
    private TextView appealTextView;

    private TextView orderCategoryTv, startTimeTv, totalPriceTv, discountPriceTv, realPriceTv; // 服务信息，服务类别

    private String needFinish;
    /**
     * A non-empty value switches to the package-order flow: order info comes from loadOrderInfo
     * and the submit goes to the package endpoint.
     */
    private String packType;
    private String needDoctorInfo;
    /**
     * Null until loadOrderDetail succeeds; the save button's behaviour event and the appeal link
     * read it. It is never loaded in the packType flow.
     */
    private PatientOrderDetailData orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_service_new);
        StatusBarUtils.setStatusBar(this);
        // Registers this screen under the name "EvaluateServiceActivity"; onDestroy passes the
        // same name back to MyApplication.
        MyApplication.addActivity(this, "EvaluateServiceActivity");
        context = this;
        // Read before initViews because the adapter built there uses amendComment to decide its
        // initial tag selection.
        amendComment = getIntent().getStringExtra("amendComment");
        initViews();
        initData();
    }

    /**
     * Finds the views, fills allTypes and wires every listener; it must run before initData, which
     * writes into the adapter and the text views found here.
     */
    private void initViews() {
        backIv = findViewById(R.id.iv_title_bar_left);
        saveBt = findViewById(R.id.save_bt);
        RecyclerView rv = findViewById(R.id.rv);
        // The tag texts double as the markers that loadEvaluate searches for in saved content, so
        // renaming one stops older evaluations from restoring that tag.
        allTypes.add(new EvaluateTypeBean("回答的很详细"));
        allTypes.add(new EvaluateTypeBean("回答的很专业"));
        allTypes.add(new EvaluateTypeBean("很热心"));
        allTypes.add(new EvaluateTypeBean("态度亲和"));
        allTypes.add(new EvaluateTypeBean("回复快"));
        allTypes.add(new EvaluateTypeBean("德艺双馨"));
        // Two-column grid; nested scrolling is turned off so the list scrolls with its parent
        // instead of on its own.
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // The adapter's constructor fills selectedMap from allTypes, so allTypes must already hold
        // all six beans here.
        adapter = new EvaluateAdapter(R.layout.item_evaluteservice, allTypes);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped tag: the map entry flips, that row alone is rebound to show
                // its new colour, and the bean is added to or removed from selectedTypes so both
                // stay consistent.
                if (!EvaluateServiceNewActivity.this.adapter.selectedMap.get(position)) {  // 之前未选中
                    EvaluateServiceNewActivity.this.adapter.selectedMap.put(position, true);
                    EvaluateServiceNewActivity.this.adapter.notifyItemChanged(position);
                    selectedTypes.add(allTypes.get(position));
                } else {
                    EvaluateServiceNewActivity.this.adapter.selectedMap.put(position, false);
                    EvaluateServiceNewActivity.this.adapter.notifyItemChanged(position);
                    // Removes the same bean object that was added for this position.
                    selectedTypes.remove(allTypes.get(position));
                }
            }
        });
        saveBt.setOnClickListener(this);
        backIv.setOnClickListener(this);
        titleTv = findViewById(R.id.tv_title_bar_text);
        helpToMeTv = (TextView) findViewById(R.id.helpToMe);
        rightTitleTv = (TextView) findViewById(R.id.tv_title_bar_right);
        rightTitleTv.setOnClickListener(this);
        rightTitleTv.setVisibility(View.GONE);
        doctorHeadIv = (ImageView) findViewById(R.id.doctor_head_iv);
        doctorNameTv = (TextView) findViewById(R.id.doctor_name_tv);
        categoryNameTv = (TextView) findViewById(R.id.category_name_tv);
        overTimeTv = (TextView) findViewById(R.id.order_over_time_tv);
        descEditText = (EditText) findViewById(R.id.pingjia_miaoshu_EditText);
        serviceLayout = (LinearLayout) findViewById(R.id.service_LL);

        // Puts the cursor after any existing text in the description box.
        descEditText.setSelection(descEditText.getText().toString().length());

        satisfactionBar = (RatingBar) findViewById(R.id.manyi__RatingBar);
        immediateBar = (RatingBar) findViewById(R.id.immediate_RatingBar);
        attitudeBar = (RatingBar) findViewById(R.id.attitude_RatingBar);
        helpBar = (RatingBar) findViewById(R.id.help_RatingBar);
        anonymousIv = (ImageView) findViewById(R.id.isNiMing_ImageView);
        satisfactionTv = (TextView) findViewById(R.id.satisfaction_tv);
        immediateTv = (TextView) findViewById(R.id.immediate_tv);
        attitudeTv = (TextView) findViewById(R.id.attitude_tv);
        helpTv = (TextView) findViewById(R.id.help_tv);
        anonymousIv.setOnClickListener(this);
        // Each of the four rating listeners stores the value in its score field and shows a word
        // label for whole values 1–5; any other value leaves the label unchanged.
        satisfactionBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                satisfactionScore = RatingCount;
                if (1.0f == RatingCount) {
                    satisfactionTv.setText("非常差");
                } else if (2.0f == RatingCount) {
                    satisfactionTv.setText("差");
                } else if (3.0f == RatingCount) {
                    satisfactionTv.setText("一般");
                } else if (4.0f == RatingCount) {
                    satisfactionTv.setText("好");
                } else if (5.0f == RatingCount) {
                    satisfactionTv.setText("非常好");
                }
            }
        });
        immediateBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                immediateScore = RatingCount;
                if (1.0f == RatingCount) {
                    immediateTv.setText("非常差");
                } else if (2.0f == RatingCount) {
                    immediateTv.setText("差");
                } else if (3.0f == RatingCount) {
                    immediateTv.setText("一般");
                } else if (4.0f == RatingCount) {
                    immediateTv.setText("好");
                } else if (5.0f == RatingCount) {
                    immediateTv.setText("非常好");
                }
            }
        });
        attitudeBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                attitudeScore = RatingCount;
                if (1.0f == RatingCount) {
                    attitudeTv.setText("非常差");
                } else if (2.0f == RatingCount) {
                    attitudeTv.setText("差");
                } else if (3.0f == RatingCount) {
                    attitudeTv.setText("一般");
                } else if (4.0f == RatingCount) {
                    attitudeTv.setText("好");
                } else if (5.0f == RatingCount) {
                    attitudeTv.setText("非常好");
                }
            }
        });
        helpBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                helpScore = RatingCount;
                if (1.0f == RatingCount) {
                    helpTv.setText("非常差");
                } else if (2.0f == RatingCount) {
                    helpTv.setText("差");
                } else if (3.0f == RatingCount) {
                    helpTv.setText("一般");
                } else if (4.0f == RatingCount) {
                    helpTv.setText("好");
                } else if (5.0f == RatingCount) {
                    helpTv.setText("非常好");
                }
            }
        });

        //申诉
        appealTextView = (TextView) findViewById(R.id.order_add_appeal);
        // The span starts at index 9, just after the nine-character question including its
        // full-width question mark, so only the trailing link text (indices 9 up to 14) is
        // clickable.
        SpannableString spanStr = new SpannableString("对此次服务有意见？去申诉>>");
        spanStr.setSpan(appealSpan, 9, "对此次服务有意见？去申诉>>".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // would render but not react.
        appealTextView.setMovementMethod(LinkMovementMethod.getInstance());
        appealTextView.setText(spanStr);

        // 服务信息，服务类别
        orderCategoryTv = (TextView) findViewById(R.id.order_category_tv);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        totalPriceTv = (TextView) findViewById(R.id.total_price_tv);
        discountPriceTv = (TextView) findViewById(R.id.discount_price_tv);
        realPriceTv = (TextView) findViewById(R.id.real_price_tv);
    }

    /**
     * Reads the remaining extras and chooses one of three flows: package order, editing an
     * existing evaluation, or a new evaluation.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        needFinish = getIntent().getStringExtra("needfinsih");
        packType = getIntent().getStringExtra("packType");
        needDoctorInfo = getIntent().getStringExtra("needDoctorInfo");
        // Package flow: loads the package order info and marks all six tags selected in both the
        // map and selectedTypes, regardless of amendComment.
        if (!TextUtils.isEmpty(packType)) {
            loadOrderInfo(orderId);
            titleTv.setText("发表评价");
            for (int i = 0; i < allTypes.size(); i++) {
                adapter.selectedMap.put(i, true);
            }
            // Rebinds every row so the forced all-selected state shows.
            adapter.notifyDataSetChanged();
            // 默认全部选中
            selectedTypes.add(allTypes.get(0));
            selectedTypes.add(allTypes.get(1));
            selectedTypes.add(allTypes.get(2));
            selectedTypes.add(allTypes.get(3));
            selectedTypes.add(allTypes.get(4));
            selectedTypes.add(allTypes.get(5));
        } else {
            // Order detail is loaded in both non-package flows; in edit mode the saved evaluation
            // is then fetched as well, and tags are added only by its callback.
            loadOrderDetail();
            if (!TextUtils.isEmpty(amendComment)) {
                saveBt.setText("确定修改");
                loadEvaluate(orderId);
                titleTv.setText("修改评价");
            } else {
                // 默认全部选中
                selectedTypes.add(allTypes.get(0));
                // New-evaluation flow: the adapter already marked every tag selected (amendComment
                // is empty), so selectedTypes is filled with all six to match.
                selectedTypes.add(allTypes.get(1));
                selectedTypes.add(allTypes.get(2));
                selectedTypes.add(allTypes.get(3));
                selectedTypes.add(allTypes.get(4));
                selectedTypes.add(allTypes.get(5));
                titleTv.setText("发表评价");
            }
        }
        // The status label is always set to the completed state, whatever the flow.
        orderCategoryTv.setText("已完成");
    }


    /**
     * Handles the back arrow, the anonymity toggle and the save button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // Asks for confirmation before leaving; confirming asks MyApplication to finish
                // the registered PatientOrderDetailActivity and then closes this screen, while
                // cancelling does nothing.
                QiutSelfDialog quitDialog = new QiutSelfDialog(EvaluateServiceNewActivity.this);
                quitDialog.setMessage("您还没有完成评价，是否确定离开？");
                quitDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        MyApplication.finishActivity("PatientOrderDetailActivity");
                        finish();
                    }
                });
                quitDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() { }
                });
                quitDialog.show();
                break;
            case R.id.isNiMing_ImageView:
                // The image's selected state is the only record of anonymity; save reads it and
                // loadEvaluate sets it.
                if (anonymousIv.isSelected()) {
                    anonymousIv.setSelected(false);
                } else {
                    anonymousIv.setSelected(true);
                }
                break;
            case R.id.save_bt:
                // Ratings are truncated to ints and sent as strings, e.g. 5.0f becomes "5".
                String score = (int) satisfactionScore + ""; // 总体评价
                String attitudeScoreStr = (int) attitudeScore + "";
                String helpScoreStr = (int) helpScore + "";
                String scoreSpeedStr = (int) immediateScore + "";
                String content = descEditText.getText().toString().trim(); // 评价内容
                if (orderId == null || "".equals(orderId)) {
                    Toast.makeText(context, "orderId为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Anonymity flag sent to the server: "1" when the toggle is selected, otherwise
                // "-1".
                String anonymous = "-1";   //	匿名标示，1：匿名，-1：不匿名
                if (anonymousIv.isSelected()) {
                    anonymous = "1";
                }

                // Appends the chosen tags to the text between two '#' marks, each tag preceded by
                // a space. E.g. text "good" with tags A and B becomes "good# A B#"; with no text
                // it becomes "# A B#". With no tags the text is sent as typed.
                if (selectedTypes.size() > 0) {
                    String types = "";
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        types = types + " " + selectedTypes.get(i).getText();
                    }
                    if (TextUtils.isEmpty(content)) {
                        content = "#" + types + "#";
                    } else {
                        content = content + "#" + types + "#";
                    }
                }

                // Records a behaviour event whose code depends on the consultation category;
                // nothing is recorded for other categories or when orderDetail has not loaded.
                if (this.orderDetail != null) {
                    if ("图文咨询".equals(this.orderDetail.getCategoryName())) {
                        BehavioralRecordUtil.doforwardFriends(context, "10000303");
                    } else if ("慢病续方".equals(this.orderDetail.getCategoryName())) {
                        BehavioralRecordUtil.doforwardFriends(context, "10000603");
                    } else if ("语音咨询".equals(this.orderDetail.getCategoryName())) {
                        BehavioralRecordUtil.doforwardFriends(context, "10000903");
                    } else if ("视频咨询".equals(this.orderDetail.getCategoryName())) {
                        BehavioralRecordUtil.doforwardFriends(context, "10001203");
                    }
                }
                submitEvaluate(orderId, score, attitudeScoreStr, helpScoreStr, scoreSpeedStr, content, anonymous);
                break;
        }
    }


    /**
     * 提交评价
     *
     * @param orderId
     * @param score
     * @param attitudeScore
     */
    public void submitEvaluate(String orderId, String score, String attitudeScore, String helpScore, String immediateScore, String content, String anonymous) {
        // Reads the stored session values; tokenId goes into the request string and secretKey is
        // handed to the proxy with the payload.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        // 接口地址
        String submitEvaluateServiceUrl = "";
        // Endpoint choice mirrors initData: package flow, then new evaluation when amendComment is
        // empty, otherwise update of the existing one.
        if (!TextUtils.isEmpty(packType)) {
            submitEvaluateServiceUrl = "module=STW&action=ComboServiceOrder&method=updateEvaluate&token=" + tokenId;
        } else {
            if (TextUtils.isEmpty(amendComment)) {  // 发表评价
                submitEvaluateServiceUrl = "module=STW&action=ConsultationOrder&method=consultationOrderEvaluate&token=" + tokenId;
            } else {
                submitEvaluateServiceUrl = "module=STW&action=ConsultationOrder&method=updateConsultationOrder&token=" + tokenId;
            }
        }
        // 传递参数
        JSONObject decoratorJson = new JSONObject();
        // The order id is sent under both "ordId" and "orderId", and the overall score under both
        // "evaluateResult" and "score".
        decoratorJson.put("ordId", orderId);
        decoratorJson.put("orderId", orderId);
        decoratorJson.put("evaluateResult", score);
        decoratorJson.put("orderId", orderId);
        decoratorJson.put("score", score); // 服务满意度评分

        decoratorJson.put("scoreAttitude", attitudeScore); // 服务态度评分

        decoratorJson.put("scoreHelp", helpScore); // 对病情是否有帮助

        decoratorJson.put("scoreSpeed", immediateScore); // 响应速度

        decoratorJson.put("evaluateContent", content); // 评价内容
        decoratorJson.put("anonymousEvaluate", anonymous); // 匿名评价
        // Asynchronous request; the outcome reaches the success or error callback below, so
        // nothing after this call can depend on the result.
        ServiceServletProxy.getDefault().request(submitEvaluateServiceUrl, decoratorJson, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject response = (JSONObject) data;
                if (response == null) {
                    return;
                }
                Log.d(TAG, "success: 订单评价" + JSON.toJSONString(response));
                // The response may report success through any of three fields; they are checked in
                // the order result, flag, processResult, and the first one equal to "true" wins.
                String processResult = response.getString("processResult");
                String errorMessage = response.getString("errorMessage");
                String flag = response.getString("flag");
                String result = response.getString("result"); // true成功,
                // Here finish() runs before the dialog is requested, so the isFinishing() guard in
                // showSuccessDialog applies to this branch.
                if ("true".equals(result)) {
                    finish();
                    showSuccessDialog();
                } else if ("true".equals(flag)) {
                    showSuccessDialog();
                } else if (processResult != null && "true".equals(processResult)) {
                    // When Constants.myIntegral is on and the response carries a "words" message,
                    // that message is toasted before the success dialog.
                    if (Constants.myIntegral) {
                        if (response.getString("words") != null) {
                            Toast.makeText(EvaluateServiceNewActivity.this, response.getString("words"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 弹框提示，可以查看评价，以便修改
                    showSuccessDialog();
                } else {
                    // No success field was "true": the server's errorMessage is toasted if
                    // present, and the screen stays open for another attempt.
                    if (errorMessage != null) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // Request failures are only logged; the user gets no message and can tap save
                // again.
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }


    /**
     * Package flow only: fetches the nested "order" object and fills the doctor header from it.
     * Each field is applied only when non-empty, so missing values leave the layout's defaults in
     * place.
     */
    public void loadOrderInfo(String orderId) { // 获取服务预定医护人员信息
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ComboServiceOrder&method=getInformationOrderByOrderId&token=" + tokenId;
        JSONObject decoratorJson = new JSONObject();
        decoratorJson.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url, decoratorJson, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject response = (JSONObject) data;
                if (response == null) {
                    return;
                }
                // Without an "order" object the header is left as it is.
                JSONObject json = response.getJSONObject("order");
                if (json == null) {
                    return;
                }
                String doctorName = json.getString("doctorName");
                String instiName = json.getString("institutionName");
                String jobName = json.getString("jobTitleName");
                String serviceName = json.getString("categoryName");
                String overTime = json.getString("closeTime");
                String portraitUri = json.getString("portraitUri");
                // Loads the portrait as a circular image, with a default drawable while it loads.
                if (portraitUri != null && !"".equals(portraitUri)) {
                    FileImageView.getFileCircleImageView(context, portraitUri, R.drawable.icon_geren_list_touxiang, doctorHeadIv);
                }
                if (doctorName != null && !"".equals(doctorName)) {
                    doctorNameTv.setText(doctorName);
                }
                if (serviceName != null && !"".equals(serviceName)) {
                    categoryNameTv.setText(serviceName);
                }
                if (overTime != null && !"".equals(overTime)) {
                    overTimeTv.setText(overTime);
                }

                // The help-rating caption is always set to the illness-related wording in this
                // flow.
                helpToMeTv.setText("对病情是否有帮助");
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    // 关闭ClickSpan点击后的背景色
    private void hideLinkHighlight(View view) {
        // Makes the tap highlight of the clickable span transparent so no coloured block stays
        // behind the link text.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    // 申诉
    ClickableSpan appealSpan = new ClickableSpan() {
        // Opens the appeal screen with the order's id, category, creation time, price and a fixed
        // pending-evaluation state, but only when the order has no complaint id yet; otherwise the
        // tap does nothing.
        @Override
        public void onClick(View view) {
            //申诉点击事件
            hideLinkHighlight(view);
            if (TextUtils.isEmpty(orderDetail.getComplaintId())) {
                Intent mInent = new Intent(EvaluateServiceNewActivity.this, AppealActivity.class);
                mInent.putExtra("orderId", orderId);
                mInent.putExtra("categoryName", orderDetail.getCategoryName());
                mInent.putExtra("createTime", orderDetail.getCreateTime());
                mInent.putExtra("state", "待评价");
                mInent.putExtra("realPrice", orderDetail.getRealPrice());
                startActivity(mInent);
                // Records a behaviour event chosen by category, the same pattern as on save but
                // with a different set of codes.
                if ("图文咨询".equals(orderDetail.getCategoryName())) {
                    BehavioralRecordUtil.doforwardFriends(context, "10000304");
                } else if ("慢病续方".equals(orderDetail.getCategoryName())) {
                    BehavioralRecordUtil.doforwardFriends(context, "10000604");
                } else if ("语音咨询".equals(orderDetail.getCategoryName())) {
                    BehavioralRecordUtil.doforwardFriends(context, "10000904");
                } else if ("视频咨询".equals(orderDetail.getCategoryName())) {
                    BehavioralRecordUtil.doforwardFriends(context, "10001204");
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the default link styling, then overrides the colour with a fixed one, forces
            // the underline and removes any shadow.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#2ac8c2"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same name that onCreate registered with MyApplication.
        MyApplication.finishActivity("EvaluateServiceActivity");
    }

    /**
     * Non-package flows: fetches the full order detail, stores it in orderDetail and fills the
     * header, the timing and the price breakdown from it.
     */
    public void loadOrderDetail() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String orderDetailServiceUrl = "module=STW&action=ConsultationOrder&method=getPatientOrderDetail&token=" + tokenId; // 接口地址
        // 传递参数
        JSONObject decoratorJson = new JSONObject();
        decoratorJson.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(orderDetailServiceUrl, decoratorJson, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject response = (JSONObject) data;
                if (response == null) {
                    return;
                }
                // The whole response is mapped onto PatientOrderDetailData, so field names in the
                // response must match that class's properties.
                PatientOrderDetailData orderDetailData = JSON.toJavaObject(response, PatientOrderDetailData.class);
                orderDetail = orderDetailData;
                overTimeTv.setText(orderDetail.getCloseTime());
                doctorNameTv.setText(orderDetail.getDoctorName());
                categoryNameTv.setText(orderDetail.getCategoryName());

                startTimeTv.setText(orderDetail.getCreateTime());
                totalPriceTv.setText("总价 ¥" + orderDetail.getOrderPrice() + "元");
                // The coupon line is shown unless payInfo is empty or exactly the string "0.0";
                // e.g. "5.0" shows "优惠券 ¥5.0元", while "0.0" clears the line.
                if (!TextUtils.isEmpty(orderDetail.getPayInfo()) && !("0.0").equals(orderDetail.getPayInfo())) {
                    discountPriceTv.setText("优惠券 ¥" + orderDetail.getPayInfo() + "元");
                } else {
                    discountPriceTv.setText("");
                }

                realPriceTv.setText("实际支付 ¥" + orderDetail.getRealPrice() + "元");
                FileImageView.getFileCircleImageView(EvaluateServiceNewActivity.this, orderDetail.getPortraitUri(), R.drawable.icon_sy_touxiang, doctorHeadIv);
                // The appeal link is made visible only when the order has a creation time and no
                // complaint id yet.
                if (!TextUtils.isEmpty(orderDetail.getCreateTime()) && TextUtils.isEmpty(orderDetail.getComplaintId())) {
                    appealTextView.setVisibility(View.VISIBLE);
                }
                // Chooses the help-rating caption by provider type: service-oriented wording for
                // "nurse", illness-oriented wording for "doctor", and no change for any other
                // value.
                if (orderDetail.getUserTypeCode() != null) {
                    if ("nurse".equals(orderDetail.getUserTypeCode())) { // 护士服务
                        helpToMeTv.setText("服务是否有帮助");
                    } else if ("doctor".equals(orderDetail.getUserTypeCode())) { // 医生服务
                        helpToMeTv.setText("对病情是否有帮助");
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }


    /**
     * 加载评论信息
     */

    public void loadEvaluate(String orderId) {
        // Edit mode: fetches the saved evaluation and restores the anonymity flag, the four star
        // values, the description and the selected tags.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=getConsultationOrderEvaluate&token=" + tokenId;
        JSONObject decoratorJson = new JSONObject();
        decoratorJson.put("ordId", orderId);
        ServiceServletProxy.getDefault().request(url, decoratorJson, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject response = (JSONObject) data;
                if (response == null) {
                    return;
                }
                String ordId = response.getString("ordId");
                String evaluateTime = response.getString("evaluateTime");
                String anonymousEvaluate = response.getString("anonymousEvaluate");
                String evaluateResult = response.getString("evaluateResult");
                String scoreAttitude = response.getString("scoreAttitude");
                String scoreHelp = response.getString("scoreHelp");
                String scoreSpeed = response.getString("scoreSpeed");
                String evaluateContent = response.getString("evaluateContent");
                // Only "1" turns anonymity on; any other value leaves the toggle as it was.
                if ("1".equals(anonymousEvaluate)) {
                    anonymousIv.setSelected(true);
                }
                // Integer.valueOf throws on a null or non-numeric score, and the catch then skips
                // the stars and the content restore together.
                try {
                    int resultStar = Integer.valueOf(evaluateResult);
                    int attitudeStar = Integer.valueOf(scoreAttitude);
                    int helpStar = Integer.valueOf(scoreHelp);
                    int speedStar = Integer.valueOf(scoreSpeed);
                    // Setting the stars is assumed to fire the rating listeners so the score
                    // fields and labels follow; if it did not, the defaults of 5 would be
                    // submitted.
                    satisfactionBar.setStar(resultStar);
                    attitudeBar.setStar(attitudeStar);
                    helpBar.setStar(helpStar);
                    immediateBar.setStar(speedStar);
                    if (!TextUtils.isEmpty(evaluateContent)) {
                        if (evaluateContent.contains("#")) {
                            // Reverses the encoding done on save. Java's split drops trailing
                            // empty strings, so "good# A B#" gives ["good", " A B"], length 2: the
                            // text goes to the box and each tag text found in the second part is
                            // selected.
                            String content[] = evaluateContent.split("#");
                            // Three parts means text also followed the closing '#': the text
                            // before and after is joined back into the box, and no tags are
                            // restored.
                            if (content.length == 3) {
                                descEditText.setText(content[0] + content[2]);
                            } else if (content.length == 2) {
                                descEditText.setText(content[0]);
                                // Each tag is found by substring search, so one tag's text
                                // contained inside another's would select both.
                                if (content[1].contains("回答的很详细")) {
                                    adapter.selectedMap.put(0, true);
                                    selectedTypes.add(allTypes.get(0));
                                }
                                if (content[1].contains("回答的很专业")) {
                                    adapter.selectedMap.put(1, true);
                                    selectedTypes.add(allTypes.get(1));
                                }
                                if (content[1].contains("很热心")) {
                                    adapter.selectedMap.put(2, true);
                                    selectedTypes.add(allTypes.get(2));
                                }
                                if (content[1].contains("态度亲和")) {
                                    adapter.selectedMap.put(3, true);
                                    selectedTypes.add(allTypes.get(3));
                                }
                                if (content[1].contains("回复快")) {
                                    adapter.selectedMap.put(4, true);
                                    selectedTypes.add(allTypes.get(4));
                                }
                                if (content[1].contains("德艺双馨")) {
                                    adapter.selectedMap.put(5, true);
                                    selectedTypes.add(allTypes.get(5));
                                }
                                // Refreshes every row so the restored selections appear.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other number of parts is treated as plain text and shown
                                // unchanged, '#' marks included.
                                descEditText.setText(evaluateContent);
                            }
                        } else {
                            descEditText.setText(evaluateContent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }


    /**
     * Shows the success prompt with two choices: return, which closes this screen, or view the
     * evaluation.
     */
    public void showSuccessDialog(){
        QiutSelfDialog dialog = new QiutSelfDialog(context);
        dialog.isCenter(false);
        dialog.setMessage("评价成功!");
        dialog.setYesOnclickListener("返回", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNoOnclickListener("查看评价", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                // When OrderDetailActivity is already registered with MyApplication, closing this
                // screen returns to it; otherwise a new detail screen is opened for this order
                // while this one stays open.
                if (MyApplication.hasActivity("OrderDetailActivity")){ // 详情界面在队列里，退出评价界面返回到订单详情；否则新建一个
                    finish();
                }else {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("ordId", orderId);
                    intent.putExtra("state","已完成");
                    startActivity(intent);
                }
            }
        });
        // A dialog cannot be shown for an activity that is finishing, so it is skipped in that
        // case, e.g. after the result branch of the submit callback has called finish().
        if (isFinishing()){
            return;
        }
        dialog.show();
    }


    /**
     * Grid adapter for the tag items; selection lives in selectedMap keyed by list position,
     * separate from the beans themselves.
     */
    public class EvaluateAdapter extends BaseQuickAdapter {
        /**
         * Read and written directly by the activity; every position from 0 to size−1 must have an
         * entry, because bindItem unboxes the value.
         */
        public HashMap<Integer, Boolean> selectedMap;

        /**
         * Fills selectedMap from the list straight away, so the map exists before the first bind.
         */
        public EvaluateAdapter(int layoutResId, List data) {
            super(layoutResId, data);
            initSelected(data);
        }


        public void initSelected(List list) {
            selectedMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                // Edit mode starts with all tags off so that loadEvaluate can switch on only the
                // saved ones; otherwise every tag starts on.
                if (!TextUtils.isEmpty(amendComment)) {
                    selectedMap.put(i, false);
                } else {
                    selectedMap.put(i, true);
                }

            }
        }


        /**
         * BaseQuickAdapter is used raw, so items arrive as Object and are cast to EvaluateTypeBean
         * here.
         */
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (EvaluateTypeBean) item);
        }

        protected void bindItem(BaseViewHolder helper, EvaluateTypeBean item) {
            helper.setText(R.id.tv, item.getText());
            // Colour and background come from selectedMap at the holder's adapter position: the
            // primary colour with an outlined background when selected, the normal text colour and
            // background when not.
            if (selectedMap.get(helper.getAdapterPosition())) {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.colorPrimary));
                helper.setBackgroundRes(R.id.tv, R.drawable.button_stroke_2ac8c2_4dp);
            } else {
                helper.setTextColor(R.id.tv, getResources().getColor(R.color.textcolor));
                helper.setBackgroundRes(R.id.tv, R.drawable.gv_textview_black);
            }

        }
    }
}
