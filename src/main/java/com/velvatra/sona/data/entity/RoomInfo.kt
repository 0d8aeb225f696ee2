package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 创建/进入房间接口返回的房间信息：房间id、长连接配置、流配置、游戏配置
 */
class RoomInfo : Serializable {
    var roomId: String? = null
    var imConfig: IMConfig? = null
    var streamConfig: StreamConfig? = null
    var gameConfig: GameConfig? = null

    /**
     * 长连接配置：主通道类型、模块，多通道时按顺序排列，imSendType 为发送通道
     */
    class IMConfig : Serializable {
        var type: String? = null
        var module: String? = null
        var imSendType: Int = 0
        var imTypeList: MutableList<ImType>? = null
    }

    /**
     * 一条长连接通道的类型
     */
    class ImType : Serializable {
        var imType: String? = null
    }

    /**
     * 音视频流配置；来自同步配置接口时 isFromSyncConfig 为 true
     */
    class StreamConfig : Serializable {
        var isFromSyncConfig: Boolean = false

        /**
         * 各流供应商（StreamSupplierEnum 的名字）对应的流房间 id
         */
        var streamRoomId: Map<String, String>? = null
    }

    /**
     * 房间游戏配置
     */
    class GameConfig : Serializable
}
