/*
 * Lets the user search the server for doctors, nurses and medical teams by free text, and shows up
 * to 20 earlier search terms from SearchHistory. onCreate builds the views first and only then
 * applies the Intent extras, because loadIntentExtras writes into the search box and notifies the
 * adapter that initViews creates. Typed text is filtered as it changes, and a search starts from
 * the query button or from a history row. searchDoctors sends the text, converts the hits, and
 * either opens FindoctorActivity or returns the list to the caller, depending on whether a
 * "search" extra was present. A term is added to history only after a search that found results.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.db.SearchHistory;
import com.garveria.jsz.savepatient.entity.FindDoctorRecommendData;
import com.garveria.jsz.savepatient.im.SearchDoctorSerInfo;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.PictureToast;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchDoctorActivity extends AppCompatActivity {

    private static final Integer SEARCH_REQUEST_CODE = 100;
    private ImageView backButton;
    private EditText searchEditText;
    private ListView resultListView;
    private TextView queryButton;
    private SearchHistoryAdapter adapter;
    private SearchHistory searchHistory;
    /**
     * Shared by the adapter and the item-click listener, so row positions index this list;
     * loadIntentExtras replaces it with a new list rather than updating it in place.
     */
    private List<String> history = new ArrayList<>();
    /**
     * Non-null only when the caller passed a "search" extra; searchDoctors uses it to choose how
     * results leave this screen.
     */
    private String searchType;
    private String initialSearchText;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        // Must exist before loadIntentExtras queries it and before any search records a term.
        searchHistory = new SearchHistory();
        context = this;
        // initViews has to come first, since loadIntentExtras uses searchEditText and adapter,
        // which stay null until then.
        initViews();
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        searchType = getIntent().getStringExtra("search");
        initialSearchText = getIntent().getStringExtra("searchEditString");
        // Prefills the box and moves the cursor to the end of the trimmed text; an absent or empty
        // extra leaves the box blank.
        if (initialSearchText != null && !"".equals(initialSearchText)) {
            searchEditText.setText(initialSearchText);
            searchEditText.setSelection(searchEditText.getText().toString().trim().length());//光标位置
        }
        history = searchHistory.queryAll();
        // Reverses the order returned by queryAll before display; the adapter then shows the first
        // 20 entries of the reversed list.
        Collections.reverse(history);
        // Needed because history now points to a new list, and the adapter reads that field on
        // every call.
        adapter.notifyDataSetInvalidated();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.search_doctor_iv_back);
        searchEditText = (EditText) findViewById(R.id.search_doctor_clearSearchEditText);
        resultListView = (ListView) findViewById(R.id.search_doctor_lv);
        queryButton = (TextView) findViewById(R.id.query_TextView);

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches the trimmed text; if trimming leaves nothing, searchDoctors rejects it
                // with a toast.
                searchDoctors(searchEditText.getText().toString().trim());
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDoctorActivity.this.finish();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Reads the whole box and strips disallowed characters. setText re-enters this
                // listener, but the second pass finds nothing to remove, so the recursion ends
                // after one extra call; the cursor then goes to the end of the cleaned text.
                String s = searchEditText.getText().toString();
                String filteredString = filterSearchText(s.toString());
                if (!s.equals(filteredString)) {
                    searchEditText.setText(filteredString);
                    searchEditText.setSelection(filteredString.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adapter = new SearchHistoryAdapter();
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Log.e("SearchDoctorActivity",  "onItemClick: " + pos);
                // pos maps straight into history because getView shows history.get(i) for row i.
                searchDoctors(history.get(pos));
            }
        });

    }

    /**
     * Keeps only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5, then trims.
     * Example: "Dr. A-1 医院!" becomes "DrA1医院".
     */
    public static String filterSearchText(String source) {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(source);
        return m.replaceAll("").trim();
    }

    private void searchDoctors(final String searchText) {
        JSONObject param = new JSONObject();
        // Empty text never reaches the server; the else branch only shows a toast.
        if (searchText.length() > 0) {
            param.put("searchString", searchText);
            final String commandString = "module=STW&action=Doctor&method=searchAllByNameOrHospitalNoToken";
            // Passes a null secret key, and the command carries no token.
            ServiceServletProxy.getDefault().request(
                    commandString, param, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
                        @Override
                        public void success(FindDoctorRecommendData[] o) {
                            FindDoctorRecommendData[] datas = ((FindDoctorRecommendData[]) o);
                            // A null or empty reply shows the not-found toast and leaves history
                            // untouched.
                            if (datas == null || datas.length == 0) {
                                PictureToast toastEmail = PictureToast.getToastEmail();
                                toastEmail.ToastShow(context, R.mipmap.error, "没有找到符合条件的医生/护师/医疗团队，请您换个条件查询！");
                                return;
                            } else {
                                if (datas.length > 0) {
                                    ArrayList<SearchDoctorSerInfo> list = new ArrayList<>();
                                    for (int i = 0; i < datas.length; i++) {
                                        FindDoctorRecommendData data = datas[i];
                                        // Null entries in the reply are skipped, so list can be
                                        // shorter than datas.
                                        if(data != null){
                                            list.add(new SearchDoctorSerInfo(data.getUserId(),
                                                    data.getName(),
                                                    data.getInstitutionName(),
                                                    data.getJobTitleName(),
                                                    data.getExpertField(),
                                                    data.getPortraitUri(),
                                                    data.getUserTypeCode(),
                                                    data.getTeamId(),
                                                    data.getStaffName(),
                                                    data.getTeamImageUri()));
                                        }

                                    }
                                    // With a "search" extra the results open FindoctorActivity
                                    // directly; otherwise they go back to the caller through
                                    // setResult. This screen finishes in both cases.
                                    if (searchType != null) { // 跳到寻医问诊页面
                                        Intent intent = new Intent(SearchDoctorActivity.this, FindoctorActivity.class);
                                        intent.putExtra("searchData", list);
                                        intent.putExtra("searchStr", searchText);
                                        startActivity(intent);
                                        SearchDoctorActivity.this.finish();

                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("searchData",  list);
                                        intent.putExtra("searchStr", searchText);
                                        setResult(RESULT_OK, intent);
                                        SearchDoctorActivity.this.finish();
                                    }
                                    // finish() does not end this method, so the term is still
                                    // saved after either branch; terms are stored only when the
                                    // server returned results.
                                    boolean inserted=searchHistory.insert(searchText);
                                    Log.d("SearchDoctorActivity", "success:插入是否成功！ "+inserted);

                                } else {
                                    Toast.makeText(SearchDoctorActivity.this, "搜索结果为空，请重新搜索", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void error(SystemException ex) {
                            // A failed request shows the same not-found message as an empty reply.
                            com.evvinix.common.Log.error(this, ex);
                            PictureToast toastEmail = PictureToast.getToastEmail();
                            toastEmail.ToastShow(SearchDoctorActivity.this, R.mipmap.error, "没有找到符合条件的医生/护师/医疗团队，请您换个条件查询！");
                        }
                    });
        } else {
            Toast.makeText(this, "请输入医院、医生或护师姓名、团队名称进行检索", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView selectImg;
        private TextView textView;
    }

    class SearchHistoryAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Caps the list at 20 rows: with 25 terms only the first 20 of history are shown,
            // while with 7 terms all 7 are.
            return history.size() < 20 ? history.size() : 20;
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
            ViewHolder viewHolder;
            // Inflates and tags a new row only when the ListView offers no recycled view.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(SearchDoctorActivity.this, R.layout.item_search_doctor, null);
                viewHolder.textView = (TextView) view.findViewById(R.id.search_doctor_item_tv);
                viewHolder.selectImg = (ImageView) view.findViewById(R.id.green_select_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(history.get(i));
            // The selection icon is hidden on every row of this list.
            viewHolder.selectImg.setVisibility(View.GONE);
            return view;
        }
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard each time the screen stops, which includes leaving through
        // finish or opening the results screen.
        super.onStop();
        //隐藏键盘
        hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips hiding when nothing has focus or the focused view has no window token to pass.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
