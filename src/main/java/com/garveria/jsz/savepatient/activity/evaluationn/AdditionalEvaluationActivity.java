/*
 * Shows a finished consultation order's payment summary above the patient's existing evaluation,
 * and lets the patient add or update an appended reply to that evaluation. initView prepares the
 * appeal link, the tag grid and the login credentials; initData then reads the intent extras and
 * fires two server requests whose callbacks fill the evaluation section (handleEvaluation) and the
 * order section (handleOrderDetail). The order detail is kept in patientOrderDetail and is later
 * read by the appeal link and by the update-evaluation listeners. The submit button sends the
 * typed text through submitReply, and a true result opens a dialog whose buttons both close the
 * screen.
 */
package com.garveria.jsz.savepatient.activity.evaluationn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AppealActivity;
import com.garveria.jsz.savepatient.activity.EvaluateServiceNewActivity;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.EvaluateTypeBean;
import com.garveria.jsz.savepatient.entity.PatientOrderDetailData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：评价详情 上面是订单的支付详情页 下面是评价详情
 */
public class AdditionalEvaluationActivity extends BaseActivity {
    @InjectView(R.id.order_category_tv)
    TextView orderCategoryTv;
    @InjectView(R.id.order_over_time_tv)
    TextView orderOverTimeTv;
    @InjectView(R.id.order_tips_tv)
    TextView orderTipsTv;
    @InjectView(R.id.order_appeal_detail_tv)
    TextView orderAppealDetailTv;
    @InjectView(R.id.doctor_head_iv)
    ImageView doctorHeadIv;
    @InjectView(R.id.doctor_name_tv)
    TextView doctorNameTv;
    @InjectView(R.id.category_name_tv)
    TextView categoryNameTv;
    @InjectView(R.id.start_time_tv)
    TextView startTimeTv;
    @InjectView(R.id.total_price_tv)
    TextView totalPriceTv;
    @InjectView(R.id.discount_price_tv)
    TextView discountPriceTv;
    @InjectView(R.id.real_price_tv)
    TextView realPriceTv;
    @InjectView(R.id.evaluation_et)
    EditText evaluationEt;
    @InjectView(R.id.evaluation_bt)
    Button evaluationBt;
    @InjectView(R.id.order_add_appeal_tv)
    TextView orderAddAppealTv;
    @InjectView(R.id.evaluation_name_tv)
    TextView evaluationNameTv;
    @InjectView(R.id.default_evaluation_tv)
    TextView defaultEvaluationTv;
    @InjectView(R.id.updata_iv)
    ImageView updataIv;
    @InjectView(R.id.updata_tv)
    TextView updataTv;
    @InjectView(R.id.satisfaction_rb)
    RatingBar satisfactionRb;
    @InjectView(R.id.immediate_rb)
    RatingBar immediateRb;
    @InjectView(R.id.attitude_rb)
    RatingBar attitudeRb;
    @InjectView(R.id.help_to_me_tv)
    TextView helpToMeTv;
    @InjectView(R.id.help_rb)
    RatingBar helpRb;
    @InjectView(R.id.order_evaluation_rv)
    RecyclerView orderEvaluationRv;
    @InjectView(R.id.my_evaluation_tv)
    TextView myEvaluationTv;
    @InjectView(R.id.evaluation_reply_tv)
    TextView evaluationReplyTv;
    @InjectView(R.id.evaluation_ll)
    LinearLayout evaluationLl;
    @InjectView(R.id.satisfaction_tv)
    TextView satisfactionTv;
    @InjectView(R.id.immediate_tv)
    TextView immediateTv;
    @InjectView(R.id.attitude_tv)
    TextView attitudeTv;
    @InjectView(R.id.help_tv)
    TextView helpTv;

    /**
     * Null until handleOrderDetail stores the server's order detail; the appeal span checks for
     * null before using it.
     */
    private PatientOrderDetailData patientOrderDetail;
    private String orderId;
    private String state;
    /**
     * Chooses the server method in submitReply: empty selects the add method, any other value
     * selects the update method and is also sent in the body.
     */
    private String recId;
    private String userPhone;
    /**
     * requestKey and token are copied from the login info in initView. Every request path appends
     * token and passes requestKey to the proxy, so both must be set before initData starts its
     * requests.
     */
    private String requestKey;
    private String token;
    private String userId;
    private Context context;
    /**
     * Backs the tag grid, and the adapter holds this same list instance. handleEvaluation only
     * appends to it and nothing here clears it.
     */
    private List<EvaluateTypeBean> evaluateTypes = new ArrayList<>();
    private EvaluateTypeAdapter evaluateTypeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_additional_evaluation;
    }

    @Override
    public String getTitleText() {
        return "追加评价";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    /**
     * Reads the order id, state and reply id from the intent and prefills the reply box with any
     * existing content. It then starts the evaluation and order-detail requests; neither waits for
     * the other, and each callback writes its own section.
     */
    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        state = getIntent().getStringExtra("state");
        recId = getIntent().getStringExtra("recId");
        String content = getIntent().getStringExtra("content");
        // The status label is fixed to the completed text; the state extra is only forwarded to
        // the appeal screen.
        orderCategoryTv.setText("已完成");
        if (!TextUtils.isEmpty(content)) {
            evaluationEt.setText(content);
        }
        loadEvaluation();
        loadOrderDetail();
    }

    @Override
    public void initView(View view) {
        context = this;
        // The span covers indices 9 up to 14, which is the trailing "去申诉>>" of this 14-character
        // text. Changing the text means recounting these bounds, since setSpan throws when the end
        // is past the length.
        SpannableString string = new SpannableString("对此次服务有意见？去申诉>>");
        string.setSpan(appealSpan, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
        // the span is drawn but does not respond.
        orderAddAppealTv.setMovementMethod(LinkMovementMethod.getInstance());
        orderAddAppealTv.setText(string);

        // Tags added by handleEvaluation are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        orderEvaluationRv.setLayoutManager(layoutManager);
        evaluateTypeAdapter = new EvaluateTypeAdapter(R.layout.item_evalute_detail, evaluateTypes);
        orderEvaluationRv.setAdapter(evaluateTypeAdapter);
        userPhone = MyApplication.getLoginInfo().getUserPhone();
        requestKey = MyApplication.getLoginInfo().getSecretKey();
        token = MyApplication.getLoginInfo().getTokenId();
        userId = MyApplication.getLoginInfo().getPatientUserId();
    }

    /**
     * ButterKnife.inject runs after super.onCreate and assigns the annotated fields through the
     * injector. It also attaches the listeners that call onViewClicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * Only the submit button is handled here. The update icon and text are routed here too but
     * have no case; their working listeners come from handleEvaluation. Blank input is ignored
     * without any message, so nothing is sent when the box is empty.
     */
    @OnClick({R.id.evaluation_bt, R.id.updata_iv, R.id.updata_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.evaluation_bt:
                String content = evaluationEt.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    submitReply(content);
                }
                break;
        }
    }

    //获取  患者方展示评价详情  包括订单编号 综合 即时 态度 专业 评价类型有哪些 综合评价 是否能修改评价
    public void loadEvaluation() {
        // The order is identified under the key ordId, not the orderId key used by the other two
        // requests. On success the returned JSON object goes to handleEvaluation; errors are only
        // logged.
        String path = "module=STW&action=ConsultationOrder&method=getConsultationOrderEvaluate&token=" + token;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ordId", orderId);
        ServiceServletProxy.getDefault().request(path, jsonObject, requestKey//设置请求的key
                , new ServiceServletProxy.Callback() { // 这里需要传一个Callback的实现用来处理请求的结果，以及出现的异常
                    @Override
                    public void success(Object o) {
                        JSONObject jsonObject = (JSONObject) o;
                        handleEvaluation(jsonObject);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Fills the rating section from the evaluation JSON: the anonymity label, four star bars with
     * their text labels, and the description and tags parsed from evaluateContent. It then sets
     * listeners on the update views that open EvaluateServiceNewActivity, prefilled with these
     * values and the stored order detail. A null object leaves the section untouched.
     */
    public void handleEvaluation(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        final String ordId = jsonObject.getString("ordId");
        jsonObject.getString("evaluateTime");
        final String anonymousEvaluate = jsonObject.getString("anonymousEvaluate");
        final String evaluateResult = jsonObject.getString("evaluateResult");
        final String scoreAttitude = jsonObject.getString("scoreAttitude");
        final String scoreHelp = jsonObject.getString("scoreHelp");
        final String scoreSpeed = jsonObject.getString("scoreSpeed");
        final String evaluateContent = jsonObject.getString("evaluateContent");
        String status = jsonObject.getString("status");
        // anonymousEvaluate "2" gives the system-default label and "1" the anonymous label. Any
        // other non-empty value clears the label, and null or empty leaves whatever the layout
        // shows.
        if (anonymousEvaluate != null && !"".equals(anonymousEvaluate)) {
            if ("2".equals(anonymousEvaluate)) {
                defaultEvaluationTv.setText("(系统默认)");
            } else if ("1".equals(anonymousEvaluate)) {
                defaultEvaluationTv.setText("(匿名评价)");
            } else {
                defaultEvaluationTv.setText("");
            }
        }
        // Integer.valueOf throws NumberFormatException on a null or non-numeric score, which jumps
        // to the catch. Because all four scores are parsed before anything is set, one bad score
        // (for example a missing scoreHelp) leaves every star bar, score label and the description
        // unset.
        try {
            int evaluateResult_int = Integer.valueOf(evaluateResult);
            int scoreAttitude_int = Integer.valueOf(scoreAttitude);
            int scoreHelp_int = Integer.valueOf(scoreHelp);
            int scoreSpeed_int = Integer.valueOf(scoreSpeed);
            satisfactionRb.setStar(evaluateResult_int);
            attitudeRb.setStar(scoreAttitude_int);
            helpRb.setStar(scoreHelp_int);
            immediateRb.setStar(scoreSpeed_int);
            setScoreLabel(satisfactionTv, evaluateResult_int);
            setScoreLabel(attitudeTv, scoreAttitude_int);
            setScoreLabel(helpTv, scoreHelp_int);
            setScoreLabel(immediateTv, scoreSpeed_int);
            if (!TextUtils.isEmpty(evaluateContent)) {
                // With three "#" parts the first and third are joined and the middle is dropped:
                // "good#x#!" shows "评价描述:good!". With two parts, the first is the description and
                // the second is searched for six known tag phrases.
                if (evaluateContent.contains("#")) {
                    // String.split drops trailing empty parts. So "ok#" yields one part and falls
                    // to the last branch, which shows the raw text, "#" included, after "评价描述"
                    // without the colon.
                    String[] split = evaluateContent.split("#");
                    if (split.length == 3) {
                        myEvaluationTv.setText("评价描述:" + split[0] + split[2]);
                    } else if (split.length == 2) {
                        myEvaluationTv.setText("评价描述:" + split[0]);
                        if (split[1].contains("回答的很详细")) {
                            evaluateTypes.add(new EvaluateTypeBean("回答的很详细"));
                        }
                        if (split[1].contains("回答的很专业")) {
                            evaluateTypes.add(new EvaluateTypeBean("回答的很专业"));
                        }
                        if (split[1].contains("很热心")) {
                            evaluateTypes.add(new EvaluateTypeBean("很热心"));
                        }
                        if (split[1].contains("态度亲和")) {
                            evaluateTypes.add(new EvaluateTypeBean("态度亲和"));
                        }
                        if (split[1].contains("回复快")) {
                            evaluateTypes.add(new EvaluateTypeBean("回复快"));
                        }
                        if (split[1].contains("德艺双馨")) {
                            evaluateTypes.add(new EvaluateTypeBean("德艺双馨"));
                        }
                        // The list was changed directly rather than through the adapter, so the
                        // adapter must be told to redraw the grid.
                        evaluateTypeAdapter.notifyDataSetChanged();
                    } else {
                        myEvaluationTv.setText("评价描述" + evaluateContent);
                    }

                } else {
                    myEvaluationTv.setText("评价描述" + evaluateContent);
                }
            } else {
                myEvaluationTv.setText("评价描述:暂无");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches hide the update icon and text, so whatever status holds, the listeners
        // below sit on views that are not shown.
        if ("true".equals(status)) {
            updataIv.setVisibility(View.GONE);
            updataTv.setVisibility(View.GONE);
        } else {
            updataIv.setVisibility(View.GONE);
            updataTv.setVisibility(View.GONE);
        }
        // ordId and the score strings are captured as final locals when the evaluation loads.
        // patientOrderDetail is read only at tap time, so it reflects whatever handleOrderDetail
        // has stored by then.
        updataIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EvaluateServiceNewActivity.class);
                intent.putExtra("orderId", ordId);
                intent.putExtra("UserTypeCode", patientOrderDetail.getUserTypeCode());
                intent.putExtra("doctorName", patientOrderDetail.getDoctorName());
                intent.putExtra("institutionName", patientOrderDetail.getInstitutionName());
                intent.putExtra("jobTitleName", patientOrderDetail.getJobTitleName());
                intent.putExtra("categoryName", patientOrderDetail.getCategoryName());
                intent.putExtra("closeTime", patientOrderDetail.getCloseTime());
                intent.putExtra("portraitUri", patientOrderDetail.getPortraitUri());

                intent.putExtra("anonymousEvaluate", anonymousEvaluate);
                intent.putExtra("evaluateResult", evaluateResult);
                intent.putExtra("scoreAttitude", scoreAttitude);
                intent.putExtra("scoreHelp", scoreHelp);
                intent.putExtra("scoreSpeed", scoreSpeed);
                intent.putExtra("evaluateContent", evaluateContent);
                intent.putExtra("amendComment", "amendComment");
                startActivity(intent);
            }
        });
        updataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EvaluateServiceNewActivity.class);
                intent.putExtra("orderId", ordId);
                intent.putExtra("UserTypeCode", patientOrderDetail.getUserTypeCode());
                intent.putExtra("doctorName", patientOrderDetail.getDoctorName());
                intent.putExtra("institutionName", patientOrderDetail.getInstitutionName());
                intent.putExtra("jobTitleName", patientOrderDetail.getJobTitleName());
                intent.putExtra("categoryName", patientOrderDetail.getCategoryName());
                intent.putExtra("closeTime", patientOrderDetail.getCloseTime());
                intent.putExtra("portraitUri", patientOrderDetail.getPortraitUri());

                intent.putExtra("anonymousEvaluate", anonymousEvaluate);
                intent.putExtra("evaluateResult", evaluateResult);
                intent.putExtra("scoreAttitude", scoreAttitude);
                intent.putExtra("scoreHelp", scoreHelp);
                intent.putExtra("scoreSpeed", scoreSpeed);
                intent.putExtra("evaluateContent", evaluateContent);
                intent.putExtra("amendComment", "amendComment");
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the order detail under the key orderId and hands the result to handleOrderDetail. A
     * failure is only logged and leaves patientOrderDetail null, which keeps the appeal link
     * inert.
     */
    public void loadOrderDetail() {
        String path = "module=STW&action=ConsultationOrder&method=getPatientOrderDetail&token=" + token;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(path, jsonObject, requestKey//设置请求的key
                , new ServiceServletProxy.Callback() { // 这里需要传一个Callback的实现用来处理请求的结果，以及出现的异常
                    @Override
                    public void success(Object o) {
                        JSONObject jsonObject = (JSONObject) o;
                        handleOrderDetail(jsonObject);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    public void handleOrderDetail(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // fastjson maps the JSON fields onto PatientOrderDetailData by property name. The object
        // is stored before the views are filled so that the appeal span and the update listeners
        // can read it.
        PatientOrderDetailData detailData = JSON.toJavaObject(jsonObject, PatientOrderDetailData.class);
        patientOrderDetail = detailData;
        orderOverTimeTv.setText(patientOrderDetail.getCloseTime());
        orderTipsTv.setText(patientOrderDetail.getReminder());
        doctorNameTv.setText(patientOrderDetail.getDoctorName());
        categoryNameTv.setText(patientOrderDetail.getCategoryName());
        startTimeTv.setText(patientOrderDetail.getCreateTime());
        // Price values are concatenated as returned; an orderPrice of 30.0 shows as "总价 ¥30.0元".
        totalPriceTv.setText("总价 ¥" + patientOrderDetail.getOrderPrice() + "元");
        // Only an empty value or the exact string "0.0" counts as no coupon and blanks the line.
        // Any other text, such as "5.0", shows as "优惠券 ¥5.0元".
        if (TextUtils.isEmpty(patientOrderDetail.getPayInfo()) || "0.0".equals(patientOrderDetail.getPayInfo())) {
            discountPriceTv.setText("");
        } else {
            discountPriceTv.setText("优惠券 ¥" + patientOrderDetail.getPayInfo() + "元");
        }
        realPriceTv.setText("实际支付 ¥" + patientOrderDetail.getRealPrice() + "元");
        FileImageView.getFileCircleImageView(context, patientOrderDetail.getPortraitUri(), R.drawable.icon_sy_touxiang, doctorHeadIv);
    }

    //提交评价回复  更新评价回复调更新接口  新增评价回复 调新增接口
    public void submitReply(String content) {
        // An empty recId selects the add method; otherwise the update method is called and recId
        // is added to the body below.
        String path = "";
        if (TextUtils.isEmpty(recId)) {
            path = "module=STW&action=ConsultationOrder&method=addConsultationOrderAppendReplyRec&token=" + token;
        } else {
            path = "module=STW&action=ConsultationOrder&method=updateConsultationOrderAppendReplyRec&token=" + token;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("createdBy", userId);
        // userType is always sent as the string "2", and createdBy is the logged-in patient user
        // id read in initView.
        jsonObject.put("userType", "2");
        jsonObject.put("content", content);
        if (!TextUtils.isEmpty(recId)) {
            jsonObject.put("recId", recId);
        }
        ServiceServletProxy.getDefault().request(path, jsonObject, requestKey//设置请求的key
                , new ServiceServletProxy.Callback() { // 这里需要传一个Callback的实现用来处理请求的结果，以及出现的异常
                    @Override
                    public void success(Object o) {
                        JSONObject jsonObject = (JSONObject) o;
                        handleSubmitResult(jsonObject);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Only the string "true" in result counts as success. A missing or different result shows a
     * retry toast and leaves the screen open with the typed text intact.
     */
    public void handleSubmitResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String result = jsonObject.getString("result");
        if ("true".equals(result)) {
            showSubmitSuccessDialog();
        } else {
            Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens AppealActivity for this order when the link is tapped. Nothing happens while the order
     * detail has not loaded, and either of two checks can refuse the appeal with a toast instead.
     */
    ClickableSpan appealSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            //点击后去掉背景
            clearHighlight(view);
            if (patientOrderDetail == null) {
                return;
            }
            // When closeTime is present it gets ":00" appended and is converted to seconds, then
            // compared with a fixed cutoff. A close time earlier than the cutoff blocks the
            // appeal.
            String parseTimeStr = patientOrderDetail.getCloseTime();
            if(!TextUtils.isEmpty(parseTimeStr)){
                Long second = DataUtils.timeStrToSecond(parseTimeStr + ":00");
                Long application_time = DataUtils.timeStrToSecond("2019-05-14 00:00:00");
                if (second < application_time) {
                    Toast.makeText(context, "本次服务结束已超72小时，您无法申诉！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(!TextUtils.isEmpty(patientOrderDetail.getTime())){
                try {
                    // The detail's time field is parsed as an int, and any positive value blocks
                    // the appeal. A non-numeric value is printed and ignored, so the appeal goes
                    // ahead.
                    int i = Integer.parseInt(patientOrderDetail.getTime());
                    if(i>0){
                        Toast.makeText(context, "本次服务结束已超72小时，您无法申诉！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The extras combine this screen's own orderId and state with fields from the loaded
            // order detail.
            Intent intent = new Intent(context, AppealActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("categoryName", patientOrderDetail.getCategoryName());
            intent.putExtra("createTime", patientOrderDetail.getCreateTime());
            intent.putExtra("state", state);
            intent.putExtra("realPrice", patientOrderDetail.getRealPrice());
            startActivity(intent);
        }

        // Draws the link text in the given color with an underline. clearShadowLayer removes any
        // shadow layer set on the paint.
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //设置文字颜色
            ds.setColor(Color.parseColor("#2ac8c2"));
            // 显示下划线
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    /**
     * Shows each EvaluateTypeBean's text in the R.id.tv view of the item layout. convert delegates
     * to bindItem, so the binding can be overridden on its own.
     */
    public class EvaluateTypeAdapter extends BaseQuickAdapter<EvaluateTypeBean, BaseViewHolder> {

        public EvaluateTypeAdapter(int layoutResId, List<EvaluateTypeBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, EvaluateTypeBean item) {
            bindItem(helper, item);
        }
        protected void bindItem(BaseViewHolder helper, EvaluateTypeBean item) {
            helper.setText(R.id.tv, item.getText());
        }
    }


    /**
     * 清除TextView点击后背景色
     *
     * @param view 被点击的TextView
     */
    private void clearHighlight(View view) {
        // The instanceof check keeps a span host that is not a TextView from causing a cast
        // failure. Only the highlight drawn after a tap is made transparent.
        if (view instanceof TextView) {//避免转换异常
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));//点击后设置清除背景色
        }
    }

    /**
     * Both dialog buttons dismiss the dialog and finish the activity, so either choice leaves this
     * screen.
     */
    public void showSubmitSuccessDialog() {
        final QiutSelfDialog dialog = new QiutSelfDialog(context);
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
                finish();
            }
        });
        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away. The dialog is still built here but is not shown in that case.
        if (isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Maps scores 1 to 5 onto five text labels. Any other value, such as 0 or 6, leaves the
     * label's previous text unchanged.
     */
    private void setScoreLabel(TextView tvTime, int score) {
        if (1 == score) {
            tvTime.setText("非常差");
        } else if (2 == score) {
            tvTime.setText("差");
        } else if (3 == score) {
            tvTime.setText("一般");
        } else if (4 == score) {
            tvTime.setText("好");
        } else if (5 == score) {
            tvTime.setText("非常好");
        }
    }

}
