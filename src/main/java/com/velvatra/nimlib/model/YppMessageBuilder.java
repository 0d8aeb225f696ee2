/*
 * Builds custom-attachment messages for the imservice layer. The session id and the converted
 * session type go to the nimlib MessageBuilder, the business attachment is wrapped in
 * MsgAttachmentImpl, and the result is returned wrapped in MessageImpl.
 */
package com.velvatra.nimlib.model;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.SessionInfo;
import com.velvatra.imservice.sdk.IMessageBuilder;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;
import com.velvatra.nimlib.utils.ConvertUtils;

/**
 * 用云信 MessageBuilder 构建自定义附件消息，返回 MessageImpl 包装
 */
public class YppMessageBuilder implements IMessageBuilder {

    /**
     * Holder class: the JVM creates INSTANCE when getInstance first touches Inner. That gives
     * lazy, thread-safe creation without locking.
     */
    private static class Inner {
        private static final YppMessageBuilder INSTANCE = new YppMessageBuilder();
    }

    public static YppMessageBuilder getInstance() {
        return Inner.INSTANCE;
    }

    private YppMessageBuilder() {
    }

    /**
     * The session type is mapped by constant name, so a type with no same-named nimlib constant
     * reaches createCustomMessage as null.
     */
    @Override
    public IMessage buildMessage(@NonNull SessionInfo sessionInfo, SessionTypeEnum sessionType, MsgAttachment attachment) {
        // 业务附件经 MsgAttachmentImpl 适配后交给云信序列化
        return new MessageImpl(MessageBuilder.createCustomMessage(sessionInfo.getSessionId(),
                ConvertUtils.toNimSessionType(sessionType), new MsgAttachmentImpl(attachment)));
    }
}
