// Stand-in for the NIM SDK's kind of room queue change.
package com.netease.nimlib.sdk.chatroom.constant;

public enum ChatRoomQueueChangeType {
    OFFER,
    POLL,
    DROP,
    PARTCLEAR,
    BATCH_UPDATE
}
