/*
 * Lists medical records in a RecyclerView: onCreateViewHolder inflates item_medical_history and
 * onBindViewHolder calls bindItem, which labels each row by record type, picks its icon and shows
 * hospital name and visit date. Taps and long presses go to an optional OnItemClickListener with
 * the row's layout position at touch time. The no-argument constructor leaves the list null, which
 * getItemCount treats as zero rows.
 */
package com.garveria.jsz.savepatient.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MedicalRecBean;

import java.util.List;

public class MedicalHistoryAdapter extends RecyclerView.Adapter {

    private List<MedicalRecBean> records;
    private OnItemClickListener itemClickListener;

    /**
     * Leaves records null, so this adapter reports no rows.
     */
    public MedicalHistoryAdapter() {
    }

    public MedicalHistoryAdapter(List<MedicalRecBean> records) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medical_history, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, int position) {

        // Type "1" sets the outpatient label 门诊病历 with icon_bljl_mz and "2" the inpatient label
        // 住院病历 with icon_bljl_zy; any other value, null included, sets neither label nor icon.
        // Putting the literal first keeps a null type from throwing.
        String str=records.get(position).getType();

        if("1".equals(str)){
            holder.nameText.setText("门诊病历");
            holder.iconView.setImageResource(R.drawable.icon_bljl_mz);
        }else if("2".equals(str)){
            holder.nameText.setText("住院病历");
            holder.iconView.setImageResource(R.drawable.icon_bljl_zy);
        }

        // Prefixing "" turns non-string values into text; a null hospital name or date shows as
        // "null".
        holder.hospitalText.setText(""+records.get(position).getHospitalName());
        holder.timeText.setText(""+records.get(position).getVisitDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at tap time, so a row that moved reports its current position.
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
                // Consumes the long press even with no listener, so no click fires after it.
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
     * Holds the row's icon and three text views, found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameText;
        TextView timeText;
        TextView hospitalText;
        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.inspect_pic_ImageView);
            nameText = (TextView) itemView.findViewById(R.id.inspect_Name_TextView);
            timeText = (TextView) itemView.findViewById(R.id.inspect_Time_TextView);
            hospitalText = (TextView) itemView.findViewById(R.id.inspect_Hospital_TextView);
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
