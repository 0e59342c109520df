/*
 * Shows the patients the signed-in user cares for, loaded from the server, and lets the user open
 * a patient's health record, end care of a patient, or start adding one through the scanner
 * screen. onCreate may show a one-time tip, then binds the views and calls initViews, which wires
 * the RecyclerView to an adapter over patientList and calls loadPatients. A row's delete button
 * opens a confirmation dialog whose yes button calls endCarePatient, and a "true" processResult
 * from that call reloads the list. Both server calls read the secret key and token from
 * PreferenceHelper and pass them with the request.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CareOfMangerBean;
import com.garveria.jsz.savepatient.bean.HistoricalsummaryBean;
import com.garveria.jsz.savepatient.bean.SpConstants;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.zxing.activity.CaptureActivity;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CareOfManagerActivity extends AppCompatActivity {

    @InjectView(R.id.iv)
    ImageView iv;
    @InjectView(R.id.mobile_add_tv)
    TextView mobileAddTv;
    @InjectView(R.id.add_tv)
    TextView addTv;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.activity_care_of_manager)
    LinearLayout activityCareOfManager;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    private List<HistoricalsummaryBean> historicalSummaries = new ArrayList<>();
    /**
     * Backing list for the adapter. loadPatients refills it in place and never replaces it, so the
     * adapter built in initViews keeps showing the current rows.
     */
    private List<CareOfMangerBean> patientList = new ArrayList<>();
    private CareOfManagerAdapter adapter;
    /**
     * Kept so showCareTipDialog can tell whether a tip is already on screen, and so the sure
     * button's listener can dismiss it.
     */
    private MyDialog careTipDialog;
    /**
     * Plays the same role for the delete confirmation and is replaced each time a new confirmation
     * is built.
     */
    private DeieteMedicationRecordDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_of_manager);
        // A missing or empty value under CareOfFirst means the tip was never confirmed. The
        // dialog's sure button stores a non-empty marker under this key, so later launches skip
        // the tip.
        String patientId = PreferenceHelper.getInstance(this).getString(SpConstants.CareOfFirst, null);
        if (TextUtils.isEmpty(patientId)) {
            showCareTipDialog();
        }
        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout, and initViews then uses those fields.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // The title reads "care management" and the right title text reads "history records".
        tvTitleBarText.setText("照护管理");
        tvTitleBarRight.setText("历史记录");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        // Adds a thin divider between rows, drawn in the edit-text stroke colour.
        DividerLine divider = new DividerLine(1);
        divider.setSize(1);
        divider.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(divider);
        adapter = new CareOfManagerAdapter(R.layout.item_careofmanager, patientList);
        rv.setAdapter(adapter);
        // Loads once here, so the list shows no rows until the server response arrives.
        loadPatients();
    }

    /**
     * Handles the four clickable views wired by the injector, with the view id choosing the
     * action. The history and phone-add entries only show an "under construction" toast.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.mobile_add_tv, R.id.add_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // 历史记录
                Toast.makeText(this, "正在建设中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mobile_add_tv:
                // 手机号添加
                Toast.makeText(this, "正在建设中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_tv:
                // 添加
                Intent intent = new Intent(CareOfManagerActivity.this, CaptureActivity.class);
                intent.putExtra("type", "patient");
                startActivity(intent);
                break;
        }
    }

    private void showCareTipDialog() {
        // Builds a new dialog only when none exists or the last one has closed, so repeated calls
        // don't stack dialogs.
        if (careTipDialog == null || !careTipDialog.isShowing()) {
            careTipDialog = new MyDialog(this, R.layout.dialog_careonmanager, new int[]{R.id.sure});
            // The dialog is not cancelable, so it can only be closed through the sure button,
            // which is also what records the flag.
            careTipDialog.setCancelable(false);
            careTipDialog.show();
            Button sure = (Button) careTipDialog.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    careTipDialog.dismiss();
                    // Written after dismissing. Any non-empty value makes the check in onCreate
                    // skip the tip.
                    PreferenceHelper.getInstance(CareOfManagerActivity.this).putString(SpConstants.CareOfFirst, "CareOfFirst");
                }
            });
        }
    }

    /**
     * Asks for confirmation before ending care for the given record id. The id is final so the yes
     * listener can capture it.
     */
    private void showDeleteDialog(final String id) {
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            deleteDialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{
                    R.id.button_no, R.id.button_yes});
            deleteDialog.show();
            Button btn_no = (Button) deleteDialog.findViewById(R.id.button_no);
            Button btn_yes = (Button) deleteDialog.findViewById(R.id.button_yes);
            // Restyles the shared dialog layout: sets the yes text and colour, and sets a message
            // warning that deleting removes the user's care rights for this patient.
            btn_yes.setText("确定");
            btn_yes.setTextColor(getResources().getColor(R.color.colorPrimary));
            TextView msg = (TextView) deleteDialog.findViewById(R.id.message);
            msg.setText("删除后，将解除您对该患者的照护权限，确定要删除吗？");

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses first and then sends the end request. The list is refreshed only
                    // if the server reports success.
                    deleteDialog.dismiss();
                    endCarePatient(id);
                }
            });
        }
    }

    /**
     * Fetches the care patients for the stored user id, sent as careUserId, and replaces
     * patientList with them. A null payload keeps the current rows, and errors are only logged.
     */
    public void loadPatients() {
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        // The method name and token go in this path string, while the JSON body is passed as a
        // separate argument together with the secret key.
        String patientPathName = "module=STW&action=CareApplication&method=getCarePatientArrayByCareUserId&token="
                + token;
        final JSONObject personalInfo = new JSONObject();
        personalInfo.put("careUserId", userId);
        ServiceServletProxy.getDefault().request(patientPathName, personalInfo, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // Expects a fastjson JSONArray payload; any other type makes this cast throw.
                com.alibaba.fastjson.JSONArray patientResponse = (com.alibaba.fastjson.JSONArray) data;
                handleResponse(patientResponse);
            }

            public void handleResponse(com.alibaba.fastjson.JSONArray data) {
                if (data != null) {
                    // Round-trips through a JSON string so fastjson can map each element onto
                    // CareOfMangerBean.
                    String json = com.alibaba.fastjson.JSON.toJSONString(data);
                    List<CareOfMangerBean> list = com.alibaba.fastjson.JSON.parseArray(json, CareOfMangerBean.class);
                    // Clears before adding, so an empty array empties the list.
                    patientList.clear();
                    patientList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Ends care for one care record by sending its recId with endType "2". When the response's
     * processResult is the string "true", it shows a "modified successfully" toast and reloads the
     * list. Any other result leaves the screen unchanged, and errors are only logged.
     */
    public void endCarePatient(String id) {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String patientPathName = "module=STW&action=CareApplication&method=updateCarePatientEndByUserId&token="
                + token;
        final JSONObject personalInfo = new JSONObject();
        personalInfo.put("recId", id);
        personalInfo.put("endType", "2");

        ServiceServletProxy.getDefault().request(patientPathName, personalInfo, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                handleResult(jsonObject);
            }

            public void handleResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String result = jsonObject.getString("processResult");
                    // Compares the string form, so a missing processResult or any value other than
                    // "true" counts as not done.
                    if ("true".equals(result)) {
                        Toast.makeText(CareOfManagerActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        loadPatients();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Binds each CareOfMangerBean to an item_careofmanager row. BaseQuickAdapter calls convert for
     * each row it shows, and convert hands the work to bindPatient.
     */
    public class CareOfManagerAdapter extends BaseQuickAdapter<CareOfMangerBean, BaseViewHolder> {

        public CareOfManagerAdapter(int layoutResId, List<CareOfMangerBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CareOfMangerBean item) {
            bindPatient(helper, item);
        }

        protected void bindPatient(BaseViewHolder helper, final CareOfMangerBean dto) {
            // A null or empty portrait URI shows the default avatar directly. Otherwise
            // FileImageView loads the URI as a circle image, with the same default drawable also
            // passed in.
            if (dto.getPortraitUri() != null && !dto.getPortraitUri().equals("")) {
                FileImageView.getFileCircleImageView(CareOfManagerActivity.this, dto.getPortraitUri(), R.drawable.icon_geren_list_touxiang, (ImageView) helper.getView(R.id.patient_iv));
            } else {
                helper.setImageResource(R.id.patient_iv, R.drawable.icon_geren_list_touxiang);
            }
            helper.setText(R.id.name_tv, dto.getName());
            // Listeners are set on every bind and replace those left on a recycled row, so each
            // click uses the current item's data.
            helper.setOnClickListener(R.id.delete_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(dto.getRecId());
                }
            });
            // Tapping the row opens the health record screen, passing the patient id and user id
            // as extras.
            helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CareOfManagerActivity.this, CareOfHealthRecordActivity.class);
                    intent.putExtra("patientId", dto.getPatientId());
                    intent.putExtra("patientUserId", dto.getUserId());
                    CareOfManagerActivity.this.startActivity(intent);
                }
            });
        }
    }
}
