/*
 * Click listener that only posts the multi-link container mic-area click event through LiveHelper
 * for subscribers to handle.
 */
package com.ixrovio.livecommon.game.xbox

import android.view.View
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper

object XxqMultiLinkXboxGameContainerMicAreaClick : View.OnClickListener {
    override fun onClick(v: View) {
        LiveHelper.postEvent(LiveEvent.LiveMultiLinkXBoxGameContainerMicAreaClickEvent)
    }
}
