/*
 * Shows measurement records in a RecyclerView: onCreateViewHolder inflates item_measure_record
 * into a ViewHolder and onBindViewHolder calls bindItem, which writes the value text and measure
 * time from the record at that position. Taps and long presses go to an optional
 * OnItemClickListener with the row's layout position. A null record list gives zero rows.
 */
package com.garveria.jsz.savepatient.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MeasureRecordData;

import java.util.List;

public class MeasureRecordAdapter extends RecyclerView.Adapter {

    private List<MeasureRecordData.MeasureRecListBean> records;

    private OnItemClickListener itemClickListener;

    public MeasureRecordAdapter(List<MeasureRecordData.MeasureRecListBean> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder)holder,position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure_record, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, int position) {

            // With a second value the text is value2, a slash, value and unit; else value and
            // unit. E.g. value2 "120", value "80", unit "U" gives "120/80U", and without value2
            // "80U". Concatenation writes a null value or unit as "null".
            if(records.get(position).getMeasureValue2()!=null){
                holder.valueText.setText(records.get(position).getMeasureValue2()+"/"+records.get(position).getMeasureValue()+records.get(position).getUnit());
            }else{
                holder.valueText.setText(records.get(position).getMeasureValue()+records.get(position).getUnit());
            }

        holder.timeText.setText(records.get(position).getMeasureTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at tap time so the listener gets the row's current place, not the bound
                    // position.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records==null?0:records.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView valueText;
        TextView timeText;
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_tv);
            valueText = (TextView) itemView.findViewById(R.id.item_measure_record_tv);
            timeText = (TextView) itemView.findViewById(R.id.item_measure_record_tvtime);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view , int postion);
        public void onItemLongClick(View view , int postion);
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
