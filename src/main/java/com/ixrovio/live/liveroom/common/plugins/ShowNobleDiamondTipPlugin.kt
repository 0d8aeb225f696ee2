/*
 * Opens a noble diamond tip dialog when a web page fires yrlive_showNobleDiamondTip. onPrepare
 * registers that action with the filter. handleEvent reads title and desc from the event params,
 * builds a ShowNobleDiamondDialog and shows it on the hosting screen's fragment manager. The page
 * is never answered, whether or not the dialog opens.
 */
package com.ixrovio.live.liveroom.common.plugins

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ShowNobleDiamondDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class ShowNobleDiamondTipPlugin : H5SimplePlugin() {

    companion object {
        /**
         * Used both for the filter registration in onPrepare and as the branch key in handleEvent,
         * so changing it changes both.
         */
        private const val PLUGIN = "yrlive_showNobleDiamondTip"
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 4620, 1).isSupported) return

        AppMethodBeat.i(61377);
        h5EventFilter?.addEvent(PLUGIN)
        AppMethodBeat.o(61377);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 4620, 0).isSupported) return

        AppMethodBeat.i(61375);
        when (h5Event?.action) {
            PLUGIN -> {
                // Any failure here is only logged, so the page gets neither an error nor a result.
                try {
                    // With no params nothing is shown; a missing key reaches newInstance as null.
                    h5Event.params?.let { params ->
                        val title = params.getString("title")
                        val desc = params.getString("desc")
                        val dialog = ShowNobleDiamondDialog.newInstance(title, desc)
                        // The fragment manager comes from the plugin's h5Context, not from the
                        // bridgeContext argument.
                        dialog.show(h5Context.context.supportFragmentManager)
                    }
                } catch (e: Throwable) {
                    Log.e("ShowNobleDiamondTipPlugin", "Failed to show noble diamond tip dialog", e)
                }
            }
        }
        AppMethodBeat.o(61375);
    }
}
