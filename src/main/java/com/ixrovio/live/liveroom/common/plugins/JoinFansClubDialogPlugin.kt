/*
 * Opens a join-fans-club dialog when an H5 page sends the registered action with the club details
 * in its params. onPrepare registers that action so handleEvent receives it. handleEvent reads
 * four fields and launches through H5IPCFragmentManager only when every one is present and a
 * bridge context exists. The block it passes builds and shows a JoinedFansDialog, and no bridge
 * result is sent back in any case.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.JoinedFansDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.ipc.H5IPCFragmentManager
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class JoinFansClubDialogPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5EventFilter), this, false, 4605, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61291)
        h5EventFilter?.addEvent(FANS_CLUB_ACTION)
        AppMethodBeat.o(61291)
    }

    override fun handleEvent(ctx: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(ctx, h5Event), this, false, 4605, 1).isSupported) {
            return
        }
        AppMethodBeat.i(61292)
        if (h5Event != null && h5Event.action == FANS_CLUB_ACTION) {
            val name = h5Event.params?.getString("name")
            val order = h5Event.params?.getString("order")
            val clubLevel = h5Event.params?.getString("clubLevel")
            // fastjson's getIntValue returns 0 for a missing key, so fansLevel is null only when
            // params itself is null; a missing fansLevel still opens the dialog with level 0.
            val fansLevel = h5Event.params?.getIntValue("fansLevel")
            // A missing name, order or clubLevel silently drops the request with no dialog and no
            // reply.
            if (name != null && order != null && clubLevel != null && fansLevel != null && ctx != null) {
                // The dialog is shown on the fragment manager that launch hands to
                // the block as `it`.
                H5IPCFragmentManager.launch(ctx.context, FANS_CLUB_ACTION
                ) {
                    AppMethodBeat.i(61287)
                    JoinedFansDialog.newInstance(
                        name, order, clubLevel, fansLevel
                    ).show(it)
                    AppMethodBeat.o(61287)

                }

            }
        }
        AppMethodBeat.o(61292)
    }

    companion object {
        private const val FANS_CLUB_ACTION = "yrlive_showJoinFansclub"
    }
}
