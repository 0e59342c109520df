/*
 * Shows one measurement item's records for the signed-in patient as a paged list with
 * pull-to-refresh, under a header whose daily count, next reminder and plan name come from the
 * launching Intent. refreshData fetches page 1 and replaces the rows. The adapter's load-more hook
 * then calls loadPage with the page counter, which updateList advances after each handled
 * response. Every refresh bumps loadGeneration, so a load-more reply that arrives after a newer
 * refresh is dropped. For urine_output the header shows a daily total fetched by loadUrineOutput.
 * onRestart reloads everything, so the list is refetched when the user comes back from the add or
 * edit screens.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.OutputForGivenDate;
import com.garveria.jsz.savepatient.entity.MeasureRecordData;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TimeAboutUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 测量记录界面
 */
public class MeasureRecord extends AppCompatActivity {
    private RelativeLayout rl; //整个布局的根
    private ImageView caidan;//菜单图标
    private ImageView mr_back; //返回图标
    private TextView meiriceliang; //今日的测量值
    private TextView xiaciceliang;//下次的测量值
    private LinearLayout ll;
    private TextView add;//新增记录
    private String planName;//计划名称
    private String value; //今日的测量值
    private String unit;//测量单位
    private String itemCode;//code给下个页面
    private TextView twotv;//每日次数显示框
    private TextView timetv;//下次时间提醒显示框
    private String nextTime;//下次时间
    /**
     * Launch mode from the "type" extra; "healthmanager" swaps the menu icon for an add button and
     * makes the back icon simply finish.
     */
    private String type;
    private SwipeRefreshLayout swipeLayout;//刷新控件
    private RecyclerView recyclerView;//recyclerView

    private List<MeasureRecordData.MeasureRecListBean> records = new ArrayList<>();
    private MeasureRecordAdapter adapter;//adapter
    /**
     * Next page number to request: refreshData resets it to 1, and updateList adds one per handled
     * response, so it is 2 after a refresh.
     */
    private int page = 1;//分页的页数
    /**
     * Refresh counter: refreshData increments it, and loadPage snapshots it so its callbacks can
     * tell that a newer refresh has replaced the list.
     */
    private int loadGeneration;
    /**
     * Rows per request, sent as limit; a response shorter than this tells updateList that no more
     * pages exist.
     */
    private int pageSize = 20;//每一页加载的数据
    /**
     * Built on the first menu tap and reused afterwards.
     */
    private PopupWindow popuWindow ;//点击菜单时弹出的框
    /**
     * Read by loadUrineOutput for the month and day shown in the header; it holds the moment this
     * activity object was created.
     */
    Calendar calendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_record);
        StatusBarUtils.setStatusBar(this);
        // Views must be bound first, because loadData attaches the adapter and refresh listener to
        // them and starts the first request at once.
        initViews();
        loadData();
    }

    private void initViews() {
        //获取类型，来自健康管家时隐藏ll
        String type1 = getIntent().getStringExtra("healthmanager");
        rl = findViewById(R.id.measure_record_rl);//根
        caidan = findViewById(R.id.measure_record_caidan);//下拉的

        mr_back = findViewById(R.id.measure_record_back);//返回
        meiriceliang = findViewById(R.id.meiriceliangTextView);
        xiaciceliang = findViewById(R.id.xiaciceliangTextView);
        ll = findViewById(R.id.ll);
        // Any non-empty healthmanager extra hides the ll block; a null or empty one leaves it as
        // laid out.
        if (!TextUtils.isEmpty(type1)){
            ll.setVisibility(View.GONE);
        }
        //新增记录
        add = findViewById(R.id.tv_title_bar_right);
        //每日次数和下次提醒时间
        twotv = findViewById(R.id.two_tv);
        timetv = findViewById(R.id.time_tv);

        caidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        TextView mr_name = findViewById(R.id.measure_record_name);
        planName = getIntent().getStringExtra("measureplanname");
        //测量计划的每日测量的次数
        String measureCountPerDay = getIntent().getStringExtra("measureCountPerDay");

        unit = getIntent().getStringExtra("unit");
        // A missing count extra shows 0 instead of an empty field.
        if (measureCountPerDay!=null){
            twotv.setText(measureCountPerDay);
        }else {
            twotv.setText("0");
        }
        itemCode = getIntent().getStringExtra("measureItemCode");
        type = getIntent().getStringExtra("type");
        // The literal is compared first, so a null type extra falls into the else branch and shows
        // the menu icon.
        if ("healthmanager".equals(type)) {
            add.setVisibility(View.VISIBLE);
            caidan.setVisibility(View.GONE);
            add.setText("新增");
            // Opens the add screen with the plan name, item code and unit; when the user returns,
            // onRestart reloads the list.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MeasureRecord.this, AddMeasureRecord.class);
                    intent.putExtra("measureplanname", planName);
                    intent.putExtra("measureItemCode", itemCode);
                    intent.putExtra("measureUnit", unit);
                    startActivity(intent);
                }
            });
        } else {
            add.setVisibility(View.GONE);
            caidan.setVisibility(View.VISIBLE);
        }
        nextTime = getIntent().getStringExtra("nextMesureTime");
        // Without a next-time extra the reminder field shows 无.
        if (nextTime != null) {
            timetv.setText(nextTime);
        } else {
            timetv.setText("无");
        }
        Log.e("MeasureRecord", "上个页面传过来的code" + itemCode + "时间" + nextTime);
        value = getIntent().getStringExtra("measureValue");
        //基础计划的名称
        mr_name.setText(planName);

        mr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In health-manager mode the screen only finishes; otherwise it starts
                // MeasurePlanActivity before finishing, so back leads to the plan list.
                if ("healthmanager".equals(type)) {
                    finish();
                } else {
                    Intent intent = new Intent(MeasureRecord.this, MeasurePlanActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));

        recyclerView = findViewById(R.id.finddoctor_Recommend_rv);
        // One-pixel divider between rows, drawn in the editTextStrokeColor resource.
        DividerLine decoration = new DividerLine(1);
        decoration.setSize(1);//厚度
        decoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        //布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //添加这些线
        recyclerView.addItemDecoration(decoration);
        // 使RecyclerView保持固定的大小
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not hand its scroll on to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }
    /**
     * 初始化数据
     */
    private void loadData() {
        // The adapter must exist before refreshData, which calls setEnableLoadMore on it.
        // setRefreshing(true) from code does not fire the refresh listener, so refreshData is
        // called directly after the spinner is shown.
        initAdapter();
        initRefresh();//初始化刷新器，下拉刷新
        swipeLayout.setRefreshing(true);//设置手动刷新
        refreshData();
    }
    /**
     * 初始化adapter，加载更多数据
     */
    private void initAdapter() {
        adapter = new MeasureRecordAdapter();
        // The adapter calls this when the list reaches its end while load-more is enabled; it asks
        // for whatever page number the last response left in page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(page);
            }
        }
        );
        recyclerView.setAdapter(adapter);
    }
    /**
     * 初始化刷新器
     */
    private void initRefresh() {
        // A pull gesture runs the same refreshData as the first load, so page and loadGeneration
        // are reset on every pull.
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }
                }
        );
    }

    /**
     * 显示菜单
     */
    private void showMenu() {
        // Focusable true plus a non-null background drawable lets a tap outside the popup or the
        // back key dismiss it.
        if (popuWindow == null) {
            View contentView = createMenuView();
            popuWindow = new PopupWindow(contentView, DisplayUtil.dip2px(this , 140), DisplayUtil.dip2px(this , 88), true);
            // The drop-down x offset is the screen width minus 16dp minus the 140dp popup width,
            // placing the popup's right edge 16dp from the right when rl starts at the screen's
            // left; at 3px per dp on a 1080px screen that is 1080-48-420 = 612px.
            popuWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // popupwindow 在标题栏下方靠右显示
        popuWindow.showAsDropDown(rl,getWindowManager().getDefaultDisplay().getWidth()-DisplayUtil.dip2px(this , 16)-DisplayUtil.dip2px(this , 140), 0);

    }

    //给菜单设置内容
    private View createMenuView() {
        // Each menu entry dismisses the popup after starting its screen, so the popup is closed
        // when the user comes back.
        View contentView = View.inflate(this, R.layout.popupwindow_measure_record_caidan, null);
        TextView setting = contentView.findViewById(R.id.tv_measure_record_setting);  //设置查询
        //历史图表显示
        contentView.findViewById(R.id.tv_measure_record_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasureRecord.this, MeasureImageWebViewActivity.class);
                intent.putExtra("measureplanname", planName);
                intent.putExtra("measureItemCode", itemCode);
                intent.putExtra("type", "type");
                startActivity(intent);

                popuWindow.dismiss();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same screen and extras as the health-manager add button.
                Intent intent = new Intent(MeasureRecord.this, AddMeasureRecord.class);
                intent.putExtra("measureplanname", planName);
                intent.putExtra("measureItemCode", itemCode);
                intent.putExtra("measureUnit", unit);
                startActivity(intent);
                popuWindow.dismiss();
            }
        });
        return contentView;
    }

    /**
     * 请求加载数据
     *
     * @param page
     */
    private void loadPage(int page) {
        // Credentials are reread from shared preferences on each request; a missing entry gives
        // null.
        String patiendId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject bodyParam = new JSONObject();
        // 病人ID
        bodyParam.put("patientId", patiendId);
        //测量项目代码
        bodyParam.put("measureItemCode", itemCode);
        // 开启分页参数
        bodyParam.put("start", String.valueOf(page));// 分页的起始页
        // start carries the page number itself (1, 2, 3...), not a row offset.
        bodyParam.put("limit", String.valueOf(pageSize));// 每页条数
        Log.e("MeasureRecord",itemCode+"----------");
        // Load-more calls getMeasureRecForGivenItem, while refreshData calls
        // getMeasureRecForGivenItemPatient for page 1.
        String paramter = "module=STW&action=MeasureRec&method=getMeasureRecForGivenItem&token=" + tokenId;
        // 第四个参数为服务结果预发类型，根据业务受理的数据类型来设置（一般为定义的实例的数组）
        final int generation = loadGeneration;
        ServiceServletProxy.getDefault().request(
                paramter,
                bodyParam, secretKey, new ServiceServletProxy.Callback<MeasureRecordData[]>() {
                    @Override
                    public void success(MeasureRecordData[] object) {
                        // A refresh started after this request makes the reply stale; it is
                        // dropped without touching page, the adapter or the spinner.
                        if (generation != loadGeneration) {
                            return;
                        }
                        handleData((MeasureRecordData[]) object);
                    }

                    @Override
                    public void error(SystemException e) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // The spinner stops and load-more is marked failed; page is not advanced,
                        // so the next load-more asks for the same page again.
                        com.evvinix.common.Log.error(this, e);
                        adapter.loadMoreFail();
                        swipeLayout.setRefreshing(false);
                    }

                    public void handleData(MeasureRecordData[] objects) {
                        Log.e("MeasureRecord", "获取到的数据" + JSON.toJSONString(objects));
                        List<MeasureRecordData.MeasureRecListBean> list = new ArrayList<>();
                        // A null or empty reply shows the end footer and stops the spinner; page
                        // is not advanced in this branch.
                        if (objects != null && objects.length != 0) {

                            // A null record list stays an empty list, so updateList sees size 0
                            // and ends load-more.
                            if (objects[0].getMeasureRecList()!=null){
                                list = objects[0].getMeasureRecList();
                            }

                            // For urine_output the header text comes from a second request for
                            // today's total instead of the plan's display text.
                            if (!"urine_output".equals(objects[0].getMeasureItemPlanInfo().getMeasureItemCode())) {
                                meiriceliang.setText(objects[0].getMeasureItemPlanInfo().getDisplayText());
                            } else {
                                loadUrineOutput(TimeAboutUtils.getCurrentDate());
                            }
                            // false appends the rows instead of replacing them.
                            updateList(false, list);
                        } else {
                            adapter.loadMoreEnd(false);
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
        );

    }

    /**
     * 用来网络请求加载数据
     */
    private void refreshData() {
        // Resetting page and bumping loadGeneration first makes any load-more still in flight
        // discard its reply; load-more stays disabled while page 1 is pending.
        page = 1;
        loadGeneration++;
        adapter.setEnableLoadMore(false);
        //初始化patientId和token
        String patiendId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject bodyParam = new JSONObject();
        // 病人ID
        bodyParam.put("patientId", patiendId);
        //测量项目代码
        bodyParam.put("measureItemCode", itemCode);
        // 开启分页参数
        bodyParam.put("start", String.valueOf(page));// 分页的起始页，传1
        bodyParam.put("limit", String.valueOf(pageSize));// 每页条数
        Log.e("MeasureRecord",itemCode+"----------");
        String paramter = "module=STW&action=MeasureRec&method=getMeasureRecForGivenItemPatient&token=" + tokenId;
        // 第四个参数为服务结果预发类型，根据业务受理的数据类型来设置（一般为定义的实例的数组）
        ServiceServletProxy.getDefault().request(
                paramter,
                bodyParam, secretKey, new ServiceServletProxy.Callback<MeasureRecordData[]>() {
                    @Override
                    public void success(MeasureRecordData[] object) {
                        handleData((MeasureRecordData[]) object);
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                        // On failure the old rows stay on screen and load-more is switched back
                        // on.
                        adapter.setEnableLoadMore(true);
                        swipeLayout.setRefreshing(false);
                    }

                    public void handleData(MeasureRecordData[] objects) {
                        Log.e("MeasureRecord",  "获取到的数据" + JSON.toJSONString(objects));
                        List<MeasureRecordData.MeasureRecListBean> list = new ArrayList<>();
                        if (objects != null && objects.length != 0) {
                            if (objects[0].getMeasureRecList()!=null){
                                list = objects[0].getMeasureRecList();
                            }
                            if (!"urine_output".equals(objects[0].getMeasureItemPlanInfo().getMeasureItemCode())) {
                                meiriceliang.setText(objects[0].getMeasureItemPlanInfo().getDisplayText());
                            } else {
                                loadUrineOutput(TimeAboutUtils.getCurrentDate());
                            }
                            // true replaces the adapter's rows, and updateList has moved page to 2
                            // before load-more is re-enabled just below.
                            updateList(true, list);

                            adapter.setEnableLoadMore(true);
                            swipeLayout.setRefreshing(false);

                        } else {
                            // An empty reply only stops the spinner: the earlier rows stay, and
                            // load-more stays disabled since the start of this method.
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    /**
     * Asks for the urine-output total of the given date, which callers take from
     * TimeAboutUtils.getCurrentDate.
     */
    private void loadUrineOutput(String currentDate) {
        String patiendId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject bodyParam = new JSONObject();
        // 病人ID
        bodyParam.put("patientId", patiendId);
        bodyParam.put("measureItemCode", itemCode);
        bodyParam.put("givenDate", currentDate);
        Log.e("MeasureRecord",itemCode+"----------");
        String paramter = "module=STW&action=MeasureRec&method=getUrineOutputForGivenDatePatient&token=" + tokenId;
        // 第四个参数为服务结果预发类型，根据业务受理的数据类型来设置（一般为定义的实例的数组）
        ServiceServletProxy.getDefault().request(
                paramter,
                bodyParam, secretKey, new ServiceServletProxy.Callback<OutputForGivenDate[]>() {
                    @Override
                    public void success(OutputForGivenDate[] object) {
                        handleUrineOutput((OutputForGivenDate[]) object);
                    }

                    @Override
                    public void error(SystemException e) {
                        // On failure the header keeps the text it already had.
                        com.evvinix.common.Log.error(this, e);

                    }

                    public void handleUrineOutput(OutputForGivenDate[] list) {
                        Log.e("MeasureRecord", "success:汇总给定日期的  24 小时尿量值 " + JSON.toJSONString(list));
                        int month = calendar.get(Calendar.MONTH); //月份

                        int day = calendar.get(Calendar.DAY_OF_MONTH);//日期
                        // Calendar months start at zero, so 1 is added, and both parts are padded
                        // to two digits: March 5 gives month 2, day 5, shown as 03-05.
                        String time = (month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1)) + "-" + (day < 10 ? "0" + day : "" + day);
                        xiaciceliang.setVisibility(View.VISIBLE);
                        meiriceliang.setText(time);
                        // In this mode the daily-count field is hidden, and the second header line
                        // carries the total.
                        twotv.setVisibility(View.GONE);
                        // The total line is filled only when the first entry has a value;
                        // otherwise xiaciceliang is made visible with its existing text.
                        if (list != null && list.length > 0 && list[0].getMeasureValue() != null) {
                            xiaciceliang.setText("尿量为" + list[0].getMeasureValue() + list[0].getUnit());
                        }

                    }
                }
        );

    }

    /**
     * Returning to this screen runs loadData again, which builds a new adapter, binds the refresh
     * listener again and refetches page 1, so records added or changed elsewhere appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();

    }

    /**
     * 刷新列表
     *
     * @param isclear
     * @param list
     */
    private void updateList(boolean isclear, List<MeasureRecordData.MeasureRecListBean> list) {
        // page advances on every call, including an empty response, so the next load-more asks for
        // the following page.
        page++;
        int size = list == null ? 0 : list.size();
        if (isclear) {
            // setNewData replaces all rows even when the list is empty, clearing the old ones.
            adapter.setNewData(list);

        } else if (size > 0) {
            adapter.addData(list);
        }
        // With pageSize 20, a full page of 20 rows keeps load-more open, while 7 rows or none mark
        // the last page; loadMoreEnd hides the end footer after a refresh (true) and shows it
        // after a load-more (false).
        if (size < pageSize) {
            adapter.loadMoreEnd(isclear);

        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Raw BaseQuickAdapter created with no data; rows arrive only through setNewData and addData
     * in updateList, and convert casts each one to a record bean.
     */
    public class MeasureRecordAdapter extends BaseQuickAdapter {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (MeasureRecordData.MeasureRecListBean) item);
        }
        public MeasureRecordAdapter() {
            super(R.layout.item_measure_record, null);
        }
        protected void bindItem(BaseViewHolder helper, MeasureRecordData.MeasureRecListBean o) {
            final MeasureRecordData.MeasureRecListBean item = o;
            // A second value makes the row read value2/value followed by the unit, e.g. value2
            // 120, value 80 and unit mmHg give 120/80mmHg.
            if (o.getMeasureValue2() != null) {
                helper.setText(R.id.item_measure_record_tv, o.getMeasureValue2() + "/" + o.getMeasureValue() + o.getUnit());

            } else {
                helper.setText(R.id.item_measure_record_tv, o.getMeasureValue() +o.getUnit());

            }
            //测量的时间
            helper.setText(R.id.item_measure_record_tvtime, o.getMeasureTime());
            helper.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到删除编辑页面(带着各种数据跳转，用来填充显示)
                    Intent intent = new Intent(MeasureRecord.this, DeleteMeasureRecord.class);
                    intent.putExtra("MeasureRecId", item.getMeasureRecId());
                    intent.putExtra("MeasureTime", item.getMeasureTime());
                    intent.putExtra("measureplanname", planName);
                    intent.putExtra("measureItemCode", itemCode);
                    intent.putExtra("unit",item.getUnit());
                    // For blood_presure the extras are swapped, so MeasureValue carries value2
                    // (shown first in the row) and MeasureValue2 carries value; other items pass
                    // both unchanged.
                    if ("blood_presure".equals(item.getMeasureItemCode())) {
                        //收缩压舒张压
                        intent.putExtra("MeasureValue2", item.getMeasureValue());//舒张压
                        intent.putExtra("MeasureValue", item.getMeasureValue2());//收缩压
                    } else {
                        intent.putExtra("MeasureValue", item.getMeasureValue());//内容（测量计划数据显示）
                        intent.putExtra("MeasureValue2", item.getMeasureValue2());
                    }
                    startActivity(intent);
                }
            });
        }
    }
}
