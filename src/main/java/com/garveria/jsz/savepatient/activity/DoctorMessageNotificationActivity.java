/*
 * Shows the patient's message board with one doctor or nurse, loads the conversation from the
 * server and lets the patient post to it. initViews reads the intent extras and the stored ids,
 * wires the send button and the list adapter, and starts the first loadMessages(true). Pressing
 * send goes through checkConsultAllowed: the server's flag either lets sendInputMessage post the
 * typed text or opens a dialog that offers the paid consult page. Each successful send calls
 * loadMessages(false) to refresh the list. On the first load only, a passed pdDate makes the
 * screen post an assessment message unless one for that date is already listed. The network
 * callbacks and the adapter share the activity fields messages, isNurse, doctorUserId and
 * doctorName.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.DoctorMessageNotificationBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DoctorMessageNotificationActivity extends AppCompatActivity {
    private TextView titleText;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Holds the same list instance as messages, so loads change that list in place and then notify
     * this adapter rather than creating a new one.
     */
    private DoctorMessageNotificationActivity.MessageAdapter2 adapter;
    private EditText messageEdit;
    private TextView sendButton;
    /**
     * Id of the doctor or nurse on the other side, taken from the intent. It is sent as userId or
     * receiver_id in every request and compared with the first entry of the stored id lists.
     */
    private String doctorUserId;
    private String doctorName;
    /**
     * Backing list shared with the adapter. Every non-empty load replaces its whole contents.
     */
    private List<DoctorMessageNotificationBean> messages = new ArrayList<>();
    private int pendingPosition; // 需要滚动到的位置
    private boolean pendingScroll; // 是否有待处理的滚动
    /**
     * Kept so showDialog can refuse to open a second dialog while this one is still showing.
     */
    private QiutSelfNewDialog dialog;
    private TextView rightText;
    private ImageView backButton;
    /**
     * Set to true only when doctorUserId equals the first entry of the stored nurse list. It
     * chooses nurse or doctor wording in the title, the tip, the dialog text and the row labels,
     * and the userTypeCode passed to the consult page.
     */
    private boolean isNurse = false;
    private TextView tipText;
    private RelativeLayout tipLayout;
    /**
     * Optional extras for the assessment auto-message. Only the first comma-separated part of
     * pdDate is matched against message times, and pdReviewRecId is embedded in the message text.
     */
    private String pdDate;
    private String pdReviewRecId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.activity_doctor_message_notification);
        context = this;
        StatusBarUtils.setStatusBar(this);
        initViews();

    }



    private void initViews() {
        // Any extra may be null. A null doctorUserId skips both id checks below, and a null name
        // falls back to a generic title.
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        doctorName = getIntent().getStringExtra("name");
        pdReviewRecId = getIntent().getStringExtra("pdReviewRecId");
        pdDate = getIntent().getStringExtra("pdDate");

        recyclerView = findViewById(R.id.rv);
        messageEdit = findViewById(R.id.et);
        sendButton = findViewById(R.id.tv_send);
        tipText = findViewById(R.id.tv_tip);
        tipLayout = findViewById(R.id.rl_rt);
        backButton = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        rightText = findViewById(R.id.tv_title_bar_right);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setVisibility(View.GONE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending never posts directly. The server check runs first and decides between
                // sending and the purchase dialog.
                checkConsultAllowed();
            }
        });

        // Top-to-bottom vertical list. After each load, scrollToMessage moves toward the end of
        // it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new DoctorMessageNotificationActivity.MessageAdapter2(R.layout.item_message_board,messages);
        recyclerView.setAdapter(adapter);



        // isFirst is true only here, so only this load can trigger the automatic assessment
        // message. The request starts before isNurse is worked out below.
        loadMessages(true);

        // Both stored values are comma-separated strings and only their first entry is compared.
        // For example, myDoctorId "d1,t9" with doctorUserId "d1" selects the doctor tip.
        String myDoctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, "");
        String myNurse = SharedPreferencesUtil.getInstance(context).getString(Constants.myNurse, "");

        if(!TextUtils.isEmpty(myDoctorId) && !TextUtils.isEmpty(doctorUserId)) {
            String[] split = myDoctorId.split(",");
            if(doctorUserId.equals(split[0])) {
                tipText.setText("留言板仅是留言通道，如需与医生讨论病情请向医生发起图文咨询。");
            }
        }
        // The nurse check runs after the doctor check, so if both lists start with the same id the
        // nurse tip wins and isNurse becomes true. The tip layout is made visible only in this
        // branch.
        if(!TextUtils.isEmpty(myNurse) && !TextUtils.isEmpty(doctorUserId)) {
            String[] split = myNurse.split(",");
            if(doctorUserId.equals(split[0])) {
                tipText.setText("留言板仅是留言通道，如需与护师讨论病情请向护师发起图文咨询。");
                isNurse = true;
                tipLayout.setVisibility(View.VISIBLE);
            }
        }

        // A missing name falls back to a generic nurse or doctor title, chosen by isNurse.
        if(!TextUtils.isEmpty(doctorName)) {
            titleText.setText(doctorName);
        } else {
            if(isNurse) {
                titleText.setText("护师");
            } else {
                titleText.setText("医生");
            }
        }
    }

    /**
     * Fetches one page of up to 1000 messages starting at 1 for this patient and user. isFirst
     * separates the initial load from refreshes after a send.
     */
    public void loadMessages(boolean isFirst) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        // The method, module and token travel in this query string, while the secret key is handed
        // separately to the proxy together with the JSON params.
        String url = "module=STW" +
                "&action=TextMessage" +
                "&method=getMsgList" +
                "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("userId", doctorUserId);
        params.put("startNum", "1");
        params.put("pageSize", "1000");
        params.put("type", "pat");

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The list call's result is cast to a JSONArray here, unlike the send and judge
                // calls, whose results are cast to JSONObject.
                JSONArray jsonObject = (JSONArray) result;
                handleMessageList(jsonObject);
            }

            private void handleMessageList(JSONArray jsonObject) {
                // A null or empty list leaves the current messages untouched. It still goes on to
                // the isFirst block, so a first conversation gets the assessment too.
                if (jsonObject != null && jsonObject.size() != 0) {
                    // Round-trips through a JSON string so fastjson can map each element onto the
                    // bean class.
                    List<DoctorMessageNotificationBean> recordBeans = JSONArray.parseArray(JSONArray.toJSONString(jsonObject), DoctorMessageNotificationBean.class);
                    // Clear-then-add keeps the instance the adapter holds, which
                    // notifyDataSetChanged relies on.
                    messages.clear();
                    messages.addAll(recordBeans);
                    adapter.notifyDataSetChanged();

                    // Passes the item count, which is one past the last index, as the scroll
                    // target.
                    scrollToMessage(recyclerView, messages.size());
                }


                // Refreshes pass false, and the auto-send itself refreshes with false, so the
                // assessment post cannot repeat in a loop.
                if(isFirst) {
                    if(!TextUtils.isEmpty(pdDate)) {
                        boolean send = true;
                        for(int i = 0; i < messages.size(); i++) {
                            // For pdDate "A,B", split[0] is "A", and only messages whose
                            // createTime contains "A" count as already sent for that date.
                            String[] split = pdDate.split(",");
                            // Auto-send is skipped if any loaded message was created on the first
                            // comma-separated part of pdDate and already carries the assessment
                            // marker. This keeps reopening the screen from posting the same
                            // assessment again. A null content cannot carry the marker; a null
                            // createTime on any message would throw here.
                            if(messages.get(i).getCreateTime().contains(split[0]) && messages.get(i).getContent() != null && messages.get(i).getContent().contains("%腹透评估%")) {
                                send = false;
                            }
                        }
                        if(send) {
                            // Builds content of the form marker, record id, date. With
                            // pdReviewRecId "r7" and pdDate "D" it sends "%腹透评估%,r7,D", which
                            // bindItem splits back into index 1 "r7" and index 2 "D".
                            sendTextMessage("%腹透评估%," + pdReviewRecId + "," + pdDate);
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged, and the list keeps whatever it showed before.
                Log.error(this, ex);
            }
        });
    }

    /**
     * Asks the server whether this patient may still leave a message for doctorUserId, then either
     * sends or shows the purchase dialog.
     */
    public void checkConsultAllowed() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW" +
                "&action=TextMessage" +
                "&method=judgeMsgForPat" +
                "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("userId", doctorUserId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                handleJudgeResult(jsonObject);
            }

            private void handleJudgeResult(JSONObject jsonObject) {
                // A null answer stops silently: nothing is sent and no dialog appears.
                if (jsonObject == null) {
                    return;
                }

                // Only the exact string "true" allows sending. Any other value, including a
                // missing flag, leads to the dialog.
                String flag = jsonObject.getString("flag");

                if("true".equals(flag)) {
                    sendInputMessage();
                } else {
                    if(isNurse) {
                        showDialog("您如果还有问题需继续与护师沟通，您可购买该护师的咨询服务。");
                    } else {
                        showDialog("您如果还有问题需继续与医生沟通，您可购买该医生的咨询服务。");
                    }

                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    public void sendInputMessage() {
        // The blank check trims the text, but the untrimmed text is what gets sent.
        if(TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
            Toast.makeText(context, "不能发送空白信息", Toast.LENGTH_LONG).show();
            return;
        }

        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW" +
                "&action=TextMessage" +
                "&method=sendTextMessage" +
                "&token=" + tokenId;

        // Same parameter set as sendTextMessage. Only the content source differs: here it is the
        // edit box.
        JSONObject params = new JSONObject();
        params.put("sender_id", patientId);
        params.put("send_time", System.currentTimeMillis());
        params.put("receiver_id", doctorUserId);
        params.put("message_content", messageEdit.getText().toString());
        params.put("type", "1");
        params.put("category", "1");
        params.put("messageType", "2");
        params.put("state", "0");

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                handleSendResult(jsonObject);
            }

            private void handleSendResult(JSONObject jsonObject) {
                // A null or empty reply is treated as not sent, so the typed text stays in the box
                // and the list is not refreshed.
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }

                // The box is cleared before the refresh, and isFirst is false, so no assessment
                // message is added.
                messageEdit.setText("");
                loadMessages(false);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * An inner, non-static class so binding can read isNurse, doctorUserId and doctorName and call
     * the activity's startActivity.
     */
    public class MessageAdapter2 extends BaseQuickAdapter<DoctorMessageNotificationBean, BaseViewHolder> {

        public MessageAdapter2(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DoctorMessageNotificationBean item) {
            bindItem(helper, item);
        }

        /**
         * Picks the row label in this order: a type of "patient" shows the sender's own name;
         * otherwise a msgType of "patientCare" shows a care label; anything else shows a message
         * label. The care and message labels use nurse or doctor wording from isNurse and are
         * prefixed with the name when one is present.
         */
        protected void bindItem(BaseViewHolder helper, DoctorMessageNotificationBean item) {
            if("patient".equals(item.getType())) {
                helper.setText(R.id.name, item.getName() + "：");
            } else if("patientCare".equals(item.getMsgType())){
                if (TextUtils.isEmpty(item.getName())) {
                    if (isNurse) {
                        helper.setText(R.id.name, "护士给您发送关怀：");
                    } else {
                        helper.setText(R.id.name, "医生给您发送关怀：");
                    }
                } else {
                    if (isNurse) {
                        helper.setText(R.id.name, item.getName() + "护士给您发送关怀：");
                    } else {
                        helper.setText(R.id.name, item.getName() + "医生给您发送关怀：");
                    }
                }
            } else {
                if(TextUtils.isEmpty(item.getName())) {
                    if(isNurse) {
                        helper.setText(R.id.name, "护士给您发送留言：");
                    } else {
                        helper.setText(R.id.name, "医生给您发送留言：");
                    }
                } else {
                    if(isNurse) {
                        helper.setText(R.id.name, item.getName() + "护士给您发送留言：");
                    } else {
                        helper.setText(R.id.name, item.getName() + "医生给您发送留言：");
                    }
                }
            }

            // Hides the connecting line above the first row only.
            if(helper.getAdapterPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);
            }
            helper.setText(R.id.detail, item.getContent());
            helper.setText(R.id.time, item.getCreateTime());
            // The follow-up panel appears only when followUpType is non-empty. In this adapter
            // library, setGone with true makes a view visible and with false makes it gone.
            if(!TextUtils.isEmpty(item.getFollowUpType())) {
                helper.setGone(R.id.rl_abnormal, true);
                helper.setText(R.id.tv_fllowupDate, item.getFollowUpDate());
                helper.setText(R.id.tv_fllowupname, item.getFollowUpType());
                // The abnormal icon and the count text show only when a number is present.
                // Otherwise the text is blanked so a recycled row keeps no stale count.
                if(!TextUtils.isEmpty(item.getNumber())) {
                    helper.setGone(R.id.iv_abnormal, true);
                    helper.setText(R.id.tv_abnormal, item.getNumber() + "项异常数据提醒");
                } else {
                    helper.setGone(R.id.iv_abnormal, false);
                    helper.setText(R.id.tv_abnormal, "");
                }

                // The listener is replaced on every bind, so a recycled row always opens the item
                // it currently shows.
                helper.setOnClickListener(R.id.rl_abnormal, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A followUpType containing "甲旁亢" opens a different web page. Both
                        // branches pass the same query parameters.
                        if(item.getFollowUpType().contains("甲旁亢")) {
                            // doctorUserId and recId pass through encodeQueryValue, and the login
                            // values come from MyApplication at click time.
                            String url = "https://app.example/web/mobile/gradedGiagnosis/followUpType/followUpSHPTPatientCheck.html?" +
                                    "&doctorUserId=" + encodeQueryValue(doctorUserId) +
                                    "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                                    "&tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                                    "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                                    "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                                    "&teamId=" +
                                    "&recId=" + encodeQueryValue(item.getFollowUpRecId()) +
                                    "&institutionName=" +
                                    "&pageForm=doc";
                            // mContext is the context the adapter base class holds, and the page
                            // opens inside MyOrderPayWebActivity.
                            Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else  {
                            String url = "https://app.example/web/mobile/followUpRecord/followUpCheckPatDetail.html?" +
                                    "&doctorUserId=" + encodeQueryValue(doctorUserId) +
                                    "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                                    "&tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                                    "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                                    "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                                    "&teamId=" +
                                    "&recId=" + encodeQueryValue(item.getFollowUpRecId()) +
                                    "&institutionName=" +
                                    "&pageForm=doc";
                            Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    }
                });

            } else {
                helper.setGone(R.id.rl_abnormal, false);
            }

            // Rows whose content contains the assessment marker swap the text area for the
            // assessment panel.
            if(!TextUtils.isEmpty(item.getContent()) && item.getContent().contains("%腹透评估%")) {
                helper.setGone(R.id.rl_detail, false);
                helper.setGone(R.id.rl_pd, true);
                try {
                    // Uses the comma layout written by sendTextMessage: index 1 is the record id
                    // and index 2 is the date.
                    String[] split = item.getContent().split(",");

                    // Content with fewer than three parts throws here, and the catch below absorbs
                    // it. The panel then stays visible, and no new click listener is set on this
                    // bind.
                    helper.setText(R.id.pd_date, "评估日期：" + split[2]);

                    helper.setOnClickListener(R.id.rl_pd, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = "https://app.example/web/mobile/dialysisAssessment/pat/dialysisAssDetail.html?" +
                                    "&doctorUserId=" + encodeQueryValue(doctorUserId) +
                                    "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                                    "&tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                                    "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                                    "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                                    "&teamId=" +
                                    "&doctorName=" + encodeQueryValue(doctorName) +
                                    "&pdReviewRecId=" + encodeQueryValue(split[1]);
                            Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Restores the normal layout, which a recycled view needs after it has shown an
                // assessment.
                helper.setGone(R.id.rl_detail, true);
                helper.setGone(R.id.rl_pd, false);
            }

        }
    }

    /**
     * Returns null for null, which string concatenation then writes as "null". Java always
     * supports UTF-8, so the fallback branch does not run in practice. Encoding is form-style, so
     * a space becomes "+".
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 将RecyclerView滚动到底部
     * @param recyclerView 滚动目标
     * @param itemCount 内容条目数
     */
    private void scrollToMessage(RecyclerView recyclerView, int itemCount) {
        // 获取当前屏幕可见的第一个和最后一个项的位置
        int firstVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // Compares the target with the layout positions of the first and last attached children to
        // pick one of three scroll strategies.
        int lastVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // The target lies above the visible range, so scroll smoothly to it.
        if (itemCount < firstVisibleItem) {
            recyclerView.smoothScrollToPosition(itemCount);
        } else if (itemCount <= lastVisibleItem) {
            int i = itemCount - firstVisibleItem;
            // Guards against an index outside the attached children, which would make getChildAt
            // return null.
            if (i >= 0 && i < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(i).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // The target lies below the visible range, so a smooth scroll starts and the position
            // is recorded in the pending fields.
            recyclerView.smoothScrollToPosition(itemCount);
            pendingPosition = itemCount;
            pendingScroll = true;
        }
    }

    /**
     *留言未向该医生发送图文咨询提示框
     */
    public void showDialog(String message) {
        // Prevents stacked dialogs when send is tapped repeatedly while the server keeps refusing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new QiutSelfNewDialog(this);
        dialog.isCenter(false);
        dialog.setMessage(message);
        // "Yes" dismisses the dialog, finishes this screen and opens the consult page for
        // doctorUserId.
        dialog.setYesOnclickListener("是", new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
                openConsultPage(doctorUserId);
            }
        });
        dialog.setNoOnclickListener("否", new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 跳转到图文咨询页面
     */
    private void openConsultPage(String docId) {
        // The second value is read under Constants.PatientId despite its variable name.
        String myDoctorId = SharedPreferencesUtil.getInstance(this).getString(Constants.myDoctorId, "");
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, "");
        Intent intent = new Intent();
        if(!TextUtils.isEmpty(myDoctorId) && !TextUtils.isEmpty(tokenId)) {
            // doctorInfo "1" is chosen only when the stored doctor-id string contains both that
            // value and docId as substrings; every other case sends "9". Because this is a
            // substring check, "d1" also matches inside "d12".
            if(myDoctorId.contains(tokenId) && myDoctorId.contains(docId)) {
                intent.setClass(DoctorMessageNotificationActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                if(isNurse) {
                    intent.putExtra("userTypeCode", "nurse");
                } else {
                    intent.putExtra("userTypeCode", "doctor");
                }
            } else {
                intent.setClass(DoctorMessageNotificationActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");
                if(isNurse) {
                    intent.putExtra("userTypeCode", "nurse");
                } else {
                    intent.putExtra("userTypeCode", "doctor");
                }
            }
        } else {
            intent.setClass(DoctorMessageNotificationActivity.this, MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            if(isNurse) {
                intent.putExtra("userTypeCode", "nurse");
            } else {
                intent.putExtra("userTypeCode", "doctor");
            }
        }

        // The same id is passed under both keys to the web activity.
        intent.putExtra("doctorId", docId);
        intent.putExtra("doctorUserId", docId);
        startActivity(intent);
    }

    /**
     * Same request as sendInputMessage, but the content is given by the caller and has no blank
     * check. loadMessages uses it to post the assessment message.
     */
    public void sendTextMessage(String content) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW" +
                "&action=TextMessage" +
                "&method=sendTextMessage" +
                "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("sender_id", patientId);
        params.put("send_time", System.currentTimeMillis());
        params.put("receiver_id", doctorUserId);
        params.put("message_content", content);
        params.put("type", "1");
        params.put("category", "1");
        params.put("messageType", "2");
        params.put("state", "0");

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                handleSendResult(jsonObject);
            }

            private void handleSendResult(JSONObject jsonObject) {
                // A null or empty reply leaves the list unrefreshed, so a failed auto-send will be
                // tried again the next time the screen opens.
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }

                messageEdit.setText("");
                // Refreshes with isFirst false, so showing the new assessment message cannot
                // trigger another send.
                loadMessages(false);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }
}
