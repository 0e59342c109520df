/*
 * Shows the patient's history records as a table-like list and offers a switch to a chart web
 * page. onCreate sets the layout, binds the views and calls initViews, which configures the
 * RecyclerView and then starts loadHistory. loadHistory sends the stored patient id, together with
 * the stored token and secret key, through ServiceServletProxy. On success, the returned array
 * becomes PdRecHistoryBean rows placed after a header row and shown by PdRecAdapter. The title
 * bar's left icon closes the screen, and its right text opens WebViewWatchActivity with a chart
 * URL built from the same stored values.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdRecHistoryBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 腹透历史记录界面
 */
public class PdHistoricalActivity extends AppCompatActivity {


    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.history_rv)
    RecyclerView historyRv;
    @InjectView(R.id.activity_pd_historical)
    RelativeLayout activityPdHistorical;
    /**
     * Backing list handed to the adapter. It is filled only inside the success callback, so it
     * stays empty until the server answers, and it stays empty for good if the answer is null.
     */
    private List<PdRecHistoryBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pd_historical);
        ButterKnife.inject(this);
        initViews();

    }

    private void initViews() {
        tvTitleBarText.setText("历史记录");
        tvTitleBarRight.setText("图形查看");
        // Rows stack vertically in normal order. The layout manager and divider are in place
        // before loadHistory starts, so the list is ready when the adapter is attached from the
        // callback.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerLine divider = new DividerLine(1);
        divider.setSize(1);
        divider.setColor(getResources().getColor(R.color.editTextStrokeColor));
        historyRv.setLayoutManager(mLayoutManager);
        historyRv.addItemDecoration(divider);
        loadHistory();
    }

    /**
     * The injector's listeners send both ids here, so this switch needs a case for each; any other
     * id matches no case and does nothing.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                Intent intent = new Intent(PdHistoricalActivity.this, WebViewWatchActivity.class);
                // Values are read from preferences with a null default. Java string concatenation
                // turns a null value into the text null inside the URL, which is passed to
                // WebViewWatchActivity under the extra url.
                String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
                String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
                String url = "https://app.example/web/mobile/measure/dialysischart.jsp?patientId=" + patientId + "&secretKey=" + PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null) + "&tokenId=" + tokenId;
                intent.putExtra("url", url);
                intent.putExtra("titleName", "图形查看");
                startActivity(intent);
                break;
        }
    }

    private void loadHistory() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String tokeId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String SecrityKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        // The token travels inside the method string, the patient id in the JSON body, and the
        // secret key as a separate argument to request.
        String method = "module=STW&action=PdRec&method=getPdRecHistory&token=" + tokeId;
        ServiceServletProxy.getDefault().request(method, obj, SecrityKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray jsonResult) {
                // 成功
                handleResponse(jsonResult);
            }

            // Logs the raw array, then copies it into typed beans by serialising it back to JSON
            // text and parsing that text as a list of PdRecHistoryBean. A null array leaves the
            // screen empty.
            public void handleResponse(JSONArray jsonResult) {
                f.e(JSON.toJSONString(jsonResult));
                if (jsonResult != null) {
                    List<PdRecHistoryBean> list = JSON.parseArray(JSON.toJSONString(jsonResult), PdRecHistoryBean.class);
                    // This first bean carries column titles instead of data, so the adapter draws
                    // it with the same four cells and it acts as a header. With three records from
                    // the server, records ends up holding four items, with the titles at index 0.
                    PdRecHistoryBean pdRecHistoryBean = new PdRecHistoryBean();
                    pdRecHistoryBean.setPdDateTime("日期");
                    pdRecHistoryBean.setFiltrationTotal("超滤总量");
                    pdRecHistoryBean.setWaterTotal("饮水总量");
                    pdRecHistoryBean.setUrineOuputTotal("24小时尿量");
                    records.add(pdRecHistoryBean);
                    records.addAll(list);
                    // A new adapter is built over the shared records list for the response, rather
                    // than an existing adapter being notified.
                    PdRecAdapter adapter = new PdRecAdapter(R.layout.item_fllowinspection, records);
                    historyRv.setAdapter(adapter);
                }
            }

            @Override
            public void error(SystemException e) {
                // Only logs the failure; the list stays empty and no message is shown on screen.
                f.e(e.getMessage().toString());
            }
        });
    }

    /**
     * Inner adapter that fills the item_fllowinspection layout. convert puts the bean's date,
     * filtration total, water total and urine output total into the TextViews name, res,
     * testResult and unit, so each row, the header included, shows four columns in that order.
     */
    public class PdRecAdapter extends BaseQuickAdapter<PdRecHistoryBean, BaseViewHolder> {

        public PdRecAdapter(int layoutResId, List<PdRecHistoryBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdRecHistoryBean item) {
            helper.setText(R.id.name, item.getPdDateTime());
            helper.setText(R.id.res, item.getFiltrationTotal());
            helper.setText(R.id.testResult, item.getWaterTotal());
            helper.setText(R.id.unit, item.getUrineOuputTotal());
        }
    }
}
