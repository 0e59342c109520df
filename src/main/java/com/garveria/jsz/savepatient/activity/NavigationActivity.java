/*
 * Shows a navigation screen of four icon grids plus a short FAQ list, and routes each tap to
 * another screen, a web page or a server check. onCreate inflates the layout, binds the views and
 * calls initData. initData reads the stored session values, fills the button lists, attaches
 * adapters and listeners, and finally asks the server for the news host. That reply drives
 * loadFaqList, which fills problemList and refreshes problemAdapter. Some taps first call the
 * server (checkDrugDelivery, checkFuTouNews) and then open a screen or a dialog based on the
 * answer, and the two confirm dialogs share one confirmDialog field.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.bean.ProblemBean;
import com.garveria.jsz.savepatient.mywebView.DrugDeliveryActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.ShopActivity;
import com.garveria.jsz.savepatient.mywebView.ThreeTypeRecordsWebActivity;
import com.garveria.jsz.savepatient.mywebView.kidneyAssessmentActivity;
import com.garveria.jsz.savepatient.util.LaunchMiniProgram;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.WarnningNewDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends AppCompatActivity {

    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeftIv;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.records_rv)
    RecyclerView recordsRv;
    @InjectView(R.id.con_rv)
    RecyclerView conRv;
    @InjectView(R.id.state_rv)
    RecyclerView stateRv;
    @InjectView(R.id.shop_rv)
    RecyclerView shopRv;
    @InjectView(R.id.commonproblem_rv)
    RecyclerView commonproblemRv;
    @InjectView(R.id.custom_rl)
    LinearLayout custom_rl;
    //今日任务
    @InjectView(R.id.day_rl)
    RelativeLayout day_rl;
    //常见问题
    @InjectView(R.id.commonproblem_rl)
    RelativeLayout commonproblemRl;

    /**
     * Set to this activity in onCreate before initData runs; the doctor listener relies on that
     * when it casts it back to NavigationActivity to request a permission.
     */
    private Context context;
    /**
     * Created in initData before requestNewsServer is called, because the FAQ reply ends in
     * notifyDataSetChanged on it.
     */
    private ProblemAdapter problemAdapter;
    /**
     * Session values are read from SharedPreferences once in initData. Each is null when nothing
     * is stored under its key, and string concatenation then puts the text "null" into the URLs
     * built from it.
     */
    private String userId;
    private String tokenId;
    private String secretKey;
    private String patientId;
    /**
     * Shared by showConfirmDialog and showDoctorDialog: while either dialog is showing, both
     * methods do nothing.
     */
    private QiutSelfNewDialog confirmDialog;
    private WarnningNewDialog warningDialog;
    /**
     * Host returned by getNewsServer. It stays null until that reply arrives, and it serves both
     * as the FAQ request host and as the prefix of each FAQ link.
     */
    private String newsServer;

    /**
     * Backing lists of the four grid adapters. The item listeners index these same lists by
     * position, so the order of the adds decides what each cell does.
     */
    private List<BtClickBean> recordButtons=new ArrayList<>();
    private List<BtClickBean> doctorButtons=new ArrayList<>();
    private List<BtClickBean> stateButtons=new ArrayList<>();
    private List<BtClickBean> shopButtons=new ArrayList<>();
    /**
     * Filled by loadFaqList with at most three records and displayed by problemAdapter.
     */
    private List<ProblemBean.RecordsBean> problemList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the views up in it, and
        // inject must run before initData touches the fields.
        setContentView(R.layout.activity_navigation);
        StatusBarUtils.setStatusBar(this);
        context = this;
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        //标题
        tvTitleBarText.setText("");
        // Hides the right title item, leaving only the left icon and the title text.
        tvTitleBarRight.setVisibility(View.GONE);
        // This replaces the listener ButterKnife attached to the icon, so the icon closes the
        // screen rather than going through onClick.
        ivTitleBarLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing first keeps the lists free of duplicates if initData ever runs again on the
        // same instance.
        recordButtons.clear();
        doctorButtons.clear();
        stateButtons.clear();
        shopButtons.clear();
        //健康记录的图标
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_ftrz));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_yyjl));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_clzb));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_ysjl));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_jyjc));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_bqzl));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_mzbl));
        recordButtons.add(new BtClickBean("", R.drawable.icon_dh_zybl));
        //三个医生图标
        doctorButtons.add(new BtClickBean("", R.drawable.icon_dh_zys));
        doctorButtons.add(new BtClickBean("", R.drawable.icon_dh_sys));
        doctorButtons.add(new BtClickBean("", R.drawable.icon_dh_wdys));
        //两个评估图标
        stateButtons.add(new BtClickBean("", R.drawable.icon_dh_szbpgb));
        stateButtons.add(new BtClickBean("", R.drawable.icon_dh_sbjshzlpg));
        //健康商城的4个图标
        shopButtons.add(new BtClickBean("", R.drawable.icon_dh_yspg));
        shopButtons.add(new BtClickBean("", R.drawable.icon_dh_yppsgl));
        shopButtons.add(new BtClickBean("", R.drawable.icon_dh_jksc));
        shopButtons.add(new BtClickBean("", R.drawable.icon_dh_sysq));

        // The shop grid uses its own item layout, which NavigationButtonAdapter fills with a
        // detail line and a per-item background.
        NavigationButtonAdapter recordButtonAdapter = new NavigationButtonAdapter(R.layout.item_navigation_btclick, recordButtons);
        NavigationButtonAdapter conButtonAdapter = new NavigationButtonAdapter(R.layout.item_navigation_btclick, doctorButtons);
        NavigationButtonAdapter stateButtonAdapter = new NavigationButtonAdapter(R.layout.item_navigation_btclick, stateButtons);
        NavigationButtonAdapter shopButtonAdapter = new NavigationButtonAdapter(R.layout.item_navigation_shop_btclick, shopButtons);

        // Span counts set the columns. Eight record buttons in 4 columns give two rows, three
        // doctor buttons fill one row of 3, two assessment buttons fill one row of 2, and four
        // shop buttons give two rows of 2.
        GridLayoutManager recordsManager = new GridLayoutManager(context, 4);
        GridLayoutManager conManager = new GridLayoutManager(context, 3);
        GridLayoutManager stateManager = new GridLayoutManager(context, 2);
        GridLayoutManager shopManager = new GridLayoutManager(context, 2);

        DividerLine dividerItemDecoration = new DividerLine(1);
        dividerItemDecoration.setSize(1);
        dividerItemDecoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size.
        // Disabling nested scrolling stops it from passing scroll events to a nested-scrolling
        // parent.
        recordsRv.setHasFixedSize(true);
        recordsRv.setNestedScrollingEnabled(false);
        recordsRv.setLayoutManager(recordsManager);
        recordsRv.setAdapter(recordButtonAdapter);


        conRv.setHasFixedSize(true);
        conRv.setNestedScrollingEnabled(false);
        conRv.setLayoutManager(conManager);
        conRv.setAdapter(conButtonAdapter);

        stateRv.setHasFixedSize(true);
        stateRv.setNestedScrollingEnabled(false);
        stateRv.setLayoutManager(stateManager);
        stateRv.setAdapter(stateButtonAdapter);

        shopRv.setHasFixedSize(true);
        shopRv.setNestedScrollingEnabled(false);
        shopRv.setLayoutManager(shopManager);
        shopRv.setAdapter(shopButtonAdapter);

        ///常见问题的适配器
        problemAdapter = new ProblemAdapter(R.layout.item_problem, problemList);
        // Vertical, non-reversed list that starts empty and is filled only when loadFaqList
        // succeeds.
        LinearLayoutManager problemManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        commonproblemRv.setLayoutManager(problemManager);
        commonproblemRv.setAdapter(problemAdapter);

        //今日任务
        day_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // healthType is read at tap time, so a value stored after this screen opened is
                // still picked up; it is null when unset.
                String healthType = SharedPreferencesUtil.getInstance(context).getString(Constants.healthType, null);
                Intent intent = new Intent(context, TodaystaskActivity.class);
                intent.putExtra("diagnosisState", healthType);
                startActivity(intent);
            }
        });
        //常见问题
        commonproblemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonProblemActivity.class);
                startActivity(intent);
            }
        });
        // 评估状态的监听
        stateButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A healthType of "1" blocks both assessments with a toast; any other value, null
                // included, opens the chosen screen.
                String healthType = SharedPreferencesUtil.getInstance(context).getString(Constants.healthType, null);
                //肾脏病评估
                if ("".equals(stateButtons.get(position).getTitle())) {
                    if ("1".equals(healthType))
                        Toast.makeText(context,"您好，您当前是健康人群，不能进行肾脏病评估",Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = new Intent(context, kidneyAssessmentActivity.class);
                        // These three extras are fixed marker values passed to
                        // kidneyAssessmentActivity.
                        intent.putExtra("type", "out");
                        intent.putExtra("startmain", "startmain");
                        intent.putExtra("nohis", "nohis");
                        startActivity(intent);
                    }
                }
                //生活质量评估
                else if ("".equals(stateButtons.get(position).getTitle())) {
                    if ("1".equals(healthType))
                        Toast.makeText(context,"您好，您当前是健康人群，不能进行肾病及生活质量评估",Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = new Intent(context, HealthManagerWebActivity.class);
                        // The credentials come from the fields read in initData and travel in the
                        // page's query string.
                        intent.putExtra("url", "https://app.health-portal.example/stw-web/mobile/health_management/healthState/healthStateDetail.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&pageTitle=生活质量评估");
                        startActivity(intent);
                    }
                }
            }
        });
        // 健康商城的监听
        shopButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //营养评估
                if ("".equals(shopButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, FoodEvaluateActivity.class);
                    startActivity(intent);
                }
                //药品配送管理
                else if ("".equals(shopButtons.get(position).getTitle())) {
                    // Opens nothing directly; the server reply decides between a warning, a doctor
                    // dialog or the delivery page.
                    checkDrugDelivery();
                }
                //健康商城
                else if ("".equals(shopButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    startActivity(intent);
                }

                //肾友社区
                else if ("".equals(shopButtons.get(position).getTitle())) {
                    // The mini program starts only after the user confirms in this dialog.
                    showConfirmDialog("即将打开肾友社区小程序","","");
                }
            }
        });
        // 医生的监听
        conButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //找主治
                if ("".equals(doctorButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.health-portal.example/"
                            + "stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?" + "patientId=" + patientId + "&patientUserId=" + userId + "&masterswitcFlag=false&hospitalCode=&hospitalText=&regionCode=&areaText=&secretKey=" + secretKey + "&tokenId=" + tokenId);
                    startActivity(intent);
                }
                else if ("".equals(doctorButtons.get(position).getTitle())) {
                    // SDK_INT > 22 means Android 6.0 or newer, where CAMERA is a runtime
                    // permission. When it is not granted, this tap only requests it with request
                    // code 100 and does not open the scanner.
                    if (Build.VERSION.SDK_INT > 22) {//如果 API level 是大于等于 23(Android 6.0) 时
                        //判断是否具有权限
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions((NavigationActivity) context, new String[]{Manifest.permission.CAMERA},
                                    100);
                        }else {
                            //扫描二维码
                            Intent intent=new Intent(context,ZBarActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        //扫描二维码
                        Intent intent=new Intent(context,ZBarActivity.class);
                        // Below Android 6.0 the install-time grant applies, so the scanner opens
                        // directly.
                        startActivity(intent);
                    }
                }
                //我的服务医生
                else if ("".equals(doctorButtons.get(position).getTitle())) {
                    //先判断是不是患者是不是是健康肾友
                    String healthType = SharedPreferencesUtil.getInstance(context).getString(Constants.healthType, null);
                    // Users with healthType "1" get a toast instead of the page, and return skips
                    // the rest of the branch.
                    if ("1".equals(healthType)) {
                        Toast.makeText(context,"您好，您当前是健康人群，没有关联医生",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.health-portal.example/"
                            + "stw-web/mobile/stw_new_patient/myDoctorNew/myDoctorNew.html?"+"patientUserId="+userId+"&patientId="+patientId+"&tokenId="+tokenId+"&secretKey="+secretKey);
                    startActivity(intent);
                }
            }
        });
        // 健康记录的监听
        recordButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // These locals shadow the fields with values re-read on each tap. Only the
                // measurement URL reaches past them to the field tokenId through
                // NavigationActivity.this.
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String healthType=SharedPreferencesUtil.getInstance(context).getString(Constants.healthType,null);
                //腹透日志
                if ("".equals(recordButtons.get(position).getTitle())) {
                    // healthType "1" or "3" blocks the log with a toast; any other value, null
                    // included, goes on to the server check in checkFuTouNews.
                    if ("1".equals(healthType)||"3".equals(healthType)){
                        Toast.makeText(context, "您好，此功能主要是为腹透治疗或加入腹透团队的患者提供的腹透日志记录",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    checkFuTouNews();
                }
                //custom
                else if ("".equals(recordButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, CustomScheduleActivity.class);
                    startActivity(intent);
                }
                //添加测量指标
                else if ("".equals(recordButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, HealthManagerWebActivity.class);
                    String url =
                            "https://app.health-portal.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?tokenId=" + NavigationActivity.this.tokenId + "&secretKey=" + secretKey
                                    + "&patientId=" + patientId + "&userId="+userId+"&type=1";
                    intent.putExtra("url", url);
                    startActivity(intent);

                }
                //饮食记录
                else if ("".equals(recordButtons.get(position).getTitle())){
                    Intent intent = new Intent(context, HealthManagerWebActivity.class);
                    // The token here is read straight from SharedPreferences again rather than
                    // taken from the local tokenId.
                    intent.putExtra("url",
                            "https://app.health-portal.example/stw-web/mobile/foodrecord/foodrecord.html?tokenId="+SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null)+"&secretKey="+secretKey+"&patientId="+patientId);
                    startActivity(intent);
                }
                //检验检查
                else if ("".equals(recordButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, WebViewWatchActivity.class);
                    intent.putExtra("url", "https://app.health-portal.example/"+
                            "stw-web/mobile/objectivedata/objective_data_patient.jsp?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId);
                    intent.putExtra("titleName", "");
                    intent.putExtra("type", "inspection");
                    startActivity(intent);
                }
                //三类记录
                else if ("".equals(recordButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, ThreeTypeRecordsWebActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                //新增病历，类型2
                else if ("".equals(recordButtons.get(position).getTitle())) {
                    // Both add-record branches open the same screen and differ only in the type
                    // extra: "2" here and "1" in the next branch.
                    Intent intent = new Intent(context, AddNewMedicalHistoryActivity.class);
                    intent.putExtra("Add", "add");
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                //新增病历，类型1
                else if ("".equals(recordButtons.get(position).getTitle())) {
                    Intent intent = new Intent(context, AddNewMedicalHistoryActivity.class);
                    intent.putExtra("Add", "add");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
        // Runs last, after problemAdapter exists, because the reply chain ends in
        // problemAdapter.notifyDataSetChanged.
        requestNewsServer();
    }

    private void requestNewsServer() {
        // Sent with no parameters and no secret key. The reply is expected to be a JSONObject,
        // which success casts it to.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject response) {
                // A null reply ends here, leaving newsServer null and the FAQ list empty.
                if(response == null || "".equals(response)){
                    return;
                }
                // Stored in the field so that ProblemAdapter's click handler can build links from
                // it later.
                newsServer = response.getString("newsServer");
                if (newsServer!=null && !"".equals(newsServer)) {
                    try {
                        // FAQ loading runs only for a non-empty host, and any exception thrown
                        // while starting it is printed rather than propagated.
                        loadFaqList(newsServer, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                // Failure is only logged; newsServer stays null, no FAQ list is requested, and
                // nothing is retried.
                com.evvinix.common.Log.error(this, e);
            }

        });
    }

    /**
     * Only custom_rl has a case. A tap on the title text reaches this method and does nothing, and
     * the left icon's forwarding listener was replaced in initData.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_text, R.id.custom_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_rl:
                //custom
                startActivity(new Intent(context, CustomServiceActivity.class));
                break;
        }
    }
    /**
     * An inner, non-static class, so its click handler can read newsServer and call the activity's
     * startActivity.
     */
    public class ProblemAdapter extends BaseQuickAdapter<ProblemBean.RecordsBean, BaseViewHolder> {
        public ProblemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ProblemBean.RecordsBean item) {
            convertProblem(helper, item);
        }
        protected void convertProblem(BaseViewHolder helper, ProblemBean.RecordsBean item) {
            View view = helper.getView(R.id.problem_title_text);
            //set label text
            helper.setText(R.id.problem_title_text, item.getQuestion());
            // The listener is set on every bind and replaces the one left by the item this
            // recycled view showed before, so a tap opens the current item's link.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // The link is newsServer, then a '?', then the item's question URI. For
                    // example, host h and question part a=1 give h?a=1, and newsServer is read at
                    // tap time.
                    intent.putExtra("url",newsServer+"?" + item.getQuestionUri());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Builds the request URL by appending the FAQ query to host. On success it replaces
     * problemList with at most the first three records and refreshes problemAdapter.
     */
    public void loadFaqList(String host, int pageIndex) {
        String url = host + "?module=stwnews&action=Faq&method=getFaqList&tokenId=" + "YOUR_FAQ_TOKEN_ID" + "&pageIndex=0&userTypeCode=" + "patient" + "&userID=" + userId;
        Logger.d((Object) host);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                // A null or empty body returns early and leaves the earlier list in place.
                if(response.getString() == null || "".equals(response.getString())){
                    return;
                }
                Logger.d((Object) response.getString());
                // Cleared before parsing so that the new reply replaces, rather than adds to,
                // earlier records.
                problemList.clear();
                try {
                    // fastjson maps the body onto ProblemBean, and any exception during parsing or
                    // copying is caught below and printed.
                    ProblemBean problemBean= JSON.parseObject(response.getString(), ProblemBean.class);
                    List<ProblemBean.RecordsBean> problems = problemBean.getRecords();
                    if (problemBean!=null&&problems!=null){
                        // count is the smaller of the record count and 3: five records give 3, two
                        // give 2, and none give 0.
                        int count = problems.size() < 3 ? problems.size() : 3;
                        for (int i = 0; i < count; i++) {
                            if (i < 3) {
                                problemList.add(problems.get(i));
                            }
                        }
                        // problemList is the list handed to problemAdapter's constructor, so
                        // notifying the adapter redraws it with the new records.
                        problemAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void error(Exception e) {
                // Failure is only logged, and problemList keeps what it held.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }
    /**
     * Renders the cells of all four grids. The shop layout's detail and background views are set
     * only in the title-matched branches below.
     */
    public class NavigationButtonAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        public NavigationButtonAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, BtClickBean item) {
            convertButton(helper, item);
        }
        protected void convertButton(BaseViewHolder helper, BtClickBean item) {
            TextView textView = (TextView) helper.getView(R.id.tv);
            if ("".equals(item.getTitle())) {
                textView.setText("");
            } else if ("".equals(item.getTitle())) {
                textView.setText("");
            } else {
                textView.setText(item.getTitle());
            }
            //判断是营养评估图标
            if ("".equals(item.getTitle())) {
                helper.setGone(R.id.view_left, false);
                helper.setGone(R.id.view_right, true);
                helper.setBackgroundRes(R.id.ll_shop_bt_click, R.drawable.icon_dh_yspg_bj);
                helper.setText(R.id.tv_detail, "为您推荐每日热量蛋白质和盐的摄入量");
            }
            //判断是药品配送图标
            else if ("".equals(item.getTitle())) {
                helper.setGone(R.id.view_left, true);
                helper.setGone(R.id.view_right, false);
                helper.setBackgroundRes(R.id.ll_shop_bt_click, R.drawable.icon_dh_yppsgl_bj);
                helper.setText(R.id.tv_detail, "您的随身电子药箱");
            }
            //健康商城图标
            else if ("".equals(item.getTitle())) {
                helper.setGone(R.id.view_left, false);
                helper.setGone(R.id.view_right, true);
                helper.setBackgroundRes(R.id.ll_shop_bt_click, R.drawable.icon_dh_jksc_bj);
                helper.setText(R.id.tv_detail, "足不出户即可购药，方便快捷，实惠多多");
            }
            //肾友社区图标
            else if ("".equals(item.getTitle())) {
                helper.setGone(R.id.view_left, true);
                helper.setGone(R.id.view_right, false);
                helper.setBackgroundRes(R.id.ll_shop_bt_click, R.drawable.icon_dh_sysq_bj);
                helper.setText(R.id.tv_detail, "提供肾友、医护和大咖之间的交流互动和经验分享");
            }
            // The icon is set for every item, whichever branch ran above.
            helper.setImageResource(R.id.iv, item.getDrawable());
        }
    }

    /**
     * Builds and shows a new confirm dialog unless confirmDialog is already showing, which drops
     * repeated taps instead of stacking dialogs. txtYes and txtNo become the button texts.
     */
    public void showConfirmDialog(String msg, String txtYes, String txtNo) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
        } else {
            confirmDialog = new QiutSelfNewDialog(context);
            confirmDialog.isCenter(false);
            confirmDialog.setMessage(msg);
            confirmDialog.setYesOnclickListener(txtYes, new QiutSelfNewDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    confirmDialog.dismiss();
                    // Profile values default to an empty string, so a missing value leaves an
                    // empty parameter in the query instead of the text "null".
                    String MobilePhone= SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                    String Birthday= SharedPreferencesUtil.getInstance(context).getString("basic_birthday", "");
                    String cityName= SharedPreferencesUtil.getInstance(context).getString("cityName", "");
                    String patientName= SharedPreferencesUtil.getInstance(context).getString("", "");
                    String provinceName= SharedPreferencesUtil.getInstance(context).getString("provinceName", "");
                    String userType="1";
                    // The params string is a page path followed by a query built from the stored
                    // profile, the userId field, and fixed userType "1" and source "1".
                    String params="pages/index/index?" + "mobilePhone=" + MobilePhone + "&userId=" + userId + "&birthday=" + Birthday +
                            "" + patientName + "&cityName=" + cityName + "&provinceName=" + provinceName +  "&userType=" +  userType+"&source="+"1";

                    LaunchMiniProgram.startMiniProgram(context, "", params);
                }
            });

            confirmDialog.setNoOnclickListener(txtNo, new QiutSelfNewDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Sends patientId signed with the stored secret key and decides from diagnosisState, relation
     * and buyState. State "-1" shows a warning that leads to the shop. With a non-empty relation,
     * buyState "1" opens the delivery page and any other value offers the doctor dialog with flag
     * "1". With no relation, the doctor dialog is offered with flag "2".
     */
    public void checkDrugDelivery() {
        String url = "module=STW&action=DrugDelivery&method=checkHealth&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleResponse((JSONObject) response);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                // A null reply opens nothing.
                if (response == null) {
                    return;
                }
                String state = response.getString("diagnosisState");
                String relation = response.getString("relation");
                String buyState = response.getString("buyState");
                //没有确诊CKD
                if ("-1".equals(state)) {
                    showWarningDialog("此功能主要为慢性肾病用户提供药品管理服务，您若感兴趣可去健康商城了解详情！", "1");
                }
                else {
                    //有主医
                    if (!TextUtils.isEmpty(relation)) {
                        //确诊CKD且有主医且买过药直接跳转
                        if ("1".equals(buyState)) {
                            Intent intent = new Intent(context, DrugDeliveryActivity.class);
                            // relation is passed as the doctor's user id in the page query.
                            intent.putExtra("url", "https://app.health-portal.example/"
                                    + "stw-web/mobile/consultation/consultBuyMedicine/sendMedicine.html?" + "patientId=" + patientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientUserId=" + userId + "&doctorUserId=" + relation);
                            startActivity(intent);
                        } else {
                            //确诊CKD且有主医但没买过药，弹窗提示
                            showDoctorDialog("您还没有找医生开过药哦！", "", "", "1", relation);
                        }
                    } else {
                        //确诊CKD且没有主医
                        showDoctorDialog("此功能主要为慢性肾病用户提供药品管理服务，您需要关联咨询医生方可购买，是否继续关联？", "", "", "2", "");
                    }
                }
            }
        });
    }

    /**
     * flag picks the Yes action: "1" opens the doctor page for doctorUserId, "2" opens the scanner
     * activity, and any other value only dismisses. It shares confirmDialog, and its showing
     * check, with showConfirmDialog.
     */
    public void showDoctorDialog(String msg, String txtYes, String txtNo, final String flag, final String doctorUserId) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
        } else {
            confirmDialog = new QiutSelfNewDialog(context);
            confirmDialog.isCenter(false);
            confirmDialog.setMessage(msg);
            confirmDialog.setYesOnclickListener(txtYes, new QiutSelfNewDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Dismissed first in every case, whatever flag holds.
                    confirmDialog.dismiss();
                    if ("1".equals(flag)) {
                        Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                        intent.putExtra("doctorInfo", "1");
                        intent.putExtra("doctorUserId", doctorUserId);
                        intent.putExtra("userTypeCode", "doctor");
                        intent.putExtra("startMain", "startMain");
                        startActivity(intent);
                    } else if ("2".equals(flag)) {
                        startActivity(new Intent(context, ZBarActivity.class));
                    }
                }
            });
            confirmDialog.setNoOnclickListener(txtNo, new QiutSelfNewDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Builds a warning dialog unless one is already showing. With type "1", Yes opens
     * ShopActivity; with any other type, Yes only dismisses.
     */
    private void showWarningDialog(String msg, final String type) {
        if (warningDialog != null && warningDialog.isShowing()) {
        } else {
            warningDialog = new WarnningNewDialog(context, msg);
            warningDialog.setYesOnclickListener("", new WarnningNewDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if ("1".equals(type)) {
                        startActivity(new Intent(context, ShopActivity.class));
                    } else {
                        warningDialog.dismiss();
                    }
                }
            });
            warningDialog.show();
        }
    }

    /**
     * Re-reads patientId and secretKey from SharedPreferences but uses the field tokenId, then
     * asks the server whether the log may open.
     */
    public void checkFuTouNews() {
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=HealthRecord&method=showFuTouNews&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject response) {
                // The whole reply is logged as JSON before any field is read.
                Logger.e(JSON.toJSONString(response), new Object[0]);
                String yes = response.getString("");
                // Only an exact "yes" opens the log schedule. Otherwise a non-empty errorMessage
                // is shown as a toast and nothing opens.
                if ("yes".equals(yes)) {
                    startActivity(new Intent(context, PDlogScheduleActivity.class));
                } else {
                    String message = response.getString("errorMessage");
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            public void error(SystemException e) {
                Logger.e(e.toString(), new Object[0]);
                // A failed request still opens the log schedule, so only a reply other than "yes"
                // keeps the user out.
                startActivity(new Intent(context, PDlogScheduleActivity.class));
            }
        });
    }

}
