/*
 * Drives the multi-user XBox panel from room events and IM messages by turning them into named
 * panel method calls. getMultiXBoxContainer resolves the container lazily, trying an existing view
 * first and then inflating a ViewStub, and creates its panel. Doric events and audience-cancel
 * messages use the cached field directly, so they are ignored until something has built the
 * container. Message handling moves to the UI thread before it touches views.
 */
package com.ixrovio.streaming.room.gamecontainer.xbox

import android.view.ViewStub
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.MultiGameXboxMicChangeMessage
import com.ixrovio.baselive.im.msg.MultiGameXboxUserApply
import com.ixrovio.baselive.im.msg.MultiGameXboxUserCancel
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.livecommon.game.xbox.XxqXboxMultiContainer
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONException

class StmMultiGameXBoxComponent : StmComponent() {

    companion object {
        private const val AUDIENCE_APPLY = "audienceApply"
        private const val AUDIENCE_CANCEL_APPLY = "audienceCancelApply"
        private const val SHOW_ANCHOR_MAIN_ENTRY = "showAnchorMainEntry"
    }

    //多人包厢
    private var xboxMultiGameContainer : XxqXboxMultiContainer? = null

    /**
     * Resolution runs only while the field is null. A failed lookup and inflate leave it null, so
     * the next call tries again. createPanel runs once for each successful resolution.
     */
    private fun getMultiXBoxContainer(): XxqXboxMultiContainer? {
        val result = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2375, 2)
        if (result.isSupported) {
            return result.result as XxqXboxMultiContainer?
        }
        AppMethodBeat.i(94529)
        if (xboxMultiGameContainer == null) {
            xboxMultiGameContainer = getView(R.id.xboxMultiRoot) as XxqXboxMultiContainer?
            if (xboxMultiGameContainer == null) {
                // The stub is inflated only when no container view is found by id. The safe cast
                // yields null if the inflated view is some other type.
                xboxMultiGameContainer=(getView(R.id.xboxMultiGameViewStub) as ViewStub?)?.inflate() as? XxqXboxMultiContainer
            }
            xboxMultiGameContainer?.createPanel()
        }
        AppMethodBeat.o(94529)
        return xboxMultiGameContainer
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 2375, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94525)
        when (event) {
            is LiveEvent.DoricEvent -> {
                // Uses the field, not the getter, so a Doric event never creates the panel.
                xboxMultiGameContainer?.onLiveEvent(event)
            }

            is LiveEvent.InitMultiGameXBoxPanel -> {
                // This event builds the container if needed and then opens the anchor main entry.
                getMultiXBoxContainer()?.callPanelMethod(SHOW_ANCHOR_MAIN_ENTRY)
            }
            is LiveEvent.LiveMultiLinkXBoxGamePanelMethodInvokeEvent ->{
                // A null or empty method name is ignored. The matching AppMethodBeat.o runs before
                // the return so the i/o pair stays balanced.
                if(event.methodName.isNullOrEmpty()){
                    AppMethodBeat.o(94525)
                    return
                }
                getMultiXBoxContainer()?.callPanelMethod(event.methodName.stringOrEmpty())
            }
        }
        AppMethodBeat.o(94525)
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 2375, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94527)
        super.onReceiveMsg(message)
        when (message) {
            is MultiGameXboxUserApply -> {
                runOnUiThread {
                    // The payload is serialized inside the posted block, so it happens on the UI
                    // thread along with the panel call.
                    val jsonObjectString = message.dataJSONObject.toJSONString()
                    getMultiXBoxContainer()?.callPanelMethod(AUDIENCE_APPLY, jsonObjectString)
                }
            }
            is MultiGameXboxUserCancel -> {
                runOnUiThread {
                    val jsonObjectString = message.dataJSONObject.toJSONString()
                    xboxMultiGameContainer?.callPanelMethod(AUDIENCE_CANCEL_APPLY, jsonObjectString)
                }
            }
            is MultiGameXboxMicChangeMessage ->{
                runOnUiThread {
                    // Only signals that the seat list changed; the message payload is not read.
                    LiveHelper.postEvent(LiveEvent.SugSeatListChangeEvent)
                }
            }
        }
        AppMethodBeat.o(94527)
    }

}
