package com.velvatra.imservice.model;

/**
 * 拉取消息时的配置
 */
public class MessageConfig {

    /**
     * 拉取时把会话未读数清零
     */
    public boolean unread;

    /**
     * 拉取前发送已读回执
     */
    public boolean receipt;
}
