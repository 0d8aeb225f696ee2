/*
 * A single shared, stateless click listener that opens the noble dialog with its default setting,
 * passing no level, then logs the click.
 */
package com.elralix.chatroom.main.gift

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.util.NobleHelper
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 贵族按钮的点击监听，不带等级
 */
internal object NobleExperienceClickListener : View.OnClickListener {

    @TrackerDataInstrumented
    override fun onClick(view: View) {
        AppMethodBeat.i(12287)
        NobleHelper.showNobleDialogDefault()
        // Same order as the levelled listener: dialog first, then the tracking call.
        AutoTrackerHelper.trackViewOnClick(view)
        AppMethodBeat.o(12287)
    }
}
