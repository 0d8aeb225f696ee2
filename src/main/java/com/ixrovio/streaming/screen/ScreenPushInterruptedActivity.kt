/*
 * Provides a routed screen whose only job is to signal an interruption: on creation it posts a
 * ScreenPushInterruptEvent to the default EventBus, and on its first resume it finishes itself.
 * Every override first calls PatchDispatcher.dispatch and skips its own body when the result
 * isSupported.
 */
package com.ixrovio.streaming.screen

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.screen.data.bean.ScreenPushInterruptEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus

@Route(path = "/stream/ScreenPushInterruptedActivity")
class ScreenPushInterruptedActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 3017, 0).isSupported) {
            return
        }
        AppMethodBeat.i(98538)
        super.onCreate(savedInstanceState)
        // The event is posted before any UI is shown, so subscribers hear of the interruption as
        // soon as the route opens.
        EventBus.getDefault().post(ScreenPushInterruptEvent())
        LogUtil.log("ScreenPushInterruptedActivity onCreate ... ")
        AppMethodBeat.o(98538)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3017, 1).isSupported) {
            return
        }
        AppMethodBeat.i(98539)
        // finish() only schedules the close, so super.onResume() below must still run; without it
        // the framework throws.
        this.finish()
        LogUtil.log("ScreenPushInterruptedActivity onResume ... ")
        super.onResume()
        AppMethodBeat.o(98539)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 3017, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
