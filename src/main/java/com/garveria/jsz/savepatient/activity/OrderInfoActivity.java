/*
 * Lists the consultation orders between the signed-in patient and one doctor, whose accid arrives
 * as the "doctorId" intent extra. Two service requests run in a chain. loadUserInfoByAccid turns
 * the accid into the doctor's userId, and its callback calls loadConsultationOrders with the
 * stored patient id. That second callback appends the parsed records to consultationInfos and
 * binds an OrderInfoAdapter to the list. Each row shows price, category, symptom and question,
 * plus a nested grid of pictures built from a semicolon-separated path string. Tapping a picture
 * opens ShowImageGroupUtilsActivity with the row's whole picture list and the tapped index.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.CunsultationInfoList;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoActivity extends AppCompatActivity {

    private static final String TAG = OrderInfoActivity.class.getSimpleName();
    private Context context;

    private ListView orderListView;
    private ImageView backImageView;

    /**
     * Filled by the consultation callback and handed to OrderInfoAdapter as is, so the adapter's
     * orders and this list are the same object.
     */
    private List<CunsultationInfoList> consultationInfos = new ArrayList<>();
    private OrderInfoAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        context = this;
        // initViews must run first, because initListeners attaches the click handler to the back
        // image that initViews looks up.
        initViews();
        initListeners();

        // The extra holds an accid, not a user id. A null or empty value skips both requests, and
        // the list then never gets an adapter.
        String accid = getIntent().getStringExtra("doctorId");
        if (accid != null && !accid.equals("")) {
            Log.d(TAG, "onCreate: " + accid);
            loadUserInfoByAccid(accid);
        }
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.iv_top_back);

        orderListView = (ListView) findViewById(R.id.allOrderListView);
    }


    private void initListeners() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取当前诊断订单列表
     */
    public void loadConsultationOrders(String patientId, String doctorUserId) {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        // Secret key and token come from preferences with null defaults, and are passed to the
        // proxy unchanged if absent.
        String secretKey = PreferenceHelper.getInstance(this)
                .getString(Constants.SecretKey, null);
        String serviceServletURL = "module=STW&action=ConsultationOrder&method=getCurrentAllConsultatinRecDetail" + "&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        ServiceServletProxy.Callback callback = new ServiceServletProxy.Callback() {
            public void onResponse(JSONObject response) {
                // A null response changes nothing. Otherwise the cunsultationInfoList array is
                // serialized back to text and parsed into CunsultationInfoList objects.
                if (response != null) {
                    List<CunsultationInfoList> consultationQRecord = JSON
                            .parseArray(response.getJSONArray("cunsultationInfoList").toJSONString(),
                                    CunsultationInfoList.class);
                    if (consultationQRecord.size() != 0) {
                        // Records are appended without clearing, so the list keeps whatever it
                        // already held.
                        for (int i = 0; i < consultationQRecord.size(); i++) {
                            consultationInfos.add(consultationQRecord.get(i));
                        }
                    }
                    // A new adapter is built and bound on each successful response, and it wraps
                    // consultationInfos itself.
                    orderAdapter = new OrderInfoAdapter(context, consultationInfos);
                    orderListView.setAdapter(orderAdapter);
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(Object response) {
                onResponse((JSONObject) response);

            }


            @Override
            public void error(SystemException ex) {
                // Failures are only logged, so the screen keeps its current list.
                com.evvinix.common.Log.error(this, ex);
            }
        };
        ServiceServletProxy.getDefault().request(serviceServletURL, params, secretKey, callback);


    }

    /**
     * 根据accid获取医生Id
     *
     * @param accid 医生accid
     */
    private void loadUserInfoByAccid(String accid) {
        // First step of the chain: the server maps the accid to the doctor's userId, which this
        // callback passes on to loadConsultationOrders.
        String secretKey = PreferenceHelper.getInstance(OrderInfoActivity.this)
                .getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(OrderInfoActivity.this)
                .getString(Constants.TokenId, null);
        // Declared final because the anonymous callback below captures it for the second request.
        final String patientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);

        String serviceServletURL = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + token;
        JSONObject params = new JSONObject();
        params.put("accid", accid);
        ServiceServletProxy.Callback callback = new ServiceServletProxy.Callback() {
            public void onResponse(JSONObject response) {
                if (response != null) {
                    String doctorId = response.getString("userId");
                    // Without a userId in the response the chain stops and no orders are
                    // requested.
                    if (doctorId != null) {
                        loadConsultationOrders(patientId, doctorId);
                    }
                }
            }

            @Override
            public void success(Object response) {
                onResponse((JSONObject) response);

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        };
        ServiceServletProxy.getDefault().request(serviceServletURL, params, secretKey, callback);

    }


    private class OrderInfoAdapter extends BaseAdapter {
        Context context;
        List<CunsultationInfoList> orders;

        public OrderInfoAdapter(Context context, List<CunsultationInfoList> orders) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderItemViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its holder
            // is kept in the view's tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_all_orderinfo_nomal, null);
                holder = new OrderItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderItemViewHolder) convertView.getTag();
            }
            holder.categoryNameView.setText(orders.get(position).getCategoryName());
            // The price gets the yuan suffix; a realPrice of 30 shows as "30元".
            holder.realPriceView.setText(orders.get(position).getRealPrice() + "元");
            holder.symptomView.setText(orders.get(position).getSymptom());
            holder.questionView.setText(orders.get(position).getQuestion());
            Log.e(TAG, "获取图片的地址" + consultationInfos.get(position).getConsultationPictureList());
            // Each call builds a fresh picture list and adapter for this row, so a recycled row
            // never shows the previous order's pictures.
            final ArrayList<String> pictures = new ArrayList<>();
            final PictureAdapter pictureAdapter = new PictureAdapter(context, pictures);
            holder.pictureGridView.setAdapter(pictureAdapter);
            String path = consultationInfos.get(position).getConsultationPictureList();
            Log.e(TAG, "获取图片的地址" + path);
            Log.e(TAG, "打印图片的路径" + path);
            // The literal text "null" is treated like a missing or empty path, and in all three
            // cases the no-image label is shown instead of pictures.
            if (path == null || "null".equals(path) || "".equals(path)) {
                holder.hasImageView.setVisibility(View.VISIBLE);
            } else {
                holder.hasImageView.setVisibility(View.GONE);
                // Example: "a.jpg;b.jpg" yields two grid cells. Java's split drops trailing empty
                // strings, so "a.jpg;b.jpg;" also yields two.
                String string[] = path.split(";");
                for (String str : string) {
                    pictures.add(str);
                }
            }
            pictureAdapter.notifyDataSetChanged();
            // The listener captures this row's pictures list, so a tap opens only this order's
            // images.
            holder.pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OrderInfoActivity.this, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", pictures);
                    // This position is the tapped cell in the picture grid and shadows the row
                    // position of getView.
                    intent.putExtra("current", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }


    /**
     * Caches the row's child views once per inflated layout, so getView avoids repeated
     * findViewById calls.
     */
    private class OrderItemViewHolder {
        TextView categoryNameView;
        TextView realPriceView;
        TextView symptomView;
        TextView questionView;
        MyGridView pictureGridView;
        TextView hasImageView;

        public OrderItemViewHolder(View convertView) {
            categoryNameView = (TextView) convertView.findViewById(R.id.categoryNameTextView);
            realPriceView = (TextView) convertView.findViewById(R.id.realPriceTextView);
            symptomView = (TextView) convertView.findViewById(R.id.symptom);
            questionView = (TextView) convertView.findViewById(R.id.question);
            pictureGridView = (MyGridView) convertView.findViewById(R.id.consultationPictureList);
            hasImageView = (TextView) convertView.findViewById(R.id.tv_is_have_image);
        }
    }


    /**
     * Backs one row's picture grid. It reads from the list passed in, which getView fills before
     * calling notifyDataSetChanged.
     */
    private class PictureAdapter extends BaseAdapter {
        private Context context;
        private List<String> pictures;

        public PictureAdapter(Context context, List<String> pictures) {
            this.context = context;
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PictureViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_all_orderinfo_picture_item_pic, null);
                holder = new PictureViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PictureViewHolder) convertView.getTag();
            }
            // Hands the path, a drawable resource and the target view to FileImageView for this
            // cell.
            FileImageView.getFileImageView(context, pictures.get(position), R.mipmap.icon_shenqing_baogao, holder.picture);
            return convertView;
        }
    }

    /**
     * Holds the single image view of a grid cell, stored in the cell's tag for reuse.
     */
    private class PictureViewHolder {
        RoundImageView picture;

        public PictureViewHolder(View convertView) {
            picture = (RoundImageView) convertView.findViewById(R.id.item_picture_image);

        }
    }

}
