/*
 * Posts SharpnessSelectEvent on the live event bus whenever any view using this shared singleton
 * is clicked.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper

object SharpnessSelectClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        LiveHelper.postEvent(LiveEvent.SharpnessSelectEvent)
    }
}
