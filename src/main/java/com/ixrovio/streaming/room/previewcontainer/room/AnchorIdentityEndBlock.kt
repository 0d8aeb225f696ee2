/*
 * Handles the end of anchor identity verification by asking the component to fetch the flow guide;
 * the string passed in is ignored. When the fetched guide needs a union step, rebuilt flow data is
 * sent to the open anchor auth panel. Otherwise that panel is dismissed, and the audio exam panel
 * opens if the remind info's progress counts as an exam step.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.streaming.data.bean.FlowStep
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 主播身份认证结束，结果回调处理
 */
class AnchorIdentityEndBlock(private val component: PreviewComponent) : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(p1), this, false, 2635, 0).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96234)
        component.fetchFlowGuide {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2634, 0).isSupported) {
                return@fetchFlowGuide
            }
            com.bx.soraka.trace.core.AppMethodBeat.i(96230)
            if (it.needUnionStep()) {
                // A null from buildFlowData ends the callback early, so the exit trace mark is
                // recorded here to stay paired with the entry mark above.
                val data = component.dataConvert.buildFlowData() ?: run {
                    com.bx.soraka.trace.core.AppMethodBeat.o(96230)
                    return@fetchFlowGuide
                }
                val current: XxqCustomDoricDialog? = component.anchorAuthPanel
                current?.sendArgsToDoric(data)
            } else {
                component.anchorAuthPanel?.dismiss()
                val info = it.remindInfo
                if (FlowStep.isExamStep(info?.progress)) {
                    component.showAudioExamPanel(info?.scheme)
                }
            }
            com.bx.soraka.trace.core.AppMethodBeat.o(96230)
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(96234)
    }
}
