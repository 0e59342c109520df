/*
 * Handles an acknowledgement packet that lists record entries. Each entry that i.b converts is
 * passed to e.a. Missed entries also get a lookup through h.a, and then a second e.a call. The
 * value read with key 12 is collected from every converted entry, and any collected values are
 * sent back in one reply packet tagged with bytes 9 and 11 through e_2.a().a.
 */
package com.netease.nimlib.avchat.a.a.a;

import com.netease.nimlib.avchat.a.c.a.n;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.i;
import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.d.e_2;
import com.netease.nimlib.p.h;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录ACK处理器
 */

public final class c extends i_2 {

    @Override
    public final void a(com.netease.nimlib.d.d.a_2 packet) {
        // A packet for which n() is false is dropped without any reply.
        if (!packet.n())
            return;

        n recordAckPacket = (n) packet;
        List<Long> recordIds = new ArrayList<Long>(recordAckPacket.a().size());
        for (com.netease.nimlib.push.packet.b.c obj : recordAckPacket.a()) {
            i record = i.b(obj.c(10));
            if (record == null)
                continue;

            e.a(record, record.getState() != AVChatRecordState.Missed);
            if (record.getState() == AVChatRecordState.Missed) {
                com.netease.nimlib.p.a_2 recall = (com.netease.nimlib.p.a_2) h.a(String.valueOf(record.b()));
                if (recall != null) {
                    ArrayList<com.netease.nimlib.p.a_2> recallList = new ArrayList<>();
                    recallList.add(recall);
                    com.netease.nimlib.j.b_2.b(recallList);
                }
                e.a(record);
            }
            // Entries that i.b could not convert add no id, so they are never acknowledged.
            recordIds.add(obj.e(12));
        }

        if (recordIds.isEmpty())
            return;

        com.netease.nimlib.d.c.d.a_2 recordRecvAck = new com.netease.nimlib.d.c.d.a_2();
        recordRecvAck.a((byte) 9);
        recordRecvAck.b((byte) 11);
        recordRecvAck.a(recordIds);
        e_2.a().a(recordRecvAck, com.netease.nimlib.d.f.b_2.d);
    }

}
