/*
 * Click handler that dismisses its guide only when the configuration's isNeedClose is true. Both
 * lateinit fields must be assigned before the first click, or reading them throws.
 */
package com.velvatra.kassui.guide

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CloseOnClickListener : View.OnClickListener {
    lateinit var configuration: GuideConfiguration
    lateinit var manager: GuideManager

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 17602, 0).isSupported) return

        AppMethodBeat.i(67926)
        if (configuration.isNeedClose) {
            GuideManager.dismissManager(manager)
        }
        AppMethodBeat.o(67926)
    }
}
