package com.velvatra.share.share.model;

/**
 * 分享结果事件（EventBus）：isSuccess 为 1 表示成功，reason 为失败原因码，channel 为分享渠道
 */
public class YppShareResultEvent {
    public int isSuccess;
    public String reason;
    public String channel;
}
