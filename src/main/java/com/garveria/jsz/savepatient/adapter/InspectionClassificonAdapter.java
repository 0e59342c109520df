/*
 * Lists inspection categories in a RecyclerView using the item_inspection_record row layout:
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. Each row
 * shows only the category name and an icon chosen by category code, with the layout's history and
 * time fields hidden. Taps and long presses go to an optional OnItemClickListener with the row's
 * layout position at the moment of the touch.
 */
package com.garveria.jsz.savepatient.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.InspectionClassification;

import java.util.List;

public class InspectionClassificonAdapter extends RecyclerView.Adapter {

    private List<InspectionClassification> items;
    private OnItemClickListener itemClickListener;

    public InspectionClassificonAdapter(List<InspectionClassification> items){
        this.items = items;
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_record, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // GONE rather than INVISIBLE, so the unused fields take no room in these rows.
        holder.historyText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at tap time so a moved row reports its current place.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        // The literal is compared first, so a null code does not throw and falls to the default
        // icon; "nyjc" and "xyjc" each get their own icon and every other code shares
        // icon_clzb_xy.
        String str=items.get(position).getCategoryCode();
        if("nyjc".equals(str)){
            holder.iconView.setImageResource(R.drawable.icon_hz_nli);
        }else if("xyjc".equals(str)){
            holder.iconView.setImageResource(R.drawable.icon_clzb_xt);
        }else{
            holder.iconView.setImageResource(R.drawable.icon_clzb_xy);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, position);
                }
                // Consumes the long press even without a listener, so no click fires after it.
                return true;
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items==null?0:items.size();
    }

    /**
     * Looks up the row's views once per inflated row so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameText;
        TextView historyText;
        TextView timeText;
        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.item_inspection_iv);
            nameText = (TextView) itemView.findViewById(R.id.insection_name);
            historyText = (TextView) itemView.findViewById(R.id.insection_history);
            timeText = (TextView) itemView.findViewById(R.id.insection_time);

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
