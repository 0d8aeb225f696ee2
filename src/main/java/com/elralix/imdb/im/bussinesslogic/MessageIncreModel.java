/*
 * Wraps either a stored message entity or a live IMessage so that both kinds can be sorted
 * together by time. compareTo orders by ascending timestamp. It uses the IMessage time when a
 * message is set and the entity's msgTimestamp otherwise.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.IMessage;

public class MessageIncreModel implements Comparable {
    public MessageEntity entity;
    public IMessage message;

    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(29436);
        // Because of this cast, comparing with an object of any other type throws
        // ClassCastException.
        int result = compareByTime((MessageIncreModel) o);
        AppMethodBeat.o(29436);
        return result;
    }

    public MessageIncreModel(MessageEntity entity) {
        this.entity = entity;
    }

    public MessageIncreModel(IMessage message) {
        this.message = message;
    }

    public int compareByTime(MessageIncreModel delta) {
        AppMethodBeat.i(29434);
        int result = Long.compare(getTimestamp(), delta.getTimestamp());
        AppMethodBeat.o(29434);
        return result;
    }

    public long getTimestamp() {
        AppMethodBeat.i(29435);
        // The message takes precedence when both fields are set. With only an entity, its
        // msgTimestamp is used.
        if (message != null) {
            long time = message.getTime();
            AppMethodBeat.o(29435);
            return time;
        } else {
            long msgTimestamp = entity.msgTimestamp;
            AppMethodBeat.o(29435);
            return msgTimestamp;
        }
    }
}
