/*
 * A ListView adapter that shows each SearchDCCommonBean as a row with its city name and a
 * selection icon. The caller binds a list with setItems or setData and then notifies the adapter.
 * A bean whose flag is 1 is drawn highlighted with the icon shown; any other flag is drawn plain
 * with the icon hidden. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<SearchDCCommonBean> cities = new ArrayList<>();

    public CityAdapter(Context context) {
        this.context = context;
    }

    // 绑定省份的城市列表 (保留同一个列表, 调用方改 flag 后 notify 即可)
    public void setItems(List<SearchDCCommonBean> cities) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.cities = cities == null ? new ArrayList<SearchDCCommonBean>() : cities;
    }

    public void setData(List<SearchDCCommonBean> cities) {
        setItems(cities);
    }

    @Override
    public int getCount() {
        return cities.size();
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
        ViewHolder viewHolder;
        // The holder is built only when there is no recycled row to reuse. A recycled row already
        // carries its holder in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_doctor, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.search_doctor_item_tv);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.green_select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchDCCommonBean cityBean = cities.get(position);
        Log.e("cityList", "getView: "+ cityBean.getCityName());

        viewHolder.nameText.setText(cityBean.getCityName());
        // Both branches set the color and the icon visibility, because a recycled row may still
        // show the previous bean's highlight.
        if (cityBean.getFlag()==1){
            viewHolder.nameText.setTextColor(Color.rgb(29, 153, 241));
            viewHolder.iconImage.setVisibility(View.VISIBLE);
        }else {
            viewHolder.nameText.setTextColor(Color.BLACK);
            viewHolder.iconImage.setVisibility(View.INVISIBLE);
        }



        return convertView;
    }

    private class ViewHolder {
        private TextView nameText;
        private ImageView iconImage;
    }

}
