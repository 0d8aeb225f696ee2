/*
 * Serializable per-message flags for multi-device sync, unread counting and server persistence,
 * all defaulting to true.
 */
package com.velvatra.hermes.comm.model

import java.io.Serializable

class MessageSetting : Serializable {

    /**
     * 是否支持多端同步。默认会同步给所有其它设备
     */
    var syncEnabled = true

    /**
     * 消息是否计入会话未读数
     */
    var shouldBeCounted = true

    /**
     * 消息服务器是否持久化
     */
    var persistEnable = true

}
