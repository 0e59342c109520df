/*
 * Shows a patient's notification list. onCreate sets the layout and binds the views, then
 * initViews reads the launch extras, sets the empty-state hint and list styling, and calls
 * loadMessages. The extras choose which server method is called and which ids go in the request
 * body. The callback turns the returned array into beans shown by the inner adapter, or reveals
 * the empty background. teamId, intentState, doctorUserId and institutionCode are written only in
 * initViews and read in loadMessages, so they must be set before the request is built.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MessageNotificationListBean;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 *消息通知（ 应用消息提示列表）
 */


public class MessageNotificationActivity extends AppCompatActivity {

    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.emptyBg)
    RelativeLayout emptyBg;
    @InjectView(R.id.emptyBg1)
    ImageView emptyBg1;
    @InjectView(R.id.message_list_empty_hint)
    TextView messageListEmptyHint;
    @InjectView(R.id.activity_message_notification)
    RelativeLayout activityMessageNotification;
    private String teamId;
    private List<MessageNotificationListBean> messageList;
    private MessageNotificationActivity.MessageNotificationAdapter adapter;
    private String intentState;
    private String doctorUserId;
    private String institutionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        StatusBarUtils.setStatusBar(this);
        // Injection must follow setContentView so the ids resolve; initViews then uses the bound
        // fields.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        teamId = intent.getStringExtra("teamId");
        intentState = intent.getStringExtra("intentstate");
        doctorUserId = intent.getStringExtra("doctorUserId");
        institutionCode = intent.getStringExtra("institutionCode");
        // A missing or empty "intentstate" extra means the team context. Any other value picks the
        // doctor/nurse wording, matching the branch loadMessages takes when institutionCode is
        // empty.
        if (TextUtils.isEmpty(intentState)) {
            messageListEmptyHint.setText("您的医护团队暂未给您发送通知，请耐心等候。");
        } else {
            messageListEmptyHint.setText("您的医生/护师还未给您发送消息，请耐心等待哦！");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);
        tvTitleBarText.setText("消息通知");
        tvTitleBarRight.setVisibility(View.GONE);
        // Called last because it reads the extras stored above.
        loadMessages();
    }

    private void loadMessages() {
        // A missing preference key yields null, and that null is sent on unchanged as the id,
        // token or key.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject requestParam = new JSONObject();
        requestParam.put("patientId", patientId);
        String request = null;
        // A non-empty institutionCode takes priority over intentState. For example,
        // institutionCode "A" with intentState "1" still calls getServiceMsgListForGroup. Without
        // institutionCode, an empty intentState picks the team method with teamId, and anything
        // else picks the doctor method with doctorUserId.
        if(TextUtils.isEmpty(institutionCode)){
            if(TextUtils.isEmpty(intentState)){
                requestParam.put("teamId",teamId);
                // The token goes in the query string, the ids go in requestParam, and secretKey is
                // handed to the proxy separately.
                request = "module=STW" + "&action=" + "UserNotification" + "&method=getServiceMsgListForTeam" + "&token=" + token;
            }else{
                requestParam.put("doctorUserId",doctorUserId);
                request = "module=STW" + "&action=" + "UserNotification" + "&method=getServiceMsgListForDoctor" + "&token=" + token;
            }
        }else{
            // Group requests also carry the logged-in patient user id from the application's login
            // info.
            requestParam.put("patientUserId", MyApplication.getLoginInfo().getPatientUserId());
            requestParam.put("institutionCode",institutionCode);
            request = "module=STW" + "&action=" + "UserNotification" + "&method=getServiceMsgListForGroup" + "&token=" + token;
        }
        ServiceServletProxy.getDefault().request(request, requestParam, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object res) {
                // The success payload is treated as a JSONArray of message objects.
                handleMessages((JSONArray) res);
            }

            @Override
            public void error(SystemException exception) {
                // A failure is only logged; no adapter is set and emptyBg stays as the layout left
                // it.
                Log.error(this, exception);
            }

            private void handleMessages(JSONArray res) {
                Logger.d(JSON.toJSONString(res), new Object[0]);
                // A null or empty array shows the empty background. Otherwise the array is
                // re-serialized and parsed into beans, so two JSON objects give two rows.
                if (res != null && res.size() > 0) {
                    messageList = JSON.parseArray(JSON.toJSONString(res), MessageNotificationListBean.class);
                    Logger.d(JSON.toJSONString(res), new Object[0]);
                    // A new adapter is created per load and replaces whatever the list held.
                    adapter = new MessageNotificationAdapter(R.layout.item_messagenotification, messageList);
                    rv.setAdapter(adapter);
                }
                else {
                    emptyBg.setVisibility(View.VISIBLE);
                }
            }


        });
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * Renders each bean into item_messagenotification, with the content in R.id.text and the send
     * time in R.id.time. It extends the raw adapter type, so items arrive as Object.
     */
    public class MessageNotificationAdapter extends BaseQuickAdapter {
        public MessageNotificationAdapter(int layoutResId, List list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Items come from messageList, so each one is cast back to
            // MessageNotificationListBean.
            bindItem(helper, (MessageNotificationListBean) item);
        }

        protected void bindItem(BaseViewHolder helper, MessageNotificationListBean item) {
            helper.setText(R.id.text, item.getContent());
            helper.setText(R.id.time, item.getSendDateTime());

        }
    }
}
