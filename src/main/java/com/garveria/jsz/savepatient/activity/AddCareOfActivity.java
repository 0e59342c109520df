/*
 * Shows the care-permission applications for the signed-in user and lets the user accept or reject
 * each one. onCreate inflates the layout and injects views, then initViews connects a vertical
 * RecyclerView to AddCareOfAdapter over careOfList and calls loadApplications. A row's accept
 * button calls updateApplicationState with state "2" at once, while its reject button goes through
 * showRejectDialog, which sends "3" only after the user confirms. A successful update reloads the
 * list. careOfList is the single list shared by the adapter and the loader, and it is refilled in
 * place.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.AddCareOfBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.util.StringMasker;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：代理申请界面<br>
 */
public class AddCareOfActivity extends AppCompatActivity {

    @InjectView(R.id.activity_add_care_of)
    LinearLayout activityAddCareOf;

    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;

    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;

    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;

    @InjectView(R.id.rv)
    RecyclerView rv;

    @InjectView(R.id.ll_progress)
    FrameLayout llProgress;

    /**
     * The adapter holds this same list by reference, so loaders must clear and refill it rather
     * than assign a new list, or the adapter would keep the old rows.
     */
    private List<AddCareOfBean> careOfList = new ArrayList<>();
    private AddCareOfAdapter adapter;
    /**
     * Kept in a field so showRejectDialog can skip building a second dialog while one is still
     * showing.
     */
    private DeieteMedicationRecordDialog rejectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_care_of);
        // Must follow setContentView, because injection looks up ids in the inflated layout, and
        // initViews uses the injected fields after it.
        ButterKnife.inject(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        tvTitleBarText.setText("照护权限申请");
        tvTitleBarRight.setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        DividerLine dividerLine = new DividerLine(1);//初始化分隔线
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);
        // The adapter gets the careOfList instance itself, so loadApplications only has to refill
        // that list and notify.
        adapter = new AddCareOfAdapter(R.layout.item_addcare, careOfList);
        rv.setAdapter(adapter);
        // Called last so that adapter is already assigned when the success callback calls
        // notifyDataSetChanged on it.
        loadApplications();
    }

    @OnClick({R.id.rv, R.id.activity_add_care_of, R.id.iv_title_bar_left})
    public void onClick(View view) {
        // Clicks on the list and the root layout also arrive here, but they match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                //返回
                finish();
                break;
        }
    }

    /**
     * Fetches the applications for the signed-in user: the token goes into the query string, the
     * user id goes into the JSON body as patientOwnerId, and secretKey is handed to the proxy with
     * the request.
     */
    public void loadApplications() {
        //调用web service接口
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=CareApplication&method=getCareApplicationArrayByCareUserId" + "&token=" + tokenId;
        //参数
        JSONObject params = new JSONObject();
        params.put("patientOwnerId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The cast assumes this service method answers with a JSON array.
                onApplicationsLoaded((JSONArray) result);
            }

            public void onApplicationsLoaded(JSONArray result) {
                if (result != null) {
                    // Serializing to a string and parsing it back lets fastjson map each element
                    // to an AddCareOfBean.
                    String jsonString = JSON.toJSONString(result);
                    List<AddCareOfBean> array = JSON.parseArray(jsonString, AddCareOfBean.class);
                    // A null result skips this block, so the previous rows stay on screen.
                    careOfList.clear();
                    careOfList.addAll(array);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                // On failure only a log entry is made, and the list keeps its previous contents.
                Log.error(this, e);
            }
        });
    }

    /**
     * Sends the decision for one application, with state "2" from the accept button and "3" from
     * the confirmed reject dialog. The progress overlay is shown first and hidden again on every
     * callback path.
     */
    public void updateApplicationState(String applicationId,String careUserId, String state) {
        llProgress.setVisibility(View.VISIBLE);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=CareApplication&method=addCarePatient" + "&token=" + tokenId;
        //参数
        JSONObject params = new JSONObject();
        params.put("careUserId", careUserId);
        params.put("applicationId", applicationId);
        params.put("patientId", patientId);
        params.put("state", state);
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                onStateUpdated((JSONObject) result);
            }

            public void onStateUpdated(JSONObject result) {
                if (result == null) {
                    llProgress.setVisibility(View.GONE);
                } else {
                    // Success requires the literal string "true"; any other value or a missing key
                    // hides the overlay without a message or a reload.
                    if ("true".equals(result.getString("processResult"))) {
                        Toast.makeText(AddCareOfActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The updated list is fetched again from the server rather than edited
                        // locally.
                        loadApplications();
                    }
                    llProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Extends the raw BaseQuickAdapter, so convert receives each item as an Object and casts it to
     * AddCareOfBean.
     */
    public class AddCareOfAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            AddCareOfBean AddCareOfBean = (AddCareOfBean) item;
            bindItem(helper, AddCareOfBean);
        }

        public AddCareOfAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder helper, final AddCareOfBean bean) {

            String mobilePhone = bean.getMobilePhone();
            helper.setText(R.id.phone, StringMasker.mask(mobilePhone, 3, 4));
            helper.setText(R.id.time, bean.getApplyDateTime());
            helper.setText(R.id.name, bean.getName());
            // The bean is captured as final, so each row's buttons act on that row's application
            // id and applicant id.
            helper.setOnClickListener(R.id.sure_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting needs no confirmation and goes straight to the request.
                    updateApplicationState(bean.getApplicationId(), bean.getApplicantId(), "2");
                }
            });
            helper.setOnClickListener(R.id.delete_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejecting asks for confirmation first; state "3" is passed through the
                    // dialog to updateApplicationState.
                    showRejectDialog(bean.getApplicationId(), bean.getApplicantId(), "3");
                }
            });
        }
    }

    private void showRejectDialog(final String appliId,final String appliCantId,final String result) {
        // A new dialog is built only when none exists or the last one has closed, so repeated taps
        // while it is showing are ignored. Each new dialog captures the ids and result of the row
        // that opened it.
        if (rejectDialog == null || !rejectDialog.isShowing()) {
            rejectDialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
            rejectDialog.show();
            Button button_no = (Button) rejectDialog.findViewById(R.id.button_no);
            Button button_yes = (Button) rejectDialog.findViewById(R.id.button_yes);
            // The button text, its color and the message are set on the dialog_quite_delet layout
            // after show(), replacing whatever that layout holds.
            button_yes.setText("确定");
            button_yes.setTextColor(getResources().getColor(R.color.colorPrimary));
            TextView message = (TextView) rejectDialog.findViewById(R.id.message);
            message.setText("您确定拒绝对方的申请吗？");
            button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rejectDialog.dismiss();
                }
            });
            button_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, then the values captured from the row are sent
                    // unchanged.
                    rejectDialog.dismiss();
                    updateApplicationState(appliId,appliCantId,result);
                }
            });
        }
    }
}
