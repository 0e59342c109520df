/*
 * Shows a doctor's profile screen: a header view with the doctor's details, service statistics and
 * consultation items, above a list of at most five patient reviews. Intent extras supply the
 * doctor ids and a login flag. loadDoctorInfo posts the doctor id and the stored patient id to the
 * service proxy. Its callback parses the reply into the doctor, statistics, consultation and
 * comment fields, then refreshes the adapter and the header. The adapter reads the shared comments
 * list directly, so that list must be refilled before notifyDataSetChanged. Loading runs in
 * onCreate after initViews and again in onRestart, and the toolbar back icon and the hardware back
 * key apply nearly the same rule for returning to MainActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CommentBean;
import com.garveria.jsz.savepatient.bean.ConsultationBean;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.Doctor;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DoctorNewInfoServiceView;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class DoctorMainInfoActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView titleText, allEvaluationView;
    private Context context;
    private ListView listView;
    private CommentAdapter evaluationAdapter;
    private DoctorNewInfoServiceView serviceView;
    private String doctorId, doctorName, doctorUserId;
    private Doctor doctor;
    private ServiceStatisticsBean serviceStatistics;
    private boolean isDoctorLogin;
    private List<ConsultationBean> consultations = new ArrayList<>(); //获取服务项目列表
    private List<CommentBean> comments = new ArrayList<>();//获取评价信息列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_doctor_info);
        this.context = this;
        initViews();
        // loadDoctorInfo must follow initViews because its callback writes into serviceView and
        // evaluationAdapter, which initViews creates.
        loadDoctorInfo();
    }

    private void initViews() {
        // A missing doctorLoginType extra defaults to true, so the back handling restarts
        // MainActivity whenever the FINDDOCTORLOGIN preference is set.
        isDoctorLogin = getIntent().getBooleanExtra("doctorLoginType", true);
        doctorId = getIntent().getStringExtra("doctorId");
        doctorName = getIntent().getStringExtra("doctorName");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        titleText = (TextView) findViewById(R.id.doctor_info_tv);
        backButton = (ImageView) findViewById(R.id.doctor_info_iv_back);
        listView = (ListView) findViewById(R.id.doctorinfo_lv);
        allEvaluationView = (TextView) findViewById(R.id.all_Pingjia_TextView);
        allEvaluationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AllEvaluationActivity.class); //查看全部评论
                intent.putExtra("doctorId", doctorId);
                startActivity(intent);
            }
        });
        // The header view is built with doctorUserId, so that extra has to be read above before
        // this line.
        serviceView = new DoctorNewInfoServiceView(this, doctorUserId); //医生详情的头部数据

        // The header is added before setAdapter, the order that ListView requires on older Android
        // versions.
        listView.addHeaderView(serviceView);
        titleText.setText("医生介绍");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With FINDDOCTORLOGIN stored and the login flag true, the whole task is cleared
                // and MainActivity is started fresh. The preference is then removed so later back
                // presses just finish; in every other case the screen simply finishes.
                if (PreferenceHelper.getInstance(DoctorMainInfoActivity.this).getString(Constants.FINDDOCTORLOGIN, null) != null) {
                    if (isDoctorLogin) {
                        Intent intent = new Intent(DoctorMainInfoActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        PreferenceHelper.getInstance(DoctorMainInfoActivity.this).remove(Constants.FINDDOCTORLOGIN);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        evaluationAdapter = new CommentAdapter();
        listView.setAdapter(evaluationAdapter);

    }

    private void loadDoctorInfo() {
        String patientIds = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKeys = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokens = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String reqUrls = "module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfoNoTokenNew";
        JSONObject requestData = new JSONObject();
        // Without a stored, non-empty patient id the request sends the literal "1" as patientId,
        // so the request always carries a patientId value.
        if (patientIds != null && !"".equals(patientIds)) {
            requestData.put("patientId", patientIds);
        } else {
            requestData.put("patientId", "1");
        }
        requestData.put("doctorId", doctorId);
        Log.d("DoctorInfoActivity", "requestData: 上传的数据：" + requestData);
        ServiceServletProxy.getDefault().request(reqUrls, requestData, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject entityResultBeanMap = (JSONObject) object;
                parseResponse(entityResultBeanMap);
            }

            public void parseResponse(JSONObject entity) {
                Log.e("DoctorInfoActivity", "success: " + entity + "~~~~~~");
                if (entity != null && !"".equals(entity)) {
                    // doctorInfo and serviceStatisticsList arrive as JSON text inside the reply
                    // and are mapped by fastjson onto Doctor and ServiceStatisticsBean.
                    doctor = JSON.parseObject(entity.getString("doctorInfo"), Doctor.class);
                    serviceStatistics = JSON.parseObject(entity.getString("serviceStatisticsList"), ServiceStatisticsBean.class);
                    Log.e("DoctorInfoActivity", "doctorInfo: " + doctor);
                    Log.e("DoctorInfoActivity", "serviceBean: " + serviceStatistics);
                    JSONArray array = entity.getJSONArray("consultationAreaData");
                    consultations.clear();
                    // Each consultation entry is copied field by field into a new bean. The list
                    // was cleared just before, so a reload from onRestart does not append
                    // duplicates.
                    for (int i = 0; i < array.size(); i++) {
                        ConsultationBean bean = new ConsultationBean();
                        JSONObject json = array.getJSONObject(i);
                        bean.setItemId(json.getString("itemId"));
                        bean.setItemName(json.getString("itemName"));
                        bean.setItemPrice(json.getString("itemPrice"));
                        bean.setItemType(json.getString("itemType"));
                        bean.setItemStateCode(json.getString("itemStateCode"));
                        bean.setState(json.getString("state"));
                        bean.setItemStateName(json.getString("itemStateName"));
                        bean.setOrderStateName(json.getString("orderStateName"));
                        consultations.add(bean);
                        Log.e("DoctorInfoActivity", "array: " + array.getJSONObject(i) + "  ~   " + bean.getItemName());

                    }
                    JSONArray evaluationArray = entity.getJSONArray("consultationEvaluationList");
                    comments.clear();
                    // A reply without consultationEvaluationList leaves comments empty, so the
                    // adapter shows no rows.
                    if (evaluationArray != null) {
                        for (int i = 0; i < evaluationArray.size(); i++) {
                            comments.add(evaluationArray.getObject(i, CommentBean.class));
                        }
                    }
                    // The comment list is cleared and refilled here before notifying, so the
                    // adapter shows the rows from this response after each load.
                    evaluationAdapter.notifyDataSetChanged();
                    // The header is filled after the lists so it shows data from the same response
                    // as the review rows.
                    serviceView.setDoctorInfo(doctor, context);
                    serviceView.setServiceBean(serviceStatistics);
                    serviceView.setConsultationList(consultations);
                }
            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged, and the screen keeps whatever data it last showed.
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on restart refreshes the profile and reviews when the user comes back, for
        // example from AllEvaluationActivity.
        loadDoctorInfo();
    }

    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows at most the first five comments: with 8 comments the count is 5, and with 3 it
            // is 3. The full list is reached through the all-reviews link.
            return comments.size()<5 ?comments.size():5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no convertView is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(DoctorMainInfoActivity.this, R.layout.item_doctor_info, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.doctorinfo_name_tv);
                holder.timeText = (TextView) convertView.findViewById(R.id.doctorinfo_time_tv);
                holder.contentText = (TextView) convertView.findViewById(R.id.doctorinfo_content_tv);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.satisfy_RatingBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommentBean bean = comments.get(position);
            String isAnonymous = bean.getAnonymousEvaluate();
            Log.d("DoctorInfoActivity", "getView: 评价类型："+isAnonymous);
            try {
                if (bean.getPatientName() !=null && !"".equals(bean.getPatientName())){
                    if ("1".equals(isAnonymous)) { //判断该评论是否匿名（0不匿名、1匿名）
                        // An anonymous reviewer shows only the first character followed by two
                        // asterisks, so "Abc" becomes "A**". A missing or empty name shows "***".
                        String name=bean.getPatientName().substring(0,1);
                        holder.nameText.setText(name+"**");
                    }else {
                        holder.nameText.setText(bean.getPatientName());
                    }
                }else {
                    holder.nameText.setText("***");
                }

            } catch (Exception e) {
                // name display failures are ignored
            }
            holder.timeText.setText(bean.getEvaluateTime());
            // Empty or missing review text is replaced by a fixed placeholder, so the content line
            // is never blank.
            if (bean.getEvaluateContent() != null && !"".equals(bean.getEvaluateContent())) {
                holder.contentText.setText(bean.getEvaluateContent());
            } else {
                holder.contentText.setText("无评价内容");
            }

            // The rating bar only displays the score and does not take taps.
            holder.ratingBar.setClickable(false);
            // A null or non-numeric evaluateResult throws here; the row then shows no stars.
            try {
                holder.ratingBar.setStar(Float.parseFloat(bean.getEvaluateResult()));
            } catch (Exception e) {
                holder.ratingBar.setStar(0f);
            }
            return convertView;
        }
    }

    /**
     * Holds the four row views, found once per inflated row, so getView does not search the layout
     * on every bind.
     */
    private class ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private RatingBar ratingBar;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled. With FINDDOCTORLOGIN set and the login flag
        // true, it restarts MainActivity in a cleared task, removes the preference and consumes
        // the event; every other case falls back to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PreferenceHelper.getInstance(this).getString(Constants.FINDDOCTORLOGIN, null) != null) {
                if (isDoctorLogin) {
                    //从找医生界面跳转过来的，返回重启主界面
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    PreferenceHelper.getInstance(this).remove(Constants.FINDDOCTORLOGIN);
                    return true;
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
