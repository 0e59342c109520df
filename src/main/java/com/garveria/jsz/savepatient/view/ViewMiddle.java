/*
 * Two-pane area picker: the left list shows provinces and the right list shows the cities of the
 * chosen province, fetched through ServiceServletProxy. show(cityCode) must run before any
 * province click, because it fills provinceFristList, the ordered list that click positions index
 * into, and it loads the cities of the province sharing the code's first two digits. A province
 * click either reports the province at once or loads its cities, and a city click reports that
 * city. Every result reaches OnSelectListener as "name;code".
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.ChooseAreaAdapter;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {
    private static final String TAG = "ViewMiddle";
    private ListView regionListView;
    private ListView plateListView;
    /**
     * Province names for the left pane; show() rebuilds them in provinceFristList order, so a row
     * position points at the same province in both lists.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    /**
     * City names for the right pane, kept index-aligned with cityBeen.
     */
    private ArrayList<String> childrenItem = new ArrayList<String>();
    /**
     * getShowText returns this value; nothing in this class reassigns it.
     */
    private String showString = "全部";
    private OnSelectListener mOnSelectListener;
    private ArrayList<SearchDCCommonBean> cityBeen=new ArrayList<SearchDCCommonBean>();
    private ArrayList<SearchDCCommonBean>provinceList;
    /**
     * Code from the last show() call; the city reply reads this field when it arrives to decide
     * which city goes first.
     */
    private String cityCode;
    private ChooseAreaAdapter earaListViewAdapter;
    private ChooseAreaAdapter plateListViewAdapter;
    /**
     * provinceList reordered by show(); left-pane click positions index into this list, not into
     * provinceList.
     */
    private ArrayList<SearchDCCommonBean> provinceFristList=new ArrayList<SearchDCCommonBean>();

    private String provinceCode="";
    private String provinceName="";

    /**
     * Selects the first province row whose name equals provinceName2 and clears the city names; it
     * returns early if either argument is null, and does nothing if no name matches.
     */
    public void updateShowText(String provinceName2, String cityName) {
        if (provinceName2 == null || cityName == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).equals(provinceName2)) {
                earaListViewAdapter.selectPosition(i);
                childrenItem.clear();
                break;
            }
        }
    }

    public interface OnSelectListener {
        public void getValue(String showText);
    }
    public String getShowText() {
        return showString;
    }
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }
    /**
     * Inflated from XML with an empty province list, so the left pane has no rows even after
     * show().
     */
    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.provinceList = new ArrayList<SearchDCCommonBean>();
        init(context);
    }

    public ViewMiddle(Context context,ArrayList<SearchDCCommonBean>provinceList) {
        super(context);
        this.provinceList=provinceList;
        // 初始化左边省份
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);
        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);
        // Initial names follow provinceList order until show() reorders them.
        for(int i=0;i<provinceList.size();i++){
            groups.add(provinceList.get(i).getProvinceName());
        }
        earaListViewAdapter = new ChooseAreaAdapter(context, groups,R.drawable.icon_geren_select, R.drawable.choose_eara_item_selector, R.color.balck_bule_text_view_selector, 1,provinceList);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new ChooseAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position indexes provinceFristList: after show("320100"), position 0 is the
                // province whose code starts with "32".
                provinceCode=provinceFristList.get(position).getProvinceCode();
                provinceName=provinceFristList.get(position).getProvinceName();
                // 直辖市及特别行政区没有下级城市，直接返回选择结果
                if("北京市".equals(provinceName)||"上海市".equals(provinceName)||"重庆市".equals(provinceName)
                        ||"香港特别行政区".equals(provinceName)||"澳门特别行政区".equals(provinceName)||"台湾省".equals(provinceName)
                        ||"天津市".equals(provinceName)){
                    // Reported as e.g. name + ";" + code, without loading cities.
                    mOnSelectListener.getValue(provinceName+";"+provinceCode);
                    earaListViewAdapter.selectPosition(position);
                }else{
                    // Old city names are dropped before the request; the reply then replaces both
                    // city lists together.
                    childrenItem.clear();
                    provinceCode=provinceFristList.get(position).getProvinceCode();
                    provinceName=provinceFristList.get(position).getProvinceName();
                    Log.e(TAG,provinceCode );
                    requestCityData(provinceFristList.get(position).getProvinceCode());
                    earaListViewAdapter.selectPosition(position);
                }
            }
        });
        plateListViewAdapter = new ChooseAreaAdapter(context, childrenItem,R.drawable.icon_geren_select, R.drawable.choose_plate_item_selector, R.color.balck_bule_text_view_selector, 2, cityBeen);
        plateListView.setAdapter(plateListViewAdapter);

        plateListViewAdapter.setOnItemClickListener(new ChooseAreaAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    // Clears the right-pane selection, then reports the city as
                    // "cityName;cityCode" read from cityBeen at the same position.
                    plateListViewAdapter.selectPosition(-1);
                    mOnSelectListener.getValue(cityBeen.get(position).getCityName()+";"+cityBeen.get(position).getCityCode());
                }
            }
        });
    }

    /**
     * Replaces cityBeen and childrenItem together, keeping them index-aligned, because clicks read
     * cityBeen by position. A null or empty reply empties the right pane. An error is logged and
     * also empties the right pane.
     */
    public void requestCityData(String provinceCode){

        // Sends provinceCode as the request argument; the callback receives the province's cities
        // as an array.
        ServiceServletProxy.getDefault().request("module=STW&action=Province&method=getCityByProvinceCodeNoToken", provinceCode, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void success(SearchDCCommonBean[] _return) {
                if(_return!=null&&_return.length!=0) {
                    cityBeen.clear();
                    childrenItem.clear();
                    for (int i = 0; i < _return.length; i++) {
                        // 当前城市排在最前面
                        if(TextUtils.isEmpty(cityCode)){
                            cityBeen.add(_return[i]);
                            childrenItem.add(_return[i].getCityName());
                        }else
                            if (cityCode!=null&&cityCode.equals(_return[i].getCityCode())) {
                                cityBeen.add(0, _return[i]);
                                childrenItem.add(0,_return[i].getCityName());
                            } else {
                                cityBeen.add(_return[i]);
                                childrenItem.add(_return[i].getCityName());
                            }
                    }
                    plateListViewAdapter.setRegions(cityBeen);
                    plateListViewAdapter.notifyDataSetChanged();
                }else{
                    childrenItem.clear();
                    cityBeen.clear();
                    plateListViewAdapter.setRegions(cityBeen);
                    plateListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this,e);
                childrenItem.clear();
                cityBeen.clear();
                plateListViewAdapter.setRegions(cityBeen);
                plateListViewAdapter.notifyDataSetChanged();
            }
        });
    }
    public void setMiddleCityCode(String cityCode){
        plateListViewAdapter.setSelectedCode(cityCode);
        earaListViewAdapter.setSelectedCode(cityCode);
    }

    @Override
    public void hide() {
        // -1 is not a row index, so neither pane keeps a selected row.
        earaListViewAdapter.selectPosition(-1);
        plateListViewAdapter.selectPosition(-1);
    }

    @Override
    public void show(String cityCode) {
        // Resets selection before rebuilding, so no row stays marked from an earlier list.
        earaListViewAdapter.selectPosition(-1);
        plateListViewAdapter.selectPosition(-1);
        provinceFristList.clear();
        if (provinceList != null) {
            // 当前城市所在的省份排在最前面
            for(int j=0;j<provinceList.size();j++) {
                String provinceCode=provinceList.get(j).getProvinceCode();
                // Provinces whose code shares the first two characters with cityCode are inserted
                // at index 0; others are appended in order. Example: cityCode "320100" moves a
                // "320000" province to the front. With several matches, the last one found ends up
                // first.
                if(!TextUtils.isEmpty(provinceCode)&&!TextUtils.isEmpty(cityCode)) {
                    if (provinceCode.substring(0, 2).equals(cityCode.substring(0, 2))) {
                        provinceFristList.add(0, provinceList.get(j));
                    }else{
                        provinceFristList.add(provinceList.get(j));
                    }
                }else{
                    provinceFristList.add(provinceList.get(j));
                }
            }
            groups.clear();
            for(int k=0;k<provinceFristList.size();k++){
                groups.add(provinceFristList.get(k).getProvinceName());
            }
            earaListViewAdapter.setRegions(provinceFristList);
        }
        // cityCode must be non-null; unless empty, it needs at least two characters for
        // substring(0, 2).
        if("".equals(cityCode)){
            childrenItem.clear();
            cityBeen.clear();
            plateListViewAdapter.notifyDataSetChanged();
        }else {
            // Builds the province code from the city's prefix: "320100" requests cities of
            // "320000".
            requestCityData(cityCode.substring(0, 2) + "0000");
        }
        setMiddleCityCode(cityCode);
        // Stored after the request is sent; the callback reads this field when the reply arrives.
        this.cityCode=cityCode;
    }
}
