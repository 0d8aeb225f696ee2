/*
 * Turns one bridge action, page_close_ads, into an AdsDialogCloseEvent posted on the default
 * EventBus. onPrepare adds the action name to the filter, and handleEvent compares the incoming
 * action against the same private field, so both rely on that one string.
 */
package com.velvatra.android.h5container.plugin.page

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

class AdsDialogPlugin : H5SimplePlugin() {

    private val ACTION_PAGE_CLOSE_ADS = "page_close_ads"
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14196, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64059)
        h5EventFilter?.addEvent(ACTION_PAGE_CLOSE_ADS)
        AppMethodBeat.o(64059)
    }

    /**
     * 收到关闭广告事件时，通过 EventBus 发送 [AdsDialogCloseEvent]，scene 缺省为 newUserGuideAcceptance
     *
     * @param bridgeContext [H5BridgeContext]
     * @param h5Event       [H5Event]
     */
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14196, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64061)
        // TextUtils.equals returns false when the action is null, so a null event or action posts
        // nothing.
        if (TextUtils.equals(h5Event?.action, ACTION_PAGE_CLOSE_ADS)) {
            // For params {"scene":"vip"} the posted event carries "vip"; null params take the
            // default just like a missing key.
            val scene = h5Event?.params?.getString("scene") ?: "newUserGuideAcceptance"
            EventBus.getDefault().post(AdsDialogCloseEvent(scene))
        }
        AppMethodBeat.o(64061)
    }


}
