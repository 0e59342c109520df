/*
 * Shows the locally stored messages of one session in the UIKit message list, read-only. start
 * puts the partner account and session type into the intent, and onCreate builds the list with a
 * Container that names this activity as its ModuleProxy. A single query then fills the list. Every
 * ModuleProxy callback is a no-op or a refusal except long clicks, so message items keep their
 * long-click handling even though nothing can be sent.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garveria.jsz.savepatient.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息记录：本机保存的一个会话的全部消息，只看不发。
 * Extras: "account" (the chat partner) and "type" (the session type).
 */
public class MessageHistoryActivity extends UI implements ModuleProxy {

    private String account;
    private SessionTypeEnum sessionType;

    private RecyclerView messageListView;
    private MsgAdapter msgAdapter;
    /**
     * The adapter is given this very list, so loadMessages changes it in place and then notifies
     * the adapter instead of creating a new list.
     */
    private final List<IMMessage> items = new ArrayList<>();

    public static void start(Context context, String account, SessionTypeEnum sessionType) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("type", sessionType);
        intent.setClass(context, MessageHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_history_activity);

        account = getIntent().getStringExtra("account");
        // The session type arrives as a Serializable enum, the same way start puts it.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("type");

        messageListView = (RecyclerView) findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new MsgAdapter(messageListView, items, new Container(this, account, sessionType, this));
        messageListView.setAdapter(msgAdapter);

        loadMessages();
    }

    /**
     * 读出本会话保存的全部消息（从旧到新），显示到最新一条。
     */
    private void loadMessages() {
        // Offset 0 with a limit of Integer.MAX_VALUE asks for every stored message in one call, so
        // a long session is loaded whole.
        NIMClient.getService(MsgService.class).queryMessageList(account, sessionType, 0, Integer.MAX_VALUE)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // Runs whatever the result code is; a failed or empty query leaves the
                        // list empty rather than keeping old items.
                        items.clear();
                        if (messages != null) {
                            items.addAll(messages);
                        }
                        msgAdapter.notifyDataSetChanged();
                        if (!items.isEmpty()) {
                            // Scrolls to the last index so the newest message is visible; skipped
                            // when the list is empty, since index -1 would be invalid.
                            messageListView.scrollToPosition(items.size() - 1);
                        }
                    }
                });
    }

    /**
     * ***************************ModuleProxy*********************************
     * 消息记录只看不发。
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // Nothing is sent, and false tells the caller so.
        return false;
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }
}
