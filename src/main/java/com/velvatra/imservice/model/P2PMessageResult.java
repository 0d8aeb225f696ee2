package com.velvatra.imservice.model;

import java.util.List;

/**
 * 一页单聊消息，end 为 true 时还有更多
 */
public class P2PMessageResult {

    public boolean end;
    public long lastTimestamp;
    public List<P2PMessage> list;
}
