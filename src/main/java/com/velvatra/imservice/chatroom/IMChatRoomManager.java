package com.velvatra.imservice.chatroom;

import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.sdk.IMObserver;

/**
 * 聊天室相关服务
 */
public interface IMChatRoomManager {

    /**
     * 观察聊天室被踢出事件
     *
     * @param observer 被观察者
     * @param register 注册 或者 注销
     */
    void observeChatRoomKickOut(IMObserver<ChatRoomKickOutEvent> observer, boolean register);

}
