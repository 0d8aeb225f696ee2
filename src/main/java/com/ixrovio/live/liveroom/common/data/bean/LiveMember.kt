/*
 * Describes one online-list member with identity, avatar, labels and optional noble data, for use
 * in a multi-type adapter.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UserLabel
import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 在线列表中的一位成员（贵族页或观众页的一行），列表里的条目类型为 241
 */
data class LiveMember(
    var uid: String = "",
    var username: String? = null,
    var avatar: String? = null,
    var avatarFrame: String? = null,
    var gender: Int = 0,
    var labelList: List<UserLabel>? = null,
    var nobleInfo: NobleAudienceInfo? = null
) : MultiItemEntity {
    /**
     * Constant for every instance, so all members share one adapter view type.
     */
    override fun getItemType(): Int = 241
}
