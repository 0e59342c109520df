// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the in-memory message store of
// this client. A sent message is stored, marked sent (success) and reported to the status observers;
// a received one (NimPeer) is stored and handed to the observers of received messages. History,
// recent contacts and unread counts are read off the stored messages. Custom attachments arriving as
// text go through the parser the app registers.
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    /** setChattingAccount: the user is in no conversation */
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    /** every message of this client, oldest first */
    private final List<IMMessage> messages = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /**
     * Sends the message: stores it as sent (status success) and tells the status observers. With no
     * account logged in it fails (status fail, code RES_UNLOGIN).
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        store(message);
        if (NIMClient.getCurrentAccount() == null) {
            message.setStatus(MsgStatusEnum.fail);
            observe().notifyStatus(message);
            return LocalFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        message.setStatus(MsgStatusEnum.success);
        observe().notifyStatus(message);
        return LocalFuture.success(null);
    }

    /**
     * Stores a message made on this client without sending it (e.g. a tip); with notify set, the
     * observers of received messages get it as well.
     */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (notify) {
            observe().notifyReceive(Collections.singletonList(message));
        }
        return LocalFuture.success(null);
    }

    /**
     * Fetches the file of the message's attachment. The in-memory IM holds no remote files (an
     * attachment keeps the file or address it was made with), so it is marked as transferred at once.
     */
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        message.setAttachStatus(AttachStatusEnum.transferred);
        return LocalFuture.success(null);
    }

    /** the message's status was changed by the caller: the stored message is that same object */
    public void updateIMMessageStatus(IMMessage message) {
        store(message);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * The conversation the user has open (its received messages count as read), "all" (in the app but
     * in no one conversation) or MSG_CHATTING_ACCOUNT_NONE.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
        if (account != null && sessionType != SessionTypeEnum.None) {
            clearUnreadCount(account, sessionType);
        }
    }

    /** marks the received messages of the conversation read */
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        for (IMMessage message : messages) {
            if (inSession(message, account, sessionType) && message.getStatus() == MsgStatusEnum.unread) {
                message.setStatus(MsgStatusEnum.read);
            }
        }
    }

    /** deletes the stored messages of the conversation */
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (inSession(messages.get(i), account, sessionType)) {
                messages.remove(i);
            }
        }
    }

    /**
     * The conversations with stored messages, latest first: the peer, the text of its latest
     * message and its unread count.
     */
    public List<RecentContact> queryRecentContactsBlock() {
        // the latest message of each conversation, in the order the conversations began
        Map<String, IMMessage> latest = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            latest.put(message.getSessionType() + "/" + message.getSessionId(), message);
        }
        List<IMMessage> lasts = new ArrayList<>(latest.values());
        Collections.sort(lasts, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        List<RecentContact> contacts = new ArrayList<>();
        for (IMMessage last : lasts) {
            int unread = 0;
            for (IMMessage message : messages) {
                if (inSession(message, last.getSessionId(), last.getSessionType())
                        && message.getStatus() == MsgStatusEnum.unread
                        && (message.getConfig() == null || message.getConfig().enableUnreadCount)) {
                    unread++;
                }
            }
            contacts.add(new RecentContact(last.getSessionId(), describe(last), unread));
        }
        return contacts;
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return LocalFuture.success(queryRecentContactsBlock());
    }

    /**
     * Stored messages of a conversation, oldest first: the limit messages before the offset newest
     * ones (offset 0, limit 20: the latest 20).
     */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> session = new ArrayList<>();
        for (IMMessage message : messages) {
            if (inSession(message, account, sessionType)) {
                session.add(message);
            }
        }
        int end = (int) Math.max(0, session.size() - offset);
        int start = Math.max(0, end - limit);
        return LocalFuture.success(new ArrayList<>(session.subList(start, end)));
    }

    // ---- used by NimPeer ----

    /**
     * A message from a peer arrives: stored (read at once if its conversation is open) and handed
     * to the observers of received messages.
     */
    void receive(IMMessage message) {
        if (message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType) {
            message.setStatus(MsgStatusEnum.read);
        }
        store(message);
        observe().notifyReceive(Collections.singletonList(message));
    }

    /** the app's attachment for the text of a custom message, through the registered parser */
    MsgAttachment parse(String attach) {
        return parser != null ? parser.parse(attach) : null;
    }

    // ----

    private void store(IMMessage message) {
        for (IMMessage stored : messages) {
            if (stored.isTheSame(message)) {
                return;
            }
        }
        messages.add(message);
    }

    private static boolean inSession(IMMessage message, String account, SessionTypeEnum sessionType) {
        return TextUtils.equals(message.getSessionId(), account) && message.getSessionType() == sessionType;
    }

    private static String describe(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.image) {
            return "[图片]";
        }
        return message.getContent() != null ? message.getContent() : "";
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
