/*
 * Drives the live room's parts panel (PartsView) from room lifecycle calls, live-bus events and IM
 * messages. The panel data comes either from a LiveApi request or, on an initial refresh without a
 * cover title, from a "pendantMeta" handler on EventManager; both paths end in setPartsData. That
 * method creates the PartsView on the first non-empty data, then shows, fills or hides it, and
 * fades it in when it becomes visible inside the live room activity. Handlers are unregistered on
 * room exit and on destroy.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRefreshPartsMessage
import com.ixrovio.baselive.im.msg.NewUserSignDiscMessage
import com.ixrovio.baselive.im.msg.SpringFestivalActMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.event.EventManager

class XYZActivityPartsComponent : BaseComponent() {

    private var partsView: PartsView? = null

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onRoomEnter(type: WhereType) {
    }

    /**
     * Calls PartsView's own hidePartsView, not this class's alpha-based helper.
     */
    override fun onRoomReset(type: WhereType) {
        partsView?.hidePartsView()
    }

    // 直播间刷新
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        partsView?.hidePartsView()
        // Example: an INIT refresh with no cover title waits for pendantMeta, while any other
        // refresh type, or a set cover title, requests the parts again.
        if (LiveRepository.getInstanceLazy().isCoverTitleSet) {
            updateParts(true)
        } else {
            updateParts(type != RefreshType.INIT)
        }
    }

    override fun onRoomExit(type: WhereType) {
        partsView?.resetBanner()
        EventManager.unregisterAny(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        partsView?.resetBanner()
        partsView = null
        EventManager.unregisterAny(this)

    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.RefreshPartsEvent) {
            updateParts()
        } else if (event is LiveEvent.KeyboardEvent) {
            // The keyboard's visibility goes to setConcealed, while the control panel's visibility
            // goes to setRevealed.
            partsView?.setConcealed(event.visible)
        } else if (event is LiveEvent.ControlPanelEvent) {
            partsView?.setRevealed(event.visible)
        } else if (event is LiveEvent.BannerScrollEvent) {
            partsView?.tryStartBanner()
        } else if (event is LiveEvent.RankChangeEvent) {
            partsView?.postRankChangeEvent(event.jumpUrl)
        } else if (event is LiveEvent.BarrageGameStartEvent) {  // 游戏开始
            partsView?.setRevealed(false)
        } else if (event is LiveEvent.BarrageGameEndEvent) {  // 游戏结束
            partsView?.setRevealed(true)
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is SpringFestivalActMessage) {
            // Only messages with a null or empty toUid trigger a refetch.
            if (TextUtils.isEmpty(message.toUid)) {
                updateParts()
            }
        } else if (message is NewUserSignDiscMessage) {
            openNextSignScheme(message)
        } else if (message is CRoomRefreshPartsMessage) {
            updateParts()
        }
    }

    private fun openNextSignScheme(message: NewUserSignDiscMessage) {
        val livePreferences = LivePreference.getInstance()
        val nextSignShowTime = livePreferences.getNextSignShowTime()
        // A stored time of -1 skips the same-day check; otherwise, a stored time that falls on
        // today's date stops the url from opening.
        if (nextSignShowTime != -1L && TimeConvertUtil.isSameDay(nextSignShowTime, System.currentTimeMillis())) {
            Log.v("10329", "next sign 展示过了")
            return
        }
        RouterUtils.openPushUrl(message.url)
    }

    /**
     * 运营位
     */
    private fun setPartsData(partsInfo: LivePartsInfo?) {
        val data = partsInfo?.partsBannerList
        // Null info, a null list or an empty list all hide the view, and it stays GONE until
        // non-empty data arrives.
        if (partsInfo == null || data == null || data.isEmpty()) {
            partsView?.visibility = View.GONE
            hidePartsView()
        } else {
            if (null == partsView) {
                // Inside the live room activity, the view is built in code at 96x120 dp and
                // swapped in for partsViewStub within llPendant; elsewhere, the stub is inflated
                // in place.
                if (LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)) {
                    context?.let { it ->
                        partsView = PartsView(it)
                        val lp = ConstraintLayout.LayoutParams(
                            LuxScreenUtil.dp2px(96f),
                            LuxScreenUtil.dp2px(120f)
                        )
                        partsView?.layoutParams = lp
                        this@XYZActivityPartsComponent.replaceView(R.id.partsViewStub, getView(R.id.llPendant) as ViewGroup?, partsView)
                    }
                } else {
                    partsView = (getView(R.id.partsViewStub) as ViewStub?)?.inflate() as PartsView
                }
            }
            // The fade-in runs only for a new view or one that is not yet visible, so repeated
            // updates while it is shown do not flash.
            if (null == partsView || View.VISIBLE != partsView?.visibility) {
                showPartsView()
            }
            partsView?.visibility = View.VISIBLE
            partsView?.setData(partsInfo)
        }
        val barrageGameData = LiveRepository.getInstanceLazy().barrageGameData
        // Runs after both branches, so an active barrage game keeps the panel unrevealed even
        // right after new data arrives.
        if (barrageGameData?.isOn.booleanOrFalse) {
            partsView?.setRevealed(false)
        }
    }

    private fun hidePartsView() {
        // Outside the live room activity, neither helper changes alpha, so visibility alone
        // decides what shows.
        if (LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)) {
            partsView?.let {
                it.alpha = 0f
                it.animate()?.cancel()
            }
        }
    }

    private fun showPartsView() {
        if (LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)) {
            hidePartsView()  // 设置0保证动画重新执行
            // Posted to the view's queue so the fade starts after the current pass, including a
            // view that was just added.
            partsView?.post { partsView?.animate()?.alpha(1f)?.start() }
        }
    }

    /**
     * 运营位
     */
    private fun updateParts(useRequest: Boolean = true) {
        // Defaults to true; only onRoomRefresh passes false, and only for INIT without a cover
        // title.
        if (useRequest) {
            val subscribe = LiveApi.getLiveParts(LiveRepository.getInstanceLazy().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LivePartsInfo>() {
                    override fun onSuccesses(model: LivePartsInfo?) {
                        setPartsData(model)
                    }
                })
            addToComposite(subscribe)
        } else {
            // This handler is removed by unregisterAny in onRoomExit and onDestroy.
            EventManager.registerHandler("pendantMeta", this) { meta: LivePendantMeta? ->
                setPartsData(meta?.liveParts)
            }
        }
    }
}
