package com.velvatra.hermes.sdk.services.interfaces

import com.velvatra.hermes.channel.repository.model.SessionBaseInfo

/**
 * 基于业务侧定制的会话配置需求
 */
interface ISessionConfigInfoFactory {

    /**
     * 缓存会话的配置信息
     */
    fun saveSessionConfigInfos(list: List<SessionBaseInfo>)

    /**
     * 基于定制需求获取指定的会话配置，以满足某些特殊场景需求
     *
     * @param setType 会话分组
     * @return 对应分组的信息
     */
    fun getSessionConfigInfo(setType: Int): SessionBaseInfo?
}
