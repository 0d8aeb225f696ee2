/*
 * Decides whether a message, which may be null, is a recall notice, returning the recall details
 * as RollBackMsg or null when it is not one.
 */
package com.velvatra.imservice.model;

import androidx.annotation.Nullable;

import com.velvatra.imservice.IMessage;

public interface IRollBackFilter {

    /**
     * 判断 是否是一条 消息撤回通知
     *
     */
    @Nullable
    RollBackMsg checkIsRollBackMsg(@Nullable IMessage message);

}
