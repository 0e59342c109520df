/*
 * Lists the patient's inactive measurement items, fetched once from the server when the screen is
 * created. Each row shows the item name, the last measurement time and an optional Base64 image.
 * The request starts before initViews runs, and its success callback appends to histories and
 * attaches the adapter that initViews created. HistoryAdapter reads histories directly and
 * switches between the list and the empty-state text each time the list asks for its count.
 * Tapping a row opens that item's chart screen with its code and name.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MeasureHistory;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 非激活项目列表（历史测量项目）
 */
public class MesureHistoryActivity extends AppCompatActivity {
    private ListView listView;
    private TextView emptyText;
    private ImageView backButton;
    private HistoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesure_history);
        StatusBarUtils.setStatusBar(this);
        // The request is sent first; its callbacks use listView, emptyText and adapter, which
        // initViews assigns right after.
        loadHistory();
        initViews();

    }

    private void initViews() {
        adapter = new HistoryAdapter();
        listView =  findViewById(R.id.mesure_history_lv);
        backButton = findViewById(R.id.mearsure_history_back);
        emptyText = findViewById(R.id.mesure_tv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The row is looked up in histories by position, since getItem returns null.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MesureHistoryActivity.this, MeasureImageWebViewActivity.class);
                intent.putExtra("measureItemCode",histories.get(position).getMeasureItemCode());
                intent.putExtra("measureplanname",histories.get(position).getMeasureItemName());
                startActivity(intent);
            }
        });
    }

    /**
     * Only handleHistories fills this list; nothing clears it, and each successful reply appends
     * to it.
     */
    private List<MeasureHistory> histories = new ArrayList<>();

    private void loadHistory() {
        String patiendId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject bodyParam = new JSONObject();
        // 病人ID
        bodyParam.put("patientId", patiendId);
        String paramter = "module=STW&action=MeasureRec&method=getInactiveMeasureList&token=" + tokenId;
        // 第四个参数为服务结果预发类型，根据业务受理的数据类型来设置（一般为定义的实例的数组）
        ServiceServletProxy.getDefault().request(
                paramter,
                bodyParam, secretKey, new ServiceServletProxy.Callback<MeasureHistory[]>() {
                    @Override
                    public void success(MeasureHistory[] object) {
                        handleHistories((MeasureHistory[]) object);
                    }

                    @Override
                    public void error(SystemException e) {
                        // On failure the empty-state text takes the list's place.
                        Log.error(this, e);
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    public void handleHistories(MeasureHistory[] objects) {
                        // A null or empty reply returns without touching the views, leaving them
                        // as the layout set them.
                        if (objects == null || objects.length == 0){
                            return;
                        }
                        else {
                            for (int i = 0;i<objects.length;i++){
                                histories.add(objects[i]);
                            }

                            // The adapter is attached only once data arrives, so getCount's
                            // visibility switch first runs here.
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }
    /**
     * Row views cached as the row's tag, so each inflated row runs findViewById only once.
     */
    private class HistoryItemHolder {
       private TextView nameText, timeText;
       private ImageView imageView;

    }
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also switches the empty state: with no items it shows emptyText and hides
            // the list, and with items it does the reverse.
            if (histories.size()>0){
                emptyText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                return histories.size();
            }
            else {
                emptyText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                return 0;
            }


        }

        @Override
        public Object getItem(int position) {
            // The click listener does not call this; it reads histories by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryItemHolder holder;
            // A row is inflated only when no recycled view is passed in; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(MesureHistoryActivity.this, R.layout.item_mesurehistory, null);
                holder = new HistoryItemHolder();
                holder.nameText =  convertView.findViewById(R.id.item_measurehistory_tvname);
                holder.timeText =  convertView.findViewById(R.id.item_measurehistory_tvtime);

                holder.imageView =  convertView.findViewById(R.id.item_measurehistory_iv);
                convertView.setTag(holder);
            } else {
                holder = (HistoryItemHolder) convertView.getTag();
            }

            holder.nameText.setText(histories.get(position).getMeasureItemName());
            // Without a time, the text is cleared. The check below fills it only if it is
            // still empty.
            if (histories.get(position).getMeasureTime() != null) {
                holder.timeText.setText("最后一次测量 " + histories.get(position).getMeasureTime());
            } else {
                holder.timeText.setText("");
            }
            // The image field is Base64 text, decoded to bytes and then to a Bitmap on each bind;
            // a null or empty field clears the image, so a recycled row does not keep an earlier
            // picture.
            if (histories.get(position).getImageData() != null && !histories.get(position).getImageData().equals("")) {
                byte[] bytes = CommonUtil.decodeBase64(histories.get(position).getImageData());
                Bitmap bitmap =ImageUtil.Bytes2Bitmap(bytes);
                android.util.Log.d("MesureHistoryActivity", "getView: bytes"+bytes);
                holder.imageView.setImageBitmap(bitmap);
            }
            else {
                holder.imageView.setImageBitmap(null);
            }
            if (holder.timeText.getText().length() <= 0) {
                holder.timeText.setText("暂无测量记录");
            }

            return convertView;
        }
    }
}
