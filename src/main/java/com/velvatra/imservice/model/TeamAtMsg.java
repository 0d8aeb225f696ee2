/*
 * Serializable record of a team message that @-mentions someone: uid, timestamp, type and a
 * priority that starts at 0.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 群被@消息
 */
public class TeamAtMsg implements Serializable {

    public String uid;
    public long timestamp;
    public int type;
    public int priority = 0;
}
