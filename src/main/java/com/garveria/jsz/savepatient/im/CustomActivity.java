/*
 * Opens the service chat by packing the account, customization, title and origin into extras.
 * Because the base class reads "account" and "customization" and the fragment receives every
 * extra, these keys must match. fragment() turns the launch extras into the chat fragment's
 * arguments, forced to a P2P session. initToolBar fills the top bar from the "name" extra.
 */
package com.garveria.jsz.savepatient.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 客服聊天界面（问询/服务台）：与客服帐号的点对点会话，标题显示客服名称。
 */
public class CustomActivity extends BaseMessageActivityPatient {

    /**
     * Opens the chat with the service account contactId; name is the title, from says where the
     * chat was opened ("main" from the home page).
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, String name, String from) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("name", name);
        intent.putExtra("from", from);
        // The "anchor" extra is left out when there is no anchor message, so the fragment gets no
        // such argument.
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, CustomActivity.class);
        // With SINGLE_TOP, a CustomActivity already on top receives the new intent instead of a
        // second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected MessageFragmentChat fragment() {
        // All launch extras, including name and from, become the fragment's arguments; "type" is
        // added so the fragment opens a P2P session.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragmentChat fragment = new MessageFragmentChat();
        fragment.setArguments(arguments);
        // The base class places the fragment in the container whose id is set here.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        TextView title = (TextView) findViewById(R.id.tv_add);
        String name = getIntent().getStringExtra("name");
        // A missing name gives an empty title rather than null.
        title.setText(name != null ? name : "");
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });
        // The shared layout's save button has no use in this chat, so it is hidden.
        findViewById(R.id.tv_top_save).setVisibility(View.GONE);
    }
}
