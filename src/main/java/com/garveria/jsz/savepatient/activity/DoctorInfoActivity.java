/*
 * Shows a doctor's introduction page: a header view with the profile, service statistics and
 * consultation items, above a list of at most five recent comments. onCreate binds the views and
 * the adapter before loadDoctorData runs, and onRestart reloads so that returning to the screen
 * refreshes it. The load posts patientId and doctorId and parses four response keys. It refills
 * the shared consultation and comment lists in place, then pushes the results to the header view
 * and the adapter. The all-evaluations link opens AllEvaluationActivity with doctorId and is
 * visible only when the total comment count exceeds five.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CommentBean;
import com.garveria.jsz.savepatient.bean.ConsultationBean;
import com.garveria.jsz.savepatient.bean.ServiceStatisticsBean;
import com.garveria.jsz.savepatient.entity.Doctor;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DoctorInfoServiceView;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生介绍页：显示医生信息、服务项目和最近的评价
 */
public class DoctorInfoActivity extends AppCompatActivity {
	private ListView commentListView;
	/**
	 * The adapter reads commentList directly rather than holding a copy.
	 */
	private CommentAdapter commentAdapter;
	private TextView allEvaluationText;
	private ImageView backButton;
	private TextView titleText;
	private String doctorId;      //医生的ID
	private String doctorUserId;
	private String doctorName;
	/**
	 * Kept so the anonymous callback can hand the activity to serviceInfoView.setDoctorInfo.
	 */
	private Context context;
	private Doctor doctor;
	private ServiceStatisticsBean serviceStatistics;
	private DoctorInfoServiceView serviceInfoView;
	/**
	 * The header view receives this list again after every load.
	 */
	private List<ConsultationBean> consultationList = new ArrayList<ConsultationBean>();
	/**
	 * Created once and only cleared and refilled, because CommentAdapter reads this same instance.
	 */
	private List<CommentBean> commentList = new ArrayList<CommentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_info);

		context=this;
		initViews();
		loadDoctorData();

	}

	private void initViews() {
		// doctorId drives the request and the all-evaluations link. doctorUserId is given to the
		// header view.
		doctorId = this.getIntent().getStringExtra("doctorId");
		doctorName = this.getIntent().getStringExtra("doctorName");
		doctorUserId = this.getIntent().getStringExtra("doctorUserId");

		titleText =  (TextView) findViewById(R.id.doctor_info_tv);
		backButton = (ImageView) findViewById(R.id.doctor_info_iv_back);
		commentListView = (ListView) findViewById(R.id.doctorinfo_lv);
		allEvaluationText = (TextView) findViewById(R.id.all_Pingjia_TextView);
		allEvaluationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext() ,AllEvaluationActivity.class);
				intent.putExtra("doctorId", doctorId);
				startActivity(intent);
			}
		});

		// The header is added before setAdapter, which older ListView versions require.
		serviceInfoView = new DoctorInfoServiceView(this, doctorUserId);
		commentListView.addHeaderView(serviceInfoView);

		titleText.setText("医生介绍");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

//设置评论信息
		commentAdapter = new CommentAdapter();
		commentListView.setAdapter(commentAdapter);

	}

	/**
	 * desc:加载数据接口
	 */
	private void loadDoctorData() {
		String patientId = PreferenceHelper.getInstance(this).getString(
				Constants.PatientId, null);
		String secretKey = PreferenceHelper.getInstance(this).getString(
				Constants.SecretKey, null);
		String tokenId = PreferenceHelper.getInstance(this).getString(
				Constants.TokenId, null);

		JSONObject parameters=new JSONObject();
		// An empty or missing stored patientId is replaced by the literal "1", so the patientId
		// parameter is always sent.
		if(patientId!=null&&!"".equals(patientId)) {
			parameters.put("patientId", patientId);
		}else{
			parameters.put("patientId","1");
		}
		parameters.put("doctorId",doctorId);
		android.util.Log.d("DoctorInfoActivity", "requestData: 上传的数据："+parameters);
		// Unlike the other requests, the path carries no token and null is passed as the secret
		// key.
		ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfoNoToken",
				parameters, null, new ServiceServletProxy.Callback() {

					@Override
					public void success(Object object) {
						handleResponse((JSONObject) object);
					}

					// This runs only for a non-null response. It parses the doctor and the
					// statistics, rebuilds both lists, then updates the adapter, the header and
					// the link visibility.
					public void handleResponse(JSONObject msg) {
						Log.e("DoctorInfoActivity", "success: " + msg + "~~~~~~");
						if (msg != null && !"".equals(msg)) {
							doctor = JSON.parseObject(msg.getString("doctorInfo"), Doctor.class);
							serviceStatistics = JSON.parseObject(msg.getString("serviceStatisticsList"), ServiceStatisticsBean.class);
							Log.e("DoctorInfoActivity", "doctorInfo: " + doctor);
							Log.e("DoctorInfoActivity", "serviceBean: " + serviceStatistics);
							// Each consultation item is copied field by field into a new
							// ConsultationBean. The list is cleared first, so a reload from
							// onRestart does not duplicate items.
							JSONArray array = msg.getJSONArray("consultationAreaData");
							consultationList.clear();
							for (int i = 0; i < array.size(); i++) {
								ConsultationBean consultationBean = new ConsultationBean();
								JSONObject obj = array.getJSONObject(i);
								consultationBean.setItemId(obj.getString("itemId"));
								consultationBean.setItemName(obj.getString("itemName"));
								consultationBean.setItemPrice(obj.getString("itemPrice"));
								consultationBean.setItemType(obj.getString("itemType"));
								consultationBean.setItemStateCode(obj.getString("itemStateCode"));
								consultationBean.setState(obj.getString("state"));
								consultationBean.setItemStateName(obj.getString("itemStateName"));
								consultationBean.setOrderStateName(obj.getString("orderStateName"));
								consultationList.add(consultationBean);
								Log.e("DoctorInfoActivity", "array: " + array.getJSONObject(i) + "  ~   " + consultationBean.getItemName());

							}

							// Comments are rebuilt the same way. getIntValue returns 0 for a
							// missing counts value.
							JSONArray commentArr = msg.getJSONArray("consultationEvaluationList");
							commentList.clear();
							for (int i = 0; i < commentArr.size(); i++) {
								Log.e("DoctorInfoActivity", "commetn: " + commentArr.getJSONObject(i));
								JSONObject obj = commentArr.getJSONObject(i);
								CommentBean commentBean = new CommentBean();
								commentBean.setPatientName(obj.getString("patientName"));
								commentBean.setOrdId(obj.getString("ordId"));
								commentBean.setEvaluateContent(obj.getString("evaluateContent"));
								commentBean.setEvaluateTime(obj.getString("evaluateTime"));
								commentBean.setEvaluateResult(obj.getString("evaluateResult"));
								commentBean.setAnonymousEvaluate(obj.getString("anonymousEvaluate"));
								commentBean.setCounts(obj.getIntValue("counts"));
								commentList.add(commentBean);
								Log.e("DoctorInfoActivity", "commentArr " + i + ":" + commentArr.getJSONObject(i) + " " + commentBean.getPatientName());
							}
							// The adapter is refreshed only after commentList is fully rebuilt, so
							// getCount and getView see consistent data.
							commentAdapter.notifyDataSetChanged();

							serviceInfoView.setDoctorInfo(doctor, context);
							serviceInfoView.setServiceBean(serviceStatistics);
							serviceInfoView.setConsultationList(consultationList);

							// The total comes from the first comment's counts. For example, counts
							// 12 sets the header count to 12 and shows the link, and counts 5
							// hides it. An empty list hides the link and leaves the header count
							// untouched.
							if (commentList.size() != 0) {
								serviceInfoView.setCommentCount(commentList.get(0).getCounts());
								if (commentList.get(0).getCounts() > 5) {
									allEvaluationText.setVisibility(View.VISIBLE);
								} else {
									allEvaluationText.setVisibility(View.GONE);
								}
							} else {
								allEvaluationText.setVisibility(View.GONE);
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
	 * {@link CommentAdapter} 评论列表适配器
	 */
	class CommentAdapter extends BaseAdapter {
		/**
		 * 只显示5条数据
		 */
		@Override
		public int getCount() {
			// Caps the rows at five: eight comments give 5 rows, and three comments give 3.
			return commentList.size() < 5 ? commentList.size() : 5;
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
			CommentViewHolder holder;

			// A new row gets its views looked up once and stored as the tag. A recycled row reuses
			// that holder, which avoids calling findViewById on every scroll.
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = View.inflate(DoctorInfoActivity.this, R.layout.item_doctor_info, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.doctorinfo_name_tv);
				holder.timeText = (TextView) convertView.findViewById(R.id.doctorinfo_time_tv);
				holder.contentText = (TextView) convertView.findViewById(R.id.doctorinfo_content_tv);
				holder.ratingBar =(RatingBar) convertView.findViewById(R.id.satisfy_RatingBar);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			CommentBean comment = commentList.get(position);


			String anonymousEvaluate=comment.getAnonymousEvaluate();

			Log.d("DoctorInfoActivity", "getView: 评价类型："+anonymousEvaluate);
			try {
				if (comment.getPatientName() != null &&!"".equals(comment.getPatientName())) {
					// An anonymous comment shows only the first character of the name followed by
					// "**". A null or empty name shows "***" whatever the anonymity flag is.
					if ("1".equals(anonymousEvaluate)) {
						String ss = comment.getPatientName().substring(0, 1);
						holder.nameText.setText(ss + "**");
					} else {
						holder.nameText.setText(comment.getPatientName());
					}
				} else {
					holder.nameText.setText("***");
				}

			}catch (Exception e){

			}
			holder.timeText.setText(comment.getEvaluateTime());
			// Null or empty content shows the fixed no-content text in place of a blank row.
			if (comment.getEvaluateContent() != null && !"".equals(comment.getEvaluateContent())) {
				holder.contentText.setText(comment.getEvaluateContent());
			} else {
				holder.contentText.setText("无评价内容");
			}
			// The stars only display the rating, so the bar is made non-clickable.
			holder.ratingBar.setClickable(false);
			try {
				// evaluateResult arrives as a string; a null or non-numeric value shows no stars.
				float rat=Float.parseFloat(comment.getEvaluateResult());
				holder.ratingBar.setStar(rat);
			}catch (Exception e){
				holder.ratingBar.setStar(0f);
			}

			return convertView;
		}
	}

	/**
	 * Holds the views of one row so a recycled row can reuse them.
	 */
	private class CommentViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView contentText;
		private RatingBar ratingBar;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading here refreshes the statistics and comments after returning from another
		// screen, such as the all-evaluations page.
		loadDoctorData();
	}
}
