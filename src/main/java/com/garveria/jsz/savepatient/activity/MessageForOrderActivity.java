/*
 * Shows the stored chat of one consultation order inside the NIM UI kit's message list. Intent
 * extras set the order id, the doctor id, the category and the header date. loadMessages sends the
 * order id to the STW TextMessage service and turns each returned MessageForOrderData into an
 * anonymous IMMessage whose getters read that record, then hands the whole list to a MsgAdapter.
 * Taps on a row's failed button go through MessageEventListener, which either resends the message
 * through NIM or asks before downloading an attachment. A lazily built popup menu opens the
 * consultation record screen and, for categories "1" and "2", the voice download screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.MsgListFetchLoadMoreView;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MessageForOrderData;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DensityUtil2;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ModuleProxy it passes to the Container. Of those callbacks, isLongClickEnabled
 * returns true, sendMessage returns false, and the input-panel callbacks do nothing.
 */
public class MessageForOrderActivity extends AppCompatActivity implements ModuleProxy {
    private PopupWindow popupWindow;
    private ImageView moreButton;
    private String category;
    //TextMessage的查询条件
    private String ordId;
    private String itemName;
    private String responseTime;
    private String doctorUserId;
    private List<String> messageIds = new ArrayList<String>();

    private HashMap<Integer, String> idTypeMap = new HashMap<Integer, String>();
    //服务器返回的消息对象
    private List<MessageForOrderData> messages = new ArrayList<MessageForOrderData>();

    private String consultationRecId;
    /**
     * Created in initViews; afterwards only container.proxy, in the long-click handler, and
     * container.activity, as the dialog host, are read from it.
     */
    private Container container;
    //消息布局
    private MsgAdapter msgAdapter;
    //消息列表
    private RecyclerView messageListView ;

    private String keyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_for_order);
        initViews();

    }

    /**
     * 初始化
     */
    private void initViews() {
        // Built before anything else so that MessageEventListener and confirmDownload find it set.
        container = new Container(this, "6282824260637425683", SessionTypeEnum.P2P, this);
        //获取消息列表
        messageListView = (RecyclerView) findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        // Asks the parent views not to intercept touch events, so scroll gestures stay with this
        // RecyclerView.
        messageListView.requestDisallowInterceptTouchEvent(true);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Extra keys are case-sensitive, and the response time uses "ResponseTime". ordId is sent
        // to the server, doctorUserId decides each message's direction, and category shapes the
        // popup menu; the last two are later used with equals and must be non-null.
        ordId = getIntent().getStringExtra("ordId");
        category =getIntent().getStringExtra("category");
        consultationRecId =getIntent().getStringExtra("consultationRecId");
        itemName =getIntent().getStringExtra("itemName");
        responseTime =getIntent().getStringExtra("ResponseTime");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        final ImageView backImage=(ImageView) findViewById(R.id.iv_top_back);
        TextView textView2=(TextView)findViewById(R.id.textView2);
        if(responseTime!=null)
        {
            // Only the text before the first space is shown; for example "A B" shows "A". A string
            // made only of spaces splits into an empty array, because trailing empty strings are
            // dropped, and the length check covers that case.
            String[] str = responseTime.split(" ");
            if (str.length > 0) {
                textView2.setText(str[0]);
            }
        }
        //返回的点击事件
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageForOrderActivity.this.finish();
            }
        });
        moreButton=(ImageView) findViewById(R.id.eat_food_record_more_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageForOrderActivity.this.showPopupMenu();
            }
        });
        //加载消息
        loadMessages();
    }
    /**
     * The local list message is captured by the callback and filled there. The adapter is created
     * only when a response arrives, so the RecyclerView has no adapter until then, and none at all
     * after an error or an empty response.
     */
    public void loadMessages()
    {
        List<IMMessage> message = new ArrayList<IMMessage>();
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secret = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String serviceName = "module=STW&action=TextMessage&method=getTextMessageForOrder&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("ordId",ordId);
        Log.e("MessageForOrderActivity" , "传过来的ordid"+ ordId);
        // The typed callback has the proxy deliver the payload as an array of MessageForOrderData.
        ServiceServletProxy.getDefault().request(serviceName, param, secret, new ServiceServletProxy.Callback<MessageForOrderData[]>() {
            @Override
            public void success(MessageForOrderData[] data) {
                handleMessages(data);
            }

            public void handleMessages(MessageForOrderData[] data) {
                Log.e("MessageForOrderActivity","获取到的数据总数据"+ JSON.toJSONString(data));
                // Returns without building an adapter when the array is null, empty, or its first
                // element has no messageId; later elements are not checked.
                if (data == null || data.length == 0 || data[0].getMessageId() == null) {
                    return;
                }
                for (int i = 0;i<data.length;i++){
                    messages.add(data[i]);
                }
                for(int i=0 ;i <messages.size();i++)
                {
                    // Declared final so the anonymous IMMessage can capture it; each wrapper reads
                    // the record's fields when its getters are called.
                    final MessageForOrderData mess = messages.get(i);
                    // Adapts one server record to IMMessage for MsgAdapter. Every setter here is
                    // empty, so whatever the UI kit sets, status stays success, attachment status
                    // stays transferred and content stays the record's text.
                    IMMessage message1 = new IMMessage()
                    {
                        @Override
                        public String getUuid() {
                            return mess.getMessageId();
                        }

                        @Override
                        public boolean isTheSame(IMMessage imMessage) {
                            // Returns false for every argument, so no two wrappers count as the
                            // same message through this method.
                            return false;
                        }

                        @Override
                        public String getSessionId() {
                            // Both the session id and the from-account are the record's sender id.
                            return mess.getSenderId();
                        }

                        @Override
                        public SessionTypeEnum getSessionType() {
                            return SessionTypeEnum.P2P;
                        }

                        @Override
                        public String getFromNick() {
                            return null;
                        }

                        @Override
                        public MsgTypeEnum getMsgType() {
                            // Type "1" is text and "2" is image; every other value, null included,
                            // is treated as audio.
                            if("1".equals(mess.getType()))
                            {
                                return MsgTypeEnum.text;
                            }
                            else if("2".equals(mess.getType()))
                            {
                                return MsgTypeEnum.image;
                            }
                            else
                            {
                                return MsgTypeEnum.audio;
                            }
                        }

                        @Override
                        public MsgStatusEnum getStatus() {
                            // Because the status is fixed at success, the fail-status branch in
                            // onFailedBtnClick is never taken for these wrappers.
                            return MsgStatusEnum.success;
                        }

                        @Override
                        public void setStatus(MsgStatusEnum msgStatusEnum) {

                        }

                        @Override
                        public void setDirect(MsgDirectionEnum msgDirectionEnum) {

                        }

                        @Override
                        public MsgDirectionEnum getDirect() {
                            // A message whose receiver is the doctor is shown as outgoing, and
                            // every other message as incoming.
                            if(doctorUserId.equals(mess.getReceiverId()))
                            {
                                return MsgDirectionEnum.Out;
                            }
                            else
                            {
                                return MsgDirectionEnum.In;
                            }
                        }

                        @Override
                        public void setContent(String s) {

                        }

                        @Override
                        public String getContent() {
                            return mess.getMessageContent();
                        }

                        @Override
                        public long getTime() {
                            // The send time string is converted by DateUtil into the long time
                            // value that MsgAdapter receives.
                            return DateUtil.toMillis(mess.getSendTime());
                        }

                        @Override
                        public void setFromAccount(String s) {

                        }

                        @Override
                        public String getFromAccount() {
                            return mess.getSenderId();
                        }

                        @Override
                        public void setAttachment(MsgAttachment msgAttachment) {

                        }

                        @Override
                        public MsgAttachment getAttachment() {
                            // Builds a new attachment on each call. Type "3" gives an audio
                            // attachment whose duration is read with Long.parseLong, so a
                            // voiceDuration that is null or not a decimal integer throws
                            // NumberFormatException; "4500" becomes 4500. Type "2" gives an image
                            // attachment with a fixed 60 by 60 size, and every other type returns
                            // null.
                            MsgAttachment msgAttachment = null;
                            if("3".equals(mess.getType()))
                            {
                                AudioAttachment audidoAttachment = new AudioAttachment();
                                audidoAttachment.setUrl(mess.getExternalUri());
                                audidoAttachment.setDuration(Long.parseLong(mess.getVoiceDuration()));
                                msgAttachment = audidoAttachment;
                            }
                            else if("2".equals(mess.getType()))
                            {
                                ImageAttachment imageAttachment = new ImageAttachment();
                                imageAttachment.setUrl(mess.getExternalUri());
                                imageAttachment.setHeight(60);
                                imageAttachment.setWidth(60);
                                msgAttachment = imageAttachment;
                            }
                            return msgAttachment;
                        }

                        @Override
                        public AttachStatusEnum getAttachStatus() {
                            // Reported as already transferred, whatever setAttachStatus is given.
                            return AttachStatusEnum.transferred;
                        }

                        @Override
                        public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

                        }

                        @Override
                        public CustomMessageConfig getConfig() {
                            return null;
                        }

                        @Override
                        public void setConfig(CustomMessageConfig customMessageConfig) {

                        }

                        @Override
                        public Map<String, Object> getRemoteExtension() {
                            return null;
                        }

                        @Override
                        public void setRemoteExtension(Map<String, Object> map) {

                        }

                        @Override
                        public Map<String, Object> getLocalExtension() {
                            return null;
                        }

                        @Override
                        public void setLocalExtension(Map<String, Object> map) {

                        }

                        @Override
                        public String getPushContent() {
                            return null;
                        }

                        @Override
                        public void setPushContent(String s) {

                        }

                        @Override
                        public Map<String, Object> getPushPayload() {
                            return null;
                        }

                        @Override
                        public void setPushPayload(Map<String, Object> map) {

                        }

                        @Override
                        public MemberPushOption getMemberPushOption() {
                            return null;
                        }

                        @Override
                        public void setMemberPushOption(MemberPushOption memberPushOption) {

                        }

                        @Override
                        public boolean isRemoteRead() {
                            return false;
                        }

                        @Override
                        public int getFromClientType() {
                            return 0;
                        }

                        @Override
                        public NIMAntiSpamOption getNIMAntiSpamOption() {
                            return null;
                        }

                        @Override
                        public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

                        }
                    };
                    message.add(message1);
                }
                // The adapter gets the RecyclerView and the full converted list. The same view
                // class is used for fetching earlier and loading later messages, and the listener
                // is attached before the adapter is set on the list.
                msgAdapter = new MsgAdapter(messageListView, message);
                msgAdapter.setFetchMoreView(new MsgListFetchLoadMoreView());
                msgAdapter.setLoadMoreView(new MsgListFetchLoadMoreView());
                msgAdapter.setEventListener(new MessageEventListener());
                messageListView.setAdapter(msgAdapter);

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, and the list is left without an adapter.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Receives row events from MsgAdapter for the converted messages.
     */
    private class MessageEventListener implements MsgAdapter.ViewHolderEventListener {

        @Override
        public boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item) {
            if(container.proxy.isLongClickEnabled())
            {

            }
            // Returns true whatever isLongClickEnabled reports.
            return true;
        }

        @Override
        public void onFailedBtnClick(IMMessage message) {
            // Outgoing with fail status: resend. Outgoing with a FileAttachment that has a local
            // path or a thumbnail path: do nothing. Outgoing with a FileAttachment that has
            // neither: ask before downloading. Any other outgoing message: resend. Every incoming
            // message: ask before downloading.
            if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.fail) {
                    // 如果未发出成功，重新发送
                    resendMessage(message);
                } else if (message.getAttachment() instanceof FileAttachment) {
                    // 下载已发送的附件
                    FileAttachment attachment = (FileAttachment) message.getAttachment();
                    if (!TextUtils.isEmpty(attachment.getPath()) || !TextUtils.isEmpty(attachment.getThumbPath())) {
                        return;
                    }
                    // 下载缩略图
                    confirmDownload(message);
                }else {resendMessage(message);}
            } else {
                confirmDownload(message);
            }
        }
        private void resendMessage(IMMessage message) {
            // Hands the message back to NIM's MsgService, with true as the second argument.
            NIMClient.getService(MsgService.class).sendMessage(message, true);
        }

    }

    /**
     * Shows an OK/Cancel dialog hosted on container.activity. Only OK, and only when the
     * attachment is a FileAttachment, starts a download through NIM's MsgService; Cancel does
     * nothing.
     */
    private void confirmDownload(final IMMessage message) {
        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }
            @Override
            public void doOkAction() {
                if (message.getAttachment() != null &&
                        message.getAttachment() instanceof FileAttachment) {
                    NIMClient.getService(MsgService.class).downloadAttachment(message, true);
                }
            }
        };
        EasyAlertDialogHelper.createOkCancelDiolag(container.activity, null,
                container.activity.getString(R.string.repeat_download_message), true, listener).show();
    }

    /**
     * Nothing is sent from this screen; the message is always declined with false.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        return false;
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    /**
     * 显示更多菜单
     */
    private void showPopupMenu() {
        //创建弹窗
        if (popupWindow == null) {
            // The popup is built only on the first show, and later calls reuse the same window and
            // content view.
            View contentView = createPopupView();
            // The window is 140dp wide and 50dp tall, or 88dp tall for category "1" or "2", where
            // the voice-download row is visible.
            int windowWidth = DensityUtil2.dip2px(this, 140);
            int windowHeight = DensityUtil2.dip2px(this, 50);
            if (category.equals("1") || category.equals("2")) {
                windowHeight = DensityUtil2.dip2px(this, 88);
            }
            popupWindow = new PopupWindow(contentView,
                    windowWidth, windowHeight, true);
            // The popup is focusable, and giving it a background drawable lets a touch outside it
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        View showView = moreButton;

        // The horizontal offset from moreButton is the display width minus 16dp and 160dp. For
        // example, if dip2px gives 3 px per dp on a 1080 px display, the offset is 1080 - 48 - 480
        // = 552 px.
        int xOff = getWindowManager().getDefaultDisplay().getWidth();
        xOff = xOff - DensityUtil2.dip2px(this, 16) - DensityUtil2.dip2px(this, 160);
        popupWindow.showAsDropDown(showView, xOff, 0);
    }

    /**
     * 加载弹窗
     */
    private View createPopupView() {
        // The first row is relabelled "咨询病历" and opens ConsultedOrderInfoActivity. The second row
        // is "语音下载", opens VoideDownLoadActivity, and is visible only for category "1" or "2";
        // otherwise it is INVISIBLE, which keeps its space in the layout.
        View contentView = View.inflate(this, R.layout.popupwindow_caidan, null);
        TextView tv_measure_setting = (TextView) contentView.findViewById(R.id.tv_measure_setting);
        TextView tv_measure_history = (TextView) contentView.findViewById(R.id.tv_measure_history);
        ImageView tv_measure_setting_iv = (ImageView) contentView.findViewById(R.id.tv_measure_setting_iv);
        LinearLayout tv_measure_history_rl = (LinearLayout) contentView.findViewById(R.id.tv_measure_history_rl);
        ImageView tv_measure_history_iv = (ImageView) contentView.findViewById(R.id.tv_measure_history_iv);
        tv_measure_setting_iv.setImageResource(R.drawable.icon_wdys_lw_tw_bl);
        tv_measure_history_iv.setImageResource(R.drawable.icon_wdys_lw_yy_xz);
        if (category.equals("1") || category.equals("2")) {
            tv_measure_history_rl.setVisibility(View.VISIBLE);
        } else {
            tv_measure_history_rl.setVisibility(View.INVISIBLE);
        }
        tv_measure_setting.setText("咨询病历");
        tv_measure_history.setText("语音下载");
        tv_measure_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice download gets consultationRecId, itemName and category, not ordId.
                Intent intent = new Intent(MessageForOrderActivity.this, VoideDownLoadActivity.class);
                intent.putExtra("consultationRecId", consultationRecId);
                intent.putExtra("itemName", itemName);
                intent.putExtra("category", category);
                startActivity(intent);
                // popupWindow is already set here, because this listener can only fire from the
                // shown popup.
                popupWindow.dismiss();
            }
        });
        tv_measure_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageForOrderActivity.this, ConsultedOrderInfoActivity.class);
                // The key here is "OrderId", unlike the "ordId" key this activity reads from its
                // own Intent.
                intent.putExtra("OrderId",ordId);
                intent.putExtra("itemName", itemName);
                intent.putExtra("doctorUserId", doctorUserId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        return contentView;
    }
}
