/*
 * Shared list adapter: subclasses choose which bean field becomes the label, while row recycling
 * through a ViewHolder tag and drawing of the selected state are common to all. getView reads each
 * bean's flag every time a row is bound, so changing a flag shows up only after the list is
 * redrawn.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件搜索的选项列表 (省份、职称、疾病类型): 每行显示 getName 给出的名称, flag 为 1 的一行显示为选中
 * (蓝字, 对勾).
 */
public abstract class SearchDCCommonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list rather than null, so getCount returns 0 before any data arrives.
     */
    private List<SearchDCCommonBean> items = new ArrayList<>();

    public SearchDCCommonAdapter(Context context) {
        this.context = context;
    }

    // 绑定列表 (保留同一个列表, 调用方改 flag 后 notify 即可)
    public void setItems(List<SearchDCCommonBean> items) {
        // A null list becomes a new empty list, so getCount and getItem need no null checks.
        // Nothing is refreshed here, so notifyDataSetChanged must follow.
        this.items = items == null ? new ArrayList<SearchDCCommonBean>() : items;
    }

    /**
     * Same as setItems, with identical behaviour.
     */
    public void setData(List<SearchDCCommonBean> items) {
        setItems(items);
    }

    protected abstract String getName(SearchDCCommonBean bean);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and then reused. The holder stored in the tag avoids repeating
        // the two findViewById lookups on every rebind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_doctor, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.search_doctor_item_tv);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.green_select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchDCCommonBean bean = items.get(position);
        viewHolder.nameText.setText(getName(bean));
        // Both branches set the text colour and the icon visibility, because a reused row may
        // still show the previous row's selected look. Any flag other than 1 counts as unselected.
        if (bean.getFlag() == 1) {
            viewHolder.nameText.setTextColor(Color.rgb(29, 153, 241));
            viewHolder.iconImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameText.setTextColor(Color.BLACK);
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when selection changes.
            viewHolder.iconImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nameText;
        private ImageView iconImage;
    }
}
