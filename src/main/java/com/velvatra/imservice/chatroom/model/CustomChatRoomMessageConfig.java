package com.velvatra.imservice.chatroom.model;

import java.io.Serializable;

/**
 * 聊天室消息的配置
 */
public class CustomChatRoomMessageConfig implements Serializable {

    /**
     * 不存入聊天室历史
     */
    public boolean skipHistory;
}
