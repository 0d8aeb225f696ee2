/*
 * Kinds of chat room queue change, returned by the queue change and part clear attachments.
 */
package com.velvatra.imservice.chatroom.constant;

public enum ChatRoomQueueChangeType {
    OFFER,
    POLL,
    DROP,
    PARTCLEAR,
    BATCH_UPDATE
}
