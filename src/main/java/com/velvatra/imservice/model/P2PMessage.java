/*
 * Flat serializable message row whose type and state fields are raw ints, convertible through the
 * matching enum lookups such as MsgTypeEnum.msgTypeOfValue.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 本地库中的一条单聊消息
 */
public class P2PMessage implements Serializable {

    public String msgId;
    public String yxMessageId;
    public String sessionId;
    public String senderUid;
    public String senderAccId;
    public int msgType;
    public String content;
    public String ext;
    public int sendState;
    public int readState;
    public int attachStatus;
    public long timestamp;
}
