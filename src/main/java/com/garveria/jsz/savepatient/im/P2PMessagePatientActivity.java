/*
 * Runs the patient side of a one-to-one chat with a doctor. Two static start overloads build the
 * launch intent and append chat actions to the given customization. onCreate sends a
 * consultation-order request, sets the title and the online subtitle, and registers observers that
 * onDestroy removes. initToolBar binds a collapsible doctor header and starts two more requests,
 * one of which leads into a work-schedule lookup that fills the reply-time banner. The order-state
 * response stores orderId and consultationRecId in fields and in the activity's intent, and two
 * click paths stay inert until consultationRecId arrives.
 */
package com.garveria.jsz.savepatient.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.view.TimeTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.ConsultationRecordActivity;
import com.garveria.jsz.savepatient.bean.WorkSchedule;
import com.garveria.jsz.savepatient.im.action.ApplyForFriendAction;
import com.garveria.jsz.savepatient.im.action.AppointmentAction;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.SearchMedicalWebActivity;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;
import java.util.Set;

/**
 * 点对点聊天界面
 */
public class P2PMessagePatientActivity extends BaseMessageActivityPatient {
    /**
     * Header views, all assigned in initToolBar and later written by the request callbacks.
     */
    private TextView tvName;
    private TextView tvDoctorTime;
    private HeadImageView ivHead;
    private TextView tvSex;
    private TextView tvDiagnosis;
    private TimeTextView ttvTime;
    private ImageView ivOpen;
    private RelativeLayout rlPatientInfo;
    private LinearLayout llNext;
    private TextView tv_res;
    private TextView tvAssociatedTime;
    private TextView tv_hi;
    private TextView btOver;
    private LinearLayout llNewTips;
    /**
     * Copy of the doctorUserId extra taken in initToolBar; getDoctorPtientAll and the header click
     * handlers use this field, while the request methods and the tv_qu and top-button handlers
     * read the extra again.
     */
    private String doctorUserId;


    /**
     * Launches the chat for contactId, with the doctor id passed as an extra. When the stored
     * healthType is "1" the friend check is skipped. Otherwise an ApplyForFriendAction is added
     * unless the doctor id is found inside the stored myDoctorId or myNurse strings. Either way
     * one AppointmentAction is appended. The three-argument form with 1 is used when type is
     * non-null, and in that case type is also passed as an extra. All actions go onto the passed
     * customization's own actions list.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String type, String doctorUserId) {
        // Only the exact string "1" selects this branch; a missing preference gives null, which
        // falls to the else branch.
        if ("1".equals(SharedPreferencesUtil.getInstance(context).getString(Constants.healthType, null))) {
            Intent intent = new Intent();
            intent.putExtra("account", contactId);
            intent.putExtra("doctorUserId", doctorUserId);
            String myDoctorId =SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, null);
            intent.putExtra("customization", customization);
            // A null type picks the two-argument AppointmentAction and leaves the "type" extra
            // unset, which initToolBar then reads as empty and labels tv_qu "咨询病历".
            if (type == null) {
                customization.actions.add(new AppointmentAction(doctorUserId, contactId));
            } else {
                intent.putExtra("type", type);
                customization.actions.add(new AppointmentAction(doctorUserId, contactId, 1));
            }
            if (anchor != null) {
                intent.putExtra("anchor", anchor);
            }
            intent.setClass(context, P2PMessagePatientActivity.class);
            // With SINGLE_TOP, if this activity is already on top of the task, Android delivers
            // the intent to that instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("account", contactId);
            intent.putExtra("doctorUserId", doctorUserId);
            String myDoctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, null);
            String myNurse = SharedPreferencesUtil.getInstance(context).getString(Constants.myNurse, null);
            // contains is a substring test on the stored string. With myDoctorId "d1,d2" and
            // doctorUserId "d2", no friend action is added. With myDoctorId "d1" and an empty
            // myNurse, one is added. Each path adds at most one ApplyForFriendAction.
            if (TextUtils.isEmpty(myDoctorId)) {
                customization.actions.add(new ApplyForFriendAction());
            } else {
                // On this path doctorUserId must be non-null, because String.contains throws
                // NullPointerException for a null argument.
                if(!myDoctorId.contains(doctorUserId)){
                    if (TextUtils.isEmpty(myNurse)) {
                        customization.actions.add(new ApplyForFriendAction());
                    } else {
                        if(!myNurse.contains(doctorUserId)){
                            customization.actions.add(new ApplyForFriendAction());
                        }
                    }
                }
            }
            intent.putExtra("customization", customization);
            if (type == null) {
                customization.actions.add(new AppointmentAction(doctorUserId, contactId));
            } else {
                intent.putExtra("type", type);
                customization.actions.add(new AppointmentAction(doctorUserId, contactId, 1));
            }
            if (anchor != null) {
                intent.putExtra("anchor", anchor);
            }
            intent.setClass(context, P2PMessagePatientActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Same flow as the six-argument start, plus an "isUseMedical" boolean extra carrying isChoose.
     * The healthType, friend-check and appointment rules are the same in both overloads.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String type, String doctorUserId, boolean isChoose) {
        if ("1".equals(SharedPreferencesUtil.getInstance(context).getString(Constants.healthType, null))) {
            Intent intent = new Intent();
            intent.putExtra("account", contactId);
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("isUseMedical",isChoose);
            String myDoctorId =SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, null);
            intent.putExtra("customization", customization);
            if (type == null) {
                customization.actions.add(new AppointmentAction(doctorUserId, contactId));
            } else {
                intent.putExtra("type", type);
                customization.actions.add(new AppointmentAction(doctorUserId, contactId, 1));
            }
            if (anchor != null) {
                intent.putExtra("anchor", anchor);
            }
            intent.setClass(context, P2PMessagePatientActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("account", contactId);
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("isUseMedical",isChoose);
            String myDoctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, null);
            String myNurse = SharedPreferencesUtil.getInstance(context).getString(Constants.myNurse, null);
            if (TextUtils.isEmpty(myDoctorId)) {
                customization.actions.add(new ApplyForFriendAction());
            } else {
                if(!myDoctorId.contains(doctorUserId)){
                    if (TextUtils.isEmpty(myNurse)) {
                        customization.actions.add(new ApplyForFriendAction());
                    } else {
                        if(!myNurse.contains(doctorUserId)){
                            customization.actions.add(new ApplyForFriendAction());
                        }
                    }
                }
            }
            intent.putExtra("customization", customization);
            if (type == null) {
                customization.actions.add(new AppointmentAction(doctorUserId, contactId));
            } else {
                intent.putExtra("type", type);
                customization.actions.add(new AppointmentAction(doctorUserId, contactId, 1));
            }
            if (anchor != null) {
                intent.putExtra("anchor", anchor);
            }
            intent.setClass(context, P2PMessagePatientActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }



    /**
     * True only between onResume and onStop; showCommandMessage uses it to drop notifications
     * while the screen is stopped. It is cleared in onStop rather than onPause, so a paused but
     * still visible screen keeps showing toasts.
     */
    private boolean isResume = false;
    /**
     * Both stay null until getCurrentConsultationOrderState succeeds. The tv_qu click handler and
     * the popup touch interceptor do nothing while consultationRecId is null.
     */
    private String orderId;
    private String consultationRecId;
    /**
     * Created lazily on the first showMonthDaydata call and reused after that.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor view for the popup, looked up again on every requestBuddyInfo call.
     */
    private View tab_top;

    /**
     * Asks the server for the current consultation order between the logged-in patient and the
     * doctor from the intent. On success it stores orderId and consultationRecId in fields and in
     * the intent, and flags MedicalType "4" when a buy-medicine state is present. It fills the
     * header name, title and institution when they are non-empty. It starts the countdown when
     * countdown parses to a positive number. Errors are only logged, which leaves the fields null.
     */
    private void getCurrentConsultationOrderState() {
        String doctorId = getIntent().getStringExtra("doctorUserId");
        String method = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", MyApplication.getLoginInfo().getPatientId());
        jsonObject.put("doctorId", doctorId);
        jsonObject.put("dateOrPatient", "1");
        jsonObject.put("type", "patient");
        ServiceServletProxy.getDefault().request(method, jsonObject, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject s) {
                // A null body leaves every field and view unchanged.
                if (s == null) {
                    return;
                }
                String buyMedConsultationState = s.getString("buyMedConsultationState");
                orderId = s.getString("orderId");
                consultationRecId = s.getString("consultationRecId");
                // setIntent makes later getIntent calls see these extras. Arguments that
                // fragment() built earlier from getExtras are a separate Bundle and do not receive
                // them.
                Intent intent = getIntent();
                intent.putExtra("orderId", orderId);
                intent.putExtra("consultationRecId",consultationRecId);
                setIntent(intent);
                // An empty value and the literal text "null" both count as no state here.
                if (!TextUtils.isEmpty(buyMedConsultationState) && !"null".equals(buyMedConsultationState)) {
                    try{
                        intent.putExtra("MedicalType", "4");
                        setIntent(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
                // Empty values keep what initToolBar already put in the view, such as the local
                // display name from UserInfoHelper.
                String doctorName = s.getString("doctorName");
                if (!TextUtils.isEmpty(doctorName)) {
                    tvName.setText(doctorName);
                }
                String countdown = s.getString("countdown");
                String jobTitleName = s.getString("jobTitleName");
                String institutionName = s.getString("institutionName");
                if (!TextUtils.isEmpty(jobTitleName)) {
                    tvSex.setText(jobTitleName);
                }
                if (!TextUtils.isEmpty(institutionName)) {
                    tvDiagnosis.setText(institutionName);
                }
                // passParameters turns the text into a long. "90" gives 90 and starts the
                // countdown. Null, "", "abc" or "0" give a value that is not positive, so the
                // timer is not started.
                long timetest = passParameters(countdown);
                if (timetest > 0) {
                    ttvTime.setTimes(timetest);
                    ttvTime.setContastText("咨询剩余时间：");
                    ttvTime.setContastText2(" ");
                    ttvTime.run();
                }
                // Loads the avatar for sessionId, the chat account, not for the doctor id.
                ivHead.loadBuddyAvatar(sessionId);
                String type = s.getString("type");
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /**
     * The order-state request is sent first, and its callback writes into header views that
     * initToolBar assigns. Each register call here has a matching false call in onDestroy that
     * passes the same observer objects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCurrentConsultationOrderState();
        requestBuddyInfo();
        displayOnlineState();

        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown view, which the order-state response may have started.
        if(ttvTime!=null) {
            ttvTime.onDestroy();
        }

        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    /**
     * Called from onCreate and again whenever user info for sessionId changes. It recomputes the
     * title from current UIKit user info and looks up tab_top again.
     */
    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        tab_top = findViewById(R.id.tab_top);
    }

    /**
     * One boolean drives all three subscriptions (user info, custom notifications and contact
     * changes), so every true call needs a matching false call to remove them.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // When online state is disabled nothing is registered, and the matching unregister call
        // returns early the same way.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    /**
     * Shows the contact's online status as the subtitle; onlineStateChangeObserver calls this
     * again when the state of sessionId changes.
     */
    private void displayOnlineState() {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    //好友
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        // Every friend and blacklist change recomputes the title for sessionId, whichever accounts
        // the list names.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Built once on first registration and kept, so unregisterUserInfoObserver removes the same
     * instance. If registration never ran it stays null, and unregistering then does nothing.
     */
    private UserInfoObserver uinfoObserver;

    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Only changes that include this chat's account trigger a refresh.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    /**
     * Registered only when online state is enabled; it refreshes the subtitle for this chat's
     * account only.
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        // Drops notifications for other sessions and for session types other than P2P before
        // showCommandMessage sees them.
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    /**
     * Parses the notification content as JSON and reads its integer id. An id of 1 shows a long
     * typing toast. Any other value, including a missing id, which fastjson's getIntValue reads as
     * 0, shows the raw content in a short toast. Content that fails to parse shows nothing, and
     * nothing is shown while isResume is false.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(P2PMessagePatientActivity.this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(P2PMessagePatientActivity.this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes a copy of the launch extras as fragment arguments, then puts SessionTypeEnum.P2P
     * under "type". That replaces the string type extra from start in the fragment's copy only, so
     * getIntent still holds the string that initToolBar reads.
     */
    @Override
    protected MessageFragmentChat fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragmentChat fragment = new MessageFragmentChat();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * Binds the collapsible doctor header and its links; the header starts expanded, with ivOpen
     * selected. A non-empty type extra switches tv_qu and the top button to the "拨号记录" page.
     * Otherwise tv_qu opens the consultation web page once consultationRecId is known. The method
     * ends by starting the prescription-state and doctor-patient requests.
     */
    @Override
    protected void initToolBar() {
        tvName = findViewById(R.id.tv_add);
        tvDoctorTime = findViewById(R.id.tv_doctorTime);

        ivHead = findViewById(R.id.iv_head);
        tvSex = findViewById(R.id.tv_sex);
        tvDiagnosis = findViewById(R.id.tv_diagnosis);
        rlPatientInfo = findViewById(R.id.rl_patient_info);
        llNext = findViewById(R.id.ll_next);
        View rlOpen = findViewById(R.id.rl_open);
        ivOpen = findViewById(R.id.iv_open);
        ivOpen.setSelected(true);
        ttvTime = findViewById(R.id.ttv_time);

        final TextView tv_qu= (TextView)findViewById(R.id.tv_qu);
        tv_res= (TextView)findViewById(R.id.tv_res);
        tvAssociatedTime= (TextView)findViewById(R.id.tv_associated_time);
        tv_hi= (TextView)findViewById(R.id.tv_hi);

        final String type = getIntent().getStringExtra("type");
        // Must be set before getDoctorPtientAll runs at the end of this method, because that
        // request sends this field.
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        // Display name shown in the header until the order-state response supplies a non-empty
        // doctorName.
        String name=UserInfoHelper.getUserTitleName(getIntent().getStringExtra("account"), SessionTypeEnum.P2P);

        rlPatientInfo.setVisibility(View.VISIBLE);
        llNext.setVisibility(View.VISIBLE);
        rlOpen.setVisibility(View.VISIBLE);
        tv_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(P2PMessagePatientActivity.this, ConsultationRecordActivity.class).putExtra("doctorUserId",doctorUserId).putExtra("userTypeCode","doctor").putExtra("doctorHead",""));
            }
        });
        tv_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P2PMessagePatientActivity.this, MyOrderPayWebActivity.class);
                String tokenId = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.SecretKey, null);
                String patientId = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.PatientId, null);
                intent.putExtra("url", "https://app.example/stw-web/mobile/prescribing_medicine/prescriptionRec/prescriptionRec.html?tokenId=" + tokenId + "&secretKey=" + secretKey +"&doctorId="+doctorUserId+"&patientId="+patientId);
                P2PMessagePatientActivity.this.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(type)) {
            tv_qu.setText("拨号记录");
        } else {
            tv_qu.setText("咨询病历");
        }
        tv_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type was captured when the toolbar was built, so setIntent in the order-state
                // callback does not change which branch runs here.
                if (!TextUtils.isEmpty(type)) {
                    String doctorUserId=getIntent().getStringExtra("doctorUserId");
                    Intent intent = new Intent(P2PMessagePatientActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "8");
                    intent.putExtra("doctorUserId", doctorUserId);
                    startActivity(intent);
                } else {
                    String secretKey = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.SecretKey, null);
                    String tokenId = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.TokenId, null);
                    // orderId and consultationRecId are null until the order-state request
                    // returns, so nothing opens before then.
                    if (consultationRecId == null) {
                        return;
                    }
                    String url = "https://app.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&" + "recId=" + consultationRecId + "&patientId=" + MyApplication.getLoginInfo().getPatientId()+"&orderId="+orderId;
                    Intent intent=new Intent(P2PMessagePatientActivity.this, SearchMedicalWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",url);
                    P2PMessagePatientActivity.this.startActivity(intent);
                }
            }
        });

        rlPatientInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P2PMessagePatientActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", "doctor");
                intent.putExtra("startMain", "startMain");
                startActivity(intent);
            }
        });

        // Toggles the header, where selected means expanded. After the toggle, an expanded header
        // shows ic_png_open and a collapsed one shows ic_png_shrink. The image is set only on
        // click, so until the first tap the layout's own drawable is shown.
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivOpen.isSelected()) {
                    ivOpen.setSelected(false);
                    rlPatientInfo.setVisibility(View.GONE);
                    llNext.setVisibility(View.GONE);
                } else {
                    ivOpen.setSelected(true);
                    rlPatientInfo.setVisibility(View.VISIBLE);
                    llNext.setVisibility(View.VISIBLE);
                }
                ivOpen.setImageResource(ivOpen.isSelected() ? R.drawable.ic_png_open : R.drawable.ic_png_shrink);
            }
        });

        if(name!=null){
            tvName.setText(name);
        }else{
            tvName.setText("");
        }

        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });

        TextView tvTopSave = (TextView) findViewById(R.id.tv_top_save);
        if (!TextUtils.isEmpty(type)) {
            tvTopSave.setText("拨号记录");
            tvTopSave.setCompoundDrawables(null, null, null, null);
        }
        tvTopSave.setVisibility(View.GONE);
        tvTopSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(type)) {
                    String doctorUserId=getIntent().getStringExtra("doctorUserId");
                    Intent intent = new Intent(P2PMessagePatientActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "8");
                    intent.putExtra("doctorUserId", doctorUserId);
                    startActivity(intent);
                } else {
                    showMonthDaydata(type);
                }
            }
        });

        // The three server requests started from onCreate and here each write their own set of
        // views, so the order in which they answer does not change what is shown.
        judgeConPreState();
        getDoctorPtientAll();

    }

    /**
     * Shows a small popup under tab_top. It is created on first use at 113 by 44 dp and reused
     * afterwards. A press inside it dismisses it and opens the consultation web page, but only
     * once consultationRecId is known.
     */
    private void showMonthDaydata(final String type) {
        if (popupWindow == null) {
            View view = createContentView();
            int w = (int) DisplayUtil.dp2px(P2PMessagePatientActivity.this, 113);
            int h = (int) DisplayUtil.dp2px(P2PMessagePatientActivity.this, 44);

            popupWindow = new PopupWindow(view, w, h, false);
            // A background drawable is set together with outside-touchable so that touches outside
            // the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Returning false in every case lets the popup's normal touch handling go on after
            // this check.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Before the order-state response the interceptor does nothing, so a press
                    // leaves the popup open.
                    if (consultationRecId == null){
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        popupWindow.dismiss();
                        String secretKey = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.SecretKey, null);
                        String tokenId = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.TokenId, null);
                        String url = "https://app.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&" + "recId=" + consultationRecId + "&patientId=" + MyApplication.getLoginInfo().getPatientId()+"&orderId="+orderId;
                        Intent intent=new Intent(P2PMessagePatientActivity.this, SearchMedicalWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url",url);
                        P2PMessagePatientActivity.this.startActivity(intent);
                    }
                    return false;
                }
            });
        }
        View view = tab_top;
        // The popup is offset by minus 16 dp horizontally and 0 vertically from the anchor.
        int width = (int) DisplayUtil.dp2px(P2PMessagePatientActivity.this, 16);
        popupWindow.showAsDropDown(view, -width, 0, 5);
    }

    private View createContentView() {
        return View.inflate(P2PMessagePatientActivity.this, R.layout.popupwindow_zixunbingli, null);
    }




    /**
     * Asks the server for the prescription state between this doctor and the logged-in patient.
     * Credentials come from the UIKit-side preferences with empty-string defaults. Any
     * prescriptionState other than "0", including a missing one (null), leads to the schedule
     * lookup with dpFlag. "0" ends the chain and leaves tvDoctorTime as it was.
     */
    private void judgeConPreState() {
        String doctorUserId = getIntent().getStringExtra("doctorUserId");
        String tokenId = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.TokenId, "");
        String secretKey = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.SecretKey, "");
        String patientId = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.PatientId, "");

        String method = "module=STW&action=ConsultationOrder&method=judgeConPreState&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", doctorUserId);
        jsonObject.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject s) {
                if (s == null) {
                    return;
                }
                String dpFlag = s.getString("dpFlag");
                String prescriptionState = s.getString("prescriptionState");
                if (!"0".equals(prescriptionState)) {
                    doGetWorkScheduleByUserId(dpFlag);
                }
            }

            // A failure is only logged, so the schedule lookup is not made and the banner stays
            // unchanged.
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                return;
            }
        });
    }


    /**
     * Fetches the doctor's work schedule and builds the reply-time banner in tvDoctorTime. Slots
     * whose state is not "0" are joined as begin-end pairs separated by commas. For example,
     * 08:00/12:00 with state "1" and 14:00/18:00 with state "0" give "08:00-12:00". With a
     * non-empty list and dpFlag "0", the banner always shows and adds the extra sentence.
     * Otherwise it shows only when at least one slot is active. An empty or null list shows
     * nothing.
     */
    private void doGetWorkScheduleByUserId(final String dpFlag) {
        String doctorUserId = getIntent().getStringExtra("doctorUserId");
        String tokenId = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.TokenId, "");
        String secretKey = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.SecretKey, "");
        String patientId = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.PatientId, "");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", doctorUserId);
        String method = "module=STW&action=WorkSchedule&method=getWorkScheduleByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray s) {
                if (s == null) {
                    return;
                }
                try {
                    // The array is turned back into JSON text and parsed into WorkSchedule beans;
                    // a failure is caught below and leaves the banner untouched.
                    List<WorkSchedule> WorkScheduleLsit = JSONArray.parseArray(s + "", WorkSchedule.class);
                    if (WorkScheduleLsit != null && WorkScheduleLsit.size() > 0) {
                        String timeStr = "";
                        for (int i = 0; i < WorkScheduleLsit.size(); i++) {
                            String state = WorkScheduleLsit.get(i).getState();
                            // A null state counts as active, because only the exact string "0" is
                            // skipped.
                            if (!"0".equals(state)) {
                                String startTime = WorkScheduleLsit.get(i).getBeginTime();
                                String endTime = WorkScheduleLsit.get(i).getEndTime();
                                if (TextUtils.isEmpty(timeStr)) {
                                    timeStr = startTime + "-" + endTime;
                                } else {
                                    timeStr = timeStr + "," + startTime + "-" + endTime;
                                }
                            }
                        }
                        // dpFlag is compared only with "0"; any other value, null included, takes
                        // the else branch, which shows nothing when no slot is active.
                        if ("0".equals(dpFlag)){
                            if (!TextUtils.isEmpty(timeStr)) {
                                tvDoctorTime.setText("由于医生工作繁忙，若不能及时回复您的消息，医生会在" + timeStr + "回复您，希望您耐心等待。非线下邀约关联医生，本次咨询医生不能为您开用药建议。");
                                tvDoctorTime.setVisibility(View.VISIBLE);
                            }else {
                                tvDoctorTime.setText( "非线下邀约关联医生，本次咨询医生不能为您开用药建议。");
                                tvDoctorTime.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!TextUtils.isEmpty(timeStr)) {
                                tvDoctorTime.setText("由于医生工作繁忙，若不能及时回复您的消息，医生会在" + timeStr + "回复您，希望您耐心等待！");
                                tvDoctorTime.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Failures are only logged, so tvDoctorTime keeps its current text and visibility.
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

                return;
            }
        });
    }

    /**
     * Parses the countdown text as a whole number and returns 0 for null, empty or non-numeric
     * input. "42" gives 42, while "4.2" and "abc" throw NumberFormatException and give 0. "-5"
     * gives -5, which the caller treats like 0 because it starts the timer only for positive
     * values.
     */
    public long passParameters(String str) {
        long day = 0;
        try {
            if (!TextUtils.isEmpty(str)) {
                day = Long.valueOf(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;

    }


    /**
     * 根据医生ID和患者ID，获取关联时间、咨询次数和开药次数。
     */
    public void getDoctorPtientAll() {
        // Reads credentials from the app's own preferences with null defaults, unlike
        // judgeConPreState and doGetWorkScheduleByUserId, which use the UIKit preferences with
        // empty defaults.
        String secretKey = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(P2PMessagePatientActivity.this).getString(Constants.PatientId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorUserId", doctorUserId);
        jsonObject.put("patientId", patientId);

        String method = "module=STW&action=DoctorPatient&method=getDoctorPtientAll&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject s) {
                if (s == null) {
                    return;
                }
                String time = s.getString("time");
                String yCount = s.getString("yCount");
                String zCount = s.getString("zCount");
                // Empty values keep the bare labels, and non-empty counts are appended in
                // parentheses. For example, zCount "3" makes tv_res read 咨询历史(3), and yCount fills
                // tv_hi the same way.
                if (TextUtils.isEmpty(time)) {
                    tvAssociatedTime.setText("关联时间：");
                } else {
                    tvAssociatedTime.setText("关联时间：" + time);
                }
                if (TextUtils.isEmpty(zCount)) {
                    tv_res.setText("咨询历史");
                } else {
                    tv_res.setText("咨询历史(" + zCount + ")");
                }
                if (TextUtils.isEmpty(yCount)) {
                    tv_hi.setText("开药历史");
                } else {
                    tv_hi.setText("开药历史(" + yCount + ")");
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged; the three labels keep whatever text they had.
                com.evvinix.common.Log.error(this, e);

                return;
            }
        });
    }

}
