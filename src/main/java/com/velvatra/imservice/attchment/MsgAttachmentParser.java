/*
 * Parses custom attachment JSON into a MsgAttachment for messages that filter does not exclude.
 */
package com.velvatra.imservice.attchment;

import com.velvatra.imservice.IMessage;

/**
 * 自定义附件解析器
 */
public interface MsgAttachmentParser {

    MsgAttachment parse(String json);

    /**
     * 返回 true 表示这条消息不归本解析器处理，解析时跳过
     */
    boolean filter(IMessage message);
}
