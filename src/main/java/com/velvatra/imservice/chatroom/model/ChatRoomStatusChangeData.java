/*
 * Immutable pair of a connection status and the id of the room it belongs to, both set once in the
 * constructor.
 */
package com.velvatra.imservice.chatroom.model;

import com.velvatra.imservice.constant.StatusCodeEnum;

/**
 * 聊天室连接状态变化
 */
public class ChatRoomStatusChangeData {

    public final StatusCodeEnum status;
    public final String roomId;

    public ChatRoomStatusChangeData(StatusCodeEnum status, String roomId) {
        this.status = status;
        this.roomId = roomId;
    }
}
