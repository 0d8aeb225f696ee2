/*
 * Describes how raw custom attachments on SDK messages become typed attachments.
 * AbsCustomAttachProcessor implements every method except createAttachment, which maps the numeric
 * "type" read from the content to an instance.
 */
package com.velvatra.nimlib.parser;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.nimlib.attachment.BaseAttachment;

import java.util.List;

/**
 * 自定义消息附件解析器
 */

public interface CustomAttachProcessor {
    void processMessages(List<IMMessage> msgList);

    MsgAttachment processMessage(IMMessage msg);

    MsgAttachment parseAttachment(BaseAttachment attachment);

    /**
     * 根据类型创建附件实例对象
     */
    MsgAttachment createAttachment(int type);

    boolean shouldSkip(IMMessage msg);
}
