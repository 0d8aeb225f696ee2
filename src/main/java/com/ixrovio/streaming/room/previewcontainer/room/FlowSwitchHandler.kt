package com.ixrovio.streaming.room.previewcontainer.room

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 流程开关切换，操作结果回调处理
 */
class FlowSwitchHandler(private val component: PreviewComponent) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(p1), this, false, 2660, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96328)
        // The top view moves only once showLocationPanel calls back, and it uses the requested value
        // p1, not the callback argument.
        component.flowHelper.showLocationPanel(p1) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2659, 0).isSupported) {
                return@showLocationPanel
            }
            AppMethodBeat.i(96323)
            component.previewTopView?.switchLocation(p1)
            AppMethodBeat.o(96323)
        }
        AppMethodBeat.o(96328)
    }
}
