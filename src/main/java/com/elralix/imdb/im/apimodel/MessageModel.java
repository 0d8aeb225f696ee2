/*
 * Carries one message record in public fields and orders messages by their numeric timestamp.
 */
package com.elralix.imdb.im.apimodel;

import com.bx.soraka.trace.core.AppMethodBeat;

public class MessageModel implements Comparable {
    public String messageId;
    public String sessionId;
    public String extendInfo;
    public int type;
    public String sendTime;
    public String senderUid;
    public String senderAccId;
    public int sendStatus;
    public String yxMessageId;
    public long timestamp;
    public int messageStatus;

    /**
     * This is the raw Comparable entry point; it casts and delegates, so comparing with anything
     * other than a MessageModel throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(29322);
        int result = compareTo((MessageModel) o);
        AppMethodBeat.o(29322);
        return result;
    }

    public int compareTo(MessageModel model) {
        // Sorts ascending by timestamp. Equal timestamps compare as 0, and sendTime plays no part.
        return Long.compare(this.timestamp, model.timestamp);
    }
}
