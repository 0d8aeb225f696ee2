/*
 * Serializable session entry with nickname and avatar; sessionType and noDisturb are raw ints.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 服务端下发的会话配置：虚拟会话或置顶会话
 */
public class SessionConfigInfo implements Serializable {

    public String sessionId;
    public int sessionType;
    public String nickname;
    public String avatar;
    public int noDisturb;
}
