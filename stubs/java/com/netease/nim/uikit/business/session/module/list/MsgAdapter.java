// Stand-in for the NetEase IM UIKit (not served by Maven Central): the adapter of a chat's message
// list; each message is drawn by the class MsgViewHolderFactory names for it. A long press on a row
// goes to the event listener the screen sets.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.MsgListFetchLoadMoreView;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final Container container;
    private final List<Class<? extends MsgViewHolderBase>> viewHolders;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
        // one row type per drawer, numbered from 1
        viewHolders = MsgViewHolderFactory.getAllViewHolders();
        for (int i = 0; i < viewHolders.size(); i++) {
            addItemType(i + 1, 0, viewHolders.get(i));
        }
    }

    /** a list shown outside a chat screen (no container) */
    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        this(recyclerView, data, null);
    }

    public Container getContainer() {
        return container;
    }

    public interface ViewHolderEventListener {
        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);

        void onFailedBtnClick(IMMessage resendMessage);
    }

    private ViewHolderEventListener eventListener;

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** the list holds all its messages at once: the row is never shown */
    public void setFetchMoreView(MsgListFetchLoadMoreView fetchMoreView) {
    }

    /** the list holds all its messages at once: the row is never shown */
    public void setLoadMoreView(MsgListFetchLoadMoreView loadMoreView) {
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final IMMessage item = getItem(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return eventListener != null && eventListener.onViewHolderLongClick(v, holder.itemView, item);
            }
        });
    }

    @Override
    protected int getViewType(IMMessage item) {
        Class<? extends MsgViewHolderBase> viewHolder = MsgViewHolderFactory.getViewHolderByType(item);
        if (!viewHolders.contains(viewHolder)) {
            // registered after this adapter was made
            viewHolders.add(viewHolder);
            addItemType(viewHolders.size(), 0, viewHolder);
        }
        return viewHolders.indexOf(viewHolder) + 1;
    }

    @Override
    protected String getItemKey(IMMessage item) {
        return item.getUuid();
    }
}
