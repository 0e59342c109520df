/*
 * Shows the detail page of a medical institution or department: its picture, its description and a
 * list of its doctors, which opens doctor pages when tapped. The code is read from the intent, and
 * the institution name decides whether the department header is shown and which detail type is
 * requested. Loading is chained: loadNewsServer first fetches the news server address, and only
 * then does loadInstitutionDetail ask that server for the detail. The detail response fills
 * doctorList, the same list the adapter shows, and supplies the description URI used by the "more"
 * icon. Both the title-bar back icon and the hardware back key can return to MainActivity instead
 * of just closing.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HospitalDetailBean;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HospitalDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView detailImage;   //医院大图
    private static final String TAG = HospitalDetailActivity.class.getSimpleName();
    private ImageView backIcon;
    private TextView titleText;
    private TextView rightText;
    private RelativeLayout departmentNameLayout;
    private Button allDepartmentButton;
    private TextView departmentNameText;
    private Context context;
    private TextView speakText;
    private ImageView moreIcon;

    private HospitalDoctorAdapter adapter;
    private HospitalDetailBean detailBean = new HospitalDetailBean();

    private SearchDCCommonBean hospital;

    private String descriptionUri;
    private String newsServer;
    private String institutionCode;
    private String institutionName;

    /**
     * The adapter is constructed with this very list, so adding doctors here and calling
     * notifyDataSetChanged is how they appear.
     */
    List<HospitalDetailBean.DoctorlistBean> doctorList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        StatusBarUtils.setStatusBar(this);
        context = this;
        // Institution code for the detail request. It is read before loading starts, because
        // loadInstitutionDetail puts it into its URL.
        institutionCode  = getIntent().getStringExtra("institutionCode");
        initViews();
        initHospitalInfo();
        // Starts the two-step chain; the institution detail is requested only after the news
        // server address is known.
        loadNewsServer();  //获取新闻服务器地址
    }

    private void initViews() {
        detailImage = findViewById(R.id.iv);
        backIcon = findViewById(R.id.iv_title_bar_left);
        backIcon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title_bar_text);
        departmentNameText = findViewById(R.id.departmentname_tv);
        departmentNameLayout = findViewById(R.id.departmentname_rl);
        allDepartmentButton = findViewById(R.id.all_department_bt);

        moreIcon = findViewById(R.id.more);
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values arrive asynchronously, one from each step of the load chain, so taps
                // before then do nothing.
                if (TextUtils.isEmpty(newsServer) || TextUtils.isEmpty(descriptionUri)) {
                    return;
                }
                Intent intent =new Intent(HospitalDetailActivity.this, WebViewActivity.class);
                intent.putExtra("detail","detail");   //来自详情页信息
                // The description page is the news server address with descriptionUri as its query
                // string.
                intent.putExtra("url", newsServer + "?" + descriptionUri);
                startActivity(intent);
            }
        });

        speakText = findViewById(R.id.speak);

        titleText.setText("科室详情");
        rightText = findViewById(R.id.tv_title_bar_right);
        rightText.setText("");
        RecyclerView listView = findViewById(R.id.swipe_refresh);
        DividerLine line = new DividerLine(1);
        line.setSize(1);
        line.setColor(getResources().getColor(R.color.editTextStrokeColor));
        adapter = new HospitalDoctorAdapter(R.layout.item_hospitaldatail, doctorList);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)); //设置recycleView样式
        listView.addItemDecoration(line);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        // The list sits inside another scrolling layout, so its own nested scrolling is turned
        // off.
        listView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored string of the user's own doctors, checked below by plain substring
                // matching.
                String myDoctors = SharedPreferencesUtil.getInstance(HospitalDetailActivity.this).getString(Constants.myDoctorId, "");
                String patientId = SharedPreferencesUtil.getInstance(HospitalDetailActivity.this).getString(Constants.PatientId, "");
                Intent intent = new Intent();
                /**
                 * 跳转出去后判断是本人否是有该医生的医生
                 */
                if (!TextUtils.isEmpty(myDoctors) && !TextUtils.isEmpty(patientId)) {
                    // "1" marks one of the patient's own doctors. This needs the stored string to
                    // contain both the patient id and this doctor's userId, as substrings
                    // anywhere.
                    if (myDoctors.contains(patientId) && myDoctors.contains(doctorList.get(position).getUserId())) {
                        intent.setClass(HospitalDetailActivity.this, MyOrderPayWebActivity.class);
                        intent.putExtra("doctorInfo", "1");
                        intent.putExtra("doctorUserId", doctorList.get(position).getUserId());
                        intent.putExtra("userTypeCode", "doctor");
                    } else {
                        intent.setClass(HospitalDetailActivity.this.getApplicationContext(), MyOrderPayWebActivity.class);
                        intent.putExtra("doctorInfo", "9");  //非本人的医生
                        intent.putExtra("userTypeCode", "doctor");
                    }
                } else {
                    intent.setClass(HospitalDetailActivity.this.getApplicationContext(), MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "9");  //非本人的医生
                    intent.putExtra("userTypeCode", "doctor");
                }
                // Set for every branch, so the value put in the first branch is simply written
                // again.
                intent.putExtra("doctorUserId", doctorList.get(position).getUserId());
                intent.putExtra("doctorLoginType", false);
                intent.putExtra("doctorId", doctorList.get(position).getUserId());
                intent.putExtra("doctorName", doctorList.get(position).getName());
                startActivity(intent);
            }
        });

        allDepartmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HospitalDetailActivity.this, MyOrderPayWebActivity.class);
                /**
                 * 跳转到全部科室页面
                 */
                intent.putExtra("url", "https://app.example/stw-web/mobile/stw_new_patient/allDepartment/allDepartment.html?"
                        + "patientUserId=" + MyApplication.getLoginInfo().getPatientUserId()
                        + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId()
                        + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey());
                startActivity(intent);
            }
        });
    }

    private void initHospitalInfo() {
        // Read from the intent and kept in a field; the rest of this class does not read it.
        hospital = (SearchDCCommonBean) getIntent().getSerializableExtra("hospital");
        institutionName = getIntent().getStringExtra("institutionName");
        // The department header appears only when an institution name was passed. The same
        // condition picks type "1" in loadInstitutionDetail.
        if (!TextUtils.isEmpty(institutionName)) {
            departmentNameLayout.setVisibility(View.VISIBLE);
            departmentNameText.setText("当前科室：" + institutionName);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        if (v.getId() == R.id.iv_title_bar_left) {
            //返回时回到MainActivity
            String advFrom = SharedPreferencesUtil.getInstance(this).getString(Constants.FINDDOCTORLOGIN, null);
            // A stored FINDDOCTORLOGIN value marks that this page was reached through a flow that
            // expects a return to the main screen, so back starts MainActivity in a fresh task.
            if (advFrom != null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The marker is removed once used, so later back presses just finish. onKeyDown
                // repeats this logic, and the two must stay in step.
                SharedPreferencesUtil.getInstance(this).remove(Constants.FINDDOCTORLOGIN);
            } else {
                finish();
            }
        }
    }

    private void loadNewsServer() {
        String servashdsUrl = "module=STW&action=System&method=getNewsServer";
        // Asks the app server for the news server address, with no body and no key.
        ServiceServletProxy.getDefault().request(servashdsUrl, null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleResult((JSONObject) object);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            public void handleResult(JSONObject json) {
                if (json == null || "".equals(json)) {
                    return;
                }
                // A missing or empty address stops the chain, so the detail, the doctor list and
                // the "more" link all stay unloaded.
                newsServer = json.getString("newsServer");
                if (newsServer == null || "".equals(newsServer)) {
                    return;
                }
                try {
                    loadInstitutionDetail(newsServer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadInstitutionDetail(final String server) {
        final String tokenId = "YOUR_NEWS_SERVER_TOKEN_ID";
        String type;
        if (!TextUtils.isEmpty(institutionName)) {
            type = "1";  //新闻服务器通用医疗机构接口，0代表没有科室，1含带科室
        } else {
            type = "0";
        }
        // The detail is requested directly from the news server, not through the relay, using a
        // fixed token and the type chosen above.
        final String address = server + "?" + "module=stwnews&action=Institution&method=getInstitutionDetail"
                + "&institutionCode=" + institutionCode
                + "&tokenId=" + tokenId
                + "&type=" + type;
        ServletUtil.request(address, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response object) {
                // An empty body leaves the page as first drawn.
                if (object.getString() == null || "".equals(object.getString())) {
                    return;
                }
                android.util.Log.e(TAG, "获取到的数据" + JSON.toJSONString(object.getString()));
                try {
                    // Any parse failure, or a response without detail or doctor list, throws
                    // inside this try. Steps after the failing one are skipped and the exception
                    // is only printed.
                    HospitalDetailBean detailBean = JSON.parseObject(object.getString(), HospitalDetailBean.class);
                    descriptionUri = detailBean.getDetail().getDescriptionUri();
                    List<HospitalDetailBean.DoctorlistBean> doctorlist = detailBean.getDoctorlist();
                    // Doctors are appended, not replaced, so a repeated load would list the same
                    // doctors twice.
                    doctorList.addAll(doctorlist);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;   //获取屏幕宽
                    // Loads the institution image into the header, with a local drawable as the
                    // fallback.
                    FileImageView.getFileImageView(HospitalDetailActivity.this, detailBean.getDetail().getImageUri(), R.drawable.icon_huanzhe_jhtp, detailImage);
                    if (detailBean.getDetail().getDescription() != null) {
                        speakText.setText(detailBean.getDetail().getDescription());

                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception ex) {
                Log.error(this, ex);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down back event. It consumes it by returning true, so the default
        // back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回时回到MainActivity
            String advFrom = SharedPreferencesUtil.getInstance(this).getString(Constants.FINDDOCTORLOGIN, null);
            if (advFrom != null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SharedPreferencesUtil.getInstance(this).remove(Constants.FINDDOCTORLOGIN);
            } else {
                finish();
            }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Uses the raw adapter type, so items arrive as Object and are cast in convert.
     */
    public class HospitalDoctorAdapter extends BaseQuickAdapter {

        public HospitalDoctorAdapter(int layoutResId, List<HospitalDetailBean.DoctorlistBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The cast assumes every item is a DoctorlistBean, which holds because only doctorList
            // feeds this adapter.
            bindDoctor(helper, (HospitalDetailBean.DoctorlistBean) item);
        }

        protected void bindDoctor(BaseViewHolder helper, HospitalDetailBean.DoctorlistBean item) {
            helper.setText(R.id.myapplydoctor_name, item.getName());
            helper.setText(R.id.myapplydoctor_pro, item.getJobTitleName());
            // With no expert field the line is set to empty text rather than hidden, so recycled
            // rows lose any previous value.
            if (TextUtils.isEmpty(item.getExpertField())) {
                helper.setText(R.id.myapplydoctor_hospital, "");
            } else {
                helper.setText(R.id.myapplydoctor_hospital, "擅长：" + item.getExpertField());
            }
            // An empty or missing portrait URI shows the default avatar directly. Otherwise a
            // circular image is loaded, with the same avatar as fallback.
            if (item.getPortraitUri() == null || item.getPortraitUri().equals("")) {
                helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_touxiang);
            } else {
                ImageView image = (ImageView) helper.getView(R.id.myapplydoctor_iv);
                FileImageView.getFileCircleImageView(HospitalDetailActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang, image);
            }
        }

    }

}
