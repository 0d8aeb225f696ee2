package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgType

/**
 * For the first page pass endTime 0 and endMsgId "0". On success, loadCallback's context carries
 * the last message id. Listeners are registered per sessionId, so removal needs the same
 * sessionId.
 */
interface HIMessageService {

    /**
     * 消息列表分页获取
     *
     * @param sessionId     会话ID
     * @param imSessionType 会话类型
     * @param endTime       起始消息时间戳(0表示起始)
     * @param endMsgId      起始消息msgId （"0"表示起始）先落库，根据msgId拉取功能未实现，所以一般先传“0”，context实体中会有返回
     * @param limit         需要的条数
     * @param loadCallback  返回分页结果 true + 消息列表 + 最后一条消息的id， false, 其他数据
     */
    fun loadHistoryMessages(
        sessionId: String,
        imSessionType: Int,
        endTime: Long,
        endMsgId: String?,
        limit: Int,
        loadCallback: (success: Boolean, messageList: List<IMessage>, context: String) -> Unit
    )

    /**
     * 监听用户消息变化
     *
     * @param listener  监听
     */
    fun addMsgChangeListener(sessionId: String, listener: HIMsgChangeListener)

    /**
     * 移除用户消息变化
     *
     * @param listener  监听
     */
    fun removeMsgChangeListener(sessionId: String, listener: HIMsgChangeListener)

    /**
     * 清除本地所有对当前用户可见的相关消息
     * <p>
     */
    fun clearSessionMessages(sessionId: String, imSessionType: Int)

    /**
     * 更新消息的附件内容
     *
     * @param sessionId    会话Id
     * @param msgId        消息Id
     * @param attachStatus 附件下载状态
     */
    fun updateAttachStatus(
        sessionId: String,
        msgId: String,
        @MsgType.AttachStatus attachStatus: Int
    )
}
