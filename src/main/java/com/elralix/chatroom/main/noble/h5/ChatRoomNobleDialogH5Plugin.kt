/*
 * Connects two H5 container actions to native chat-room behaviour. onPrepare registers both action
 * names on the event filter, and handleEvent then branches on the event's action. The noble-dialog
 * action copies string params into a NobleDialogModel, picks a buy type and scheme URL from
 * nobleBuyAlertType, and shows the dialog through NobleHelper. The back action calls
 * NobleHelper.backToChatRoom.
 */
package com.elralix.chatroom.main.noble.h5

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.NobleDialogModel
import com.elralix.chatroom.util.NobleHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

class ChatRoomNobleDialogH5Plugin : H5SimplePlugin() {
    companion object {
        const val ACTION_NOBLE_DIALOG = "ui_show_noble_dialog"
        const val ACTION_BUY_NOBLE_BACK = "buyNobleBackToChatRoom"
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(12992)
        when {
            h5Event?.action == ACTION_NOBLE_DIALOG -> {
                // When the event carries no params, nothing happens for this action.
                h5Event.params?.let {
                    val buyAlertType = it.getString("nobleBuyAlertType")
                    val nobleModel = NobleDialogModel()
                    nobleModel.nobleImage = it.getString("nobleImage")
                    nobleModel.title = it.getString("title")
                    nobleModel.descTitle = it.getString("descTitle")
                    nobleModel.buttonTitle = it.getString("buttonTitle")
                    nobleModel.subtitle = it.getString("subtitle")

                    // Without nobleBuyAlertType the model is filled but no dialog is shown. A
                    // value of "1" gives buy type 1 with getNobleCenterUrl(50), and any other
                    // number, such as "3", gives buy type 2 with getNobleCenterUrl(0).
                    buyAlertType?.let { alertType ->
                        if (alertType.toInt() == 1) {
                            nobleModel.nobleBuyType = 1
                            nobleModel.schemeUrl = NobleHelper.getNobleCenterUrl(50)
                        } else {
                            nobleModel.nobleBuyType = 2
                            nobleModel.schemeUrl = NobleHelper.getNobleCenterUrl(0)
                        }

                        NobleHelper.showNobleDialogForModel(nobleModel, 9)
                    }
                }
            }
            h5Event?.action == ACTION_BUY_NOBLE_BACK -> {
                NobleHelper.backToChatRoom()
            }
        }
        AppMethodBeat.o(12992)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        AppMethodBeat.i(12993)
        // These are the two action names that handleEvent matches on.
        h5EventFilter?.addEvent(ACTION_NOBLE_DIALOG)
        h5EventFilter?.addEvent(ACTION_BUY_NOBLE_BACK)
        AppMethodBeat.o(12993)
    }
}
