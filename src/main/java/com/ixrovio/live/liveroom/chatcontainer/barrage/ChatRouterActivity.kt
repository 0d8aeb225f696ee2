/*
 * Turns a navigation to the "/live/openChat" route into a ChatClickEvent on the live event bus and
 * then closes itself, so the activity shows nothing of its own. onCreate posts the event and
 * onResume finishes the activity. Each overridden method first asks PatchDispatcher and returns at
 * once when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

@Route(path = "/live/openChat")
class ChatRouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 3698, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26726);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState)
        LogUtil.log("[ChatRouterActivity]")
        LiveHelper.postEvent(LiveEvent.ChatClickEvent);
        AppMethodBeat.o(26726);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3698, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26727);
        // Finishing on the first resume ends the activity right after the event from onCreate has
        // been posted, so it does not stay in the back stack.
        finish()
        super.onResume()
        AppMethodBeat.o(26727);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 3698, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
