/*
 * Runs the "Me" tab screen: it inflates the profile and menu layout, points the menu rows at one
 * shared click handler, and sends rows that need a login to LoginActivity when no token is cached.
 * It also asks the server, through ServiceServletProxy, for three things: membership info, which
 * decides which purchase screen the membership row opens; today's dose list, which sets havePlan
 * for the medicine row; and push messages, which pick the bell icon. onCreateView caches the token
 * and, when it is present, starts the dose and membership requests. onResume reads the token and
 * portrait again, refreshes the name and avatar, fetches membership again and fetches messages.
 * The fields tokenId, portraitUri, havePlan and the message list and count are shared between
 * these steps and their callbacks.
 */
package com.garveria.jsz.savepatient.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AgentManagerActivity;
import com.garveria.jsz.savepatient.activity.CareOfManagerActivity;
import com.garveria.jsz.savepatient.activity.CommonProblemActivity;
import com.garveria.jsz.savepatient.activity.CustomServiceActivity;
import com.garveria.jsz.savepatient.activity.HealthRecordActivity;
import com.garveria.jsz.savepatient.activity.HelpAndFeedbackActivity;
import com.garveria.jsz.savepatient.activity.InventoryManagementActivity;
import com.garveria.jsz.savepatient.activity.InvitingFriendsActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterActivity;
import com.garveria.jsz.savepatient.activity.MyCollectNewsActivity;
import com.garveria.jsz.savepatient.activity.MyCouponActivity;
import com.garveria.jsz.savepatient.activity.OpenMemberActivity;
import com.garveria.jsz.savepatient.activity.OpenMemberVipActivity;
import com.garveria.jsz.savepatient.activity.PatientInfoActivity;
import com.garveria.jsz.savepatient.activity.PatientOrderListActivity;
import com.garveria.jsz.savepatient.activity.UpdateAPPVersionActivity;
import com.garveria.jsz.savepatient.bean.Message;
import com.garveria.jsz.savepatient.entity.MemberBasicInfo;
import com.garveria.jsz.savepatient.entity.UserInfoData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.zxing.activity.CaptureActivity;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so most rows share one onClick that switches on the view id;
 * only the membership row and its login fallback use their own anonymous listeners.
 */
public class MeFragment extends Fragment implements View.OnClickListener {


    /**
     * Used only by the date log line in doGetTodoAndDoneList.
     */
    private static final String TAG = MeFragment.class.getSimpleName();
    ImageView ivIconWoTouxiang;
    TextView tvMeName;
    RelativeLayout rlGeRenXinXi;
    private RelativeLayout helpAndrFeebback;
    private RelativeLayout rl_dingdan;
    RelativeLayout rlAbout;
    private RelativeLayout my_info;
    private ImageView mydoctorinfoIv;
    private RelativeLayout rl_system_sett;
    private RelativeLayout rl_youhuiquan;
    private RelativeLayout rl_huiyuan;
    private RelativeLayout rl_shoucang;
    private RelativeLayout custom_service_rl;
    private RelativeLayout rl_jkda;
    /**
     * Set by getPushMessageList and cleared there for the no-token request; the other request
     * methods read their own local copy from preferences instead.
     */
    private String secretKey;
    /**
     * A null token means logged out for most checks in this class. It is refreshed in onCreateView
     * and onResume, so a login or logout done in another activity shows up when the user returns.
     */
    private String tokenId;
    private RelativeLayout commonproblem;

    //获取新消息
    private ImageView lingDang_imageView;
    /**
     * Filled by the membership callback and cleared before each fetch in onCreateView and
     * onResume. The callback appends to it and never replaces it.
     */
    private List<MemberBasicInfo> mAllMemberBasicInfoList = new ArrayList<>();//用存放从服务器返回的数据
    /**
     * Passed to both membership screens as "patientIcon" and loaded into the avatar in onResume.
     */
    private String portraitUri;
    private UserInfoData mUserInfoData = new UserInfoData();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);

        // The token is read when the view is created and read again in onResume. Every click
        // handler uses this cached value.
        tokenId = PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        //用户头像
        ivIconWoTouxiang = (ImageView) rootView.findViewById(R.id.iv_icon_wo_touxiang);
        //Mydoctorinfo
        mydoctorinfoIv = (ImageView) rootView.findViewById(R.id.Mydoctorinfo_iv);
        //获取到消息提示
        lingDang_imageView = (ImageView) rootView.findViewById(R.id.lingDang_ImageView);
        lingDang_imageView.setOnClickListener(this);

        //昵称
        tvMeName = (TextView) rootView.findViewById(R.id.tv_me_name);
        //个人信息
        rlGeRenXinXi = (RelativeLayout) rootView.findViewById(R.id.rl_ge_ren_xin_xi);
        helpAndrFeebback = (RelativeLayout) rootView.findViewById(R.id.helpAndrFeebback);
        //订单
        rl_dingdan = (RelativeLayout) rootView.findViewById(R.id.rl_dingdan);
        RelativeLayout careOf_rl = (RelativeLayout) rootView.findViewById(R.id.careOf_rl);
        //健康档案
        rl_jkda = (RelativeLayout) rootView.findViewById(R.id.rl_jkda);
        //关于
        rlAbout = (RelativeLayout) rootView.findViewById(R.id.rl_about);
        my_info = (RelativeLayout) rootView.findViewById(R.id.my_info);
        //代理
        RelativeLayout agent_rl = (RelativeLayout)rootView.findViewById(R.id.agent_rl);
        //系统设置
        rl_system_sett = (RelativeLayout) rootView.findViewById(R.id.rl_system_sett);
        // 优惠券
        rl_youhuiquan = (RelativeLayout) rootView.findViewById(R.id.rl_youhuiquan);

        // 开通会员
        rl_huiyuan = (RelativeLayout) rootView.findViewById(R.id.rl_huiyuan);
        //常见问题
        commonproblem= (RelativeLayout) rootView.findViewById(R.id.commonproblem);
        // Here a null or empty token counts as logged out, so the membership row opens login. With
        // a token, no listener is set until the membership response arrives, and a tap before then
        // does nothing.
        if(tokenId==null || "".equals(tokenId)){
            rl_huiyuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startIntentActivity();
                }
            });
        }

        // 收藏
        rl_shoucang = (RelativeLayout) rootView.findViewById(R.id.rl_shoucang);

        // 在线客服
        custom_service_rl = (RelativeLayout) rootView.findViewById(R.id.custom_service_rl);

        //邀请好友
        RelativeLayout invitingfriends = (RelativeLayout)rootView.findViewById(R.id.invitingfriends);
        //我的药品
        RelativeLayout medicinemanager = (RelativeLayout)rootView.findViewById(R.id.medicinemanager);
        // The rows below all go to onClick; careOf_rl and agent_rl are locals because only their
        // listeners need them.
        medicinemanager.setOnClickListener(this);

        commonproblem.setOnClickListener(this);
        invitingfriends.setOnClickListener(this);
        rlGeRenXinXi.setOnClickListener(this);//个人信息
        helpAndrFeebback.setOnClickListener(this);//帮助与反馈
        rlAbout.setOnClickListener(this);
        rl_system_sett.setOnClickListener(this);//系统设置
        rl_youhuiquan.setOnClickListener(this);
        rl_dingdan.setOnClickListener(this);
        rl_shoucang.setOnClickListener(this);
        custom_service_rl.setOnClickListener(this);
        rl_jkda.setOnClickListener(this);
        mydoctorinfoIv.setOnClickListener(this);
        my_info.setOnClickListener(this);

        careOf_rl.setOnClickListener(this);
        agent_rl.setOnClickListener(this);
        // Read now so the membership screens get a portrait URI even if they open before onResume
        // runs.
        portraitUri = PreferenceHelper.getInstance(getContext()).getString("portraitUri", null);

        mAllMemberBasicInfoList.clear();
        if (tokenId != null) {
            //获取当前时间
            Date date = new Date();
            // The pattern yields a zero-padded year-month-day string, which is sent as
            // designatedDate so the server returns today's dose list.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

            String data = sf.format(date);
            // These two requests are independent. The first one sets havePlan and the second one
            // installs the membership row listener.
            doGetTodoAndDoneList(data);
            doGetPatientMemberInfo();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //获取开通会员信息
    private void doGetPatientMemberInfo() {

        // Credentials and patientId come straight from preferences rather than from the cached
        // fields, so the values stored most recently are used.
        String secretKey = PreferenceHelper.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        String patientId = PreferenceHelper.getInstance(getActivity()).getString(Constants.PatientId, null);
        // The token goes in the query string, and the JSON body carries only patientId.
        String gUrl = "module=STW&action=MemberOrder&method=getPatientMemberInfo&token=" + token;

        JSONObject param = new JSONObject();

        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(gUrl, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {

                // A null response changes nothing, so the row keeps whatever listener it had
                // before.
                if (data != null) {
                    List<MemberBasicInfo> memberInfoList = new ArrayList<>();

                    JSONArray jsonArray = data.getJSONArray("memberBasicInfo");//套餐信息
                    String effectiveDate = data.getString("effectiveDate");//生效时间
                    String expireDate = data.getString("expireDate");//失效时间
                    // An empty or missing package array skips the listener choice too, even when
                    // both dates are present.
                    if (jsonArray != null && jsonArray.size() != 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            MemberBasicInfo memberBasicInfo = new MemberBasicInfo();
                            JSONObject memberObject = jsonArray.getJSONObject(i);
                            String price = memberObject.getString("price");//价格
                            // fastjson's getIntValue returns 0 for a missing "days" key instead of
                            // throwing.
                            int days = memberObject.getIntValue("days");//天数
                            String name = memberObject.getString("name");//名字

                            memberBasicInfo.setPrice(price);
                            memberBasicInfo.setDays(days);
                            memberBasicInfo.setName(name);
                            memberInfoList.add(memberBasicInfo);
                        }
                        // Appended rather than replaced. Two responses that arrive without a clear
                        // in between would leave duplicate entries.
                        mAllMemberBasicInfoList.addAll(memberInfoList);

                        //判断是开通还是续费
                        if (effectiveDate != null && expireDate != null) {
                            rl_huiyuan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), OpenMemberVipActivity.class);
                                    // Name and portrait are read when the row is tapped, not when
                                    // the listener is set, so a later onResume refresh is picked
                                    // up.
                                    intent.putExtra("patientName", tvMeName.getText().toString());
                                    intent.putExtra("patientIcon", portraitUri);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            rl_huiyuan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), OpenMemberActivity.class);
                                    intent.putExtra("patientName", tvMeName.getText().toString());
                                    intent.putExtra("patientIcon", portraitUri);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void error(SystemException se) {
                // Failures are only logged, so the row keeps its previous listener, or none.
                Log.error(this, se);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // TokenId 已经登录
        tokenId = PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        portraitUri = PreferenceHelper.getInstance(getContext()).getString("portraitUri", null);
        if (tokenId != null) {

            // A missing stored name leaves the previous text in place.
            String name = PreferenceHelper.getInstance(getActivity()).getString("name", null);
            if (name != null) {
                tvMeName.setText(name);
            }

            // With no stored portrait, the avatar view keeps whatever image it already shows.
            if (portraitUri != null) {

                FileImageView.getFileCircleImageView(getContext(), portraitUri, R.drawable.icon_geren_list_touxiang, ivIconWoTouxiang);
            }

        } else {//已经退出登录

            // Only the name is reset on logout; this branch does not touch the avatar.
            tvMeName.setText("未登录");
        }

        // Cleared before the new request so a repeat resume starts from an empty list.
        mAllMemberBasicInfoList.clear();
        //获取开通会员信息
        if (tokenId != null) {

            doGetPatientMemberInfo();
        }
        //获取到消息提示
        getPushMessageList();

    }

    @Override
    public void onClick(View v) {
        // Only cases that set intent reach the shared startActivity at the end. Login, scanner and
        // message-centre cases start their activity themselves and leave intent null.
        Intent intent = null;
        switch (v.getId()) {
            // 系统设置
            case R.id.rl_system_sett:
                // HelpAndFeedbackActivity serves three rows, told apart by the "code" extra: "1"
                // here, "2" for help and feedback, "3" for my_info.
                intent = new Intent(getContext(), HelpAndFeedbackActivity.class);
                intent.putExtra("code", "1");
                break;
            case R.id.rl_about:
                intent = new Intent(getContext(), UpdateAPPVersionActivity.class);
                break;
            case R.id.commonproblem://常见问题
                intent = new Intent(getContext(), CommonProblemActivity.class);
                break;
            case R.id.custom_service_rl:
                // Rows that need a login follow this pattern: the target activity when a token is
                // cached, otherwise startIntentActivity opens login.
                if (tokenId != null) {
                    intent = new Intent(getContext(), CustomServiceActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.Mydoctorinfo_iv://扫一扫
            {

                // API 23 and above checks the camera permission at runtime. If it is not granted
                // yet, the tap only asks for it with request code 100, and the scanner is not
                // opened on that tap.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        Intent CaptureActivity = new Intent(getActivity(), CaptureActivity.class);
                        // The ZXing scan action and the SCAN_FORMATS extra set to QR_CODE limit
                        // the scan to QR codes.
                        CaptureActivity.setAction("com.google.zxing.client.android.SCAN");
                        CaptureActivity.putExtra("SCAN_FORMATS", "QR_CODE");
                        startActivity(CaptureActivity);
                    }
                } else {
                    // Below API 23 the permission comes from install time, so the scanner opens
                    // directly.
                    Intent CaptureActivity = new Intent(getActivity(), CaptureActivity.class);
                    CaptureActivity.setAction("com.google.zxing.client.android.SCAN");
                    CaptureActivity.putExtra("SCAN_FORMATS", "QR_CODE");
                    startActivity(CaptureActivity);
                }

                break;
            }
            case R.id.rl_ge_ren_xin_xi://个人信息
                if (tokenId != null) {
                    intent = new Intent(getContext(), PatientInfoActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.lingDang_ImageView://消息通知
                // The message centre opens whether or not the user is logged in.
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                // Sets the flag that getPushMessageList reads when choosing the bell icon, both
                // for messages with no state and for logged-out users.
                PreferenceHelper.getInstance(getActivity()).putString("UnReadMessage", "UnReadMessage");
                break;
            case R.id.rl_youhuiquan:
                if (tokenId != null) {
                    intent = new Intent(getContext(), MyCouponActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.rl_jkda://健康档案
                if (tokenId != null) {
                    intent = new Intent(getContext(), HealthRecordActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.rl_shoucang://文章收藏
                if (tokenId != null) {
                    intent = new Intent(getContext(), MyCollectNewsActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.my_info:
                intent = new Intent(getContext(), HelpAndFeedbackActivity.class);
                intent.putExtra("code", "3");
                break;

            case R.id.rl_dingdan:
                if (tokenId != null) {
                    // 进入我的订单
                    intent = new Intent(getContext(), PatientOrderListActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.helpAndrFeebback:
                // 帮助与反馈
                intent = new Intent(getContext(), HelpAndFeedbackActivity.class);
                intent.putExtra("code", "2");

                break;
            case R.id.invitingfriends://邀请好友
                if (tokenId != null) {
                    intent = new Intent(getContext(), InvitingFriendsActivity.class);
                    // Passes the name as shown on screen, which may be the placeholder set in
                    // onResume.
                    intent.putExtra("name", tvMeName.getText().toString());
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.medicinemanager://我的药物

                if (tokenId != null) {
                    intent = new Intent(getContext(), InventoryManagementActivity.class);
                    // havePlan comes from the last dose-list response. It is true only when that
                    // response's message contains the phrase tested in doGetTodoAndDoneList, and
                    // the extra's key and value are both the literal "havapalan".
                    if (havePlan) {
                        intent.putExtra("havapalan","havapalan");
                    }
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.careOf_rl:
                if (tokenId != null) {
                    intent = new Intent(getActivity(), CareOfManagerActivity.class);
                } else {
                    startIntentActivity();
                }
                break;
            case R.id.agent_rl:
                if (tokenId != null) {
                    intent = new Intent(getActivity(), AgentManagerActivity.class);
                } else {
                    startIntentActivity();
                }
                break;

            default:
                break;
        }
        // intent stays null for the default case, for cases that started an activity themselves,
        // and for the denied-permission path.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Public and shared by every login-gated branch and by the membership row when no token is
     * cached.
     */
    public void startIntentActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilt on every getPushMessageList call and compared with messageCount to choose the bell
     * icon.
     */
    private List<Message> mMessageList = new ArrayList<>();
    private int messageCount = 0;

    //提醒消息的Json解析，以及消息铃铛图标的处理
    public void getPushMessageList() {

        secretKey = PreferenceHelper.getInstance(getActivity()).getString(Constants.SecretKey, null);
        // Both are reset first so counts from an earlier response don't carry over.
        messageCount = 0;
        mMessageList.clear();
        JSONObject param;
        String gUrl;
        String userId = PreferenceHelper.getInstance(getActivity()).getString(Constants.UserId, null);
        param = new JSONObject();
        // Logged in: the user id is sent as acceptId and the token goes in the URL. Logged out:
        // the no-token method is called for page 1 with up to 100 entries, and secretKey is nulled
        // for that request.
        if (tokenId != null) {

            param.put("acceptId", userId);
            param.put("userType", "patient");
            gUrl = "module=STW&action=MsgPush&method=getPushMessageList&token=" + tokenId;
        } else {

            param.put("userType", "patient");
            param.put("pageIndex", "1");
            param.put("pageSize", "100");
            gUrl = "module=STW&action=MsgPush&method=getPushMessageListNoToken";
            secretKey = null;
        }
        ServiceServletProxy.getDefault().request(gUrl, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                f.json(JSON.toJSONString(data));
                if (data != null && data.size() != 0) {
                    String msgData = JSONArray.toJSONString(data);
                    // The array is serialised back to text and parsed into Message beans, so
                    // fastjson maps each element's fields.
                    List<Message> messages = JSONArray.parseArray(msgData, Message.class);
                    mMessageList.addAll(messages);
                    // The count uses only a non-null token; an empty token falls to the else
                    // branch. A message counts when its state is non-null and not "0", or when its
                    // state is null and the UnReadMessage flag is set. For example, with states
                    // "1", "1" and null and the flag set, the count is 3.
                    if (tokenId != null && !"".equals(tokenId)) {

                        for (int i = 0; i < mMessageList.size(); i++) {
                            if (mMessageList.get(i).getState() != null) {
                                if (!"0".equals(mMessageList.get(i).getState())) {
                                    messageCount++;
                                }
                            } else {
                                String readMessage = PreferenceHelper.getInstance(getActivity()).getString("UnReadMessage", null);
                                if ("UnReadMessage".equals(readMessage)) {

                                    messageCount++;
                                }

                            }
                        }
                    } else {
                        // Without a token, only the preference flag picks the icon, and the early
                        // return skips the count comparison.
                        String readMessage = PreferenceHelper.getInstance(getActivity()).getString("UnReadMessage", null);
                        if ("UnReadMessage".equals(readMessage)) {
                            lingDang_imageView.setImageResource(R.drawable.icon_sy_tips);
                        } else {
                            lingDang_imageView.setImageResource(R.drawable.icon_sy_tip);
                        }
                        return;
                    }
                    // The icon is icon_sy_tips only when every message counted. In the example
                    // above, changing one state to "0" gives a count of 2 against a size of 3, so
                    // the icon becomes icon_sy_tip.
                    if (messageCount == mMessageList.size()) {
                        lingDang_imageView.setImageResource(R.drawable.icon_sy_tips);
                    } else {
                        lingDang_imageView.setImageResource(R.drawable.icon_sy_tip);
                    }
                } else {
                    // A null or empty response shows icon_sy_tips no matter what the flag says.
                    lingDang_imageView.setImageResource(R.drawable.icon_sy_tips);
                }
            }

            @Override
            public void error(SystemException se) {
                // On failure the bell keeps its current icon.
                Log.error(this, se);
            }
        });
    }


    /**
     * data is the designatedDate string; the callback's own parameter named data hides it inside
     * success.
     */
    private void doGetTodoAndDoneList(String data) {
        String patientId = PreferenceHelper.getInstance(getActivity()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        String gUrl = "module=STW&action=DoseRec&method=getTodoAndDoneList&token=" + token;

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("designatedDate", data);
        // Written at error level through android.util.Log, unlike the failure logging, which uses
        // the common Log.
        android.util.Log.e(TAG, patientId+"获取到的date"+data);
        ServiceServletProxy.getDefault().request(gUrl, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                if (data != null && data.size() != 0) {
                    // The response text must contain "message" and must not contain "errorMessage"
                    // before the first element's message field is read. For example,
                    // [{"errorMessage":"x"}] contains both words, so havePlan becomes false.
                    if (data.toString().contains("message") && !data.toString().contains("errorMessage")) {
                        String message = ((JSONObject) data.get(0)).getString("message");
                        // A message containing the phrase sets havePlan true, and any other
                        // message sets it false.
                        if (message != null && message.contains("还没有设置用药计划")){
                            havePlan = true;
                        }else {
                            havePlan = false;
                        }
                    } else {
                        havePlan = false;
                    }

                }else {
                    // A null or empty response also sets havePlan false. Only the error path
                    // leaves it unchanged.
                    havePlan = false;
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });

    }
    /**
     * Starts false, so the medicine row sends no plan extra until a dose-list response has set it.
     */
    private boolean havePlan = false;
}
