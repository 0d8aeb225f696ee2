/*
 * Holds the state of a multi-person link and answers seat lookups over multiLinkSeatModels: the
 * anchor's seat, the current user's seat, the first empty seat, or a seat by uid. Every lookup
 * returns the first match in list order, and returns null when the list is null. actorSeatNum and
 * hwRatio are declared in the class body, so equals, hashCode, copy and toString ignore them.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel

/**
 * 多人连麦的当前状态：麦位列表、连麦样式与引导配置
 */
data class LinkMultiModel(
    var multiLinkId: String? = null,
    var multiLinkType: String? = null,
    var multiLinkSeatModels: ArrayList<LinkMultiSeatModel>? = null,
    var linkMode: Int? = null,
    /** 手麦（showType 1）所在麦位号 */
    var handSeatNumber: Int? = null,
    var noticeContent: String? = null,
    var multiLinkGameInfo: MultiLinkGameInfo? = null,
    var multiLinkGuideConfig: MultiLinkGuideConfig? = null
) {
    /** 自己所在的麦位号，不在麦上为 -1 */
    var actorSeatNum: Int = -1

    /** 画面高宽比 */
    var hwRatio: Float? = null

    /** 主播所在麦位 */
    val anchorSeat: LinkMultiSeatModel?
        get() = multiLinkSeatModels?.firstOrNull { LiveRepository.instance.isAnchorUid(it.uid) }

    val anchorSeatNo: Int?
        get() = anchorSeat?.seatNumber

    /** 第一个空麦位的麦位号，没有空位为 null */
    val firstEmptySeat: Int?
        get() = multiLinkSeatModels?.firstOrNull { it.uid.isNullOrEmpty() }?.seatNumber

    fun myselfSeat(): LinkMultiSeatModel? = multiLinkSeatModels?.firstOrNull { it.uid.isCurrentUserId() }

    fun myselfOnSeat(): Boolean = myselfSeat() != null

    /**
     * A null or empty uid returns null at once, so it never matches an empty seat.
     */
    fun findSeatByUid(uid: String?): LinkMultiSeatModel? =
        if (uid.isNullOrEmpty()) null else multiLinkSeatModels?.firstOrNull { it.uid == uid }

    fun toLogString(): String =
        "multiLinkId=$multiLinkId multiLinkType=$multiLinkType linkMode=$linkMode actorSeatNum=$actorSeatNum " +
            "seats=${multiLinkSeatModels?.joinToString { "${it.seatNumber}:${it.uid}" }}"
}

/**
 * Lets a nullable model be logged directly. Null gives the text null; otherwise the member method
 * lists the seats, for example 1:u1, 2:null.
 */
fun LinkMultiModel?.toLogString(): String = this?.toLogString() ?: "null"
