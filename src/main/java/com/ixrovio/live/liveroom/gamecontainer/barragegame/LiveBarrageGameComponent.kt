/*
 * Shows the gift-description banner while a barrage game is running. The banner is inflated from a
 * ViewStub on first use, and may never be inflated. A start event, a pendantMeta event after an
 * INIT refresh, or a RESTORE refresh call showGiftBanner, while an end event hides the banner.
 * Room exit and destroy unregister the event handler and hide the banner through the backing
 * field. That way teardown never inflates the stub.
 */
package com.ixrovio.live.liveroom.gamecontainer.barragegame

import android.view.ViewStub

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.velvatra.util.base.event.EventManager

/**
 * Desc: 弹幕游戏
 */
class LiveBarrageGameComponent : BaseComponent() {

    /**
     * Stays null until the stub is inflated.
     */
    private var bannerView: BarrageGameBannerView? = null

    // Inflates the banner stub on first access
    private val barrageGameGiftDescBanner: BarrageGameBannerView?
        get() {
            // If getView returns null, this stays null and inflation is retried on the next
            // access.
            if (bannerView == null) {
                val barrageGameGiftDescBanner = getView(R.id.barrageGameGiftDescBanner) as ViewStub?
                bannerView = barrageGameGiftDescBanner?.inflate() as BarrageGameBannerView?
            }
            return bannerView
        }

    private fun showGiftBanner() {
        val data = LiveRepository.getInstance().barrageGameData
        // Null data or a null isOn counts as off; the method returns and leaves the banner as it
        // was.
        if (!data?.isOn.booleanOrFalse()) {
            return
        }
        val meta = acquireService(LivePendantMeta::class.java)
        // mapNotNull drops entries without an imgUrl: for example, three gifts with one null URL
        // give two images.
        val images = meta?.barrageGameConfig?.rewardGiftImgs?.mapNotNull { it.imgUrl }
        // Here the getter may inflate the stub only to hide it.
        if (images.isNullOrEmpty()) {
            barrageGameGiftDescBanner?.visibleOrGone(false)
            return
        }
        barrageGameGiftDescBanner?.setData(images)
        barrageGameGiftDescBanner?.visibleOrGone(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.getInstance().unregisterAny(this)
        // Reads bannerView rather than the getter, so a stub that was never inflated stays
        // uninflated.
        bannerView?.visibleOrGone(false)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.BarrageGameStartEvent -> showGiftBanner()
            is LiveEvent.BarrageGameEndEvent -> barrageGameGiftDescBanner?.visibleOrGone(false)
            else -> {
                //no op
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        EventManager.getInstance().unregisterAny(this)
        bannerView?.visibleOrGone(false)
    }

    /**
     * The pendantMeta handler is registered only on INIT; RESTORE calls showGiftBanner directly
     * with the data already in the repository.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (type == RefreshType.INIT) {
            EventManager.getInstance().registerHandler("pendantMeta", this) { _: LivePendantMeta? ->
                showGiftBanner()
            }
        } else if (type == RefreshType.RESTORE) {
            showGiftBanner()
        }
    }

    override fun onRoomReset(type: WhereType) {
    }

}
