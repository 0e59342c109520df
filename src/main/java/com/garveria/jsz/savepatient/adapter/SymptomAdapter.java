/*
 * Shows an expandable symptom list with two row kinds. Type 0 is a SymptomBean header that expands
 * or collapses its child rows, and type 1 is a selectable option. The selected options live in
 * selectedItems, matched by option text, not in the row views, so each bind re-derives the
 * checkbox and background from that list and each tap updates both. Callers read the choices with
 * getSelectedItems and can preload them with addSelectedItems followed by refresh.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.SymptomImageActivity;
import com.garveria.jsz.savepatient.bean.PdDailySymptomDetailBean;
import com.garveria.jsz.savepatient.bean.SelectCheckBean;
import com.garveria.jsz.savepatient.bean.SymptomBean;

import java.util.ArrayList;
import java.util.List;

public class SymptomAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Entries are matched by text only. The list can hold the same text more than once if
     * addSelectedItems brings in duplicates.
     */
    private List<SelectCheckBean> selectedItems = new ArrayList<>();

    public SymptomAdapter(List<MultiItemEntity> data) {
        super(data);
        //初始化，注册布局
        addItemType(0, R.layout.item_symptom);
        addItemType(1, R.layout.item_sysptom_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final SymptomBean symptomBean = (SymptomBean) item;
                helper.setText(R.id.name, symptomBean.getName())
                        .setImageResource(R.id.iv_open, symptomBean.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapter position is read at tap time because expanding or collapsing
                        // an earlier header shifts the later rows.
                        int pos = helper.getAdapterPosition();
                        if (symptomBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                // Every header except the one named by the literal shows the illustration icon and
                // text; both of them open SymptomImageActivity.
                if ("引流液".equals(symptomBean.getName())) {
                    helper.setGone(R.id.illustration_iv, true);
                    helper.setGone(R.id.illustration_tv, true);
                } else {
                    helper.setGone(R.id.illustration_iv, false);
                    helper.setGone(R.id.illustration_tv, false);
                }
                helper.setOnClickListener(R.id.illustration_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SymptomImageActivity.class));
                    }
                });
                helper.setOnClickListener(R.id.illustration_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SymptomImageActivity.class));
                    }
                });
                break;
            case 1:
                final PdDailySymptomDetailBean.ContentBean.ItemsBean itemsBean = (PdDailySymptomDetailBean.ContentBean.ItemsBean) item;
                helper.setText(R.id.tv_name, itemsBean.getText());
                final CheckBox box = (CheckBox) helper.getView(R.id.cb_select);
                boolean whether = false;
                // whether becomes true when any selected entry has this option's text.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (itemsBean.getText().equals(selectedItems.get(i).getText())) {
                        whether = true;
                    }
                }
                if (whether) {
                    // The background and check state are set both ways on every bind, because a
                    // recycled row keeps its last state.
                    helper.setBackgroundColor(R.id.ll_weekday, mContext.getResources().getColor(R.color.newbuletext));
                    box.setChecked(true);
                } else {
                    helper.setBackgroundColor(R.id.ll_weekday, mContext.getResources().getColor(R.color.white));
                    box.setChecked(false);
                }
                ((LinearLayout) helper.getView(R.id.ll_weekday)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox's current state decides the toggle; after a bind it matches
                        // selectedItems.
                        if (box.isChecked()) {
                            box.setChecked(false);
                            // Walks backwards so that removing an entry does not skip the next
                            // one. Every entry with this text is removed, duplicates included.
                            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                                if (itemsBean.getText().equals(selectedItems.get(i).getText())) {
                                    selectedItems.remove(i);
                                }
                            }
                            helper.setBackgroundColor(R.id.ll_weekday, mContext.getResources().getColor(R.color.white));
                        } else {
                            box.setChecked(true);
                            // The new entry copies the item's name as its title, along with its
                            // text and value; later binds match on the text.
                            SelectCheckBean bean = new SelectCheckBean();
                            bean.setTitle(itemsBean.getName());
                            bean.setText(itemsBean.getText());
                            bean.setValue(itemsBean.getValue());
                            selectedItems.add(bean);
                            helper.setBackgroundColor(R.id.ll_weekday, mContext.getResources().getColor(R.color.newbuletext));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns the list itself, so changes the caller makes also change what rows show on the next
     * bind.
     */
    public List<SelectCheckBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Appends without checking for texts already present; rows show the new state only after
     * refresh or another rebind.
     */
    public void addSelectedItems(List<SelectCheckBean> items) {
        selectedItems.addAll(items);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
