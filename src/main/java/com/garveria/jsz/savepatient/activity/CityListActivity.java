/*
 * Lists the cities of the province passed in the intent and saves the one the user taps as the
 * patient's city. onCreate reads the province code and the stored city code, then requestCities
 * fetches the province's cities and fills the cities list, with the stored city first. A tap
 * writes the city's code and name to preferences, triggers a patient-info update, records a
 * behaviour event and closes this screen and the province screen. The list adapter marks the row
 * whose code matches the stored one.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.City;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.UpdatePatientUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView cityListView;
    String provinceCode;
    String provinceName;
    CityListAdapter cityAdapter;
    private ImageView backButton;
    /**
     * Code saved by an earlier pick, or empty. It is used both to reorder the list and to show the
     * selected mark.
     */
    private String selectedCityCode;
    /**
     * Owned by the activity and handed to the adapter, so clicks index the same list the rows
     * show.
     */
    private List<City> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        StatusBarUtils.setStatusBar(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_city_list, null);
        setContentView(view);
        Intent intent = getIntent();
        provinceCode = intent.getStringExtra("provinceCode");
        provinceName = intent.getStringExtra("provinceName");
        selectedCityCode = SharedPreferencesUtil.getInstance(this).getString("cityCode", "");
        Log.d("CityListActivity", "onCreate: " + provinceCode);
        cityListView = findViewById(R.id.listView);
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        backButton.setOnClickListener(this);
        cityListView.setOnItemClickListener(this);
        requestCities();
    }

    private void requestCities() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String resource = "module=STW&action=Province&method=getCityByProvinceCode&token="
                + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject request = new JSONObject();
        request.put("provinceCode", provinceCode);
        // Sends provinceCode with the stored token and secret key; the reply is parsed into a City
        // array.
        ServiceServletProxy.getDefault().request(resource, provinceCode, secretKey, new ServiceServletProxy.Callback<City[]>() {
            @Override
            public void success(City[] object) {
                // A null or empty reply leaves the list with no rows and no adapter set.
                if (object == null || object.length == 0) {
                    return;
                }
                for (int i = 0; i < object.length; i++) {
                    // The stored city is inserted at index 0 and the others are appended in reply
                    // order, so the current choice is the top row.
                    if (!TextUtils.isEmpty(selectedCityCode) && object[i].getCityCode().equals(selectedCityCode)) {
                        cities.add(0, object[i]);
                    } else {
                        cities.add(object[i]);
                    }
                }
                cityAdapter = new CityListAdapter(CityListActivity.this, cities);
                cityListView.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cities directly because the adapter shows that same list in that order.
        SharedPreferencesUtil.getInstance(this).putString("cityCode", cities.get(position).getCityCode());
        SharedPreferencesUtil.getInstance(this).putString("cityName", cities.get(position).getCityName());
        UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
        BehavioralRecordUtil.doforwardFriends(this, "02010114");
        finish();
        // Also closes the activity registered as ProvinceActivity, so neither picker screen stays
        // open after a choice.
        MyApplication.finishActivity("ProvinceActivity");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }

    /**
     * Its cities field refers to the activity's list passed in, not a copy.
     */
    private class CityListAdapter extends BaseAdapter {
        Context context;
        List<City> cities;

        public CityListAdapter(Context context, List<City> cities) {
            this.context = context;
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag; new rows are inflated and tagged once.
            CityViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
                holder = new CityViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.cityNameView.setText(cities.get(position).getCityName());
            // Rows are recycled, so the mark is set on every call: shown for the stored code and
            // hidden otherwise, so a reused row cannot keep an old mark.
            if (!TextUtils.isEmpty(selectedCityCode) && cities.get(position).getCityCode().equals(selectedCityCode)) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private class CityViewHolder {
        TextView cityNameView;
        TextView selectedView;

        public CityViewHolder(View view) {
            cityNameView = view.findViewById(R.id.cityName);
            selectedView = view.findViewById(R.id.tv_isSelected);
        }
    }
}
