/*
 * Lists foods the patient has eaten, fetched from the server with getPatientDietListByFrequency,
 * and sends the user on to search or to record a meal. onCreate registers the activity with
 * MyApplication, reads the meal time and date extras in initViews, then calls loadFoodHistory. The
 * response array is appended to foods, which FoodHistoryAdapter reads by position. Tapping the
 * search field opens SearchFoodActivity. Tapping a row opens SerachRecordActivity with that food's
 * details plus the same eatTime and eatDate.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.EatFoodHistoryData;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.ClearSearchEditText;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class EatFoodHistory extends AppCompatActivity {
	   
	private TextView timeText;
	private ImageView backButton;
	private ListView listView;
	private ClearSearchEditText searchEdit;
	/**
	 * Heading text, read from the "eatfoodTiime" extra and passed on under the same key to the
	 * search screen.
	 */
	private String eatfoodTime;
	private FoodHistoryAdapter adapter;
	/**
	 * Filled only by appending in onFoodsLoaded. The adapter and the row click listener both index
	 * into it by position.
	 */
	private List<EatFoodHistoryData> foods=new ArrayList<EatFoodHistoryData>();
	private String eatTime;
	private String eatDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eat_food_history);
		StatusBarUtils.setStatusBar(this);
		MyApplication.addActivity(this, "EatFoodHistory");
		initViews();
		loadFoodHistory();
	}
	
	private void initViews() {
		eatfoodTime = getIntent().getStringExtra("eatfoodTiime");
		eatTime = getIntent().getStringExtra("eatTime");
		eatDate = getIntent().getStringExtra("eatDate");
		timeText=(TextView) findViewById(R.id.eat_food_history_time);
		timeText.setText(eatfoodTime);
		backButton=(ImageView) findViewById(R.id.eat_food_history_back);
		listView=(ListView) findViewById(R.id.eat_food_history_lv);
		searchEdit=(ClearSearchEditText) findViewById(R.id.eat_food_history_et);
		// Puts the cursor after any text already in the field.
		searchEdit.setSelection(searchEdit.getText().toString().length());
		// With no key listener the field accepts no typing, so it acts as a button that opens the
		// search screen.
		searchEdit.setKeyListener(null);
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EatFoodHistory.this, SearchFoodActivity.class);
				intent.putExtra("eatTime",eatTime);
				intent.putExtra("eatfoodTiime",eatfoodTime);
				intent.putExtra("eatDate",eatDate);
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new FoodHistoryAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EatFoodHistory.this, SerachRecordActivity.class);
				// The ListView position matches an index in foods because getCount returns
				// foods.size().
				intent.putExtra("foodName",foods.get(position).getFoodName());
				intent.putExtra("foodId",foods.get(position).getFoodId());
				intent.putExtra("unit",foods.get(position).getFoodUnit());
				intent.putExtra("eatQuantity",foods.get(position).getEatQuantity());
				intent.putExtra("applicableLevel",foods.get(position).getApplicableLevel());
				intent.putExtra("eatTime",eatTime);
				intent.putExtra("eatDate",eatDate);
				startActivity(intent);
			}
		});
	}

	public void loadFoodHistory() {
		String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
		String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
		String baseUrl = "module=STW&action=FoodRec&method=getPatientDietListByFrequency&token=";
		String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
		String url = baseUrl+TokenId;
		JSONObject param = new JSONObject();
		param.put("patientId", patientId);
		// The proxy delivers the result as an EatFoodHistoryData array. A null or empty array
		// leaves the list untouched.
		ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<EatFoodHistoryData[]>() {
			@Override
			public void success(final EatFoodHistoryData[] foodDatas) {
				onFoodsLoaded(foodDatas);
			}

			public void onFoodsLoaded(EatFoodHistoryData[] foodDatas) {
				Logger.json(JSONArray.toJSONString(foodDatas));
				if (foodDatas == null || foodDatas.length == 0) {
					return;
				}
				// Rows are appended to whatever foods already holds. Within this class,
				// loadFoodHistory is called only from onCreate.
				for(int i=0;i<foodDatas.length;i++){
					foods.add(foodDatas[i]);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void error(SystemException e) {
				// Failures are only logged; the list stays as it was and the user sees no message.
				Log.error(this, e);
			}
		});
	}

	class FoodHistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return foods.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FoodItemHolder holder = null;
			// A recycled row keeps its holder in the tag, so findViewById runs only when a new row
			// is inflated.
			if(convertView == null){
				convertView = View.inflate(EatFoodHistory.this, R.layout.item_eatfooodhistory, null);
				holder = new FoodItemHolder();
				holder.nameView=(TextView) convertView.findViewById(R.id.item_food_name);
				holder.compositionView=(TextView) convertView.findViewById(R.id.foodCompositionInfo);
				holder.quantityView=(TextView) convertView.findViewById(R.id.eatQuantity);
				holder.unitView=(TextView) convertView.findViewById(R.id.foodUnit);
				convertView.setTag(holder);
			}else{
				holder = (FoodItemHolder) convertView.getTag();
			}
			// Name and composition are set only when non-null. A null value clears the text, so a
			// recycled row does not keep another item's data.
			if(foods.get(position).getFoodName()!=null){
				holder.nameView.setText(foods.get(position).getFoodName());
			}else{
				holder.nameView.setText("");
			}
			if(foods.get(position).getFoodCompositionInfo()!=null){
				holder.compositionView.setText(foods.get(position).getFoodCompositionInfo());
			}else{
				holder.compositionView.setText("");
			}
			holder.quantityView.setText(foods.get(position).getEatQuantity());
			holder.unitView.setText(foods.get(position).getFoodUnit());
			return convertView;
		}

	}

	/**
	 * Caches the four text views of one row and is stored as that row view's tag.
	 */
	private class FoodItemHolder {
		private TextView nameView;
		private TextView compositionView;
		private TextView quantityView;
		private TextView unitView;
	}
}
