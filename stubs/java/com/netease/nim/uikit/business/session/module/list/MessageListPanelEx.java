// Stand-in for the NetEase IM UIKit (not served by Maven Central): the message list of a chat screen.
// It fills the RecyclerView messageListView of the screen's layout with the conversation's stored
// messages (the latest 20 from MsgService), adds each message the screen sends or receives for this
// conversation, redraws a message whose send status changes, and keeps the latest one in sight.
package com.netease.nim.uikit.business.session.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {
    private static final int LOAD_COUNT = 20;

    private Container container;
    private final boolean recordOnly;
    private final RecyclerView messageListView;
    private final List<IMMessage> items = new ArrayList<>();
    private MsgAdapter adapter;

    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.recordOnly = recordOnly;
        messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        load(anchor);
    }

    /** the same list for another conversation (or the same one again) */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        load(anchor);
    }

    private void load(final IMMessage anchor) {
        items.clear();
        adapter = new MsgAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);
        NIMClient.getService(MsgService.class).queryMessageList(container.account, container.sessionType, 0, LOAD_COUNT)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (messages != null) {
                            items.addAll(messages);
                        }
                        adapter.notifyDataSetChanged();
                        int at = anchor != null ? indexOf(anchor) : -1;
                        if (at >= 0) {
                            messageListView.scrollToPosition(at);
                        } else {
                            scrollToBottom();
                        }
                    }
                });
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && indexOf(message) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /** a message the screen has just sent */
    public void onMsgSend(IMMessage message) {
        if (isMyMessage(message) && indexOf(message) < 0) {
            items.add(message);
            adapter.notifyItemInserted(items.size() - 1);
        }
        scrollToBottom();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    /** false when the list only shows a record (history) of the conversation */
    public boolean isSessionMode() {
        return !recordOnly;
    }

    /** a picture (file path or file: URI) or, without one, a colour behind the messages */
    public void setChattingBackground(String uriString, int color) {
        if (!TextUtils.isEmpty(uriString)) {
            Uri uri = Uri.parse(uriString);
            Drawable picture = Drawable.createFromPath(uri.getScheme() == null ? uriString : uri.getPath());
            if (picture != null) {
                messageListView.setBackground(picture);
            }
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    /**
     * Tells the peer the received messages are read: here (no peer client) they are marked read in
     * the store.
     */
    public void sendReceipt() {
        NIMClient.getService(MsgService.class).clearUnreadCount(container.account, container.sessionType);
    }

    /** the peer has read the sent messages: they are drawn again */
    public void receiveReceipt() {
        refreshMessageList();
    }

    /** the list takes no Back press */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int at = indexOf(message);
            if (at >= 0) {
                adapter.notifyItemChanged(at);
            }
        }
    };

    private boolean isMyMessage(IMMessage message) {
        return TextUtils.equals(message.getSessionId(), container.account) && message.getSessionType() == container.sessionType;
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }
}
