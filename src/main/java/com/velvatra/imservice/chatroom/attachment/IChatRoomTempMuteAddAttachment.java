/*
 * Temporary mute added notification carrying the mute duration as a long.
 */
package com.velvatra.imservice.chatroom.attachment;

/**
 * 聊天室成员临时禁言通知
 */
public interface IChatRoomTempMuteAddAttachment extends IChatRoomNotificationAttachment {

    long getMuteDuration();
}
