/*
 * Marks whether a link participant is the anchor or an audience member.
 */
package com.ixrovio.live.liveroom.common.data.bean

/**
 * 连麦中的角色：主播或上麦观众
 */
enum class LinkRole {
    Anchor,
    Audience
}
