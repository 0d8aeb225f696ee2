/*
 * Temporary mute removed notification, also carrying a mute duration as a long.
 */
package com.velvatra.imservice.chatroom.attachment;

/**
 * 聊天室成员解除临时禁言通知
 */
public interface IChatRoomTempMuteRemoveAttachment extends IChatRoomNotificationAttachment {

    long getMuteDuration();
}
