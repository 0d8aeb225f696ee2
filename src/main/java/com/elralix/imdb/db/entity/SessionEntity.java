/*
 * A Room row of the sessions table, keyed by sessionId. It holds a copy of the latest message's
 * id, time, sender, content and send state, alongside per-session flags and counters. sessionType
 * is what MessageDao.getLatestBySessionType filters on through its subquery.
 */
package com.elralix.imdb.db.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

@Entity(indices = @Index(value = {"updateTimestamp"}), tableName = "sessions")
public class SessionEntity {
    @NonNull
    @PrimaryKey
    public String sessionId;//会话id

    public long lastMsgTimestamp;//最后一条消息更新时间

    public String lastMsgId;//最后一条消息Id

    public String lastSenderId;//最后一条消息发送者的Id

    public int sessionType;//会话类型

    public int isTop;//0未置顶，1置顶

    public int isFreeOfDisturb;//0不免打扰,1免打扰

    public String lastContent;//消息内容

    public int unreadCount;//未读消息数量

    public long lastSyncMsgTimestamp;//最后同步消息的时间戳

    // Indexed on its own, apart from lastMsgTimestamp, so ordering can follow this value instead
    // of the last message time.
    public long updateTimestamp;// 排序用
    public int lastMsgSendState;//最后一条消息发送状态
    public int needTrigger; //触发标记

    public String ext;//扩展字段

    public String extension;//额外信息字段

    public int isDelete;

    public int needSync;//需要同步数据

    @Override
    @NonNull
    public String toString() {
        AppMethodBeat.i(29278);
        String s = "SessionEntity ,  ext : " + ext + " lastMsgTimestamp : " + lastMsgTimestamp + " type " + sessionType + " sessionid : " + sessionId + " lastContent : " + lastContent + " extension : " + extension + " isTop : " + isTop + " unreadcount "+unreadCount;
        AppMethodBeat.o(29278);
        return s;
    }

    public boolean isEmpty(){
        AppMethodBeat.i(29279);
        // As with MessageEntity, only the key is checked: a null or zero-length sessionId makes
        // the session empty.
        boolean empty = TextUtils.isEmpty(sessionId);
        AppMethodBeat.o(29279);
        return empty;
    }
}
