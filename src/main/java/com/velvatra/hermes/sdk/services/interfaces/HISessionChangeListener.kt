package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.imservice.sdk.RecentContact

/**
 * Deletion is reported by both onSessionsRemoved and onSessionDeleted. onSessionRefreshed asks for
 * an in-place update without re-sorting, while onSessionAdded calls for rebuilding the whole list.
 */
interface HISessionChangeListener {

    /**
     * 初始化时创建会话列表缓存后回调，需要更新整个界面
     *
     * @param sessions
     */
    fun onSessionsLoaded(sessions: RecentContact)

    /**
     * 会话更新（会话最后消息变化、会话状态更新、草稿、@消息状态更变）回调，需要页面刷新
     *
     * @param session  会话信息
     */
    @Deprecated("兼容Northwind逻辑")
    fun onSessionUpdated(session: RecentContact)

    /**
     * 会话更新（会话最后消息变化、会话状态更新、草稿、@消息状态更变）回调，需要页面刷新
     *
     * @param sessionInfo  会话信息
     */
    fun onSessionInfoChanged(sessionInfo: RecentContact)

    /**
     * 会话被删除（如：删除会话、删除分组） 回调，需要页面刷新
     *
     * @param sessionIds  会话信息
     */
    fun onSessionsRemoved(vararg sessionIds: String)

    /**
     * 因以下原因导致会话消失，需要更新整个列表：
     * 1.添加了One2One，会话ID由ownerId-senderId更改为senderId-ownerId；
     * 2.Focus/分组调整时，会话达到排序临界条件
     *
     * @param session  会话信息
     */
    fun onSessionAdded(session: RecentContact)

    /**
     * 获取单会话消息状态
     */
    fun onSessionMsgStatusChanged(sessionId: String, msgId: String, msgSendStatus: Int)

    /**
     * 刷新当前会话的数据，直接刷新对应会话即可，不必重排
     */
    fun onSessionRefreshed(sessionInfo: RecentContact)

    /**
     * 会话被删除（如：删除会话、删除分组） 回调，需要页面刷新，提供会话key
     *
     * @param sessionId  会话信息
     */
    fun onSessionDeleted(sessionId: String)

    /**
     * 查询会话回调;
     *
     * 如果想知道本地是否找到，使用[HISessionService.fetchRecentSession]即可；
     *
     * @param isSuccess true，查询成功; false，查询失败
     * @param sessions  查询结果
     * @param errCode   错误信息
     */
    fun onSessionsQueried(isSuccess: Boolean, sessions: List<RecentContact>?, errCode: String?)
}
