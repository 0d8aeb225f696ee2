package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;

/**
 * Returning true means the message is skipped and not processed further.
 */
public interface IMessageFilter {

    /**
     * 应用于IM消息的一些特殊操作：插入/更新 操作
     *
     * @param iMessage 消息
     * @return true表示要过滤，不去处理本条消息
     */
    boolean shouldFilter(IMessage iMessage);
}
