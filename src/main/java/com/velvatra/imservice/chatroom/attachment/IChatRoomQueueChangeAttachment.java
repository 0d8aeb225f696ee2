/*
 * Queue change notification carrying the change type, a single key and content, and a
 * string-to-string content map.
 */
package com.velvatra.imservice.chatroom.attachment;

import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;

import java.util.Map;

/**
 * 聊天室队列变更通知
 */
public interface IChatRoomQueueChangeAttachment extends IChatRoomNotificationAttachment {

    ChatRoomQueueChangeType getChatRoomQueueChangeType();

    String getKey();

    String getContent();

    Map<String, String> getContentMap();
}
