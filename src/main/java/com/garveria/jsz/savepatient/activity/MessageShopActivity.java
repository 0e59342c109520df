package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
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
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ShopMessage;
import com.garveria.jsz.savepatient.bean.UnReadBean;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.im.shopaction.ImageShopAction;
import com.garveria.jsz.savepatient.im.shopaction.ShopCustomActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城消息
 */
public class MessageShopActivity extends AppCompatActivity {
    /**
     * The adapter is built over this list, and the list is cleared and refilled in place rather
     * than replaced, so notifyDataSetChanged shows the new rows.
     */
    private List<ShopMessage> shopMessages = new ArrayList<>();
    private MessageShopActivity.ShopMessageAdapter adapter;
    private LinearLayout emptyView;
    private TextView noDataView;
    private List<UnReadBean> unReadList = new ArrayList<UnReadBean>();
    /**
     * This holds the server's unread count as a string. It drives the badge on the service-message
     * row only.
     */
    private String mallUnReadCount;
    private String purchaseOrderUnReadCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_shop);
        StatusBarUtils.setStatusBar(this);
        // initViews must come first because the request callbacks use emptyView and adapter.
        initViews();
        checkStartMain();
    }

    private void checkStartMain() {
        String startMain = getIntent().getStringExtra("startMain");
        // A non-empty startMain extra records a behaviour event before the counts load.
        if (!TextUtils.isEmpty(startMain)){
            BehavioralRecordUtil.doforwardFriends(MessageShopActivity.this,"00000107");
        }
        loadUnreadCounts();
    }

    /**
     * Counts are reloaded on return so the badges reflect messages read in the chat or web screens
     * opened from here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadUnreadCounts();
    }

    private void initViews() {
        ImageView ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView tvTitleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        tvTitleBarText.setText("商城消息");

        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When MainActivity is not alive it is started before finishing, so leaving this
                // screen lands on the main screen.
                if (MyApplication.hasActivity("MainActivity")) {
                    finish();
                } else {
                    Intent intent = new Intent(MessageShopActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        tvTitleBarRight.setVisibility(View.GONE);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shop_rv);
        noDataView = (TextView) findViewById(R.id.nodata_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new MessageShopActivity.ShopMessageAdapter(shopMessages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row with an empty receiveUserId is the service-message entry. It opens a web
                // page with the stored credentials as query parameters. Every other row opens an
                // IM chat with that contact.
                if(TextUtils.isEmpty(shopMessages.get(position).getReceiveUserId())){
                    String patientId = SharedPreferencesUtil.getInstance(MessageShopActivity.this).getString(Constants.PatientId, null);
                    String token = SharedPreferencesUtil.getInstance(MessageShopActivity.this).getString(Constants.TokenId, null);
                    String secretKey = SharedPreferencesUtil.getInstance(MessageShopActivity.this).getString(Constants.SecretKey, null);
                    String userId = SharedPreferencesUtil.getInstance(MessageShopActivity.this).getString(Constants.UserId,null);
                    Intent intent = new Intent(MessageShopActivity.this, WebViewWatchActivity.class);
                    intent.putExtra("url", "https://app.example/stw-web/mobile/mall/serviceMessage/serviceMessage.jsp"
                            + "?patientId=" + patientId +
                            "&secretKey=" + secretKey +
                            "&tokenId=" + token +
                            "&userId=" + userId +
                            "&judgeFromPatient=patient");
                    intent.putExtra("startme", "startme");
                    intent.putExtra("titleName", "服务消息");
                    startActivity(intent);
                }else{
                    if (!TextUtils.isEmpty(shopMessages.get(position).getReceiveUserId())) {
                        ShopCustomActivity.start(MessageShopActivity.this, shopMessages.get(position).getReceiveUserId(), buildSessionCustomization(shopMessages.get(position).getReceiveUserId()), null, shopMessages.get(position).getName());
                        // The read time is reported after the chat is opened, and the reply is
                        // only logged.
                        markServiceMessagesRead();
                    }
                }

            }
        });
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The back key acts like the title arrow. This returns true for every key, so no key event
     * propagates further after super handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.hasActivity("MainActivity")) {
                finish();
            } else {
                startActivity(new Intent(MessageShopActivity.this, MainActivity.class));
                finish();
            }
            return true;
        }
        return true;

    }

    /**
     * Fetches the mall list and unread counts, then rebuilds shopMessages from the response.
     */
    public void loadUnreadCounts() {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject requestParam = new JSONObject();
        requestParam.put("userId", userId);
        String request = "module=STW" + "&action=" + "Mall" + "&method=informationCount" + "&token=" + token;
        ServiceServletProxy.getDefault().request(request, requestParam, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleUnreadCounts((JSONObject) object);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                emptyView.setVisibility(View.VISIBLE);
            }

            public void handleUnreadCounts(JSONObject res) {

                Logger.d(JSON.toJSONString(res));
                // On a null response the empty view is shown and the old rows stay.
                if (res == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                mallUnReadCount = res.getString("mallUnReadTimeCount");
                purchaseOrderUnReadCount = res.getString("purchaseOrderUnReadTimeCount");
                // The list is cleared before parsing. If parsing throws, the catch falls through,
                // the adapter is notified with whatever was added, and the empty view is hidden.
                shopMessages.clear();
                // Recent IM contacts supply the per-shop unread counts.
                List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
                unReadList.clear();
                try {
                    List<ShopMessage> shops = JSONArray.parseArray(JSONArray.toJSONString(res.getJSONArray("mall")), ShopMessage.class);
                    if (shops != null) {
                        shopMessages.addAll(shops);
                    }
                    // For example, a shop whose receiveUserId matches a recent contact with 3
                    // unread gets unRead "3". Shops with no matching contact keep the server's
                    // value.
                    if (shopMessages.size() > 0) {
                        // copy the IM unread count of each shop's contact onto its message
                        for (int i = 0; i < shopMessages.size(); i++) {
                            for (int j = 0; j < recents.size(); j++) {
                                if (!TextUtils.isEmpty(shopMessages.get(i).getReceiveUserId()) && shopMessages.get(i).getReceiveUserId().equals(recents.get(j).getContactId())) {
                                    shopMessages.get(i).setUnRead(String.valueOf(recents.get(j).getUnreadCount()));
                                }
                            }
                        }
                    } else {
                        // An empty mall list returns here without notifying the adapter.
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }

        });
    }


    public void markServiceMessagesRead() {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject requestParam = new JSONObject();
        requestParam.put("userId", userId);
        String request = "module=STW" + "&action=" + "Mall" + "&method=updateServiceMessageReadTimeWYY" + "&token=" + token;

        ServiceServletProxy.getDefault().request(request, requestParam, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleMarkRead((JSONObject) object);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            public void handleMarkRead(JSONObject res) {
                Logger.d(JSON.toJSONString(res));
                if (res == null) {
                    return;
                }
            }

        });
    }

    /**
     * getItemType always returns 1, so bindItem only handles the item_shopmessage layout.
     */
    public class ShopMessageAdapter extends BaseQuickAdapter {

        public ShopMessageAdapter(List data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<ShopMessage>() {
                @Override
                protected int getItemType(ShopMessage s) {
                    return 1;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.item_shopmessage)
                    .registerItemType(2, R.layout.item_messagecenter_patient_reminder);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (ShopMessage) item);
        }

        protected void bindItem(BaseViewHolder helper, ShopMessage item) {
            if (helper.getItemViewType() == 1) {
                ImageView header = (ImageView) helper.getView(R.id.iv_icon);
                if (TextUtils.isEmpty(item.getReceiveUserId())) {
                    helper.setText(R.id.shopname, "服务消息");
                    helper.setText(R.id.detail, "商家发货通知");
                    helper.setText(R.id.time, item.getTime());
                    // The badge is hidden when the count is empty or "0".
                    if (TextUtils.isEmpty(mallUnReadCount) || "0".equals(mallUnReadCount)) {
                        helper.setGone(R.id.shop_num, false);
                    } else {
                        helper.setGone(R.id.shop_num, true);
                        helper.setText(R.id.shop_num, mallUnReadCount);
                    }
                    header.setImageResource(R.drawable.icon_jksc_xxzx_fwxx);
                } else {
                    // unRead must parse as an int. For example, 150 shows "99+", 0 hides the
                    // badge, and 7 shows "7".
                    if (Integer.parseInt(item.getUnRead()) > 99) {
                        helper.setGone(R.id.shop_num, true);
                        helper.setText(R.id.shop_num, "99+");
                    } else if (Integer.parseInt(item.getUnRead()) == 0) {
                        helper.setGone(R.id.shop_num, false);
                        helper.setText(R.id.shop_num, "");
                    } else {
                        helper.setGone(R.id.shop_num, true);
                        helper.setText(R.id.shop_num, item.getUnRead());
                    }
                    helper.setText(R.id.shopname, item.getName());
                    helper.setText(R.id.detail, item.getMessageContent());
                    helper.setText(R.id.time, item.getTime());

                    FileImageView.getFileCircleImageView(mContext, item.getLogoUri(), R.mipmap.icon_geren_list_touxiang, (ImageView) helper.getView(R.id.iv_icon));
                }
            }
        }
    }

    /**
     * A single SessionCustomization is created on first use and shared by every chat opened from
     * here. The accountId argument does not affect it.
     */
    private static SessionCustomization sessionCustomization;

    private static SessionCustomization buildSessionCustomization(String accountId) {
        if (sessionCustomization == null) {
            sessionCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

                    // The chat activity finishes only for request code 4 with RESULT_OK, reason
                    // RESULT_EXTRA_REASON_CREATE and non-empty data.
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String result = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (result == null) return;
                            if (result.equals("RESULT_EXTRA_REASON_CREATE")) {
                                String msg = data.getStringExtra("RESULET_EXTRA_DATA");
                                if (!TextUtils.isEmpty(msg)) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    // Every outgoing message is allowed.
                    return true;
                }
            };

            // 定制加号点开后可以包含的操作
            ArrayList<BaseAction> actions = new ArrayList<>();
            // The plus panel offers only the image action, and stickers are enabled.
            ImageShopAction imageShopAction = new ImageShopAction();
            actions.add(imageShopAction);
            sessionCustomization.actions = actions;
            sessionCustomization.withSticker = true;
        }
        return sessionCustomization;
    }
}
