package com.velvatra.hermes.sdk.parser

import com.velvatra.imservice.attchment.MsgAttachment
import java.io.Serializable

/**
 * 自定义消息附件解析
 */
interface MsgAttachmentParser : Serializable {
    /**
     * 解析附件
     *
     * @param content    content
     * @param parseMsg   parseMsg
     * @return [MsgAttachment]
     */
    fun parse(content: String?, parseMsg: IParseMsg): MsgAttachment?
}
