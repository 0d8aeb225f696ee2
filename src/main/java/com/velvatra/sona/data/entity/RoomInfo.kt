/*
 * Holds the room description returned on create or enter as plain mutable fields: references stay
 * null until filled, and numbers default to zero or false. The three nested configurations are
 * separate Serializable classes, so the whole graph serializes together. SonaRoomData and
 * SonaConfigInfo reuse these nested types directly instead of copying their fields. Readers must
 * null-check every reference and cannot tell a zero number from one that was never set.
 */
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

        /**
         * 各长连接供应商（ConnectSupplierEnum 的 value）对应的通道（聊天室/群）id
         */
        var imRoomId: Map<String, String>? = null

        /**
         * 去重缓存的消息条数与消息过期时间（毫秒），通道配置的轮询间隔（毫秒）
         */
        var clientQueueSize: Int = 0
        var messageExpireTime: Long = 0
        var pollTime: Long = 0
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
        @JvmField
        var streamRoomId: Map<String, String>? = null

        fun getStreamRoomId(): Map<String, String>? = streamRoomId

        /**
         * 流供应商（StreamSupplierEnum.supplierName）与它的应用凭证
         */
        var supplier: String? = null
        var appInfo: AppInfo? = null

        /**
         * 拉流方式（StreamModeEnum.modeName）；混流时拉 streamUrl，混流的流 id 为 streamId
         */
        var pullMode: String? = null
        var streamUrl: String? = null
        var streamId: String? = null

        /**
         * 旁路推流地址前缀，后接流 id
         */
        var pushStreamUrl: String? = null

        /**
         * 音频码率（bps）
         */
        var bitrate: Int = 0

        /**
         * "1" 表示进房时切到扬声器（戴耳机时开回声消除），退房时切回听筒
         */
        var switchSpeaker: String? = null

        /**
         * 自动关流（仅 Zego）：开启后没有需要推流的场景持续 checkInterval 秒即停止推流
         */
        var autoCloseStream: Boolean = false
        var checkInterval: Int = 0
    }

    /**
     * 房间游戏配置
     */
    class GameConfig : Serializable {
        var gameId: String? = null
        var name: String? = null
        var imgUrl: String? = null
        var gameUrl: String? = null
        var gameSize: Int = 0
        var gameRatio: Float = 0f
        var gameCode: String? = null
        var gamePath: String? = null
        var players: List<String>? = null
    }
}
