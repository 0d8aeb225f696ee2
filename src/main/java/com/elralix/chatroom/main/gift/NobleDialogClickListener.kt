/*
 * Click listener that opens the noble dialog for the level fixed at construction, then reports the
 * click to the auto-tracker.
 */
package com.elralix.chatroom.main.gift

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.util.NobleHelper
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 贵族按钮的点击监听，带贵族等级
 */
internal class NobleDialogClickListener(val level: Int) : View.OnClickListener {

    @TrackerDataInstrumented
    override fun onClick(view: View) {
        AppMethodBeat.i(12286)
        NobleHelper.showNobleDialog(level)
        // Tracking runs after the dialog call, so the click is logged only if showNobleDialog
        // returns normally.
        AutoTrackerHelper.trackViewOnClick(view)
        AppMethodBeat.o(12286)
    }
}
