/*
 * Click handler that always dismisses its guide and ignores isNeedClose. The manager field must be
 * assigned before any click.
 */
package com.velvatra.kassui.guide

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class DismissOnClickListener : View.OnClickListener {
    lateinit var manager: GuideManager
    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 17601, 0).isSupported) return

        AppMethodBeat.i(67403)
        GuideManager.dismissManager(manager)
        AppMethodBeat.o(67403)
    }
}
