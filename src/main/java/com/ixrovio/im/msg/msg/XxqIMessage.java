/*
 * A read-only view of an IM message, covering content, custom content, sender and recipient
 * details, ids, time, status, type and an extension string. IMessageImpl implements it, and
 * because it extends Serializable, implementations fall under Java serialization.
 */
package com.ixrovio.im.msg.msg;

import com.ixrovio.im.msg.msg.content.MessageContent;

import java.io.Serializable;

/**
 * IM 消息的服务接口
 */
public interface XxqIMessage extends Serializable {

    MessageContent getContent();

    /**
     * 获取消息附加的自定义内容
     */
    Object getCustomContent();


    String getExtension();

    String getFromAvatar();

    String getFromName();

    String getFromUserId();

    String getLocalMessageId();

    String getMessageId();

    long getMessageTime();

    MessageStatus getMsgStatus();

    MessageType getMsgType();

    String getSessionId();

    String getThirdParty();

    String getToAvatar();

    String getToNickName();

    String getToUserId();
}
