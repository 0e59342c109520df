/*
 * Fetches the list of inspection and test categories from the server and shows it as a vertical
 * list; tapping a row opens an entry screen for that category. onCreate sets up the layout and
 * status bar, then initView builds the title bar and the RecyclerView, and only after that does
 * initAdapter attach the adapter, start the request and install the click handler. The adapter and
 * the request callback share the inspectionClassifications list: the callback fills that same list
 * and then calls notifyDataSetChanged. Both target screens receive an "Add" extra and the chosen
 * category as a Serializable extra.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.InspectionAdapter;
import com.garveria.jsz.savepatient.bean.InspectionClassification;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionClassificationActivity extends AppCompatActivity {

    private static final String TAG = InspectionClassificationActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private InspectionAdapter adapter;
    /**
     * Created once and never reassigned, because the adapter keeps this exact reference; the
     * request callback changes it in place and then notifies the adapter.
     */
    private List<InspectionClassification> inspectionClassifications = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_classification);
        StatusBarUtils.setStatusBar(this);
        initView();
        // initAdapter uses recyclerView, which is only assigned in initView, so initView has to
        // run first.
        initAdapter();
    }

    private void initView(){
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ImageView ivLeft = findViewById(R.id.iv_title_bar_left);
        TextView tvContent = findViewById(R.id.tv_title_bar_text);
        TextView tvRight = findViewById(R.id.tv_title_bar_right);
        recyclerView = findViewById(R.id.classification_rl);
        recyclerView.setLayoutManager(layoutManager);
        tvContent.setText("检验检查项目分类");
        tvRight.setVisibility(View.GONE);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter(){
        adapter = new InspectionAdapter(inspectionClassifications);
        recyclerView.setAdapter(adapter);
        // Starts from an empty list so the request result is the only content shown.
        inspectionClassifications.clear();
        loadClassifications();
        adapter.setOnItemClickListener(new InspectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any type other than "1" goes to the image entry screen.
                if (inspectionClassifications.get(position).getType().equals("1")){//文本
                    Intent intent = new Intent(InspectionClassificationActivity.this,InspectionRecordActivity.class);
                    intent.putExtra("Add","add");
                    intent.putExtra("inspectionClassification",(Serializable) inspectionClassifications.get(position));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(InspectionClassificationActivity.this,InspectAddImageActivity.class);
                    intent.putExtra("Add","add");
                    intent.putExtra("inspectionClassification",(Serializable) inspectionClassifications.get(position));
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 获取检验检查项目分类
     */
    private void loadClassifications() {
        // The stored secret key and token both come from SharedPreferences; the key is passed to
        // the proxy with the request.
        String key = SharedPreferencesUtil.getInstance(getApplicationContext())
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext())
                .getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        // The token travels in the query string, and the request is sent with no JSON body (null).
        String para = "module=STW&action=ObjectiveDataRec&method=getObjectiveCategory&token=" + tokenId;
        ServiceServletProxy.getDefault().request(para, null, key, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The callback is untyped, so the result is cast to a fastjson JSONArray here.
                JSONArray jsonArray = (JSONArray) result;
                Log.d(TAG, "success: 获取检验检查项目分类"+ JSON.toJSONString(jsonArray));
                // A null or empty response clears the list and refreshes the adapter, so the
                // screen shows no rows.
                if (jsonArray == null || jsonArray.size() == 0){
                    inspectionClassifications.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                try {
                    // Serializes the array back to a string and parses it into category beans. If
                    // parsing fails, the error is logged, the list keeps its earlier contents, and
                    // the adapter is still notified below.
                    List<InspectionClassification> list = JSON.parseArray(JSON.toJSONString(jsonArray),InspectionClassification.class);
                    inspectionClassifications.addAll(list);
                }catch (Exception e){
                    Log.e(TAG, "success: 检验检查项目分类解析失败", e);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


}
