/*
 * Carries a live room's ranking data, covering the room contribution rank and the family weekly
 * rank, as a Parcelable data class.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to null, so callers must null-check each value.
 */
@Parcelize
data class LiveRoomRankInfo(
        // 房间贡献榜上的排名
        var anchorRank: Int? = null,
        // 房间贡献榜的榜单名称
        var anchorRankChannelName: String? = null,
        // 房间贡献榜的榜单收集规则介绍
        var anchorRankChannelDesc: String? = null,
        // 房间内的排行榜样式
        var anchorRankStyle: Int? = null,
        // 家族周贡献榜上的排名
        var fansClubHostWeekRank: Int? = null,
        // 家族周贡献榜价值
        var weeklyContributionRanklistValue: String? = null,

) : Parcelable
