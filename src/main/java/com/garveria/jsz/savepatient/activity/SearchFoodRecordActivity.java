/*
 * Shows the composition of one food. onCreate binds views, chooses a face icon from the
 * applicableLevel extra, and then loadFoodRecord requests the composition list for the foodId
 * extra. The reply fills compositions and the title, and only then is the adapter attached, so the
 * list stays empty until a non-null reply arrives. initViews must come first, because
 * loadFoodRecord reads foodId and its callback uses titleText, foodListView and adapter.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SearchFoodRecordData;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class SearchFoodRecordActivity extends AppCompatActivity {
    private ListView foodListView;
    /**
     * Null until a reply arrives, and possibly null afterwards too; the adapter treats null as an
     * empty list.
     */
    private List<SearchFoodRecordData.FoodCompositionContentListBean> compositions;
    private FoodCompositionAdapter adapter;
    private TextView titleText;
    private String foodId;
    private String applicableLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food_record);
        StatusBarUtils.setStatusBar(this);
        initViews();
        loadFoodRecord();
    }

    private void initViews(){
        ImageView smileImage = this.findViewById(R.id.serach_record_smile);
        String foodName = getIntent().getStringExtra("foodName");
        applicableLevel = getIntent().getStringExtra("applicableLevel");
        // Levels "1", "5" and "9" each select an icon; a missing or other value leaves the image
        // as the layout sets it.
        if(applicableLevel!=null){
            if("1".equals(applicableLevel))
                smileImage.setImageResource(R.drawable.icon_shiwu_cry);
            else if("5".equals(applicableLevel))
                smileImage.setImageResource(R.drawable.icon_shiwu_face);
            else if("9".equals(applicableLevel))
                smileImage.setImageResource(R.drawable.icon_shiwu_smile);
        }

        foodId = getIntent().getStringExtra("foodId");
        foodListView = (ListView)findViewById(R.id.search_food_record_lv);
        ImageView backImage = this.findViewById(R.id.search_food_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.search_food_record_tvname);
        adapter = new FoodCompositionAdapter();

    }
    /**
     * Reads the secret key and token from shared preferences and sends foodId; failures are only
     * logged, so the screen stays empty.
     */
    public void loadFoodRecord(){
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        String curPatientId = sharedPreferencesUtil.getString(Constants.PatientId, null);
        String secretKey = sharedPreferencesUtil.getString(Constants.SecretKey, null);
        String tokenId = sharedPreferencesUtil.getString(Constants.TokenId, null);
        String action = "module=STW&action=FoodRec&method=getFoodCompositionContent" + "&token=" + tokenId;
        JSONObject data = new JSONObject();
        data.put("foodId",foodId);
        ServiceServletProxy serviceServletProxy = ServiceServletProxy.getDefault();
        serviceServletProxy.request(action, data, secretKey, new ServiceServletProxy.Callback<SearchFoodRecordData>() {
            @Override
            public void success(SearchFoodRecordData obj) {
                SearchFoodRecordData data = (SearchFoodRecordData)obj;
                handleRecordData(data);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleRecordData(SearchFoodRecordData data) {
                if (data==null) {
                    return;
                }
                // Replaces the whole list with the reply's list, which may itself be null.
                compositions = data.getFoodCompositionContentList();
                // A reply without food info gives an empty title rather than a null dereference.
                titleText.setText(data.getFoodInfo()==null?"":data.getFoodInfo().getName());
                // The adapter is first attached here, so nothing is listed before a reply arrives.
                foodListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
    class FoodCompositionAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return compositions == null ? 0 : compositions.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rebinds a recycled row from its holder; the two text views are looked up only when a row
         * is inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SearchFoodRecordViewHolder holder;
            if(view==null){
                view = View.inflate(SearchFoodRecordActivity.this,R.layout.item_search_food_record,null);
                holder = new SearchFoodRecordViewHolder();
                holder.nameText = view.findViewById(R.id.item_search_food_name);
                holder.numText = view.findViewById(R.id.item_search_food_num);
                view.setTag(holder);
            }else{
                holder = (SearchFoodRecordViewHolder)view.getTag();
            }
            if(compositions!=null&&compositions.size()>0){
                holder.nameText.setText(compositions.get(i).getCompositionName());
                // Content and unit are joined with no separator: content 12 with unit g shows
                // "12g".
                holder.numText.setText(compositions.get(i).getContent()+compositions.get(i).getCompositionUnit());
            }

            return view;
        }
    }
    private class SearchFoodRecordViewHolder{
        private TextView nameText;
        private TextView numText;
    }
}
