/*
 * Top-level helpers for the floating window: building FloatWindowData from room details, picking
 * the URL it should play, exposing the application Context and turning SEI anchor link data into
 * LinkData. Each helper first offers the call to PatchDispatcher and returns a supported result
 * directly. Otherwise it runs its own body between paired AppMethodBeat i/o calls.
 */
package com.ixrovio.live.liveroom.common.floatwindow.util

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.floatwindow.model.FloatWindowData
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveLinkUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService

fun createFloatWindowData(
    typeId: Int,
    roomId: String,
    source: String,
    cover: String,
    landscape: Boolean,
    playbackInfo: PlaybackInfo?
): FloatWindowData {
    val result: PatchResult = PatchDispatcher.dispatch(
        arrayOf(typeId, roomId, source, cover, landscape, playbackInfo),
        null,
        true,
        4563,
        0
    )
    if (result.isSupported) {
        return result.result as FloatWindowData
    }
    AppMethodBeat.i(61052);
    val liveType = LiveType.fromTypeId(typeId)
    // 悬浮窗类别
    val windowType = if (LiveLinkUtils.isVideoLinkType(typeId)) {
        if (landscape) 1 else 0
    } else {
        2
    }
    // isLiving comes from the LiveType resolved for typeId, not from any caller argument.
    val data = FloatWindowData(
        typeId,
        roomId,
        source,
        cover,
        landscape,
        playbackInfo,
        windowType,
        liveType.isLiving
    )
    AppMethodBeat.o(61052);
    return data
}

/**
 * @return 直播时为悬浮窗的直播源，否则为回放地址
 */
fun getFloatWindowSource(): String {
    val result: PatchResult = PatchDispatcher.dispatch(
        arrayOf(),
        null,
        true,
        4563,
        1
    )
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(61054);
    val data = Provider.instance.acquire(FloatWindowData::class.java)
    // With no FloatWindowData held by Provider, isLiving counts as false and playbackInfo is null,
    // so the result is the empty string. A live window returns its source, and a replay returns
    // playbackUrl as text, or the empty string if it is absent.
    val source = if (data?.isLiving.booleanOrFalse) data?.source.stringOrEmpty else data?.playbackInfo?.playbackUrl?.toString() ?: ""
    AppMethodBeat.o(61054);
    return source
}

/**
 * @return 应用Context
 */
val appContext: Context
    get() {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf(),
            null,
            true,
            4563,
            2
        )
        if (result.isSupported) {
            return result.result as Context
        }
        AppMethodBeat.i(61055);
        val context = EnvironmentService.getInstance().context
        AppMethodBeat.o(61055);
        return context
    }

/**
 * [SEIData.AnchorLinkData]转[LinkData]
 *
 * @see SEIData.AnchorLinkData.liveMedia
 * @see LinkData.localLiveMedia
 * @see SEIData.AnchorLinkData.otherLiveMedia
 * @see LinkData.otherLiveMedia
 */
fun SEIData.AnchorLinkData.convertLinkData(): LinkData {
    val result: PatchResult = PatchDispatcher.dispatch(
        arrayOf<Any>(this),
        null,
        true,
        4563,
        4
    )
    if (result.isSupported) {
        return result.result as LinkData
    }
    AppMethodBeat.i(61057);
    val data = LinkData()
    // liveMedia feeds localLiveMedia while otherLiveMedia keeps its name; isVideo is set true for
    // every conversion, independent of the SEI fields.
    data.localLiveMedia = liveMedia.intOrZero
    data.otherLiveMedia = otherLiveMedia.intOrZero
    data.isOnlyAudio = isOnlyAudio.booleanOrFalse
    data.isVideo = true
    AppMethodBeat.o(61057);
    return data
}
