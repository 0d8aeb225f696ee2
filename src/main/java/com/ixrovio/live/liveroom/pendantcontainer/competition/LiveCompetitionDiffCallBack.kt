/*
 * Tells DiffUtil how to compare competition entries: rows with the same liveRoomId are treated as
 * one item, and a row is redrawn only when equals reports a change.
 */
package com.ixrovio.live.liveroom.pendantcontainer.competition

import androidx.recyclerview.widget.DiffUtil
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionInfo

class LiveCompetitionDiffCallBack :
    DiffUtil.ItemCallback<LiveCompetitionInfo>() {
    override fun areItemsTheSame(
        oldItem: LiveCompetitionInfo,
        newItem: LiveCompetitionInfo
    ): Boolean {
        return isSameRoom(oldItem, newItem)
    }

    override fun areContentsTheSame(
        oldItem: LiveCompetitionInfo,
        newItem: LiveCompetitionInfo
    ): Boolean {
        return isSameContent(oldItem, newItem)
    }

    /**
     * Relies on LiveCompetitionInfo's equals, so any difference it detects counts as a content
     * change.
     */
    fun isSameContent(oldItem: LiveCompetitionInfo, newItem: LiveCompetitionInfo): Boolean {
        return if (oldItem == newItem) true else false
    }

    fun isSameRoom(oldItem: LiveCompetitionInfo, newItem: LiveCompetitionInfo): Boolean {
        return if (oldItem.liveRoomId == newItem.liveRoomId) true else false
    }
}
