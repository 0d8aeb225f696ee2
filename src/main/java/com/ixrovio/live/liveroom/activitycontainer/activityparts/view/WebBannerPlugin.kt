/*
 * Forwards two H5 page actions onto the live event bus. onPrepare adds both action names to the
 * filter so that the container hands those events to handleEvent. handleEvent turns the scroll
 * action into a banner-scroll event. It turns the current-page action into a rank-change event
 * built from the event's params.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class WebBannerPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        // Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same
        // id.
        AppMethodBeat.i(24213)
        h5EventFilter.addEvent(ACTION_JUMP_NEXT)
        h5EventFilter.addEvent(ACTION_NOW_PAGE)
        AppMethodBeat.o(24213)
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(24215)
        // Actions are compared against the constants, so any other action that reaches this method
        // posts nothing.
        if (ACTION_JUMP_NEXT == h5Event.action) {
            LiveHelper.postEvent(LiveEvent.BannerScrollEvent)
        } else if (ACTION_NOW_PAGE == h5Event.action) {
            // Both fields are read through safe calls, so a null params object gives a
            // RankChangeEvent whose two fields are null.
            LiveHelper.postEvent(
                LiveEvent.RankChangeEvent(
                    (h5Event.params)?.getString("currentType"),
                    (h5Event.params)?.getString("jumpUrl")
                )
            )

        }
        AppMethodBeat.o(24215)
    }

    companion object {
        private const val ACTION_JUMP_NEXT = "liveBanner_scrollToNext"
        private const val ACTION_NOW_PAGE = "liveBanner_currentHtmlPage"
    }
}
