/*
 * Shows one doctor's patient evaluations as a paged list, for the doctor whose id comes in the
 * launching Intent's "doctorId" extra. onCreate inflates the layout, sets up the title bar and
 * list, then asks for page 1. Later pages are asked for only when the load-more callback passes a
 * page number to loadComments. Each reply's consultationEvaluationList is parsed into CommentBean
 * rows and given to the adapter, and the load-more helper is told about success, an empty page or
 * a failure. DoctorCommentHolder draws each row, masking the name for anonymous evaluations and
 * turning the rating text into stars.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.naivor.adapter.d;
import com.naivor.loadmore.c_2;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CommentBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有评价
 * 
 */
public class AllEvaluationActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = AllEvaluationActivity.class.getSimpleName();
	private ImageView leftButton;
	private TextView titleText;
	private TextView rightText;
	private ListView listView;

	/**
	 * Read once in onCreate from the "doctorId" extra and put into every page request; if the
	 * extra is absent it goes into the params as null.
	 */
	public String doctorId;
	private DoctorCommentAdapter adapter;
	private List<CommentBean> comments = new ArrayList<CommentBean>();
	private com.naivor.loadmore.b_2 loadMoreHelper;
	/**
	 * First page number, used for the initial request and also handed to loadMoreHelper.a(int), so
	 * paging starts at 1.
	 */
	private int pageIndex = 1;

	private boolean loadFailed;
	/**
	 * Compared with the first page's row count; the request itself sends the literal 20, so the
	 * two values must stay equal for that check to mean "a full page".
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_evaluation);

		// Must be set before loadComments runs, because the request parameters read doctorId.
		doctorId = getIntent().getStringExtra("doctorId");
		initViews();
		// Only page 1 is requested here; every later page arrives through the listener set in
		// initViews.
		loadComments(pageIndex);

	}

	private void initViews() {
		leftButton = (ImageView) findViewById(R.id.iv_title_bar_left);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title_bar_text);
		titleText.setText("全部评价");
		rightText = (TextView) findViewById(R.id.tv_title_bar_right);
		rightText.setText("");
		
		listView = (ListView) findViewById(R.id.all_evaluation_ListView);
		adapter = new DoctorCommentAdapter(this);
		listView.setAdapter(adapter);
		// Built with the application context and attached to listView; the listener registered
		// below forwards whatever page number it receives straight to loadComments.
		loadMoreHelper = new com.naivor.loadmore.b_2(getApplicationContext());
		loadMoreHelper.a(listView);
		loadMoreHelper.a(pageIndex);
		loadMoreHelper.setOnLoadMoreListener(new c_2() {

			@Override
			public void a(int page) {
				loadComments(page);
			}
		});
	}

	/**
	 * Posts one page request and returns; the reply is handled in the callback. The parameter
	 * shadows the field, and the callback captures this final copy, so the page-1 check in
	 * handleResponse refers to the page that was requested.
	 */
	private void loadComments(final int pageIndex) {
		String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
		PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
		PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
		JSONObject params = new JSONObject();

		// Example: with no stored patient id, or an empty one, the request sends "1"; a stored
		// "1024" is sent unchanged.
		if (patientId != null && !"".equals(patientId)) {
			params.put("patientId",patientId);
		}else {
			params.put("patientId","1");
		}
		params.put("doctorId", doctorId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 20);

		ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfoNoToken", params, null,
				new ServiceServletProxy.Callback() {

					@Override
					public void success(Object obj) {
						handleResponse((JSONObject) obj);
					}

					public void handleResponse(JSONObject response) {
                        Log.e(TAG, "success: "+response+"~~~~~~");
						if (response != null && !"".equals(response)) {
							// Every field is read with getString, so a numeric evaluateResult such
							// as 4.5 arrives as "4.5" and is only parsed to a float when the row
							// is bound.
							com.alibaba.fastjson.JSONArray array = response.getJSONArray("consultationEvaluationList");
							List<CommentBean> comments = new ArrayList<CommentBean>();
							for (int i = 0; i < array.size(); i++) {
								JSONObject obj = array.getJSONObject(i);
                                CommentBean bean = new CommentBean();
								bean.setPatientName(obj.getString("patientName"));
								bean.setOrdId(obj.getString("ordId"));
								bean.setEvaluateContent(obj.getString("evaluateContent"));
								bean.setEvaluateTime(obj.getString("evaluateTime"));
                                bean.setEvaluateResult(obj.getString("evaluateResult"));
                                bean.setAnonymousEvaluate(obj.getString("anonymousEvaluate"));
								comments.add(bean);
							}
							adapter.notifyDataSetChanged();
							// Example: page 1 returning exactly 20 rows calls loadMoreHelper.a();
							// page 1 with 19 rows, or page 2 with 20, does not.
							if (pageIndex == 1 && comments.size() == pageSize) {
								loadMoreHelper.a();
							}
							// The helper's d() result decides whether the new rows go to adapter.a
							// or adapter.b.
							if (loadMoreHelper.d()) {
								adapter.a(comments);
							} else {
								adapter.b(comments);
							}
							// A page with no rows also calls loadMoreHelper.a(false); e() then
							// runs after every successful reply, whatever the row count.
							if (comments.size() == 0) {//没有数据
								loadMoreHelper.a(false);
							}
							loadMoreHelper.e();

						}
					}

					@Override
					public void error(SystemException e) {
						com.evvinix.common.Log.error(this, e);
						loadMoreHelper.f();
						loadFailed = true;
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the item_doctor_info layout for every view type and makes one DoctorCommentHolder per
	 * row view.
	 */
	class DoctorCommentAdapter extends com.naivor.adapter.c_2<CommentBean> {

		public DoctorCommentAdapter(Context context) {
			super(context);
		}

		@Override
		public d<CommentBean> a(View itemView, int viewType) {
			return new DoctorCommentHolder(itemView);
		}

		@Override
		public int a(int viewType) {
			return R.layout.item_doctor_info;
		}
	}

	private class DoctorCommentHolder extends d<CommentBean> {

		private TextView nameText;
		private TextView timeText;
		private TextView contentText;
		private RatingBar ratingBar;

		public DoctorCommentHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.doctorinfo_name_tv);
			timeText = (TextView) itemView.findViewById(R.id.doctorinfo_time_tv);
			contentText = (TextView) itemView.findViewById(R.id.doctorinfo_content_tv);
			ratingBar = (RatingBar) itemView.findViewById(R.id.satisfy_RatingBar);
		}

		@Override
		public void a(com.naivor.adapter.a_2<CommentBean> adapter, int index, CommentBean data) {
			super.a(adapter, index, data);
            String visible = data.getAnonymousEvaluate();
            try {
                if (data.getPatientName() != null && !"".equals(data.getPatientName())){
                    if ("1".equals(visible)){// 匿名可见   永远显示**
                        String substring = data.getPatientName().substring(0, 1);
                        nameText.setText(substring + "**");
                    }else {
                        nameText.setText(data.getPatientName());
                    }
                }else {
                    nameText.setText("***");
                }
            }catch (Exception e){
            }
			// The time string is shown exactly as received; content that is null or empty is
			// replaced by the placeholder text.
			timeText.setText(data.getEvaluateTime());
			if (data.getEvaluateContent() != null && !"".equals(data.getEvaluateContent())){
				contentText.setText(data.getEvaluateContent());
			}else {
				contentText.setText("无评价内容");
			}
			// The stars only display the score, so clicks on them are turned off.
			ratingBar.setClickable(false);
            // Float.parseFloat throws on a null or non-numeric evaluateResult. The catch shows
            // no stars for that row instead of failing the bind.
            try {
                ratingBar.setStar(Float.parseFloat(data.getEvaluateResult()));
            } catch (Exception e) {
                ratingBar.setStar(0f);
                e.printStackTrace();
                f.e(e.getMessage());
            }
        }
	}
}
