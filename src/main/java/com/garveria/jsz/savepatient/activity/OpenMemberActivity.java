/*
 * Lets the signed-in patient pick a membership plan and pay for it with the Alipay SDK. onCreate
 * fetches the notice text and the plan list, and each server reply fills the views. The pay button
 * becomes active only after a plan row and the Alipay row are both ticked. Pressing it starts a
 * chain of calls. createOrder stores orderId and selectedPosition, then fetchOrderString gets the
 * order string and startAlipay runs the SDK off the main thread. payHandler gets the result and,
 * on success, calls queryPayResult, which calls submitPayment and opens the success screen. Later
 * steps read fields that earlier steps set, so this order has to hold.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.pay.PayResult;
import com.garveria.jsz.savepatient.entity.MemberBasicInfo;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyListView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenMemberActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = OpenMemberActivity.class.getSimpleName();
    private MyListView memberListView;
    private Context context;
    /**
     * Shared by reference with memberAdapter. Replies clear and refill this same list instance, so
     * the adapter only needs notifyDataSetChanged to see new plans.
     */
    private List<MemberBasicInfo> memberInfos = new ArrayList<>();
    private MemberAdapter memberAdapter;
    private ImageView backImageView;
    private RelativeLayout alipayLayout;
    private Button payButton;
    private ImageView alipayCheckImage;
    /**
     * Mirrors the tapped row's selection state. Together with alipaySelected, it decides whether
     * payButton is selected, which is the only state in which a pay press does anything.
     */
    private boolean memberSelected = false;
    private boolean alipaySelected = false;
    private TextView patientNameTextView;
    private ImageView avatarImageView;
    private TextView priceTextView;
    /**
     * Set from the selected plan when the pay button is pressed. price is read again later by
     * queryPayResult as the amount sent to submitPayment.
     */
    String days;
    String price;
    /**
     * Filled from the createOrder reply. queryPayResult reads it after Alipay returns, so it must
     * hold the order that was just paid.
     */
    private String orderId;
    private TextView noticeTextView;
    private ScrollView scrollView;
    private RelativeLayout bottomLayout;
    private TextView titleTextView;
    private TextView historyTextView;
    private TextView memberInfoTextView;
    /**
     * Index into memberInfos of the plan being paid for. submitPayment uses it to put the plan
     * name into the success message.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        // Registers under TAG, which equals "OpenMemberActivity". OpenMemberVipActivity uses that
        // name to close this screen through MyApplication.
        MyApplication.addActivity(this, TAG);
        context = OpenMemberActivity.this;
        // Must run before the loads, because their callbacks write into the views and the adapter
        // set up here.
        initViews();
        loadMemberNotice();
        loadMemberInfo();

        showPatientInfo();
    }


    private void initViews() {
        noticeTextView = (TextView) findViewById(R.id.member_notify_content_TextView);
        priceTextView = (TextView) findViewById(R.id.zfb_pay_price_TextView);
        avatarImageView = (ImageView) findViewById(R.id.iv_icon_wo_touxiang);
        patientNameTextView = (TextView) findViewById(R.id.tv_me_name);
        memberInfoTextView = (TextView) findViewById(R.id.is_memberInfoTextView);
        memberListView = (MyListView) findViewById(R.id.member_base_info_ListView);
        memberAdapter = new MemberAdapter(context, memberInfos);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(this);

        alipayLayout = (RelativeLayout) findViewById(R.id.pay_zfb_RL);
        alipayLayout.setOnClickListener(this);

        alipayCheckImage = (ImageView) findViewById(R.id.zfb_pay_ImageView);
        backImageView = (ImageView) findViewById(R.id.iv_top_back);
        backImageView.setOnClickListener(this);
        payButton = (Button) findViewById(R.id.open_pay_Btn);
        payButton.setOnClickListener(this);


        scrollView = (ScrollView) findViewById(R.id.scroll_View);
        bottomLayout = (RelativeLayout) findViewById(R.id.pay_bottom_RL);


        titleTextView = (TextView) findViewById(R.id.titleNameTextView);
        historyTextView = (TextView) findViewById(R.id.check_member_history_TextView);
        historyTextView.setOnClickListener(this);
    }

    /**
     * Name and avatar come only from intent extras, with no request. A missing name or an empty or
     * missing icon leaves the layout's defaults in place.
     */
    private void showPatientInfo() {
        String patientName = getIntent().getStringExtra("patientName");
        if (patientName != null) {
            patientNameTextView.setText(patientName);
        }
        String patientIcon = getIntent().getStringExtra("patientIcon");
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        if (patientIcon != null && !patientIcon.equals("")) {
            // Loads the icon as a circular image, using the default portrait drawable as the
            // placeholder.
            FileImageView.getFileCircleImageView(context, patientIcon, R.drawable.icon_geren_list_touxiang, avatarImageView);
        }
    }

    /**
     * Asks the server for the patient's membership data using the stored token, secret key and
     * patient id. The reply rebuilds the plan list and switches the title and button between the
     * renewal and first-purchase wording.
     */
    private void loadMemberInfo() {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW&action=MemberOrder&method=getPatientMemberInfo&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }

            // An empty or absent memberBasicInfo array returns early. In that case the list stays
            // as it was and the title and button keep the layout's text.
            public void handleSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }
                List<MemberBasicInfo> memberBasicInfos = new ArrayList<MemberBasicInfo>();
                JSONArray memberBasicInfo = result.getJSONArray("memberBasicInfo");
                String effectiveDate = result.getString("effectiveDate");
                String expireDate = result.getString("expireDate");

                if (memberBasicInfo == null || memberBasicInfo.size() == 0) {
                    return;
                }
                for (int i = 0; i < memberBasicInfo.size(); i++) {
                    // Every plan starts unselected, so a reload also clears any earlier pick in
                    // the list. memberSelected and payButton are not reset here.
                    MemberBasicInfo info = new MemberBasicInfo();
                    JSONObject jb = memberBasicInfo.getJSONObject(i);
                    String textPrice = jb.getString("price");
                    int days = jb.getIntValue("days");
                    String name = jb.getString("name");
                    info.setPrice(textPrice);
                    info.setDays(days);
                    info.setName(name);
                    info.setSelected(false);
                    memberBasicInfos.add(info);
                }
                // Replaced in place rather than reassigned, because memberAdapter holds this exact
                // list.
                memberInfos.clear();
                memberInfos.addAll(memberBasicInfos);
                memberAdapter.notifyDataSetChanged();
                // Both dates present means the patient already has a membership, so the screen
                // shows "续费". The member_date extra is set by OpenMemberVipActivity. Otherwise the
                // first-purchase texts are used.
                if (effectiveDate != null && expireDate != null) {
                    titleTextView.setText("续费");
                    String memberDate = getIntent().getStringExtra("member_date");
                    payButton.setText("续费");
                    if (memberDate != null) {
                        memberInfoTextView.setText(memberDate);
                    }
                } else {
                    titleTextView.setText("开通会员");
                    memberInfoTextView.setText("您还不是示例健康会员");
                    payButton.setText("开通会员");
                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, and the screen keeps its current content.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /****************************创建订单******************************/
    private void createOrder(String days, final String price, final int selectPosition, final String paymentMethod) {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=MemberOrder&method=buyMemberService&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("days", days);
        param.put("price", price);
        Log.d(TAG, "buyMemberService: days" + param.getString("days"));
        Log.d(TAG, "buyMemberService: price" + param.getString("price"));
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }

            public void handleSuccess(JSONObject result) {
                if (result == null) {
                    return;
                } else {
                    orderId = result.getString("orderId");
                }
                // With no orderId nothing more happens. The orderId field may still hold a null or
                // empty value from this reply.
                if (orderId == null || orderId.equals("")) {
                    return;
                } else {
                    if ("1".equals(paymentMethod)) {
                        selectedPosition = selectPosition;
                        fetchOrderString(orderId, price,selectPosition);
                    } else if ("2".equals(paymentMethod)) {
                        selectedPosition = selectPosition;
                    } else if ("3".equals(paymentMethod)) {
                        selectedPosition = selectPosition;
                    } else if ("4".equals(paymentMethod)) {
                        selectedPosition = selectPosition;
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /*********************获取支付宝签名*******************************/
    private void fetchOrderString(final String orderId, final String price, int position) {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW&action=MemberOrder&method=getMemberOrderString&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        param.put("totalAmount", price);
        Log.d(TAG, "getMemberOrderString: orderId" + param.getString("orderId"));
        Log.e(TAG, "获取信息" + orderId + "123" + price);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }

            public void handleSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }
                String orderString = result.getString("orderString");
                String appId = result.getString("appId");
                String notifyUrl = result.getString("notifyUrl");

                startAlipay(orderString);


            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /******************************在线支付提交*********************************************/
    private void submitPayment(final String orderId, String type, final String method, final String price, String transactionNumber, String couponNumber, final int position) {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=MemberOrder&method=memberOrderPay&token=" + tokenId;
        JSONArray jsonArray = new JSONArray();
        final JSONObject result1 = new JSONObject();
        result1.put("orderId", orderId);
        result1.put("type", type);
        result1.put("method", method);
        result1.put("amount", price);//总价格
        result1.put("transactionNumber", transactionNumber); //交易流水号
        if (couponNumber != null) {
            result1.put("couponId", couponNumber); //使用优惠券时提交
        }
        jsonArray.add(result1);
        ServiceServletProxy.getDefault().request(url, jsonArray, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }

            public void handleSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                // The success screen opens only when processResult is exactly the string "true".
                // Any other value leaves the user on this screen with no message.
                if ("true".equals(processResult)) {
                    Log.d(TAG, "onPostExecute: orderId" + orderId);
                    Log.d(TAG, "onPostExecute: amount" + price);
                    Log.d(TAG, "onPostExecute: position" + position);
                    Intent intent = new Intent(context, PaySuccessActivity.class);
                    intent.putExtra("patientName", patientNameTextView.getText().toString());
                    intent.putExtra("membername", "您已成功开通" + memberInfos.get(position).getName());
                    startActivity(intent);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /**
     * Back finishes, and the history link opens the record screen. The Alipay row toggles its
     * check mark, and the pay button starts an order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.check_member_history_TextView:
                Intent intent = new Intent(context, MemberHistoryRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_zfb_RL:
                // The check image's own selected state is the source of truth, and alipaySelected
                // copies it. Example: one tap selects it, a second tap clears it.
                alipayCheckImage.setSelected(!alipayCheckImage.isSelected());
                alipaySelected = alipayCheckImage.isSelected();
                // Same rule as in onItemClick. The button is selected only when a plan and Alipay
                // are both chosen.
                payButton.setSelected(memberSelected && alipaySelected ? true : false);
                break;

            case R.id.open_pay_Btn:
                // An unselected button ignores the press. selectMember keeps at most one plan
                // selected, so the loop calls createOrder at most once. The loop index is passed
                // as the position.
                if (payButton.isSelected()) {
                    for (int i = 0; i < memberInfos.size(); i++) {
                        if (memberInfos.get(i).isSelected()) {
                            days = String.valueOf(memberInfos.get(i).getDays());
                            price = memberInfos.get(i).getPrice();
                            Log.d(TAG, "onClick: " + days);
                            Log.d(TAG, "onClick: " + price);
                            createOrder(days, price, i, "1");
                        }
                    }
                }
                break;


        }
    }


    /********************************适配器*****************************/
    private class MemberAdapter extends BaseAdapter {
        Context context;
        List<MemberBasicInfo> items;

        public MemberAdapter(Context context, List<MemberBasicInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            MemberViewHolder holder = null;
            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered. The holder is
                // stored in the view's tag so reused rows skip the findViewById calls.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_open_member, null);
                holder = new MemberViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }
            MemberBasicInfo item = items.get(position);
            holder.nameTextView.setText(item.getName());
            // Prefixes the yuan sign to the raw price string from the server. Example: "30" shows
            // as "￥30".
            holder.priceTextView.setText("￥" + item.getPrice());
            if (item.isSelected()) {
                holder.timeImageView.setSelected(true);
            } else {
                holder.timeImageView.setSelected(false);
            }
            return convertView;
        }
    }

    /**
     * Toggles the tapped row and clears every other row, so at most one plan is selected. Example:
     * tapping row 1 twice first shows "￥" plus its price with memberSelected true, then shows "￥0"
     * with memberSelected false.
     */
    private void selectMember(int position) {
        for (int i = 0; i < memberInfos.size(); i++) {
            if (i == position) {
                memberInfos.get(i).setSelected(!memberInfos.get(i).isSelected());
                memberSelected = memberInfos.get(i).isSelected();
                priceTextView.setText(memberInfos.get(i).isSelected() ? "￥" + memberInfos.get(position).getPrice() : "￥" + "0");
            } else {
                memberInfos.get(i).setSelected(false);
            }
        }
    }

    /**
     * Caches the row's child views so getView looks them up once per inflated row.
     */
    private class MemberViewHolder {
        RelativeLayout layout;
        TextView nameTextView;
        TextView priceTextView;
        ImageView timeImageView;

        public MemberViewHolder(View view) {
            layout = (RelativeLayout) view.findViewById(R.id.member_RL);
            nameTextView = (TextView) view.findViewById(R.id.member_name_TextView);
            priceTextView = (TextView) view.findViewById(R.id.member_price_TextView);
            timeImageView = (ImageView) view.findViewById(R.id.member_time_ImageView);
        }
    }

    //获取会员须知
    public void loadMemberNotice() {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("configId", "member_notice");
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }

            public void handleSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }
                Log.d(TAG, "success:会员： "+JSON.toJSONString(result));
                String processResult = result.getString("processResult");
                if ("true".equals(processResult)) {
                    JSONObject jsonObject = result.getJSONObject("content");
                    String memberNotice = jsonObject.getString("memberNotice");
                    Log.d(TAG, "success: 会员须知内容"+memberNotice);
                    noticeTextView.setText(memberNotice);
                } else {
                    //加载失败
                    String errorMessage = result.getString("errorMessage");
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /****************************************************************
     * 支付宝支付
     ****************************************************************/
    public void startAlipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OpenMemberActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /********为ListView添加的点击事件************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectMember(position);

        payButton.setSelected(memberSelected && alipaySelected ? true : false);

        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's Looper. Only what == 1 is handled. Only a success status leads on to
     * queryPayResult, and a failure just shows a toast.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG, "报错支付宝"+resultInfo+"报错"+resultStatus+"报错"+payResult.getMemo());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        Toast.makeText(OpenMemberActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        queryPayResult();
                    } else {
                        // 支付失败
                        Toast.makeText(OpenMemberActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /***********************查询支付宝结果*******************************/
    public void queryPayResult(){
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=queryAliPayResult&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("orderId", orderId);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleSuccess((JSONObject) o);
            }
            public void handleSuccess(JSONObject result) {
                Log.e(TAG, "success: "+JSONObject.toJSONString(result) );
                if (result == null) {
                    return;
                }
                String code = result.getString("code");
                String trade_no = result.getString("trade_no");
                if ("10000".equals(code)){//提交支付
                    submitPayment(orderId, "1", "1", price, trade_no,null,selectedPosition);
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

}
