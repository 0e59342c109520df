/*
 * Shows a step-by-step usage guide for one app feature as a vertical timeline in a RecyclerView,
 * with the feature chosen by the integer "content" intent extra. onCreate calls initView, which
 * reads extras and looks up views, and then initData, which sets the title, fills the shared list
 * with TraceNoToken steps and attaches the inner adapter. The adapter binds rows from that same
 * list and also reads the outer content field, so each row's click behaviour depends on both the
 * feature and the row position. Some steps open a preview screen, the rest do nothing, and a
 * separate button leaves for the login screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.TraceNoToken;

import java.util.ArrayList;
import java.util.List;

public class StepNoTokenViewActivity extends AppCompatActivity {

    private RecyclerView rv;
    private TextView tv_title_text;
    private TraceListAdapter tla;
    /**
     * Filled once in initData and passed to the adapter as the same list object, so the adapter's
     * item count is exactly the number of steps added for the chosen content.
     */
    private List<TraceNoToken> list= new ArrayList<>();
    private TextView btlogin;
    /**
     * Holds the "content" extra, or 0 when the extra is absent; it selects the title and steps in
     * initData and the click targets in ViewHolder.bind.
     */
    private int content;
    private String nurse;
    private String doctorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_view);

        // initView must run before initData, because initData uses tv_title_text, btlogin and rv,
        // which are only assigned in initView.
        MyApplication.addActivity(this,"StepViewActivity");
        initView();
        initData();
    }

    private void initView() {
        // getStringExtra returns null for either key when the starting intent did not supply it.
        nurse=getIntent().getStringExtra("nurse");
        doctorName=getIntent().getStringExtra("doctorName");

        tv_title_text = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        ImageView iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        // The right-hand title bar view is hidden so only the back arrow and the title show.
        tv_title_bar_right.setVisibility(View.GONE);
        // The back arrow only finishes this activity, returning to whatever is below it on the
        // back stack.
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv = (RecyclerView) findViewById(R.id.rvTrace);
        btlogin=findViewById(R.id.bt_back_logoin);
    }

    private void initData() {
        btlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is started first and this activity then finished, so the guide
                // does not stay on the back stack behind it.
                startActivity(new Intent(StepNoTokenViewActivity.this, LoginActivity.class));
                finish();
            }
        });
        // With the default 0 or any value outside 1 to 7, no branch matches: the title keeps its
        // layout text and the list stays empty, so no rows are shown.
        content=getIntent().getIntExtra("content",0);
        // Each branch sets the title and appends steps in display order; every step is built from
        // a description, an empty string and a drawable resource.
        if (content==1){
            tv_title_text.setText("用药提醒使用流程");
            // Content 1 adds four steps, so the last one sits at position 3, the only clickable
            // row for this content in bind.
            list.add(new TraceNoToken("根据医嘱药品处方设定需要服用药品的用法、用量、频次、时间","", R.drawable.icon_yytx_jh));
            list.add(new TraceNoToken("根据您设定的用药时间，提醒您按时用药","",R.drawable.icon_yytx_js));
            list.add(new TraceNoToken("用药并如实记录，医生可查看您的用药情况并根据病情调整用药计划","",R.drawable.icon_yytx_zx));
            list.add(new TraceNoToken("根据您记录的每次用药、生成用药依从性汇总，坚持用药哦","",R.drawable.icon_yytx_ck));
        }else if (content==2){
            tv_title_text.setText("饮食记录使用流程");
            // Content 2 adds four steps; positions 0 and 3 are the clickable ones in bind.
            list.add(new TraceNoToken("针对您的身体状况评估能量和蛋白质摄入量（慢性肾脏病患者适用）","",R.drawable.icon_ysjl_pinggu));
            list.add(new TraceNoToken("根据您的饮食评估结果或医生建议，设置营养摄入量","",R.drawable.icon_ysjl_sheru));
            list.add(new TraceNoToken("记录您的一日三餐，科学规划每日饮食，缓解病情吃出来","",R.drawable.icon_ysjl_qk));
            list.add(new TraceNoToken("根据您记录的每日饮食，生成饮食营养量图表，省心监控","",R.drawable.icon_ysjl_qingkuang));
        }else if (content==3){
            tv_title_text.setText("测量指标使用流程");
            list.add(new TraceNoToken("开启血压、心率、24小时尿量、血糖测量开关，设置测量频次和时间","",R.drawable.icon_clzb_sz));
            list.add(new TraceNoToken("根据您设置的测量指标的测量时间，提醒您按时测量","",R.drawable.icon_clzb_js));
            list.add(new TraceNoToken("测量指标数据如实记录，医生可针对您的测量指标曲线进行建议","",R.drawable.icon_clzb_tjjl));
            list.add(new TraceNoToken("根据您每次记录的测量指标数据生成图表汇总，坚持测量哦","",R.drawable.icon_clzb_ck));
        }else if (content==4){
            tv_title_text.setText("运动记录使用流程");
            // Content 4 adds only three steps, so its last row is position 2, which is what bind
            // checks for this content.
            list.add(new TraceNoToken("设定一周的有氧、抗阻力、柔韧性运动的运动时长","",R.drawable.icon_ydjl_sz));
            list.add(new TraceNoToken("记录您的运动类型和运动时长，医生可针对您的运动图表进行建议","",R.drawable.icon_ydjl_jl));
            list.add(new TraceNoToken("根据您的每次记录的运动数据，生成运动图表汇总、坚持适量运动哦","",R.drawable.icon_ydjl_ck));
        }else if (content==5){
            tv_title_text.setText("检验检查使用流程");
            // Contents 5 and 6 each add three steps, and bind gives all of their rows a click
            // listener that does nothing.
            list.add(new TraceNoToken("在医院血、尿、肾脏等检验检查后，记得上传或记录您的检验检查哦","",R.drawable.icon_jyjc_xz));
            list.add(new TraceNoToken("如实记录您的检验检查，医生查看您的检验检查可做出详细解答","",R.drawable.icon_jyjc_jl));
            list.add(new TraceNoToken("您可查看历史检验检查，关注病情变化","",R.drawable.icon_jyjc_ck));
        }else if (content==6){
            tv_title_text.setText("病历记录使用流程");
            list.add(new TraceNoToken("去医院门诊或住院后，记得同步新增您的病历哦","",R.drawable.icon_bljl_xz));
            list.add(new TraceNoToken("如实记录您的病历内容，医生可查看您的过往病历","",R.drawable.icon_bljl_jl));
            list.add(new TraceNoToken("您可查看历史病历内容，关注病情变化","",R.drawable.icon_bljl_ck));
        }else if (content==7){
            tv_title_text.setText("咨询流程");
            // Content 7 adds four steps; only position 0 leads anywhere in bind.
            list.add(new TraceNoToken("通过找医生或找护师找到咨询的医护人员，或通过首页扫一扫扫描医生二维码名片添加我的医生","",R.drawable.icon_zx_zys));
            list.add(new TraceNoToken("图文咨询、语音咨询和视频咨询三种服务类型供您选择","",R.drawable.icon_zx_xz));
            list.add(new TraceNoToken("您对医护人员选择服务后，填写病历详情，提交服务请求","",R.drawable.icon_zx_tj));
            list.add(new TraceNoToken("与医护人员图文、语音、视频线上交流病情，医护人员耐心答疑解惑","",R.drawable.icon_zx_fwz));
        }
        tla = new TraceListAdapter(this,list);
        // A default LinearLayoutManager stacks the steps vertically, which the timeline lines in
        // each row rely on.
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(tla);
    }

    public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private LayoutInflater inflater;
        /**
         * The empty list assigned here is replaced by the constructor argument.
         */
        private List<TraceNoToken> traces = new ArrayList<>();

        public TraceListAdapter(Context context, List<TraceNoToken> traces) {
            this.inflater = LayoutInflater.from(context);
            this.traces =traces;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }else if (position == traces.size()-1){
                return 2;
            }else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            return traces.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same row layout; the type only changes line visibility
            // in onBindViewHolder.
            return inflateViewHolder(parent,viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_notoken_trace, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns this adapter's
            // ViewHolder.
            ViewHolder viewHolder = (ViewHolder)holder;
            // Both lines are set on every bind because holders are recycled between positions; a
            // holder reused from the last row would otherwise keep below_line GONE in a middle
            // row.
            if ( getItemViewType(position) == 0) {
                //第一项
                viewHolder.below_line.setVisibility(View.VISIBLE);
                // INVISIBLE hides the top line of the first row but keeps its space, while the
                // last row's below_line uses GONE, which removes its space.
                viewHolder.topLine.setVisibility(View.INVISIBLE);
                // All three branches apply the same opaque grey text colours and dot drawable, so
                // only the line visibilities differ between row types.
                viewHolder.tvAcceptTime.setTextColor(0xff999999);
                viewHolder.tvAcceptStation.setTextColor(0xff999999);
                viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
            } else if ( getItemViewType(position) == 1) {
                //中间项
                viewHolder.below_line.setVisibility(View.VISIBLE);
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.tvAcceptTime.setTextColor(0xff999999);
                viewHolder.tvAcceptStation.setTextColor(0xff999999);
                viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
            } else if (getItemViewType(position) == 2) {
                //最后一项
                viewHolder.below_line.setVisibility(View.GONE);
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.tvAcceptTime.setTextColor(0xff999999);
                viewHolder.tvAcceptStation.setTextColor(0xff999999);
                viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
            }
            // Text, background image and click listener are bound after the timeline styling.
            viewHolder.bind(traces.get(position), position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private TextView tvAcceptTime;
            private TextView tvAcceptStation;
            private TextView tvDot;
            private TextView topLine;
            private TextView below_line;
            private RelativeLayout rl;

            public ViewHolder(View itemView) {
                super(itemView);
                tvAcceptTime = (TextView) itemView.findViewById(R.id.tvAcceptTime);
                tvAcceptStation = (TextView) itemView.findViewById(R.id.tvAcceptStation);
                topLine = (TextView) itemView.findViewById(R.id.tvTopLine);
                tvDot = (TextView) itemView.findViewById(R.id.tvDot);
                below_line = (TextView) itemView.findViewById(R.id.below_line);
                // rl_bg is both the row's background image holder and the click target set in
                // bind.
                rl = (RelativeLayout) itemView.findViewById(R.id.rl_bg);

            }

            public void bind(TraceNoToken traceEntity, int position) {
                tvAcceptTime.setText(traceEntity.getAcceptTime());
                tvAcceptStation.setText(traceEntity.getAcceptStation());
                // The step's drawable becomes the background of the whole row container, not a
                // separate image view.
                rl.setBackgroundResource(traceEntity.getImage());

                // Reads the outer activity's content field, then branches on position. Every
                // branch sets some listener, even an empty one, so a recycled holder never keeps a
                // listener left over from another position or content.
                if (content==1){
                    if (position==3){
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 查看用药依从性汇总
                                Intent intent = new Intent(StepNoTokenViewActivity.this, UseMedicineNoTokenSeeActivity.class);
                                // The NoTokenType extra is the only thing that tells this target
                                // apart from the content 3 and 4 cases, which start the same
                                // activity.
                                intent.putExtra("NoTokenType","notokenusemedicine");
                                startActivity(intent);
                            }
                        });
                    }else {
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 无法进入页面
                            }
                        });
                    }
                }else if (content==2){
                    // For content 2, position 0 opens the food evaluation screen and position 3
                    // the food chart screen; positions 1 and 2 do nothing.
                    if (position==0){
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 饮食评估
                                Intent intent = new Intent(StepNoTokenViewActivity.this, FoodEvaluateNoTokenActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else if (position==3){
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 查看饮食营养量图表
                                Intent intent = new Intent(StepNoTokenViewActivity.this, FoodNoTokenChartActivity.class);
                                // This passes the same NoTokenType value that content 1 uses.
                                intent.putExtra("NoTokenType","notokenusemedicine");
                                startActivity(intent);
                            }
                        });
                    }else {
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 无法进入页面
                            }
                        });
                    }
                }else if (content==3){
                    // Content 3 reuses the content 1 target activity with the value
                    // "notokenmesure", reachable only from its last step at position 3.
                    if (position==3){
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 查看测量指标汇总
                                Intent intent = new Intent(StepNoTokenViewActivity.this, UseMedicineNoTokenSeeActivity.class);
                                intent.putExtra("NoTokenType","notokenmesure");
                                startActivity(intent);
                            }
                        });
                    }else {
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 无法进入页面
                            }
                        });
                    }
                }else if (content==4){
                    // Position 2 is the last of content 4's three steps, so only that final row
                    // opens the preview.
                    if (position==2){
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 查看运动图表汇总
                                Intent intent = new Intent(StepNoTokenViewActivity.this, UseMedicineNoTokenSeeActivity.class);
                                intent.putExtra("NoTokenType","notokensport");
                                startActivity(intent);
                            }
                        });
                    }else {
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 无法进入页面
                            }
                        });
                    }
                }else if (content==5){
                    // Content 5 rows cannot be opened; the empty listener still replaces any
                    // listener left on a recycled holder.
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 无法进入页面
                        }
                    });
                }else if (content==6){
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 无法进入页面
                        }
                    });
                }else {// 咨询流程的入口
                    // This else branch handles content 7; other values never reach bind because
                    // their list is empty. Only the first step opens the find-doctor screen.
                    if (position==0){
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 进入找医生页面
                                Intent intent = new Intent(StepNoTokenViewActivity.this, FindoctorActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else {
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 无法进入页面
                            }
                        });
                    }
                }

            }
        }
    }
}
