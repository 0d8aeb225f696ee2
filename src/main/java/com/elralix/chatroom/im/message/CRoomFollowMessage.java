/*
 * A follow-prompt item that holds an action entity and plain text. It is attributed to the local
 * user's uid rather than to a sender.
 */
package com.elralix.chatroom.im.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.MsgActionEntity;
import com.elralix.chatroom.usermanage.ChatRoomUserManager;
import com.mivomex.common.util.SpanUtils;

/**
 * 关注消息
 */
public class CRoomFollowMessage extends CRoomMessage {

    public MsgActionEntity msgAction;

    public CRoomFollowMessage(MsgActionEntity msgAction, String content) {
        AppMethodBeat.i(9411);
        this.msgAction = msgAction;
        this.content = new SpanUtils().append(content).create();
        // The uid comes from ChatRoomUserManager, meaning the current user, not the message's
        // author.
        this.uid = ChatRoomUserManager.getInstance().getUid();
        AppMethodBeat.o(9411);
    }

    /**
     * Always ready; this overrides the inherited flag, which this class never sets.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}
