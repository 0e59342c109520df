/*
 * Shows one doctor's profile page to a patient. On creation it finds the views and starts five
 * separate asynchronous requests through ServiceServletProxy: doctor profile, summary statistics,
 * consultation items, life suggestion and health education. Each response handler fills only its
 * own views or list. Two BaseAdapters draw consultationItems and educationItems by position, and
 * the click listeners read those same lists. Tapping a consultation row reloads the items and asks
 * whether the doctor's account is enabled; the row's state and type then decide between a notice
 * and an ordering screen. Every request is keyed by the doctorUserId extra that initViews reads,
 * so initViews must run before any load.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.DoctorConsultationedListData;
import com.garveria.jsz.savepatient.entity.DoctorProInfoData;
import com.garveria.jsz.savepatient.entity.HealthEducationData;
import com.garveria.jsz.savepatient.entity.LifeSuggestionFromGivenData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyListView;
import com.garveria.jsz.savepatient.view.OrderServiceDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DoctorInfoChatActivity extends AppCompatActivity {
    private TextView nameTv;
    private TextView jobTitleTv;
    private TextView institutionTv;
    private MyListView payListView;
    private RelativeLayout detailedLayout;
    private ConsultationAdapter consultationAdapter;
    private String doctorUserId;
    /**
     * Rows of the consultation list. loadConsultationItems replaces the contents in place,
     * onNewIntent empties it, ConsultationAdapter reads it by position, and
     * onConsultationItemClick snapshots it. Because it is never reassigned, the adapter and the
     * snapshot source always refer to this same list object.
     */
    private List<DoctorConsultationedListData> consultationItems = new ArrayList<>();
    private ImageView portraitIv;
    private TextView doctorNameTv;
    private TextView patientCountTv;
    private TextView twoWeekTv;
    private TextView satisfyTv;
    private TextView currentDegreeTv;
    private TextView serviceAttitudeTv;
    private TextView helpDegreeTv;
    /**
     * Holds the last statistics parsed from the summary response. It is set in handleSummary and
     * set again inside showStatistics.
     */
    private ServiceStatisticsBean serviceStatistics;
    private TextView recordTv;

    private TextView suggestionTv;
    private RelativeLayout suggestionLayout;
    private MyListView educationListView;
    private HealthEducationAdapter healthEducationAdapter;
    /**
     * Articles shown under health education. loadHealthEducation appends to it. The adapter and
     * the item click listener both index it with the same position, so a row and its click always
     * refer to the same article.
     */
    private List<HealthEducationData> educationItems = new ArrayList<>();
    /**
     * Stays null until the profile response arrives. The record click passes it on only once it
     * has been set.
     */
    private String doctorHeadUri;
    private OrderServiceDialog orderServiceDialog;
    /**
     * Icon table indexed by item type in ConsultationAdapter.getView: type "3" uses index 0, "1"
     * uses index 1 and "2" uses index 2. Reordering the array changes which icon each type shows.
     */
    private int itemIcons[] = {R.drawable.icon_wdys_lw_tuwen, R.drawable.icon_wdys_lw_dianhua, R.drawable.icon_wdys_lw_shipin};
    /**
     * Kept as a field so showWarningDialog can dismiss the previous dialog before opening a new
     * one.
     */
    WarnningDialog warnningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info_chat);
        // Runs first because it stores doctorUserId and creates the views and adapters that every
        // load callback writes into.
        initViews();
        // These requests do not wait for each other, and their responses can arrive in any order.
        // Each handler touches only its own section, so the order does not matter.
        loadDoctorInfo();
        loadDoctorSummary();
        loadConsultationItems();
        loadLifeSuggestion();
        loadHealthEducation();
    }

    private void initViews() {
        // If the extra is missing this stays null, and every request below sends that null as the
        // doctor id.
        doctorUserId = this.getIntent().getStringExtra("doctorUserId");
        detailedLayout = (RelativeLayout) findViewById(R.id.doctorinfochat_detailed);
        ImageView backImage = (ImageView) findViewById(R.id.my_apply_doctor_iv);
        portraitIv = (ImageView) findViewById(R.id.doctorinfochat_iv);
        suggestionTv = (TextView) findViewById(R.id.suggestion);
        suggestionLayout = (RelativeLayout) findViewById(R.id.rl_suggestion);
        recordTv = (TextView) findViewById(R.id.doctorinfochat_record);
        doctorNameTv = (TextView) findViewById(R.id.myapplydoctor_name);
        patientCountTv = (TextView) findViewById(R.id.doctor_info_patientcount_tv);
        twoWeekTv = (TextView) findViewById(R.id.doctor_info_twoweek_tv);
        satisfyTv = (TextView) findViewById(R.id.satisfydegree_tv);
        currentDegreeTv = (TextView) findViewById(R.id.currentdegree_tv);
        serviceAttitudeTv = (TextView) findViewById(R.id.serviceattitude_tv);
        helpDegreeTv = (TextView) findViewById(R.id.helpdegree_tv);
        educationListView = (MyListView) findViewById(R.id.healtheducation);
        healthEducationAdapter = new HealthEducationAdapter();
        educationListView.setAdapter(healthEducationAdapter);
        // Opens NewsActivity for the tapped article. The article is read from educationItems at
        // the tapped position, which matches the row the adapter drew there. Its fields are copied
        // into extras one by one.
        educationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DoctorInfoChatActivity.this, NewsActivity.class);
                intent.putExtra("title", educationItems.get(position).getTitle());
                intent.putExtra("newsUri", educationItems.get(position).getNewsUri());
                intent.putExtra("titleImageUri", educationItems.get(position).getTitleImageUri());
                intent.putExtra("authorName", educationItems.get(position).getAuthorName());
                intent.putExtra("oss", educationItems.get(position).getOssPresentedTitleImageURL());
                intent.putExtra("publishTime", educationItems.get(position).getPublishTime());
                Log.d("DoctorInfoChatActivity", "onItemClick: title" + educationItems.get(position).getTitle());
                Log.d("DoctorInfoChatActivity", "onItemClick: newsUri" + educationItems.get(position).getNewsUri());
                Log.d("DoctorInfoChatActivity", "onItemClick: 发布时间：" + educationItems.get(position).getPublishTime());
                startActivity(intent);
            }
        });
        // Opens the consultation order screen for this doctor. The portrait extra is added only
        // after loadDoctorInfo has stored doctorHeadUri, so an early tap sends no portrait.
        recordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoctorInfoChatActivity.this, ConsultationOrderActivity.class);
                intent.putExtra("doctorUserId", doctorUserId);
                Log.e("DoctorInfoChatActivity", "获取医生的id" + doctorUserId);
                if (doctorHeadUri != null) {
                    intent.putExtra("doctorHead", doctorHeadUri);
                }
                startActivity(intent);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        payListView = (MyListView) findViewById(R.id.doctorinfochat_pay_lv);
        // The adapter is created here but attached to payListView only when the first non-empty
        // item list arrives in loadConsultationItems.
        consultationAdapter = new ConsultationAdapter();
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both requests are asynchronous. onConsultationItemClick copies consultationItems
                // when it is called and reads that copy by position when its own response comes
                // back.
                loadConsultationItems();
                onConsultationItemClick(position);
            }
        });
        // The detailed profile screen gets only the doctor id and loads its own data.
        detailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorInfoChatActivity.this, DoctorDetailedInfoActivity.class);
                intent.putExtra("doctorUserId", doctorUserId);
                startActivity(intent);
            }
        });
        nameTv = (TextView) findViewById(R.id.doctorinfochat_name);
        // This label gets fixed text. The doctor's actual name goes to doctorNameTv when the
        // profile response arrives.
        nameTv.setText("医生介绍");
        jobTitleTv = (TextView) findViewById(R.id.doctorinfochat__pro);
        institutionTv = (TextView) findViewById(R.id.doctorinfochat__speak);

    }

    /**
     * 显示订单提示弹窗
     */
    private void showOrderDialog() {
        // Dismisses any dialog that is already open, so repeated taps show only one dialog instead
        // of stacking them.
        if (orderServiceDialog != null) {
            orderServiceDialog.dismiss();
            orderServiceDialog = null;
        }
        // The know_RL id passed here is looked up again after show(), and the dismiss handler is
        // attached to it there.
        orderServiceDialog = new OrderServiceDialog(DoctorInfoChatActivity.this, new int[]{R.id.know_RL});
        orderServiceDialog.setMessage("您与该医生尚有咨询服务未完成");
        orderServiceDialog.setCenter_Message("不能申请新订单！");
        orderServiceDialog.setButtonString("我知道了");
        // With outside touches ignored, the button is the only way to close the dialog.
        orderServiceDialog.setCanceledOnTouchOutside(false);
        orderServiceDialog.show();
        RelativeLayout yesBtn = (RelativeLayout) orderServiceDialog.findViewById(R.id.know_RL);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderServiceDialog.dismiss();
            }
        });
    }

    public void loadDoctorInfo() {
        // Every request method follows the same pattern. It reads the secret key and token from
        // PreferenceHelper, appends the token to the command string, puts its arguments in a
        // JSONObject and hands a callback to ServiceServletProxy. This one sends only the doctor's
        // userId.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=Doctor&method=getDoctorByUserId&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject args = new JSONObject();
        args.put("userId", doctorUserId);
        ServiceServletProxy.getDefault().request(cmd, args, secretKey, new ServiceServletProxy.Callback<DoctorProInfoData>() {
            @Override
            public void success(DoctorProInfoData response) {
                DoctorProInfoData doctorProInfoData = (DoctorProInfoData) response;
                handleDoctorInfo(doctorProInfoData);
            }

            public void handleDoctorInfo(DoctorProInfoData data){
                // A null profile leaves the header exactly as the layout defined it.
                if (data != null) {
                    doctorNameTv.setText(data.getName());
                    jobTitleTv.setText(data.getJobTitleName());
                    institutionTv.setText(data.getInstitutionName());
                    // The portrait URI is kept for the record click. FileImageView shows it
                    // cropped to a circle, with the default avatar as its placeholder.
                    doctorHeadUri = data.getPortraitUri();
                    FileImageView.getFileCircleImageView(DoctorInfoChatActivity.this, doctorHeadUri, R.drawable.icon_sy_touxiang, portraitIv);
                }
            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged, so the header keeps its layout defaults.
                com.evvinix.common.Log.error(this, ex);
            }
        });


    }

    /**
     * 显示统计数据
     */
    private void loadDoctorSummary() {
        // Requests the doctor's summary statistics for this patient and doctor pair. The response
        // is handled as a raw JSONObject rather than a typed bean.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfo&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject args = new JSONObject();
        args.put("patientId", patientId);
        args.put("doctorId", doctorUserId);
        ServiceServletProxy.getDefault().request(cmd, args, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject data = (JSONObject) response;
                handleSummary(data);
            }

            public void handleSummary(JSONObject data){
                Log.e("DoctorInfoChatActivity", "success: " + data + "~~~~~~");
                if (data != null && !"".equals(data)) {
                    // The statistics sit under the "serviceStatisticsList" key. That value is
                    // parsed into a ServiceStatisticsBean, and a null result leaves the statistic
                    // views untouched.
                    serviceStatistics = JSON.parseObject(data.getString("serviceStatisticsList"), ServiceStatisticsBean.class);
                    if (serviceStatistics != null) {
                        showStatistics(serviceStatistics);
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * 查询医生的咨询服务项目
     */
    public void loadConsultationItems() {
        // Requests the consultation items this doctor offers, together with this patient's order
        // state for each. It is called on creation, on every row tap and from onNewIntent.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=ConsultationOrder&method=getConsultationAreaData&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject args = new JSONObject();
        args.put("doctorId", doctorUserId);
        args.put("patientId", patientId);
        Log.e("DoctorInfoChatActivity", "查询医生付款后服务" + doctorUserId + "------------------" + patientId);
        ServiceServletProxy.getDefault().request(cmd, args, secretKey, new ServiceServletProxy.Callback<DoctorConsultationedListData[]>() {
            @Override
            public void success(DoctorConsultationedListData[] response) {
                DoctorConsultationedListData[] data = (DoctorConsultationedListData[]) response;
                handleConsultationItems(data);
            }

            public void handleConsultationItems(DoctorConsultationedListData[] data){
                Log.e("DoctorInfoChatActivity", "查询医生付款后服务" + JSON.toJSONString(data));
                // A null or empty response leaves the previous rows in place. Otherwise the list
                // is cleared and refilled in response order, and the list object itself is kept.
                if (data != null && data.length != 0) {
                    consultationItems.clear();
                    for (int i = 0; i < data.length; i++) {
                        consultationItems.add(data[i]);
                    }
                    // Attaches the adapter on the first non-empty response. Later responses attach
                    // it again and then notify.
                    payListView.setAdapter(consultationAdapter);
                    consultationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });

    }

    public void loadLifeSuggestion() {
        // Loads the doctor's life suggestion for this patient into the suggestion section.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=DoctorSuggestion&method=getLifeSuggestionFromGivenDoctor&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject args = new JSONObject();
        args.put("patientId", patientId);
        args.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(cmd, args, secretKey, new ServiceServletProxy.Callback<LifeSuggestionFromGivenData>() {
            @Override
            public void success(LifeSuggestionFromGivenData response) {
                LifeSuggestionFromGivenData data = (LifeSuggestionFromGivenData) response;
                handleLifeSuggestion(data);
            }

            public void handleLifeSuggestion(LifeSuggestionFromGivenData data){
                Log.e("DoctorInfoChatActivity", "获取到的Suggestion" + (data != null ? data.getSuggestionForClient() : null));
                // The section is hidden in both cases, when there is no response and when the
                // suggestion text is null or empty. It is shown only when there is text to
                // display.
                if (data == null) {
                    suggestionLayout.setVisibility(View.GONE);
                } else if (data.getSuggestionForClient() == null || "".equals(data.getSuggestionForClient())) {
                    suggestionLayout.setVisibility(View.GONE);
                } else {
                    suggestionLayout.setVisibility(View.VISIBLE);
                    suggestionTv.setText(data.getSuggestionForClient());
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }

        });
    }

    public void loadHealthEducation() {
        // Loads the doctor's recommended health articles. Any errors are ignored.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=DoctorRecommendedNews&method=getHealthEducation&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject args = new JSONObject();
        args.put("patientId", patientId);
        args.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(cmd, args, secretKey, new ServiceServletProxy.Callback<HealthEducationData[]>() {
            @Override
            public void success(HealthEducationData[] response) {
                HealthEducationData[] data = (HealthEducationData[]) response;
                handleHealthEducation(data);
            }

            public void handleHealthEducation(HealthEducationData[] data){
                if (data != null && data.length != 0) {
                    // Appends each returned article to educationItems without clearing it first,
                    // then notifies the adapter. A null or empty response changes nothing.
                    for (int i = 0; i < data.length; i++) {
                        educationItems.add(data[i]);
                    }
                    healthEducationAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void error(SystemException ex) {

            }
        });
    }

    /**
     * Called when the activity receives a new intent instead of being recreated. It refreshes the
     * consultation rows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, later calls to getIntent return the new intent. doctorUserId itself is
        // set only in initViews.
        setIntent(intent);
        // Clearing and notifying first empties the list on screen at once, before the reload
        // response arrives.
        consultationItems.clear();
        consultationAdapter.notifyDataSetChanged();
        loadConsultationItems();
    }

    /**
     * Caches the row views inside the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class HealthEducationHolder {
        private ImageView image;
        private TextView title;
        private TextView time;
    }

    private class ConsultationHolder {
        private ImageView itemIcon;
        private ImageView rightArrow;
        private TextView itemName;
        private TextView itemMoney;
    }

    /**
     * Draws one row per entry in consultationItems. Each row shows the type icon, the item name, a
     * price or state text and an arrow.
     */
    class ConsultationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return consultationItems.size();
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
            ConsultationHolder holder;
            // A null convertView means a new row must be inflated and its holder stored as the
            // tag. A recycled row reuses the holder it already has.
            if (convertView == null) {
                convertView = View.inflate(DoctorInfoChatActivity.this, R.layout.item_doctorinfochart, null);
                holder = new ConsultationHolder();
                holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_doctorinfochat_iv);
                holder.rightArrow = (ImageView) convertView.findViewById(R.id.doctorinfochat_right);
                holder.itemName = (TextView) convertView.findViewById(R.id.item_doctorinfochat_tv);
                holder.itemMoney = (TextView) convertView.findViewById(R.id.item_doctorinfochat_money);
                convertView.setTag(holder);
            } else {
                holder = (ConsultationHolder) convertView.getTag();
            }
            holder.itemName.setText(consultationItems.get(position).getItemName());
            // The icon is made visible again first, because a recycled row may still have the GONE
            // setting left by an unknown type.
            holder.itemIcon.setVisibility(View.VISIBLE);
            if ("3".equals(consultationItems.get(position).getItemType())) {
                holder.itemIcon.setImageResource(itemIcons[0]);
            } else if ("1".equals(consultationItems.get(position).getItemType())) {
                holder.itemIcon.setImageResource(itemIcons[1]);
            } else if ("2".equals(consultationItems.get(position).getItemType())) {
                holder.itemIcon.setImageResource(itemIcons[2]);
            } else {
                holder.itemIcon.setVisibility(View.GONE);
            }
            // The arrow is hidden by default and shown only in the price case below.
            holder.rightArrow.setVisibility(View.INVISIBLE);
            // Picks the right-hand text. A null state code or state "0" shows the not-yet-open
            // notice. Otherwise a non-null order state name is shown as it is. With no order state
            // name the price is shown with the arrow: for example, a price of 30 gives "30元/次".
            if (consultationItems.get(position).getItemStateCode() != null) {
                if ("0".equals(consultationItems.get(position).getItemStateCode())) {
                    holder.itemMoney.setText("暂未开通!");
                } else {
                    if (consultationItems.get(position).getOrderStateName() != null) {
                        holder.itemMoney.setText(consultationItems.get(position).getOrderStateName());
                        holder.rightArrow.setVisibility(View.INVISIBLE);
                    } else {
                        holder.itemMoney.setText(consultationItems.get(position).getItemPrice() + "元/次");
                        holder.rightArrow.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.itemMoney.setText("暂未开通!");
            }

            return convertView;
        }
    }

    /**
     * Draws one row per entry in educationItems. Each row shows the article's title, its recommend
     * time and its title image.
     */
    class HealthEducationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return educationItems.size();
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
            HealthEducationHolder holder;
            if (convertView == null) {
                convertView = View.inflate(DoctorInfoChatActivity.this, R.layout.item_healtheducation, null);
                holder = new HealthEducationHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.healtheducation_iv);
                holder.title = (TextView) convertView.findViewById(R.id.healtheducation_title);
                holder.time = (TextView) convertView.findViewById(R.id.healtheducation_time);
                convertView.setTag(holder);
            } else {
                holder = (HealthEducationHolder) convertView.getTag();
            }
            holder.title.setText(educationItems.get(position).getTitle());
            holder.time.setText(educationItems.get(position).getRecommendTime());
            // A null image URL shows the default image right away. Otherwise FileImageView loads
            // the URL with the default image as its placeholder.
            if (educationItems.get(position).getOssPresentedTitleImageURL() != null) {
                FileImageView.getFileImageView(DoctorInfoChatActivity.this, educationItems.get(position).getOssPresentedTitleImageURL(), R.drawable.default_img, holder.image);
            } else {
                holder.image.setImageResource(R.drawable.default_img);
            }
            return convertView;
        }
    }

    /**
     * Converts a score to a whole-number percentage by multiplying it by 20, which makes 5 equal
     * 100%. For example, "4.6" becomes 92.0, which formats as "92%". DecimalFormat("0") drops the
     * decimals with its default rounding.
     */
    private String formatPercent(String number) {
        float tempFloat = Float.valueOf(number) * 20;
        DecimalFormat df = new DecimalFormat("0");
        String str = df.format(tempFloat);
        return str + "%";
    }

    /**
     * Colors a percentage text red only when its number is above 90. For example, "92%" is parsed
     * as 92.0 and turns red, while "90%" stays black. Text without a "%" turns black. Null or
     * empty input, or any parse failure, leaves the color unchanged.
     */
    public void setScoreColor(String score, TextView textView) {
        try {
            if (score != null && !"".equals(score)) {
                if (score.contains("%")) {
                    double scoreInt = Double.parseDouble((score.split("[%]"))[0]);
                    if (scoreInt > 90.0) {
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
     * Fills the two patient counts and the four percentage labels. Each score goes through
     * formatPercent twice, once for the text and once for the color check. A score that cannot be
     * parsed as a float throws before the colors are set.
     */
    public void showStatistics(ServiceStatisticsBean data) {
        serviceStatistics = data;
        patientCountTv.setText("累计帮助患者数：" + data.getConsultationCountTotal());
        twoWeekTv.setText("近两周帮助患者数：" + data.getRecent14DaysConsultationCount());
        Log.e("DoctorInfoChatActivity", "EvaluateResultPercent: " + data.getEvaluateResultPercent());
        Log.e("DoctorInfoChatActivity", "EvaluateResultPercent: " + Float.valueOf(data.getEvaluateResultPercent()).floatValue());
        satisfyTv.setText(formatPercent(data.getEvaluateResultPercent()));
        currentDegreeTv.setText(formatPercent(data.getScoreSpeedPercent()));
        serviceAttitudeTv.setText(formatPercent(data.getScoreAttitudePercent()));
        helpDegreeTv.setText(formatPercent(data.getScoreHelpPercent()));

        /*如果比率大于90%，红色显示，否则，黑色显示*/
        setScoreColor(formatPercent(data.getEvaluateResultPercent()), satisfyTv);


        setScoreColor(formatPercent(data.getScoreSpeedPercent()), currentDegreeTv);


        setScoreColor(formatPercent(data.getScoreAttitudePercent()), serviceAttitudeTv);


        setScoreColor(formatPercent(data.getScoreHelpPercent()), helpDegreeTv);

    }

    /**
     * Handles a tap on a consultation row. It asks the server whether the doctor's account is
     * enabled, then decides what to do using the row at the tapped position in the snapshot taken
     * when this callback was built.
     */
    public void onConsultationItemClick(final int position) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String cmd = "module=STW&action=User&method=getUserEnabled&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("userId", doctorUserId);
        ServiceServletProxy.getDefault().request(cmd, param, secretKey, new ServiceServletProxy.Callback() {
            // The rows as they were when the item was clicked; a reload may change the outer list.
            private final List<DoctorConsultationedListData> consultationItems = new ArrayList<>(DoctorInfoChatActivity.this.consultationItems);
            @Override
            public void success(Object response) {
                JSONObject data = (JSONObject) response;
                handleUserEnabled(data);
            }

            public void handleUserEnabled(JSONObject data){
                Log.d("DoctorInfoChatActivity", "success: getUserEnabled" + JSON.toJSONString(data));
                // A null or empty response, or one without an "enabled" value, does nothing at
                // all. Any value other than "1" shows the account-not-enabled warning.
                if (data != null && data.size() != 0) {
                    String enabled = data.getString("enabled");
                    if (enabled != null) {
                        if (enabled.equals("1")) {
                            // A row whose state code is null shows the not-yet-open toast and goes
                            // no further.
                            if (consultationItems.get(position).getItemStateCode() != null) {
                                // An available value of "0" wins over everything else. It shows
                                // the unfinished-order dialog before the state code is checked.
                                if (consultationItems.get(position).getAvailable() != null && consultationItems.get(position).getAvailable().equals("0")) {
                                    showOrderDialog();
                                } else if ("0".equals(consultationItems.get(position).getItemStateCode())) {
                                    Toast.makeText(DoctorInfoChatActivity.this, "暂未开通!", Toast.LENGTH_LONG).show();
                                } else {
                                    // When the row already has an order state name, no new order
                                    // is started. Available "1" is only logged, any other non-null
                                    // value shows the order dialog, and a null value does nothing.
                                    if (consultationItems.get(position).getOrderStateName() != null) {
                                        if (consultationItems.get(position).getAvailable() != null) {
                                            if (consultationItems.get(position).getAvailable().equals("1")) {
                                                Log.d("DoctorInfoChatActivity", "onItemClick: 是否可用" + consultationItems.get(position).getAvailable());
                                            } else {
                                                Log.d("DoctorInfoChatActivity", "onItemClick: 是否可用" + consultationItems.get(position).getAvailable());
                                                showOrderDialog();
                                            }
                                        }
                                    } else {
                                        // Rows with no order state name open a screen chosen by
                                        // item type. Type "3" opens
                                        // DoctorImageConsultationActivity. Type "1" and every
                                        // other type open VoideOrderActivity.
                                        if ("3".equals(consultationItems.get(position).getItemType())) {
                                            if (consultationItems.get(position).getAvailable() != null && consultationItems.get(position).getAvailable().equals("0")) {
                                                // 当前是否可以申请新的订单
                                                showOrderDialog();
                                            } else {
                                                Intent intent = new Intent(DoctorInfoChatActivity.this, DoctorImageConsultationActivity.class);
                                                intent.putExtra("doctorUserId", doctorUserId);
                                                // The name is read from the header label, which
                                                // loadDoctorInfo fills. Before that response it
                                                // carries whatever text the layout gave the label.
                                                intent.putExtra("doctorName", doctorNameTv.getText().toString());
                                                intent.putExtra("type", consultationItems.get(position).getItemType());
                                                Log.e("DoctorInfoChatActivity", "获取到的值" + consultationItems.get(position).getItemId());
                                                // The image consultation screen receives the id,
                                                // price and type extras, but no item name.
                                                intent.putExtra("itemId", consultationItems.get(position).getItemId());
                                                intent.putExtra("itemPrice",consultationItems.get(position).getItemPrice());
                                                startActivity(intent);
                                            }

                                        } else if ("1".equals(consultationItems.get(position).getItemType())) {
                                            if (consultationItems.get(position).getAvailable() != null && consultationItems.get(position).getAvailable().equals("0")) {
                                                // 当前是否可以申请新的订单
                                                showOrderDialog();
                                            } else {
                                                Intent intent = new Intent(DoctorInfoChatActivity.this, VoideOrderActivity.class);
                                                intent.putExtra("doctorUserId", doctorUserId);
                                                intent.putExtra("doctorName", doctorNameTv.getText().toString());
                                                intent.putExtra("type", consultationItems.get(position).getItemType());
                                                intent.putExtra("itemId", consultationItems.get(position).getItemId());
                                                // Both VoideOrderActivity branches pass the same set
                                                // of extras. Only the item type value differs.
                                                intent.putExtra("itemName", consultationItems.get(position).getItemName());
                                                intent.putExtra("itemPrice",consultationItems.get(position).getItemPrice());
                                                startActivity(intent);
                                            }
                                        } else {
                                            if (consultationItems.get(position).getAvailable() != null && consultationItems.get(position).getAvailable().equals("0")) {
                                                // 当前是否可以申请新的订单
                                                showOrderDialog();
                                            } else {
                                                Intent intent = new Intent(DoctorInfoChatActivity.this,
                                                        VoideOrderActivity.class);
                                                intent.putExtra("doctorUserId", doctorUserId);
                                                intent.putExtra("doctorName", doctorNameTv.getText().toString());
                                                intent.putExtra("itemName", consultationItems.get(position).getItemName());
                                                intent.putExtra("type", consultationItems.get(position).getItemType());
                                                intent.putExtra("itemId",consultationItems.get(position).getItemId());
                                                intent.putExtra("itemPrice",consultationItems.get(position).getItemPrice());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(DoctorInfoChatActivity.this, "暂未开通!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            showWarningDialog("该医生账户未启用，暂不能申请在线咨询服务！");
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {

            }
        });


    }

    /**
     * Replaces any open warning dialog with a new one for this message. Its only button dismisses
     * it.
     */
    private void showWarningDialog(String message) {
        if (warnningDialog != null) {
            warnningDialog.dismiss();
            warnningDialog = null;
        }
        warnningDialog = new WarnningDialog(DoctorInfoChatActivity.this, message);
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warnningDialog.dismiss();
            }
        });
        warnningDialog.show();
    }
}
