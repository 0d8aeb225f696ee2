package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 单条消息的配置，默认全部开启
 */
public class CustomMessageConfig implements Serializable {

    /**
     * 是否存入历史记录
     */
    public boolean enableHistory = true;

    /**
     * 是否漫游
     */
    public boolean enableRoaming = true;

    /**
     * 是否多端同步
     */
    public boolean enableSelfSync = true;

    /**
     * 是否推送
     */
    public boolean enablePush = true;

    /**
     * 推送是否带昵称
     */
    public boolean enablePushNick = true;

    /**
     * 是否计入未读数
     */
    public boolean enableUnreadCount = true;

    /**
     * 是否抄送
     */
    public boolean enableRoute = true;

    /**
     * 是否存入本地
     */
    public boolean enablePersist = true;
}
