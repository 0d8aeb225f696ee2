/*
 * Each constant carries the string returned by getType; ROOM_LIST is the only constant.
 */
package com.elralix.chatroom.api.requesthelper;

/**
 * 进房来源：type 随进房请求的 enterFrom 上报（取值为占位）
 */
public enum CRoomEnterFrom {
    ROOM_LIST("room_list");

    private final String type;

    CRoomEnterFrom(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
