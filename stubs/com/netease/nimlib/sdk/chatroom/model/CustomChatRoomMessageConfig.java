// Stand-in for the NIM SDK's per-message chat room settings.
package com.netease.nimlib.sdk.chatroom.model;

public class CustomChatRoomMessageConfig {
    /** Keeps the message out of the room's history. */
    public boolean skipHistory;
}
