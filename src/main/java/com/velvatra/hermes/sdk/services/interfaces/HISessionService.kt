package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact

/**
 * 会话功能接口
 */
interface HISessionService {

    /**
     * 查询单条最近联系人
     *
     * @param sessionId  联系人sessionId
     * @param callback   最近联系人查询回调
     */
    fun fetchRecentSession(sessionId: String, callback: ((isSuccess: Boolean, recentContact: RecentContact?, errMess: String?) -> Unit)?)

    /**
     * 批量获取最近会话
     * @param parentSetType 会话父分组类型
     */
    fun fetchRecentSessions(parentSetType: Int, limit: Int, callback: (isSuccess: Boolean, sessions: List<RecentContact>, errMess: String) -> Unit)

    /**
     * The callback's ids list and errMess are non-null by signature, so a failure is signalled
     * only through isSuccess being false. Here the session type is a separate imSessionType,
     * unlike setSessionTag and setSessionSetType, whose sessionId is the combined key
     * sessionId@sessionType.
     */
    fun fetchSessionIds(sessionId: String, imSessionType: Int, syncServer: Boolean, callback: (isSuccess: Boolean, ids: MutableList<String>, errMess: String) -> Unit)

    /**
     * 监听最近联系人变更
     *
     * 最近联系人表中被添加、删除或修改
     * @param listener  最近联系人变更监听
     * @param extClass  需要接收的回调实现类
     */
    fun registerDataChangeListener(listener: HISessionChangeListener, extClass: Class<*>? = null)

    /**
     * 移除最近联系人变更监听
     *
     * @param listener  最近联系人变更监听
     */
    fun unregisterDataChangeListener(listener: HISessionChangeListener)

    /**
     * 置顶会话
     *
     * @param sessionId 会话id
     * @param top    是否置顶
     */
    fun setSessionTop(sessionId: String, top: Boolean, imSessionType: SessionTypeEnum, callback: (isSuccess: Boolean, errMess: String) -> Unit)

    /**
     * 设置免打扰
     *
     * @param sessionId   会话id
     * @param noDisturb   noDisturb true 免打扰  false 非免打扰
     */
    fun setSessionNoDisturb(sessionId: String, noDisturb: Boolean, imSessionType: SessionTypeEnum, callback: (isSuccess: Boolean, errMess: String) -> Unit)

    /**
     * 设置最近会话的tag
     *
     * @param sessionId   最近联系人key：sessionId@sessionType
     * @param type        位运算设置的tag值
     * @return
     */
    fun setSessionTag(sessionId: String, type: Int, callback: (isSuccess: Boolean, errMess: String) -> Unit)

    /**
     * 设置最近会话的setType值
     *
     * @param sessionId   最近联系人key：sessionId@sessionType
     * @param setType     设置的分组类型
     * @return
     */
    fun setSessionSetType(sessionId: String, setType: Int, callback: (isSuccess: Boolean, errMess: String) -> Unit)

    /**
     * 清除单个会话的聊天记录，会同时清除数据库和缓存中的消息
     * 仅更新表RECENT_CONTACT，影响isSelf的消息(即使同时删除会话，打开后发消息仍能找到漫游消息)
     * <p>
     * 方法调用成功后Observer 收到 清除本地所有消息通知
     * @param sessionId          最近联系人key：sessionId@sessionType
     */
    fun clearSessionHistory(sessionId: String?)

    /**
     * 删除会话以及会话中的消息历史记录 ，没有逻辑删除，会在数据库中实体删除
     * <p>
     * 方法调用成功后Observer 收到 删除最近联系人通知
     * @param sessionId          最近联系人key：sessionId@sessionType
     */
    fun deleteSession(sessionId: String?)

    /**
     * 保存会话约束
     *
     * @param sessions  会话约束列表
     * @param callback  保存结果
     */
    fun saveSessionRequests(sessions: MutableList<SessionRquest>, callback: (isSuccess: Boolean, msgs: MutableList<String>, errMess: String?) -> Unit)
}
