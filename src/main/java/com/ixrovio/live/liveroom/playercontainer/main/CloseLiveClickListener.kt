/*
 * Closes the live room on a click by sending a back press to the foreground activity, but only
 * when that activity is alive and its simple class name is LiveRoomActivity.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.app.Activity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

object CloseLiveClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 7245, 0).isSupported) {

            return
        }
        AppMethodBeat.i(102729)
        val lifecycle = AppLifecycleManager.getInstance()
        val current: Activity? = lifecycle.currentActivity
        // The match is by simple name, so renaming the activity class stops this path silently.
        if (current != null && !current.isFinishing && !current.isDestroyed
            && "LiveRoomActivity" == current.javaClass.simpleName
        ) {
            try {
                current.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(102729)
    }
}
