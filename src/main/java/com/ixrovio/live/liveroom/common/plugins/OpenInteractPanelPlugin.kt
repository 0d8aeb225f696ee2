/*
 * Opens one of several interactive panels in the live room when an H5 page sends the registered
 * action with a panelType number. onPrepare registers the action. handleEvent reads panelType and
 * maps each known value to a LiveEvent posted through LiveHelper, and nothing is sent back to the
 * page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class OpenInteractPanelPlugin : H5SimplePlugin() {

    override fun onPrepare(filter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(filter), this, false, 4614, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61340)
        filter?.addEvent(BRIDGE_NAME)
        AppMethodBeat.o(61340)
    }

    override fun handleEvent(ctx: H5BridgeContext?, event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ctx, event), this, false, 4614, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61338)
        event?.also {
            when (it.action) {
                BRIDGE_NAME -> {
                    // fastjson's getIntValue returns 0 for a missing panelType, and 0 matches no
                    // branch, so a page that omits the field opens nothing.
                    event.params?.getIntValue(PANEL_TYPE)?.let {
                        // Only 1, 2, 3, 4 and 6 are handled, and 5 or any other number is ignored;
                        // for example, panelType 3 posts DoodleClickEvent(1, 0).
                        when (it) {
                            1 -> { //时光宝盒
                                LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(11,0))
                            }
                            2 -> {// 萌宠伴学
                                LiveHelper.postEvent(LiveEvent.BokePetEvent(1,0))
                            }
                            3 -> { //画画世界
                                LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1,0))
                            }
                            4->{ //奇幻乐园
                                // Unlike the other parameterised panel events here, this one takes
                                // a single argument.
                                LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
                            }
                            6->{ //语音问答
                                LiveHelper.postEvent(LiveEvent.OpenGuessPanel)
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(61338)
    }


    companion object {

        // h5发送事件name
        private const val BRIDGE_NAME = "yrlive_openLiveInteractPanel"
        // 面板类型
        private const val PANEL_TYPE = "panelType"

    }
}
