/*
 * Shows the server's province list with the province of the saved city moved to the top and
 * marked, and stores the user's pick in shared preferences. onCreate reads the saved cityCode
 * once, binds the adapter to the provinces list and then starts loadProvinces, whose callback
 * fills that same list and refreshes the adapter. The callback's ordering and the adapter's marker
 * both use the same test: the first two characters of a province code equal the first two
 * characters of cityCode. A tap on one of seven named entries saves that province as both city and
 * province and closes the screen. Any other tap saves the province and opens CityListActivity to
 * choose a city.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.Province;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.UpdatePatientUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份
 */
public class ProvinceActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * List view and adapter are created in onCreate; the adapter reads from the provinces field
     * below.
     */
    ListView listView;
    ProvinceAdapter adapter;
    private String cityCode;//当前城市ID
    private ImageView backButton;
    /**
     * This one list object is handed to the adapter in onCreate and is only added to, never
     * replaced, so the adapter always sees the current contents.
     */
    private List<Province> provinces=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        StatusBarUtils.setStatusBar(this);
        MyApplication.addActivity(this, "ProvinceActivity");

        // An empty default means no current city, and both the load callback and getView then skip
        // the two-digit match.
        cityCode = SharedPreferencesUtil.getInstance(this).getString("cityCode", "");


        listView = findViewById(R.id.listView);
        adapter = new ProvinceAdapter(this, provinces);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_top_back);

        backButton.setOnClickListener(this);
        // Started after the adapter is attached, because the callback appends to the adapter's
        // list and calls notifyDataSetChanged.
        loadProvinces();

    }

    private void loadProvinces() {
        // Secret key and token come from preferences saved elsewhere; the key goes to the proxy
        // and the token goes into the command string.
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String cmd = "module=STW&action=Province&method=getAllProvince&token=" + token;
        // The proxy decodes the reply as a Province array and passes it to success, or passes the
        // failure to error.
        ServiceServletProxy.getDefault().request(cmd, key, new ServiceServletProxy.Callback<Province[]>() {
            @Override
            public void success(Province[] obj) {
                onProvincesLoaded((Province[]) obj);
            }

            public void onProvincesLoaded(Province[] provinces) {
                Log.e("ProvinceActivity","获取到的数据"+ com.alibaba.fastjson.JSON.toJSONString(provinces));
                // A null or empty reply leaves the list untouched and skips the refresh, so the
                // screen stays empty.
                if ((provinces != null) && (provinces.length != 0)) {
                    // 与当前城市同省的排在最前
                    for (int i = 0; i < provinces.length; i++) {
                        // Assumes each province code has at least two characters; for example
                        // cityCode "320100" and province code "320000" both give "32" and match.
                        String provincesCode = provinces[i].getProvinceCode().substring(0,2);
                        // currentCity stays null when no city is saved, so equals returns false
                        // and every province is appended in server order.
                        String currentCity = null;
                        if(cityCode!=null&&!"".equals(cityCode)) {
                            currentCity = cityCode.substring(0,2);
                        }
                        // Matches are inserted at index 0, so if provinces A and then B both
                        // matched, B would end up above A.
                        if(provincesCode.equals(currentCity)){
                            ProvinceActivity.this.provinces.add(0, provinces[i]);
                        }else {
                            ProvinceActivity.this.provinces.add( provinces[i]);
                        }
                    }
                    // One refresh after the whole loop, so the list is redrawn once with the final
                    // order.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged, so the list stays empty and nothing is shown to the
                // user.
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The chosen row is looked up by position in the same list the adapter shows, so positions
        // line up with what was tapped.
        switch(provinces.get(position).getProvinceName()){
            // For these seven names the province itself is stored as the city, because cityCode
            // and cityName get the province's code and name. The patient record is then updated, a
            // behavior record is sent, and the screen closes without a city step.
            case "北京市":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                // The application context is passed because closeActivity finishes this activity
                // immediately afterwards.
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            case "天津市":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            case "上海市":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            case "重庆市":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            case "香港特别行政区":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            case "澳门特别行政区":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            case "台湾省":
                SharedPreferencesUtil.getInstance(this).putString("cityCode", provinces.get(position).getProvinceCode());
                SharedPreferencesUtil.getInstance(this).putString("cityName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                BehavioralRecordUtil.doforwardFriends(this,"02010114");
                this.closeActivity();
                break;
            // For every other name only the province keys are written, and CityListActivity gets
            // the code and name as extras. This activity is not finished, so it stays on the back
            // stack behind the city list.
            default:
                Intent cityList = new Intent(this, CityListActivity.class);
                cityList.putExtra("provinceCode", provinces.get(position).getProvinceCode());
                cityList.putExtra("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceName", provinces.get(position).getProvinceName());
                SharedPreferencesUtil.getInstance(this).putString("provinceCode", provinces.get(position).getProvinceCode());
                Log.d("ProvinceActivity", "onItemClick: " + provinces.get(position).getProvinceCode());
                startActivity(cityList);
                break;
        }



    }
    /**
     * Finishes this screen once a province has been stored as the city.
     */
    public void closeActivity() {
        finish();
    }

    /**
     * The default back handling already closes the activity; the finish call afterwards ends it as
     * well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The back image is the only view registered with this listener, so only its ID is handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_top_back:
                finish();
                break;
        }
    }

    /**
     * Reads the activity's provinces list through its own field of the same name, which holds the
     * same object, and marks rows whose code matches the saved city.
     */
    private class ProvinceAdapter extends BaseAdapter {
        Context context;
        List<Province> provinces;

        public ProvinceAdapter(Context context, List<Province> provinces) {
            this.context = context;
            this.provinces = provinces;
        }
        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item ID; no stable IDs are used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceViewHolder holder;
            // A new row is inflated only when no recycled view is offered; a recycled view brings
            // its holder back through setTag and getTag.
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.item_province,null);
                holder = new ProvinceViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ProvinceViewHolder) convertView.getTag();
            }
            // Same two-character test as the load callback, so the rows moved to the top are the
            // ones that show the selected marker.
            String provincesCode = provinces.get(position).getProvinceCode().substring(0,2);
            String currentCity = null;
            if(cityCode!=null&&!cityCode.equals("")) {
                currentCity = cityCode.substring(0,2);
            }

            // Visibility is set in both branches because a recycled row may still carry the marker
            // from a previous position.
            if(provincesCode.equals(currentCity)){
                holder.selectedView.setVisibility(View.VISIBLE);
            }else{
                holder.selectedView.setVisibility(View.GONE);
            }
            holder.nameView.setText(provinces.get(position).getProvinceName());
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same "ProvinceActivity" tag that onCreate registered with
        // MyApplication.addActivity.
        MyApplication.finishActivity("ProvinceActivity");
    }

    /**
     * Caches the two text views found once per inflated row, so rebinding a recycled row needs no
     * new lookups.
     */
    private class ProvinceViewHolder {
        TextView nameView;
        TextView selectedView;
        public ProvinceViewHolder(View root) {
            nameView = (TextView)root.findViewById(R.id.provinceName);
            selectedView = (TextView)root.findViewById(R.id.tv_isSelected);
        }
    }
}
