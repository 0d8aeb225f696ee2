/*
 * Handles the web page's live_channel_select action. parseH5Param reads the chosen tab and
 * categoryId from the event params and posts them as a StmChannelChoiceEvent on the default
 * EventBus. It also sends the whole params object as a Doric event named
 * XYZAccompanyUpdateCurrentGame through LiveHelper. onPrepare subscribes the action and
 * handleEvent routes it.
 */
package com.ixrovio.streaming.common.plugins

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

/**
 * h5 选择频道的插件
 */
class ChoiceChannelPlugin: H5SimplePlugin() {

    companion object{
        private const val CHOICE_CHAEENL_ACTION = "live_channel_select"
    }


    /**
     * 收到web的给我们的发送的选择指令
     */
    private fun parseH5Param(h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5Event),
                this,
                false,
                684,
                1
            ).isSupported
        ) return

        // A null event or null params posts nothing to either bus.
        h5Event?.params?.apply {
            val tab = getIntValue("tab")
            val categoryId = getIntValue("categoryId")
            // The event takes categoryId first and tab second, the reverse of the order they are
            // read in.
            EventBus.getDefault().post(LiveEvent.StmChannelChoiceEvent(categoryId, tab))

            // doric 那个地方也需要频道id
            val postContent = toString()
            LiveHelper.postEvent(LiveEvent.DoricEvent("XYZAccompanyUpdateCurrentGame",postContent))
        }
    }


    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {

        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5BridgeContext, h5Event),
                this,
                false,
                684,
                0
            ).isSupported
        ) return

        when (h5Event?.action) {
            CHOICE_CHAEENL_ACTION -> {
                parseH5Param(h5Event)
            }
        }
    }

    override fun onPrepare(filter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(filter),
                this,
                false,
                684,
                2
            ).isSupported
        ) return

        filter?.addEvent(CHOICE_CHAEENL_ACTION)
    }
}
