/*
 * Holds a message id and a timestamp, the latter kept as a String rather than a long.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 撤回消息：被撤回消息的 id 与撤回时间
 */
public class RollBackMsg implements Serializable {

    public String extMsgId;
    public String timestamp;
}
