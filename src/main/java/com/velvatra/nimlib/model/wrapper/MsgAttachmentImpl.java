/*
 * Wraps an app-level attachment so it can be set on an SDK message, and delegates JSON
 * serialization to it.
 */
package com.velvatra.nimlib.model.wrapper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgAttachmentImpl implements MsgAttachment {
    /**
     * The field is public so that MessageImpl.getAttachment can unwrap it. Null is allowed, and
     * then toJson returns null.
     */
    public com.velvatra.imservice.attchment.MsgAttachment msgAttachment = null;

    public MsgAttachmentImpl(com.velvatra.imservice.attchment.MsgAttachment msgAttachment) {
        this.msgAttachment = msgAttachment;
    }

    @Override
    public String toJson(boolean send) {
        AppMethodBeat.i(29064);
        String result = msgAttachment == null ? null : msgAttachment.toJson(send);
        AppMethodBeat.o(29064);
        return result;
    }

}
