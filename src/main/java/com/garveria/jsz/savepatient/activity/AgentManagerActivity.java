/*
 * Runs the care-agent screen: a list whose rows each have an archive button, a red badge counting
 * pending care applications, and an entry point to AddCareOfActivity. onCreate injects the views,
 * and initViews shows a one-time explanation dialog, sets up the RecyclerView over records and
 * calls refreshPendingCount. onRestart refreshes the badge again, so the count is updated after
 * returning from AddCareOfActivity. The one-time dialog depends on the SpConstants.AgentFirst
 * preference, which is written only when the dialog's confirm button is tapped.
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
import android.widget.RelativeLayout;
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
import com.garveria.jsz.savepatient.bean.HistoricalsummaryBean;
import com.garveria.jsz.savepatient.bean.SpConstants;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：代理管理界面<br>
 */
public class AgentManagerActivity extends AppCompatActivity {
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;

    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;

    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;

    @InjectView(R.id.careOf_tv)
    TextView careOfTv;

    @InjectView(R.id.rv)
    RecyclerView rv;

    @InjectView(R.id.iv_tab_red)
    TextView ivTabRed;

    @InjectView(R.id.add_rl)
    RelativeLayout addRl;

    @InjectView(R.id.careOf_rl)
    RelativeLayout careOfRl;

    @InjectView(R.id.tv_tab_title)
    TextView tvTabTitle;

    @InjectView(R.id.activity_agent_manager)
    LinearLayout activityAgentManager;

    private MyDialog agentFirstDialog;
    private DeieteMedicationRecordDialog archiveDialog;
    /**
     * The adapter's backing list; the pending-count request never touches it.
     */
    private List<HistoricalsummaryBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_agent_manager);
        ButterKnife.inject(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        Boolean agentFirst = false;
        // Any non-empty stored value means the dialog was already confirmed; null or empty means
        // this is treated as the first visit.
        if (TextUtils.isEmpty(PreferenceHelper.getInstance(this).getString(SpConstants.AgentFirst, null))) {
            agentFirst = true;
        }
        // The dialog is non-cancelable, so the preference can only be written through its button.
        if (agentFirst) {
            //第一次 显示解释dialog
            showAgentFirstDialog();
        }
        tvTitleBarText.setText("代理管理");
        tvTitleBarRight.setText("历史记录");
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        DividerLine dividerLine = new DividerLine(1);//初始化分隔线
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);
        AgentManagerAdapter adapter = new AgentManagerAdapter(R.layout.item_careofmanager, records);
        rv.setAdapter(adapter);
        // Starts the pending-applications request; the badge changes only when its callback runs.
        refreshPendingCount();//刷新红点
    }

    @OnClick({R.id.careOf_rl, R.id.iv_tab_red, R.id.add_rl, R.id.iv_title_bar_left, R.id.tv_title_bar_right})
    public void onClick(View view) {
        // Clicks on iv_tab_red are also routed here, but they match no case and do nothing.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.add_rl:
                // When AddCareOfActivity finishes, this activity goes through onRestart, which
                // refreshes the badge.
                startActivity(new Intent(this, AddCareOfActivity.class));
                break;
            case R.id.tv_title_bar_right:
                Toast.makeText(this, "正在建设中", Toast.LENGTH_SHORT).show();
                break;
            case R.id.careOf_rl:
                Toast.makeText(this, "正在建设中", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showArchiveDialog() {
        // Uses the same guard as AddCareOfActivity: a new dialog is built only if none is showing,
        // so repeated taps don't stack dialogs.
        if (archiveDialog == null || !archiveDialog.isShowing()) {
            archiveDialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
            archiveDialog.show();
            Button button_no = (Button) archiveDialog.findViewById(R.id.button_no);
            Button button_yes = (Button) archiveDialog.findViewById(R.id.button_yes);
            button_yes.setText("确定");
            TextView message = (TextView) archiveDialog.findViewById(R.id.message);
            message.setText("归档后您将不能选择与操作该患者的档案，确定要归档么？");
            button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    archiveDialog.dismiss();
                }
            });
            button_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    archiveDialog.dismiss();
                }
            });
        }
    }

    private void showAgentFirstDialog() {
        if (agentFirstDialog == null || !agentFirstDialog.isShowing()) {
            agentFirstDialog = new MyDialog(this, R.layout.dialog_agentmanager , new int[]{R.id.sure});
            // Back and outside taps cannot close it. If the activity is left some other way, the
            // preference stays empty and the dialog shows again on the next visit.
            agentFirstDialog.setCancelable(false);
            agentFirstDialog.show();
            Button sure_bt = (Button) agentFirstDialog.findViewById(R.id.sure);
            sure_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agentFirstDialog.dismiss();
                    // Any non-empty value works, because initViews only checks for emptiness.
                    PreferenceHelper.getInstance(AgentManagerActivity.this).put(SpConstants.AgentFirst, "AgentFirst");
                }
            });
        }
    }

    public class AgentManagerAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            HistoricalsummaryBean recordsBean = (HistoricalsummaryBean) item;
            bindItem(helper, recordsBean);
        }

        public AgentManagerAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder helper, final HistoricalsummaryBean bean) {

            String name = "小明";
            helper.setText(R.id.name_tv, name);
            helper.setText(R.id.delete_bt, "归档");
            // The delete button is relabeled and restyled with the yellow rounded background to
            // act as an archive button, and tapping it opens showArchiveDialog.
            helper.setBackgroundRes(R.id.delete_bt, R.drawable.rectangle_yellow_radius);
            helper.setOnClickListener(R.id.delete_bt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示归档扩框
                    showArchiveDialog();
                }
            });
        }
    }

    /**
     * Sends the same request as AddCareOfActivity.loadApplications, with the same method and
     * patientOwnerId, but only the number of results is used.
     */
    public void refreshPendingCount() {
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
                onPendingLoaded((JSONArray) result);
            }

            public void onPendingLoaded(JSONArray result) {
                // A null result, like a request error, leaves the badge as it was.
                if (result != null) {
                    String jsonString = JSON.toJSONString(result);
                    List<AddCareOfBean> array = JSON.parseArray(jsonString, AddCareOfBean.class);

                    // The loop adds one per element, so newCount equals array.size(); for example,
                    // three applications give 3.
                    int newCount = 0;
                    for (int i = 0; i < array.size(); i++) {
                        newCount++;
                    }
                    int count = newCount;
                    if (count > 0) {
                        // Caps the badge text at 99, so 150 applications show "99", while zero
                        // hides the badge entirely.
                        count = count >= 99 ? 99 : count;//最多显示99
                        ivTabRed.setVisibility(View.VISIBLE);
                        ivTabRed.setText(count + "");
                    } else {
                        ivTabRed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns from the stopped state, for example after
        // AddCareOfActivity finishes, so the badge reflects applications accepted or rejected
        // there.
        super.onRestart();
        refreshPendingCount();
    }

}
