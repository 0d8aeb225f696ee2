/*
 * Room state shared after entry. Every field is a nullable @JvmField, so Java reads and writes
 * plain public fields and Kotlin callers must null-check each one. The config fields reuse
 * RoomInfo's nested types.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 进房后房间内共享的数据：sona 房间 id、长连接配置、流配置；独立部署的云信地址和昵称
 */
class SonaRoomData : Serializable {
    /**
     * AudioPluginDelegate enters the stream room with this id, using an empty string when it is
     * null.
     */
    @JvmField
    var roomId: String? = null

    @JvmField
    var imConfig: RoomInfo.IMConfig? = null

    /**
     * 进房时的产品码，轮询长连接通道配置时带上
     */
    @JvmField
    var channelKey: String? = null

    @JvmField
    var streamConfig: RoomInfo.StreamConfig? = null

    @JvmField
    var gameConfig: RoomInfo.GameConfig? = null

    @JvmField
    var independentKey: String? = null

    @JvmField
    var independentAddress: String? = null

    @JvmField
    var independentNick: String? = null

    /**
     * 曲库（版权音乐）的 license 地址与 key，都有时才初始化曲库
     */
    @JvmField
    var licenseUrl: String? = null

    @JvmField
    var licenseKey: String? = null

    /**
     * Zego 版权音乐的 pid，非空时配置给引擎
     */
    @JvmField
    var copyrightedMusicPid: String? = null

    /**
     * 房间的附加信息（播放器信息），由业务方写入
     */
    @JvmField
    var extra: Map<String, Any>? = null
}
