/*
 * Listens for room messages and, for each ChampionNoticeMessage, shows a ChampionNoticeDialog
 * built from the message's anchor fields on the UI thread. The room lifecycle hooks run only the
 * patch check and the trace pair, and orientation changes are ignored.
 */
package com.ixrovio.live.liveroom.dialogcontainer.championnotice

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ChampionNoticeMessage
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONException

class XYZChampionNoticeComponents : BaseComponent() {
    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(message),this,false, 4959,4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72533)
        // The superclass handles every message first, whatever its type.
        super.onReceiveMsg(message)
        if (message is ChampionNoticeMessage) {
            // The type check runs on the calling thread, and only the fragment work is posted to
            // the UI thread.
            runOnUiThread {
                val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4958,0)
                if (patchResult.isSupported) {
                    return@runOnUiThread
                }
                AppMethodBeat.i(72513)
                // If topFragmentManager is null when the block runs, the notice is dropped with no
                // retry. Otherwise every matching message shows a new dialog, with no check for
                // one already open.
                topFragmentManager?.let {
                    ChampionNoticeDialog
                        .newInstance(
                            anchorUid = message.anchorUid,
                            anchorName = message.anchorName,
                            anchorAvatar = message.anchorAvatar,
                            anchorContent = message.anchorContent,
                            nextUrl = message.nextUrl
                        )
                        .show(it)
                }
                AppMethodBeat.o(72513)
            }
        }
        AppMethodBeat.o(72533)

    }

    override fun onChangeOrientation(isVertical: Boolean) {
        // nothing
    }

    /**
     * Room enter, exit, refresh and reset change no state; each runs only the patch check and the
     * AppMethodBeat pair.
     */
    override fun onRoomEnter(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type),this,false, 4959,0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72522)
        AppMethodBeat.o(72522)
    }

    override fun onRoomExit(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type),this,false, 4959,1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72524)
        AppMethodBeat.o(72524)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type,roomType,liveType),this,false, 4959,2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72526)
        AppMethodBeat.o(72526)
    }

    override fun onRoomReset(type: WhereType) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(type),this,false, 4959,3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72530)
        AppMethodBeat.o(72530)
    }
}
