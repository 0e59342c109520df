/*
 * Wires the text box, the send button and the "+" panel to the session Container. Text goes out
 * through container.proxy, built as a robot or a plain text message depending on robotMode. Each
 * action gets the container and its list position, and onActivityResult uses that position to find
 * the action that started an activity. reload rebinds the same actions when the container changes.
 */
package com.garveria.jsz.savepatient.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面底部输入框：文字输入、发送按钮、“+”号展开的操作面板（每个 BaseAction 一项）。
 * Looks its views up in the chat layout: editTextMessage, buttonSendMessage,
 * buttonMoreFuntionInText and actionsLayout (the "+" panel, hidden until "+" is tapped).
 */
public class InputPanelChat implements AitTextChangeListener {

    /**
     * Used to build the panel buttons and to reach the input method service.
     */
    private final Activity activity;
    private Container container;
    private SessionCustomization customization;
    private List<BaseAction> actions = new ArrayList<>();
    // 机器人会话时，文字发给机器人
    private boolean robotMode;

    private final EditText messageEditText;
    private final ViewGroup actionsLayout;

    /**
     * The view must contain the four ids that the class looks up, or the lookups fail. The last
     * parameter is not read.
     */
    public InputPanelChat(Activity activity, Container container, View view, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        this.activity = activity;
        this.container = container;
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        actionsLayout = (ViewGroup) view.findViewById(R.id.actionsLayout);
        actionsLayout.setVisibility(View.GONE);

        view.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        view.findViewById(R.id.buttonMoreFuntionInText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionPanel();
            }
        });
        setActions(actions);
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    /**
     * Rebuilds the "+" panel: one button (icon above title) per action, in list order.
     */
    public void setActions(List<BaseAction> actions) {
        // A null list gives an empty panel; the stored list is what onActivityResult indexes into
        // later.
        this.actions = actions != null ? actions : new ArrayList<BaseAction>();
        actionsLayout.removeAllViews();
        for (int i = 0; i < this.actions.size(); i++) {
            final BaseAction action = this.actions.get(i);
            action.setContainer(container);
            // The position set here is what onActivityResult decodes, so the panel order and the
            // request routing always agree.
            action.setIndex(i);

            TextView item = new TextView(activity);
            item.setGravity(Gravity.CENTER);
            item.setText(action.getTitleId());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            // Width 0 with weight 1 splits the row equally; three actions each get a third.
            actionsLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The same panel for another container: the actions are rebound to it.
     */
    public void reload(Container container, SessionCustomization customization) {
        // The container is swapped before setActions runs, so every action is rebound to the new
        // one.
        this.container = container;
        this.customization = customization;
        setActions(actions);
    }

    public void switchRobotMode(boolean isRobot) {
        robotMode = isRobot;
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    /**
     * Hides the "+" panel; true when it was open.
     */
    public boolean collapse(boolean immediately) {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 本输入框不录音。
     */
    public boolean isRecording() {
        return false;
    }

    /**
     * A result of an activity an action started: the request code carries the action's place
     * (BaseAction.makeRequestCode), the action gets the result with its own code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upper bits give the position plus one, and the lower 8 bits give the action's own
        // code. For example, 0x201 (513) gives index 2 - 1 = 1, and the action at 1 gets code
        // 0x01. Codes outside the list are dropped.
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return;
        }
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    public void onPause() {
        hideInputMethod();
    }

    public void onDestroy() {
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        // Inserts the @ text at the given offset, so the caller must pass an offset within the
        // current text.
        messageEditText.getEditableText().insert(start, content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        messageEditText.getEditableText().delete(start, start + length);
    }

    /**
     * 发送文字：空文字不发；发出后清空输入框。
     */
    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        // Only a zero-length text is skipped; text made of spaces is still sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message;
        if (robotMode) {
            // A robot message goes to the session account with the text used as both content and
            // body.
            message = MessageBuilder.createRobotMessage(container.account, container.sessionType, container.account, text, "01", text, null, null);
        } else {
            message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        }
        // The box is cleared only when the proxy accepts the message, so the text stays if sending
        // is refused.
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    private void toggleActionPanel() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            // The keyboard is hidden first so that it and the panel are not shown together.
            hideInputMethod();
            actionsLayout.setVisibility(View.VISIBLE);
            // Tells the container that the panel opened.
            container.proxy.onInputPanelExpand();
        }
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
    }
}
