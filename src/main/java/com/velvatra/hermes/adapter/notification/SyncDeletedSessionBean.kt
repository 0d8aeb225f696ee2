package com.velvatra.hermes.adapter.notification

import java.io.Serializable

/**
 * 会话删除多端同步
 *
 * @param sessionId 会话id
 * @param delSessionTime 会话被删除时间
 * @param delMessageTime 会话被删除时会话最后一条消息时间
 */
data class SyncDeletedSessionBean(
    val sessionId: String,
    val delSessionTime: Long,
    val delMessageTime: Long
) : Serializable
