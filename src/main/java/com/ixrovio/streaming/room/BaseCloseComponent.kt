/*
 * Ends a live broadcast from the host side. notifyServiceStopLive marks the live state off, stops
 * the foreground audio helper and calls the stopLive API for the current room, adding that
 * subscription to the component's composite. On success it passes the returned StreamEndInfo and
 * the stop reason to RoomSingleton.showEndStream; on success and on failure alike it finishes the
 * host activity. onCloseLiveByAdmin takes LiveCloseEvent on the main thread through EventBus and
 * sends four event codes into that same stop path with different reasons, while the room lifecycle
 * overrides do nothing past their dispatch check.
 */
package com.ixrovio.streaming.room

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.foreground.LiveRoomForegroundAudioHelper
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so subclasses inherit the stop flow; onCloseLiveByAdmin only receives events once this
 * instance is registered with EventBus, and no registration happens in this class.
 */
open class BaseCloseComponent : StmComponent() {

    /**
     * 停止开播
     */
    fun notifyServiceStopLive(stopReason: String? = null) {
        // When the dispatch result reports isSupported, the method returns at once, skipping the
        // state update, the audio stop and the API call.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stopReason), this, false, 1162, 1).isSupported) return
        AppMethodBeat.i(71182)
        // Live state and foreground audio are switched off before the request is sent, so they
        // stop even when stopLive later fails.
        SonaSingleton.updateLiveState(false)
        LiveRoomForegroundAudioHelper.stop(EnvironmentService.getInstance().context)
        // The room id is read at call time, and adding the subscription to the composite ties the
        // request to that composite's disposal.
        addToComposite(StreamApi.stopLive(LiveRepository.instanceLazy.getLiveRoomId())
                .subscribeWith(object : XxqResultSubscriber<StreamEndInfo>() {
                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1161, 1).isSupported) return
                        AppMethodBeat.i(71179)
                        super.reportError(reason)
                        LogUtil.info("[LiveRoom][Push][api] stopLive failure: $reason")
                        // A failed stop still finishes the host activity, so the host leaves the
                        // room without an end summary.
                        hostActivity()?.finish()
                        AppMethodBeat.o(71179)
                    }

                    override fun onSuccesses(result: StreamEndInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 1161, 0).isSupported) return
                        AppMethodBeat.i(71176)
                        LogUtil.info("[LiveRoom][Push][api] stopLive success")
                        // A null result skips the summary but still finishes the activity;
                        // stopReason is passed on to showEndStream unchanged.
                        result?.let {
                            RoomSingleton.instanceLazy.showEndStream(context, it,
                                    it.liveId, LiveRepository.instanceLazy.getLiveRoomId(), stopReason)
                        }
                        hostActivity()?.finish()
                        AppMethodBeat.o(71176)
                    }
                })
        )
        AppMethodBeat.o(71182)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseLiveByAdmin(event: LiveCloseEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 1162, 0).isSupported) return
        AppMethodBeat.i(71180)
        // Codes other than 5, 1, 4 and 7 are ignored. Code 5 stops with no reason, 1 and 4 forward
        // the event's own reason, and 7 supplies a fixed reason string.
        when (event.code) {
            5 -> {
                notifyServiceStopLive(null)
            }
            1 -> {
                notifyServiceStopLive(event.reason)
            }
            4 -> {
                notifyServiceStopLive(event.reason)
            }
            7 -> {
                notifyServiceStopLive("IM异常")
            }
        }
        AppMethodBeat.o(71180)
    }

    /**
     * Orientation changes need no handling in the close flow.
     */
    override fun onChangeOrientation(isVertical: Boolean) {}
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 1162, 2).isSupported) return
        AppMethodBeat.i(71186)
        AppMethodBeat.o(71186)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 1162, 3).isSupported) return
        AppMethodBeat.i(71187)
        AppMethodBeat.o(71187)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 1162, 4).isSupported) return
        AppMethodBeat.i(71188)
        AppMethodBeat.o(71188)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 1162, 5).isSupported) return
        AppMethodBeat.i(71189)
        AppMethodBeat.o(71189)
    }
}
