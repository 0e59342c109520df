/*
 * Builds a patient's personal page: a header with name and portrait, four counters (voucher,
 * discount, points, balance), a three-column grid of shortcut tiles and a vertical menu list. Each
 * tap opens an activity, mostly a web page whose URL carries the login's tokenId, secretKey,
 * patientId and user id. onCreateView inflates, binds and initialises only once, caching rootView,
 * and on every call fires four asynchronous service requests. Their callbacks fill the counters,
 * store points and balance in shared preferences, and record the bidding switch. onResume reloads
 * name and portrait from preferences, and each callback checks getActivity() before touching
 * views.
 */
package com.garveria.jsz.savepatient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HelpAndFeedbackActivity;
import com.garveria.jsz.savepatient.activity.MyCollectActivity;
import com.garveria.jsz.savepatient.activity.PatientInfoActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MeNewFragment extends Fragment {


    /**
     * Kept across view re-creation so inflation, injection and list setup run only on the first
     * onCreateView; later calls return the same hierarchy.
     */
    private View rootView;
    /**
     * The four credential fields are copied once from MyApplication.getLoginInfo() in initData and
     * read whenever a request or click URL is built.
     */
    private String tokenId;
    private String patientId;
    private String userId;
    private String secretKey;

    @InjectView(R.id.head_iv)
    ImageView headIv;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.info_rl)
    RelativeLayout infoRl;
    @InjectView(R.id.voucher_num_tv)
    TextView voucherNumTv;
    @InjectView(R.id.voucher_ll)
    LinearLayout voucherLl;
    @InjectView(R.id.discount_num_tv)
    TextView discountNumTv;
    @InjectView(R.id.discount_ll)
    LinearLayout discountLl;
    @InjectView(R.id.integral_num_tv)
    TextView integralNumTv;
    @InjectView(R.id.integral_ll)
    LinearLayout integralLl;
    @InjectView(R.id.balance_num_tv)
    TextView balanceNumTv;
    @InjectView(R.id.balance_ll)
    LinearLayout balanceLl;
    @InjectView(R.id.top_rv)
    RecyclerView topRv;
    @InjectView(R.id.bottom_rv)
    RecyclerView bottomRv;

    /**
     * Backs the top grid in display order; the click listener maps a position back to its title,
     * so the titles here must equal the strings tested there.
     */
    private List<BtClickBean> mBtClickBean = new ArrayList<>();
    /**
     * Backs the bottom menu; both its click listener and BottomAdapter.convert compare against
     * these exact titles.
     */
    private List<BtClickBean> mbottomList = new ArrayList<>();
    /**
     * Filled asynchronously by getSystemConfig; until a response arrives it is null, and the
     * medication-advice tile opens the non-bidding page.
     */
    private String medicineBiddingSwitch;
    /**
     * Reloaded from preferences on each resume and passed to PatientInfoActivity; null when
     * nothing is stored.
     */
    private String portraitUri;

    public static MeNewFragment newInstance() {
        return new MeNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must precede initView and initData, because both use the injected views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me_new, container, false);
            ButterKnife.inject(this, rootView);
            initView();
            initData();
        }
        // Records a behaviour event under this fixed code on every onCreateView, not only the
        // first.
        BehavioralRecordUtil.doforwardFriends(getContext(), "00000204");
        // All four requests are issued on every onCreateView and can complete in any order; each
        // callback updates its own views independently.
        getPatientBounsPointPrompt();
        getPatientWallet();
        getCount();
        getSystemConfig();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so values stored under these keys while the page was hidden appear
        // on return. A null name sets empty text, and a null portrait skips loading, leaving
        // headIv as it was.
        portraitUri = SharedPreferencesUtil.getInstance(getContext()).getString("portraitUri", null);
        String name = SharedPreferencesUtil.getInstance(getActivity()).getString("name", null);
        nameTv.setText(name);
        if (portraitUri != null) {
            FileImageView.getFileCircleImageView(getContext(), portraitUri, R.drawable.icon_geren_list_touxiang, headIv);
        }
    }

    /**
     * Runs once and shows cached values before the network replies. With a cached balance of
     * "12.50" the label reads "¥ 12.50"; with none it reads "¥ 0.00". Points keep the layout's
     * text when nothing is cached.
     */
    private void initData() {
        tokenId = MyApplication.getLoginInfo().getTokenId();
        patientId = MyApplication.getLoginInfo().getPatientId();
        userId = MyApplication.getLoginInfo().getPatientUserId();
        secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientBonusPoint = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.patientBonusPoint, null);
        // Assigns the shared totalAmount field, which getPatientWallet later overwrites and the
        // balance click reads.
        totalAmount = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.totalAmount, null);
        if (!TextUtils.isEmpty(totalAmount)) {
            balanceNumTv.setText("¥ " + totalAmount);
        } else {
            balanceNumTv.setText("¥ 0.00");
        }
        if (!TextUtils.isEmpty(patientBonusPoint)) {
            integralNumTv.setText(patientBonusPoint);
        }
    }

    private void initView() {
        mBtClickBean.add(new BtClickBean("我的医生", R.drawable.icon_wdys));
        mBtClickBean.add(new BtClickBean("我的咨询", R.drawable.icon_wdzx));
        mBtClickBean.add(new BtClickBean("用药建议", R.drawable.icon_yyjy));
        mBtClickBean.add(new BtClickBean("转诊记录", R.drawable.icon_zzjl));
        mBtClickBean.add(new BtClickBean("我的套餐", R.drawable.icon_wdtc));
        mBtClickBean.add(new BtClickBean("门诊预约", R.drawable.icon_mzyy));

        // A span of 3 lays the six tiles out as two rows of three.
        topRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        BtAdapter topAdapter = new BtAdapter(R.layout.item_bt_click_me, mBtClickBean);
        topRv.setAdapter(topAdapter);

        mbottomList.add(new BtClickBean("商城订单"));
        mbottomList.add(new BtClickBean("我的地址"));
        mbottomList.add(new BtClickBean("我的收藏"));
        mbottomList.add(new BtClickBean("我的心愿单"));
        mbottomList.add(new BtClickBean("邀请好友"));
        mbottomList.add(new BtClickBean("帮助与反馈"));
        mbottomList.add(new BtClickBean("设置"));
        bottomRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        BottomAdapter bottomAdapter = new BottomAdapter(R.layout.item_list_click, mbottomList);
        bottomRv.setAdapter(bottomAdapter);

        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by title, not position, so reordering the list keeps each tile's
                // target; a title with no matching branch does nothing.
                String bName = mBtClickBean.get(position).getTitle();
                if ("我的医生".equals(bName)) {
                    //我的医生
                    Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                    // The URL is built at click time, so it uses whatever credentials initData
                    // stored.
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/myDoctorNew" +
                            "/myDoctorNew.html?patientUserId=" + userId + "&" + "patientId=" + patientId
                            + "&tokenId=" + tokenId + "&secretKey=" + secretKey);
                    startActivity(intent);
                } else if ("我的咨询".equals(bName)) {
                    Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/myConsulation/consulationList.html"
                            + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientUserId=" + userId + "&patientId=" + patientId);
                    startActivity(intent);
                } else if ("用药建议".equals(bName)) {
                    Intent intent = new Intent(getActivity(), WebViewWatchActivity.class);
                    String url;
                    // Only the exact string "1" selects the bidding page; any other value,
                    // including null before the config reply, selects the plain list page.
                    if ("1".equals(medicineBiddingSwitch)) {
                        url = "https://app.patient-portal.example/stw-web/" + "mobile/mall/medicineAdviceListBidding/medicineAdviceListBidding.html?" +
                                "tokenId=" + tokenId + "&secretKey=" + secretKey + "" + "&userId=" + userId + "&type=1&patientId="
                                + patientId + "&userType=1&judgeFromPatient=patient";
                    } else {
                        url = "https://app.patient-portal.example/stw-web/" + "mobile/mall/medicineAdviceList/medicineAdviceList.jsp?" +
                                "tokenId=" + tokenId + "&secretKey=" + secretKey + "" + "&userId=" + userId + "&type=1&patientId="
                                + patientId + "&userType=1&judgeFromPatient=patient";
                    }
                    intent.putExtra("usemed", "usemed");
                    intent.putExtra("isShowTAB", true);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", "我的用药建议");
                    startActivity(intent);
                } else if ("转诊记录".equals(bName)) {
                    String url = "https://app.patient-portal.example/stw-web" + "/mobile/referralApplication/" +
                            "patientApplicationRecord.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId="
                            + patientId;
                    Intent intent = new Intent(getActivity(), HealthManagerWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("我的套餐".equals(bName)) {
                    // 我的套餐
                    Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "4");
                    intent.putExtra("userTypeCode", "doctor");
                    intent.putExtra("startMain", "startMain");
                    startActivity(intent);
                } else if ("门诊预约".equals(bName)) {
                    String url = "https://app.patient-portal.example/stw-web" + "/mobile/discountPackage/patient/myAppointment" +
                            "/myAppointment.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId="
                            + patientId;
                    Intent intent = new Intent(getActivity(), HealthManagerWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same title-based dispatch as the top grid. The branch order is irrelevant
                // because the titles are distinct.
                String bName = mbottomList.get(position).getTitle();

                if ("商城订单".equals(bName)) {
                    Intent intent = new Intent(getActivity(), WebViewWatchActivity.class);
                    String url = "https://app.patient-portal.example/stw-web/" + "mobile/mall/myOrder/myOrder.jsp?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "" + "&userId=" + userId + "&type=1&patientId="
                            + patientId + "&judgeFromPatient=patient&personalInfoisPerfect=true" +
                            "&pageFrom=patient";
                    intent.putExtra("usemed", "usemed");
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", "我的订单");
                    startActivity(intent);
                } else if ("我的地址".equals(bName)) {
                    //我的地址
                    Intent intent = new Intent(getActivity(), WebViewWatchActivity.class);
                    String url = "https://app.patient-portal.example/stw-web/" + "mobile/mall/myAddress/myAddress.jsp?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId + "&type=1&judgeFromPatient=patient" +
                            "&pageFrom=patient";
                    intent.putExtra("startme", "startme");
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", "我的地址");
                    startActivity(intent);
                } else if ("我的收藏".equals(bName)) {
                    // Opens a native screen with no extras, unlike the web-backed rows.
                    Intent intent = new Intent(getContext(), MyCollectActivity.class);
                    startActivity(intent);
                } else if ("邀请好友".equals(bName)) {
                    Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/" + "mobile/score/patient/invitation.html?" +
                            "tokenId=" +  tokenId + "&secretKey=" + secretKey + "&patientId=" +
                            patientId + "&userId=" +  userId);
                    startActivity(intent);
                } else if ("帮助与反馈".equals(bName)) {
                    Intent intent = new Intent(getActivity(), WebViewWatchActivity.class);
                    String url = "https://app.patient-portal.example/stw-web/" + "mobile/helpAndFeedback/customerService/customerServiceIndex.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId="
                            + patientId + "&patientUserId=" + userId;
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", "客服");
                    startActivity(intent);
                } else if ("设置".equals(bName)) {
                    // The settings row opens HelpAndFeedbackActivity with code "1".
                    Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                    intent.putExtra("code", "1");
                    startActivity(intent);
                } else if ("我的心愿单".equals(bName)) {
                    Intent intent = new Intent(getActivity(), WebViewWatchActivity.class);
                    String url = "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/myWishList/patient-myWishList.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId="
                            + patientId + "&patientUserId=" + userId;
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Balance as a string, taken from the preference cache, then from the wallet response; the
     * balance click replaces an empty value with "0.00".
     */
    private String totalAmount;


    /**
     * Reached through the listeners the injector attaches; the view id picks the branch, and
     * unknown ids fall through to default and do nothing.
     */
    @OnClick({R.id.info_rl, R.id.voucher_ll, R.id.discount_ll, R.id.integral_ll, R.id.balance_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_rl:
                //个人信息
                Intent intent = new Intent(getActivity(), PatientInfoActivity.class);
                intent.putExtra("portraitUri", portraitUri);
                startActivity(intent);
                break;
            case R.id.voucher_ll:
                //我的抵用券
                Intent intent4 = new Intent(getActivity(), MyOrderPayWebActivity.class);
                intent4.putExtra("url", "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/myVoucher/myVoucher.html?" +
                        "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientUserId=" + userId + "&patientId="
                        + patientId);
                intent4.putExtra("titleName", "我的抵用券");
                startActivity(intent4);
                break;
            case R.id.discount_ll:
                //我的优惠券
                Intent intent5 = new Intent(getActivity(), MyOrderPayWebActivity.class);
                intent5.putExtra("url", "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/score/scoreRecord.html?" +
                        "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientUserId=" + userId + "&userId=" + userId + "&patientId="
                        + patientId + "&pageType=my");
                intent5.putExtra("titleName", "我的优惠券");
                startActivity(intent5);
                break;
            case R.id.integral_ll:
                // Logs a behaviour event under its own code before opening the points page.
                BehavioralRecordUtil.doforwardFriends(getContext(), "02000114");
                String pointUrl = "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/score/scoreIndex.html?" +
                        "patientId=" + patientId + "&" +
                        "secretKey=" + secretKey + "&tokenId=" + tokenId + "&userId=" + userId +
                        "&latitude=" + LocationUtils.getLatitude() + "&longitude=" + LocationUtils.getLongitude();
                Intent intent6 = new Intent(getActivity(), MyOrderPayWebActivity.class);
                intent6.putExtra("url", pointUrl);
                startActivity(intent6);
                break;
            case R.id.balance_ll:
                //我的余额
                Intent intent7 = new Intent(getActivity(), MyOrderPayWebActivity.class);
                // Writes the default back into the field, so the URL never carries an empty money
                // value. For example, a null balance yields money=0.00.
                if (TextUtils.isEmpty(totalAmount)) {
                    totalAmount = "0.00";
                }
                intent7.putExtra("url", "https://app.patient-portal.example/stw-web/" + "mobile/stw_new_patient/myAccount/myAccount.html?" +
                        "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientUserId=" + userId + "&patientId="
                        + patientId + "&money=" + totalAmount);
                startActivity(intent7);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one system config entry and keeps only medicineBiddingSwitch from its content
     * object.
     */
    private void getSystemConfig() {
        String methodName = "getSystemConfig";
        String par = "module=STW&action=SystemConfig&method=" + methodName + "&token=" + tokenId;
        JSONObject p = new JSONObject();

        p.put("configId", "medicine_bidding_config");//询价单 竞价单开关

        ServiceServletProxy.getDefault().request(par, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // A null or empty response leaves the switch at its previous value.
                if (response == null || response.size() == 0) {
                    return;
                }
                // A null activity means the fragment is detached, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                String processResult = response.getString("processResult");
                JSONObject returnObj = response.getJSONObject("content");
                // A reply without content leaves the switch unchanged.
                if (returnObj != null) {
                    medicineBiddingSwitch = returnObj.getString("medicineBiddingSwitch");
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);

            }
        });
    }

    /**
     * Fetches the patient's points, shows them and caches them for the next initData.
     */
    private void getPatientBounsPointPrompt() {
        String methodName = "getPatientBounsPointPrompt";
        String par = "module=STW&action=PatientBonusPointRec&method=" + methodName + "&token=" + tokenId;
        JSONObject p = new JSONObject();
        p.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(par, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // Logs the raw response before any check, so it also logs a null or empty reply.
                Logger.e(JSON.toJSONString(response), new Object[0]);
                if (response == null || response.size() == 0) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                String patientBonusPoint = response.getString("patientBonusPoint");
                // An empty value leaves both the label and the cache untouched.
                if (!TextUtils.isEmpty(patientBonusPoint)) {
                    integralNumTv.setText(patientBonusPoint);
                    SharedPreferencesUtil.getInstance(getActivity()).putString(Constants.patientBonusPoint, "" + patientBonusPoint);

                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);

            }
        });
    }

    /**
     * Fetches the wallet balance, shows it and caches it. Unlike the points call, it only rejects
     * null, so an empty response falls through to the "¥ 0.00" branch.
     */
    public void getPatientWallet() {
        String methodName = "getPatientWallet";
        String par = "module=STW&action=Patient&method=" + methodName + "&token=" + tokenId;
        JSONObject p = new JSONObject();
        p.put("userId", userId);

        ServiceServletProxy.getDefault().request(par, p, secretKey, new ServiceServletProxy.Callback<JSONObject>
                () {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The field is assigned before the view check below, so the balance click sees the
                // new amount even if the label cannot be updated.
                totalAmount = response.getString("totalAmount");
                String flag = response.getString("flag");
                if(balanceNumTv == null){
                    return ;
                }
                // A reply of "8.00" shows "¥ 8.00" and caches "8.00"; an empty or missing amount
                // shows "¥ 0.00" and caches "0.00", overwriting any earlier cached value.
                if (!TextUtils.isEmpty(totalAmount)) {
                    balanceNumTv.setText("¥ " + totalAmount);
                    SharedPreferencesUtil.getInstance(getActivity()).putString(Constants.totalAmount, totalAmount);
                } else {
                    balanceNumTv.setText("¥ 0.00");
                    SharedPreferencesUtil.getInstance(getActivity()).putString(Constants.totalAmount, "0.00");
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    /**
     * Fetches two counts; dyqCount goes to the voucher label and dhqCount to the discount label.
     * Empty values leave the labels unchanged, and nothing is cached.
     */
    public void getCount() {
        String methodName = "getCount";
        String par = "module=STW&action=Patient&method=" + methodName + "&token=" + tokenId;
        JSONObject p = new JSONObject();
        p.put("patientId", patientId);
        p.put("patientUserId", userId);

        ServiceServletProxy.getDefault().request(par, p, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                String dhqCount = response.getString("dhqCount");
                String dyqCount = response.getString("dyqCount");
                if (!TextUtils.isEmpty(dyqCount)) {
                    voucherNumTv.setText(dyqCount);
                }
                if (!TextUtils.isEmpty(dhqCount)) {
                    discountNumTv.setText(dhqCount);
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    /**
     * Binds each tile's drawable resource into icon_iv and its title into icon_name_iv.
     */
    public class BtAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {

        public BtAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder mHelper, BtClickBean item) {
            FileImageView.loadDrawable(getContext(), item.getDrawable(), (ImageView) mHelper.getView(R.id.icon_iv));
            mHelper.setText(R.id.icon_name_iv, item.getTitle());
        }
    }

    /**
     * Binds each menu row's title and toggles its two divider views by title.
     */
    public class BottomAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {

        public BottomAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder mHelper, BtClickBean item) {
            mHelper.setText(R.id.title_tv, item.getTitle());
            // The "我的地址" row gets the opposite visibility pair for line_v and bottom_v from every
            // other row.
            if ("我的地址".equals(item.getTitle())) {
                mHelper.setGone(R.id.line_v, true);
                mHelper.setGone(R.id.bottom_v, false);
            } else {
                mHelper.setGone(R.id.line_v, false);
                mHelper.setGone(R.id.bottom_v, true);
            }
        }
    }
}
