/*
 * Lists the patient's applications to doctors and nurses in a RecyclerView, each row showing name,
 * institution, job title, a coloured status label and a portrait. onCreate sets up the views and
 * adapter before loadApplyList runs. This order matters because the callback refills applyDoctors,
 * the list the adapter was built on, and then calls notifyDataSetChanged. A non-empty result shows
 * the list and hides the empty layout; an empty result or a request error does the reverse.
 */
package com.garveria.jsz.savepatient.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MyApplyDoctorData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyApplyDoctor extends AppCompatActivity {
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    /**
     * Backing list shared with the adapter; it is only cleared and added to, never reassigned, so
     * the adapter keeps reading the same object.
     */
    private List<MyApplyDoctorData> applyDoctors = new ArrayList<>();
    private MyApplyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_doctor);
        initViews();
        loadApplyList();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.my_apply_doctor_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MyApplication.finishActivity to act on the name DoctorProInfoActivity
                // before this screen finishes itself.
                MyApplication.finishActivity("DoctorProInfoActivity");
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.my_apply_doctor_tv);
        recyclerView = (RecyclerView) findViewById(R.id.my_apply_doctor_rv);
        emptyLayout = (RelativeLayout) findViewById(R.id.apply_doctor_nullnum_rl);

        DividerLine decor = new DividerLine(1);
        decor.setSize(1);
        decor.setColor(getResources().getColor(R.color.editTextStrokeColor));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.addItemDecoration(decor);
        // Fixed size tells RecyclerView that adapter changes do not alter its own bounds; with
        // nested scrolling off, the list does not pass scroll events to an enclosing scrolling
        // parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is handed applyDoctors itself, which stays empty until the request returns.
        adapter = new MyApplyAdapter(R.layout.item_myapplydoctor,applyDoctors);
        recyclerView.setAdapter(adapter);
    }

    public void loadApplyList(){
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, (String) null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, (String) null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, (String) null);
        // Missing preferences come back as null, and a null token is concatenated as the text
        // "null".
        String api = "module=STW&action=DoctorPatientApplication&method=myApplicationList"+"&token="+token;
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        // Inside this anonymous callback `this` refers to the callback, which is what Log.error
        // receives.
        ServiceServletProxy.getDefault().request(api, map, secretKey, new ServiceServletProxy.Callback<MyApplyDoctorData[]>() {
            @Override
            public void success(MyApplyDoctorData[] result) {
                MyApplyDoctorData[] datas = (MyApplyDoctorData[]) result;
                showApplications(datas);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            public void showApplications(MyApplyDoctorData[] datas) {
                if (datas != null && datas.length != 0) {
                    // Clearing before the refill makes a reload replace the rows rather than
                    // append to them.
                    applyDoctors.clear();
                    for (int i = 0; i < datas.length; i++) {
                        applyDoctors.add(datas[i]);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    // On an empty result applyDoctors is not cleared; only the visibility switch
                    // hides rows from an earlier load.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Binds each MyApplyDoctorData to a row of item_myapplydoctor. convert only delegates to
     * bindItem, which sets every view on each call because recycled rows must not keep the
     * previous item's text, colour or image.
     */
    public class MyApplyAdapter extends BaseQuickAdapter<MyApplyDoctorData,BaseViewHolder> {

        public MyApplyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyApplyDoctorData item) {
            bindItem(helper,item );
        }

        protected void bindItem(BaseViewHolder helper, MyApplyDoctorData item) {
            helper.setText(R.id.myapplydoctor_name,item.getDoctorName());
            helper.setText(R.id.myapplydoctor_hospital,item.getInstitutionName());
            helper.setText(R.id.myapplydoctor_pro,item.getJobTitleName());
            // Status "1" gets the orange label and "2" the grey one; any other value, null
            // included, falls to the red label.
            if ("1".equals(item.getStatus())){
                helper.setText(R.id.myapplydoctor_sure,"待确认");
                helper.setTextColor(R.id.myapplydoctor_sure, Color.rgb(255,153,0));
            }else if ("2".equals(item.getStatus())){
                helper.setText(R.id.myapplydoctor_sure,"已同意");
                helper.setTextColor(R.id.myapplydoctor_sure, Color.parseColor("#b1b1b1"));
            }else {
                helper.setText(R.id.myapplydoctor_sure,"已拒绝");
                helper.setTextColor(R.id.myapplydoctor_sure, Color.parseColor("#ff0000"));
            }
            // Nurses get icon_sy_hs as placeholder and everyone else gets icon_sy_touxiang. A
            // non-empty portrait URI is loaded through FileImageView with that placeholder, while
            // a null or empty URI sets the placeholder directly.
            if ("nurse".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri()!= null && !item.getPortraitUri().equals("")) {

                    FileImageView.getFileCircleImageView(MyApplyDoctor.this, item.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                } else {
                    helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_hs);
                }
            } else {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(MyApplyDoctor.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                } else {
                    helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_touxiang);
                }
            }
        }
    }

}
