/*
 * Reports three tracking events for one page through YppTracker, each from a static companion
 * method that wraps the call in AppMethodBeat.i/o with the same id on entry and exit. The result
 * and target-uid events attach the anchor id from the LiveRepository singleton, while the
 * watch-type event sends only a flag.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker

/**
 * 游戏房页面 埋点
 *
 */
class PlayGameTrace {

    companion object {

        private const val PAGE_ID = "PageId-H89A69BG"
        private const val ELEMENT_APPLY = "ElementId-699FB2B6"
        private const val ELEMENT_TYPE = "ElementId-D6H2B746"
        private const val ELEMENT_LISTEN_CLICK = "ElementId-696E2D53"

        // 上报结果
        fun reportResult(result: String) {
            AppMethodBeat.i(6913)
            // The anchor id is read at call time, so each event carries whatever anchor the
            // repository holds when it fires.
            YppTracker.trackEvent(ELEMENT_TYPE, PAGE_ID, mapOf("anchor_id" to LiveRepository.getInstance().getAnchorId(), "result" to result))
            AppMethodBeat.o(6913)
        }

        // 上报目标Uid
        fun reportTargetUid(targetUid: String) {
            AppMethodBeat.i(6913)
            YppTracker.trackEvent(ELEMENT_APPLY, PAGE_ID, mapOf("anchor_id" to LiveRepository.getInstance().getAnchorId(), "targetUid" to targetUid))
            AppMethodBeat.o(6913)
        }

        // 上报观看类型
        fun reportWatchType(watchType: Boolean) {
            AppMethodBeat.i(6914)
            // The flag is sent as a string: true becomes "1" and false becomes "2".
            YppTracker.trackEvent(ELEMENT_LISTEN_CLICK, PAGE_ID, mapOf("watchType" to (if (watchType) "1" else "2")))
            AppMethodBeat.o(6914)
        }
    }
}
