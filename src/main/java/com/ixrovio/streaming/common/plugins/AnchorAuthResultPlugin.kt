/*
 * Listens for the web page's app_dispatchEvent action and passes two event names on to native
 * code. A real-name verification success becomes a signal on EventManager, and an
 * agreement-signing success becomes an AnchorSignAgreementEvent on the default EventBus. onPrepare
 * registers the action that handleEvent checks for.
 */
package com.ixrovio.streaming.common.plugins

import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.event.EventManager
import org.greenrobot.eventbus.EventBus

/**
 * 进入直播间签署协议流程
 */
class AnchorAuthResultPlugin : H5SimplePlugin() {


    companion object {
        private const val DISPATCH_EVENT = "app_dispatchEvent"

        private const val ANCHOR_AUTH_RESULT_EVENT = "event_realname_verify_success"

        private const val SIGN_AGREEMENT_SUCCESS = "event_sign_agreement_success"
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(h5BridgeContext, h5Event),
                this,
                false,
                682,
                1
            ).isSupported
        ) return
        if (h5Event != null && h5Event.action == DISPATCH_EVENT) {
            // If params or the event key is missing, toString on null gives the text "null", which
            // matches neither branch, so the event is ignored.
            val eventName = h5Event.params?.getString("event").toString()

            // Names other than these two are dropped silently, since the when has no else branch.
            when (eventName) {
                ANCHOR_AUTH_RESULT_EVENT -> {
                    // The event name itself is the signal that is posted.
                    EventManager.postSignal(eventName)
                }

                SIGN_AGREEMENT_SUCCESS ->{
                    EventBus.getDefault().post(LiveEvent.AnchorSignAgreementEvent)
                }
            }
        }
    }


    override fun onPrepare(filter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(filter),
                this,
                false,
                682,
                0
            ).isSupported
        ) return
        filter?.addEvent(DISPATCH_EVENT)
    }
}
