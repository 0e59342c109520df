/*
 * Shows the patient's peritoneal dialysis prescriptions for one team in a RecyclerView and opens a
 * detail screen for a tapped row. ButterKnife binds the views. initViews sets up the list, adapter
 * and click handler, then loadPrescriptions fetches the list from the server. Results replace the
 * contents of the shared prescriptions list in place, which PrescriptionAdapter renders, and
 * llData serves as the empty-state view. The list is fetched again in onRestart, so returning from
 * the detail screen refreshes it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdPrescriptionBean;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class DrainagePrescriptionActivity extends AppCompatActivity {
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.activity_drainage_prescription)
    RelativeLayout activityDrainagePrescription;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.ll_data)
    LinearLayout llData;
    /**
     * The adapter is given this same list object, so it must be changed in place with clear and
     * addAll; if the field were reassigned, the adapter would keep showing the old list.
     */
    private List<PdPrescriptionBean> prescriptions = new ArrayList<>();
    private PrescriptionAdapter adapter;
    /**
     * Read from the intent in initViews and sent with every load; null when the extra is absent.
     */
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drainage_prescription);
        StatusBarUtils.setStatusBar(this);
        // Must run after setContentView, so the layout's views exist to bind, and before
        // initViews, which uses them.
        ButterKnife.inject(this);
        initViews();

    }

    private void initViews() {
        tvTitleBarText.setText("腹透处方");
        tvTitleBarRight.setVisibility(View.GONE);
        teamId = getIntent().getStringExtra("teamId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A divider of size 1 in line_color_f0f0f0 is drawn between rows.
        DividerLine grayLine = new DividerLine(1);
        grayLine.setSize(1);
        grayLine.setColor(getResources().getColor(R.color.line_color_f0f0f0));
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(grayLine);
        adapter = new PrescriptionAdapter(R.layout.item_history_peritoneal_prescription, prescriptions);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(DrainagePrescriptionActivity.this, DrainagePrescriptionDetailActivity.class);
                // Position i indexes the same list the adapter shows, so the detail screen gets
                // that row's recId and state.
                intent.putExtra("recId", prescriptions.get(i).getRecId());
                intent.putExtra("state", prescriptions.get(i).getState());
                startActivity(intent);
            }
        });
        loadPrescriptions();
    }

    @Override
    protected void onRestart() {
        // Reloads when the activity returns after being stopped, such as after the detail screen
        // closes, so changed prescriptions appear.
        super.onRestart();
        loadPrescriptions();
    }

    @OnClick({R.id.iv_title_bar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * 处方信息并更新列表
     */
    private void loadPrescriptions() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("teamId", teamId);
        String baseUrl = "module=STW&action=PdPrescription&method=getPdPrescriptionList&token=";
        String url = baseUrl + TokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                onPrescriptionsLoaded(jsonArray);
            }

            public void onPrescriptionsLoaded(JSONArray jsonArray) {
                Logger.e(JSON.toJSONString(jsonArray), new Object[0]);
                // A null or empty result clears the previous rows, shows llData and returns.
                if (jsonArray == null || jsonArray.size() <= 0) {
                    prescriptions.clear();
                    adapter.notifyDataSetChanged();
                    llData.setVisibility(View.VISIBLE);
                    return;
                }
                // Hides the empty-state view before rows are filled.
                llData.setVisibility(View.GONE);
                // Converts the array to a JSON string and parses it back, so each element becomes
                // a PdPrescriptionBean.
                List<PdPrescriptionBean> listPescription = JSON.parseArray(JSON.toJSONString(jsonArray), PdPrescriptionBean.class);
                prescriptions.clear();
                prescriptions.addAll(listPescription);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure the empty-state view is hidden, and any rows already shown stay as
                // they were.
                llData.setVisibility(View.GONE);
            }
        });
    }

    class PrescriptionAdapter extends BaseQuickAdapter<PdPrescriptionBean, BaseViewHolder> {

        public PrescriptionAdapter(int layoutResId, List<PdPrescriptionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdPrescriptionBean item) {
            // Each text line falls back to the "暂无" placeholder when its field is null or empty.
            // For example, an empty dialysis method shows "透析方式: 暂无".
            if (!TextUtils.isEmpty(item.getPrescriptionDate())) {
                helper.setText(R.id.tv_time, "处方日期: "+item.getPrescriptionDate());
            } else {
                helper.setText(R.id.tv_time, "处方日期: 暂无");
            }
            String dialysisMethod = TextUtils.isEmpty(item.getDialysisMethod()) ? "透析方式: 暂无" : "透析方式: " + item.getDialysisMethod();
            helper.setText(R.id.tv_dialysis_type, dialysisMethod);
            String fluidType = TextUtils.isEmpty(item.getFluidType()) ? "透析液类型: 暂无" : "透析液类型: " + item.getFluidType();
            helper.setText(R.id.tv_liquid_type, fluidType);
            String operationName = TextUtils.isEmpty(item.getName()) ? "录入操作: 暂无" : "录入操作: " + item.getName();
            helper.setText(R.id.tv_operation_name, operationName);
            // The state is shown as it is, with no placeholder.
            helper.setText(R.id.tv_state, item.getState());
            // Visibility is set in both branches because row views are reused. A row with no
            // cancel time must hide a label that an earlier item left visible.
            if (TextUtils.isEmpty(item.getCancelDateTime())) {
                helper.setVisible(R.id.tv_cancel_time, false);
            } else {
                helper.setVisible(R.id.tv_cancel_time, true);
                helper.setText(R.id.tv_cancel_time, "作废时间: " + item.getCancelDateTime());
            }
        }
    }
}
