/*
 * Pairs a stored session with its latest message, as used for items in a session page.
 */
package com.elralix.imdb.im.apimodel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;

public class SessionEntityAndLastMsg {
    public SessionEntity sessionEntity;
    public MessageEntity lastMsg;

    public SessionEntityAndLastMsg(SessionEntity sessionEntity, MessageEntity lastMsg) {
        this.sessionEntity = sessionEntity;
        this.lastMsg = lastMsg;
    }

    /**
     * Returns true when there is no last message or the entity reports itself empty, so a null
     * lastMsg is handled here.
     */
    public boolean isMsgEmpty() {
        AppMethodBeat.i(29323);
        boolean empty = lastMsg == null || lastMsg.isEmpty();
        AppMethodBeat.o(29323);
        return empty;
    }
}
