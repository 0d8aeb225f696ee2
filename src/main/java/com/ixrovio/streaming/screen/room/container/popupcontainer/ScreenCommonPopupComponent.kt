/*
 * Controls the room's watermark view. On creation it stamps the current user's universe number as
 * the anchor id, then sets the view visible when a link is active, a game adventure exists, or a
 * multi-link id is set, and gone otherwise. Visibility is computed again whenever a
 * ScreenWaterVisibleEvent arrives.
 */
package com.ixrovio.streaming.screen.room.container.popupcontainer

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class ScreenCommonPopupComponent : StmComponent() {

    private var waterView: WatermarkView? = null

    /**
     * Looks up the view lazily and caches it. If the lookup returns null, it is tried again on the
     * next call.
     */
    private fun getWatermarkView(): WatermarkView? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3188, 3)
        patchResult.isSupported && return patchResult.result as WatermarkView?

        AppMethodBeat.i(99680)
        if (waterView == null) {
            waterView = getView(R.id.watermarkView)
        }

        AppMethodBeat.o(99680)
        return waterView
    }

    private fun updateWaterVisible() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3188, 2).isSupported && return
        AppMethodBeat.i(99679)

        // The three checks are ORed, and any one makes the watermark visible. For example, with no
        // LinkData, no GameStatus and multiLinkId "a", the first two give false, the third gives
        // true, and the view becomes VISIBLE. With all three absent it becomes GONE.
        var isShow = acquire(LinkData::class.java).let {
            it != null && it.isLinking()
        }

        isShow = isShow || acquire(GameStatus::class.java).let {
            it != null && it.isAdventureExits
        }

        isShow = isShow || acquire(MultiLinkData::class.java).let {
            it?.multiLinkId.isNullOrEmpty().not()
        }

        LogUtil.log("ScreenCommonPopup updateWaterVisible: $isShow")

        getWatermarkView()?.visibility = if (isShow) View.VISIBLE else View.GONE
        AppMethodBeat.o(99679)
    }

    override fun onCreate() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 3188, 0).isSupported && return
        AppMethodBeat.i(99676)
        super.onCreate()

        getWatermarkView()?.run {
            val userInfo = LiveUserManager.getInstance().liveUserInfo
            // The anchor id is set only here, once per creation. Later events change only
            // visibility.
            setAnchorId(userInfo.getUniverseNo())
        }
        updateWaterVisible()
        AppMethodBeat.o(99676)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        PatchDispatcher.dispatch(arrayOf(event), this, false, 3188, 1).isSupported && return
        AppMethodBeat.i(99678)
        super.onReceiveEvent(event)

        // Compared by equality with the event object itself, not by type check.
        if (event == LiveEvent.ScreenWaterVisibleEvent) {
            updateWaterVisible()
        }

        AppMethodBeat.o(99678)
    }

}
