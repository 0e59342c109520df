/*
 * Shows a nurse's profile screen: a list whose header view carries the nurse's details, service
 * statistics and consultation items, and whose rows show at most five patient comments. onCreate
 * reads the nurse and doctor extras from the launching Intent, wires the views, then requests the
 * nurse summary through ServiceServletProxy; onRestart repeats that request so the data refreshes
 * when the user comes back. The asynchronous callback parses the response into the nurse, the
 * statistics and two lists shared with the inner adapter, then pushes them into the header view
 * and notifies the adapter. A link to the full comment screen is shown only when the reported
 * comment total is above five.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CommentBean;
import com.garveria.jsz.savepatient.bean.ConsultationBean;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.Nurse;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.NurseInfoServiceView;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class NurseInfoActivity extends AppCompatActivity{

    private TextView titleTextView;
    private ImageView backImageView;
    private ListView listView;
    private Nurse nurse;
    private Context context;
    private NurseInfoServiceView serviceInfoView;
    private ServiceStatisticsBean serviceStatistics;
    /**
     * Both lists keep the same instances for the activity's lifetime; the callback clears and
     * refills them, and the adapter reads them directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<ConsultationBean> consultationList = new ArrayList<>();
    private List<CommentBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private String nurseId;
    private String doctorUserId;
    private String doctorName;
    private TextView allCommentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_info);
        // Kept so the request callback can hand an activity context to the header view.
        context = this;
        // initViews must run first because the request callback uses the adapter, header view and
        // comment link created there.
        initViews();
        loadNurseInfo() ;
    }

    private void initViews() {
        Intent intent = getIntent();
        // If an extra is absent the field stays null, and that null is sent as-is in the request
        // and passed on to the evaluation screen.
        nurseId = intent.getStringExtra("nurseId");
        doctorName = intent.getStringExtra("doctorName");
        doctorUserId = intent.getStringExtra("doctorUserId");
        titleTextView= (TextView) findViewById(R.id.doctor_info_tv);
        backImageView= (ImageView) findViewById(R.id.doctor_info_iv_back);
        listView = (ListView) findViewById(R.id.doctorinfo_lv);
        allCommentTextView = (TextView) findViewById(R.id.all_Pingjia_TextView);
        allCommentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same nurseId so the other screen works on the same nurse.
                Intent intent = new Intent(getApplicationContext(),AllEvaluationNurseActivity.class);
                intent.putExtra("nurseId",nurseId) ;
                startActivity(intent);
            }
        });
        // The header is added before the adapter is set further down, the order older ListView
        // versions require for header views.
        serviceInfoView = new NurseInfoServiceView(this,nurseId);
        listView.addHeaderView(serviceInfoView);
        titleTextView.setText("护师介绍");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter has no data of its own; it reads commentList from the enclosing activity.
        commentAdapter = new CommentAdapter();
        listView.setAdapter(commentAdapter);
    }


    /**
     * Builds a JSON body with the patient id and nurse id and posts it to the summary action;
     * results arrive later in success or error, not on return from this method.
     */
    private void loadNurseInfo() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        String patientId = preferenceHelper.getString(Constants.PatientId, null);
        preferenceHelper.getString(Constants.SecretKey, null);
        preferenceHelper.getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        // A null or empty stored patient id falls back to the literal "1", so the request always
        // carries a patientId value.
        if(patientId == null || "".equals(patientId)){
            param.put("patientId", "1");
        }else{
            param.put("patientId", patientId);
        }

        param.put("nurseId", nurseId);
        Log.d("NurseInfoActivity", "requestData: 上传的数据：" + param);
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=displayNurseSummaryInfoNoToken", param, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject result = (JSONObject) object;
                Log.e("NurseInfoActivity", "success: "+result+"~~~~~~" );
                if(result != null && !"".equals(result)) {
                    // nurseInfo and serviceStatisticsList are read as JSON strings and parsed by
                    // fastjson into the two beans.
                    nurse = com.alibaba.fastjson.JSON.parseObject(result.getString("nurseInfo"), Nurse.class);
                    serviceStatistics = com.alibaba.fastjson.JSON.parseObject(result.getString("serviceStatisticsList"),ServiceStatisticsBean.class);
                    Log.e("NurseInfoActivity", "doctorInfo: " + String.valueOf(nurse));
                    Log.e("NurseInfoActivity", "serviceBean: " + String.valueOf(serviceStatistics));
                    com.alibaba.fastjson.JSONArray array = result.getJSONArray("consultationAreaData");
                    // Clearing before refilling makes a repeated load, as from onRestart, replace
                    // the items instead of appending duplicates.
                    consultationList.clear();
                    for(int i=0;i<array.size();i++){
                        // Each consultation entry is copied field by field into a new bean.
                        ConsultationBean c = new ConsultationBean();
                        JSONObject o =array.getJSONObject(i);
                        c.setItemId(o.getString("itemId"));
                        c.setItemName(o.getString("itemName"));
                        c.setItemPrice(o.getString("itemPrice"));
                        c.setItemType(o.getString("itemType"));
                        c.setItemStateCode(o.getString("itemStateCode"));
                        c.setState(o.getString("state"));
                        c.setItemStateName(o.getString("itemStateName"));
                        c.setOrderStateName(o.getString("orderStateName"));
                        consultationList.add(c);
                        Log.e("NurseInfoActivity", "array: "+array.getJSONObject(i) +"  ~   "+c.getItemName());
                    }
                    // Comments are parsed the same way; getIntValue gives 0 for a missing counts
                    // field.
                    com.alibaba.fastjson.JSONArray commentArr = result.getJSONArray("consultationEvaluationList");
                    commentList.clear();
                    for(int i=0;i<commentArr.size();i++){
                        Log.e("NurseInfoActivity", "commetn: "+commentArr.getJSONObject(i) );
                        JSONObject o =commentArr.getJSONObject(i);
                        CommentBean commentBean = new CommentBean();
                        commentBean.setPatientName(o.getString("patientName"));
                        commentBean.setOrdId(o.getString("ordId"));
                        commentBean.setEvaluateContent(o.getString("evaluateContent"));
                        commentBean.setEvaluateTime(o.getString("evaluateTime"));
                        commentBean.setEvaluateResult(o.getString("evaluateResult"));
                        commentBean.setAnonymousEvaluate(o.getString("anonymousEvaluate"));
                        commentBean.setCounts(o.getIntValue("counts"));
                        commentList.add(commentBean);
                        Log.e("NurseInfoActivity", "commentArr "+i+":"+commentArr.getJSONObject(i) +" "+commentBean.getPatientName());
                    }
                    // Refreshes the comment rows even if the nurse block below is skipped.
                    commentAdapter.notifyDataSetChanged();
                    // Only when nurseInfo parsed to a bean are the header and the comment link
                    // updated; otherwise they keep their earlier state.
                    if(nurse!=null) {
                        serviceInfoView.setDoctorInfo(nurse, context);
                        serviceInfoView.setServiceBean(serviceStatistics);
                        serviceInfoView.setConsultationList(consultationList);
                        // The first comment's counts is used as the nurse's comment total: counts
                        // 8 shows 8 in the header and makes the link visible while the list shows
                        // five rows; counts 3 hides the link. With no comments the link is hidden
                        // and the header count is left unchanged.
                        if(commentList.size()!=0){
                            serviceInfoView.setCommentCount(commentList.get(0).getCounts());
                            if(commentList.get(0).getCounts() >5){
                                allCommentTextView.setVisibility(View.VISIBLE);
                            }else{
                                allCommentTextView.setVisibility(View.GONE);
                            }
                        }else{
                            allCommentTextView.setVisibility(View.GONE);
                        }

                    }
                }

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged; the screen keeps whatever data it showed before.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return to this screen, so changes made elsewhere, such as on the evaluation
        // screen, appear without recreating the activity.
        loadNurseInfo() ;
    }

    class CommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Caps the rows at five: 8 comments give 5 rows, 3 comments give 3.
            return commentList.size()<5?commentList.size():5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored in their tag, so findViewById
         * runs only once per inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(NurseInfoActivity.this, R.layout.item_doctor_info, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.doctorinfo_name_tv);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.doctorinfo_time_tv);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.doctorinfo_content_tv);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.satisfy_RatingBar);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position is always below getCount, so it stays within commentList.
            CommentBean commentBean = commentList.get(position);
            String anonymousEvaluate = commentBean.getAnonymousEvaluate(); //匿名方式:0 实名，1 匿名

            Log.d("NurseInfoActivity", "getView: 评价类型："+anonymousEvaluate);

            try {
                // An anonymous comment shows only the first character of the name followed by
                // "**", so a three-character name becomes its first character plus two asterisks;
                // a null or empty name shows "***" whatever the anonymity flag.
                if(commentBean.getPatientName()!= null && !"".equals(commentBean.getPatientName())){

                    if("1".equals(anonymousEvaluate)){
                        String substring = commentBean.getPatientName().substring(0, 1);
                        holder.nameTextView.setText(substring + "**");
                    }else{
                        holder.nameTextView.setText(commentBean.getPatientName());
                    }

                }else{
                    holder.nameTextView.setText("***");
                }
            } catch (Exception e) {}

            // The evaluation time is shown exactly as the server sent it.
            holder.timeTextView.setText(commentBean.getEvaluateTime());
            // Null or empty content is replaced with a fixed placeholder text.
            if(commentBean.getEvaluateContent()!= null && !"".equals(commentBean.getEvaluateContent())){
                holder.contentTextView.setText(commentBean.getEvaluateContent());
            }else{
                holder.contentTextView.setText("无评价内容");
            }

            // The rating bar only displays a score and does not take input.
            holder.ratingBar.setClickable(false);
            try {
                // evaluateResult is parsed as the star count, so "4" gives 4.0 stars; a
                // non-numeric or null value throws, is logged as a warning, and shows 0 stars
                // instead.
                holder.ratingBar.setStar((Float.parseFloat(commentBean.getEvaluateResult())));
            } catch (Exception e) {
                Log.w("NurseInfoActivity", "getView: evaluateResult not numeric: " + commentBean.getEvaluateResult());
                holder.ratingBar.setStar(0f);
            }
            return convertView;
        }

    }

    /**
     * Holds the four child views of one inflated row, found once and kept in that row's tag for
     * reuse.
     */
    private class ViewHolder {
        private TextView nameTextView;//姓名
        private TextView timeTextView;//时间
        private TextView contentTextView;//评论
        private RatingBar ratingBar;
    }

}
