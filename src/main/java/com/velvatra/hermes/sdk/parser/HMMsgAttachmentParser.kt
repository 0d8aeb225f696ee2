/*
 * Turns a stored message entity into an attachment. Types 1 to 4 are built directly from the
 * entity's content string. Type 100 goes to the registered custom parsers, and the first non-null
 * result wins. Any other type yields null. Parsers are kept in a shared concurrent map keyed by
 * class name, so at most one instance per class is held and registration may run alongside
 * parsing.
 */
package com.velvatra.hermes.sdk.parser

import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.LocationAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.imservice.attchment.MsgAttachment
import java.util.concurrent.ConcurrentHashMap

/**
 * 注册消息附件解析器
 */
object HMMsgAttachmentParser {
    val parsers: ConcurrentHashMap<String, MsgAttachmentParser> by lazy { ConcurrentHashMap<String, MsgAttachmentParser>() }

    /**
     * 附件解析
     */
    fun parseAttachment(msgEntity: HMessageEntity): MsgAttachment? {
        // 类型为 0 时没有附件
        if (msgEntity.type == 0) {
            return null
        }
        val attachment = msgEntity.content
        var msgAttachment: MsgAttachment? = null

        // 1 图片、2 语音、3 视频、4 位置，100 交给已注册的解析器处理
        when (msgEntity.type) {
            1 -> msgAttachment = ImageAttachment(attachment)
            2 -> msgAttachment = AudioAttachment(attachment)
            3 -> msgAttachment = VideoAttachment(attachment)
            4 -> msgAttachment = LocationAttachment(attachment)
            100 -> msgAttachment = parseWithParsers(attachment, SimpleMessage(msgEntity))
            else -> {
            }
        }

        return msgAttachment
    }

    fun parseWithParsers(attachment: String?, msg: IParseMsg): MsgAttachment? {
        if (parsers.isEmpty()) {
            return null
        }
        // ConcurrentHashMap does not iterate in registration order, so if several parsers accept
        // the same content, which one wins is not fixed.
        for (parser in parsers.values) {
            val msgAttachment = parser.parse(attachment, msg)
            if (msgAttachment != null) {
                return msgAttachment
            }
        }
        return null
    }

    /**
     * 注册[MsgAttachmentParser]实例
     */
    fun registerParser(messageParser: MsgAttachmentParser) {
        parsers[messageParser.javaClass.name] = messageParser
    }

    /**
     * 上层取消注册[MsgAttachmentParser]实例
     */
    fun unregisterParser(messageParser: MsgAttachmentParser) {
        // Removal is by class name, so a different instance of the same class is removed as well.
        parsers.remove(messageParser.javaClass.name)
    }
}
