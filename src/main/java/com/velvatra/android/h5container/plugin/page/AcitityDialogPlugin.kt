/*
 * Registers one bridge action and, when a page sends it, starts WebViewCatptureActivity with the
 * url, shareData and isHiddenShare values read from the event's params. onPrepare adds the action
 * name to the filter, and handleEvent matches the incoming action against the same constant, then
 * copies the params into Intent extras under identical keys.
 */
package com.velvatra.android.h5container.plugin.page

import android.content.Intent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class AcitityDialogPlugin : H5SimplePlugin() {
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        // When the dispatcher reports the call as supported, the method returns at once and the
        // filter gets no event added.
        if (PatchDispatcher.dispatch(arrayOf<Any>(h5EventFilter), this, false, 14195, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64051)
        h5EventFilter.addEvent(ACTION_POP_ACTIVITY_DIALOG)
        AppMethodBeat.o(64051)
    }
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bridgeContext, h5Event), this, false, 14195, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64049)
        when (h5Event?.action) {
            ACTION_POP_ACTIVITY_DIALOG -> {
                // Missing params or keys fall back to an empty string or false, so the started
                // activity always receives all three extras.
                var url = h5Event?.params?.getString("url") ?: ""
                var shareData = h5Event?.params?.getString("shareData") ?: ""
                var isHidden = h5Event?.params?.getBoolean("isHiddenShare") ?: false
                // h5Context.activity must be non-null when this action arrives; the !! throws
                // otherwise, before any Intent is started.
                var intent = Intent(h5Context.activity!!, WebViewCatptureActivity::class.java)
                intent.putExtra("url",url)
                intent.putExtra("shareData",shareData)
                intent.putExtra("isHiddenShare",isHidden)
                h5Context.activity!!.startActivity(intent)
            }

        }
        AppMethodBeat.o(64049)
    }
    companion object {

        const val ACTION_POP_ACTIVITY_DIALOG = "page_openActivityDialog"

    }


}
