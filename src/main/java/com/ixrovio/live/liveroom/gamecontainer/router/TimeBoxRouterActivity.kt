/*
 * Handles the ARouter path "/live/timeBox" by checking the login state on create and then closing
 * itself on its first resume. A signed-out user gets their session cleared and no events are sent;
 * a signed-in user gets two live bus events. Every override returns early when its PatchDispatcher
 * result reports isSupported.
 */
package com.ixrovio.live.liveroom.gamecontainer.router

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

@Route(path = "/live/timeBox")
class TimeBoxRouterActivity : Activity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 5826, 0).isSupported) {
            return
        }

        AppMethodBeat.i(93860);
        super.onCreate(savedInstanceState)
        // 未登录则重新登录
        if (!AccountService.getInstance().isLoggedIn()) {
            AccountService.getInstance().clearSession()
        } else {
            // The order is fixed: the orientation change event goes first, then the Doric event
            // named "TimeBoxListPanelShowEvent".
            LiveHelper.postEvent(
                    LiveEvent.OrientationChangeEvent(1)
            )
            LiveHelper.postEvent(
                    LiveEvent.DoricEvent("TimeBoxListPanelShowEvent")
            )
        }
        AppMethodBeat.o(93860);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5826, 1).isSupported) {
            return
        }

        AppMethodBeat.i(93861);
        // finish() runs before super.onResume, so the screen closes on its first resume, whichever
        // branch onCreate took.
        finish()
        super.onResume()
        AppMethodBeat.o(93861);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 5826, 4).isSupported) {
            return
        }

        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
