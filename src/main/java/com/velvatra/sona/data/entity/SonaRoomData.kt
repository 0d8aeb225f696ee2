package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 进房后房间内共享的数据：sona 房间 id、长连接配置、流配置；独立部署的云信地址和昵称
 */
class SonaRoomData : Serializable {
    @JvmField
    var roomId: String? = null

    @JvmField
    var imConfig: RoomInfo.IMConfig? = null

    @JvmField
    var streamConfig: RoomInfo.StreamConfig? = null

    @JvmField
    var independentKey: String? = null

    @JvmField
    var independentAddress: String? = null

    @JvmField
    var independentNick: String? = null
}
