/*
 * Partial queue clear notification: the change type plus a string-to-string content map.
 */
package com.velvatra.imservice.chatroom.attachment;

import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;

import java.util.Map;

/**
 * 聊天室队列部分清理通知
 */
public interface IChatRoomPartClearAttachment extends IChatRoomNotificationAttachment {

    ChatRoomQueueChangeType getChatRoomQueueChangeType();

    Map<String, String> getContentMap();
}
