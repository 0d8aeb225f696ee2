/*
 * Turns the ARouter path "/live/draw" into a doodle click event posted on the live event bus,
 * after which the activity closes itself on its first resume. Each override first calls
 * PatchDispatcher and returns at once, doing nothing else, when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.gamecontainer.router

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

@Route(path = "/live/draw")
class DrawRouterActivity :Activity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 5825, 0).isSupported) {
            return
        }

        AppMethodBeat.i(93853);
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // The event is posted from onCreate, so it fires once for each launch of this route,
        // before the activity finishes.
        LiveHelper.postEvent(
                LiveEvent.DoodleClickEvent(1, 0)
        )
        AppMethodBeat.o(93853);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5825, 1).isSupported) {
            return
        }

        AppMethodBeat.i(93855);
        // finish() comes before super.onResume, so the activity ends on its first resume; it sets
        // no content view and only forwards the route as an event.
        finish()
        super.onResume()
        AppMethodBeat.o(93855);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 5825, 4).isSupported) {
            return
        }

        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
