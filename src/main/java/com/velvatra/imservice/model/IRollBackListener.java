package com.velvatra.imservice.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.imservice.IMessage;

/**
 * withdrawMsgId may be null; message is the recall notice and is non-null.
 */
public interface IRollBackListener {

    /**
     * 消息撤回回调
     *
     * @param withdrawMsgId 撤回的消息id
     * @param message       撤回通知消息
     */
    void onMsgRollBack(@Nullable String withdrawMsgId, @NonNull IMessage message);
}
