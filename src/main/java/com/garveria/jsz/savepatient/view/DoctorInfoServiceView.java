/*
 * Inflates a doctor profile header into this LinearLayout and fills it from a Doctor entity,
 * service statistics, a comment count and a list of consultation items, then routes taps on those
 * items to booking screens. Callers build the view, then call setDoctorInfo, setServiceBean,
 * setCommentCount and setConsultationList. The fields these setters fill are shared with the inner
 * adapter and the tap path. A tap first scans the whole list for an item with an order in progress
 * and blocks with a dialog. Otherwise it asks the server whether the doctor's account is enabled
 * and, on success, warns or starts DoctorImageConsultationActivity or VoideOrderActivity depending
 * on the item type.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.DoctorImageConsultationActivity;
import com.garveria.jsz.savepatient.activity.VoideOrderActivity;
import com.garveria.jsz.savepatient.bean.ConsultationBean;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.Doctor;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  医生详细信息界面
 *
 */
public class DoctorInfoServiceView extends LinearLayout {

    /**
     * Log tag used for the debug and error logs of statistics and tap handling.
     */
    private static final String TAG="DoctorInfoServiceView";

    /**
     * 图文、电话和视频咨询服务
     */
    private List<ConsultationBean> consultationList = new ArrayList<ConsultationBean>();
    /**
     * 医生
     */
    private Doctor doctorInfo;
    /**
     * 服务统计
     */
    private ServiceStatisticsBean serviceBean;
    /**
     * 医生头像
     */
    private ImageView doctor_info_img_iv;
    /**
     * 医生职称
     */
    private TextView doctorName_tv;
    /**
     * 医生姓名
     */
    private TextView doctor_name;
    /**
     * 所属医院
     */
    private TextView doctor_info_hospital_tv;
    /**
     * 累计帮助患者数量
     */
    private TextView doctor_info_patientcount_tv;
    /**
     * 近两周帮助患者数量
     */
    private TextView doctor_info_twoweek_tv;
    /**
     * 满意度
     */
    private TextView satisfydegree_tv;
    /**
     * 给及时度
     */
    private TextView currentdegree_tv;
    /**
     * 服务态度
     */
    private TextView serviceattitude_tv;
    /**
     * 解决度
     */
    private TextView helpdegree_tv;
    /**
     * 图文和视频服务列表
     */
    private MyListView doctorinfochat_pay_lv; //ListView
    /**
     * Created once in initView and attached in setConsultationList; it reads the outer
     * consultationList field on every getCount and getView, so replacing that field is enough for
     * it to show new data.
     */
    private DoctorInfoChartPayAdapter mDoctorInfoChartPayAdapter; //图文和视频服务列表适配器
    /**
     * 擅长领域
     */
    private TextView doctor_info_goodarea_detail_tv;
    /**
     * 特色诊疗
     */
    private TextView doctor_info_goodarea_detailcondition_detail_tv;
    /**
     * 评论数量
     */
    private TextView doctor_info_commentcount_tv;
    /**
     * 评论数量
     */
    private Integer commentCount;

    /**
     * 医生ID
     */
    private String doctorUserId;
    /**
     * 图文、电话和视频服务的图标
     */
    private int[] consultationIcon = new int[]{
            R.drawable.icon_wdys_lw_tuwen,
            R.drawable.icon_wdys_lw_dianhua,
            R.drawable.icon_wdys_lw_shipin
    };

    /**
     * Constructor for creation from code, and the only one that stores doctorUserId, the id
     * getUserEnabled sends to the server.
     */
    public DoctorInfoServiceView(Context context, String userId) {
        super(context);
        doctorUserId = userId;
        initView(context);
    }

    /**
     * Inflation constructor; doctorUserId stays null here, so a later availability request sends a
     * null userId.
     */
    public DoctorInfoServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Same as the two-argument inflation constructor, with a default style attribute; doctorUserId
     * also stays null.
     */
    public DoctorInfoServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 设置医生数据
     *
     * @param doctor
     * @param context
     */
    public void setDoctorInfo(Doctor doctor, Context context) {
        // Kept because getUserEnabled reads the doctor's name into every intent it builds; a tap
        // that reaches an intent before this setter runs throws NullPointerException.
        doctorInfo = doctor;
        // Loads the portrait into the avatar view as a circle, passing the default head icon
        // drawable as well.
        FileImageView.getFileCircleImageView(context, doctor.getPortraitUri(),
                R.drawable.icon_sy_touxiang, doctor_info_img_iv);
        doctorName_tv.setText(doctor.getJobTitleName());//职位
        doctor_name.setText(doctor.getName());//姓名
        doctor_info_hospital_tv.setText(doctor.getInstitutionName());//医院
        // Both branches leave the field visible, so an absent or empty expert field shows an empty
        // line rather than hiding the view.
        if (doctor.getExpertField()!=null && !"".equals(doctor.getExpertField())){
            doctor_info_goodarea_detail_tv.setText(doctor.getExpertField());//领域
            doctor_info_goodarea_detail_tv.setVisibility(VISIBLE);//显示
        }else {
            doctor_info_goodarea_detail_tv.setText("");//领域
            doctor_info_goodarea_detail_tv.setVisibility(VISIBLE);//显示
        }
        // An absent or empty summary shows the placeholder "暂无" instead of a blank line, unlike
        // the expert field above.
        if (doctor.getSummary()!=null && !"".equals(doctor.getSummary())){
            doctor_info_goodarea_detailcondition_detail_tv.setText(doctor.getSummary());
            doctor_info_goodarea_detailcondition_detail_tv.setVisibility(VISIBLE);//显示
        }else {
            doctor_info_goodarea_detailcondition_detail_tv.setText("暂无");
            doctor_info_goodarea_detailcondition_detail_tv.setVisibility(VISIBLE);//显示
        }
    }

    /**
     * 服务统计
     *
     * @param serviceStatisticsBean
     */
    public void setServiceBean(ServiceStatisticsBean serviceStatisticsBean) {
        serviceBean = serviceStatisticsBean;
        // The two counts are concatenated directly after their Chinese labels, with no formatting.
        doctor_info_patientcount_tv.setText("累计帮助患者数：" + serviceStatisticsBean.getConsultationCountTotal());
        doctor_info_twoweek_tv.setText("近两周帮助患者数：" + serviceStatisticsBean.getRecent14DaysConsultationCount());

        // Logs the raw 0–5 score string at error level, before translate turns it into a percent.
        Log.e(TAG, "EvaluateResultPercent: " + serviceStatisticsBean.getEvaluateResultPercent());
        // Logs the translated percent; a missing or empty value gives "".
        Log.e(TAG, "EvaluateResultPercent: " + translate(serviceStatisticsBean.getEvaluateResultPercent()));
        // Each of the four 0–5 scores is shown as a whole percent, so "4.75" gives 95 and shows
        // "95%", and "4.5" gives exactly 90 and shows "90%".
        satisfydegree_tv.setText(translate(serviceStatisticsBean.getEvaluateResultPercent()));
        currentdegree_tv.setText(translate(serviceStatisticsBean.getScoreSpeedPercent()));
        serviceattitude_tv.setText(translate(serviceStatisticsBean.getScoreAttitudePercent()));
        helpdegree_tv.setText(translate(serviceStatisticsBean.getScoreHelpPercent()));

        /*满意度、给及时度、服务态度和解决度的百分比判断*/
        setTextColor(translate(serviceStatisticsBean.getEvaluateResultPercent()),satisfydegree_tv);//满意度
        // Colors are chosen from the same translated strings: "95%" is above the threshold and
        // highlighted, "90%" stays black, and an empty string leaves the color unchanged.
        setTextColor(translate(serviceStatisticsBean.getScoreSpeedPercent()),currentdegree_tv);//给及时度
        setTextColor(translate(serviceStatisticsBean.getScoreAttitudePercent()),serviceattitude_tv);//服务态度
        setTextColor(translate(serviceStatisticsBean.getScoreHelpPercent()),helpdegree_tv);//解决度
    }

    /**
     * 满意度、给及时度、服务态度和解决度的百分比判断
     * @param s
     * @param textView
     */
    public void setTextColor(String s, TextView textView){
        // Wrapped in a catch-all, so a text before '%' that is not a number leaves the view's
        // current color as it was.
        try {
            if (s!=null && !"".equals(s)){
                // A non-empty value without '%' is set to black; only values in the "NN%" form can
                // be highlighted.
                if (s.contains("%")){
                    // Keeps the text before the first '%', so "95%" becomes "95" for parsing.
                    String stringDouble = s.split("[%]")[0];
                    double value = Double.parseDouble(stringDouble);
                    // The test is strictly greater than 90, so 91% and above get the highlight
                    // color and exactly 90% stays black.
                    if (value > 90) {
                        textView.setTextColor(Color.parseColor("#e10b0b")); //修改颜色
                    } else {
                        textView.setTextColor(Color.parseColor("#000000"));
                    }
                }else{
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * 设置图文和视频服务列表
     *
     * @param consultationList
     */
    public void setConsultationList(final List<ConsultationBean> consultationList) {
        // Replaces the field the adapter reads; the adapter is then attached again and notified so
        // the rows are rebuilt from the new list.
        this.consultationList = consultationList;
        doctorinfochat_pay_lv.setAdapter(mDoctorInfoChartPayAdapter);//ListView
        mDoctorInfoChartPayAdapter.notifyDataSetChanged();
        // The listener captures this call's list parameter, while getUserEnabled later reads the
        // field; both refer to the same list until the next call to this method.
        doctorinfochat_pay_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.getInstance(getContext()).getString(Constants.TokenId, null);
                // Scans every item, not only the tapped one: if any item has a non-empty order
                // state name, each tap shows the unfinished-consultation dialog and no server
                // request is made.
                for (int i = 0; i < consultationList.size(); i++) {
                    //判断当前医生是否有是否有咨询的记录
                    String orderStateName = consultationList.get(i).getOrderStateName();//判断医生是否在咨询中
                    if (orderStateName != null && !"".equals(orderStateName)) {
                        //有医生在咨询中,弹出Dialog对话框，让用户继续完成和该医生的咨询
                        showDialog();//不能跳转到图文咨询界面
                        return;
                    }
                }
                PreferenceHelper.getInstance(getContext()).getString("name", null);
                //判断当前医生状态是否可用和是否开通服务
                getUserEnabled(position);
            }
        });

    }

    /**
     * 获取评论数量
     * param commentCount
     */
    public void setCommentCount(Integer commentCount) {
        // The Integer is unboxed for the comparison below, so a null argument throws
        // NullPointerException.
        this.commentCount = commentCount;
        // A count of zero leaves the label's existing text untouched instead of writing "共0条评价".
        if (commentCount != 0) {
            doctor_info_commentcount_tv.setText("（共" + commentCount + "条评价）");
        }
    }

    /**
     * 给、超出部分用%显示
     *
     * @param s
     * @return
     */
    private String translate(String s) {
        // The score is scaled by 20 and truncated, so a 0–5 score becomes a whole percent: "4.57"
        // gives 91.4, which shows as "91%", and "5" gives "100%". A null or empty value (no ratings)
        // gives "", which setTextColor ignores; other text makes Float.valueOf throw.
        if (s == null || "".equals(s)) {
            return "";
        }
        float percent = Float.valueOf(s) * 20;//百分比
        // The pattern "0" prints no fraction digits, so only the integer part of the scaled score
        // is shown.
        DecimalFormat fmt = new DecimalFormat("0");
        // DOWN truncates instead of the default HALF_EVEN, so "4.49" scales to 89.8 and shows
        // "89%" rather than "90%".
        fmt.setRoundingMode(RoundingMode.DOWN);
        String str = fmt.format(percent);
        String percentStr = str + "%";
        return percentStr;
    }

    /**
     * 初始化View
     */
    public void initView(Context context) {
        // Inflates the layout with this view as its root, so the findViewById lookups below search
        // the inflated children; this has to run before any lookup or setter.
        LayoutInflater.from(context).inflate(R.layout.view_doctro_info_header, this);
        doctor_info_img_iv = (ImageView) findViewById(R.id.doctor_info_img_iv);//头像
        doctorName_tv = (TextView) findViewById(R.id.doctor_info_profess_tv);//医生职称
        doctor_name = (TextView) findViewById(R.id.doctor_name);//医生姓名
        doctor_info_hospital_tv = (TextView) findViewById(R.id.doctor_info_hospital_tv);//所属医院
        doctor_info_patientcount_tv = (TextView) findViewById(R.id.doctor_info_patientcount_tv);
        doctor_info_twoweek_tv = (TextView) findViewById(R.id.doctor_info_twoweek_tv);
        satisfydegree_tv = (TextView) findViewById(R.id.satisfydegree_tv);
        currentdegree_tv = (TextView) findViewById(R.id.currentdegree_tv);
        serviceattitude_tv = (TextView) findViewById(R.id.serviceattitude_tv);
        helpdegree_tv = (TextView) findViewById(R.id.helpdegree_tv);
        //图文和视频服务列表
        doctorinfochat_pay_lv = (MyListView) findViewById(R.id.doctorinfochat_pay_lv);//ListView
        // The adapter holds no data of its own; it is attached to the list view only when
        // setConsultationList runs.
        mDoctorInfoChartPayAdapter = new DoctorInfoChartPayAdapter();//适配器
        doctor_info_goodarea_detail_tv = (TextView) findViewById(R.id.doctor_info_goodarea_detail_tv);
        doctor_info_goodarea_detailcondition_detail_tv = (TextView) findViewById(R.id.doctor_info_goodarea_detailcondition_detail_tv);
        doctor_info_commentcount_tv = (TextView) findViewById(R.id.doctor_info_commentcount_tv);
    }

    /**
     * Held in a field so a repeat tap can dismiss the earlier dialog and the close button can
     * reach the current one.
     */
    private OrderServiceDialog mOrderServiceDialog;//不可申请新订单的Dialog

    /**
     * 初始化Dialog
     */
    private void showDialog() {
        // Any earlier dialog is dismissed and dropped first so repeat taps never stack two
        // dialogs.
        if (mOrderServiceDialog != null) {
            mOrderServiceDialog.dismiss();
            mOrderServiceDialog = null;
        }
        // The close row's id is passed to the dialog; the same id is looked up below to attach the
        // dismiss handler.
        mOrderServiceDialog = new OrderServiceDialog(getContext(), new int[]{R.id.know_RL});
        mOrderServiceDialog.setMessage("您与该医生尚有咨询服务未完成");
        mOrderServiceDialog.setCenter_Message("不能申请新订单！");
        mOrderServiceDialog.setButtonString("我知道了");
        mOrderServiceDialog.show();
        // The close row is looked up on the dialog after show() and dismisses whatever dialog the
        // field holds when clicked.
        RelativeLayout know_RL = (RelativeLayout) mOrderServiceDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mOrderServiceDialog.dismiss();
            }
        });
    }

    /**
     * 该医生账户未启用，暂不能申请在线咨询服务
     */
    WarnningDialog warningDialog;

    /**
     * Shows a warning with the given message, using the same replace-then-show pattern as the
     * dialog above; it is used when the server reports the doctor's account as not enabled.
     */
    private void showDialog(String message) {
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        warningDialog = new WarnningDialog(getContext(), message);
        // Button text and its dismiss handler are set before show(), so the button is already
        // wired when the dialog appears.
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * 图文和视频服务列表的类
     */
    class DoctorInfoChartPayAdapter extends BaseAdapter {

        /**
         * Reads the outer field live; before setConsultationList it is the initial empty list, so
         * no rows are shown.
         */
        @Override
        public int getCount() {
            return consultationList.size();
        }

        @Override
        public Object getItem(int position) {
            // The tap path works from the position and consultationList directly, so neither the
            // item nor the id from these two methods is used there.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewpayHolder mViewpayHolder;
            // Standard row recycling: a new row is inflated only when none is offered, and its
            // views are cached in a holder stored as the row's tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_doctorinfochart, null);
                mViewpayHolder = new ViewpayHolder();
                mViewpayHolder.item_doctorinfochat_iv = (ImageView) convertView.findViewById(R.id.item_doctorinfochat_iv);//图文、电话和视频服务图标
                mViewpayHolder.doctorinfochat_right = (ImageView) convertView.findViewById(R.id.doctorinfochat_right);//右箭头图标
                mViewpayHolder.item_doctorinfochat_tv = (TextView) convertView.findViewById(R.id.item_doctorinfochat_tv);//咨询项目名称
                mViewpayHolder.item_doctorinfochat_money = (TextView) convertView.findViewById(R.id.item_doctorinfochat_money);//咨询金额

                convertView.setTag(mViewpayHolder);
            } else {
                mViewpayHolder = (ViewpayHolder) convertView.getTag();
            }
            mViewpayHolder.item_doctorinfochat_tv.setText(consultationList.get(position).getItemName());//咨询项目名称
            //设置咨询类型图标
            mViewpayHolder.item_doctorinfochat_iv.setVisibility(VISIBLE);
            // Type codes "3", "1" and "2" pick icon indexes 0, 1 and 2 of consultationIcon; any
            // other type, including null, hides the icon.
            if ("3".equals(consultationList.get(position).getItemType())) { //3 图文
                mViewpayHolder.item_doctorinfochat_iv.setImageResource(consultationIcon[0]);
            } else if ("1".equals(consultationList.get(position).getItemType())) { //1 电话
                mViewpayHolder.item_doctorinfochat_iv.setImageResource(consultationIcon[1]);
            } else if ("2".equals(consultationList.get(position).getItemType())) { //2 视频
                mViewpayHolder.item_doctorinfochat_iv.setImageResource(consultationIcon[2]);
            } else {
                mViewpayHolder.item_doctorinfochat_iv.setVisibility(GONE);
            }

            //判断该咨询的金额
            if (consultationList.get(position).getItemStateCode() != null) {
                if ("0".equals(consultationList.get(position).getItemStateCode())) {
                    mViewpayHolder.item_doctorinfochat_money.setText("暂未开通!");
                    mViewpayHolder.doctorinfochat_right.setVisibility(INVISIBLE);
                } else {
                    // An open item with a non-null order state name shows that name in place of
                    // the price; an empty name shows as blank text here, while the tap scan
                    // ignores empty names.
                    if (consultationList.get(position).getOrderStateName() != null) {
                        mViewpayHolder.item_doctorinfochat_money.setText(consultationList.get(position).getOrderStateName());
                        mViewpayHolder.doctorinfochat_right.setVisibility(INVISIBLE);
                    } else {
                        // With no order state, the price is followed by "元/次"; for example a price
                        // of 30 shows "30元/次" with the arrow visible.
                        mViewpayHolder.item_doctorinfochat_money.setText(consultationList.get(position).getItemPrice() + "元/次");
                        mViewpayHolder.doctorinfochat_right.setVisibility(VISIBLE);
                    }
                }
            } else {
                mViewpayHolder.item_doctorinfochat_money.setText("暂未开通!");
                mViewpayHolder.doctorinfochat_right.setVisibility(INVISIBLE);
            }

            return convertView;
        }


    }

    private class ViewpayHolder {
        private ImageView item_doctorinfochat_iv; //咨询类型图标
        private ImageView doctorinfochat_right;//右箭头图标
        private TextView item_doctorinfochat_tv;//咨询名称
        private TextView item_doctorinfochat_money; //咨询金额
    }


    /**
     * 判断当前医生状态是否可用和是否开通服务
     * @param position
     */
    public void getUserEnabled(final int position){

        // Queries the server about the doctor's account; the branches below only run in the
        // success callback, after the tap has returned.
        PreferenceHelper.getInstance(getContext()).getString(Constants.PatientId, null);//获取用户id
        PreferenceHelper.getInstance(getContext()).getString(Constants.SecretKey, null);//获取手机串
        // Captured as final so the callback can check whether a token is stored when choosing its
        // intent branch.
        final String tokenId = PreferenceHelper.getInstance(getContext()).getString(Constants.TokenId, null);//获取TokenId
        JSONObject params = new JSONObject();
        params.put("userId", doctorUserId);
        // The method name marks a request made without a token; the doctor's id is the only
        // parameter sent.
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getUserEnabledNoToken", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {
                Log.d(TAG, "success: getUserEnabled"+JSON.toJSONString(o));

                // A null or empty response ends the tap with no feedback.
                if (o == null || o.size() == 0) {
                    return;
                }
                // A null "enabled" does nothing, "1" goes on to the item checks, and any other
                // value shows the warning dialog.
                String enabled = o.getString("enabled");
                //判断当前医生状态是否可用
                if (enabled!=null){
                    if (enabled.equals("1")) {
                        //判断是否有该项服务
                        if (consultationList.get(position).getItemStateCode()!=null) {
                            // Matches the adapter: a null or "0" state code is treated as a
                            // service not yet open and shows a toast.
                            if ("0".equals(consultationList.get(position).getItemStateCode())) {
                                //暂未开通
                                Toast.makeText(getContext(), "暂未开通!", 1).show();
                            } else {
                                //判断是否有进行中的订单
                                if (consultationList.get(position).getOrderStateName()!=null) {
                                    // The earlier scan blocked every non-empty order state name,
                                    // so a non-null name here is empty; "1" for available only
                                    // logs, other non-null values show the dialog, and null does
                                    // nothing.
                                    if (consultationList.get(position).getAvailable()!=null) {
                                        if (consultationList.get(position).getAvailable().equals("1")) { //1 可用
                                            Log.d(TAG, "onItemClick: 是否可用"+consultationList.get(position).getAvailable());
                                        } else {
                                            Log.d(TAG, "onItemClick: 是否可用"+consultationList.get(position).getAvailable());
                                            showDialog();
                                        }
                                    }
                                } else {
                                    // Image-text items ("3") go to
                                    // DoctorImageConsultationActivity; phone items ("1") and every
                                    // other type go to VoideOrderActivity; in each case available
                                    // "0" shows the unfinished-consultation dialog instead.
                                    if ("3".equals(consultationList.get(position).getItemType())) {//3 图文
                                        if (consultationList.get(position).getAvailable()!=null && consultationList.get(position).getAvailable().equals("0")) {
                                            //不可用
                                            showDialog();
                                        } else if (tokenId != null && !"".equals(tokenId)) { //已登录
                                            // Intents carry the doctor's name and id, the item
                                            // type, item id, item price and a fixed "findDoctor"
                                            // extra.
                                            Intent intent = new Intent(getContext(), DoctorImageConsultationActivity.class);
                                            intent.putExtra("doctorName",doctorInfo.getName());//医生姓名
                                            intent.putExtra("doctorUserId",doctorUserId);//医生ID
                                            intent.putExtra("type", consultationList.get(position).getItemType()); //图文类型
                                            Log.e(TAG,"获取到的值"+consultationList.get(position).getItemId());
                                            intent.putExtra("itemId", consultationList.get(position).getItemId()); //咨询项目ID
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice()); //咨询费用
                                            // Started from the view's context, which must be an
                                            // Activity, since starting an activity from a
                                            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                                            getContext().startActivity(intent);

                                        } else {
                                            //未登录
                                            Intent intent = new Intent(getContext(), DoctorImageConsultationActivity.class);
                                            intent.putExtra("doctorUserId",doctorUserId);//医生ID
                                            intent.putExtra("type", consultationList.get(position).getItemType()); //图文类型
                                            intent.putExtra("doctorName", doctorInfo.getName()); //医生姓名
                                            intent.putExtra("itemId", consultationList.get(position).getItemId()); //咨询项目ID
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice()); //咨询费用
                                            getContext().startActivity(intent);
                                        }
                                    } else if ("1".equals(consultationList.get(position).getItemType())) {//1 电话
                                        if (consultationList.get(position).getAvailable()!=null && consultationList.get(position).getAvailable().equals("0")) {
                                            //不可用
                                            showDialog();
                                        } else if (tokenId != null && !"".equals(tokenId)) {
                                            // Phone intents also carry the item name, which the
                                            // image-text intents do not send.
                                            Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                            intent.putExtra("doctorUserId",doctorUserId);//医生ID
                                            intent.putExtra("doctorName",doctorInfo.getName());//医生姓名
                                            intent.putExtra("type", consultationList.get(position).getItemType()); //咨询类型
                                            intent.putExtra("itemId", consultationList.get(position).getItemId()); //咨询项目ID
                                            intent.putExtra("itemName", consultationList.get(position).getItemName()); //咨询项目名称
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice()); //咨询费用
                                            getContext().startActivity(intent);

                                        } else {
                                            Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                            intent.putExtra("doctorUserId",doctorUserId);//医生ID
                                            intent.putExtra("doctorName",doctorInfo.getName());//医生姓名
                                            intent.putExtra("type", consultationList.get(position).getItemType()); //咨询类型
                                            intent.putExtra("itemId", consultationList.get(position).getItemId()); //咨询项目ID
                                            intent.putExtra("itemName", consultationList.get(position).getItemName()); //咨询项目名称
                                            intent.putExtra("findDoctor", "findDoctor");
                                            intent.putExtra("itemPrice", consultationList.get(position).getItemPrice()); //咨询费用
                                            getContext().startActivity(intent);
                                        }
                                    } else if (consultationList.get(position).getAvailable()!=null && consultationList.get(position).getAvailable().equals("0")) {
                                        //不可用
                                        showDialog();
                                    } else if (tokenId != null && !"".equals(tokenId)) {
                                        // This last branch covers video items ("2") and any
                                        // unlisted type, with the same extras as the phone intent.
                                        Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                        intent.putExtra("doctorUserId",doctorUserId);//医生ID
                                        intent.putExtra("doctorName",doctorInfo.getName());//医生姓名
                                        intent.putExtra("itemName", consultationList.get(position).getItemName()); //咨询项目名称
                                        intent.putExtra("type", consultationList.get(position).getItemType()); //咨询类型
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemId", consultationList.get(position).getItemId()); //咨询项目ID
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice()); //咨询费用
                                        getContext().startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(getContext(), VoideOrderActivity.class);
                                        intent.putExtra("doctorUserId",doctorUserId);//医生ID
                                        intent.putExtra("doctorName",doctorInfo.getName());//医生姓名
                                        intent.putExtra("type", consultationList.get(position).getItemType()); //咨询类型
                                        intent.putExtra("itemId", consultationList.get(position).getItemId()); //咨询项目ID
                                        intent.putExtra("itemName", consultationList.get(position).getItemName()); //咨询项目名称
                                        intent.putExtra("findDoctor", "findDoctor");
                                        intent.putExtra("itemPrice", consultationList.get(position).getItemPrice()); //咨询费用
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        }else {
                            //暂未开通
                            Toast.makeText(getContext(), "暂未开通!", 1).show();
                        }
                    }else {
                        //该医生账户未启用，暂不能申请在线咨询服务
                        showDialog("该医生账户未启用，暂不能申请在线咨询服务！");
                    }
                }
            }

            // A failed request is not handled, so no dialog, toast or navigation follows the tap.
            @Override
            public void error(SystemException e) {

            }
        });
    }
}
