/*
 * Shows, for the logged-in patient, the latest measurement time of four measure items, one per
 * text view. onCreate binds the views first and only then starts the request, so the callback
 * writes into views that are already set. loadLatestMeasures reads the patient id, secret key and
 * token from preferences and sends a list request through ServiceServletProxy. On success,
 * showHistories appends the returned entries to measureHistories and fills the views from that
 * list; on error the callback only logs.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MeasureHistory;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量历史 最新测量
 */
public class MesureHistoryNewHistory extends AppCompatActivity {

    /**
     * Receives every entry the request returns; showHistories then scans this whole list to fill
     * the four views.
     */
    private List<MeasureHistory> measureHistories = new ArrayList<MeasureHistory>();
    private TextView bloodPressureView;
    private TextView urineView;
    private TextView bloodSugarView;
    private TextView heartRateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesure_history_new_history);

        bindViews();

        loadLatestMeasures();
    }

    private void bindViews(){
        bloodPressureView = findViewById(R.id.item_measurehistory_tvtime_xueya);
        urineView = findViewById(R.id.item_measurehistory_tvtime_niaoliang);
        bloodSugarView = findViewById(R.id.item_measurehistory_tvtime_xutang);
        heartRateView = findViewById(R.id.item_measurehistory_tvtime_xinlv);
    }

    private void loadLatestMeasures() {
        // Each preference falls back to null when absent; a null patientId goes into the body as
        // is, and a null token is concatenated into the query as the text "null".
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, (String) null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, (String) null);
        String tokenID = PreferenceHelper.getInstance(this).getString(Constants.TokenId, (String) null);
        String api = "module=STW&action=MeasureRec&method=getInactiveMeasureList&token=" + tokenID;
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        // Inside this anonymous callback `this` is the callback object, so that is what Log.error
        // receives, not the activity.
        ServiceServletProxy.getDefault().request(api, map, secretKey, new ServiceServletProxy.Callback<MeasureHistory[]>() {
            @Override
            public void success(MeasureHistory[] result) {
                MeasureHistory[] datas = (MeasureHistory[]) result;
                showHistories(datas);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            public void showHistories(MeasureHistory[] datas) {
                // On a null or empty result the views are left untouched and keep their layout
                // text.
                if (datas != null && datas.length != 0) {
                    for (int i = 0; i < datas.length; i++) {
                        measureHistories.add(datas[i]);
                    }
                    // Default to "no record"; only matching items overwrite their view
                    bloodPressureView.setText("暂无记录!");
                    bloodSugarView.setText("暂无记录!");
                    urineView.setText("暂无记录!");
                    heartRateView.setText("暂无记录!");
                    // Each entry is compared with all four item names, so one pass fills every
                    // view. When several entries share a name the later one overwrites: two
                    // blood-pressure entries with times T1 then T2 leave T2 shown. Entries with
                    // any other name change nothing.
                    for(int i =0; i<measureHistories.size(); i++) {
                        if ("血压".equals(measureHistories.get(i).getMeasureItemName())) {
                            bloodPressureView.setText(measureHistories.get(i).getMeasureTime());
                        }
                        if ("血糖".equals(measureHistories.get(i).getMeasureItemName())) {
                            bloodSugarView.setText(measureHistories.get(i).getMeasureTime());
                        }
                        if ("尿量".equals(measureHistories.get(i).getMeasureItemName())) {
                            urineView.setText(measureHistories.get(i).getMeasureTime());
                        }
                        if ("心率".equals(measureHistories.get(i).getMeasureItemName())) {
                            heartRateView.setText(measureHistories.get(i).getMeasureTime());
                        }
                    }


                }

            }
        });

    }
}
