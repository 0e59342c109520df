/*
 * Routes one incoming notification packet to a branch chosen by p.q(); values without a case are
 * ignored. Some branches copy packet fields into a com.netease.nimlib.avchat.c data object and
 * hand the packet and data to the inherited a(packet, data). Others wrap the fields in an SDK
 * event and publish it via j.a_2.a, under AVChatObserver's simple name plus a path. Cases 1 and 2
 * create a record in Missed state. Later acknowledgement and hang-up packets find that record
 * through d.a, update its state or duration and pass it to e.a.
 */
package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.avchat.a.b.a.i;
import com.netease.nimlib.avchat.a.c.a.h;
import com.netease.nimlib.avchat.a.c.a.l;
import com.netease.nimlib.avchat.a.c.a.o;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.f;
import com.netease.nimlib.avchat.g;
import com.netease.nimlib.c_2;
import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.d.e_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 音视频通知事件分发
 */
public final class d extends i_2 {

    @Override
    public final void a(com.netease.nimlib.d.d.a_2 p) {
        switch (p.q()) {
            // The record lists c_2.k() first, then every account from the request object returned
            // by b(incomingCall). It carries the current time and any extendMessage, and it starts
            // as Missed, so it stays Missed unless a later ack branch changes it.
            case 1: {
                com.netease.nimlib.avchat.c chatData = null;
                o incomingCall = (o) p;
                i avCall = (i) b(incomingCall);
                com.netease.nimlib.avchat.i record = new com.netease.nimlib.avchat.i();
                record.a(AVChatType.typeOfValue(avCall.e()));
                List<String> accounts = new ArrayList<>();
                accounts.add(c_2.k());// caller
                accounts.addAll(avCall.d());// callees
                record.a(accounts);
                record.b(System.currentTimeMillis());
                record.a(AVChatRecordState.Missed);
                AVChatNotifyOption notice = avCall.f();
                if (notice != null) {
                    record.a(notice.extendMessage);
                }

                // chatData is filled only when n() is true and the request's h() is false. When
                // h() is true, a new request built from incomingCall.b() is sent instead. In that
                // case, and when n() is false, a(...) receives null data.
                if (incomingCall.n()) {
                    if (!avCall.h()) {
                        chatData = new com.netease.nimlib.avchat.c();
                        chatData.b(incomingCall.a());
                        chatData.c(incomingCall.d());
                        chatData.a(incomingCall.b());
                        chatData.c(incomingCall.g());
                        chatData.a(incomingCall.c());
                        chatData.a(incomingCall.e());
                        chatData.b(incomingCall.f());
                        chatData.a(false);
                        chatData.b(false);
                        record.b(incomingCall.a());
                        record.c(incomingCall.b());
                    } else {
                        e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(incomingCall.b()));
                    }
                }

                a(incomingCall, chatData);
                // The record is passed on for every case-1 packet, whatever n() returned.
                e.a(record, false);
                break;
            }
            case 13: {
                com.netease.nimlib.avchat.a.c.a.f data = (com.netease.nimlib.avchat.a.c.a.f) p;
                com.netease.nimlib.avchat.b_2 extra = new com.netease.nimlib.avchat.b_2();
                extra.a(data.a());
                a(data, extra);
                break;
            }
            case 15: {
                // The raw, untyped Map from the packet is published as it is under the account-uid
                // mapping key.
                Map accountMap = ((com.netease.nimlib.avchat.a.c.a.a_2) p).a();
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeUserAccountUidMappingNotification", accountMap);
                break;
            }
            // These four values share one path: the packet is cast to the a.c.a.d type and
            // forwarded with null data, so all four must arrive as packets of that type.
            case 8:
            case 10:
            case 4:
            case 6: {
                a((com.netease.nimlib.avchat.a.c.a.d) p, null);
                break;
            }
            case 2: {
                com.netease.nimlib.avchat.a.c.a.b_2 callNotify = (com.netease.nimlib.avchat.a.c.a.b_2) p;

                com.netease.nimlib.avchat.c chatData = new com.netease.nimlib.avchat.c();
                chatData.b(callNotify.e());
                chatData.a(AVChatType.typeOfValue(callNotify.c()));
                chatData.a(callNotify.d());
                chatData.a(callNotify.b());
                chatData.c(callNotify.f());
                chatData.c(callNotify.a());
                chatData.a(callNotify.g());
                chatData.b(callNotify.h());
                chatData.a(callNotify.i());
                // Here the flags are a(true) and b(false); case 1 sets a(false) and b(false), and
                // case 14 sets a(false) and b(true).
                chatData.a(true);
                chatData.b(false);
                // g.a_2.a.a receives the data only when o() is false; the record below is stored
                // either way.
                if (!callNotify.o()) {
                    g.a_2.a.a(chatData);
                    com.netease.nimlib.k.b_2.c("AVChatResponseHandler", "receive an online incoming call");
                }

                com.netease.nimlib.avchat.i record = new com.netease.nimlib.avchat.i();
                record.a(AVChatRecordState.Missed);
                record.a(AVChatType.typeOfValue(callNotify.c()));
                record.c(callNotify.d());
                record.b(callNotify.e());
                List<String> accounts = new ArrayList<>();
                // The packet's b() value comes first, then c_2.k(); in case 1, c_2.k() leads the
                // list instead.
                accounts.add(callNotify.b());// caller
                accounts.add(c_2.k());// callee
                record.a(accounts);
                record.a(chatData.getExtra());
                e.a(record, false);
                break;
            }
            case 3: {
                com.netease.nimlib.avchat.a.c.a.i hangUpByPeerInfo = (com.netease.nimlib.avchat.a.c.a.i) p;
                // The extra exists only when n() is true; otherwise a(...) gets null.
                f extra = hangUpByPeerInfo.n() ? new f(hangUpByPeerInfo.a()) : null;
                a(hangUpByPeerInfo, extra);
                break;
            }
            case 5: {
                com.netease.nimlib.avchat.a.c.a.c calleeAck = (com.netease.nimlib.avchat.a.c.a.c) p;
                AVChatCalleeAckEvent calleeAckEvent = new AVChatCalleeAckEvent(
                        calleeAck.d() ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT,
                        new com.netease.nimlib.avchat.c(calleeAck.c(), calleeAck.a(), AVChatType.typeOfValue(calleeAck.b())));
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeCalleeAckNotification", calleeAckEvent);
                // The lookup uses calleeAck.c(), the same value given as the event's first field;
                // if no record is found, only the event is published. Agreement sets Success and
                // stamps d(now), while rejection sets Rejected, and true is passed to e.a only in
                // the rejected case.
                com.netease.nimlib.avchat.i record = com.netease.nimlib.avchat.d.a(calleeAck.c());
                if (record != null) {
                    if (calleeAck.d()) {
                        record.a(AVChatRecordState.Success);
                        record.d(System.currentTimeMillis());
                    } else {
                        record.a(AVChatRecordState.Rejected);
                    }

                    e.a(record, record.getState() == AVChatRecordState.Rejected);
                }
                break;
            }
            case 7: {
                com.netease.nimlib.avchat.a.c.a.g hangUp = (com.netease.nimlib.avchat.a.c.a.g) p;
                AVChatCommonEvent hangUpEvent = new AVChatCommonEvent(
                        AVChatEventType.PEER_HANG_UP,
                        new com.netease.nimlib.avchat.c(hangUp.b(), hangUp.a(), AVChatType.UNKNOWN, hangUp.c()));
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeHangUpNotification", hangUpEvent);

                com.netease.nimlib.avchat.i record = com.netease.nimlib.avchat.d.a(hangUp.b());
                if (record != null) {
                    // Only a record whose getDuration() is still 0 enters this block; a record
                    // with a duration already set goes straight to the state check.
                    if (record.getDuration() == 0) {
                        if (!record.e() && record.c() > 0) {
                            // The duration is whole seconds from hangUp.c() minus record.c(),
                            // truncated: record.c() = 10,000 and hangUp.c() = 75,500 give 65. It
                            // is skipped when record.e() is true or record.c() is not positive,
                            // which leaves the duration at 0.
                            record.a((int) ((hangUp.c() - record.c()) / 1000));
                        }

                        e.a(record, false);
                        e.a(record);
                    }
                    // e.b runs for every record that is not Missed, whether or not the duration
                    // block ran.
                    if (record.getState() != AVChatRecordState.Missed) {
                        e.b(record);
                    }
                }
                break;
            }
            case 9: {
                com.netease.nimlib.avchat.a.c.a.e control = (com.netease.nimlib.avchat.a.c.a.e) p;
                AVChatControlEvent controlEvent = new AVChatControlEvent(
                        AVChatEventType.CONTROL_NOTIFICATION,
                        new com.netease.nimlib.avchat.c(control.c(), control.a(), AVChatType.UNKNOWN),
                        control.b());
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeControlNotification", controlEvent);
                break;
            }
            case 12: {
                l ackInfo = (l) p;
                // Mirrors case 5, but publishes an online-ack event that also carries ackInfo.e().
                // Its data object takes ackInfo.a() as a fourth field, with null as the second.
                AVChatOnlineAckEvent ackEvent = new AVChatOnlineAckEvent(
                        ackInfo.d() ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT,
                        new com.netease.nimlib.avchat.c(ackInfo.b(), null, AVChatType.typeOfValue(ackInfo.c()), ackInfo.a()),
                        ackInfo.e());
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification", ackEvent);
                com.netease.nimlib.avchat.i record = com.netease.nimlib.avchat.d.a(ackInfo.b());
                if (record != null) {
                    if (ackInfo.d()) {
                        record.a(AVChatRecordState.Success);
                        record.d(System.currentTimeMillis());
                    } else {
                        record.a(AVChatRecordState.Rejected);
                    }
                    e.a(record, record.getState() == AVChatRecordState.Rejected);
                }
                break;
            }
            case 14: {
                com.netease.nimlib.avchat.c chatData = null;
                h info = (h) p;
                com.netease.nimlib.avchat.a.b.a.e request = (com.netease.nimlib.avchat.a.b.a.e) b(info);

                // chatData is built only when n() is true and the request from b(info) reports e()
                // as false; otherwise a(...) gets null.
                if (info.n() && !request.e()) {
                    chatData = new com.netease.nimlib.avchat.c();
                    chatData.b(info.a());
                    // The map from info.c() must hold a Long under c_2.k(); if the key is missing,
                    // the unboxing throws NullPointerException.
                    chatData.c(((Long) info.c().get(c_2.k())).longValue());
                    chatData.a(info.b());
                    chatData.c(info.d());
                    chatData.a(info.c());
                    chatData.b(info.e());
                    chatData.c(info.d());
                    chatData.e(info.f());
                    chatData.a(false);
                    chatData.b(true);
                }

                a(info, chatData);

                break;
            }
        }
    }
}
