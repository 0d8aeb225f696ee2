/*
 * Two public lists of SessionConfigInfo, both null until assigned.
 */
package com.velvatra.imservice.model;

import java.util.List;

/**
 * 会话配置：虚拟会话集合与置顶会话
 */
public class SessionConfig {

    public List<SessionConfigInfo> virtualCollectionList;
    public List<SessionConfigInfo> topList;
}
