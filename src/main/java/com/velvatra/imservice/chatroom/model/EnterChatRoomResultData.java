/*
 * Bundles the room id, its ChatRoomInfo and a ChatRoomMember, all fixed at construction and
 * exposed through getters only.
 */
package com.velvatra.imservice.chatroom.model;

/**
 * 进入聊天室的结果
 */
public class EnterChatRoomResultData {

    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(String roomId, ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
