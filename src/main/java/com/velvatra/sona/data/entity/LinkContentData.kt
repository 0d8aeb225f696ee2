/*
 * Carries one link session's RTC and room fields, most as non-null strings that default to empty.
 * The rtc and other getters are read-only aliases that rename stored fields for the engine side,
 * and isCross is derived from subRoomId, so it is false for null or "". As a data class, equals,
 * hashCode, toString and copy cover only constructor parameters, so otherSonaRoomId and the
 * mix-layout positions declared in the body are ignored by equality and not carried by copy.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 连麦房间与用户信息，发起连麦时交给音视频插件
 */
data class LinkContentData(
    var cloudId: String = "",
    var sdkAppId: String = "",
    var userId: String = "",
    var userSig: String = "",
    var userSigExpired: String = "",
    var extra: String = "",
    var subRoomToken: String = "",
    var roomName: String = "",
    var roomId: String = "",
    var sdkUserId: String = "",
    var sdkRoomId: String = "",
    var playUrls: String = "",
    var previewUrl: String = "",
    var cmdSeq: String = "",
    var gameType: String? = null,
    var hostId: String = "",
    var peerRoomId: String? = null,
    var autoErase: Boolean = false,
    var extraPeerUserId: String = "",
    var subRoomId: String? = null,
    var linkContentDataExt: LinkContentDataExt? = null,
    var seatIndex: Int = 0,
    var actorIndex: Int = 0,
    var bizType: String? = null,
    var uid: String? = null,
    var isSudRoom: Boolean? = null
) : Serializable {
    /**
     * 跨房连麦的 RTC 房间 id，存放在 subRoomId
     */
    val rtcCrossRoomId: String?
        get() = subRoomId

    /**
     * RTC 房间 id，存放在 sdkRoomId
     */
    val rtcRoomId: String
        get() = sdkRoomId

    /**
     * 连麦业务 id（连麦类型 + 连麦 id），存放在 roomId
     */
    val bizId: String
        get() = roomId

    /**
     * 对方的 RTC 房间 id 与 uid，存放在 peerRoomId、extraPeerUserId
     */
    val rtcOtherRoomId: String?
        get() = peerRoomId

    /**
     * Same stored field as rtcOtherUserId.
     */
    val otherUid: String
        get() = extraPeerUserId

    val ext: LinkContentDataExt?
        get() = linkContentDataExt

    /**
     * 对方主播的索纳房间 id（向对方房间发连线状态消息时用）
     */
    var otherSonaRoomId: String? = null

    val rtcAppId: String
        get() = sdkAppId

    val rtcUserId: String
        get() = sdkUserId

    /**
     * The RTC room token is the stored userSig.
     */
    val rtcRoomToken: String
        get() = userSig

    val rtcOtherUserId: String
        get() = extraPeerUserId

    /**
     * 跨房连麦（与另一个房间连线）时有子房间
     */
    val isCross: Boolean
        get() = !subRoomId.isNullOrEmpty()

    /**
     * 多人连麦混流布局：自己的位置与放大显示的位置，未设置时为 null
     */
    var mixLayoutPosition: Int? = null
    /**
     * Example: copy() of data whose mixLayoutShowPosition is 2 gives a copy where it is null.
     */
    var mixLayoutShowPosition: Int? = null
}
