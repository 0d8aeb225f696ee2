package com.velvatra.hermes.sdk.parser

import com.velvatra.imservice.IMessage

/**
 * 会话列表的最后一条消息内容解析
 */
interface ILastContactParser {

    /**
     * 获取在会话列表最后一条消息显示的内容（即最后一条消息展示）
     *
     * @param parentType   [com.velvatra.imservice.sdk.RecentContact.getParentType]
     * @param localMsgContent 如果本地存在消息，会传递，供参考；
     * @return 无法获取子消息，或者没有本地消息时，返回空；
     */
    fun getNoLastMsgContent(parentType: Int, localMsgContent: String? = null): String

    /**
     * 获取在会话列表最后一条消息显示的内容
     *
     * @param iMessage 存在消息时的消息体 [IMessage]
     * @return null 表示使用默认提示消息
     */
    fun getLastContactText(iMessage: IMessage): String?
}
