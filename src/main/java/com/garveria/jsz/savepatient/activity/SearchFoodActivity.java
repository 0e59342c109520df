/*
 * Lets the user type or dictate a food name, sends a remote food search on each text change and
 * lists the matches; tapping one opens a record screen with that food and the meal context taken
 * from the launching intent. initView binds views and wires listeners through
 * scheduleTranscription, and loadData shows the speech panel only while the soft keyboard is open.
 * Typed edits and recognized speech both reach afterTextChanged, which calls searchFood and
 * saveSearchContent; both send requests through ServiceServletProxy with the stored secret key and
 * token. The foods list is shared by the search reply handler, the adapter and the item click
 * handler.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SearchFoodData;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.SoftKeyBroadManager;
import com.garveria.jsz.savepatient.view.ClearSearchEditText;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class SearchFoodActivity extends BaseVoiceInteractionActivity {
    private ClearSearchEditText searchEditText;
    private ImageView backImage;
    private String searchText;
    /**
     * Holds the entries of the latest accepted search reply; when its first entry carries a
     * message, the adapter hides every row.
     */
    private List<SearchFoodData> foods = new ArrayList<>();
    private ListView resultList;
    private SearchFoodAdapter adapter;
    private RelativeLayout messageLayout;
    private TextView messageText;
    private RelativeLayout speechLayout;
    private RelativeLayout rootLayout;
    /**
     * eatTime, foodTime and eatDate come from the launching intent; eatTime and eatDate are
     * forwarded to the record screen, and foodTime is only displayed.
     */
    private String eatTime;
    private String foodTime;
    private String eatDate;
    private TextView tipsText;
    private TextView timeText;
    private float startX = 0;
    private float startY = 0;

    @Override
    public void initView(View mRootView) {
        scheduleTranscription();
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    public View inflateContentView() {
        return View.inflate(this,R.layout.activity_search_food,null);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Must run before loadData, since that method uses rootLayout, which is bound here.
     */
    private void scheduleTranscription() {
        MyApplication.addActivity(this,"SearchFoodActivity");
        eatTime = getIntent().getStringExtra("eatTime");
        eatDate = getIntent().getStringExtra("eatDate");
        // The extra key is used exactly as spelled here; a caller putting the value under any
        // other key leaves timeText empty.
        foodTime = getIntent().getStringExtra("eatfoodTiime");
        rootLayout = findViewById(R.id.activity_search_food);
        speechLayout = findViewById(R.id.speechrecognizer_rl);
        tipsText = findViewById(R.id.tips);
        tipsText.setVisibility(View.GONE);
        tipsText.setText("按住说话");
        timeText = findViewById(R.id.searchfood_time);
        timeText.setText(foodTime);
        backImage = findViewById(R.id.search_food_back);
        resultList = findViewById(R.id.search_food_lv);
        searchEditText = findViewById(R.id.searchfood_et);
        // Places the cursor after any text already in the field.
        searchEditText.setSelection(searchEditText.getText().toString().length());
        messageText = findViewById(R.id.searchfood_tvmessage);
        messageLayout = findViewById(R.id.searchfood_rl);
        // The watcher also fires for programmatic setText calls, so text from speech recognition
        // triggers a search too.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both the search and the saved content use the field's full current text, not
                // only the inserted characters.
                searchText = searchEditText.getText().toString();
                searchFood();
                saveSearchContent(searchText);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SearchFoodAdapter();
        resultList.setAdapter(adapter);
        // The position indexes foods directly; this holds because getCount reports foods.size()
        // whenever rows are visible.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SearchFoodActivity.this, SerachRecordActivity.class);
                intent.putExtra("foodId", foods.get(i).getFoodId());
                intent.putExtra("foodName", foods.get(i).getFoodName());
                intent.putExtra("applicableLevel", foods.get(i).getApplicableLevel());
                intent.putExtra("eatTime",eatTime);
                intent.putExtra("unit",foods.get(i).getFoodUnit());
                intent.putExtra("eatDate",eatDate);
                startActivity(intent);
            }
        });

        ImageButton yyan = findViewById(R.id.yyan);
        yyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoiceDialog();
            }
        });

    }

    /**
     * Toggles speechLayout: it is visible while the keyboard is open and gone once it closes.
     */
    @Override
    protected void loadData() {
        //SoftKeyBroadManager类用于监听虚拟键盘显示隐藏
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(rootLayout);

        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int i) {
                speechLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                speechLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Drops results while voiceCancelled is set; otherwise replacing the field text starts a new
     * search through the text watcher.
     */
    @Override
    public void onRecognizedText(String partialResult) {
        if(voiceCancelled)return;
        searchEditText.setText(partialResult);
    }
    /**
     * Reads foods directly; getItem and getItemId return placeholders, so the click handler
     * indexes foods itself.
     */
    class SearchFoodAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Example: an empty list gives 0 rows, a reply whose first entry has a message gives 0
            // rows, and three plain entries give 3 rows.
            if(foods.size()>0){
                if(foods.get(0).getMessage()!=null){
                    return 0;
                }else {
                    return foods.size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row through the holder stored in its tag, so the name view is
            // looked up only when a row is first inflated.
            SearchFoodViewHolder holder;
            if(view==null){
                view = View.inflate(SearchFoodActivity.this,R.layout.item_searchfood,null);
                holder = new SearchFoodViewHolder();
                holder.nameText = view.findViewById(R.id.serachfood_name);
                view.setTag(holder);
            }else{
                holder = (SearchFoodViewHolder)view.getTag();
            }
            holder.nameText.setText(foods.get(i).getFoodName());
            return view;
        }
    }
    private class SearchFoodViewHolder{
        private TextView nameText;
    }
    /**
     * Records each search text for the logged-in user, sending fixed app and pageType codes; there
     * is no connectivity check, failures are only logged, and the reply is inspected only for
     * null.
     */
    private void saveSearchContent(String searchText){
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
        String curPatientId = sharedPreferencesUtil.getString(Constants.PatientId, null);
        String secretKey = sharedPreferencesUtil.getString(Constants.SecretKey, null);
        String tokenId = sharedPreferencesUtil.getString(Constants.TokenId, null);
        String userId =  MyApplication.getLoginInfo().getPatientUserId();
        JSONObject data = new JSONObject();
        data.put("searchContent", searchText);
        data.put("userId", userId);
        data.put("app","2");
        data.put("pageType","6");
        // The token travels in the action query string, while the secret key is passed separately
        // to the proxy.
        String action = "module=STW&action=User&method=addSearchContent" + "&token=" + tokenId;
        ServiceServletProxy serviceServletProxy = ServiceServletProxy.getDefault();
        serviceServletProxy.request(action, data, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object obj) {
                JSONObject json = (JSONObject)obj;
                handleResponse(json);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
            }
        });
    }

    /**
     * Offline, only a toast is shown and the current list stays as it is. Every keystroke issues
     * its own request, and a reply for text other than the current text is dropped.
     */
    private void searchFood(){
        if (NetUtils.isConnected(this)){
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
            String curPatientId = sharedPreferencesUtil.getString(Constants.PatientId, null);
            String secretKey = sharedPreferencesUtil.getString(Constants.SecretKey, null);
            String tokenId = sharedPreferencesUtil.getString(Constants.TokenId, null);
            String action = "module=STW&action=FoodRec&method=searchFood" + "&token=" + tokenId;
            JSONObject data = new JSONObject();
            data.put("searchString",searchText);
            // Snapshots the text this request was sent for; the reply handler compares it with the
            // live searchText to tell whether the reply is stale.
            final String requestText = searchText;
            ServiceServletProxy serviceServletProxy = ServiceServletProxy.getDefault();
            serviceServletProxy.request(action, data, secretKey, new ServiceServletProxy.Callback<SearchFoodData[]>() {
                @Override
                public void success(SearchFoodData[] obj) {
                    SearchFoodData[] json_list = (SearchFoodData[])obj;
                    handleFoods(json_list);
                }
                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                }
                public void handleFoods(SearchFoodData[] response) {
                    android.util.Log.e("SearchFoodActivity", JSON.toJSONString(response));
                    if (!requestText.equals(searchText)) {
                        return;
                    }
                    // An empty or null reply keeps the previous results, so text with no hits
                    // still shows the rows from the last non-empty reply.
                    if (response==null||response.length==0) {
                        return;
                    }else {
                        foods.clear();
                    }
                    for (int i=0;i<response.length;i++){
                        foods.add(response[i]);
                    }
                    // A message in the first entry means a notice rather than matches: the banner
                    // shows that message and getCount then reports 0 rows; otherwise the banner is
                    // hidden and the rows shown.
                    if (foods.get(0).getMessage()!=null){
                        messageLayout.setVisibility(View.VISIBLE);
                        messageText.setText(foods.get(0).getMessage());
                        android.util.Log.e("SearchFoodActivity","获取到的数据"+foods.get(0).getMessage());
                        adapter.notifyDataSetChanged();
                    }else {
                        messageLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Closes the soft keyboard when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view has a window
     * token; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() &&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}
