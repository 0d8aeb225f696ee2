/*
 * Drives the live room's up-score entry points: a chat-area tip (column view), a floating icon and
 * a timed card (channel view), each inflated on demand from a ViewStub. Room events, IM messages,
 * orientation changes and resume update the shared UpScoreGuideCarrayConfig, repository flags or
 * local flags, and all funnel into refreshUpScoreStatus. That method picks one of three branches:
 * tip plus card, icon only, or everything hidden. Tip and card visibility changes are provided as
 * status objects with a RequestLayoutEvent, which this component also handles to reposition all
 * three views. Clicks on any entry post OpenUpScoreGuidancePanelEvent with a source code, which
 * fetches guidance data and opens a Doric dialog.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThreadDisposable
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomCarrySwitchMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomSwitchMessage
import com.ixrovio.baselive.im.msg.CRoomUpScoreDiscountSwitchMessage
import com.ixrovio.baselive.im.msg.CRoomUpScoreGiftSwitchMessage
import com.ixrovio.baselive.im.msg.CloseByAnchorMessage
import com.ixrovio.baselive.im.msg.ScreenPushSwitchMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.entity.UpScoreChannelStatus
import com.ixrovio.live.liveroom.common.entity.UpScoreColumnStatus
import com.ixrovio.live.liveroom.dialogcontainer.upscore.anim.UpScoreAnimViewHelper
import com.ixrovio.live.liveroom.dialogcontainer.upscore.bean.UpScoreGuidanceModel
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreCarryCard
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreGuideCarrayConfig
import com.ixrovio.live.liveroom.dialogcontainer.upscore.helper.UpScoreGuidanceHelper
import com.ixrovio.live.liveroom.dialogcontainer.upscore.view.UpScoreChannelView
import com.ixrovio.live.liveroom.dialogcontainer.upscore.view.UpScoreColumnView
import com.ixrovio.live.liveroom.dialogcontainer.upscore.view.UpScoreIconView
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxF
import com.velvatra.lux.utils.pxToDp
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 爆灯
 */
class XYZUpScoreComponent : LiveComponent() {

    /**
     * Icon, column and channel views stay null until their ViewStub is first inflated, and the
     * cached reference is reused after that.
     */
    private var upScoreIconView: UpScoreIconView? = null
    private var upScoreColumnView: UpScoreColumnView? = null
    internal var upScoreChannelView: UpScoreChannelView? = null
    /**
     * Only the most recently opened guidance dialog is kept, and dismissGuidancePanel closes that
     * one.
     */
    private var guidanceDialog: BaseDialogFragment? = null

    internal val animViewHelper = UpScoreAnimViewHelper()

    /**
     * Set on the first showChannelView call and cleared only in resetViewState, so the card is
     * built and shown at most once per room, however often refresh runs.
     */
    private var channelViewShowed = false

    /**
     * Set by CloseByAnchorMessage and cleared by CRoomSwitchMessage; while true, both visible
     * branches of refreshUpScoreStatus are blocked.
     */
    private var isLiveClosed = false

    /**
     * Mirrors ControlPanelEvent; in landscape the icon branch is taken only while this is true.
     */
    private var controlVisible = true

    /**
     * Last visibility applied to the column view, compared in changeColumnVisibleAndNotify so
     * layout events go out only on a real change.
     */
    private var isColumnViewShowing = false

    private var guidanceHelper = UpScoreGuidanceHelper()

    /**
     * Kept apart from the composite so a repeated refresh can dispose the previous click
     * subscription before binding a new one.
     */
    private var columnClickDisposable: Disposable? = null
    private var iconClickDisposable: Disposable? = null

    //上一次打开的面板的来源
    internal var lastComeFrom = -1

    override fun onDestroy() {
        super.onDestroy()
        // Clears whatever the guidance helper holds when the component is torn down.
        guidanceHelper.clearAll()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.LiveRoomConfigEvent -> refreshUpScoreStatus()
            is LiveEvent.RequestLayoutEvent -> {
                // RequestLayoutEvent can come from any component, including this one, so all three
                // views are repositioned against the current shared space values.
                requestLayoutColumnSpec()
                requestLayoutIconSpec()
                requestLayoutChannelSpec()
            }
            is LiveEvent.LiveRewardSuccess -> {
                // Only rewards from the up-score flow clear the cached discount and remaining
                // discount seconds, then redraw, close the icon's discount popup and the guidance
                // dialog, and announce a discover refresh.
                if (event.from == "up_score") {
                    val acquire = acquire(UpScoreGuideCarrayConfig::class.java)
                    acquire?.let {
                        it.discount = ""
                        it.leftDiscountSecond = null
                    }
                    refreshUpScoreStatus()
                    upScoreIconView?.hideDiscountPop()
                    dismissGuidancePanel()
                    postEvent(LiveEvent.MainDiscoverRefreshEvent)
                }
            }
            is LiveEvent.OpenUpScoreGuidancePanelEvent -> requestAndOpenGuidancePanel(event)
            is LiveEvent.DismissUpScoreGuidancePanelEvent -> dismissGuidancePanel()
            is LiveEvent.LiveLinkStartEvent, LiveEvent.BarrageGameStartEvent -> {
                // Link and barrage game state are inputs to refreshUpScoreStatus, so both start
                // and end rerun the full decision.
                refreshUpScoreStatus()
            }
            is LiveEvent.LiveLinkEndEvent, LiveEvent.BarrageGameEndEvent -> {
                refreshUpScoreStatus()
            }
            is LiveEvent.DoricEvent -> {
                guidanceHelper.onDoricEvent(event, context)
            }
            is LiveEvent.ControlPanelEvent -> {
                // Stored before refreshing because the icon branch in landscape depends on it.
                controlVisible = event.visible
                refreshUpScoreStatus()
            }
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        super.onChangeOrientation(isVertical)
        // isVertical is a branch condition, so rotating can move between tip-and-card, icon and
        // hidden.
        refreshUpScoreStatus()
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when {
            message is CRoomCarrySwitchMessage -> {
                // Each handler hops to the UI thread before touching views and registers that work
                // through addToComposite.
                addToComposite(runOnUiThreadDisposable(this) {
                    // carryStatus 1 turns accompany on and copies bar, price and discount into the
                    // config; any other value leaves the config untouched, and refresh then hides
                    // everything because carryAccompany is false.
                    LiveRepository.instance.carryAccompany = message.carryStatus == 1
                    if (message.carryStatus == 1) {
                        acquire(UpScoreGuideCarrayConfig::class.java)?.let {
                            it.carryBar = message.carryBar
                            it.showPrice = message.showPriceByAppId
                            it.discount = message.discount
                            it.price = message.price
                            it.discountPrice = message.discountPrice
                        }
                    }
                    refreshUpScoreStatus()
                })
            }
            message is CRoomSwitchMessage -> {
                addToComposite(runOnUiThreadDisposable(this) {
                    // A room switch clears the anchor-closed flag and takes accompany state from
                    // the message.
                    isLiveClosed = false
                    LiveRepository.instance.carryAccompany = message.carryAccompany
                    refreshUpScoreStatus()
                })
            }
            message is ScreenPushSwitchMessage -> {
                addToComposite(runOnUiThreadDisposable(this) {
                    // Only status 1 means portrait push; null or any other value, e.g. 0, calls
                    // setLandscape(true).
                    LiveRepository.instance.setLandscape(message.status == null || message.status != 1)
                    refreshUpScoreStatus()
                })
            }
            message is CloseByAnchorMessage -> {
                addToComposite(runOnUiThreadDisposable(this) {
                    // After this, refresh hides every entry until a CRoomSwitchMessage clears the
                    // flag.
                    isLiveClosed = true
                    refreshUpScoreStatus()
                })
            }
            //爆灯折扣相关
            (message is CRoomUpScoreGiftSwitchMessage) -> {
                // Only playType 0 is handled; a null or different playType is ignored without
                // touching the UI.
                if (message.playType != null && message.playType == 0) {
                    addToComposite(runOnUiThreadDisposable(this) {
                        acquire(UpScoreGuideCarrayConfig::class.java)?.let {
                            it.discount = message.discount
                            it.price = message.price
                            it.discountPrice = message.discountPrice
                        }
                        refreshUpScoreStatus()
                        postEvent(LiveEvent.MainDiscoverRefreshEvent)
                    })
                }
            }
            //折扣变化，更新当前价格
            message is CRoomUpScoreDiscountSwitchMessage -> {
                // Same price update as the gift switch, but with no playType filter and no
                // discover refresh.
                addToComposite(runOnUiThreadDisposable(this) {
                    acquire(UpScoreGuideCarrayConfig::class.java)?.let {
                        it.discount = message.discount
                        it.price = message.price
                        it.discountPrice = message.discountPrice
                    }
                    refreshUpScoreStatus()
                })
            }
        }

    }

    override fun onRoomResume(isRestore: Boolean) {
        super.onRoomResume(isRestore)
        // Re-evaluates visibility from the current repository and config state when the room
        // resumes.
        refreshUpScoreStatus()
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        // Hides every entry and clears channelViewShowed so the card can appear again in the next
        // room.
        resetViewState()
    }

    /**
     * 打开爆灯引导面板
     */
    private fun openGuidancePanel(data: String) {
        // Without a fragment manager nothing is shown and guidanceDialog keeps its previous value.
        currentFragmentManager?.let { fm ->
            val layoutConfig = DialogLayoutConfig()
            // Full-width panel: height fixed at 321, width equal to the screen width converted
            // from px to dp.
            layoutConfig.contentHeight = 321f
            layoutConfig.contentWidth = pxToDp(LuxScreenUtil.getScreenWidth()).toFloat()
            guidanceDialog =
                XxqCustomDoricDialog.newInstance("Live_EsportsGuidanceAudiencePanel", false, data, layoutConfig)
            guidanceDialog?.show(fm)
        }
    }

    /**
     * 关闭面板
     */
    private fun dismissGuidancePanel() {
        // Does nothing if no dialog has been opened yet.
        guidanceDialog?.dismiss()
    }

    /**
     * 获取 爆灯公屏提示ViewStub View
     */
    private fun getUpScoreColumnView(): UpScoreColumnView? {
        if (upScoreColumnView == null) {
            // A ViewStub inflates only once and then leaves the hierarchy, so the inflated view is
            // cached and returned on later calls.
            upScoreColumnView = (getView(R.id.upScoreColumnStub) as ViewStub?)?.inflate() as? UpScoreColumnView
        }
        return upScoreColumnView
    }

    /**
     * 获取 爆灯Icon ViewStub View
     */
    private fun getUpScoreIconView(): UpScoreIconView? {
        if (upScoreIconView == null) {
            upScoreIconView = (getView(R.id.upScoreIconStub) as ViewStub?)?.inflate() as UpScoreIconView?
        }
        return upScoreIconView
    }

    /**
     * 显示或隐藏 公屏提示
     */
    private fun changeColumnVisibleAndNotify(nextVisible: Boolean) {
        //只有当前UpScoreColumnView显隐状态发生变化才通知其他组件布局变化
        if (isColumnViewShowing != nextVisible) {
            // The status, with a fixed 48 dp height, is provided before the layout event so
            // components reacting to it read the new value.
            provide(UpScoreColumnStatus(nextVisible, dpToPx(48f)))
            postEvent(LiveEvent.RequestLayoutEvent)
        }
        upScoreColumnView?.visibleOrGone(nextVisible)
        isColumnViewShowing = nextVisible
    }

    /**
     * 配置 ColumnView 位置
     */
    private fun requestLayoutColumnSpec() {
        // The tip is positioned only in portrait; in landscape its margin is left unchanged.
        if (!isVertical) return
        upScoreColumnView?.run {
            // Base is the video height: e.g. on a 1080 px wide screen 1080*9/16 = 607.5 with no
            // link, or 1080*3/4 = 810 when AV or multi-link data exists.
            var upSpace =
                (if (acquire(AVLinkData::class.java) == null && acquire(MultiLinkData::class.java) == null) {
                    LuxScreenUtil.getScreenWidth() * 9f / 16f
                } else {
                    LuxScreenUtil.getScreenWidth() * 3f / 4f
                }).toFloat()

            // Chat bottom space and link game height are added and 5 dp removed; toInt then
            // truncates, e.g. 607.5 becomes 607 if the other terms are zero.
            upSpace = LiveSpace.chatBottomSpace + upSpace + LiveSpace.getLinkGameHeight() - dpToPxF(5f)
            (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = upSpace.toInt()
        }
    }

    /**
     * 配置 IconView 位置
     */
    private fun requestLayoutIconSpec() {
        // Bottom margin stacks top space, link panel and greet card heights, plus 16 dp in
        // portrait or 6 dp in landscape; unlike the other two views, it applies in both
        // orientations.
        upScoreIconView?.run {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                LiveSpace.getTopSpaceHeight() + LiveSpace.getLinkPanelHeight() + LiveSpace.getGreetCardBaseHeight() + dpToPx(if (isVertical) 16f else 6f)
        }
    }

    /**
     * 配置 ChannelView 位置
     */
    internal fun requestLayoutChannelSpec() {
        // Same video-height base as the tip, but adds the link top space and has no 5 dp offset.
        if (!isVertical) return
        upScoreChannelView?.run {
            var upSpace = (if (acquire(AVLinkData::class.java) == null && acquire(MultiLinkData::class.java) == null) {
                LuxScreenUtil.getScreenWidth() * 9f / 16f
            } else {
                LuxScreenUtil.getScreenWidth() * 3f / 4f
            }).toFloat()
            upSpace = LiveSpace.chatBottomSpace + upSpace + LiveSpace.getLinkTopSpace()
            (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = upSpace.toInt()
        }
    }

    private fun refreshColumnView(c: UpScoreGuideCarrayConfig) {
        getUpScoreColumnView()?.run {
            bindCarryConfig(c)
            // Each refresh rebinds the click, so the old subscription is disposed first to keep a
            // single handler, throttled to one click per 500 ms.
            columnClickDisposable?.dispose()
            addToComposite(
                RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    postEvent(LiveEvent.OpenUpScoreGuidancePanelEvent(GUIDANCE_PANEL_COLUMN))
                    // The config is read again at click time, so tracking reports the price and
                    // discount current then, not those captured in c.
                    acquire(UpScoreGuideCarrayConfig::class.java)?.let {
                        val map = HashMap<String, String>()
                        map["discountButton"] = if (it.hasDiscount()) "1" else "0"
                        map["playGamePrice"] = it.trackShowPrice()
                        YppTracker.trackClickWithParams("ElementId-EGGG4244", "PageId-H89A69BG", map)
                    }
                }.also { columnClickDisposable = it })
            requestLayoutColumnSpec()
        }
        // Exposure tracking runs on every refresh that reaches this method, whether or not the
        // column view inflated.
        val map = HashMap<String, String>()
        map["discountButton"] = if (c.hasDiscount()) "1" else "0"
        map["playGamePrice"] = c.trackShowPrice()
        YppTracker.trackClickWithParams("ElementId-FA243D2G", "PageId-H89A69BG", map)
    }

    private fun refreshIconView(c: UpScoreGuideCarrayConfig) {
        getUpScoreIconView()?.run {
            updatePriceDisplay(c.showPrice, c)
            // Disposed before rebinding for the same reason as the column click.
            iconClickDisposable?.dispose()
            addToComposite(
                RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    // A landscape click first requests portrait (OrientationChangeEvent(1)), then
                    // asks for the panel.
                    if (!isVertical) {
                        //切换为竖屏
                        postEvent(LiveEvent.OrientationChangeEvent(1))
                    }
                    postEvent(LiveEvent.OpenUpScoreGuidancePanelEvent(GUIDANCE_PANEL_ICON))
                    acquire(UpScoreGuideCarrayConfig::class.java)?.let {
                        val map = HashMap<String, String>()
                        map["playGamePrice"] = it.trackShowPrice()
                        YppTracker.trackClickWithParams("ElementId-5H2B6ACF", "PageId-H89A69BG", map)
                    }
                }.also { iconClickDisposable = it })
            requestLayoutIconSpec()
        }
        // Exposure tracking for the icon, sent on every refresh that takes the icon branch.
        val map = HashMap<String, String>()
        map["playGamePrice"] = c.trackShowPrice()
        YppTracker.trackClickWithParams("ElementId-CFC8C7FE", "PageId-H89A69BG", map)
    }

    private fun refreshUpScoreStatus() {
        val guideCarrayConfig = acquire(UpScoreGuideCarrayConfig::class.java)
        // Without the config, nothing is changed and views keep their current state.
        guideCarrayConfig ?: return
        LogUtil.i(
            "UpScore: " +
                    " carryAccompany: ${LiveRepository.instance.carryAccompany}" +
                    ", isRealLandscapeLive: ${LiveRepository.instance.isLandscapeReady}-${LiveRepository.instance.landscape}" +
                    ", isLinking: ${!(acquire(LinkData::class.java)?.isLinking().booleanOrFalse())}" +
                    '\n' +
                    ", isLiveClosed: ${!isLiveClosed}"
        )
        // The tip branch needs all of: accompany on, landscape ready, not linking, not closed,
        // carryBar set, portrait and no barrage game; e.g. portrait while linking falls through to
        // the icon branch.
        if (LiveRepository.instance.carryAccompany == true &&
            LiveRepository.instance.isLandscapeReady &&
            !(acquire(LinkData::class.java)?.isLinking().booleanOrFalse()) &&
            !isLiveClosed &&
            guideCarrayConfig.carryBar != null && isVertical &&
            !LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse()
        ) {
            //竖屏、未连麦、没有正在进行的弹幕游戏时，展示公屏提示和卡片
            upScoreIconView?.visibleOrGone(false)
            // The tip is refreshed and shown only if it inflates, while the card path runs
            // regardless.
            getUpScoreColumnView()?.let {
                refreshColumnView(guideCarrayConfig)
                changeColumnVisibleAndNotify(true)
            }
            // After its first call, showChannelView returns at once, so repeated refreshes don't
            // rebuild or replay the card.
            showChannelView(guideCarrayConfig)
        } else if (LiveRepository.instance.carryAccompany == true &&
            (isVertical || controlVisible) && !isLiveClosed &&
            !LiveRepository.instance.barrageGameData?.isOn.booleanOrFalse()
        ) {
            //满足一定条件显示的爆灯按钮
            getUpScoreIconView()?.let {
                // Icon branch: accompany on, not closed, no barrage game, and either portrait or
                // control panel visible; e.g. landscape with the panel hidden goes to the hide
                // branch.
                refreshIconView(guideCarrayConfig)
                it.visibleOrGone(true)
            }
            changeColumnVisibleAndNotify(false)
            // Leaving the tip branch dismisses the card, but channelViewShowed stays true, so the
            // card won't return until resetViewState.
            dismissChannelView()
        } else {
            //隐藏所有爆灯按钮等
            upScoreIconView?.visibleOrGone(false)
            changeColumnVisibleAndNotify(false)
            dismissChannelView()
        }
    }

    internal fun dismissChannelView() {
        // Always provides a hidden status with height 0 and posts a layout event, even if the card
        // was never shown.
        upScoreChannelView?.visibleOrGone(false)
        provide(UpScoreChannelStatus(false, 0))
        postEvent(LiveEvent.RequestLayoutEvent)
    }

    private fun resetViewState() {
        upScoreIconView?.visibleOrGone(false)
        // Hides the column view and, if it was showing, provides the hidden status and posts
        // RequestLayoutEvent.
        changeColumnVisibleAndNotify(false)
        // Cleared before dismissing so the next showChannelView call can build the card again.
        channelViewShowed = false
        dismissChannelView()
    }

    @SuppressLint("CheckResult")
    private fun showChannelView(c: UpScoreGuideCarrayConfig) {
        // Guard so the card is set up only once until resetViewState.
        if (channelViewShowed) return
        channelViewShowed = true
        if (upScoreChannelView == null) {
            upScoreChannelView = (getView(R.id.upScoreChannelStub) as ViewStub?)?.inflate() as? UpScoreChannelView
            // A freshly inflated card stays hidden until its cover bitmap loads.
            upScoreChannelView?.visibleOrGone(false)
        }
        upScoreChannelView?.run {
            // Clicks are throttled to one per 500 ms, open the panel with the card source, and
            // track the card slogan via attachExtraMap.
            addToComposite(RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                postEvent(LiveEvent.OpenUpScoreGuidancePanelEvent(GUIDANCE_PANEL_CHANNEL))

                val map = HashMap<String, String>()
                attachExtraMap(map, c.carryCard)
                YppTracker.trackClickWithParams("ElementId-9D79GB43", "PageId-H89A69BG", map)
            })
            // Closing the card just dismisses it; channelViewShowed stays true, so it won't
            // reappear in this room.
            setOnCloseClickListener {
                dismissChannelView()
                YppTracker.trackClick("ElementId-BF59HHCH", "PageId-H89A69BG")
            }
        }
        // Positions the card before its cover loads so it is already placed when made visible.
        requestLayoutChannelSpec()

        addToComposite(
            ImageLoaderNew.loadBitmapWithRequest(
                c.carryCard?.cover,
                {
                    // The cover is requested at 122 x 169 dp, center-cropped; showing, exposure
                    // tracking and the timer all wait for this bitmap.
                    it.override(dpToPx(122f), dpToPx(169f)).centerCrop()
                }, false
            )
                .subscribe(Consumer {

                    val map = HashMap<String, String>()
                    attachExtraMap(map, c.carryCard)
                    YppTracker.trackClickWithParams("ElementId-FHHBC8FF", "PageId-H89A69BG", map)

                    //设置图片
                    upScoreChannelView?.bindCarryCard(c.carryCard, it)
                    upScoreChannelView?.visibleOrGone(true)
                    // Layout is recalculated and the 216 dp card height provided in the animation
                    // callback, so other components shift after the show animation.
                    animViewHelper.playShowAnim(upScoreChannelView) {
                        requestLayoutChannelSpec()
                        provide(UpScoreChannelStatus(true, dpToPx(216f)))
                        postEvent(LiveEvent.RequestLayoutEvent)
                    }
                    //发起一个销毁任务
                    addToComposite(runAfterDelay(11, TimeUnit.SECONDS) {
                        dismissChannelView()
                    })
                })
        )

    }

    /**
     * 注入埋点参数
     */
    internal fun attachExtraMap(extraMap: HashMap<String, String>, carryCard: UpScoreCarryCard?) {
        // E.g. a null slogan gives cardContent "" and showContent "0"; a non-empty slogan gives
        // the slogan and "1".
        val content = carryCard?.carrySlogan
        //卡片文字
        extraMap["cardContent"] = content ?: ""
        //卡片可显示
        extraMap["showContent"] = if (content.isNullOrEmpty()) "0" else "1"
    }

    /**
     * 请求并打开doric面板
     */
    private fun requestAndOpenGuidancePanel(event: LiveEvent.OpenUpScoreGuidancePanelEvent) {
        addToComposite(
            LiveApiNew.instance.fetchUpScoreGuidance().subscribeWith(object : XxqResultSubscriber<UpScoreGuidanceModel>() {
                override fun onSuccesses(data: UpScoreGuidanceModel?) {
                    super.onSuccesses(data)
                    data?.let {
                        // Sources 1 to 3 are recorded and remembered; zero or negative reuses
                        // lastComeFrom, which is -1 if no source has been seen.
                        if (event.comeFrom > 0) {
                            data.sourceScene = event.comeFrom.toString()
                            lastComeFrom = event.comeFrom
                        } else {
                            data.sourceScene = lastComeFrom.toString()
                        }
                        // The fetched model, serialized to JSON, is the data passed to the Doric
                        // dialog.
                        val s = JsonUtil.toJsonString(it)
                        // Opening the dialog uses the fragment manager, so it is posted to the UI
                        // thread.
                        addToComposite(runOnUiThreadDisposable(this) {
                            openGuidancePanel(s)
                        })
                    }
                }
            })
        )
    }

    companion object {
        //引导面板打开来源，1：公屏提示，2：爆灯图标，3：卡片
        private const val GUIDANCE_PANEL_COLUMN = 1
        /**
         * Sent as OpenUpScoreGuidancePanelEvent.comeFrom and stored in lastComeFrom.
         */
        private const val GUIDANCE_PANEL_ICON = 2
        private const val GUIDANCE_PANEL_CHANNEL = 3
    }

}
