package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦内容的扩展信息
 */
class LinkContentDataExt(
    var myRoomSeat: Int? = null,
    var otherRoomSeat: Int? = null,
    private var otherMediaType: Int? = null,
    private var otherLinkMode: Int? = null,
    var rtcLinkId: String? = null
) : Serializable {
    /** 对方媒体类型，1 为视频 */
    fun getOtherMediaType(): Int? = otherMediaType

    /** 对方连麦模式，见 LinkModel */
    fun getOtherLinkMode(): Int? = otherLinkMode
}
