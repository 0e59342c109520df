/*
 * Shows a vertical list of push messages for a patient user, fetched from the STW MsgPush service
 * when the activity is created. The fetched items fill one list that the nested adapter reads
 * directly, so each load clears and refills that list and then asks the adapter to redraw. Whether
 * a token is stored decides the request method and whether the secret key is passed, for both the
 * list request and the read-count request. Tapping an item reports it as read and then either
 * closes the screen or opens a details screen with the item's link. Back navigation starts the
 * main screen first when MyApplication.hasActivity does not report it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.Message;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TimeAboutUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MessageCenterActivity";
    private ImageView backButton;
    private TextView titleText, rightText;
    private LinearLayout emptyView;
    private TextView noDataView;
    private MessageAdapter2 messageAdapter;

    /**
     * The adapter is built on this same list instance in initView, and click positions index into
     * it, so any change to it must be followed by notifyDataSetChanged to keep the two in step.
     */
    private List<Message> messages = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        StatusBarUtils.setStatusBar(this);
        // initView must run before initData: the request callbacks started by loadMessageList use
        // emptyView and messageAdapter, which initView assigns.
        initView();
        initData();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("系统消息");
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        noDataView = (TextView) findViewById(R.id.nodata);
        rightText.setText("");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.system_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Passing the shared list rather than a copy is what lets loadMessageList refresh the
        // screen by editing messages alone.
        messageAdapter = new MessageAdapter2(messages);
        recyclerView.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              try {
                    // Links that start with "module" and do not contain "showNews" carry no
                    // details page, so they are only reported as read; every other link opens
                    // ActivityDetails.
                    if (messages.get(position).getHref().startsWith("module") && !messages.get(position).getHref().contains("showNews")) {
                        // finish() does not stop this method, so the read request below is still
                        // sent; only the exact link "module=STW&beforefollowsevendays" keeps the
                        // screen open.
                        if(!"module=STW&beforefollowsevendays".equals(messages.get(position).getHref())) finish();
                        markMessageRead(messages.get(position).getNotificationId(), position);
                    } else {
                        markMessageRead(messages.get(position).getNotificationId(), position);
                        // The read request is sent before the details screen starts and this one
                        // closes; its callback only logs, so closing does not cut off any needed
                        // result handling.
                        Intent intent = new Intent(MessageCenterActivity.this, ActivityDetails.class);
                        intent.putExtra("uri", messages.get(position).getHref());
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    // A message with a null href throws on startsWith and lands here, so tapping
                    // it neither reports it as read nor opens anything.
                    e.printStackTrace();
                }
            }
        });

    }

    private void initData() {
        String startMain = getIntent().getStringExtra("startMain");
        // Only a non-empty startMain extra triggers the behaviour record, which is sent with a
        // fixed code before the list loads.
        if (!TextUtils.isEmpty(startMain)){
            BehavioralRecordUtil.doforwardFriends(MessageCenterActivity.this, "00000107");
        }
        loadMessageList();
    }


    public void loadMessageList() {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String servlet = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String urlString = null;
        JSONObject param = new JSONObject();
        // A stored token marks the user as logged in: the token goes into the query string, the
        // user id is sent as acceptId, and the stored secret key is passed as the servlet
        // argument.
        if (tokenId != null) {//登录
            param.put("acceptId", userId);
            param.put("userType", "patient");
            urlString = "module=STW" + "&" + "action=MsgPush" + "&" + "method=getPushMessageList" + "&" + "token=" + tokenId;
        } else {//未登录
            // Without a token, the no-token method is asked for a fixed first page of up to 100
            // items, and the servlet argument is forced to null even if a secret key is stored.
            param.put("userType", "patient");
            param.put("pageIndex", "1");
            param.put("pageSize", "100");
            urlString = "module=STW" + "&" + "action=MsgPush" + "&" + "method=getPushMessageListNoToken";
            servlet = null;
        }
        ServiceServletProxy.getDefault().request(urlString, param, servlet, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The success result is cast to JSONArray, so a response of any other type throws
                // a ClassCastException here.
                handleMessageList((JSONArray) result);
            }

            public void handleMessageList(JSONArray result) {
                com.orhanobut.logger.f.json(JSON.toJSONString(result));
                messages.clear();
                // messages is cleared first, so redrawing on a null or empty result leaves the
                // list empty while the empty view shows.
                if (result == null || result.size() == 0) {//无数据
                    emptyView.setVisibility(View.VISIBLE);
                    messageAdapter.notifyDataSetChanged();
                    return;
                }

                emptyView.setVisibility(View.GONE);
                messages.clear();
                // The array is serialized back to a string and parsed again so that each element
                // becomes a typed Message.
                String temp = JSONArray.toJSONString(result);
                List<Message> messageList = JSONArray.parseArray(temp, Message.class);
                messages.addAll(messageList);

                messageAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // messages is not cleared on error, so items from an earlier successful load stay
                // in the list while the empty view is shown.
                emptyView.setVisibility(View.VISIBLE);
                messageAdapter.notifyDataSetChanged();
            }
        });
    }


    public void markMessageRead(String messageId, int position) {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String servlet = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String urlString = null;
        JSONObject param = new JSONObject();
        // msgId is sent in both branches; acceptId is added only for a logged-in user, matching
        // the list request.
        param.put("msgId", messageId);
        if (tokenId != null) {//登录
            param.put("acceptId", userId);
            urlString = "module=STW" + "&" + "action=MsgPush" + "&" + "method=addMessageReadCount" + "&" + "token=" + tokenId;
        } else {//未登录
            urlString = "module=STW" + "&" + "action=MsgPush" + "&" + "method=addMessageReadCountNoToken";
            servlet = null;
        }
        ServiceServletProxy.getDefault().request(urlString, param, servlet, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleReadResult((JSONObject) result);
            }

            public void handleReadResult(JSONObject result) {
                com.orhanobut.logger.f.json(JSON.toJSONString(result));
                // The read-count response is only logged; nothing on screen changes after
                // reporting a message as read.
                if (result == null || result.size() == 0) {//无数据
                    return;
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // Closing alone returns to an existing main screen; otherwise the main screen is
                // started first so back never leaves the user outside the app.
                if(MyApplication.hasActivity("MainActivity")){
                    finish();
                }else {
                    startActivity(new Intent(MessageCenterActivity.this, MainActivity.class));
                    finish();
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super call runs first, but true is returned for every key, so the activity consumes
        // all key-down events, and only back changes anything.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(MyApplication.hasActivity("MainActivity")){
                finish();
            }else {
                startActivity(new Intent(MessageCenterActivity.this, MainActivity.class));
                finish();
            }
        }
        return true;
    }

    public class MessageAdapter2 extends BaseQuickAdapter {

        public MessageAdapter2(List data) {
            super(data);
            // The delegate returns type 1 for every item, so the type 2 layout is registered but
            // never picked by this adapter.
            setMultiTypeDelegate(new MultiTypeDelegate<Message>() {
                @Override
                protected int getItemType(Message item) {
                    return 1;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.item_messagecenter)
                    .registerItemType(2, R.layout.item_messagecenter_patient_reminder);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Only type 1 is bound; an item of any other type would keep its layout's default
            // content.
            switch (helper.getItemViewType()) {
                case 1:
                    bindMessageItem(helper, (Message) item);
                    break;
            }
        }


        protected void bindMessageItem(BaseViewHolder helper, Message message) {
            if (helper.getItemViewType() == 1) {
                // A null notifyTime becomes "" so split still returns one element.
                String qqq = message.getNotifyTime() == null ? "" : message.getNotifyTime();
                try {
                    // notifyTime is split on a space into date and time parts, and the date part
                    // is compared with TimeAboutUtils.getCurrentDate(), so both must use the same
                    // date format. A null time is treated as empty. A same-day time with no space
                    // throws and is caught. That also skips the content and detail binding below
                    // in this try block.
                    String sss[] = qqq.split(" ");
                    String currentDate = TimeAboutUtils.getCurrentDate();
                    // 当天的消息只显示时间
                    if (sss[0].equals(currentDate)) {
                        // With notifyTime "D T" and D equal to the current date, sss is ["D", "T"]
                        // and only "T" is shown; on other days the whole string is shown.
                        helper.setText(R.id.time_TextView, sss[1]);
                    } else {
                        helper.setText(R.id.time_TextView, message.getNotifyTime());
                    }

                    if (TextUtils.isEmpty(message.getHref())) {
                        helper.setText(R.id.message_Content_TextView, message.getContent());
                        helper.setVisible(R.id.tv_detail, false);
                    } else {
                        // The same module-link rule as the click handler applies: such items show
                        // their title without a detail line, while other linked items show the
                        // title plus content as the detail.
                        if (message.getHref().startsWith("module") && !message.getHref().contains("showNews")) {
                            helper.setText(R.id.message_Content_TextView, message.getTitle());
                            helper.setVisible(R.id.tv_detail, false);
                        } else {
                            helper.setText(R.id.message_Content_TextView, message.getTitle());
                            helper.setText(R.id.tv_detail, message.getContent());
                            helper.setVisible(R.id.tv_detail,true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.message_Title_TextView, message.getTitle());
                // The read-state icon is visible only when state is exactly "0"; null, empty or
                // any other value hides it.
                if (!TextUtils.isEmpty(message.getState()) && "0".equals(message.getState())) {
                    helper.setGone(R.id.iv_read_state, true);
                }else {
                    helper.setGone(R.id.iv_read_state, false);
                }
                try {
                    if (TextUtils.isEmpty(message.getHref())){
                        helper.setGone(R.id.message_ImageView, false);
                    }else {
                        // The image is shown only for linked items that open a details page, and
                        // those are exactly the items that show a detail line.
                        if (message.getHref().startsWith("module") && !message.getHref().contains("showNews")) {
                            helper.setGone(R.id.message_ImageView, false);
                        }else {
                            helper.setGone(R.id.message_ImageView, true);
                            // The image comes from the message's image URI, with the icon_touxiang
                            // resource passed alongside, and is loaded into the row's own
                            // ImageView.
                            FileImageView.getFileImageView(mContext, message.getImageUri(), R.mipmap.icon_touxiang, (ImageView) helper.getView(R.id.message_ImageView));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }


}
