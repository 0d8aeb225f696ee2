/*
 * A page of IMessage results plus paging fields, with a conversed flag that P2PMessageResult
 * lacks.
 */
package com.velvatra.imservice.model;

import com.velvatra.imservice.IMessage;

import java.util.List;

/**
 * 一页单聊消息，end 为 true 时还有更多
 */
public class P2PIMMessageResult {

    public boolean end;
    public long lastTimestamp;
    public List<IMessage> list;
    /**
     * 双方是否互相发过消息
     */
    public boolean conversed;
}
