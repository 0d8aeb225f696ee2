/*
 * Routes live-room events and messages for the screen room to the push settings dialog, the float
 * window and ScreenRoomManager. onReceiveEvent opens the push settings dialog. It also turns a
 * force-close event into a text message handed to ScreenRoomManager, and on float-window toggles
 * it refreshes the dialog and switches the "push" filter of PushFilterManager. onReceiveMsg acts
 * only while the app is in the background: it forwards the top-audience count to the float window
 * and passes on messages that survive PushFilterManager's chain. The room lifecycle overrides do
 * no work beyond the dispatch check and the trace markers.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.push

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.UpdateTopAudienceMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.screen.room.manager.ScreenRoomManager
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

class PushComponent : StmComponent() {

    /**
     * Null until the first OpenPushSettingPanel event; each later such event replaces it with a
     * new dialog instance.
     */
    private var pushSettingDialog: PushSettingDialog? = null

    private fun showPushSettingDialog() {
        // When the dispatcher reports the call as supported, the method returns before doing
        // anything, including the trace marker; most methods here open with the same guard.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3085, 4).isSupported) return
        AppMethodBeat.i(98960)
        // The instance is kept so later float-window events can refresh it.
        pushSettingDialog = PushSettingDialog.newInstance()
        pushSettingDialog?.let { showOnStmActivity(it) }
        AppMethodBeat.o(98960)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 3085, 6).isSupported) return
        AppMethodBeat.i(98963)
        if (event is LiveEvent.OpenPushSettingPanel) {
            showPushSettingDialog()
        } else if (event is LiveEvent.ForceCloseEvent) {
            // The force-close reason becomes the danmu text of a locally built message with a
            // fixed username, so the notice reaches the room through the same handleRoomMessage
            // call used for filtered incoming messages.
            val forceCloseNotify = CRoomTextMessage().apply {
                username = "直播结束"
                danmuText = event.reason
            }
            ScreenRoomManager.instance.handleRoomMessage(forceCloseNotify)
        } else if (event is LiveEvent.StmFloatWindowOnOffEvent) {
            pushSettingDialog?.refreshPushState()
            // The enabled flag is the inverse of the window state, e.g. isOpen true gives
            // setFilterEnabled("push", false).
            PushFilterManager.getInstance().setFilterEnabled("push", !event.isOpen)
        }
        AppMethodBeat.o(98963)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3085, 0).isSupported) return
        AppMethodBeat.i(98955)
        AppMethodBeat.o(98955)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3085, 1).isSupported) return
        AppMethodBeat.i(98956)
        AppMethodBeat.o(98956)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 3085, 2).isSupported) return
        AppMethodBeat.i(98958)
        AppMethodBeat.o(98958)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3085, 3).isSupported) return
        AppMethodBeat.i(98959)
        AppMethodBeat.o(98959)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 3085, 5).isSupported) return
        AppMethodBeat.i(98962)
        // In the foreground the method exits at once, so count updates and forwarding happen only
        // in the background; calling o before return keeps the trace markers paired.
        if (AppLifecycleManager.getInstance().isAppForeground()) {
            AppMethodBeat.o(98962)
            return
        }
        if (message is UpdateTopAudienceMessage) {
            runOnUiThread {
                ScreenFloatWindowHelper.getInstance().setOnlineCount(message.audienceCount.intOrZero())
            }
        }
        // Every background message, an UpdateTopAudienceMessage included, still goes through the
        // chain, and a null result means nothing is forwarded.
        PushFilterManager.getInstance().filter(message)?.let {
            ScreenRoomManager.instance.handleRoomMessage(it)
        }
        AppMethodBeat.o(98962)
    }

}
