/*
 * Shows a fixed, ordered list of steps for one of several app features, plus one action button
 * whose label and target depend on the launching intent. onCreate binds the views and reads the
 * names first, then setupSteps does two things. It picks the button behaviour, first by whether a
 * doctor id was passed and then by the "content" code, and it fills the step list by the same code
 * before attaching it to the RecyclerView. TraceListAdapter draws each step as a timeline row,
 * hiding the connector above the first row and below the last.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.Trace;

import java.util.ArrayList;
import java.util.List;

public class StepViewActivity extends AppCompatActivity {

	/**
	 * Step rows shown on screen. setupSteps fills this list and then hands the same list to the
	 * adapter, so every step must be added before the adapter is created.
	 */
	private List<Trace> traces = new ArrayList<>();
	private RecyclerView traceList;
	private TraceListAdapter adapter;
	private TextView backButton;
	private TextView titleText;
	/**
	 * Set from the "nurse" extra. When it is non-empty, content codes 3 and 4 use the nurse
	 * wording, and the name is forwarded to the next screen.
	 */
	private String nurseName;
	private String doctorName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_view);
		MyApplication.addActivity(this, "StepViewActivity");
		// initViews must run first, because setupSteps writes to titleText, backButton and
		// traceList and reads nurseName, which are all assigned there.
		initViews();
		setupSteps();
	}

	private void initViews() {
		nurseName = getIntent().getStringExtra("nurse");
		doctorName = getIntent().getStringExtra("doctorName");
		titleText = (TextView) findViewById(R.id.tv_title_bar_text);
		// The right-hand title bar text is hidden on this screen.
		TextView sectionName = (TextView) findViewById(R.id.tv_title_bar_right);
		ImageView backBtn = (ImageView) findViewById(R.id.iv_title_bar_left);
		sectionName.setVisibility(View.GONE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StepViewActivity.this.finish();
			}
		});
		traceList = (RecyclerView) findViewById(R.id.rvTrace);
		// Despite its id, this is the single action button at the bottom of the screen. setupSteps
		// sets its label and click behaviour.
		backButton = (TextView) findViewById(R.id.bt_back_logoin);

	}

	private void setupSteps() {
		// The content code chooses the title, the steps and the button target. A missing extra
		// gives 0, which matches none of the step branches. That leaves an empty list, the title
		// text from the layout, and a login button.
		final int contentType = getIntent().getIntExtra("content", 0);
		final String doctorUserId = getIntent().getStringExtra("doctorUserId");//医生id
		final String type = getIntent().getStringExtra("type");
		final String itemId = getIntent().getStringExtra("itemId");
		final String findDoctor = getIntent().getStringExtra("findDoctor");
		final String itemPrice = getIntent().getStringExtra("itemPrice");
		final String itemName = getIntent().getStringExtra("itemName");
		// With a non-empty doctor id, the button leads to ordering a consultation or booking.
		// Otherwise it leads into the main screen or to login.
		if ((doctorUserId != null) && !"".equals(doctorUserId)) {
			if (contentType == 3) {
				backButton.setText("我要咨询");
			} else {
				backButton.setText("我要预约");
			}
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras are captured as final locals when setupSteps runs, so the click
					// forwards the values from the launching intent.
					if (contentType == 3) {
						//图文咨询
						Intent intent = new Intent(StepViewActivity.this, DoctorImageConsultationActivity.class);
						intent.putExtra("doctorUserId",doctorUserId);
						intent.putExtra("type",type);
						intent.putExtra("doctorName", doctorName);
						intent.putExtra("itemId",itemId);
						// "nurse" is forwarded only when non-empty, so the next screen sees it
						// absent rather than empty.
						if(nurseName !=null&&!"".equals(nurseName)){
							intent.putExtra("nurse",nurseName);
						}
						intent.putExtra("findDoctor",findDoctor);
						intent.putExtra("itemPrice",itemPrice);
						StepViewActivity.this.startActivity(intent);
					} else {
						//视频预约
						Intent intent = new Intent(StepViewActivity.this, VoideOrderActivity.class);
						intent.putExtra("doctorUserId", doctorUserId);
						intent.putExtra("doctorName", doctorName);
						intent.putExtra("type", type);
						if (nurseName != null && !"".equals(nurseName)) {
							intent.putExtra("nurse", nurseName);
						}
						intent.putExtra("itemId", itemId);
						// Only the booking route forwards itemName; the consultation route does
						// not.
						intent.putExtra("itemName", itemName);
						intent.putExtra("findDoctor", findDoctor);
						intent.putExtra("itemPrice", itemPrice);
						StepViewActivity.this.startActivity(intent);
					}
				}
			});

		} else {
			// Without a doctor id, code 2 enters the main screen on the record feature, and any
			// other code goes to the login page.
			if (contentType == 2) {
				backButton.setText("进入");
			} else {
				backButton.setText("立即登录");
			}
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (contentType == 2) {
						//记录功能
						Intent intent = new Intent(StepViewActivity.this, MainActivity.class);
						intent.putExtra("message", "记录");
						// CLEAR_TASK together with NEW_TASK removes the existing back stack, so
						// the main screen becomes the task root and back cannot return here.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
						StepViewActivity.this.startActivity(intent);
						StepViewActivity.this.finish();
					} else {
						//跳转登录页
						StepViewActivity.this.startActivity(new Intent(StepViewActivity.this, LoginActivity.class));
						// Finishing here removes this screen, so back from the login page does not
						// return to it.
						StepViewActivity.this.finish();
					}
				}
			});
		}

		//设置traces
		if (contentType == 1) {
			titleText.setText("扫码申请好友流程");
			traces.add(new Trace("扫描医生二维码", ""));
			traces.add(new Trace("查看医生信息", ""));
			traces.add(new Trace("发送好友申请", ""));
			traces.add(new Trace("医生确认同意", ""));
			traces.add(new Trace("与医生建立好友关系", ""));
		} else if (contentType == 2) {
			titleText.setText("记录功能使用流程");
			traces.add(new Trace("根据您的饮食记录，系统自动汇总热量、蛋白质和盐的摄入量并给予超标预警", ""));
			traces.add(new Trace("跟踪您的用药计划，系统定时发送服药提醒", ""));
			traces.add(new Trace("记录每日运动，系统自动汇总完成情况", ""));
			traces.add(new Trace("监测血压、尿量等指标，及时关注病情变化", ""));
			traces.add(new Trace("整理、汇总就医病历和检验检查报告", ""));
			traces.add(new Trace("您的好友医生可查看您的健康记录", ""));
		} else if (contentType == 3) {
			// For codes 3 and 4, a non-empty nurse name selects the nurse wording. Both wordings
			// have the same number of steps: seven for code 3 and nine for code 4.
			if (nurseName != null && !"".equals(nurseName)) {
				titleText.setText("护师咨询流程");
				traces.add(new Trace("患者选择护师", ""));
				traces.add(new Trace("填写病历模板", ""));
				traces.add(new Trace("提交图文咨询订单并支付", ""));
				traces.add(new Trace("护师查看患者病历模板及健康档案", ""));
				traces.add(new Trace("护师48小时内在APP上进行回复", ""));
				traces.add(new Trace("护师咨询结束", ""));
				traces.add(new Trace("患者评价此次咨询服务", ""));
			} else {
				titleText.setText("图文咨询流程");
				traces.add(new Trace("患者选择医生", ""));
				traces.add(new Trace("填写病历模板", ""));
				traces.add(new Trace("提交图文咨询订单并支付", ""));
				traces.add(new Trace("医生查看患者病历模板及健康档案", ""));
				traces.add(new Trace("医生48小时内在APP上进行回复", ""));
				traces.add(new Trace("医生咨询结束", ""));
				traces.add(new Trace("患者评价此次咨询服务", ""));
			}
		} else if (contentType == 4) {
			if (nurseName != null && !"".equals(nurseName)) {
				titleText.setText("语音/视频咨询流程");
				traces.add(new Trace("患者选择护师", ""));
				traces.add(new Trace("患者预约咨询时间", ""));
				traces.add(new Trace("填写病历模板", ""));
				traces.add(new Trace("提交语音/视频咨询服务订单并支付", ""));
				traces.add(new Trace("护师查看待确认咨询订单", ""));
				traces.add(new Trace("护师确认预约", ""));
				traces.add(new Trace("按预约时间护师发起语音/视频咨询", ""));
				traces.add(new Trace("护师咨询结束", ""));
				traces.add(new Trace("患者评价此次咨询服务", ""));
			} else {
				titleText.setText("语音/视频咨询流程");
				traces.add(new Trace("患者选择医生", ""));
				traces.add(new Trace("患者预约咨询时间", ""));
				traces.add(new Trace("填写病历模板", ""));
				traces.add(new Trace("提交语音/视频咨询服务订单并支付", ""));
				traces.add(new Trace("医生查看待确认咨询订单", ""));
				traces.add(new Trace("医生确认预约", ""));
				traces.add(new Trace("按预约时间医生发起语音/视频咨询", ""));
				traces.add(new Trace("医生咨询结束", ""));
				traces.add(new Trace("患者评价此次咨询服务", ""));
			}
		} else if (contentType == 5) {
			titleText.setText("测量指标使用流程");
			traces.add(new Trace("设置测量指标", ""));
			traces.add(new Trace("打开测量项目开关", ""));
			traces.add(new Trace("接受测量提醒", ""));
			traces.add(new Trace("添加测量记录", ""));
			traces.add(new Trace("查看图形汇总信息", ""));
		} else if (contentType == 6) {
			titleText.setText("运动记录使用流程");
			traces.add(new Trace("设置运动记录", ""));
			traces.add(new Trace("记录运动情况", ""));
			traces.add(new Trace("查看运动记录汇总信息", ""));
		} else if (contentType == 7) {
			titleText.setText("饮食记录使用流程");
			traces.add(new Trace("填写身体信息", ""));
			traces.add(new Trace("进行饮食评估", ""));
			traces.add(new Trace("导入饮食设置", ""));
			traces.add(new Trace("记录饮食情况", ""));
			traces.add(new Trace("饮食汇总查看", ""));
		} else if (contentType == 8) {
			titleText.setText("用药提醒使用流程");
			traces.add(new Trace("设定用药计划", ""));
			traces.add(new Trace("接收用药提醒", ""));
			traces.add(new Trace("执行用药", ""));
			traces.add(new Trace("查看用药汇总信息", ""));
		}

		// The adapter stores this same list object, so the rows reflect exactly the traces added
		// above.
		adapter = new TraceListAdapter(this, traces);
		traceList.setLayoutManager(new LinearLayoutManager(this));
		traceList.setAdapter(adapter);
	}

	/**
	 * Every row uses one item layout. The view type only decides which connector lines show, not
	 * which layout is inflated.
	 */
	public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<Trace> traces = new ArrayList<>();
		private LayoutInflater inflater;

		public TraceListAdapter(Context context, List<Trace> traces) {
			inflater = LayoutInflater.from(context);
			this.traces = traces;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return newViewHolder(parent, viewType);
		}

		/**
		 * All view types inflate item_trace. attachToRoot is false because RecyclerView attaches
		 * the row itself.
		 */
		public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder viewHolder = (ViewHolder) holder;
			// Type 0 (first row) hides the upper line with INVISIBLE, so the row keeps its
			// spacing. Type 2 (last row) removes the lower line with GONE. Each branch sets both
			// lines, both colours and the dot, because a recycled row may carry another type's
			// settings.
			if (getItemViewType(position) == 0) {
				viewHolder.topLine.setVisibility(View.INVISIBLE);
				viewHolder.belowLine.setVisibility(View.VISIBLE);
				viewHolder.acceptTimeView.setTextColor(Color.parseColor("#999999"));
				viewHolder.acceptStationView.setTextColor(Color.parseColor("#999999"));
				viewHolder.dot.setBackgroundResource(R.drawable.timelline_dot_normal);
			} else if (getItemViewType(position) == 1) {
				viewHolder.belowLine.setVisibility(View.VISIBLE);
				viewHolder.topLine.setVisibility(View.VISIBLE);
				viewHolder.acceptTimeView.setTextColor(Color.parseColor("#999999"));
				viewHolder.acceptStationView.setTextColor(Color.parseColor("#999999"));
				viewHolder.dot.setBackgroundResource(R.drawable.timelline_dot_normal);
			} else if (getItemViewType(position) == 2) {
				viewHolder.belowLine.setVisibility(View.GONE);
				viewHolder.topLine.setVisibility(View.VISIBLE);
				viewHolder.acceptTimeView.setTextColor(Color.parseColor("#999999"));
				viewHolder.acceptStationView.setTextColor(Color.parseColor("#999999"));
				viewHolder.dot.setBackgroundResource(R.drawable.timelline_dot_normal);
			}
			// Text is bound after styling. Each row's text comes from the step at the same index
			// in the shared list.
			viewHolder.bind(traces.get(position));

		}


		@Override
		public int getItemCount() {
			return traces.size();
		}

		@Override
		public int getItemViewType(int position) {
			// With 5 steps, position 0 gives 0, positions 1 to 3 give 1, and position 4 gives 2. A
			// one-step list returns 0 for its only row, since position 0 is tested first.
			if (position == 0) {
				return 0;
			} else if (position == traces.size() - 1) {
				return 2;
			} else {
				return 1;
			}
		}

		/**
		 * Holds the five views of one timeline row. topLine, dot and belowLine are TextViews used
		 * as the line and dot graphics.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			private TextView acceptTimeView;
			private TextView acceptStationView;
			private TextView topLine;
			private TextView dot;
			private TextView belowLine;

			public ViewHolder(View itemView) {
				super(itemView);
				acceptTimeView = (TextView) itemView.findViewById(R.id.tvAcceptTime);
				acceptStationView = (TextView) itemView.findViewById(R.id.tvAcceptStation);
				topLine = (TextView) itemView.findViewById(R.id.tvTopLine);
				dot = (TextView) itemView.findViewById(R.id.tvDot);
				belowLine = (TextView) itemView.findViewById(R.id.below_line);
			}

			/**
			 * Copies the two Trace texts into the row. onBindViewHolder sets the colours and lines
			 * before calling this.
			 */
			public void bind(Trace trace) {
				acceptTimeView.setText(trace.getAcceptTime());
				acceptStationView.setText(trace.getAcceptStation());
			}
		}
	}
}
