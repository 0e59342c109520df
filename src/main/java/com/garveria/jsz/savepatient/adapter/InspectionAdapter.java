/*
 * Shows inspection categories in a RecyclerView, one row each with the category name and an icon
 * picked by category code. Clicks and long clicks go to an optional OnItemClickListener along with
 * the row's current position.
 */
package com.garveria.jsz.savepatient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.InspectionClassification;

import java.util.List;

public class InspectionAdapter extends RecyclerView.Adapter<InspectionAdapter.InspectionViewHolder> {
    /**
     * May be null, which counts as empty; the wildcard lets callers pass a list of any
     * InspectionClassification subtype.
     */
    private List<? extends InspectionClassification> items;

    public InspectionAdapter(List<? extends InspectionClassification> items) {
        this.items = items;
    }

    @Override
    public InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_record, parent, false);
        return new InspectionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final InspectionViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        // History and time are hidden on every bind, so rows show only the name and the icon.
        holder.historyView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        // The listener is read when the tap happens, so one set after binding still receives it.
        // The position comes from getLayoutPosition at that moment, not from the bind-time
        // position, which can go stale after inserts or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
        String categoryCode = items.get(position).getCategoryCode();
        // The codes nyjc, xyjc, jc and shjjc each map to an icon; any other code, or null, gets
        // icon_jy_ft.
        if("nyjc".equals(categoryCode)){
            holder.icon.setImageResource(R.drawable.icon_hz_nli);
        }else if("xyjc".equals(categoryCode)){
            holder.icon.setImageResource(R.drawable.icon_clzb_xt);
        }else if("jc".equals(categoryCode)){
            holder.icon.setImageResource(R.drawable.icon_clzb_xy);
        }else if("shjjc".equals(categoryCode)){
            holder.icon.setImageResource(R.drawable.icon_jyjc_shj);
        }else {
            holder.icon.setImageResource(R.drawable.icon_jy_ft);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the four child views, looked up once per inflated row.
     */
    public static class InspectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView historyView;
        TextView timeView;
        ImageView icon;

        public InspectionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_inspection_iv);
            nameView = itemView.findViewById(R.id.insection_name);
            historyView = itemView.findViewById(R.id.insection_history);
            timeView = itemView.findViewById(R.id.insection_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An implementation must handle both the tap and the long press.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener listener;
}
