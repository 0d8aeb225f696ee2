/*
 * Provides a screen reachable through the ARouter path /live/sharePanel that opens live sharing
 * with the "live" argument in onCreate. The activity then closes itself on its first resume, so it
 * shows no screen of its own.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.utils.LiveShareUtil
import com.velvatra.avenger.base.PatchDispatcher

@Route(path = "/live/sharePanel")
class SharePanelRouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 4726, 0).isSupported) {
            return
        }
        AppMethodBeat.i(65679)
        // Injection runs before super.onCreate, ahead of the sharing call.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LiveShareUtil.shareLive(this, "live")
        AppMethodBeat.o(65679)
    }

    override fun onResume() {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 4726, 1)
        if (!patchDispatcher.isSupported) {
            AppMethodBeat.i(65680)
            // finish is called before super.onResume; when dispatch reports isSupported, neither
            // call runs.
            finish()
            super.onResume()
            AppMethodBeat.o(65680)
            return
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 4726, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are passed to AppMethodBeat together with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
