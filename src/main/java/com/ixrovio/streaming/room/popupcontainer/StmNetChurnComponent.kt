/*
 * Watches the Sona stream status and warns the streamer when the push looks poor, then again when
 * it recovers. onCreate registers a status callback, and each usable sample goes to
 * judgePushSteamStatusShowTips. That method moves qualityBadCount between 0 and 5 and flips
 * curNetQuality only at those two ends, so a single sample can't toggle the warning.
 */
package com.ixrovio.streaming.room.popupcontainer

import android.graphics.Color
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.lego.widget.XxqTopToast
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.plugin.observer.StreamStatusCallback

/**
 * 体验网络组件
 */
class StmNetChurnComponent : StmComponent() {

    /**
     * Holds either QUALITY_EXCELLENT or QUALITY_BAD; a message shows only when it changes.
     */
    private var curNetQuality = QUALITY_EXCELLENT
    /**
     * Stays within 0..5: each bad sample adds one and each good sample removes one.
     */
    private var qualityBadCount = 0

    private var viewNetState: XxqTopToast? = null


    /**
     * Returns true for a bad sample. In video rooms the sent fps must exceed half the capture fps
     * (integer division): with capture 30, sent 15 is bad and 16 is good. In other rooms the audio
     * bitrate must exceed 5000.
     */
    private fun judge(it: StreamStatus): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(it), this, false, 2509, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(95426);
        val hTemp = if (LiveRepository.getInstanceLazy().liveType == LiveType.VIDEO_LIVE.typeId)
            it.videoFps.toInt() > it.captureVideoFps / 2
        else it.audioBitrate.toInt() > 5000
        AppMethodBeat.o(95426);
        return !hTemp
    }

    private fun judgePushSteamStatusShowTips(it: StreamStatus) {
        if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2509, 1).isSupported) {
            return
        }
        AppMethodBeat.i(95424);
        if (judge(it)) {
            if (qualityBadCount < 5) {
                qualityBadCount++
            }

            // The warning appears once, when the count first reaches 5 while the quality is
            // excellent; further bad samples change nothing.
            if (qualityBadCount == 5 && curNetQuality == QUALITY_EXCELLENT) {
                curNetQuality = QUALITY_BAD
                viewNetState?.show(ResourceUtil.getColor(R.color.xxqui_FF2D55), "当前网络不稳定，请尝试切换其他网络")
            }

        } else {
            if (qualityBadCount > 0) {
                qualityBadCount--
            }

            // Recovery shows only after good samples bring the count back to 0, for example five
            // good samples after the warning.
            if (qualityBadCount == 0 && curNetQuality == QUALITY_BAD) {
                curNetQuality = QUALITY_EXCELLENT
                viewNetState?.show(Color.parseColor("#5283FF"), "网络恢复，可以继续直播")
            }

        }
        AppMethodBeat.o(95424);
    }


    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2509, 0).isSupported) {
            return
        }
        AppMethodBeat.i(95422);
        super.onCreate()
        viewNetState = getView(R.id.viewNetState)
        SonaSingleton.delegate?.setStreamStatusCallback(object : StreamStatusCallback {

            override fun onStreamStatusChanged(state: StreamStatus) {
                if (PatchDispatcher.dispatch(arrayOf(state), this, false, 2508, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(95421);
                // Samples with zero capture video or audio fps are skipped and leave the counter
                // unchanged.
                if (state.captureVideoFps != 0 && state.captureAudioFps != 0) {
                    judgePushSteamStatusShowTips(state)
                }
                AppMethodBeat.o(95421);
            }
        })
        AppMethodBeat.o(95422);
    }


    companion object {
        const val QUALITY_EXCELLENT = 0
        const val QUALITY_BAD = 5
    }
}
