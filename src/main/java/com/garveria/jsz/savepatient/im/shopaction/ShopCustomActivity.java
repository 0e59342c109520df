/*
 * Opens a one-to-one chat with a shop account and can show a card for the product the user came
 * from. The static start methods put the peer account, customization and product fields into
 * intent extras, and the initToolBar and fragment overrides read those same extras back. onCreate
 * sets the title and online subtitle, registers the user-info, contact, online-state and
 * custom-notification observers, and tells the server the shop's messages were read; onDestroy
 * unregisters the same observers. Sending the product card first posts a record to the server and
 * then hands the custom message to the message fragment.
 */
package com.garveria.jsz.savepatient.im.shopaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.im.imutils.MessageHistoryActivity;
import com.garveria.jsz.savepatient.im.imutils.ShopGuessAttachment;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;
import java.util.Set;

/**
 * Chat screen for a P2P session with a shop. The inherited sessionId is the peer account used for
 * the title, the subtitle and observer filtering.
 */
public class ShopCustomActivity extends BaseMessageActivityShop {
    /**
     * True between onResume and onStop, so command notifications show a toast only in that window.
     * A paused but still visible screen still shows them.
     */
    private boolean isResume = false;
    /**
     * Assigned each time fragment() runs. The send button uses it to deliver the product message.
     */
    private MessageFragmentShop fragment;

    private PopupWindow popupWindow;

    /**
     * Looked up in requestBuddyInfo, which runs again on user-info changes; it is not read
     * anywhere else in this class.
     */
    private View tab_top;

    /**
     * Created once on first registration and then kept, so a later unregister removes the same
     * instance that was registered.
     */
    private UserInfoObserver uinfoObserver;

    /**
     * Launcher used when coming from a product. The price, logoUri, itemId, propertyId, itemName
     * and healthProductSpec extras feed the product card in initToolBar, and anchor is added only
     * when non-null. SINGLE_TOP hands the intent to an instance already at the top of the task
     * instead of creating a new one.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String name,String logoUri,String price,String itemId, String propertyId, String itemName, String healthProductSpec) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", name);
        intent.putExtra("logoUri", logoUri);
        intent.putExtra("price", price);
        intent.putExtra("itemId", itemId);
        intent.putExtra("propertyId", propertyId);
        intent.putExtra("itemName", itemName);
        intent.putExtra("healthProductSpec", healthProductSpec);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ShopCustomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Launcher without product extras, so initToolBar finds no price and does not fill in the
     * product card.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String name) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", name);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ShopCustomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The title and subtitle are filled in before the observers register, so later events only
     * refresh an already set toolbar. The read-time update is sent once each time the activity is
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        updateServiceMessageReadTime();
    }

    /**
     * Undoes both registrations from onCreate by passing register=false, so the observers stop
     * calling into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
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
     * Only refreshes the title from the peer's display name and looks up tab_top again. It also
     * serves as the callback when the peer's user info changes.
     */
    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        tab_top = findViewById(R.id.tab_top);
    }

    /**
     * Every friend or blacklist change recomputes the title for this session's peer. The accounts
     * list is never checked, so changes to other accounts also trigger a refresh.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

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
     * Refreshes the subtitle only when the changed set contains this session's peer.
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
     * One switch for both directions: true registers and false unregisters the user-info,
     * custom-notification and contact observers, which keeps onCreate and onDestroy symmetric.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        // 监听好友资料变更（如昵称等）
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * Returns early when the kit has online state disabled; in that case nothing was registered,
     * so nothing needs removing.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    /**
     * With online state disabled the subtitle is left unchanged; otherwise it shows the provider's
     * text for the peer.
     */
    private void displayOnlineState() {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        setSubTitle(NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId));
    }

    /**
     * Registers on every call; the null check only stops a second observer object from being
     * created.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    /**
     * If registration never happened, the field is null and this does nothing.
     */
    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications from other sessions and from non-P2P sessions, so only the
            // current peer's commands reach showCommandMessage.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * Expects JSON content with an integer id. For example, {"id":1} shows the long typing toast,
     * while {"id":5}, or content without an id (getIntValue then gives 0), shows a short toast
     * with the raw content. Content that fails to parse is swallowed and nothing is shown.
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
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Passes all launch extras, product fields included, on to the fragment and adds type P2P as
     * the session kind.
     */
    @Override
    protected MessageFragmentShop fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new MessageFragmentShop();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    /**
     * Fills the custom top bar with the peer name from the name extra (empty text when the extra
     * is missing) and a back button. It adds the product card when a price was passed, and sets up
     * the history button, which is then hidden.
     */
    @Override
    protected void initToolBar() {
        TextView tv_add = (TextView) findViewById(R.id.tv_add);
        UserInfoHelper.getUserTitleName(getIntent().getStringExtra("account"), SessionTypeEnum.P2P);
        String name = getIntent().getStringExtra("name");

        String price = getIntent().getStringExtra("price");
        String logoUri = getIntent().getStringExtra("logoUri");
        String itemId = getIntent().getStringExtra("itemId");
        String propertyId = getIntent().getStringExtra("propertyId");
        String itemName = getIntent().getStringExtra("itemName");
        String healthProductSpec = getIntent().getStringExtra("healthProductSpec");
        final String faccid = getIntent().getStringExtra("account");
        if (name != null) {
            tv_add.setText(name);
        } else {
            tv_add.setText("");
        }
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigateUpClicked();
            }
        });

        TextView save = (TextView) findViewById(R.id.tv_top_save);
        // The card is set up and made visible only when the price extra is non-empty. The short
        // start overload never passes a price.
        if(!TextUtils.isEmpty(price)){

            TextView title = (TextView) findViewById(R.id.title);
            ImageView image = (ImageView) findViewById(R.id.image);
            TextView money = (TextView) findViewById(R.id.money);
            TextView send = (TextView) findViewById(R.id.send);
            RelativeLayout click_tt = (RelativeLayout) findViewById(R.id.click_tt);

            // The spec is appended after a space when present: itemName "Vitamin C" with spec "100
            // tablets" gives "Vitamin C 100 tablets". The same rule builds shopName and itemName
            // in the sent message.
            if(TextUtils.isEmpty(healthProductSpec)){
                title.setText(itemName);
            } else {
                title.setText(itemName + " " + healthProductSpec);
            }
            money.setText("¥"+price);

            // Loads the logo into the card and falls back to the default drawable.
            FileImageView.getFileImageView(this, logoUri, R.drawable.icon_wdys_lw_xxqk_touxiang, image);

            click_tt.setVisibility(View.VISIBLE);

            // Tapping the card opens the product detail page in WebViewWatchActivity. The item and
            // property ids from the extras and values read from stored preferences are appended as
            // query parameters.
            click_tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String secretKey = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                            Constants.TokenId, null);
                    String tokenId = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                            Constants.PatientId, null);
                    String userId = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                            Constants.SecretKey, null);
                    String patientId = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                            Constants.UserId, null);

                    Intent intent = new Intent(ShopCustomActivity.this, WebViewWatchActivity.class);
                    intent.putExtra(
                            "url",
                            "https://app.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId="
                                    + itemId + "&propertyId=" + propertyId + "&userId=" + patientId + "&tokenId=" + secretKey
                                    + "&secretKey=" + userId + "&patientId=" + tokenId + "&num=0&type=1&judgeFromPatient=patient");
                    intent.putExtra("startme", "startme");
                    intent.putExtra("titleName", "商品详情");
                    startActivity(intent);
                }
            });

            // Sends the product to the shop as a custom message. It builds the attachment JSON,
            // records the message on the server, then sends it through the fragment.
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link carries only the item and property ids plus a fixed flag,
                    // with no stored user or token values.
                    String url = "https://app.example/stw-web/mobile/mall/commodityDetails/commodityDetails_share.jsp?itemId=" + itemId + "&propertyId=" + propertyId + "&judgeFromPatient=patient";
                    // 创建一个json
                    JSONObject jsonObject = new JSONObject();
                    if(!TextUtils.isEmpty(healthProductSpec)){
                        jsonObject.put("shopName", itemName + " " + healthProductSpec);
                    } else {
                        jsonObject.put("shopName", itemName);
                    }
                    // logoUri is stored under both logoUri and imageUri; shopType is always "1".
                    jsonObject.put("logoUri", logoUri);
                    jsonObject.put("imageUri", logoUri);
                    jsonObject.put("price", price);
                    jsonObject.put("itemId", itemId);
                    jsonObject.put("propertyId", propertyId);
                    jsonObject.put("shopType", "1");

                    if(!TextUtils.isEmpty(healthProductSpec)){
                        jsonObject.put("itemName", itemName + " " + healthProductSpec);
                    } else {
                        jsonObject.put("itemName", itemName);
                    }
                    jsonObject.put("url", url);
                    // imageUriKey is added only for a non-empty logo, and FileCache derives it
                    // from the OSS URL.
                    if(!TextUtils.isEmpty(logoUri)) {
                        jsonObject.put("imageUriKey", FileCache.getKeyFromOSSURL(logoUri));
                    }

                    ShopGuessAttachment shopGuessAttachment = new ShopGuessAttachment();
                    // parseData loads the JSON fields into the attachment before it is wrapped in
                    // a P2P custom message addressed to the account extra.
                    shopGuessAttachment.parseData(jsonObject);
                    IMMessage message = MessageBuilder.createCustomMessage(faccid, SessionTypeEnum.P2P, shopGuessAttachment);
                    // The record is posted before sending and uses the new message's uuid, sender
                    // and creation time, with type "0", receive_time "0" and itemName as content.
                    // The request runs asynchronously, so sendMessage does not wait for it.
                    doSaveTxtMessage(message.getUuid(), "0", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", itemName, "","","");
                    fragment.sendMessage(message);
                }
            });
        }

        // The history button loses its icons, gets a label and is then set to GONE. Its click
        // handler, which opens MessageHistoryActivity for the peer, stays attached but cannot be
        // reached while the button is hidden.
        save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        save.setText("消息记录");
        save.setVisibility(View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageHistoryActivity.start(ShopCustomActivity.this, getIntent().getStringExtra("account"), SessionTypeEnum.P2P);
            }
        });
    }


    /**
     * 向服务端保存文本消息记录
     * @param message_id
     * @param type
     * @param from_im_id
     * @param send_time
     * @param to_im_id
     * @param receive_time
     * @param message_content
     * @param file_uri
     * @param media_duration
     */
    private  void doSaveTxtMessage(String message_id, String type, String state,
                                   String from_user_id, String from_im_id, String send_time, String to_im_id, final String receive_time,
                                   String message_content, String file_uri, String media_duration,String shop_link_uri){
        // The secret key and token come from the uikit's preference store, while the user id comes
        // from the app's own store. The secret key is passed to the proxy alongside the request,
        // and the token goes into the target string.
        String secretKey = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(
                ShopCustomActivity.this).getString(Constants.SecretKey, null);
        String tokenId = com.netease.nim.uikit.appclass.SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(Constants.UserId,
                null);
        // The target is written as module, action and method parameters plus the token; the body
        // is requestParam.
        final String URL="module=STW&action=Mall&method=insertServiceMessage&token="+tokenId;
        JSONObject requestParam=new JSONObject();

        requestParam.put("message_id", message_id); // 服务消息id
        requestParam.put("type", type); // 消息类型，2 表示语音
        requestParam.put("send_time", send_time); // 发送时间
        // from_user_id is filled from the stored user id, not from the parameter of the same name.
        requestParam.put("from_user_id", userId); // 发送者自己的user ID
        requestParam.put("from_user_type", "2"); // 发送者类型
        requestParam.put("from_im_id", from_im_id); // 发送者im账号
        requestParam.put("to_user_type", "1"); // 接受者类型
        requestParam.put("to_im_id", to_im_id); // 接受者的im账号
        requestParam.put("receive_time", receive_time); // 接收时间
        requestParam.put("message_content", message_content); // 消息内容
        requestParam.put("file_uri", file_uri); // 文件的OSS地址
        // The product send passes type "0", so media_duration is left out of the request.
        if("2".equals(type)) {
            requestParam.put("media_duration", media_duration);
        }
        ServiceServletProxy.getDefault().request(URL, requestParam , secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(final JSONObject result) {
                        // A null result is ignored. Otherwise only a processResult of "false" is
                        // reported, as a toast with errorMessage; other values give no feedback.
                        if (result == null) {
                            return;
                        }

                        String bool=result.getString("processResult");
                        if("false".equals(bool)){
                            String message = result.getString("errorMessage");
                            Toast.makeText(ShopCustomActivity.this, message, Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void error(final SystemException e) {
                        // Request errors are only logged; the user sees nothing, and the chat
                        // message is sent regardless.
                        Log.error(this, e);

                    }

                });

    }

    /**
     * Tells the server the current user has read this shop's messages, sending sessionId as
     * shopAccId and the logged-in kit account as AccId.
     */
    public void updateServiceMessageReadTime(){

        String secretKey = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(ShopCustomActivity.this).getString(
                Constants.TokenId, null);

        JSONObject p=new JSONObject();
        p.put("shopAccId", sessionId);
        p.put("AccId", NimUIKit.getAccount());
        final String URL="module=STW&action=MsgPush&method=updateServiceMessageReadTime&token="+tokenId;
        ServiceServletProxy.getDefault().request(URL, p ,secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(final JSONObject result) {

                // The reply is logged as JSON and not used further; errors are logged the same
                // way.
                Logger.json(JSON.toJSONString(result));

                if(result == null||result.size()==0){

                    return;
                }

            }

            @Override
            public void error(final SystemException e) {

                Log.error(this, e);

            }

        });

    }
}
