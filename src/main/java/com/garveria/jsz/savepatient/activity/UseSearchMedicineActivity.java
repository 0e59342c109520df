/*
 * Searches medicines by keyword: the user types into the search box or dictates through the voice
 * button, and tapping the search icon or the tv_cancle view sends the trimmed text to the server's
 * searchMedicine call and, separately, records it with addSearchContent. A successful reply is
 * copied into searchResults and shown through MysearchMedicieAdapter, and tapping a row opens
 * UseMedicineDetailActivity with that medicine's fields before this screen closes. Every text
 * change is filtered through stripInvalidChars, and the voice button is shown only while the soft
 * keyboard is open. All view fields stay null until ButterKnife.inject in initView binds them.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.UseSearchMedicineBean;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.SoftKeyBroadManager;
import com.garveria.jsz.savepatient.view.ClearSearchEditText;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UseSearchMedicineActivity extends BaseVoiceInteractionActivity {

    private static final String TAG = UseSearchMedicineActivity.class.getSimpleName();
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.tv_use_define_medicine)
    TextView tvUseDefineMedicine;
    @InjectView(R.id.lv_search_medicie)
    ListView lvSearchMedicie;
    @InjectView(R.id.et_searchname)
    ClearSearchEditText etSearchname;
    @InjectView(R.id.tv_cancle)
    TextView tvCancle;
    @InjectView(R.id.activity_use_set_medicine_target)
    LinearLayout activityUseSetMedicineTarget;
    @InjectView(R.id.return_ImageView)
    ImageView return_ImageView;
    @InjectView(R.id.yyan)
    ImageButton yyan;
    /**
     * Shared by the adapter, which holds this same list, and by the row click listener, which
     * indexes it by list position; it is cleared and refilled in place rather than replaced.
     */
    private List<UseSearchMedicineBean> searchResults = new ArrayList<>();
    /**
     * A fresh adapter wrapping searchResults is built on every successful search.
     */
    private MysearchMedicieAdapter searchAdapter;
    private float downX = 0;
    private float downY = 0;

    @Override
    public String getTitleText() {
        return null;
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
    protected void loadData() {
        //键盘监听
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(activityUseSetMedicineTarget);
        softKeyBroadManager.addSoftKeyboardStateListener(softKeyboardListener);
    }

    /**
     * Built at construction, before views are bound, but yyan is read only when a keyboard event
     * fires.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            yyan.setVisibility(View.VISIBLE);

        }

        @Override
        public void onSoftKeyboardClosed() {
            yyan.setVisibility(View.GONE);

        }
    };

    @Override
    public void initView(View view) {
        // Must run first: every injected field used below is null until this call binds it.
        ButterKnife.inject(this);

        //光标移到末尾
        etSearchname.setSelection(etSearchname.getText().toString().length());

        etSearchname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box drops the old results and detaches the adapter so the list goes
                // blank; the filtering below still runs on the empty text.
                if (s.length() == 0) {
                    searchResults.clear();
                    lvSearchMedicie.setAdapter(null);
                }
                //edittext禁输入特殊字符
                String editable = etSearchname.getText().toString();
                String str = stripInvalidChars(editable.toString());
                // Setting the filtered text fires this callback again, but the second pass finds
                // nothing to strip, so this check stops the loop; for example typing "ab-c" yields
                // "abc", and the re-entrant call sees "abc" unchanged.
                if (!editable.equals(str)) {
                    etSearchname.setText(str);
                    //设置新的光标所在位置
                    etSearchname.setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //语音搜索按钮
        yyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog();
            }
        });


    }

    @Override
    public void onRecognizedText(String text) {
        if (ignoreRecognizedText) {
            return;
        }
        etSearchname.setText(text);
    }


    @Override
    public View inflateContentView() {
        View inflate = View.inflate(this, R.layout.activity_use_search_medicine, null);
        return inflate;
    }

    /**
     * Reads the secret key and token from shared preferences, puts the token into the service
     * query and hands the secret key to the proxy with a body holding only searchString; the reply
     * is decoded as an array of UseSearchMedicineBean.
     */
    private void searchMedicine(String searchString) {
        String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject requestJson = new JSONObject();
        requestJson.put("searchString", searchString);
        Log.e("UseSearchMedicineActiv", "searchString_"+searchString);
        String serviceUrl = "module=STW&action=Medicine&method=searchMedicine&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl, requestJson, secretKey, new ServiceServletProxy.Callback<UseSearchMedicineBean[]>() {
            @Override
            public void success(UseSearchMedicineBean[] result) {
                handleSearchResult(result);
            }

            @Override
            public void error(SystemException cause) {
                com.evvinix.common.Log.error(this, cause);
            }

            public void handleSearchResult(UseSearchMedicineBean[] searches) {
                Log.e(TAG, "获取到的数据" + JSON.toJSONString(searches));

                // A null or empty reply returns early, so the previous list and its row listener
                // stay as they were.
                if (searches == null || searches.length == 0) {
                    return;
                }
                // The server reports failure through the first element's errorMessage; it is shown
                // as a toast and the current list is left untouched.
                if (searches[0].getErrorMessage() != null) {
                    Toast.makeText(UseSearchMedicineActivity.this, searches[0].getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Copies in place by index so the list object shared with the adapter and row
                    // listener stays the same; for example three beans land at positions 0, 1 and
                    // 2.
                    searchResults.clear();
                    for (int i = 0; i < searches.length; i++) {
                        searchResults.add(i, searches[i]);
                    }
                    searchAdapter = new MysearchMedicieAdapter(searchResults);
                    lvSearchMedicie.setAdapter(searchAdapter);
                    //设置listview分割线高度
                    lvSearchMedicie.setDividerHeight(0);
                }
                //跳转到搜索详情
                lvSearchMedicie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener is installed on the error branch too and reads
                        // searchResults at tap time, so a row maps to whatever that list holds
                        // then; five fields go to the detail screen, and finish removes this
                        // screen from the back stack.
                        Intent intent = new Intent(UseSearchMedicineActivity.this, UseMedicineDetailActivity.class);
                        intent.putExtra("medicineId", searchResults.get(position).getMedicineTradeId());
                        intent.putExtra("medicineTradeName", searchResults.get(position).getTradeName());
                        intent.putExtra("spec", searchResults.get(position).getSpec());
                        intent.putExtra("batchNumber", searchResults.get(position).getBatchNumber());
                        intent.putExtra("vendor", searchResults.get(position).getVendor());
                        Log.d(TAG, "onItemClick: medicineTradeName" + searchResults.get(position).getTradeName());
                        Log.d(TAG, "onItemClick: medicineId" + searchResults.get(position).getMedicineTradeId());
                        Log.d(TAG, "onItemClick: spec" + searchResults.get(position).getSpec());
                        Log.d(TAG, "onItemClick: batchNumber" + searchResults.get(position).getBatchNumber());
                        Log.d(TAG, "onItemClick: vendor" + searchResults.get(position).getVendor());
                        startActivity(intent);
                        finish();
                    }
                });


            }
        });
    }

    /**
     * Wraps the list it is given without copying, so changes to searchResults show up in the count
     * and rows; item ids are simply positions.
     */
    public class MysearchMedicieAdapter extends BaseAdapter {

        private List<UseSearchMedicineBean> medicines = null;

        public MysearchMedicieAdapter(List<UseSearchMedicineBean> medicines) {
            this.medicines = medicines;
        }

        @Override
        public int getCount() {
            return medicines.size();
        }

        @Override
        public Object getItem(int i) {
            return medicines.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated and its holder stored as the tag only when no recycled view is
            // offered; recycled rows reuse the holder from their tag.
            if (null == view) {
                view = View.inflate(UseSearchMedicineActivity.this, R.layout.item_search_medicine_listview, null);
                ButterKnife.inject(this, view);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvMedicineName = (TextView) view.findViewById(R.id.tv_medicine_name);
            holder.tv_medicine_vendor = (TextView) view.findViewById(R.id.tv_medicine_vendor);

            // Each row shows the trade name and vendor of the bean at position i.
            holder.tvMedicineName.setText(medicines.get(i).getTradeName());
            holder.tv_medicine_vendor.setText(medicines.get(i).getVendor());

            return view;
        }

        class ViewHolder {
            @InjectView(R.id.tv_medicine_name)
            TextView tvMedicineName;
            @InjectView(R.id.tv_medicine_vendor)
            TextView tv_medicine_vendor;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @OnClick({R.id.iv_search, R.id.tv_use_define_medicine, R.id.tv_cancle,
            R.id.return_ImageView})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.return_ImageView:
                finish();
                break;
            case R.id.iv_search:
                // The keyword is trimmed but not checked, so an empty box still sends both the
                // search and the history request.
                String keyword = etSearchname.getText().toString().trim();
                searchMedicine(keyword);
                //保存搜索记录
                saveSearchHistory(keyword);
                break;
            case R.id.tv_use_define_medicine:
                // Skips the search: only the typed name goes to the detail screen, with no
                // medicine id, and this screen closes.
                String medicineTradeName= etSearchname.getText().toString().trim();
                Intent intent = new Intent(UseSearchMedicineActivity.this, UseMedicineDetailActivity.class);
                intent.putExtra("medicineTradeName", medicineTradeName);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_cancle:
              String  keyword1 = etSearchname.getText().toString().trim();
                searchMedicine(keyword1);
                //保存搜索记录
                saveSearchHistory(keyword1);

        }
    }


    /**
     * Posts the keyword with the logged-in patient user id and fixed app and pageType values to
     * addSearchContent; the token rides in the query and the secret key goes to the proxy. The
     * reply is only null-checked and otherwise ignored.
     */
    private void saveSearchHistory(String keyword) {
        String patientId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        JSONObject requestJson = new JSONObject();
        requestJson.put("searchContent", keyword);
        requestJson.put("userId", userId);
        requestJson.put("app", "2");
        //搜索页面5
        requestJson.put("pageType", "5");
        String serviceUrl = "module=STW&action=User&method=addSearchContent&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceUrl, requestJson, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                handleSaveResult(result);
            }

            @Override
            public void error(SystemException cause) {
                com.evvinix.common.Log.error(this, cause);
            }

            public void handleSaveResult(JSONObject searchs) {
                if (searchs == null) {
                    return;
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 去掉字母、数字和汉字以外的字符
     */

    public static String stripInvalidChars(String s)
            throws PatternSyntaxException {
        // Anything outside ASCII letters, digits and the range U+4E00 to U+9FA5 is removed, spaces
        // included, so for example "ab c-1!" becomes "abc1"; the pattern is compiled anew on every
        // call.
        String regExp = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(s);
        return m.replaceAll("").trim();
    }


}
