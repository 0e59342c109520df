/*
 * Backs the chat message list: each view holder class known to MsgViewHolderFactory gets its own
 * integer view type, all share one item layout, and items are keyed by UUID. Beside the items it
 * keeps which messages show a time bubble, the anchor message that later times are measured from,
 * and per-message transfer progress. updateShowTimeItem walks messages and marks times against the
 * anchor; deleteItem removes a message and can hand its time bubble to a neighbour. The listener,
 * container and message id are only stored here for holders and callers to read back.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * 消息项的适配器
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private Set<String> timedItems = new HashSet<>(); // 展示时间戳的消息
    private IMMessage lastShowTimeItem;  // 参考时间,即第一条消息的时间或者最后一条展示了时间戳的消息
    private Map<String, Float> progresses = new HashMap<>();  // 文件传输进度
    private ViewHolderEventListener eventListener;
    // view holder type
    private Map<Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase>, Integer> holder2ViewType = new HashMap<>();

    private Container container;
    /**
     * Only stored and returned through setUuid and getUuid; nothing else in the adapter reads it.
     */
    private String messageId;

    MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);

        // add item type
        int type;
        int layout;
        // View types are handed out as 1, 2, 3, and so on, in the order the factory lists its
        // holder classes, and the reverse lookup is kept in holder2ViewType for getViewType.
        int txtType = 1;
        for (Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> entry : MsgViewHolderFactory.getAllViewHolders()) {
            type = txtType++;
            layout = R.layout.nim_message_item;
            addItemType(type, layout, entry);
            holder2ViewType.put(entry, type);
        }

        this.container = container;
    }

    @Override
    protected int getViewType(IMMessage item) {
        Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> viewHolderClazz = MsgViewHolderFactory.getViewHolderByType(item);
        return holder2ViewType.get(viewHolderClazz);
    }

    @Override
    protected String getItemKey(IMMessage item) {
        return item.getUuid();
    }

    public void setEventListener(ViewHolderEventListener listener) {
        eventListener = listener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    /**
     * 删除消息项
     *
     * @param item
     */
    public void deleteItem(IMMessage item, boolean isRelocateTime) {
        if (item == null) {
            return;
        }

        // Linear search with isTheSame; when no message matches, index ends equal to the data size
        // and nothing is removed.
        int index = 0;
        for (IMMessage msg : getData()) {
            if (msg.isTheSame(item)) {
                break;
            }

            index++;
        }

        if (index < getDataSize()) {
            remove(index);
            if (isRelocateTime) {
                // Runs after the removal, so index now names the message that moved into the
                // deleted slot.
                relocateShowTimeItemAfterDelete(item, index);
            }
            notifyDataSetChanged();
        }
    }

    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        if (progress == null) {
            // Messages with no recorded progress report 0.
            progress = 0f;
        }

        return progress;
    }

    /**
     * 消息发送/下载进度
     *
     * @param message
     * @param progress
     */
    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    /**
     * 是否显示时间气泡
     *
     * @param item
     */
    public boolean needShowTime(IMMessage item) {
        return timedItems.contains(item.getUuid());
    }

    /**
     * 更新含有时间戳的item
     *
     * @param items            消息集合
     * @param invokeFromReset  是否在重置中调用，参考时间从第一条消息开始，否则为最后一条数据
     * @param updateLastMsgTag 是否更新最后一条展示了时间的消息
     */
    public void updateShowTimeItem(List<IMMessage> items, boolean invokeFromReset, boolean updateLastMsgTag) {
        // A reset measures from no anchor, so the first message that can show a time always shows
        // one; otherwise the run continues from the last timed message.
        IMMessage anchor = invokeFromReset ? null : lastShowTimeItem;

        for (IMMessage message : items) {
            boolean update = setShowTimeFlag(message, anchor);
            if (update) {
                anchor = message;
            }
        }

        if (updateLastMsgTag) {
            // When updateLastMsgTag is false the anchor reached here is dropped, though an
            // equal-time match in setShowTimeFlag may already have moved lastShowTimeItem.
            lastShowTimeItem = anchor;
        }
    }

    /**
     * 设置messageItem的time的显示标签
     */
    private boolean setShowTimeFlag(IMMessage message, IMMessage anchor) {
        boolean shouldShowTime = false;
        final boolean hideAlways = hideTimeAlways(message);
        // Always-hidden messages return false, so they never become an anchor.
        if (hideAlways) {
            setShowTime(message, false);
        } else if ((anchor == null)) {
            shouldShowTime = true;
            setShowTime(message, true);
        } else {
            // Example with an interval of 300000: with the anchor at 1000, a message at 250000
            // differs by 249000 and stays hidden; a message at 301000 differs by 300000, which is
            // not below the interval, so it shows a time and becomes the next anchor.
            long time = anchor.getTime();
            long now = message.getTime();

            // A message with exactly the anchor's time is marked and also becomes lastShowTimeItem
            // at once.
            if (now - time == 0) {
                shouldShowTime = true;
                setShowTime(message, true);
                lastShowTimeItem = message;
            } else if (now - time < NimUIKitImpl.getOptions().displayMsgTimeWithInterval) {
                setShowTime(message, false);
            } else {
                shouldShowTime = true;
                setShowTime(message, true);
            }
        }

        return shouldShowTime;
    }

    private void setShowTime(IMMessage message, boolean show) {
        if (show) {
            timedItems.add(message.getUuid());
        } else {
            timedItems.remove(message.getUuid());
        }
    }

    /**
     * 重新定位带有消息时间戳的消息项
     *
     * @param deleteItem
     * @param deletedItemIndex
     */
    private void relocateShowTimeItemAfterDelete(IMMessage deleteItem, int deletedItemIndex) {
        // Nothing changes unless the deleted message carried a time bubble.
        if (needShowTime(deleteItem)) {
            setShowTime(deleteItem, false);

            if (getDataSize() > 0) {
                IMMessage relocateItem;

                // When the last message was deleted the index equals the new size, so the previous
                // message inherits the bubble; for example, deleting index 4 of 5 picks index 3.
                if (deletedItemIndex == getDataSize()) {
                    relocateItem = getItem(deletedItemIndex - 1);
                } else {
                    relocateItem = getItem(deletedItemIndex);
                }

                // A neighbour that can never show a time gets none; if the deleted message was the
                // anchor, the anchor becomes the last still-timed message found scanning from the
                // end, or null.
                if (hideTimeAlways(relocateItem)) {
                    setShowTime(relocateItem, false);
                    if (lastShowTimeItem != null && lastShowTimeItem.isTheSame(deleteItem)) {
                        lastShowTimeItem = null; // 尝试重新定位
                        for (int i = getDataSize() - 1; i >= 0; i--) {
                            IMMessage item = getItem(i);
                            if (needShowTime(item)) {
                                lastShowTimeItem = item;
                                break;
                            }
                        }
                    }
                } else {
                    setShowTime(relocateItem, true);
                    // Otherwise the neighbour takes the bubble and becomes the anchor when there
                    // was none or when the anchor was the deleted message.
                    if (lastShowTimeItem == null || (lastShowTimeItem != null && lastShowTimeItem.isTheSame(deleteItem))) {
                        lastShowTimeItem = relocateItem;
                    }
                }
            } else {
                // An emptied list leaves no anchor.
                lastShowTimeItem = null;
            }
        }
    }

    /**
     * 是否隐藏时间戳
     *
     * @param message
     */
    private boolean hideTimeAlways(IMMessage message) {
        // 聊天室会话、通知类消息不展示消息时间
        if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
            return true;
        }

        switch (message.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }

    }

    /**
     * Callbacks that holders reach through getEventListener for the failed-message button, long
     * presses and footer clicks.
     */
    public interface ViewHolderEventListener {

        void onFailedBtnClick(IMMessage message);

        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);

        void onFooterClick(IMMessage message);
    }

    public void setUuid(String uuid) {
        this.messageId = uuid;
    }

    public String getUuid() {
        return messageId;
    }

    public Container getContainer() {
        return container;
    }
}
