/*
 * Shows a doctor's profile header with a list of bookable consultation services. Each constructor
 * inflates the layout and binds the child views in initView; callers then push data in through
 * setDoctorInfo, setServiceBean, setCommentCount and setConsultationList. setServiceBean turns the
 * service scores into percentage text with translate, and setTextColor turns any value above 90%
 * red. The inner adapter and the row click listener both read the consultation list. A click shows
 * a blocking dialog, shows a toast, or starts an ordering activity. setDoctorInfo must have run
 * before a click can start an activity, because every intent reads the stored doctor's name.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.DoctorImageConsultationActivity;
import com.garveria.jsz.savepatient.activity.VoideOrderActivity;
import com.garveria.jsz.savepatient.bean.ConsultationBean;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.Doctor;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All three constructors call initView, so every view field and the adapter are bound before any
 * setter runs.
 */
public class DoctorNewInfoServiceView extends LinearLayout {
    private static final String TAG = "DoctorInfoServiceView";
    /**
     * Kept after setServiceBean but never read again in this class.
     */
    private ServiceStatisticsBean serviceBean;
    private ImageView doctor_info_img_iv;
    private TextView doctorName_tv;
    private TextView doctor_info_hospital_tv;
    private TextView doctor_info_patientcount_tv;
    private TextView doctor_info_twoweek_tv;
    private TextView satisfydegree_tv;
    private TextView currentdegree_tv;
    private TextView serviceattitude_tv;
    private TextView helpdegree_tv;
    private MyListView doctorinfochat_pay_lv;
    /**
     * Created in initView but only attached to the list view by setConsultationList.
     */
    private DoctorInfoChartPayAdapter mDoctorInfoChartPayAdapter;

    /**
     * Starts empty so that getCount returns 0 until setConsultationList replaces this reference
     * with the caller's list.
     */
    private List<ConsultationBean> consultationList = new ArrayList<>();
    /**
     * Row icons indexed by item type: index 0 for type "3", 1 for type "1" and 2 for type "2", as
     * chosen in getView.
     */
    private int[] consultationIcon = {R.drawable.icon_wdys_lw_tuwen, R.drawable.icon_wdys_lw_dianhua, R.drawable.icon_wdys_lw_shipin};
    private Integer commentCount;
    private TextView doctor_info_commentcount_tv;
    private TextView doctor_name;
    private Doctor doctorInfo;

    /**
     * Holds at most one live dialog; showDialog dismisses the previous one before building a new
     * one.
     */
    private OrderServiceDialog mOrderServiceDialog;
    private TextView doctor_info_goodarea_detail_tv;
    private TextView doctor_info_goodarea_detailcondition_detail_tv;
    /**
     * Only the (Context, String) constructor assigns this; it is passed unchanged as the
     * doctorUserId extra of every order intent.
     */
    private String doctorUserId;

    public DoctorNewInfoServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoctorNewInfoServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Constructor for creating the view in code; it stores the doctor's user id before inflating.
     */
    public DoctorNewInfoServiceView(Context context, String doctorUserId) {

        super(context);
        this.doctorUserId = doctorUserId;

        initView(context);
    }

    /**
     * Needs a non-null doctorInfo; it is kept so that later row clicks can put the doctor's name
     * into intents. The context is only used to load the round portrait, which falls back to the
     * default avatar drawable.
     */
    public void setDoctorInfo(Doctor doctorInfo, Context context) {
        this.doctorInfo = doctorInfo;
        FileImageView.getFileCircleImageView(context, doctorInfo.getPortraitUri(), R.drawable.icon_sy_touxiang, doctor_info_img_iv);
        // doctorName_tv is bound to the profession view id in initView, so it receives the job
        // title, while doctor_name receives the actual name.
        doctorName_tv.setText(doctorInfo.getJobTitleName());
        doctor_name.setText(doctorInfo.getName());

        doctor_info_hospital_tv.setText(doctorInfo.getInstitutionName());
        // Both branches leave the view visible; a null or empty expert field just clears the text
        // so that stale text is not shown.
        if (doctorInfo.getExpertField() != null && !"".equals(doctorInfo.getExpertField())) {
            doctor_info_goodarea_detail_tv.setText(doctorInfo.getExpertField());
            doctor_info_goodarea_detail_tv.setVisibility(View.VISIBLE);
        } else {
            doctor_info_goodarea_detail_tv.setText("");
            doctor_info_goodarea_detail_tv.setVisibility(View.VISIBLE);
        }
        // A null or empty summary is replaced by a fixed placeholder instead of being left blank.
        if (doctorInfo.getSummary() != null && !"".equals(doctorInfo.getSummary())) {
            doctor_info_goodarea_detailcondition_detail_tv.setText(doctorInfo.getSummary());
            doctor_info_goodarea_detailcondition_detail_tv.setVisibility(View.VISIBLE);
        } else {
            doctor_info_goodarea_detailcondition_detail_tv.setText("暂无");
            doctor_info_goodarea_detailcondition_detail_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two patient counts are shown behind fixed label prefixes. Each of the four scores goes
     * through translate, and then through translate again for setTextColor. A non-numeric,
     * non-empty score makes translate throw before any later labels are filled.
     */
    public void setServiceBean(ServiceStatisticsBean serviceBean) {
        this.serviceBean = serviceBean;
        doctor_info_patientcount_tv.setText("累计帮助患者数：" + serviceBean.getConsultationCountTotal());
        doctor_info_twoweek_tv.setText("近两周帮助患者数：" + serviceBean.getRecent14DaysConsultationCount());
        Log.e(TAG, "EvaluateResultPercent: " + serviceBean.getEvaluateResultPercent());
        Log.e(TAG, "EvaluateResultPercent: " + translate(serviceBean.getEvaluateResultPercent()));

        // An empty score gives "" here, which clears the label, and setTextColor then leaves its
        // colour as it was.
        satisfydegree_tv.setText(translate(serviceBean.getEvaluateResultPercent()));
        currentdegree_tv.setText(translate(serviceBean.getScoreSpeedPercent()));
        serviceattitude_tv.setText(translate(serviceBean.getScoreAttitudePercent()));
        helpdegree_tv.setText(translate(serviceBean.getScoreHelpPercent()));

        setTextColor(translate(serviceBean.getEvaluateResultPercent()), satisfydegree_tv);
        setTextColor(translate(serviceBean.getScoreSpeedPercent()), currentdegree_tv);
        setTextColor(translate(serviceBean.getScoreAttitudePercent()), serviceattitude_tv);
        setTextColor(translate(serviceBean.getScoreHelpPercent()), helpdegree_tv);
    }

    /**
     * Colours only values that end in a percent sign. For "91%", the part before '%' is 91, which
     * is above 90, so the text turns red; "90%" and any text without '%' become black. Null or
     * empty input leaves the colour unchanged, and any parse failure is swallowed by the catch
     * with the same effect.
     */
    public void setTextColor(String str, TextView textView) {
        try {
            if (str != null && !"".equals(str)) {
                if (str.contains("%")) {
                    // Splitting on the character class [%] takes the text before the first percent
                    // sign, so "91%" gives "91".
                    if (Double.parseDouble(str.split("[%]")[0]) > 90) {
                        textView.setTextColor(Color.parseColor("#e10b0b"));
                    } else {
                        textView.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Stores the list, re-attaches the adapter and installs a click listener. The listener
     * captures this parameter, so clicks keep using the list passed here even if the field is
     * replaced later.
     */
    public void setConsultationList(final List<ConsultationBean> consultationList) {
        this.consultationList = consultationList;

        doctorinfochat_pay_lv.setAdapter(mDoctorInfoChartPayAdapter);
        mDoctorInfoChartPayAdapter.notifyDataSetChanged();
        doctorinfochat_pay_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null when no token was saved in preferences.
                String tokenId = PreferenceHelper.getInstance(getContext()).getString(Constants.TokenId, null);
                // Any unfinished order with this doctor blocks a new one
                for (int i = 0; i < consultationList.size(); i++) {
                    String orderStateName = consultationList.get(i).getOrderStateName();
                    if (orderStateName != null && !"".equals(orderStateName)) {
                        // Returns before the tapped row is examined, so any ongoing order blocks
                        // every row, not just the tapped one.
                        showDialog();
                        return;
                    }
                }
                PreferenceHelper.getInstance(getContext()).getString("name", null);
                // A null item state code and the code "0" both end in the same toast, which
                // matches how getView labels such rows.
                if (consultationList.get(position).getItemStateCode() != null) {
                    if ("0".equals(consultationList.get(position).getItemStateCode())) {
                        Toast.makeText(getContext(), "暂未开通!", Toast.LENGTH_LONG).show();
                    } else {
                        // Any non-empty order state name has already returned through the loop
                        // above, so a non-null name here can only be the empty string. In that
                        // case only an availability other than "1" shows the dialog, and a null
                        // availability does nothing.
                        if (consultationList.get(position).getOrderStateName() != null) {

                            if (consultationList.get(position).getAvailable()!=null){
                                if (consultationList.get(position).getAvailable().equals("1")){
                                    Log.d(TAG, "onItemClick: 是否可用"+consultationList.get(position).getAvailable());
                                }else {
                                    Log.d(TAG, "onItemClick: 是否可用"+consultationList.get(position).getAvailable());
                                    showDialog();
                                }
                            }
                        } else {
                            // Type "3" opens the image consultation screen. Its extras are the
                            // doctor name and user id, the type, the item id, the price and a
                            // findDoctor marker; no item name is sent.
                            if ("3".equals(consultationList.get(position).getItemType())) {

                                if (consultationList.get(position).getAvailable() != null
                                        && consultationList.get(position).getAvailable().equals("0")) {
                                    showDialog();
                                } else {
                                    // The branches with and without a token start the same
                                    // activity with the same extras, so login state does not
                                    // change where the tap leads.
                                    if (tokenId != null && !"".equals(tokenId)) {
                                        Intent intent = new Intent(getContext(), DoctorImageConsultationActivity.class);
                                        intent.putExtra("doctorName", doctorInfo.getName());
                                        intent.putExtra("doctorUserId", doctorUserId);
                                        intent.putExtra("type", consultationList.get(position).getItemType());
                                        Log.e(TAG, "获取到的值" + consultationList.get(position).getItemId());
                                        intent.putExtra("itemId", consultationList.get(position).getItemId());
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                        getContext().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getContext(), DoctorImageConsultationActivity.class);
                                        intent.putExtra("doctorUserId", doctorUserId);
                                        intent.putExtra("type", consultationList.get(position).getItemType());
                                        intent.putExtra("doctorName", doctorInfo.getName());
                                        intent.putExtra("itemId", consultationList.get(position).getItemId());
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                        getContext().startActivity(intent);
                                    }
                                }

                            } else if ("1".equals(consultationList.get(position).getItemType())) {

                                if (consultationList.get(position).getAvailable() != null
                                        && consultationList.get(position).getAvailable().equals("0")) {
                                    showDialog();
                                } else {
                                    if (tokenId != null && !"".equals(tokenId)) {
                                        Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                        intent.putExtra("doctorUserId", doctorUserId);
                                        intent.putExtra("doctorName", doctorInfo.getName());
                                        intent.putExtra("type", consultationList.get(position).getItemType());
                                        intent.putExtra("itemId", consultationList.get(position).getItemId());
                                        intent.putExtra("itemName", consultationList.get(position).getItemName());
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                        getContext().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                        intent.putExtra("doctorUserId", doctorUserId);
                                        intent.putExtra("doctorName", doctorInfo.getName());
                                        intent.putExtra("type", consultationList.get(position).getItemType());
                                        intent.putExtra("itemId", consultationList.get(position).getItemId());
                                        intent.putExtra("itemName", consultationList.get(position).getItemName());
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                        getContext().startActivity(intent);
                                    }
                                }
                            } else {

                                if (consultationList.get(position).getAvailable() != null
                                        && consultationList.get(position).getAvailable().equals("0")) {
                                    showDialog();
                                } else {
                                    if (tokenId != null && !"".equals(tokenId)) {
                                        Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                        intent.putExtra("doctorUserId", doctorUserId);
                                        intent.putExtra("doctorName", doctorInfo.getName());
                                        intent.putExtra("itemName", consultationList.get(position).getItemName());
                                        intent.putExtra("type", consultationList.get(position).getItemType());
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemId", consultationList.get(position).getItemId());
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                        getContext().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                        intent.putExtra("doctorUserId", doctorUserId);
                                        intent.putExtra("doctorName", doctorInfo.getName());
                                        intent.putExtra("type", consultationList.get(position).getItemType());
                                        intent.putExtra("itemId", consultationList.get(position).getItemId());
                                        intent.putExtra("itemName", consultationList.get(position).getItemName());
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice());
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    Toast.makeText(getContext(), "暂未开通!", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * A count of 0 leaves the label's existing text untouched; any other value, such as 12, is
     * wrapped in the bracketed total-reviews text.
     */
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;

        if (commentCount != 0) {
            doctor_info_commentcount_tv.setText("（共" + commentCount + "条评价）");
        }
    }

//    设置百分比
    private String translate(String str) {
        // Each score is multiplied by 20, so a score of 5 becomes 100%. The result is truncated,
        // never rounded up: "4.57" gives 91.4, which is shown as "91%". A null or empty score (no
        // ratings) gives "", which setTextColor ignores; other non-numeric text throws here.
        if (str == null || "".equals(str)) {
            return "";
        }
        Float aFloat =Float.valueOf(str) * 20;
        DecimalFormat df = new DecimalFormat("0");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(aFloat) +"%";

    }

    /**
     * Inflates with this view as the parent and attaches the result, so the layout's children
     * become children of this LinearLayout and findViewById on this view can find them. This must
     * run before any setter, or the view fields would be null.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_new_doctro_info_header, this);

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

        // Uses the project's MyListView rather than a plain ListView, so the layout must declare
        // that class under this id.
        doctorinfochat_pay_lv = (MyListView) findViewById(R.id.doctorinfochat_pay_lv);
        mDoctorInfoChartPayAdapter = new DoctorInfoChartPayAdapter();
        doctor_info_goodarea_detail_tv = (TextView) findViewById(R.id.doctor_info_goodarea_detail_tv);
        doctor_info_goodarea_detailcondition_detail_tv = (TextView) findViewById(R.id.doctor_info_goodarea_detailcondition_detail_tv);
        doctor_info_commentcount_tv = (TextView) findViewById(R.id.doctor_info_commentcount_tv);
    }

    /**
     * Dismisses and drops any earlier dialog first, so repeated taps never stack dialogs. The
     * dialog is built with know_RL as its button area, given fixed message texts, and shown.
     */
    private void showDialog() {
        if (mOrderServiceDialog != null) {
            mOrderServiceDialog.dismiss();
            mOrderServiceDialog = null;
        }
        mOrderServiceDialog = new OrderServiceDialog(getContext(), new int[]{R.id.know_RL});
        mOrderServiceDialog.setMessage("您与该医生尚有咨询服务未完成");
        mOrderServiceDialog.setCenter_Message("不能申请新订单！");
        mOrderServiceDialog.setButtonString("我知道了");
        mOrderServiceDialog.show();
        ((RelativeLayout) mOrderServiceDialog.findViewById(R.id.know_RL))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time, which is the most recently created
                        // dialog, the one on screen.
                        mOrderServiceDialog.dismiss();
                    }
                });
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewpayHolder {
        private ImageView item_doctorinfochat_iv;
        private TextView item_doctorinfochat_tv;
        private TextView item_doctorinfochat_money;
        private ImageView doctorinfochat_right;

    }

    /**
     * Reads the outer consultationList field on each call, so after the field changes,
     * notifyDataSetChanged makes the rows reflect the new list.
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
            // Inflates and tags a new row only when there is no recycled view; otherwise it reuses
            // the holder stored in the tag.
            ViewpayHolder holder;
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
            // Visibility is reset on every bind because a recycled row may have been set to GONE
            // for an unknown type.
            holder.item_doctorinfochat_iv.setVisibility(View.VISIBLE);
            if ("3".equals(consultationList.get(position).getItemType())) {
                holder.item_doctorinfochat_iv.setImageResource(consultationIcon[0]);
            } else if ("1".equals(consultationList.get(position).getItemType())) {
                holder.item_doctorinfochat_iv.setImageResource(consultationIcon[1]);
            } else if ("2".equals(consultationList.get(position).getItemType())) {
                holder.item_doctorinfochat_iv.setImageResource(consultationIcon[2]);
            } else {
                // Rows whose type is not "1", "2" or "3" lose their icon entirely rather than
                // keeping an empty slot.
                holder.item_doctorinfochat_iv.setVisibility(View.GONE);

            }
            // The right-hand text follows the same rules as the click handler. A null state or
            // state "0" shows the not-open text. A non-null order state name is shown as it is.
            // Otherwise the price is shown per visit, for example 30 becomes "30元/次".
            if (consultationList.get(position).getItemStateCode() != null) {
                if ("0".equals(consultationList.get(position).getItemStateCode())) {
                    holder.item_doctorinfochat_money.setText("暂未开通!");
                    // INVISIBLE rather than GONE hides the arrow but keeps its space, so the row
                    // layout stays aligned with rows that show it.
                    holder.doctorinfochat_right.setVisibility(View.INVISIBLE);
                } else {
                    if (consultationList.get(position).getOrderStateName() != null) {
                        holder.item_doctorinfochat_money.setText(consultationList.get(position).getOrderStateName());
                        holder.doctorinfochat_right.setVisibility(View.INVISIBLE);
                    } else {
                        holder.item_doctorinfochat_money.setText(consultationList.get(position).getItemPrice() + "元/次");
                        // The arrow is shown only for rows with a price, which are the rows whose
                        // click can go on to an ordering screen.
                        holder.doctorinfochat_right.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                holder.item_doctorinfochat_money.setText("暂未开通!");
                holder.doctorinfochat_right.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

}
