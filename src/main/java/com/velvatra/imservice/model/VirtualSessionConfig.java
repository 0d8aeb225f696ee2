/*
 * Public fields naming a session by id and int type, plus a deletion flag.
 */
package com.velvatra.imservice.model;

/**
 * 创建或删除虚拟会话的参数
 */
public class VirtualSessionConfig {

    public String sessionId;
    public int sessionType;
    /**
     * 删除时一并删除该类型下的全部子会话
     */
    public boolean deleteAllSubSessions;
}
