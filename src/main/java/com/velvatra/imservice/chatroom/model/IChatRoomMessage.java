/*
 * Extends IMessage with a chat-room sender profile, a read-write per-message chat-room config and
 * a high-priority flag.
 */
package com.velvatra.imservice.chatroom.model;

import com.velvatra.imservice.IMessage;

/**
 * 聊天室消息
 */
public interface IChatRoomMessage extends IMessage {

    ChatRoomMessageExtension getChatRoomMessageExtension();

    CustomChatRoomMessageConfig getChatRoomConfig();

    void setChatRoomConfig(CustomChatRoomMessageConfig config);

    boolean isHighPriorityMessage();
}
