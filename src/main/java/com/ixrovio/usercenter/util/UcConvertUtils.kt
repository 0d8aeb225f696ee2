/*
 * Turns profile response objects into lists of VideoPlayerItem for playback. A timeline entry
 * becomes a single item, while a highlight response becomes one item per highlight. Both methods
 * copy the video URL, the user's avatar, uid and name, the playback type, the orientation and the
 * statistics, and fall back to empty strings for some missing text. Each method first returns
 * PatchDispatcher's value when it isSupported.
 */
package com.ixrovio.usercenter.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.data.response.HighLightData
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.velvatra.avenger.base.PatchDispatcher

object UcConvertUtils {
    fun convertTimeLine(ucTimeLine: UcTimeLine): ArrayList<VideoPlayerItem> {
        val result = PatchDispatcher.dispatch(arrayOf(ucTimeLine), this, false, 8994, 0)
        if (result.isSupported) {
            return result.result as ArrayList<VideoPlayerItem>
        }
        AppMethodBeat.i(84483)
        // Always a one-element list whose item has itemIndex 0.
        val list = ArrayList<VideoPlayerItem>().apply {
            add(
                VideoPlayerItem().apply {
                    playUrl = ucTimeLine.videoUrl
                    avatarUrl = ucTimeLine.userInfo?.avatar
                    busId = ucTimeLine.id ?: ""
                    // Counters are copied only when statisticsInfo is present. Otherwise the item
                    // keeps whatever defaults VideoPlayerItem starts with.
                    ucTimeLine.statisticsInfo?.let { stats ->
                        comment = stats.comment
                        hasPraised = stats.hasPraised
                        praise = stats.praise
                        reward = stats.reward
                    }
                    playType = ucTimeLine.playbackType
                    landscape = ucTimeLine.landscape
                    uid = ucTimeLine.userInfo?.uid.toString()
                    username = ucTimeLine.userInfo?.userName ?: ""
                    title = ucTimeLine.title ?: ""
                    itemIndex = 0
                }
            )

        }
        AppMethodBeat.o(84483)
        return list
    }

    fun convertHighLightData(highLightData: HighLightData): ArrayList<VideoPlayerItem> {
        val result = PatchDispatcher.dispatch(arrayOf(highLightData), this, false, 8994, 1)
        if (result.isSupported) {
            return result.result as ArrayList<VideoPlayerItem>
        }
        AppMethodBeat.i(84485)
        val list = ArrayList<VideoPlayerItem>().apply {
            // A null or empty highlightList yields an empty list rather than null.
            highLightData.highlightList?.forEach {
                add(
                    VideoPlayerItem().apply {
                        title = it.tag
                        playUrl = it.url
                        avatarUrl = highLightData.userInfo?.avatar
                        busId = it.funId
                        it.statisticsInfo?.let { stats ->
                            comment = stats.comment
                            hasPraised = stats.hasPraised
                            praise = stats.praise
                            reward = stats.reward
                        }
                        uid = highLightData.userInfo?.uid.toString()
                        username = highLightData.userInfo?.userName ?: ""
                        playType = highLightData.playbackType
                        landscape = highLightData.landscape
                        itemIndex = highLightData.index
                    }
                )
            }
        }
        AppMethodBeat.o(84485)
        return list
    }
}
