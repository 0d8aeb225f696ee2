/*
 * Reads and writes the audio-only flag in the shared LinkData instance held by Provider, and uses
 * that flag to decide whether a link is video, so setOnlyAudio writes what isVideoLinkType reads.
 * Both methods return early with the PatchDispatcher result when it reports support.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.livecommon.link.utils.LinkTimeUtils
import com.velvatra.avenger.base.PatchDispatcher

object LiveLinkUtils {

    /**
     * 判断是否为视频连麦
     */
    fun isVideoLinkType(typeId: Int): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(typeId), this, false, 5559, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(90595);
        val type = LiveType.fromTypeId(typeId)
        val linkData: LinkData? = Provider.INSTANCE.acquire(LinkData::class.java)
        val onlyAudio: Boolean? = linkData?.onlyAudio()
        val hasSceneList: Boolean = LiveRepository.getInstanceLazy().hasSceneList()
        // Precedence runs as follows: a scene list forces video, otherwise the stored flag
        // decides, otherwise the live type decides. For example, with no scene list and onlyAudio
        // true the result is false, even for a video type.
        var isVideoLinkType: Boolean = false
        if (hasSceneList) {
            isVideoLinkType = true
        } else if (onlyAudio != null) {
            isVideoLinkType = !onlyAudio
        } else {
            isVideoLinkType = type.isVideo
        }
        AppMethodBeat.o(90595);
        return isVideoLinkType
    }

    fun setOnlyAudio(isOnlyAudio: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOnlyAudio), this, false, 5559, 1).isSupported) {
            return
        }
        AppMethodBeat.i(90598);
        val provider = Provider.INSTANCE
        // Falls back to a new LinkData when none is provided yet, so the provider always ends up
        // holding one, even when the flag passed in is null.
        val linkData: LinkData = provider.acquire(LinkData::class.java) ?: LinkData()
        isOnlyAudio?.let { linkData.updateOnlyAudio(it) }
        provider.provide(linkData)
        AppMethodBeat.o(90598);
    }
}

/**
 * 连线计时文案：秒数格式化为 mm:ss，满一小时为 HH:mm:ss
 */
fun formatDuration(seconds: Long): String = LinkTimeUtils.formatClock(seconds)
