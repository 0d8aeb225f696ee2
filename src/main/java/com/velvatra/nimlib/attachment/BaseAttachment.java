/*
 * Message attachment that carries an already serialized string unchanged: the content given to the
 * constructor is what both getMsgContent and toJson return, whatever the send flag.
 */
package com.velvatra.nimlib.attachment;

import com.velvatra.imservice.attchment.MsgAttachment;

public final class BaseAttachment implements MsgAttachment {
    private final String msgContent;

    public BaseAttachment(String content) {
        msgContent = content;
    }

    /**
     * 获取content
     */
    public String getMsgContent() {
        return msgContent;
    }

    @Override
    public String toJson(boolean send) {
        //直接return msgContent
        return msgContent;
    }
}
