/*
 * Runs a chat with a shop account inside its hosting activity. parseIntent reads the fragment
 * arguments once the activity exists, builds a Container that names this fragment as the
 * ModuleProxy, and creates or reloads the message list panel and the input panel around it.
 * Outgoing messages come back through sendMessage, which checks the customization, then sends the
 * message or stores a tip and adds the result to the list. Incoming messages and receipts arrive
 * through SDK observers registered in parseIntent and removed in onDestroy, and onResume and
 * onPause tell the message service which session is on screen.
 */
package com.garveria.jsz.savepatient.im.shopaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.InputPanelChat;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城聊天界面：与商城帐号的会话的消息列表和输入框。
 * Arguments: "account" (the shop account), "type" (session type), "anchor" (a message to show, or
 * none) and "customization" (the "+" panel actions and which messages may be sent).
 */
public class MessageFragmentShop extends TFragment implements ModuleProxy {

    // view
    protected MessageListPanelEx messageListPanel;
    protected InputPanelChat inputPanel;

    // data
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    /**
     * Read from the arguments; null means every message may be sent and the "+" panel has no
     * actions.
     */
    private SessionCustomization customization;
    /**
     * Kept from onCreateView because the panels are built later, in parseIntent, on this same
     * view.
     */
    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate because the panels need both the
        // inflated rootView and the activity.
        super.onActivityCreated(savedInstanceState);
        // 解析intent
        parseIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the current chatting session while this screen is not in front; onResume sets it
        // back to this session.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);

        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType); // 设置聊天对象
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observers that parseIntent registered.
        messageListPanel.onDestroy();
        registerObservers(false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
    }

    /**
     * 是否拦截返回键操作，如果此时不处于聊天状态，则将该事件交给activity处理；否则消耗掉。
     */
    public boolean onBackPressed() {
        // If the input panel had something open to collapse, this back press only collapses it.
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    /**
     * **************************** 初始化 ********************************
     */

    private void parseIntent() {
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");

        customization = (SessionCustomization) getArguments().getSerializable("customization");

        Container container = new Container(getActivity(), sessionId, sessionType, this);

        // parseIntent can run again on the same fragment instance; existing panels are then
        // reloaded with the new Container instead of being rebuilt.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, true);
        } else {
            messageListPanel.reload(container, anchor);
        }

        // The input panel takes the action list built from the customization just read, so
        // customization must be set before getActionList runs.
        if (inputPanel == null && getActivity() != null) {
            inputPanel = new InputPanelChat(getActivity(), container, rootView, getActionList(), true);
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.setActions(getActionList());
            inputPanel.reload(container, customization);
        }

        registerObservers(true);

        if (customization != null) {
            // The background image and colour are only set when a customization is given;
            // otherwise the list panel keeps its own.
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    protected boolean isAllowSendMessage(final IMMessage message) {
        return customization == null || customization.isAllowSendMessage(message);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        // Receipts are observed only when the UIKit options ask for them. The unregistering call
        // checks the same option, so the add and the remove match as long as the option does not
        // change in between.
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // New messages go into the list first, then a read receipt is sent.
            messageListPanel.onIncomingMessage(messages);
            // 发送已读回执
            sendMsgReceipt();
        }
    };

    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            receiveReceipt();
        }
    };

    /**
     * **************************** 消息收发接口 ********************************
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        IMMessage msg;
        // A refused message is never sent. A local tip saying it cannot be sent takes its place;
        // the tip is marked successful, saved on this device only, and is what the list shows.
        if (!isAllowSendMessage(message)) {
            msg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            msg.setContent("该消息无法发送");
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
        } else {
            msg = message;
            final IMMessage sentMsg = msg;
            // Only onFailed acts; on success or an exception, the message status is left to the
            // SDK.
            NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {

                }

                @Override
                public void onFailed(int code) {
                    sendFailWithBlackList(code, sentMsg);
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }

        // Both branches add their message to the list at once, before any send result arrives, and
        // true is returned in every case.
        messageListPanel.onMsgSend(msg);
        return true;
    }

    /**
     * 被对方拉黑：消息本身标为已发，另存一条提示（不计未读）。
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        // Only the blacklist code is handled; any other failure code does nothing.
        if (code != ResponseCode.RES_IN_BLACK_LIST) {
            return;
        }
        // desc
        msg.setStatus(MsgStatusEnum.success);
        // The message was just marked successful, and the stored copy is updated to match, so it
        // stays in the list as sent.
        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
        messageListPanel.refreshMessageList();
        // tip
        IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
        tip.setContent(getActivity().getString(R.string.black_list_send_tip));
        tip.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tip.setConfig(config);
        // true asks the SDK to notify observers of this tip, unlike the refused-message tip in
        // sendMessage, which is saved with false.
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }

    /**
     * ***************************ModuleProxy*********************************
     */
    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are off while a voice recording is in progress.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        // 商城会话没有机器人
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The input panel sees each result before the message list panel does.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * "+" 面板的操作：界面定制里给的那些。
     */
    protected List<BaseAction> getActionList() {
        // A new list on each call, so the panel never holds the customization's own list.
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }
}
