/*
 * Lists institutions from a search in a RecyclerView and marks the selected ones:
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem, which fills
 * a HospitalViewHolder from the bean at that position. Taps and long presses go to an optional
 * OnItemClickListener with the row's current layout position. setItems swaps the whole list and
 * redraws every row; a null list shows nothing.
 */
package com.garveria.jsz.savepatient.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

import java.util.ArrayList;

public class HospitalAdapter extends RecyclerView.Adapter {

    private ArrayList<SearchDCCommonBean> items;
    /**
     * Optional and read at touch time, so it may be set before or after rows are bound.
     */
    private OnItemClickListener itemClickListener;

    public HospitalAdapter(ArrayList<SearchDCCommonBean> items){
        this.items = items;
    }

    /**
     * Keeps the caller's list by reference; notifyDataSetChanged rebinds every row because no
     * per-item change is computed.
     */
    public void setItems(ArrayList<SearchDCCommonBean> list){
        items = list;
        notifyDataSetChanged();
    }
    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HospitalViewHolder)holder,position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public HospitalViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_doctor, parent, false);
        return new HospitalViewHolder(v);
    }

    public void bindItem(final HospitalViewHolder holder, int position) {
        SearchDCCommonBean mSearchDCCommonBean = items.get(position);
        holder.nameText.setText(mSearchDCCommonBean.getInstitutionName());
        // Flag 1 gives blue text (RGB 29,153,241) and a visible check image; any other value gives
        // black text and an INVISIBLE image, which keeps its space so names stay aligned. Both
        // branches set both views because holders are reused across rows.
        if(mSearchDCCommonBean.getFlag()==1){
            holder.nameText.setTextColor(Color.rgb(29,153,241));
            holder.selectImage.setVisibility(View.VISIBLE);
        }else{
            holder.nameText.setTextColor(Color.BLACK);
            holder.selectImage.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Read at tap time, so a row that has moved reports where it is now, not the
                    // position it was bound at.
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
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no listener is set.
                return true;
            }
        });
    }
    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder{

        private TextView nameText;
        private ImageView selectImage;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.search_doctor_item_tv);
            selectImage = (ImageView) itemView.findViewById(R.id.green_select_img);
        }
    }

    /**
     * Both callbacks receive the row's root view and its layout position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view , int postion);
        public void onItemLongClick(View view , int postion);
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
