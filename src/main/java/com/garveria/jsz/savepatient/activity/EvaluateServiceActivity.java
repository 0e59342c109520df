/*
 * Shows a rating form for a finished consultation or service-package order and submits it to the
 * server. onCreate builds the views and the tag grid, then initData fills the header from Intent
 * extras and, when an earlier evaluation is passed in, restores its stars, text and tags for
 * editing. Star listeners keep the four score fields current, and item clicks keep selectList and
 * the adapter's selectedMap in step. On save, the chosen tags are folded into the text between '#'
 * marks and posted to one of three endpoints picked by packType and amendComment. Package orders,
 * or extras with needDoctorInfo, also trigger an order-detail request that refills the header, and
 * an appeal link opens AppealActivity while no complaint id is known.
 */
package com.garveria.jsz.savepatient.activity;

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
import android.util.Log;
import android.view.KeyEvent;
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
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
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

public class EvaluateServiceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for the debug log of the evaluation response in submitEvaluate.
     */
    private static final String TAG = "EvaluateServiceActivity";
    /*返回键*/
    private ImageView backImageView;
    /*标题*/
    private TextView titleTextView;
    /*右边*/
    private TextView rightTextView;

    private ImageView doctorIconImageView;
    private TextView doctorNameTextView;//医生姓名
    private TextView jobTitleTextView; //职称

    private TextView institutionTextView; //医院
    private TextView typeTextView; //类型
    private TextView closeTimeTextView; //截止时间
    private EditText descriptionEditText; //满意描述
    private LinearLayout serviceLayout; //服务的四个评分
    private RatingBar satisfactionRatingBar; //满意评分
    private RatingBar immediateRatingBar; //及时评分
    private RatingBar attitudeRatingBar; //服务态度评分
    private RatingBar helpRatingBar; //帮助评分
    /**
     * Required for submitting; when it is null or empty the save button only shows a toast and
     * sends nothing.
     */
    private String orderId; //订单ID
    /**
     * "nurse" and "doctor" each pick a different wording for helpTextView in initData; any other
     * value leaves the layout's text.
     */
    private String userTypeCode; //用户类型 门诊护士 门诊医生
    /**
     * When non-empty, the back arrow is hidden and onKeyDown swallows every key, so the user can
     * only leave by submitting or via the appeal link.
     */
    private String mainClick;
    private Context context;
    /**
     * Each score starts at 5.0 and changes only when its RatingBar listener reports a new value;
     * onClick truncates it to an int before sending.
     */
    private float satisfactionScore = 5.0f;
    private float immediateScore = 5.0f;
    private float attitudeScore = 5.0f;
    private float helpScore = 5.0f;
    private Button saveButton;
    private ImageView anonymousImageView;

    private String realPrice;
    private String categoryName;
    private String createTime;
    private TextView appealTextView;
    /**
     * A non-empty id keeps the appeal link hidden and makes a click on the span do nothing.
     */
    private String complaintId;
    /**
     * When non-empty, submitEvaluate posts to the package endpoint regardless of amendComment, and
     * initData loads order details.
     */
    private String packType;//服务包类型

    private String needDoctorInfo;
    /**
     * Read from the extra "needfinsih"; an empty value makes a successful submit open the
     * consultation list page before finishing.
     */
    private String needFinish;
    /**
     * Non-empty means an existing evaluation is being edited: the button text changes, and without
     * packType the update endpoint is used.
     */
    private String amendComment;//是否是修改评价

    private TextView helpTextView; //对病情是否有帮助
    private EvaluateTypeAdapter myGridViewAdapter;
    /**
     * Fixed tag list; initData refers to these entries by index 0 to 5 when restoring a saved
     * evaluation, so the order must stay as added.
     */
    private List<EvaluateTypeBean> evaluateTypes = new ArrayList<>();
    /**
     * Tags in the order they were selected; onClick joins their texts into the submitted content.
     */
    private List<EvaluateTypeBean> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_service);
        StatusBarUtils.setStatusBar(this);
        MyApplication.addActivity(this, "EvaluateServiceActivity");
        context = this;
        initView();
        initData();
    }

    /*
    * 初始化
    * */
    private void initView() {

        /*返回键*/
        backImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
        saveButton = (Button) findViewById(R.id.save_bt);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

        // The list must be filled before the adapter is built, because selectedMap gets its false
        // entries only in the adapter constructor and convertItem unboxes the entry for each
        // position.
        evaluateTypes.add(new EvaluateTypeBean("回答的很详细"));
        evaluateTypes.add(new EvaluateTypeBean("回答的很专业"));
        evaluateTypes.add(new EvaluateTypeBean("很热心"));
        evaluateTypes.add(new EvaluateTypeBean("态度亲和"));
        evaluateTypes.add(new EvaluateTypeBean("回复快"));
        evaluateTypes.add(new EvaluateTypeBean("德艺双馨"));

        // Two columns, so the six tags lay out as three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);


        myGridViewAdapter = new EvaluateTypeAdapter(R.layout.item_evaluteservice, evaluateTypes);
        recyclerView.setAdapter(myGridViewAdapter);
        myGridViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped tag and keeps both stores in step: the map drives the item's
                // look through notifyItemChanged, and selectList supplies what is submitted.
                if (!myGridViewAdapter.selectedMap.get(position)) {
                    myGridViewAdapter.selectedMap.put(position, true);
                    myGridViewAdapter.notifyItemChanged(position);
                    selectList.add(evaluateTypes.get(position));
                } else {
                    myGridViewAdapter.selectedMap.put(position, false);
                    myGridViewAdapter.notifyItemChanged(position);
                    // Removes the same instance that was added from evaluateTypes on selection.
                    selectList.remove(evaluateTypes.get(position));
                }
            }
        });
        /*监听*/
        saveButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        /*标题*/
        titleTextView = (TextView) findViewById(R.id.tv_title_bar_text);

        //帮助tv
        helpTextView = (TextView) findViewById(R.id.helpToMe);

        titleTextView.setText("评价服务");

        /*右边*/
        rightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        rightTextView.setOnClickListener(this);
        rightTextView.setText("发表");
        // The title-bar action is hidden, so saveButton is the visible way to submit.
        rightTextView.setVisibility(View.GONE);

        //医生头像
        doctorIconImageView = (ImageView) findViewById(R.id.doctor_Icon_ImageView);

        //医生名字
        doctorNameTextView = (TextView) findViewById(R.id.doctor_Name_TextView);

        //职称
        jobTitleTextView = (TextView) findViewById(R.id.jobTitleName_TextView);

        //医院
        institutionTextView = (TextView) findViewById(R.id.institutionName_TextView);

        //类型
        typeTextView = (TextView) findViewById(R.id.type_TextView);

        //截止时间
        closeTimeTextView = (TextView) findViewById(R.id.closeTime_TextView);

        //评价描述
        descriptionEditText = (EditText) findViewById(R.id.pingjia_miaoshu_EditText);
        serviceLayout = ((LinearLayout) findViewById(R.id.service_LL));

        // Places the cursor after any text the layout already gives the field.
        descriptionEditText.setSelection(descriptionEditText.getText().toString().length());
        //满意评分
        satisfactionRatingBar = (RatingBar) findViewById(R.id.manyi__RatingBar);
        //及时评分
        immediateRatingBar = (RatingBar) findViewById(R.id.immediate_RatingBar);
        //服务态度评分
        attitudeRatingBar = (RatingBar) findViewById(R.id.attitude_RatingBar);


        //帮助评分
        helpRatingBar = (RatingBar) findViewById(R.id.help_RatingBar);
        //是否匿名
        anonymousImageView = (ImageView) findViewById(R.id.isNiMing_ImageView);
        anonymousImageView.setOnClickListener(this);

        /*设置满意评分*/
        satisfactionRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float currentRating) {
                // Each listener only stores the value; nothing is sent until the save button is
                // pressed.
                satisfactionScore = currentRating;
            }
        });
        /*设置及时评分*/
        immediateRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float currentRating) {
                immediateScore = currentRating;
            }
        });

        /*设置态度评分*/
        attitudeRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float currentRating) {
                attitudeScore = currentRating;
            }
        });


        /*设置帮助评分*/
        helpRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float currentRating) {
                helpScore = currentRating;
            }
        });
        /*投诉入口*/
        appealTextView = (TextView) findViewById(R.id.order_add_appeal);
        // The span covers indices 9 to 14, which is the last five characters of this 14-character
        // string, so only the trailing link text is clickable and styled.
        String content = "对此次服务有意见？去申诉>>";

        SpannableString ss = new SpannableString(content);
        ss.setSpan(appealSpan, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        appealTextView.setMovementMethod(LinkMovementMethod.getInstance());
        appealTextView.setText(ss);
    }

    /*
    * 初始化数据
    * */
    private void initData() {
        // Every value comes from the launching Intent, and any missing extra is null here.
        orderId = getIntent().getStringExtra("orderId");
        mainClick = getIntent().getStringExtra("mainClick");
        needFinish = getIntent().getStringExtra("needfinsih");
        realPrice = getIntent().getStringExtra("realPrice");
        createTime = getIntent().getStringExtra("createTime");
        packType = getIntent().getStringExtra("packType");
        needDoctorInfo = getIntent().getStringExtra("needDoctorInfo");

        // Hides the back arrow; onKeyDown applies the same mainClick check to hardware keys.
        if (!TextUtils.isEmpty(mainClick)) {
            backImageView.setVisibility(View.GONE);
        }
        userTypeCode = getIntent().getStringExtra("UserTypeCode");
        String doctorName = getIntent().getStringExtra("doctorName");
        String institutionName = getIntent().getStringExtra("institutionName");
        String jobTitleName = getIntent().getStringExtra("jobTitleName");
        categoryName = getIntent().getStringExtra("categoryName");
        String closeTime = getIntent().getStringExtra("closeTime");
        String portraitUri = getIntent().getStringExtra("portraitUri");
        complaintId = getIntent().getStringExtra("complaintId");

        // The previous evaluation's values are only present when an existing evaluation is shown
        // again.
        String anonymousEvaluate = getIntent().getStringExtra("anonymousEvaluate"); //"1"匿名
        String evaluateResult = getIntent().getStringExtra("evaluateResult"); //满意度评分
        String scoreAttitude = getIntent().getStringExtra("scoreAttitude"); //态度评分
        String scoreHelp = getIntent().getStringExtra("scoreHelp"); //帮助度评分
        String scoreSpeed = getIntent().getStringExtra("scoreSpeed"); //及时评分
        String evaluateContent = getIntent().getStringExtra("evaluateContent");
        amendComment = getIntent().getStringExtra("amendComment");

        if (!TextUtils.isEmpty(amendComment)) {
            saveButton.setText("确定修改");
        }

        // "1" marks anonymous, matching the tag onClick sends back; any other value leaves the
        // toggle off.
        if ("1".equals(anonymousEvaluate)) {
            anonymousImageView.setSelected(true);
        }


        // All four scores are parsed before any star is set, so one missing or non-numeric extra
        // throws at once, leaves every bar at its default and also skips restoring the text and
        // tags.
        try {
            int i1 = Integer.valueOf(evaluateResult);
            int i2 = Integer.valueOf(scoreAttitude);
            int i3 = Integer.valueOf(scoreHelp);
            int i4 = Integer.valueOf(scoreSpeed);

            satisfactionRatingBar.setStar(i1);
            attitudeRatingBar.setStar(i2);
            helpRatingBar.setStar(i3);
            immediateRatingBar.setStar(i4);

            if (!TextUtils.isEmpty(evaluateContent)) {
                // Text saved by onClick has the form "text# tag1 tag2#"; String.split drops the
                // trailing empty piece, so "好# 回复快#" gives two parts: "好" and " 回复快".
                if (evaluateContent.contains("#")) {
                    String[] split = evaluateContent.split("#");
                    // Three parts appear when text follows the closing '#', as in "a# b#c" giving
                    // "a", " b", "c"; the outer parts are joined as the description and no tag is
                    // restored.
                    if (split.length == 3) {
                        descriptionEditText.setText(split[0] + split[2]);
                    } else if (split.length == 2) {
                        // For the two-part form, each tag is restored by a substring match against
                        // the tag part and re-added to selectList in list order, not in its
                        // original selection order.
                        descriptionEditText.setText(split[0]);
                        if (split[1].contains("回答的很详细")) {
                            myGridViewAdapter.selectedMap.put(0, true);
                            selectList.add(evaluateTypes.get(0));
                        }
                        if (split[1].contains("回答的很专业")) {
                            myGridViewAdapter.selectedMap.put(1, true);
                            selectList.add(evaluateTypes.get(1));
                        }
                        if (split[1].contains("很热心")) {
                            myGridViewAdapter.selectedMap.put(2, true);
                            selectList.add(evaluateTypes.get(2));
                        }
                        if (split[1].contains("态度亲和")) {
                            myGridViewAdapter.selectedMap.put(3, true);
                            selectList.add(evaluateTypes.get(3));
                        }
                        if (split[1].contains("回复快")) {
                            myGridViewAdapter.selectedMap.put(4, true);
                            selectList.add(evaluateTypes.get(4));
                        }
                        if (split[1].contains("德艺双馨")) {
                            myGridViewAdapter.selectedMap.put(5, true);
                            selectList.add(evaluateTypes.get(5));
                        }

                        // One full refresh redraws every restored tag after the map changes.
                        myGridViewAdapter.notifyDataSetChanged();
                    } else descriptionEditText.setText(evaluateContent);
                } else descriptionEditText.setText(evaluateContent);
            }

        } catch (Exception e) {
            // A parse failure is only printed, and the header setup below still runs.
            e.printStackTrace();
        }
        /*显示医生头像*/
        if (portraitUri != null && !"".equals(portraitUri)) {
            /*circle 方法，是圆头像*/
            FileImageView.getFileCircleImageView(context, portraitUri, R.drawable.icon_geren_list_touxiang, doctorIconImageView);
        }

        if (doctorName != null && !"".equals(doctorName)) {
            /*显示姓名*/
            doctorNameTextView.setText(doctorName);
        }

        if (institutionName != null && !"".equals(institutionName)) {
            institutionTextView.setText(institutionName);
        }

        if (jobTitleName != null && !"".equals(jobTitleName)) {
            jobTitleTextView.setText(jobTitleName);
        }

        if (categoryName != null && !"".equals(categoryName)) {
            typeTextView.setText(categoryName);
        }

        if (closeTime != null && !"".equals(closeTime)) {
            closeTimeTextView.setText(closeTime);
        }

        //判断是护士还是医生 这个决定评价的提示语
        if (userTypeCode != null) {
            // Sets the help question's wording; loadOrderDetail later overwrites it with the
            // doctor wording when it runs.
            if ("nurse".equals(userTypeCode)) {
                helpTextView.setText("服务是否有帮助");
            } else if ("doctor".equals(userTypeCode)) {
                helpTextView.setText("对病情是否有帮助");
            }
        }
        // 服务包或需要医生信息时 加载订单详情
        if (!TextUtils.isEmpty(packType) || !TextUtils.isEmpty(needDoctorInfo)) {
            // Header values from the extras are shown first and replaced by the server's values if
            // the request succeeds.
            loadOrderDetail(orderId);
        }

        // 申诉入口
        if (!TextUtils.isEmpty(createTime)) {
            // The appeal link appears only when a creation time is known and no complaint exists
            // yet.
            if (TextUtils.isEmpty(complaintId)) {
                appealTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so back and other keys do nothing while mainClick is
        // set.
        if (!TextUtils.isEmpty(mainClick)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The back arrow asks for confirmation first; confirming closes the order detail screen by
        // name as well as this one, and cancelling does nothing.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                /*返回键*/
                QiutSelfDialog dialog = new QiutSelfDialog(this);
                dialog.setMessage("您还没有完成评价，是否确定离开？");
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        MyApplication.finishActivity("PatientOrderDetailActivity");
                        finish();
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                dialog.show();

                break;

            case R.id.save_bt:
                // Casting truncates a fractional rating, so 4.5 is sent as "4".
                int satisfactionAnswer1 = (int) (satisfactionScore);
                int attitudeAnswer1 = (int) (attitudeScore);
                int helpAnswer1 = (int) (helpScore);
                int immediateAnswer1 = (int) (immediateScore);
                String satisfactionAnswerString1 = String.valueOf(satisfactionAnswer1);
                String attitudeAnswerString1 = String.valueOf(attitudeAnswer1);
                String helpAnswerString1 = String.valueOf(helpAnswer1);
                String immediateAnswerString1 = String.valueOf(immediateAnswer1);
                String descriptionString1 = descriptionEditText.getText().toString().trim();


                if (orderId != null && !"".equals(orderId)) {
                    // Anonymous is sent as "1" and non-anonymous as "-1".
                    String anonymousTag = anonymousImageView.isSelected() ? "1" : "-1";
                    // Each tag is prefixed with a space and the group is wrapped in '#', so text
                    // "好" with tags 0 and 4 becomes "好# 回答的很详细 回复快#", and with no text just "#
                    // 回答的很详细 回复快#".
                    if (selectList.size() > 0) {
                        String s = "";
                        for (int i = 0; i < selectList.size(); i++) {
                            s += (" " + selectList.get(i).getText());
                        }
                        if (TextUtils.isEmpty(descriptionString1)) {
                            descriptionString1 = "#" + s + "#";
                        } else
                            descriptionString1 = descriptionString1 + "#" + s + "#";
                    }
                    // Records a behaviour code chosen by category name; a category outside these
                    // four records nothing.
                    if ("图文咨询".equals(categoryName)) {
                        BehavioralRecordUtil.doforwardFriends(context, "10000303");
                    } else if ("慢病续方".equals(categoryName)) {
                        BehavioralRecordUtil.doforwardFriends(context, "10000603");
                    } else if ("语音咨询".equals(categoryName)) {
                        BehavioralRecordUtil.doforwardFriends(context, "10000903");
                    } else if ("视频咨询".equals(categoryName)) {
                        BehavioralRecordUtil.doforwardFriends(context, "10001203");
                    }
                    // All values go as strings; the scores are the truncated integers built above.
                    submitEvaluate(orderId, satisfactionAnswerString1, attitudeAnswerString1, helpAnswerString1, immediateAnswerString1, descriptionString1, anonymousTag);
                } else {
                    Toast.makeText(context, "orderId为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.isNiMing_ImageView:
                // Flips the selected state; submit reads it through isSelected().
                if (anonymousImageView.isSelected()) anonymousImageView.setSelected(false);
                else anonymousImageView.setSelected(true);
                break;
        }
    }

    public void submitEvaluate(final String orderId, String satisfactionStar, String attitudeStar,
                               String helpStar, String immediateStar, String evalContent, String anonymousTag) {

        SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);

        final String reqUrl;

        // packType wins: any non-empty value posts to the package evaluation method; otherwise
        // amendComment chooses between updating and creating a consultation evaluation.
        reqUrl = TextUtils.isEmpty(packType) ?
                (TextUtils.isEmpty(amendComment) ?
                        "module=STW&action=ConsultationOrder&method=consultationOrderEvaluate&token=" + tokenId :
                        "module=STW&action=ConsultationOrder&method=updateConsultationOrder&token=" + tokenId) :
                "module=STW&action=ComboServiceOrder&method=updateEvaluate&token=" + tokenId;

        JSONObject dataJSON = new JSONObject();

        // The order id is sent under both "ordId" and "orderId", and the satisfaction score under
        // both "evaluateResult" and "score".
        dataJSON.put("ordId", orderId);
        dataJSON.put("orderId", orderId);
        dataJSON.put("evaluateResult", satisfactionStar);
        dataJSON.put("orderId", orderId);
        dataJSON.put("score", satisfactionStar);
        dataJSON.put("scoreAttitude", attitudeStar);
        dataJSON.put("scoreHelp", helpStar);
        dataJSON.put("scoreSpeed", immediateStar);
        dataJSON.put("evaluateContent", evalContent);
        dataJSON.put("anonymousEvaluate", anonymousTag);

        // The request is signed with the stored secret key, and the stored token is appended to
        // reqUrl.
        ServiceServletProxy.getDefault().request(reqUrl, dataJSON, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }

            public void handleResponse(JSONObject responseData) {
                // A null response ends handling silently, leaving the form open.
                if (responseData == null) {
                    return;
                }
                Log.d(TAG, "success: 订单评价" + JSON.toJSONString(responseData));
                String processResult = responseData.getString("processResult");
                String errorMessage = responseData.getString("errorMessage");
                String flag = responseData.getString("flag");
                String result = responseData.getString("result");
                // Responses are checked in order result, flag, then processResult; the first
                // "true" among them decides, so a "true" result finishes with the edit-success
                // toast before the others are read.
                if ("true".equals(result)) {
                    finish();
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A true flag closes the screen without any toast or navigation.
                if ("true".equals(flag)) {
                    finish();
                    return;
                }

                // 判断请求结果
                if (processResult != null && "true".equals(processResult)) {
                    // 积分
                    if (Constants.myIntegral) {
                        // The points message is shown only when the global integral switch is on
                        // and the response carries "words".
                        String words = responseData.getString("words");
                        if (words != null) {
                            Toast.makeText(EvaluateServiceActivity.this, responseData.getString("words"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Without needFinish, the order detail screen is closed and a web page opens
                    // with the logged-in tokens and ids as query parameters; with it, both screens
                    // just close.
                    if (TextUtils.isEmpty(needFinish)) {
                        MyApplication.finishActivity("PatientOrderDetailActivity");
                        Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                        intent.putExtra("url", "https://app.example/mobile/patient/myConsulation/consulationList.html?tokenId="
                                + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()
                                + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId()
                                + "&patientId=" + MyApplication.getLoginInfo().getPatientId());
                        startActivity(intent);
                        finish();

                    } else {
                        MyApplication.finishActivity("PatientOrderDetailActivity");
                        finish();
                    }


                } else if (errorMessage != null) {
                    // When processResult is not "true", only a non-null errorMessage is shown,
                    // otherwise the form stays open with no feedback.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException exception) {
                // Request failures are only logged; the form stays open for another try.
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /*
    * 请求订单详情
    * */
    public void loadOrderDetail(final String orderId) {

        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        // Same signing scheme as submitEvaluate, with the token read again from preferences.
        final String reqUrl = "module=STW&action=ComboServiceOrder&method=getInformationOrderByOrderId&token="
                + SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        JSONObject dataJSON = new JSONObject();

        dataJSON.put("orderId", orderId);

        // 发送请求
        ServiceServletProxy.getDefault().request(reqUrl, dataJSON,
                secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResponse((JSONObject) result);
                    }

                    public void handleResponse(JSONObject responseData) {
                        if (responseData == null) {
                            return;
                        }
                        // The header fields are read from the nested "order" object; a response
                        // without it changes nothing.
                        JSONObject order = responseData.getJSONObject("order");
                        if (order == null) {
                            return;
                        }

                        String doctorName = order.getString("doctorName");
                        String institutionName = order.getString("institutionName");
                        String jobTitleName = order.getString("jobTitleName");
                        String categoryName1 = order.getString("categoryName");
                        String closeTime = order.getString("closeTime");
                        String portraitUri = order.getString("portraitUri");

                        /*显示医生头像*/
                        if (portraitUri != null && !"".equals(portraitUri)) {
                            /*circle 方法，是圆头像*/
                            FileImageView.getFileCircleImageView(context, portraitUri, R.drawable.icon_geren_list_touxiang, doctorIconImageView);
                        }

                        if (doctorName != null && !"".equals(doctorName)) {
                            /*显示姓名*/
                            doctorNameTextView.setText(doctorName);
                        }

                        if (institutionName != null && !"".equals(institutionName)) {
                            institutionTextView.setText(institutionName);
                        }

                        if (jobTitleName != null && !"".equals(jobTitleName)) {
                            jobTitleTextView.setText(jobTitleName);
                        }

                        if (categoryName1 != null && !"".equals(categoryName1)) {
                            typeTextView.setText(categoryName1);
                        }

                        if (closeTime != null && !"".equals(closeTime)) {
                            closeTimeTextView.setText(closeTime);
                        }

                        // Always sets the doctor wording, replacing the nurse wording initData may
                        // have chosen.
                        helpTextView.setText("对病情是否有帮助");
                    }

                    @Override
                    public void error(SystemException exception) {
                        com.evvinix.common.Log.error(this, exception);
                    }
                }
        );
    }

    /**
     * Link span for the appeal text; it opens AppealActivity only while complaintId is empty and
     * sends the order details with the state fixed to the pending-evaluation value.
     */
    ClickableSpan appealSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // 去除点击时的高亮背景
            clearTextViewHighlight(widget);
            //投诉
            if (TextUtils.isEmpty(complaintId)) {

                Intent intent = new Intent(EvaluateServiceActivity.this, AppealActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("createTime", createTime);
                intent.putExtra("state", "待评价");
                intent.putExtra("realPrice", realPrice);
                startActivity(intent);
                // Behaviour codes here follow the same category mapping as on submit, with a
                // different code for each category.
                if ("图文咨询".equals(categoryName)) {
                    BehavioralRecordUtil.doforwardFriends(context, "10000304");
                } else if ("慢病续方".equals(categoryName)) {
                    BehavioralRecordUtil.doforwardFriends(context, "10000604");
                } else if ("语音咨询".equals(categoryName)) {
                    BehavioralRecordUtil.doforwardFriends(context, "10000904");
                } else if ("视频咨询".equals(categoryName)) {
                    BehavioralRecordUtil.doforwardFriends(context, "10001204");
                }
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // Styles only the span's text: fixed link colour, underline and no shadow.
            ds.setColor(Color.parseColor("#2ac8c2"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    private void clearTextViewHighlight(View widget) {
        // A transparent highlight colour stops LinkMovementMethod from drawing a background on the
        // pressed link.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same name the activity was registered under in onCreate.
        MyApplication.finishActivity("EvaluateServiceActivity");
    }

    /**
     * Inner adapter that draws each tag chip as selected or unselected from selectedMap, keyed by
     * adapter position.
     */
    public class EvaluateTypeAdapter extends BaseQuickAdapter<EvaluateTypeBean, BaseViewHolder> {
        public HashMap<Integer, Boolean> selectedMap;

        @Override
        protected void convert(BaseViewHolder helper, EvaluateTypeBean item) {
            convertItem(helper, item);
        }

        public EvaluateTypeAdapter(int layoutResId, List<EvaluateTypeBean> data) {
            super(layoutResId, data);
            initSelection(data);
        }

        public void initSelection(List<EvaluateTypeBean> data) {
            // Fills one false entry per list item; only positions present at construction have
            // entries.
            selectedMap = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                selectedMap.put(i, false);
            }
        }

        protected void convertItem(BaseViewHolder helper, EvaluateTypeBean item) {
            helper.setText(R.id.tv, item.getText());

            // The entry is looked up by the holder's adapter position and unboxed, so every bound
            // position needs an entry in selectedMap.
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
