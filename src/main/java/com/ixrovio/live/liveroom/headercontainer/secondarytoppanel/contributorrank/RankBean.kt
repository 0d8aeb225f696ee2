/*
 * A plain holder for one rank entry. defaultRank fills only the icon and the name, leaving the
 * colors, description and background null.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.contributorrank

import com.ixrovio.live.R

/**
 * 贡献榜条目：图标、榜名和描述（各自的颜色）以及背景；颜色或背景为空时用默认值
 */
data class RankBean(
    var resIcon: Int = 0,
    var rankName: String? = null,
    var nameColor: Int? = null,
    var rankDesc: String? = null,
    var descColor: Int? = null,
    var bgRes: Int? = null
) {
    /**
     * Builds a new instance on each call.
     */
    companion object {
        /**
         * 主播打赏日榜，描述由 updateRankDesc 填入
         */
        fun defaultRank() = RankBean(R.drawable.live_activity_rank_popularity, "日榜")
    }
}
