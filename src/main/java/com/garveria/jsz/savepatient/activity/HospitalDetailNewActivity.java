/*
 * Shows one institution's details and its doctors, chosen by the institutionCode extra on the
 * launching intent. initData reads that code and sends a request with it and the stored patient
 * id. The success callback fills the header views and appends the returned doctors to the doctors
 * list that DoctorAdapter renders in rv. Tapping a doctor row opens MyOrderPayWebActivity, with
 * extras that depend on whether the stored myDoctorId string contains both the patient id and that
 * doctor's id. Tapping detail_rl opens HospitalDetailActivity with the same institution code.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.entity.SearchDoctorBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class HospitalDetailNewActivity extends BaseActivity {

    @InjectView(R.id.hospital_iv)
    ImageView hospitalIv;
    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.adress_tv)
    TextView adressTv;
    @InjectView(R.id.introduction_tv)
    TextView introductionTv;
    @InjectView(R.id.title_name_tv)
    TextView titleNameTv;
    @InjectView(R.id.num_tv)
    TextView numTv;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.activity_hospital_detail)
    LinearLayout activityHospitalDetail;
    /**
     * Set to this activity in initView, then used as the Context for the layout manager,
     * preferences, image loading and intents.
     */
    private Context context9;
    /**
     * The same list object is handed to DoctorAdapter. The request callback appends to it and the
     * item click handler indexes into it by position, so it must never be swapped for another
     * list.
     */
    List<SearchDoctorBean> doctors = new ArrayList<>();
    private DoctorAdapter adapter;
    /**
     * Kept from the intent so that onViewClicked can forward the same code to
     * HospitalDetailActivity.
     */
    private String institutionCode;

    @Override
    protected void initData() {
        // If the extra is missing, getStringExtra yields null, and that null is passed on as the
        // institutionCode request parameter.
        institutionCode = getIntent().getStringExtra("institutionCode");
        loadInstitution(institutionCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hospital_detail_new;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "医院详情";
    }

    @Override
    public void initView(View savedInstanceState) {
        this.context9 = this;
        adapter = new DoctorAdapter(R.layout.item_searchmanager_doctor_info, doctors);
        LinearLayoutManager manager = new LinearLayoutManager(context9, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        //item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // position indexes doctors directly, which holds because the adapter was built
                // over this same list. The doctor's user id is passed as both doctorId and userId.
                SearchDoctorBean doctor = doctors.get(position);
                openDoctorOrder(doctor.getUserId(), doctor.getName(), doctor.getUserId(), doctor.getType());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    //查询医院详细信息
    private void loadInstitution(String institutionCode) {
        SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // Defaults to null when nothing is stored, and is sent together with the institution code
        // in the request body.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("patientId", patientId);
        param.put("institutionCode", institutionCode);
        // The reply is handled in the callback. On error only a log entry is written, and the
        // views keep their layout defaults.
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=institutionPage", param, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                bindInstitution((com.alibaba.fastjson.JSONObject) result);
            }

            @Override
            public void error(SystemException exep) {
                Log.error(this, exep);
            }

            public void bindInstitution(com.alibaba.fastjson.JSONObject data) {

                if (data == null || "".equals(data)) return;

                com.orhanobut.logger.f.d("获取科室详情" + com.alibaba.fastjson.JSON.toJSONString(data));
                // docArr is serialised back to a JSON string and parsed again to get typed
                // SearchDoctorBean objects. They are appended to any earlier entries, and then the
                // adapter is refreshed.
                List<SearchDoctorBean> docArr = com.alibaba.fastjson.JSONArray.parseArray(com.alibaba.fastjson.JSONArray.toJSONString(data.getJSONArray("docArr")), SearchDoctorBean.class);
                if (docArr != null) {
                    doctors.addAll(docArr);
                    adapter.notifyDataSetChanged();
                }

                // The response must carry institutionDetail for the header to be filled, since it
                // is read without a null check.
                com.alibaba.fastjson.JSONObject institutionDetail = data.getJSONObject("institutionDetail");
                String institution_name = institutionDetail.getString("institutionName");
                String cityName = institutionDetail.getString("cityName");
                String introduction = institutionDetail.getString("introduction");
                String uri = institutionDetail.getString("uri");
                hospitalTv.setText(institution_name);
                adressTv.setText(cityName);
                // The introduction holds HTML, and Jsoup keeps only its visible text: "<p>Open
                // <b>daily</b></p>" becomes "Open daily". A null or empty value shows the
                // placeholder instead.
                if (!TextUtils.isEmpty(introduction)) {
                    String text = Jsoup.parse(introduction).text();
                    introductionTv.setText(text);
                } else {
                    introductionTv.setText("暂无");
                }

                titleNameTv.setText("医/护/团队-" + institution_name);
                // Counts only this response's docArr, so three entries give "共3位". It falls back
                // to 0 when docArr is absent.
                numTv.setText("共" + (docArr != null ? docArr.size() : 0) + "位");
                //展示图片
                FileImageView.getFileImageView(context9, uri, R.drawable.icon_sy_touxiang, hospitalIv);
            }
        });
    }

    @OnClick(R.id.detail_rl)
    public void onViewClicked() {
        Intent intent = new Intent(context9, HospitalDetailActivity.class);
        intent.putExtra("institutionCode", institutionCode);
        startActivity(intent);
    }

    /**
     * Raw-typed adapter over the doctors list. convert casts each item to SearchDoctorBean, so
     * only such beans may be put in that list.
     */
    public class DoctorAdapter extends BaseQuickAdapter {


        public DoctorAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Object item) {
            bindDoctor(helper, (SearchDoctorBean) item);
        }

        protected void bindDoctor(BaseViewHolder helper, SearchDoctorBean doctor) {
            helper.setText(R.id.name_tv, doctor.getName());
            helper.setText(R.id.jobtitle_tv, doctor.getJobTitleName());
            // setGone takes a visible flag here, so his_tv is shown only when the service value is
            // non-empty and not "0".
            if (TextUtils.isEmpty(doctor.getSerivce()) || "0".equals(doctor.getSerivce())) {
                helper.setGone(R.id.his_tv, false);
            } else {
                helper.setGone(R.id.his_tv, true);
            }
            final String expertFieldName = doctor.getExpertFieldName();
            final TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.tagflowlayout);
            if (!TextUtils.isEmpty(expertFieldName)) {
                // Each comma-separated expert field becomes one tag, so "a,b" gives two tags.
                // String.split drops trailing empty pieces, so "a,b," also gives two.
                String[] split = expertFieldName.split(",");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    list.add(split[i]);
                }
                tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        return createTagView(parent, position, o);
                    }

                    public View createTagView(FlowLayout parent, int position, String o) {
                        // Inflated against tagFlowLayout only for its layout parameters, with
                        // attachToRoot false, so the returned view is left for TagFlowLayout to
                        // add.
                        RelativeLayout inflate = (RelativeLayout) HospitalDetailNewActivity.this.getLayoutInflater().inflate(R.layout.item_search_tag, tagFlowLayout, false);
                        TextView tag = inflate.findViewById(R.id.tag);
                        tag.setText(o);
                        return inflate;
                    }
                });
                // The empty placeholder and the tag layout are always set to opposite visibility,
                // so a recycled row never keeps the state of its earlier doctor.
                helper.setGone(R.id.empty_tv, false);
                tagFlowLayout.setVisibility(View.VISIBLE);
            } else {
                helper.setGone(R.id.empty_tv, true);
                tagFlowLayout.setVisibility(View.GONE);
            }
            helper.setText(R.id.hospital_name_tv, doctor.getInstitutionName());
            // This num_tv is a view inside the row, not the activity's numTv. Score and speed are
            // printed with a percent sign, so 98 shows as "98%".
            helper.setText(R.id.num_tv, "服务满意度" + doctor.getScore() + "%|服务及时率" + doctor.getSpeed() + "%|服务人数" + doctor.getServicedCount());
            helper.setText(R.id.low_price_tv, "咨询" + "¥" + doctor.getPrice() + "起");

            FileImageView.getFileCircleImageView(helper.itemView.getContext(), doctor.getUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.head_iv));
        }
    }

    /**
     * Every branch below targets MyOrderPayWebActivity. They differ only in the doctorInfo value
     * and in whether startMain is added.
     */
    private void openDoctorOrder(String doctorId, String doctorName, String userId, String userTypeCode) {
        String myDoctorId = SharedPreferencesUtil.getInstance(context9).getString(Constants.myDoctorId, "");
        String patientId = SharedPreferencesUtil.getInstance(context9).getString(Constants.PatientId, "");

        Intent intent = new Intent();
        //判断是不是自己医生
        if (TextUtils.isEmpty(myDoctorId) || TextUtils.isEmpty(patientId)) {//说明没有绑定过医生
            intent.setClass(context9, MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            intent.putExtra("doctorUserId", doctorId);
            intent.putExtra("userTypeCode", userTypeCode);
        } else {
            // contains is a substring test on the stored string. For example, with myDoctorId
            // "p12_d34", patient "p12" and doctor "d34" both match, so the "1" flag and startMain
            // are used.
            if (myDoctorId.contains(patientId) && myDoctorId.contains(doctorId)) {
                intent.setClass(context9, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", doctorId);
                intent.putExtra("userTypeCode", userTypeCode);
                intent.putExtra("startMain", "startMain");
            } else {
                intent.setClass(context9, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");
                intent.putExtra("doctorUserId", doctorId);
                intent.putExtra("userTypeCode", userTypeCode);
            }
        }

        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("doctorLoginType", true);

        // This put replaces the doctorUserId set in every branch above, using userId when it is
        // non-empty and doctorId otherwise. From the row click, both come from the same bean
        // field.
        if (userId != null && !"".equals(userId)) {
            intent.putExtra("doctorUserId", userId);
        } else {
            intent.putExtra("doctorUserId", doctorId);
        }

        startActivity(intent);
    }
}
