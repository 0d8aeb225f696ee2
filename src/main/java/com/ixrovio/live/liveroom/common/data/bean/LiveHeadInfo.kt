/*
 * Carries the room header data and turns its nullable counts and top list into values for display.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.im.msg.SimpleAudienceInfo

/**
 * 直播间头部信息：在线观众数与贵族数
 */
data class LiveHeadInfo(
    var audienceCount: Long? = null,
    var roomType: String? = null,
    var liveRoomId: String? = null,
    var anchorUid: String? = null,
    var anchorUsername: String? = null,
    var anchorAvatar: String? = null,
    var anchorShowNo: String? = null,
    var isFollowAnchor: Boolean = false,
    var nobleCount: Int? = null,
    var topList: List<SimpleAudienceInfo>? = null
) {
    /**
     * A null count shows as 0; otherwise the Long is narrowed to Int, so 1234 stays 1234.
     */
    fun displayedAudienceCount(): Int = (audienceCount ?: 0L).toInt()

    fun displayedNobleCount(): Int = nobleCount ?: 0

    /** 头部展示的在线用户头像 */
    fun getOnlineTopAvatar(): List<String> = topList?.map { it.avatar.orEmpty() }.orEmpty()
}
