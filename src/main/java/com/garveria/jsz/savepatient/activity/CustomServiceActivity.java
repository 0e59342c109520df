package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CustomserviceBean;
import com.garveria.jsz.savepatient.bean.UnReadBean;
import com.garveria.jsz.savepatient.im.CustomActivity;
import com.garveria.jsz.savepatient.im.ImageCustomAction;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.im.custom.VideoActionCustom;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceActivity extends AppCompatActivity {

    private TextView emailTv;
    private Context context;

    private ImageView titleBarLeftIcon;
    private TextView titleText,titleRightText;

    private RecyclerView customServiceList;
    private List<CustomserviceBean> customServices =new ArrayList<>();
    private CustomServiceAdapter adapter;
    private List<UnReadBean> unReadList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        context = this;
        StatusBarUtils.setStatusBar(this);
        MyApplication.addActivity(this, "CustomServiceActivity");
        initView();
        loadData();
        BehavioralRecordUtil.doforwardFriends(this,"02000107");

        refreshMessages();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadCustomServiceList();
    }

    private void loadData() {
        loadServiceEmail();
        loadCustomServiceList();
    }

    private void initView(){
        customServiceList =findViewById(R.id.customservice_rv);
        adapter =new CustomServiceAdapter(R.layout.item_custom_service,customServices);
        LinearLayoutManager layoutManager =new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        customServiceList.setLayoutManager(layoutManager);
        customServiceList.setAdapter(adapter);

        DividerLine line =new DividerLine(1);
        line.setSize(1);
        line.setColor(getResources().getColor(R.color.editTextStrokeColor));
        customServiceList.addItemDecoration(line);


        emailTv = findViewById(R.id.email_tv);
        titleBarLeftIcon = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        titleRightText = findViewById(R.id.tv_title_bar_right);
        titleRightText.setVisibility(View.GONE);
        titleText.setText("客服中心");

        titleBarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                String accid = customServices.get(position).getNeteaseUserId();
                String name = customServices.get(position).getName();

                NIMClient.getService(MsgService.class).clearUnreadCount(accid, SessionTypeEnum.P2P);

                CustomActivity.start(context, accid,createSessionCustomization(accid),null,name,"");
                if (SharedPreferencesUtil.getInstance(CustomServiceActivity.this)
                        .getString("custom"+accid,null)==null){
                    // 为第一次登录聊天，发送一次信息
                    requestFirstMessage(accid,Preferences.getUserAccount());
                }
            }
        });

    }


    public void loadCustomServiceList(){
        final String secretKey = SharedPreferencesUtil.getInstance(CustomServiceActivity.this).getString(Constants.SecretKey,null);
        String serviceURI = "module=STW&action=System&method=getCustomerServiceList&token=" + SharedPreferencesUtil.getInstance(CustomServiceActivity.this).getString(Constants.TokenId,null);

        ServiceServletProxy.getDefault().request(serviceURI, secretKey, new ServiceServletProxy.Callback<CustomserviceBean[]>() {
            @Override
            public void success(CustomserviceBean[] customserviceBeans) {
                onCustomServicesLoaded(customserviceBeans);
            }

            public void onCustomServicesLoaded(CustomserviceBean[] bean) {
                Log.e("CustomServiceActivity", "获取所有的客服列表: " + JSONArray.toJSONString(bean));
                if (bean == null) {
                    return;
                }
                customServices.clear();
                for (int i = 0; i < bean.length; i++) {
                    if(bean[i].getNeteaseUserId()!=null){
                        customServices.add(bean[i]);
                    }
                }
                List<RecentContact>  recentContactList= NIMClient.getService(MsgService.class).queryRecentContactsBlock();
                unReadList.clear();
                try {
                    for (int i = 0;i<customServices.size();i++){

                        for(int j=0;j<recentContactList.size();j++){
                            if(customServices.get(i).getNeteaseUserId().equals(recentContactList.get(j).getContactId())){
                                UnReadBean unReadBean =new UnReadBean();
                                unReadBean.setAccid(customServices.get(i).getNeteaseUserId());
                                unReadBean.setUnread(String.valueOf(recentContactList.get(j).getUnreadCount()));
                                unReadList.add(unReadBean);
                            }
                        }
                        // 刷新客服列表中 客服及头像
                        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(customServices.get(i).getNeteaseUserId());
                        if(userInfo==null){
                            NimUserInfoCache.getInstance().getUserInfoFromRemote(customServices.get(i).getNeteaseUserId(),null);
                        }
                    }
                    refreshMessages();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }
    
    public void loadServiceEmail() {
        final String secretKey = SharedPreferencesUtil.getInstance(CustomServiceActivity.this).getString(Constants.SecretKey,null);
        String serviceURI = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + SharedPreferencesUtil.getInstance(CustomServiceActivity.this).getString(Constants.TokenId,null);

        JSONObject params = new JSONObject();
        params.put("configId", "company_info");
        ServiceServletProxy.getDefault().request(serviceURI, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onMailLoaded((JSONObject) o);
            }

            public void onMailLoaded(JSONObject object) {
                if (object == null) {
                    return;
                }
                try {
                    String processResult = object.getString("processResult");
                    if ("true".equals(processResult)) {
                        JSONObject jsonObject = (JSONObject) object.get("content");
                        Log.e("CustomServiceActivity", "获取到的邮箱" + jsonObject);
                        String mail = jsonObject.getString("customerServiceMail");
                        if (mail != null) {
                            emailTv.setText("客服邮箱： " + mail);
                        } else {
                            emailTv.setText("客服邮箱： ");
                        }

                    } else {
                        String errorMessage = object.getString("errorMessage");
                        Log.e("CustomServiceActivity", "onPostExecute: " + "错误信息" + errorMessage);
                        Toast.makeText(CustomServiceActivity.this, "获取邮箱失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(CustomServiceActivity.this, "获取邮箱失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 向客服请求第一次发送信息
     * @param from 来自的身份
     * @param to  发送的身份
     */
    public void requestFirstMessage(String from,String to){

        final String secretKey = SharedPreferencesUtil.getInstance(CustomServiceActivity.this).getString(Constants.SecretKey,null);
        String serviceURI = "module=STW&action=Netease&method=getFirstMsgByStaff&token=" + SharedPreferencesUtil.getInstance(CustomServiceActivity.this).getString(Constants.TokenId,null);

        JSONObject params = new JSONObject();
        params.put("from", from);
        params.put("to", to);
        ServiceServletProxy.getDefault().request(serviceURI, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onFirstMessageLoaded((JSONObject)o);
            }

            public void onFirstMessageLoaded(JSONObject object) {
                if (object == null) {
                    return;
                }

                String code = object.getString("code");
                if ("200".equals(code)) {
                    SharedPreferencesUtil.getInstance(CustomServiceActivity.this).putString("custom"+from,"custom"+from);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(CustomServiceActivity.this, "获取邮箱失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化接收消息提示监听
     */
    public void refreshMessages() {
        // 注册接收消息观察者
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 消息接收观察者
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                refreshMessages();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);

        MyApplication.finishActivity("CustomServiceActivity");
    }

    private static SessionCustomization createSessionCustomization(String accid) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (reason == null) {
                        return;
                    }
                    if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                        String extData = data.getStringExtra("RESULET_EXTRA_DATA");
                        if (TextUtils.isEmpty(extData)) {
                            return;
                        }
                        activity.finish();
                    }
                }
            }

            // 通过该方法配置贴图
            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public boolean isAllowSendMessage(final IMMessage message) {
                return true;
            }

        };
        // 定制加号点开后的操作
        customization.actions = new ArrayList<BaseAction>();
        customization.actions.add(new ImageCustomAction());
        customization.actions.add(new VideoActionCustom(accid));

        customization.withSticker = true;
        // 会话选项按钮
        customization.buttons = new ArrayList<SessionCustomization.OptionsButton>();
        SessionCustomization.OptionsButton customButton = new SessionCustomization.OptionsButton() {

            @Override
            public void onClick(Context context, View view, String sessionId) {
            }


        };
        customButton.iconId = R.drawable.nim_ic_messge_history;
        customization.buttons.add(customButton);
        return customization;
    }


    /**
     * 使用RecycleView联系人列表适配器
     */
    public class CustomServiceAdapter extends BaseQuickAdapter<CustomserviceBean,BaseViewHolder> {

        public CustomServiceAdapter(int layoutResId, List<CustomserviceBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomserviceBean item) {
            bindCustomService(helper,item);
        }

        protected void bindCustomService(BaseViewHolder helper, final CustomserviceBean data) {

            helper.setText(R.id.myapplydoctor_name, data.getName());
            DropFake dropFake=helper.getView(R.id.unread_tv);

            HeadImageView headImage=helper.getView(R.id.myapplydoctor_iv);
            headImage.loadBuddyAvatar(data.getNeteaseUserId());
                try {
                    for (int k = 0; k<unReadList.size(); k++) {
                        if(data.getNeteaseUserId().equals(unReadList.get(k).getAccid())){
                            if (Integer.parseInt(unReadList.get(k).getUnread()) > 99) {
                                dropFake.setText("99+");
                                dropFake.setVisibility(View.VISIBLE);
                            }else if(Integer.parseInt(unReadList.get(k).getUnread())==0){
                                dropFake.setVisibility(View.GONE);
                            }
                            else{
                                dropFake.setText(unReadList.get(k).getUnread());
                                dropFake.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        dropFake.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

}
