/*
 * A Room row of the messages table, keyed by msgId. It is indexed on sessionId and then
 * msgTimestamp, which matches the per-session filtering and timestamp ordering used by MessageDao.
 */
package com.elralix.imdb.db.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

@Entity(indices = @Index(value = {"sessionId", "msgTimestamp"}), tableName = "messages")
public class MessageEntity implements Serializable {
    @PrimaryKey
    @NonNull
    public String msgId;//消息的id
    public long msgTimestamp;//消息时间戳

    public String yxMessageId;

    public int msgType;//消息类型

    public int msgReadState;//已读状态

    public String senderUid;//发送方id

    public String senderAccId;//发送方实际id

    public String sessionId;//sessionId

    public String msgContent;//消息内容

    public int msgSendState;//发送状态

    public String ext;//消息扩展

    // 0 means clear. MessageDao sets 1 or 2 on some updates and selects rows above 0 as pending.
    public int needTrigger;//触发标记

    public int attachStatus;


    @Override
    @NonNull
    public String toString() {
        AppMethodBeat.i(29276);
        String s = "msgId : " + msgId + " msgTimestamp : " + msgTimestamp + " type : " + msgType + " msgReadState : " + msgReadState + " senderUid : " + senderUid + " senderAccId : " + senderAccId + " sessionId : " + sessionId + " msgContent : " + msgContent + " ext : " + ext;
        AppMethodBeat.o(29276);
        return s;
    }

    public boolean isEmpty() {
        AppMethodBeat.i(29277);
        // Only msgId is checked: a null or zero-length id counts as empty whatever the other
        // fields hold.
        boolean empty = TextUtils.isEmpty(msgId);
        AppMethodBeat.o(29277);
        return empty;
    }
}
