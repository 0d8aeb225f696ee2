/*
 * Supplies attachment parsing for the message layer. parse wraps each raw attachment string in a
 * BaseAttachment, and filter returns true for any message whose session type is not P2P and false
 * for P2P ones.
 */
package com.velvatra.nimlib.imdb;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.nimlib.attachment.BaseAttachment;

public class P2PAttachmentParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String s) {
        AppMethodBeat.i(28957);
        BaseAttachment attachment = new BaseAttachment(s);
        AppMethodBeat.o(28957);
        return attachment;
    }

    @Override
    public boolean filter(IMessage message) {
        AppMethodBeat.i(28958);
        boolean b = message.getSessionType() != SessionTypeEnum.P2P;
        AppMethodBeat.o(28958);
        return b;
    }
}
