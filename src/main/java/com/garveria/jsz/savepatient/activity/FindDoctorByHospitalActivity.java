/*
 * Shows a paged list of hospitals, filtered by province, and opens a hospital's detail screen on
 * tap. onCreate builds the views, then loadData requests page 1 of hospitals and the province
 * list. The province response builds a drop-down, and each selection there resets pageIndex to 1
 * and reloads the list. Reaching the end of the list calls onLoadMore, which raises pageIndex
 * before loadHospitals sends it. pageIndex, regionCode and hospitalList are shared state: each
 * hospital response checks the page and region it was sent for against them and is dropped if
 * either has changed; page 1 replaces the list and later pages append to it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.view.ExpandTabView;
import com.garveria.jsz.savepatient.view.ViewMiddle;
import com.garveria.jsz.savepatient.view.recycleview.SwipeRecyclerView;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *根据医院找医生
 */
public class FindDoctorByHospitalActivity extends AppCompatActivity implements View.OnClickListener, SwipeRecyclerView.OnLoadListener {
    private static final String TAG = FindDoctorByHospitalActivity.class.getSimpleName();
    private Context context;
    private ImageView titleLeftImage;
    private TextView titleText;
    private ExpandTabView expandTabView;
    private ViewMiddle regionSelector;                               //地区下拉框
    /**
     * Filled by the province request: a first "全部" entry with no province code, then one new bean
     * per province returned.
     */
    private ArrayList<SearchDCCommonBean> provinceList = new ArrayList<>();   //省份列表

    private SwipeRecyclerView swipeRecyclerView;
    /**
     * 1-based page last requested. It is set to 1 on a region change, raised by onLoadMore, and
     * lowered again when a later page fails or comes back empty.
     */
    private int pageIndex = 1;                                  //当前页码
    /**
     * Rows shown by the list. The adapter holds this same ArrayList object, so clearing or adding
     * here changes what it displays.
     */
    private ArrayList<SearchDCCommonBean> hospitalList = new ArrayList<>();
    private HospitalAdapter hospitalAdapter;
    /**
     * Holds the row count of the most recent page only, which updateLoadState compares with the
     * page size of 10; it is -1 until the first page arrives.
     */
    private int totalCount = -1;
    /**
     * Empty means all regions; otherwise it is the code taken from the selected drop-down entry.
     * Hospital responses compare against this field, not the method parameter, to detect stale
     * requests.
     */
    private String regionCode = "";                                 //地区代码
    /**
     * Panels handed to expandTabView, matched by position with the tab titles; only the region
     * selector is ever added.
     */
    private ArrayList<View> dropdownViews = new ArrayList<>();
    private TextView noDataTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor_by_hospital);
        context = this;
        // initViews must run before loadData, because the request callbacks write into the
        // adapter, list and text views that it looks up.
        initViews();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleLeftImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleLeftImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("按医院找医生");
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);  //地区筛选布局
        swipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe_refresh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        hospitalAdapter = new HospitalAdapter(hospitalList, getApplicationContext());
        swipeRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        swipeRecyclerView.setOnLoadListener(this);
        // Refresh and load-more both start off; load-more is switched on only after a non-empty
        // page has been shown.
        swipeRecyclerView.setRefreshEnable(false);
        swipeRecyclerView.setLoadMoreEnable(false);
        swipeRecyclerView.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FindDoctorByHospitalActivity.this, HospitalDetailActivity.class);
                // The position is the holder's layout position at tap time, so it indexes
                // hospitalList as currently displayed.
                intent.putExtra("hospital", (Serializable) hospitalList.get(position));
                intent.putExtra("institutionCode", hospitalList.get(position).getInstitutionCode());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) { }
        });
        noDataTextView = (TextView) findViewById(R.id.noData_TextView);
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        loadHospitals(regionCode);      //医院列表
        loadProvinces(context);         //地区筛选下拉框
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * 初始化地区筛选下拉框
     */
    public ArrayList<SearchDCCommonBean> loadProvinces(final Context context) {
        // The request sends no parameters; the success handler turns the response into drop-down
        // entries and installs the selector into expandTabView.
        ServiceServletProxy.getDefault().request("module=STW&action=Province&method=getAllProvinceNoToken", null, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void success(SearchDCCommonBean[] response) {
                SearchDCCommonBean[] responseValue = (SearchDCCommonBean[]) response;
                // A null or empty response leaves provinceList empty and installs no drop-down.
                if (responseValue != null && responseValue.length != 0) {
                    Log.e(TAG, "responseValue: " + JSONArray.toJSONString(responseValue));
                    SearchDCCommonBean provinceItems_all = new SearchDCCommonBean();
                    provinceItems_all.setProvinceName("全部");
                    provinceList.add(provinceItems_all);
                    for (int i = 0; i < responseValue.length; i++) {
                        // Only the code and name are copied into a fresh bean, with flag set to 0.
                        SearchDCCommonBean provinceItems = new SearchDCCommonBean();
                        provinceItems.setProvinceCode(responseValue[i].getProvinceCode());
                        provinceItems.setProvinceName(responseValue[i].getProvinceName());
                        provinceItems.setFlag(0);
                        provinceList.add(provinceItems);
                    }

                    regionSelector = new ViewMiddle(context, provinceList);
                    regionSelector.setOnSelectListener(new ViewMiddle.OnSelectListener() {
                        @Override
                        public void getValue(String showText) {
                            // The selector reports "全部" for the all entry. Every other value is
                            // split on ";", with the name before it and the code after it; for
                            // example, "X;31" gives the title X and regionCode 31.
                            if ("全部".equals(showText)) {
                                regionCode = "";
                                expandTabView.setTitle("全部", "");

                                //选择"全部"时，显示所有医院
                                pageIndex = 1;
                                loadHospitals(regionCode);
                            } else {
                                String[] split = showText.split(";");

                                expandTabView.setTitle(split[0], split[1]);
                                regionCode = split[1];
                                // Resetting to page 1 makes the reply replace the list rather than
                                // append to it. It also makes any in-flight reply for the old
                                // region fail the stale check.
                                pageIndex = 1;
                                loadHospitals(regionCode);
                            }

                            // Closes the open drop-down after every selection.
                            expandTabView.onPressBack();
                        }
                    });

                    dropdownViews.add(regionSelector);
                    ArrayList<String> hospitalNames = new ArrayList<>();
                    // A single tab title, matching the single panel in dropdownViews.
                    hospitalNames.add("全部 ");
                    expandTabView.setValue(hospitalNames, dropdownViews);
                }
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
            }
        });
        // Returns the provinceList field itself; its entries are added by the success callback,
        // not by the time this line runs.
        return provinceList;
    }

    /**
     * 根据地区加载医院列表
     *
     * @param regionCode
     */
    private void loadHospitals(String regionCode) {
        // A blank or null region sends regionCode as null, the all-regions case chosen by the "全部"
        // entry; the page number and a fixed page size of 10 go with it.
        JSONObject params = new JSONObject();
        // 根据地区筛选
        if (!"".equals(regionCode) && regionCode != null) {
            params.put("regionCode", regionCode);
        } else {
            params.put("regionCode", null);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        // The page and region are captured now, so the callbacks can tell whether the user has
        // since changed region or paged on. For example, page 2 of region A is requested, then the
        // user picks region B (pageIndex 1, regionCode B); the late page-2 reply fails both checks
        // and is dropped.
        final int requestPage = pageIndex;
        final String requestRegion = regionCode;
        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getHospitalByRegionNoToken", params, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void success(SearchDCCommonBean[] o) {
                SearchDCCommonBean[] response = (SearchDCCommonBean[]) o;
                Log.d(TAG, "success: 执行根据地区获取医院的接口" + com.alibaba.fastjson.JSON.toJSONString(response));
                if (requestPage != pageIndex || !FindDoctorByHospitalActivity.this.regionCode.equals(requestRegion)) {
                    return;
                }
                // An empty first page hides the list and shows the no-data text; an empty later
                // page only marks the end of the list.
                if (response != null && response.length != 0) {
                    swipeRecyclerView.setVisibility(View.VISIBLE);
                    noDataTextView.setVisibility(View.GONE);
                    ArrayList<SearchDCCommonBean> listHospital = new ArrayList<>();
                    for (int i = 0; i < response.length; i++) {
                        listHospital.add(response[i]);
                    }
                    // showHospitals must run before updateLoadState, which reads the totalCount
                    // that showHospitals sets.
                    showHospitals(listHospital);
                    updateLoadState();
                } else if (requestPage > 1) {
                    // Undoing the increment from onLoadMore keeps pageIndex on the last page that
                    // had rows; for example, an empty page 4 sets it back to 3.
                    pageIndex -= 1;
                    swipeRecyclerView.complete();
                    swipeRecyclerView.onNoMore("没有更多了");
                } else {
                    swipeRecyclerView.complete();
                    swipeRecyclerView.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
                if (requestPage != pageIndex || !FindDoctorByHospitalActivity.this.regionCode.equals(requestRegion)) {
                    return;
                }
                swipeRecyclerView.complete();
                // A failed later page keeps the rows already shown and rolls pageIndex back, so
                // the next load-more asks for the same page: page 3 fails, pageIndex goes from 3
                // to 2, and the next onLoadMore sends 3.
                if (requestPage > 1) {
                    pageIndex -= 1;
                    return;
                }
                // A failed first page, whether from the initial load or a region change, hides the
                // list and shows the no-data text.
                swipeRecyclerView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 展示医院列表
     *
     * @param list
     */
    private void showHospitals(List<SearchDCCommonBean> list) {
        // Page 1 replaces earlier rows, so a new region never mixes with the old list; later pages
        // append.
        if (pageIndex == 1) {
            if (hospitalList != null) {
                hospitalList.clear();
            }
        }
        totalCount = list.size();
        hospitalList.addAll(list);
        hospitalAdapter.notifyDataSetChanged();
        // The adapter already holds hospitalList, so this reassigns the same list and triggers one
        // more full redraw.
        hospitalAdapter.updateData(hospitalList);
    }

    /**
     * 改变加载状态
     */
    private void updateLoadState() {
        swipeRecyclerView.complete();
        swipeRecyclerView.setLoadMoreEnable(true);
        // A last page of exactly 10 rows keeps load-more on. The next, empty page then marks the
        // end of the list.
        if (totalCount < 10) {
            // Fewer than 10 rows means the list has ended; for example, a page of 7 turns off
            // further loading at once.
            swipeRecyclerView.onNoMore("没有更多了");
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() { }

    @Override
    public void onLoadMore() {
        // The page number rises before the request, and an error or empty result lowers it again.
        pageIndex += 1;
        loadHospitals(regionCode);
    }

    /**
     * 医院列表适配器
     */
    public static class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HospitalViewHolder> {
        /**
         * The same list object the activity passes in and later hands to updateData; the adapter
         * reads it but never changes it.
         */
        private ArrayList<SearchDCCommonBean> hospitals;
        private Context context;
        private OnItemClickListener itemClickListener;

        public HospitalAdapter(ArrayList<SearchDCCommonBean> hospitals, Context context) {
            this.hospitals = hospitals;
            this.context = context;
        }

        /**
         * 列表数据改变，更新视图
         *
         * @param hospitals
         */
        public void updateData(ArrayList<SearchDCCommonBean> hospitals) {
            this.hospitals = hospitals;
            // UI发生改变，刷新界面
            notifyDataSetChanged();
        }

        @Override
        public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_newdoctor, parent, false);
            return new HospitalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HospitalViewHolder holder, int position) {
            SearchDCCommonBean hospital = hospitals.get(position);
            holder.nameText.setText(hospital.getInstitutionName());
            FileImageView.getFileImageView(context, hospital.getImageUri(), R.mipmap.icon_touxiang, holder.logoImage);

            // Listeners are set on every bind and read the holder's position at click time, so a
            // row that has moved still reports its current index. Nothing happens until
            // setOnItemClickListener has been called.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int pos = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, pos);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        int pos = holder.getLayoutPosition();
                        itemClickListener.onItemLongClick(holder.itemView, pos);
                    }
                    // Returning true consumes the long press even when no listener is set, so it
                    // does not also fire the plain click.
                    return true;
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here enables stable ids, so these ids are not relied
            // on.
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return hospitals == null ? 0 : hospitals.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
            void onItemLongClick(View view, int position);
        }

        public class HospitalViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private ImageView logoImage;

            public HospitalViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.search_doctor_item_tv);
                logoImage = (ImageView) itemView.findViewById(R.id.green_select_img);
            }
        }
    }
}
