package com.velvatra.imservice.attchment;

/**
 * 自定义附件解析器
 */
public interface MsgAttachmentParser {

    MsgAttachment parse(String json);
}
