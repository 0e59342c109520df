/*
 * A profile header view for one nurse: it inflates a fixed layout, fills it from a Nurse record,
 * service statistics and a comment count, and lists the nurse's consultation items through an
 * inner adapter. initView runs in every constructor and must finish before any setter, since the
 * setters write into the views it finds. Tapping a list row first checks the whole list for a
 * running order, then asks the server whether the nurse's account is enabled. The reply, together
 * with the tapped item's state, type and availability, decides between a toast, a dialog, or
 * starting an order or image-consultation activity. The list, the nurse record and userId are
 * shared by the adapter, the click listener and the server callback.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.DoctorImageConsultationActivity;
import com.garveria.jsz.savepatient.activity.VoideOrderActivity;
import com.garveria.jsz.savepatient.bean.ConsultationBean;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.Nurse;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds its child views from view_nurse_info_header. Callers then push data in through
 * setDoctorInfo, setServiceBean, setCommentCount and setConsultationList.
 */
public class NurseInfoServiceView extends LinearLayout {
    /**
     * Starts as an empty list, so the adapter reports zero rows until setConsultationList replaces
     * it. The adapter and the server callback both read this field each time, so they always see
     * the current list.
     */
    private List<ConsultationBean> consultationList = new ArrayList<ConsultationBean>();
    /**
     * Kept so the server callback can put the nurse's name into the activity intents.
     * setDoctorInfo must have run before a tap gets that far, or getName() fails on null.
     */
    private Nurse doctorInfo;
    private Integer commentCount;
    private ServiceStatisticsBean serviceBean;
    private TextView doctor_info_commentcount_tv;
    private ImageView doctor_info_img_iv;
    private TextView doctorName_tv;
    private TextView doctor_info_hospital_tv;
    private TextView doctor_info_patientcount_tv;
    private TextView doctor_info_twoweek_tv;
    private TextView doctor_info_goodarea_detailcondition_detail_tv;
    private TextView satisfydegree_tv;
    private TextView currentdegree_tv;
    private TextView serviceattitude_tv;
    private TextView helpdegree_tv;
    private MyListView doctorinfochat_pay_lv;
    private DoctorInfoChartPayAdapter mDoctorInfoChartPayAdapter;
    private OrderServiceDialog mOrderServiceDialog;
    /**
     * Row icons chosen by item type in getView: type "3" uses index 0, "1" uses index 1 and "2"
     * uses index 2.
     */
    private int[] consultationIcon = {R.drawable.icon_wdys_lw_tuwen, R.drawable.icon_wdys_lw_dianhua, R.drawable.icon_wdys_lw_shipin};
    /**
     * Held so a later call to showDialog(String) can dismiss the previous warning before opening a
     * new one.
     */
    WarnningDialog warningDialog;
    private static final String TAG = "NurseInfoServiceView";
    /**
     * Sent as "userId" in the enabled check and as the "doctorUserId" extra. Only the (Context,
     * String) constructor sets it, so the other two constructors leave it null.
     */
    private String userId;
    private TextView doctor_name;

    /**
     * Used when the view is built in code. It stores the nurse's user id before inflating, so
     * later server requests and intents carry it.
     */
    public NurseInfoServiceView(Context context, String doctorUserId) {
        super(context);
        userId = doctorUserId;
        initView(context);
    }

    /**
     * Layout-inflation constructor. It inflates the same views but leaves userId null.
     */
    public NurseInfoServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NurseInfoServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Requires a non-null Nurse. The portrait is only loaded when its URI is non-empty; otherwise
     * the image set in the layout stays. Note which getter goes where: the institution name goes
     * into doctorName_tv, the name into doctor_name and the job title into
     * doctor_info_hospital_tv.
     */
    public void setDoctorInfo(final Nurse doctorInfo, Context context) {
        this.doctorInfo = doctorInfo;

        if (!TextUtils.isEmpty(doctorInfo.getPortraitUri())) {
            FileImageView.getFileCircleImageView(context, doctorInfo.getPortraitUri(), R.drawable.icon_sy_hs, doctor_info_img_iv);
        }
        doctorName_tv.setText(doctorInfo.getInstitutionName());
        doctor_name.setText(doctorInfo.getName());
        doctor_info_hospital_tv.setText(doctorInfo.getJobTitleName());
        // A null or empty summary shows the fixed placeholder text instead. The summary view is
        // made visible in both cases.
        if (doctorInfo.getSummary() != null && !"".equals(doctorInfo.getSummary())) {
            doctor_info_goodarea_detailcondition_detail_tv.setText(doctorInfo.getSummary());
            doctor_info_goodarea_detailcondition_detail_tv.setVisibility(VISIBLE);
        } else {
            doctor_info_goodarea_detailcondition_detail_tv.setText("暂无");
            doctor_info_goodarea_detailcondition_detail_tv.setVisibility(VISIBLE);
        }
    }

    /**
     * Requires a non-null bean. The two counts are shown with fixed labels. Each 0–5 score is
     * turned into a whole percentage by translate, shown, and then coloured by setTextColor. A
     * non-numeric score throws from translate before any colour is set.
     */
    public void setServiceBean(ServiceStatisticsBean serviceBean) {
        this.serviceBean = serviceBean;
        doctor_info_patientcount_tv.setText("累计帮助患者数：" + serviceBean.getConsultationCountTotal());
        doctor_info_twoweek_tv.setText("近两周帮助患者数：" + serviceBean.getRecent14DaysConsultationCount());
        Log.e(TAG, "EvaluateResultPercent: " + serviceBean.getEvaluateResultPercent());
        // Logs the translated percent; a missing or empty value gives "".
        Log.e(TAG, "EvaluateResultPercent: " + translate(serviceBean.getEvaluateResultPercent()));
        satisfydegree_tv.setText(translate(serviceBean.getEvaluateResultPercent()));
        currentdegree_tv.setText(translate(serviceBean.getScoreSpeedPercent()));
        serviceattitude_tv.setText(translate(serviceBean.getScoreAttitudePercent()));
        helpdegree_tv.setText(translate(serviceBean.getScoreHelpPercent()));
        // These pass the translated text, which ends in "%" for every given score, so the
        // threshold check in setTextColor applies to each of them.
        setTextColor(translate(serviceBean.getEvaluateResultPercent()), satisfydegree_tv);
        setTextColor(translate(serviceBean.getScoreSpeedPercent()), currentdegree_tv);
        setTextColor(translate(serviceBean.getScoreAttitudePercent()), serviceattitude_tv);
        setTextColor(translate(serviceBean.getScoreHelpPercent()), helpdegree_tv);
    }

    /**
     * Colours a text view from its percentage text. Text ending in "%" is red (#e10b0b) when the
     * number is above 90 and black otherwise. For example, "92%" gives 92 and red, while "90%"
     * gives black. Text without "%" is black. Null or empty text leaves the colour as it was.
     */
    public void setTextColor(String number, TextView text) {
        try {
            if (number != null && !"".equals(number)) {
                if (number.contains("%")) {
                    // The pattern "[%]" is a regex character class matching the percent sign, so
                    // "92%" splits into ["92"] and only the number is parsed.
                    number = number.split("[%]")[0];
                    if (Double.parseDouble(number) > 90) {//大于90%的变红
                        text.setTextColor(Color.parseColor("#e10b0b"));
                    } else {
                        text.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    text.setTextColor(Color.parseColor("#000000"));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the list reference and re-attaches the adapter. The adapter reads the field, so
     * notifyDataSetChanged redraws from the new list. Each call installs a new click listener in
     * place of the old one.
     */
    public void setConsultationList(final List<ConsultationBean> consultationList) {
        this.consultationList = consultationList;
        doctorinfochat_pay_lv.setAdapter(mDoctorInfoChartPayAdapter);
        mDoctorInfoChartPayAdapter.notifyDataSetChanged();
        doctorinfochat_pay_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.getInstance(getContext()).getString(Constants.TokenId, null);

                // Checks every item, not just the tapped one. If any item has a non-empty order
                // state name, the "service not finished" dialog is shown and the server check is
                // skipped.
                for (int i = 0; i < consultationList.size(); i++) {
                    String isServiceState = consultationList.get(i).getOrderStateName();
                    if (isServiceState != null && !"".equals(isServiceState)) {
                        showDialog();
                        return;
                    }
                }
                PreferenceHelper.getInstance(getContext()).getString("name", null);
                // Reached only when no item has a non-empty order state name. The actual branching
                // happens in the asynchronous reply to the enabled check.
                getUserEnabled(position);

            }
        });
    }

    /**
     * A count of 0 leaves the layout's text unchanged. Comparing the Integer with 0 unboxes it, so
     * null throws a NullPointerException.
     */
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
        if (commentCount != 0) {
            doctor_info_commentcount_tv.setText("（共" + commentCount + "条评价）");
        }
    }

    /**
     * Converts a score on a 0–5 scale to a whole percentage by multiplying by 20, e.g. "4.6" gives
     * 92 and returns "92%". DecimalFormat "0" rounds to no decimals, so "4.53" gives 90.6 and
     * returns "91%". A null or empty score (no ratings) gives "", which setTextColor ignores;
     * other non-numeric text throws, and nothing here catches it.
     */
    private String translate(String number) {
        if (number == null || "".equals(number)) {
            return "";
        }
        float temp = Float.valueOf(number) * 20;
        // DecimalFormat rounds half-even by default. A score of "0.125" gives exactly 2.5, which
        // is shown as "2%".
        DecimalFormat df = new DecimalFormat("0");
        String s = df.format(temp);
        String s1 = s + "%";
        return s1;
    }

    /**
     * Inflates with this view as the root, so the layout's views become children here and
     * findViewById can find them. The adapter is created now but only attached in
     * setConsultationList.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_nurse_info_header, this);
        doctor_info_img_iv = (ImageView) findViewById(R.id.doctor_info_img_iv);
        doctorName_tv = (TextView) findViewById(R.id.doctor_info_profess_tv);
        doctor_name = (TextView) findViewById(R.id.doctor_name);
        doctor_info_hospital_tv = (TextView) findViewById(R.id.doctor_info_hospital_tv);
        doctor_info_patientcount_tv = (TextView) findViewById(R.id.doctor_info_patientcount_tv);
        doctor_info_twoweek_tv = (TextView) findViewById(R.id.doctor_info_twoweek_tv);
        satisfydegree_tv = (TextView) findViewById(R.id.satisfydegree_tv);
        currentdegree_tv = (TextView) findViewById(R.id.currentdegree_tv);
        serviceattitude_tv = (TextView) findViewById(R.id.serviceattitude_tv);
        helpdegree_tv = (TextView) findViewById(R.id.helpdegree_tv);
        doctorinfochat_pay_lv = (MyListView) findViewById(R.id.doctorinfochat_pay_lv);
        mDoctorInfoChartPayAdapter = new DoctorInfoChartPayAdapter();
        doctor_info_goodarea_detailcondition_detail_tv = (TextView) findViewById(R.id.doctor_info_goodarea_detailcondition_detail_tv);
        doctor_info_commentcount_tv = (TextView) findViewById(R.id.doctor_info_commentcount_tv);
    }

    /**
     * Builds one row per consultation item from the outer consultationList. The click handling
     * works from the row position, not from getItem or getItemId.
     */
    class DoctorInfoChartPayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return consultationList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewpayHolder holder;
            // A new row is inflated only when there is no recycled one. The holder stored in the
            // tag saves repeating the findViewById lookups when a row is reused.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_doctorinfochart, null);
                holder = new ViewpayHolder();
                holder.item_doctorinfochat_iv = (ImageView) convertView.findViewById(R.id.item_doctorinfochat_iv);
                holder.doctorinfochat_right = (ImageView) convertView.findViewById(R.id.doctorinfochat_right);
                holder.item_doctorinfochat_tv = (TextView) convertView.findViewById(R.id.item_doctorinfochat_tv);
                holder.item_doctorinfochat_money = (TextView) convertView.findViewById(R.id.item_doctorinfochat_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewpayHolder) convertView.getTag();
            }
            holder.item_doctorinfochat_tv.setText(consultationList.get(position).getItemName());
            // Visibility is reset on every bind because a recycled row may have had its icon
            // hidden by an earlier item of unknown type.
            holder.item_doctorinfochat_iv.setVisibility(VISIBLE);
            // Types "3", "1" and "2" select the first, second and third icon. Any other type,
            // including null, hides the icon.
            if ("3".equals(consultationList.get(position).getItemType())) {
                holder.item_doctorinfochat_iv.setImageResource(consultationIcon[0]);
            } else if ("1".equals(consultationList.get(position).getItemType())) {
                holder.item_doctorinfochat_iv.setImageResource(consultationIcon[1]);
            } else if ("2".equals(consultationList.get(position).getItemType())) {
                holder.item_doctorinfochat_iv.setImageResource(consultationIcon[2]);
            } else {
                holder.item_doctorinfochat_iv.setVisibility(GONE);
            }
            // The arrow is hidden by default, and only a priced row turns it back on. This keeps
            // recycled rows from showing a stale arrow.
            holder.doctorinfochat_right.setVisibility(View.INVISIBLE);
            // A null or "0" state code shows the fixed not-opened text. Otherwise a non-null order
            // state name is shown as it is. Failing that, the price is shown with a per-visit
            // suffix, so a price of "30" reads "30元/次".
            if (consultationList.get(position).getItemStateCode() != null) {
                if ("0".equals(consultationList.get(position).getItemStateCode())) {
                    holder.item_doctorinfochat_money.setText("暂未开通!");
                } else if (consultationList.get(position).getOrderStateName() != null) {//咨询中
                    holder.item_doctorinfochat_money.setText(consultationList.get(position).getOrderStateName());
                    holder.doctorinfochat_right.setVisibility(View.INVISIBLE);
                } else {
                    holder.item_doctorinfochat_money.setText(consultationList.get(position).getItemPrice() + "元/次");
                    holder.doctorinfochat_right.setVisibility(VISIBLE);
                }
            } else {
                holder.item_doctorinfochat_money.setText("暂未开通!");
            }

            return convertView;
        }
    }

    /**
     * Caches a row's two image views and two text views so getView can rebind them directly.
     */
    private class ViewpayHolder {
        private ImageView item_doctorinfochat_iv, doctorinfochat_right;
        private TextView item_doctorinfochat_tv, item_doctorinfochat_money;

    }

    private void showDialog() {
        if (mOrderServiceDialog != null) {
            mOrderServiceDialog.dismiss();
            mOrderServiceDialog = null;
        }
        mOrderServiceDialog = new OrderServiceDialog(getContext(), new int[]{R.id.know_RL});
        mOrderServiceDialog.setMessage("您与该护师尚有咨询服务未完成");
        mOrderServiceDialog.setCenter_Message("不能申请新订单！");
        mOrderServiceDialog.setButtonString("我知道了");
        mOrderServiceDialog.show();
        RelativeLayout button = (RelativeLayout) mOrderServiceDialog.findViewById(R.id.know_RL);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderServiceDialog.dismiss();
            }
        });
    }

    /**
     * Shows the given message in a WarnningDialog, replacing any earlier one. Its confirm button
     * only dismisses it.
     */
    private void showDialog(String content) {
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        warningDialog = new WarnningDialog(getContext(), content);
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * Asks the server, through the no-token endpoint, whether the account for userId is enabled.
     * The token is read now and captured for the callback, which uses position to find the tapped
     * item. The position must still be valid for consultationList when the reply arrives.
     */
    public void getUserEnabled(final int position) {
        PreferenceHelper.getInstance(getContext()).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(getContext()).getString(Constants.SecretKey, null);
        final String token = PreferenceHelper.getInstance(getContext()).getString(Constants.TokenId, null);
        final JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getUserEnabledNoToken", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                Log.d(TAG, "success: getUserEnabled" + JSON.toJSONString(response));
                // A null or empty reply ends the tap silently.
                if (response == null || response.size() == 0) {
                    return;
                }
                String enabled = response.getString("enabled");
                // A null "enabled" field does nothing. "1" continues to the item checks, and any
                // other value shows the account-not-enabled warning.
                if (enabled != null) {
                    if (enabled.equals("1")) {
                        // Repeats the row's display rule. A null or "0" state code gets the
                        // not-opened toast instead of an order screen.
                        if (consultationList.get(position).getItemStateCode() != null) {
                            if ("0".equals(consultationList.get(position).getItemStateCode())) {
                                Toast.makeText(getContext(), "暂未开通!", Toast.LENGTH_LONG).show();
                            } else if (consultationList.get(position).getOrderStateName() != null) {//咨询中
                                if (consultationList.get(position).getAvailable() != null) {
                                    if (consultationList.get(position).getAvailable().equals("1")) {
                                        Log.d(TAG, "onItemClick: 是否可用" + consultationList.get(position).getAvailable());
                                    } else {
                                        Log.d(TAG, "onItemClick: 是否可用" + consultationList.get(position).getAvailable());
                                        showDialog();
                                    }
                                }
                            } else {
                                // Type "3" opens DoctorImageConsultationActivity. Types "1" and
                                // every other type open VoideOrderActivity. In each case an
                                // availability of "0" shows the dialog instead.
                                if ("3".equals(consultationList.get(position).getItemType())) {
                                    if (consultationList.get(position).getAvailable() != null && consultationList.get(position).getAvailable().equals("0")) {
                                        showDialog();
                                    } else {

                                        // Extras carry the nurse's user id and name, the item's
                                        // type, id and price, and two fixed marker strings,
                                        // "nurse" and "findDoctor", for the target activity.
                                        if (token == null || "".equals(token)) {
                                            Intent intent = new Intent(getContext(), DoctorImageConsultationActivity.class);
                                            intent.putExtra("doctorUserId", userId);
                                            intent.putExtra("type", consultationList.get(position).getItemType());
                                            // The nurse's name comes from doctorInfo, so
                                            // setDoctorInfo must have been called before the tap.
                                            intent.putExtra("doctorName", doctorInfo.getName());
                                            intent.putExtra("itemId", consultationList.get(position).getItemId());
                                            intent.putExtra("nurse", "nurse");

                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                            getContext().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), DoctorImageConsultationActivity.class);
                                            intent.putExtra("doctorUserId", userId);
                                            intent.putExtra("doctorName", doctorInfo.getName());
                                            intent.putExtra("itemId", consultationList.get(position).getItemId());
                                            intent.putExtra("type", consultationList.get(position).getItemType());
                                            intent.putExtra("nurse", "nurse");
                                            Log.e(TAG, "获取到的值" + consultationList.get(position).getItemId());
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                            getContext().startActivity(intent);
                                        }

                                    }
                                } else if ("1".equals(consultationList.get(position).getItemType())) {
                                    if (consultationList.get(position).getAvailable() != null && consultationList.get(position).getAvailable().equals("0")) {
                                        showDialog();
                                    } else {
                                        if (token == null || "".equals(token)) {
                                            Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                            intent.putExtra("doctorUserId", userId);
                                            intent.putExtra("doctorName", doctorInfo.getName());
                                            intent.putExtra("type", consultationList.get(position).getItemType());
                                            intent.putExtra("nurse", "nurse");
                                            intent.putExtra("itemId", consultationList.get(position).getItemId());
                                            intent.putExtra("itemName", consultationList.get(position).getItemName());
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                            getContext().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                            intent.putExtra("doctorUserId", userId);
                                            intent.putExtra("doctorName", doctorInfo.getName());
                                            intent.putExtra("type", consultationList.get(position).getItemType());
                                            intent.putExtra("nurse", "nurse");
                                            intent.putExtra("itemId", consultationList.get(position).getItemId());
                                            intent.putExtra("itemName", consultationList.get(position).getItemName());
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                            getContext().startActivity(intent);
                                        }
                                    }
                                } else {
                                    if (consultationList.get(position).getAvailable() != null && consultationList.get(position).getAvailable().equals("0")) {
                                        showDialog();
                                    } else {
                                        if (token == null || "".equals(token)) {
                                            Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                            intent.putExtra("doctorUserId", userId);
                                            intent.putExtra("doctorName", doctorInfo.getName());
                                            intent.putExtra("nurse", "nurse");
                                            intent.putExtra("itemName",consultationList.get(position).getItemName());
                                            intent.putExtra("type", consultationList.get(position).getItemType());
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemId", consultationList.get(position).getItemId());
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                            getContext().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                            intent.putExtra("doctorUserId", userId);
                                            intent.putExtra("doctorName", doctorInfo.getName());
                                            intent.putExtra("type", consultationList.get(position).getItemType());
                                            intent.putExtra("nurse", "nurse");
                                            intent.putExtra("itemId", consultationList.get(position).getItemId());
                                            intent.putExtra("itemName",consultationList.get(position).getItemName());
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                            getContext().startActivity(intent);
                                        }

                                    }
                                }
                            }
                        } else {
                            // A null state code on the tapped item shows the same not-opened toast
                            // that the row displays.
                            Toast.makeText(getContext(), "暂未开通!", Toast.LENGTH_LONG).show();
                        }

                    } else {//未启用
                        // Shown for any "enabled" value other than "1". It explains that the
                        // nurse's account cannot take online consultations.
                        showDialog("该护师账户未启用，暂不能申请在线咨询服务！");
                    }
                }
            }

            @Override
            public void error(SystemException e) {

            }
        });

    }
}
