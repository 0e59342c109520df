/*
 * Runs one chat session. Arguments supply the session id, session type, anchor message and
 * customization, and parseIntent builds a message list panel and an input panel around a Container
 * that names this fragment as ModuleProxy. It also registers SDK observers for incoming messages
 * and receipts. Outgoing messages pass through sendMessage, which checks the customization, adds
 * team push, robot conversion and push config, then hands the message to MsgService. Server
 * requests started in onActivityCreated set the noAppoin and noPrescription flags, rebuild the
 * input panel's actions through getActionList, and show or hide the pick-image control. Some
 * incoming messages trigger a further request whose countdown drives a timer view.
 */
package com.garveria.jsz.savepatient.im;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.appclass.SharedPreferencesUtil;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.view.TimeTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */
public class MessageFragmentChat extends TFragment implements ModuleProxy {
    protected static final String TAG = "MessageActivity";

    // constant
    private static final int PICK_IMAGE_COUNT = 3;
    public static final String MIME_JPEG = "image/jpeg";
    public static final String JPG = ".jpg";
    private static final int PORTRAIT_IMAGE_WIDTH = 720;
    // view

    protected MessageListPanelEx messageListPanel;
    /**
     * Created in parseIntent, or by a server callback if it is still null then. Later callbacks
     * only replace its actions and reload it with the current container and customization.
     */
    protected InputPanelChat inputPanel;

    // data
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    /**
     * Read from the arguments. When null, every message may be sent and getActionList returns an
     * empty list.
     */
    private SessionCustomization customization;
    /**
     * Stays null when UIKit options disable mentions. sendMessage, changeToRobotMsg,
     * appendTeamMemberPush, onItemFooterClick and onDestroy all skip mention handling in that
     * case.
     */
    protected AitManager aitManager;
    /**
     * Set in onCreateView, which runs before onActivityCreated, so it is ready when parseIntent
     * and the server callbacks pass it to the panels.
     */
    private View rootView;
    private TextView doctorTime;
    private boolean multiSelect;

    /**
     * parseIntent must run first, because the server callbacks reuse the session fields and
     * customization it sets. The two requests are asynchronous and may finish in either order.
     * Each rebuild calls getActionList, which reads both flags, so the last rebuild reflects every
     * flag set so far.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 解析intent
        parseIntent();

        getDoctorClinicSetting();
        judgeConPreState();
    }

    /**
     * Also caches the pick-image container, which judgeConPreState later shows or hides.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        pickimageRl = rootView.findViewById(R.id.pickimage_rl);
        doctorTime = (TextView) rootView.findViewById(R.id.doctorTime);
        return rootView;
    }

    /**
     * Clearing the chatting account undoes what onResume sets, so MsgService holds no chatting
     * session while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);

        inputPanel.onPause();
        messageListPanel.onPause();
    }

    /**
     * Sets this session as the chatting account again each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType); // 设置聊天对象
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 设置音量大小为听筒模式
    }

    /**
     * Removes the observers registered in parseIntent. aitManager is null-checked because it is
     * only created when mentions are enabled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        registerObservers(false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    /**
     * 是否拦截返回键操作，如果此时不处于聊天状态，则将该事件交给activity处理；否则消耗掉。
     */
    public boolean onBackPressed() {
        // Order matters: an expanded input panel is collapsed first. Only then does the list panel
        // get the key. Returning false leaves the key to the activity.
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /**
     * **************************** 初始化 ********************************
     */

    private void parseIntent() {
        // getSerializable returns null for an absent key, so a missing anchor or customization
        // reaches the panels and the checks below as null.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");

        customization = (SessionCustomization) getArguments().getSerializable("customization");

        // One Container, with this fragment as the ModuleProxy, is shared by both panels.
        Container container = new Container(getActivity(), sessionId, sessionType, this);

        // When the panels already exist they are reloaded with the new container instead of being
        // created again.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, true);
        } else {
            messageListPanel.reload(container, anchor);
        }

        // On first creation both flags are still false, so the panel gets every customization
        // action. The server callbacks narrow this list later.
        if (inputPanel == null && getActivity() != null) {
            inputPanel = new InputPanelChat(getActivity(),container, rootView, getActionList(), true);
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.setActions(getActionList());
            inputPanel.reload(container, customization);
        }
        // Must follow inputPanel creation, because the mention manager attaches its text watcher
        // to the input panel.
        initAitManager();
        // Robot mode is on only when the session id belongs to a known robot account.
        // isChatWithRobot uses the same lookup.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);

        // Unregistered with the same method in onDestroy.
        registerObservers(true);

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
    }

    /**
     * Team-member mentions are scoped to this session id only when aitTeamMember is on and the
     * session is a team. Otherwise null is passed. The manager and input panel are wired both
     * ways: panel text changes feed the manager, and the manager reports changes back to the
     * panel.
     */
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            aitManager = new AitManager(getContext(),
                    (options.aitTeamMember && sessionType == SessionTypeEnum.Team) ? sessionId : null,
                    options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    /**
     * sendMessage uses this to decide whether a message is sent or replaced by a local tip.
     */
    protected boolean isAllowSendMessage(final IMMessage message) {
        return customization == null || customization.isAllowSendMessage(message);
    }


    /**
     * One flag both registers and unregisters. Whether the receipt observer is added or removed
     * depends on shouldHandleReceipt at each call.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * Handles each batch of new messages from the SDK. A non-empty batch is passed to the list
     * panel, read receipts are sent, and then the newest message's attachment is inspected.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Returning here on a null or empty batch keeps messages.get(size - 1) below from
            // throwing on an empty list.
            if (messages == null || messages.isEmpty()) {
                return;
            } else {
                messageListPanel.onIncomingMessage(messages);
                // 发送已读回执
                sendMsgReceipt();
            }
            // The newest message is the last element. A null attachment would throw inside this
            // try; the catch only prints the exception, so such messages skip the check.
            try {
                IMMessage icimMessage = messages.get(messages.size() - 1);
                String json = icimMessage.getAttachment().toJson(true);
                // The countdown request is made only when the serialized attachment contains both
                // literal substrings tested here.
                if(!TextUtils.isEmpty(json)&&json.contains("time")&&json.contains("2020")){
                    getCurrentConsultationOrderState();
                }

                } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    /**
     * The receipt list is not used. Each event makes the list panel process receipts through
     * receiveReceipt.
     */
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
        // Both branches end with msg added to the list panel and a return of true. A blocked
        // message is never sent: a local tip with fixed text replaces it and is saved as already
        // successful. An allowed message gets team push, robot conversion and push config, in that
        // order. changeToRobotMsg may return a new object, so push config and sending apply to its
        // result.
        IMMessage msg;
        if (!isAllowSendMessage(message)) {
            msg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            msg.setContent("该消息无法发送");
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
        } else {
            appendTeamMemberPush(message);
            msg = changeToRobotMsg(message);
            appendPushConfig(msg);
            final IMMessage sentMsg = msg;
            NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {

                }

                @Override
                public void onFailed(int code) {
                    // sendFailWithBlackList ignores every code except the blacklist response.
                    // Success and exception callbacks do nothing.
                    sendFailWithBlackList(code, sentMsg);
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }

        // Runs for both branches, so a blocked message's tip is also shown. Mention state is
        // cleared after every send.
        messageListPanel.onMsgSend(msg);
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    /**
     * Handles only a blacklist response. The failed message is marked successful and updated, so
     * the list no longer shows it as failed. A tip from black_list_send_tip is then saved locally,
     * with unread counting turned off so it does not raise the unread count.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        if (code != ResponseCode.RES_IN_BLACK_LIST) {
            return;
        }
        // desc
        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
        messageListPanel.refreshMessageList();
        // tip
        IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
        tip.setContent(getActivity().getString(R.string.black_list_send_tip));
        tip.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tip.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }

    /**
     * Only team sessions with at least one mentioned member get a MemberPushOption. It forces a
     * push to exactly the mentioned accounts, with the message text as push content.
     */
    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        if (sessionType == SessionTypeEnum.Team) {
            List<String> pushList = aitManager.getAitTeamMember();
            if (pushList == null || pushList.isEmpty()) {
                return;
            }
            MemberPushOption pushOption = new MemberPushOption();
            pushOption.setForcePush(true);
            pushOption.setForcePushContent(message.getContent());
            pushOption.setForcePushList(pushList);
            message.setMemberPushOption(pushOption);
        }
    }

    /**
     * Messages already of robot type pass through unchanged. In a robot session, a text message
     * with content is rebuilt as a robot message addressed to the session id; null-content and
     * non-text messages stay as they are. In a person session, a message that mentions a robot
     * becomes a robot message for that robot. It keeps the full content as content, and the text
     * with the robot mention removed as the robot text.
     */
    private IMMessage changeToRobotMsg(IMMessage message) {

        if (aitManager == null) {
            return message;
        }
        if (message.getMsgType() == MsgTypeEnum.robot) {
            return message; // 当前消息是机器人消息
        }

        if (isChatWithRobot()) {
            // 与机器人会话，加入AitRobot字段
            if ((message.getMsgType() == MsgTypeEnum.text) && message.getContent() != null) {
                // An empty text becomes a single space, so "" is sent as " " while "hi" stays
                // "hi". The second branch below does the same after the mention is removed.
                String text = message.getContent().equals("") ? " " : message.getContent();
                message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                        message.getSessionId(), text, "01", text, null, null);
            }
        } else {
            // 与真人会话，加入ait消息
            String robot = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robot)) {
                return message;
            }
            String content = message.getContent();
            String text = aitManager.removeRobotAitString(content, robot);
            text = text.equals("") ? " " : text;
            message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(),
                    robot, content, "01", text, null, null);
        }

        return message;
    }

    private boolean isChatWithRobot() {
        NimRobotInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId);

        return robotInfo != null;
    }

    /**
     * Applies only when a provider is registered. An empty content or null payload leaves that
     * push field of the message as it was.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            if (!TextUtils.isEmpty(content)) {
                message.setPushContent(content);
            }
            if (payload != null) {
                message.setPushPayload(payload);
            }
        }
    }

    /**
     * ***************************ModuleProxy*********************************
     */
    @Override
    public void onInputPanelExpand() {
        // Keeps the list scrolled to the newest messages when the input panel opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        // Only in session mode, the attachment is cast to RobotAttachment, so this path expects
        // robot messages. The robot that sent the message is inserted as a mention at the input
        // cursor.
        if (aitManager == null) {
            return;
        }
        if (messageListPanel.isSessionMode()) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(
                    attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robotInfo.getAccount(), robotInfo.getName(),
                    inputPanel.getEditSelectionStart());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the mention manager (when present) first, then to the input panel,
        // then to the list panel.
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set to true by getDoctorClinicSetting or judgeDoctorSchedule and never reset. getActionList
     * then drops one action by position.
     */
    boolean noAppoin = false;
    /**
     * Set to true by judgeConPreState when prescriptionState is "0" and never reset. getActionList
     * then drops every action of type -2.
     */
    boolean noPrescription = false;

    /**
     * Builds a fresh copy of customization.actions on each call, so removals never touch the
     * customization's own list. With noAppoin, the slot checked depends on size: index 1 for two
     * actions, 2 for three, 3 for four or more. That action is removed only if its type is
     * non-negative; a single action is always kept. Example: types 0,1,-2,3,4 with both flags drop
     * index 3 to give 0,1,-2,4, then the -2 loop gives 0,1,4.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
            if (noAppoin) {
                if (actions.size() == 2) {
                    if (actions.get(1).getType() >= 0) {
                        actions.remove(1);
                    }
                } else if (actions.size() == 3) {
                    if (actions.get(2).getType() >= 0) {
                        actions.remove(2);
                    }
                } else if (actions.size() >= 4) {
                    if (actions.get(3).getType() >= 0) {
                        actions.remove(3);
                    }
                }
            }
            if (noPrescription) {
                for (int i = 0; i < actions.size(); i++) {
                    if (actions.get(i).getType() == -2) {
                        actions.remove(i);
                        // Stepping back rechecks slot i after removal shifts the next element into
                        // it, so two adjacent -2 actions are both removed.
                        i--;
                    }
                }
            }


        }
        return actions;
    }

    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    /**
     * Called only from getDoctorClinicSetting, when openSwitch is "1", the response is null, or
     * the request fails. The doctor id comes from the host activity's intent. The patient id,
     * token and secret key come from shared preferences, with "" when a value is not stored.
     */
    private void judgeDoctorSchedule() {
        if (getActivity() == null) {
            return;
        }
        String doctorId = getActivity().getIntent().getStringExtra("doctorUserId");
        String sharedPreTokentId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String sharedPreviousSessionKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String sharedPrePatientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");
        String address = "module=STW&action=DoctorPackage&method=judgeDoctorSchedule" + "&token=" + sharedPreTokentId;
        JSONObject param = new JSONObject();
        param.put("doctorUserId", doctorId);
        param.put("patientId", sharedPrePatientId);
        ServiceServletProxy.getDefault().request(address, param, sharedPreviousSessionKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject returnValue) {
                if (returnValue == null) {
                    return;
                }
                String scheduleOrNot = returnValue.getString("scheduleOrNot");
                // Any scheduleOrNot other than "yes", including a missing value, counts as not
                // scheduled.
                if ("yes".equals(scheduleOrNot)) {//已排班

                } else { //未排班
                    // The flag is set before the activity check, so a later rebuild from
                    // judgeConPreState still drops the action even if this rebuild is skipped.
                    noAppoin = true;
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // Same create-or-reload step as in parseIntent. The actions now come from
                    // getActionList with noAppoin true.
                    Container container = new Container(getActivity(), sessionId, sessionType, MessageFragmentChat.this);

                    if (inputPanel == null && getActivity() != null) {
                        inputPanel = new InputPanelChat(getActivity(), container, rootView, getActionList(), true);
                        inputPanel.setCustomization(customization);
                    } else {
                        inputPanel.setActions(getActionList());
                        inputPanel.reload(container, customization);
                    }

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Decides whether the schedule check is needed. An openSwitch of "1" defers to
     * judgeDoctorSchedule. Any other value, including a missing one, sets noAppoin and rebuilds
     * the actions directly. A null response and a failed request both fall back to
     * judgeDoctorSchedule.
     */
    private void getDoctorClinicSetting() {
        if (getActivity() == null) {
            return;
        }
        String doctorId = getActivity().getIntent().getStringExtra("doctorUserId");
        String sharedPreTokentId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String sharedPreviousSessionKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String sharedPrePatientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");
        String address = "module=STW&action=ClinicAppointmentOrder&method=getDoctorClinicSetting" + "&token=" + sharedPreTokentId;
        JSONObject param = new JSONObject();
        param.put("doctorUserId", doctorId);
        param.put("patientId", sharedPrePatientId);
        ServiceServletProxy.getDefault().request(address, param, sharedPreviousSessionKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject returnValue) {
                if (returnValue == null) {
                    judgeDoctorSchedule();
                    return;
                }
                String status = returnValue.getString("openSwitch");
                if ("1".equals(status)) {
                    judgeDoctorSchedule();
                } else {
                    noAppoin = true;
                    if (getActivity() == null) {
                        return;
                    }
                    Container container = new Container(getActivity(), sessionId, sessionType, MessageFragmentChat.this);
                    if (inputPanel == null && getActivity() != null) {
                        inputPanel = new InputPanelChat(getActivity(), container, rootView, getActionList(), true);
                        inputPanel.setCustomization(customization);
                    } else {
                        inputPanel.setActions(getActionList());
                        inputPanel.reload(container, customization);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                judgeDoctorSchedule();
            }
        });
    }

    /**
     * Holds the last value from judgeConPreState and stays null until that request succeeds.
     */
    private String prescriptionState;
    private View pickimageRl;

    /**
     * Unlike the other requests, the doctor id is sent under the key userId. A prescriptionState
     * of "0" hides the pick-image control, sets noPrescription and rebuilds the actions. Any other
     * value, including a missing one, shows the control and gives it a click handler.
     */
    private void judgeConPreState() {
        if (getActivity() == null) {
            return;
        }
        String doctorId = getActivity().getIntent().getStringExtra("doctorUserId");
        String sharedPreTokentId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String sharedPreviousSessionKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String sharedPrePatientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");
        String address = "module=STW&action=ConsultationOrder&method=judgeConPreState" + "&token=" + sharedPreTokentId;
        JSONObject param = new JSONObject();
        param.put("userId", doctorId);
        param.put("patientId", sharedPrePatientId);
        ServiceServletProxy.getDefault().request(address, param, sharedPreviousSessionKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject returnValue) {
                if (returnValue == null) {
                    return;
                }
                String dpFlag = returnValue.getString("dpFlag");
                prescriptionState = returnValue.getString("prescriptionState");
                if ("0".equals(prescriptionState)) {
                    pickimageRl.setVisibility(View.GONE);
                    noPrescription = true;
                    if (getActivity() == null) {
                        return;
                    }
                    Container container = new Container(getActivity(), sessionId, sessionType, MessageFragmentChat.this);
                    if (inputPanel == null && getActivity() != null) {
                        inputPanel = new InputPanelChat(getActivity(), container, rootView, getActionList(), true);
                        inputPanel.setCustomization(customization);
                    } else {
                        inputPanel.setActions(getActionList());
                        inputPanel.reload(container, customization);
                    }
                } else {
                    pickimageRl.setVisibility(View.VISIBLE);
                    pickimageRl.setOnClickListener(new View.OnClickListener() {//选择图片
                        @Override
                        public void onClick(View v) {
                            // The list is rebuilt on each click and every action of type -2 in it
                            // is run. The flag that would remove those actions is only set in the
                            // branch that hides this control.
                            List<BaseAction> actions = getActionList();
                            for (int i = 0; i < actions.size(); i++) {
                                if (actions.get(i).getType() == -2) {
                                    actions.get(i).onClick();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    private boolean crop = false;

    /**
     * Unlike the other requests, this one takes its credentials from MyApplication login info
     * rather than shared preferences. It looks up the timer view ttv_time in the host activity's
     * layout.
     */
    private void getCurrentConsultationOrderState() {
        String doctorId = getActivity().getIntent().getStringExtra("doctorUserId");

        String address = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState" + "&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject param = new JSONObject();
        param.put("patientId", MyApplication.getLoginInfo().getPatientId());
        param.put("doctorId", doctorId);
        param.put("dateOrPatient", "1");
        param.put("type", "patient");
        ServiceServletProxy.getDefault().request(address, param, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject returnValue) {
                if (returnValue == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                TimeTextView ttv_time = (TimeTextView) getActivity().findViewById(R.id.ttv_time);
                String countdown = returnValue.getString("countdown");
                // A missing, empty or non-numeric countdown parses to 0, which leaves the timer
                // untouched.
                long times = passParameters(countdown);
                if (times > 0) {
                    ttv_time.setTimes(times);
                    ttv_time.setContastText("咨询剩余时间：");
                    ttv_time.setContastText2(" ");
                    // Checking isRun means repeated triggering messages update the time but do not
                    // start the timer a second time.
                    if (!ttv_time.isRun()) {
                        ttv_time.run();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Parses a decimal long. A null or empty value returns 0. A value that fails to parse prints
     * the exception and also returns 0, so callers cannot tell zero from bad input. Example: "90"
     * gives 90, and "abc" gives 0.
     */
    public long passParameters(String value) {
        long tEndTime = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                tEndTime = Long.valueOf(value).longValue();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return tEndTime;

    }
}
