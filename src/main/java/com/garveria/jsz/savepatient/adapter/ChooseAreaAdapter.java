/*
 * Backs a list of area names with a highlight on the chosen row, so the user can pick a province
 * (mode 1) or a city (any other mode). Each row's label comes from the string list. `regions`
 * supplies, at the same position, the code that is compared with `selectedCode`. Tapping a row
 * records its position, redraws the list and tells the registered `OnItemClickListener`. In
 * province mode, a chosen position takes over from the code once it is set.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaAdapter extends ArrayAdapter<String> {
    /**
     * Row chosen by tapping or by `selectPosition`; -1 means none. Once set, it overrides the
     * code-based highlight in province mode.
     */
    private int selectedPosition = -1;
    private int columns;
    private int rows;
    private int mode;
    private List<String> dataList;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener;
    private Drawable drawable;
    private Context context;
    private String[] items;
    /**
     * Code of the area to highlight. Province mode compares only its first two characters, so it
     * needs at least two characters when not empty.
     */
    private String selectedCode;
    /**
     * Read with the same index as the label list, so it must hold at least as many entries as
     * there are rows.
     */
    private ArrayList<SearchDCCommonBean> regions;

    /**
     * Does not redraw the list; call `notifyDataSetChanged` after replacing the regions.
     */
    public void setRegions(ArrayList<SearchDCCommonBean> regions) {
        this.regions = regions;
    }

    /**
     * Passes 0 as the layout resource because `getView` inflates its own row layout.
     */
    public ChooseAreaAdapter(Context context, List<String> list, int drawableRID, int columns, int rows, int mode, ArrayList<SearchDCCommonBean> regions) {
        super(context, 0, list);
        this.context = context;
        this.mode = mode;
        this.dataList = list;
        drawable = this.context.getResources().getDrawable(drawableRID);
        this.columns = columns;
        this.rows = rows;
        this.regions = regions;
        initClickListener();
    }

    /**
     * Redraws at once, so every visible row re-checks its highlight against the new code.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    /**
     * Built once and shared by all rows. Each row's position travels in the text view's tag, not
     * in the listener.
     */
    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView search_doctor_item_tv = view.findViewById(R.id.search_doctor_item_tv);
                // The listener is attached to the text view itself, so this lookup returns that
                // same view. Its tag holds the position last set in `getView`.
                selectedPosition = (Integer) search_doctor_item_tv.getTag();
                selectPosition(selectedPosition);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, selectedPosition);
                }
            }
        };
    }

    private String selectedText = "";

    /**
     * A position past the end of the list is ignored and changes nothing. The string list is
     * checked before `items`.
     */
    public void selectPosition(int position) {
        // -1 clears the chosen row and leaves `selectedText` as it was.
        if (position == -1) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else if (dataList != null && position < dataList.size()) {
            selectedPosition = position;
            selectedText = dataList.get(position);
            notifyDataSetChanged();
        } else if (items != null && position < items.length) {
            selectedPosition = position;
            selectedText = items[position];
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their holder, so every property set below must be reset on each
        // call, or a stale highlight would remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_eara, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Refreshed on every bind so a recycled row reports its current position when tapped.
        holder.text.setTag(position);
        String text = "";
        // When the string list is present, `items` is never read for the label, even if the
        // position is past the list's end.
        if (dataList != null) {
            if (position < dataList.size())
                text = dataList.get(position);
        } else if (items != null && position < items.length) {
            text = items[position];
        }
        holder.text.setText(text);
        holder.text.setTextColor(Color.parseColor("#000000"));
        holder.selectIcon.setVisibility(View.INVISIBLE);
        // Mode 1 lists provinces, matched on the first two digits of the code; otherwise cities by full code
        if (mode == 1) {
            convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            // Example: selectedCode "320100" and a province code "320000" both shorten to "32", so
            // the row is highlighted.
            String temp = regions.get(position).getProvinceCode();
            if (!TextUtils.isEmpty(temp)) {
                temp = temp.substring(0, 2);
                String sCode = null;
                // An empty or null `selectedCode` leaves `sCode` null, so no province matches by
                // code.
                if (selectedCode != null && !"".equals(selectedCode)) {
                    sCode = selectedCode.substring(0, 2);
                }
                if (temp.equals(sCode)) {
                    holder.text.setTextColor(Color.parseColor("#1D9AF1"));
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.selectIcon.setVisibility(View.INVISIBLE);
                    holder.text.setTextColor(Color.parseColor("#000000"));
                    convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            }
            // Runs after the code check, so a tapped row wins. Example: if the code matches row 2
            // but row 5 was tapped, only row 5 shows the highlight.
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    holder.text.setTextColor(Color.parseColor("#1D9AF1"));
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.selectIcon.setVisibility(View.INVISIBLE);
                    holder.text.setTextColor(Color.parseColor("#000000"));
                    convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            }

        } else {
            // City mode matches the whole code and ignores `selectedPosition`. Every row keeps a
            // white background whether it matches or not.
            String temp = regions.get(position).getCityCode();
            if (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(temp)) {
                holder.text.setTextColor(Color.parseColor("#1D9AF1"));
                holder.selectIcon.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.text.setTextColor(Color.parseColor("#000000"));
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        holder.text.setOnClickListener(clickListener);
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class ViewHolder {
        TextView text;
        ImageView selectIcon;

        public ViewHolder(View view) {
            text = view.findViewById(R.id.search_doctor_item_tv);
            selectIcon = view.findViewById(R.id.green_select_img);
        }
    }

    /**
     * Called after the adapter has already updated its chosen row and redrawn, with the tapped
     * row's position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
