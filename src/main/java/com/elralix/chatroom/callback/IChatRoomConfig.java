package com.elralix.chatroom.callback;

import com.elralix.chatroom.usermanage.UserInfo;

/**
 * 接口类 ，提供了房间和用户的基本信息，具体看方法注释
 */
public interface IChatRoomConfig {

    /**
     * 是否开播中
     */
    @Deprecated
    boolean isOpen();

    /**
     * 返回当前用户信息
     */
    @Deprecated
    UserInfo getUserInfo();

    /**
     * 返回房间号
     */
    String getRoomId();

    /**
     * 返回房间名称
     */
    @Deprecated
    String getRoomName();


    /**
     * 是否私聊房间
     */
    boolean isPrivate();
}
