/*
 * Bridges three H5 page actions into the live room. onPrepare registers the action names with the
 * container filter, and handleEvent then maps each one to a reaction: a LiveHelper bus event that
 * shows or closes the activity container, or a preference write that records when the sign-in web
 * page was shown. No state is kept between calls.
 */
package com.ixrovio.live.liveroom.common.plugins

import android.util.Log
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * description: 活动播放页插件
 */
class ActivityPlayerPlugin : H5SimplePlugin() {

    companion object {
        private const val SHOW_ACTIVITY_CONTAINER = "yrlive_showActivityContainer"
        private const val CLOSE_ACTIVITY_CONTAINER = "yrlive_closeActivityContainer"
        private const val SHOW_NEXT_DAY_SIGN = "yrlive_signinWebShowed"
    }

    override fun onPrepare(filter: H5EventFilter?) {

        filter?.addEvent(SHOW_ACTIVITY_CONTAINER)
        filter?.addEvent(CLOSE_ACTIVITY_CONTAINER)
        filter?.addEvent(SHOW_NEXT_DAY_SIGN)
    }

    override fun handleEvent(
        context: H5BridgeContext?,
        event: H5Event?
    ) {
        // A null event or any other action matches no branch and is ignored.
        when (event?.action) {
            SHOW_ACTIVITY_CONTAINER -> {
                LiveHelper.postEvent(LiveEvent.ShowActivityContainerEvent)
            }
            CLOSE_ACTIVITY_CONTAINER -> {
                LiveHelper.postEvent(LiveEvent.CloseActivityContainerEvent)
            }
            SHOW_NEXT_DAY_SIGN -> {
                Log.v("10329", "next sign H5 桥")
                // Stores the current wall-clock time in milliseconds, overwriting the previous
                // value each time the page reports it was shown.
                LivePreference.getInstance().setSignInWebShowTime(System.currentTimeMillis())
            }
        }
    }

}
