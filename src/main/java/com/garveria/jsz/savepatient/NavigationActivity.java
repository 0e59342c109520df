/*
 * Shows a navigation screen of shortcuts to the patient's records, doctor features and food
 * evaluation, plus up to three common questions fetched from a news server. onCreate inflates the
 * layout, binds the views through ButterKnife and calls initViews, which reads the saved token
 * once into userToken; that value decides both the button labels and which activity each click in
 * onClick opens. initViews also starts a two-step load: loadNewsServer asks the service proxy for
 * the news server address, stores it in newsServerUrl and passes it to loadFaqList, which appends
 * records to problems and refreshes ProBlemAdapter. The adapter reads newsServerUrl again when a
 * question row is tapped, to build the page address it opens.
 */
package com.garveria.jsz.savepatient;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.activity.CommonProblemActivity;
import com.garveria.jsz.savepatient.activity.EatFoodRecord;
import com.garveria.jsz.savepatient.activity.EatFoodRecordMoreActivity;
import com.garveria.jsz.savepatient.activity.FindoctorActivity;
import com.garveria.jsz.savepatient.activity.FoodEvaluateActivity;
import com.garveria.jsz.savepatient.activity.FoodEvaluateNoTokenActivity;
import com.garveria.jsz.savepatient.activity.InspectionActivity;
import com.garveria.jsz.savepatient.activity.MeasurePlanActivity;
import com.garveria.jsz.savepatient.activity.MedicalHistoryActivity;
import com.garveria.jsz.savepatient.activity.MyDoctorInfoActivity;
import com.garveria.jsz.savepatient.activity.SportRecordActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordNoTokenActivity;
import com.garveria.jsz.savepatient.activity.WebViewActivity;
import com.garveria.jsz.savepatient.bean.ProblemBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.zxing.activity.CaptureActivity;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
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
    @InjectView(R.id.yy_tv)
    TextView yyTv;
    @InjectView(R.id.ys_tv)
    TextView ysTv;
    @InjectView(R.id.cl_tv)
    TextView clTv;
    @InjectView(R.id.yd_tv)
    TextView ydTv;
    @InjectView(R.id.jy_tv)
    TextView jyTv;
    @InjectView(R.id.bl_tv)
    TextView blTv;
    @InjectView(R.id.my_doctor_tv)
    TextView myDoctorTv;
    @InjectView(R.id.zxing_tv)
    TextView zxingTv;
    @InjectView(R.id.find_doctor_tv)
    TextView findDoctorTv;
    @InjectView(R.id.food_evaluate_tv)
    TextView foodEvaluateTv;
    @InjectView(R.id.commonproblem_rv)
    RecyclerView commonproblemRv;
    @InjectView(R.id.commonproblem_rl)
    RelativeLayout commonproblemRl;

    /**
     * Read once in initViews. Null means no saved token, and every label choice and every branch
     * in onClick except finish and common problems tests it. A token saved later is not seen until
     * initViews runs again, which happens only from onCreate.
     */
    private String userToken;
    /**
     * The list handed to problemAdapter; loadFaqList appends to it and then notifies the adapter,
     * and nothing in this class ever clears it.
     */
    private List<ProblemBean.RecordsBean> problems = new ArrayList<>();
    private ProBlemAdapter problemAdapter;
    /**
     * Set by the news server callback and null until that request succeeds; each question row's
     * tap prefixes its question URI with this value.
     */
    private String newsServerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must precede initViews, which uses the bound fields.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // Null when no token is stored, which selects the guest labels below.
        userToken=PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        tvTitleBarText.setText("导航");
        tvTitleBarRight.setVisibility(View.GONE);
        // With a token the three doctor views read my doctor, scan and find. Without one, each
        // label moves up a slot: myDoctorTv shows the scan text, zxingTv shows the find text and
        // findDoctorTv is hidden. onClick mirrors this shift so that each view's action matches
        // its label.
        if (userToken!=null){
            myDoctorTv.setText("我的医生");
            zxingTv.setText("扫一扫关联医生/护师");
            findDoctorTv.setText("找医生/护师/团队");
        }else {
            myDoctorTv.setText("扫一扫关联医生/护师");
            zxingTv.setText("找医生/护师/团队");
            findDoctorTv.setVisibility(View.GONE);
        }
        //常见问题
        problemAdapter = new ProBlemAdapter(R.layout.item_problem, problems);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commonproblemRv.setLayoutManager(linearLayoutManager);
        commonproblemRv.addItemDecoration(dividerLine);
        // The adapter is attached while problems is still empty, so the list shows nothing until
        // loadFaqList adds rows and notifies.
        commonproblemRv.setAdapter(problemAdapter);

        // Called last, so the adapter is already attached before any question can be added.
        loadNewsServer();
    }


    @OnClick({R.id.iv_title_bar_left, R.id.yy_tv, R.id.ys_tv, R.id.cl_tv, R.id.yd_tv, R.id.jy_tv,
            R.id.bl_tv, R.id.my_doctor_tv, R.id.zxing_tv, R.id.find_doctor_tv, R.id.food_evaluate_tv, R.id.commonproblem_rl})
    public void onClick(View view) {
        // Chooses by the clicked view's id. With a token, each record button opens its full record
        // screen; without one, most open the shared guest screen through openNoTokenRecord with a
        // type string.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.yy_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, UseMedicineRecordActivity.class));
                }else {
                    openNoTokenRecord("notokenusemedicine");
                }
                break;
            // The diet button is the one record without a typed guest screen; guests get
            // EatFoodRecord instead.
            case R.id.ys_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, EatFoodRecordMoreActivity.class));
                }else {
                    startActivity(new Intent(this, EatFoodRecord.class));
                }
                break;
            case R.id.cl_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, MeasurePlanActivity.class));
                }else {
                    openNoTokenRecord("notokenmesure");
                }
                break;
            case R.id.yd_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, SportRecordActivity.class));
                }else {
                    openNoTokenRecord("notokensport");
                }
                break;
            case R.id.jy_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, InspectionActivity.class));
                }else {
                    openNoTokenRecord("notokeninspection");
                }
                break;
            case R.id.bl_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, MedicalHistoryActivity.class));
                }else {
                    openNoTokenRecord("notokenmedical");
                }
                break;
            case R.id.my_doctor_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, MyDoctorInfoActivity.class));
                }else {
                    // SDK_INT above 22 means runtime permissions apply, so camera access is
                    // checked first. If it is not granted, the request with code 100 is made and
                    // the scanner is not opened on this tap; this method opens it only on a later
                    // tap once access is granted.
                    if (Build.VERSION.SDK_INT > 22) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                        } else {
                            // The scan action and the QR_CODE format extra ask CaptureActivity to
                            // read QR codes.
                            Intent intent = new Intent(this, CaptureActivity.class);
                            intent.setAction("com.google.zxing.client.android.SCAN");
                            intent.putExtra("SCAN_FORMATS", "QR_CODE");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, CaptureActivity.class);
                        intent.setAction("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_FORMATS", "QR_CODE");
                        startActivity(intent);
                    }
                }

                break;
            case R.id.zxing_tv:
                // Same scanner launch as the guest branch of my_doctor_tv, since with a token this
                // view carries the scan label.
                if (userToken!=null){
                    if (Build.VERSION.SDK_INT > 22) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                        } else {
                            Intent intent = new Intent(this, CaptureActivity.class);
                            intent.setAction("com.google.zxing.client.android.SCAN");
                            intent.putExtra("SCAN_FORMATS", "QR_CODE");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(this, CaptureActivity.class);
                        intent.setAction("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_FORMATS", "QR_CODE");
                        startActivity(intent);
                    }
                }else {
                    startActivity(new Intent(this,FindoctorActivity.class));
                }
                break;
            case R.id.find_doctor_tv:
                // No else branch is needed: without a token this view is hidden in initViews.
                if (userToken!=null) {
                    startActivity(new Intent(this, FindoctorActivity.class));
                }
                break;
            case R.id.food_evaluate_tv:
                if (userToken!=null){
                    startActivity(new Intent(this, FoodEvaluateActivity.class));
                }else {
                    startActivity(new Intent(this,FoodEvaluateNoTokenActivity.class));
                }
                break;
            case R.id.commonproblem_rl:
                // The common problems screen opens whether or not a token is present.
                startActivity(new Intent(this, CommonProblemActivity.class));
                break;
        }
    }

    /**
     * All five guest record buttons open UseMedicineRecordNoTokenActivity, and the NoTokenType
     * extra, such as notokensport, is the only thing that tells them apart.
     */
    private void openNoTokenRecord(String notoken) {
        Intent intent=new Intent(this,UseMedicineRecordNoTokenActivity.class);
        intent.putExtra("NoTokenType",notoken);
        startActivity(intent);
    }


    //加载新闻服务器地址
    private void loadNewsServer() {
        // success receives the result as an Object and casts it to a fastjson JSONObject, so a
        // result of any other type throws ClassCastException there.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleNewsServer((com.alibaba.fastjson.JSONObject) result);
            }

            @Override
            public void error(SystemException be) {
                Log.error(this, be);
            }

            // newsServerUrl is assigned before its own check, so an empty value is still stored.
            // The FAQ load starts only for a non-null result with a non-empty newsServer value;
            // otherwise no questions appear. Exceptions thrown while starting loadFaqList are
            // printed and then ignored.
            public void handleNewsServer(com.alibaba.fastjson.JSONObject result) {
                if (result != null && !"".equals(result)) {
                    newsServerUrl = result.getString("newsServer");
                    if (newsServerUrl != null && !"".equals(newsServerUrl)) {
                        try {
                            loadFaqList(newsServerUrl, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //调用常见问题接口
    public void loadFaqList(String newsServerUrl,int pageindex) {
        // If no user id is stored, string concatenation appends the text null to the URL.
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url=newsServerUrl+"?module=stwnews&action=Faq&method=getFaqList&tokenId=YOUR_NEWS_TOKEN_ID&pageIndex=0&userTypeCode=patient&userID="+userId;

        com.orhanobut.logger.f.d(url);
        ServletUtil.request(url, new ServletUtil.Callback() {

            @Override
            public void success(ServletUtil.Response result) {
                // A null or empty body is ignored, and the list stays as it was.
                if (result.getString() != null && !"".equals(result.getString())) {

                    com.orhanobut.logger.f.d(result.getString());
                    try {
                        // Parse errors and a null bean are caught below and only printed; no row
                        // is added before every step that can throw has run, so a bad body leaves
                        // the list unchanged.
                        ProblemBean problemBean = com.alibaba.fastjson.JSON.parseObject(result.getString(), ProblemBean.class);
                        List<ProblemBean.RecordsBean> records = problemBean.getRecords();
                        if (problemBean!=null&&records!=null){
                            // Caps the rows at three: five records give max 3, two records give
                            // max 2, and an empty list adds nothing but still notifies. Rows are
                            // appended, so each call that succeeds adds up to three more.
                            int max=0;
                            if (records.size()<3){
                                max=records.size();
                            }else {
                                max=3;
                            }
                            for (int i = 0; i <max; i++) {
                                if (i<3){
                                    problems.add(records.get(i));
                                }
                            }
                            // Refreshes the adapter after the rows are in problems, which is the
                            // list the adapter was built with.
                            problemAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(Exception ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Extends the raw BaseQuickAdapter, so convert receives each item as an Object and casts it to
     * RecordsBean; problems holds only that type.
     */
    public class ProBlemAdapter extends BaseQuickAdapter {

        public ProBlemAdapter(int layoutResId, List<ProblemBean.RecordsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindProblem(helper, (ProblemBean.RecordsBean) item);
        }

        /**
         * Shows the question text and makes the title tappable. A tap opens WebViewActivity with
         * newsServerUrl, a question mark and the record's question URI joined into the url extra.
         * newsServerUrl is read at tap time; within this class rows are added only after it has
         * been set to a non-empty value.
         */
        protected void bindProblem(BaseViewHolder helper, final ProblemBean.RecordsBean item) {
            helper.setText(R.id.problem_title_text, item.getQuestion());
            helper.getView(R.id.problem_title_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NavigationActivity.this, WebViewActivity.class);
                    intent.putExtra("url", newsServerUrl + "?" + item.getQuestionUri());
                    startActivity(intent);
                }
            });
        }
    }
}
