/*
 * Singleton click handler that, wherever it is set, posts a RecommendMoreEvent carrying false on
 * the live event bus.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.view.View

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper

internal object RecommendMoreIndicatorClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LiveHelper.postEvent(LiveEvent.RecommendMoreEvent(false))
    }
}
