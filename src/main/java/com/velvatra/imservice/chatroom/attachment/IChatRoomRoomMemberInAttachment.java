/*
 * Member-joined notification with the member's mute, temporary mute and temporary mute time.
 */
package com.velvatra.imservice.chatroom.attachment;

/**
 * 成员进入聊天室通知
 */
public interface IChatRoomRoomMemberInAttachment extends IChatRoomNotificationAttachment {

    boolean isMuted();

    boolean isTempMuted();

    long getTempMutedTime();
}
