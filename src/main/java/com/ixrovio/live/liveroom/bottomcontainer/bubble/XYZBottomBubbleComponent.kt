/*
 * Drives one bubble slot above the live room's bottom bar, showing one gift, fans-discount,
 * recharge or week-card tip at a time. Room events put typed entries into BubbleQueueHelper.
 * queryNextBubble then asks it for the next entry and, once the bubble layout is found, loads that
 * entry into the adapter and publishes it through provide. The adapter's item type at position 0
 * serves as the current bubble type, which the close, dismiss and release checks compare against.
 * setup registers one delegate per bubble type. The bottom-panel-inflated event finds the layout
 * and measures the gift and fans buttons into the BubbleHostInfo objects those delegates share.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.CommonGiftBubbleDelegate
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.FansDiscountBubbleDelegate
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.FirstRechargeSuccessDelegate
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.MessageReturnUserGiftDelegate
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.NewGiftBubbleDelegate
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.ReturnUserGiftDelegate
import com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate.WeekCardBubbleDelegate
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.BagGuide
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountConfigRoomInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftBubbleConfig
import com.mivomex.common.svmi.SingleViewMultiItemAdapter
import com.mivomex.common.svmi.SingleViewMultiItemLayout
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.lux.utils.dp2px
import com.velvatra.util.log.LogUtil

/**
 * The component registers itself as BubbleItemListener so that a delegate given `this` can report
 * closes through onBubbleClose.
 */
class XYZBottomBubbleComponent : LiveComponent(), BubbleItemListener {

    /**
     * The adapter holds at most the single bubble on screen. setData(null, 0) empties it, and its
     * view type is read back as the current bubble type.
     */
    private val bubbleAdapter = SingleViewMultiItemAdapter<Any>()
    private var multiItemLayout: SingleViewMultiItemLayout? = null

    /**
     * Queue of pending bubbles. enqueue adds entries, queryNext offers the next one, reset runs on
     * every release, and clear empties the queue only when the room is left.
     */
    private var bubbleQueueHelper = BubbleQueueHelper()

    /**
     * Position data for bubbles anchored to the gift button. It is passed into every gift
     * delegate, so filling it later in initSingleHostInfo updates all of them.
     */
    private val giftHostInfo = BubbleHostInfo()
    private val fansHostInfo = BubbleHostInfo()

    /**
     * Looked up once in initHostInfo. A non-null value stops a second lookup and a second posted
     * measurement.
     */
    private var giftHostView: View? = null
    private var fansHostView: View? = null

    private val currentType: Int
        get() {
            // When the dispatcher reports the call as supported, its result replaces the body. The
            // same guard opens every method and Runnable here, and the paired AppMethodBeat i/o
            // calls around each body are closed on every return path.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 12)
            if (result.isSupported) {
                return result.result as Int
            }
            AppMethodBeat.i(26418)
            // Position 0 is the only slot, so its view type is the type of the bubble on screen.
            val type = bubbleAdapter.getItemViewType(0)
            AppMethodBeat.o(26418)
            return type
        }

    private fun bubbleTrace() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 6).isSupported) {
            return
        }
        AppMethodBeat.i(26412)
        // With no bubble data there is nothing to trace, so the method returns after closing the
        // trace pair.
        val item = bubbleAdapter.data ?: let {
            AppMethodBeat.o(26412)
            return
        }
        val type = currentType

        // Removes the config for the dismissed type from the acquired list, so a later checkBubble
        // on the same list does not queue it again. The list is not touched when no config
        // matches.
        acquire(GiftBubbleConfig::class.java)?.let { list ->
            val config = list.find { it.type == type }
            if (config != null) {
                list.remove(config)

                // An expired-gift report goes out only for a PAST_GIFT bubble whose data is a
                // BaseGiftConfig with a non-zero giftId. For example, a type match with giftId 0
                // removes the config but skips the report.
                if (type == BubbleType.PAST_GIFT.type && item is BaseGiftConfig && item.giftId != 0) {
                    reportOverDueGift(item.giftId.intOrZero)
                }
            }
        }
        AppMethodBeat.o(26412)
    }

    private fun checkBubble() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 10).isSupported) {
            return
        }
        AppMethodBeat.i(26416)
        acquire(GiftBubbleConfig::class.java)?.let {
            //插入新礼物气泡（可能没有）
            val redDot = RedDotManager.getInstance().getRedDotInfo("live_issue_gift_outer")?.visible.booleanOrFalse
            if (redDot) {
                val newGiftType = BubbleType.NEW_GIFT
                // If the list has no NEW_GIFT config, an empty BaseGiftConfig is queued, so the
                // red dot alone is enough to queue the bubble.
                val config = it.find { it.type == newGiftType.type } ?: BaseGiftConfig()
                bubbleQueueHelper.enqueue(newGiftType, config)
            }

            //插入历史未赠送礼物气泡
            it.forEach { item ->
                val type = BubbleType.fromType(item.type) ?: return@forEach
                if (type != BubbleType.FREE_GIFT && type != BubbleType.NEW_GIFT) {
                    bubbleQueueHelper.enqueue(type, item)
                }
            }

            queryNextBubble()
        }
        AppMethodBeat.o(26416)
    }

    private fun checkGiftTip() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 9).isSupported) {
            return
        }
        AppMethodBeat.i(26415)
        // The bubble queue is checked only for viewers. When the current user is the room's
        // anchor, any showing bubble is released instead.
        if (!LiveRepository.getInstanceLazy().isSelfAnchor) {
            //判断是否添加过视图
            getBubbleSVMILayout() ?: let {
                AppMethodBeat.o(26415)
                return
            }
            checkBubble()
        } else {
            releaseBubbleCurrent()
        }
        AppMethodBeat.o(26415)
    }

    //释放气泡判断
    private fun checkIsRelease(hideCase: Int): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(hideCase), this, false, 3676, 5)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(26411)
        // An unknown hide case never releases the bubble.
        val parseEnum = BubbleHideType.fromCase(hideCase) ?: return false.also {
            AppMethodBeat.o(26411)
        }
        //粉丝团优惠气泡：点击礼物、点击粉丝团或粉丝团弹窗事件时释放
        val isRelease = if (currentType == BubbleType.FANS_DISCOUNT.type) {
            // Example: a FANS_CLICK case returns true while a FANS_DISCOUNT bubble shows, but
            // false while a PAST_GIFT bubble shows, where only GIFT_CLICK releases.
            parseEnum == BubbleHideType.GIFT_CLICK || parseEnum == BubbleHideType.FANS_CLICK || parseEnum == BubbleHideType.FansBottomPopEvent
        } else {
            parseEnum == BubbleHideType.GIFT_CLICK
        }
        AppMethodBeat.o(26411)
        return isRelease
    }

    //判断是否插入留言返照(可能没有)
    private fun checkMessageReturnGiftBubble() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 4).isSupported) {
            return
        }
        AppMethodBeat.i(26410)
        acquire(BagGuide::class.java)?.let {
            // The bubble goes through showBubble, so it joins the same queue as bubbles arriving
            // by ShowBubbleEvent.
            if (it.showGuideBubble()) {
                showBubble(
                    LiveEvent.ShowBubbleEvent(
                        it.descText,
                        BubbleType.MESSAGE_RETURN_USER_GIFT.type,
                        it.giftId,
                        it.tabId.intOrZero
                    )
                )
            }
        }
        AppMethodBeat.o(26410)
    }

    private fun getBubbleSVMILayout(): SingleViewMultiItemLayout? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 19)
        if (result.isSupported) {
            return result.result as SingleViewMultiItemLayout?
        }
        AppMethodBeat.i(26426)
        // The view is looked up lazily and the adapter is attached once. If the view is not yet in
        // the hierarchy, null is returned and the next call tries again.
        if (multiItemLayout == null) {
            multiItemLayout = getView<SingleViewMultiItemLayout>(R.id.bubbleSVMILayout)?.also {
                bubbleAdapter.attachTo(it)
            }
        }
        val layout = multiItemLayout
        AppMethodBeat.o(26426)
        return layout
    }

    //粉丝团挂件优惠
    private fun handleFansDiscountEvent(event: LiveEvent.FansBottomPopEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 3676, 8).isSupported) {
            return
        }
        AppMethodBeat.i(26414)
        acquire(FansDiscountConfigRoomInfo::class.java)?.also {
            LogUtil.i("FansDiscount, FansBottomPopEvent $it, $event")
            // A discount bubble is queued only when a discount exists, its countdown is still
            // positive and the event shows the pop. Otherwise the current bubble is released and
            // the next one is queried, but only if the current bubble is FANS_DISCOUNT, because
            // checkIsRelease accepts this case for that type alone.
            if (it.hasDiscount && it.discountCountDown > 0 && event.isShowPop) {
                bubbleQueueHelper.enqueue(BubbleType.FANS_DISCOUNT, BaseGiftConfig())
                queryNextBubble()
            } else if (checkIsRelease(BubbleHideType.FansBottomPopEvent.case)) {
                releaseBubbleCurrent(true)
            }
        }
        AppMethodBeat.o(26414)
    }

    private fun initHostInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 17).isSupported) {
            return
        }
        AppMethodBeat.i(26424)
        if (fansHostView == null) {
            fansHostView = getView(R.id.btnFans)
            // Measuring is posted to the button's queue so that it runs after the view is laid
            // out, when width, height and screen position are no longer zero.
            fansHostView?.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3673, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(26402)
                    initSingleHostInfo(fansHostView, fansHostInfo)
                    AppMethodBeat.o(26402)
                }
            })
        }
        if (giftHostView == null) {
            giftHostView = getView(R.id.btnGift)
            giftHostView?.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3674, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(26403)
                    initSingleHostInfo(giftHostView, giftHostInfo)
                    AppMethodBeat.o(26403)
                }
            })
        }
        AppMethodBeat.o(26424)
    }

    private fun initSingleHostInfo(targetView: View?, hostInfo: BubbleHostInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(targetView, hostInfo), this, false, 3676, 18).isSupported) {
            return
        }
        AppMethodBeat.i(26425)
        if (targetView != null) {
            // A detached view has no meaningful screen location, so hostInfo is left unchanged.
            if (!targetView.isAttachedToWindow) {
                AppMethodBeat.o(26425)
                return
            }
            val width = targetView.width
            val height = targetView.height

            val location = IntArray(2)
            targetView.getLocationOnScreen(location)

            // The host gets its width, height, left screen x and an extra 8dp, converted to
            // pixels, for placing the bubble above the button.
            val extraHeight = 8f.dp2px()
            hostInfo.setLayout(
                width,
                height,
                location[0],
                extraHeight
            )
        }
        AppMethodBeat.o(26425)
    }

    private fun queryNextBubble() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 13).isSupported) {
            return
        }
        AppMethodBeat.i(26419)
        // The callback returns true only when the bubble layout exists and the entry has been
        // loaded into the adapter and provided. Without a layout it returns false and shows
        // nothing.
        bubbleQueueHelper.queryNext(object : (BubbleQueueHelper.BubbleItemInfo) -> Boolean {
            override fun invoke(info: BubbleQueueHelper.BubbleItemInfo): Boolean {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 3675, 0)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(26405)
                getBubbleSVMILayout()?.let { _ ->
                    bubbleAdapter.setData(info.data, info.type.type)
                    provide(info)
                    AppMethodBeat.o(26405)
                    return true
                }
                AppMethodBeat.o(26405)
                return false
            }
        })
        AppMethodBeat.o(26419)
    }

    private fun releaseBubbleAll() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3676, 14).isSupported) {
            return
        }
        AppMethodBeat.i(26420)
        bubbleAdapter.setData(null, 0)
        // Unlike releaseBubbleCurrent, this also clears the pending queue, so no bubble survives
        // leaving the room.
        bubbleQueueHelper.reset()
        bubbleQueueHelper.clear()
        AppMethodBeat.o(26420)
    }

    private fun releaseBubbleCurrent(queryNext: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(queryNext), this, false, 3676, 15).isSupported) {
            return
        }
        AppMethodBeat.i(26421)
        bubbleAdapter.setData(null, 0)
        bubbleQueueHelper.reset()
        // A None entry is published so that anything reading the provided bubble info sees that no
        // bubble is showing.
        provide(BubbleQueueHelper.BubbleItemInfo(BubbleType.None, null))
        // Callers pass true when another bubble may follow: after a close, a dismiss or a fans
        // pop. Orientation changes and the anchor check leave the slot empty.
        if (queryNext) {
            queryNextBubble()
        }
        AppMethodBeat.o(26421)
    }

    //上报过期礼物
    private fun reportOverDueGift(giftId: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftId), this, false, 3676, 7).isSupported) {
            return
        }
        AppMethodBeat.i(26413)
        // Signed-out users make no request.
        if (!AccountService.getInstance().isLoggedIn()) {
            AppMethodBeat.o(26413)
            return
        }
        LiveApi.removeOverdueGift(giftId).subscribe()
        AppMethodBeat.o(26413)
    }

    private fun showBubble(event: LiveEvent.ShowBubbleEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 3676, 11).isSupported) {
            return
        }
        AppMethodBeat.i(26417)
        val type = BubbleType.fromType(event.bubbleType) ?: let {
            AppMethodBeat.o(26417)
            return
        }
        // Every event bubble is wrapped in a BaseGiftConfig from the event's gift id, tab id, text
        // and type, with 0 as the second argument. A type unknown to fromType is dropped before
        // this point.
        val config = BaseGiftConfig.newInstance(event.giftId, 0, event.tabId, event.text, event.bubbleType)
        bubbleQueueHelper.enqueue(type, config)
        queryNextBubble()
        AppMethodBeat.o(26417)
    }

    override fun onBubbleClose(itemType: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(itemType), this, false, 3676, 16).isSupported) {
            return
        }
        AppMethodBeat.i(26423)
        //非当前气泡跳过
        if (itemType != currentType) {
            AppMethodBeat.o(26423)
            return
        }
        releaseBubbleCurrent(true)
        AppMethodBeat.o(26423)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 3676, 2).isSupported) {
            return
        }
        AppMethodBeat.i(26408)
        super.onChangeOrientation(isVertical)
        // Bubbles appear only in portrait. Turning to landscape hides the current one without
        // showing the next, and turning back rechecks the gift tips.
        if (isVertical) {
            checkGiftTip()
        } else {
            releaseBubbleCurrent()
        }
        AppMethodBeat.o(26408)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 3676, 3).isSupported) {
            return
        }
        AppMethodBeat.i(26409)
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.LiveBottomPanelInflatedEvent -> {
                // Once the bottom panel exists, the layout and host buttons can be found, and any
                // bubble queued earlier gets its first chance to show.
                getBubbleSVMILayout()
                initHostInfo()
                queryNextBubble()
            }
            is LiveEvent.OverDueGiftHintEvent -> {
                // The message-return check runs first, so its bubble is queued before checkGiftTip
                // queries the gift configs.
                checkMessageReturnGiftBubble()
                checkGiftTip()
            }
            is LiveEvent.ShowBubbleEvent -> {
                showBubble(event)
            }
            is LiveEvent.BubbleDismissEvent -> {
                if (checkIsRelease(event.case)) {
                    // The tracing step runs before the release, because it reads currentType and
                    // the adapter data that releaseBubbleCurrent clears.
                    bubbleTrace()
                    releaseBubbleCurrent(true)
                }
            }
            is LiveEvent.FansBottomPopEvent -> {
                handleFansDiscountEvent(event)
            }
        }
        AppMethodBeat.o(26409)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3676, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26407)
        super.onRoomExit(type)
        // Leaving the room drops both the shown bubble and everything still queued.
        releaseBubbleAll()
        AppMethodBeat.o(26407)
    }

    override fun setup(rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rootView), this, false, 3676, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26406)
        super.setup(rootView)
        // Each bubble type maps to a delegate. Most delegates anchor to giftHostInfo. The fans
        // discount delegate anchors to fansHostInfo and also receives this component as its
        // listener. Any type not registered here falls back to CommonGiftBubbleDelegate.
        bubbleAdapter
            .register(
                BubbleType.RETURN_USER_GIFT.type,
                BubbleType.RETURN_USER_GIFT.type,
                ReturnUserGiftDelegate(giftHostInfo),
                BaseGiftConfig::class.java
            )
            .register(
                BubbleType.MESSAGE_RETURN_USER_GIFT.type,
                BubbleType.MESSAGE_RETURN_USER_GIFT.type,
                MessageReturnUserGiftDelegate(giftHostInfo),
                BaseGiftConfig::class.java
            )
            .register(
                BubbleType.FANS_DISCOUNT.type,
                BubbleType.FANS_DISCOUNT.type,
                FansDiscountBubbleDelegate(fansHostInfo, this),
                BaseGiftConfig::class.java
            )
            .register(
                BubbleType.FIRST_RECHARGE_SUCCESS.type,
                BubbleType.FIRST_RECHARGE_SUCCESS.type,
                FirstRechargeSuccessDelegate(giftHostInfo),
                BaseGiftConfig::class.java
            )
            .register(
                BubbleType.WEEK_CARD.type,
                BubbleType.WEEK_CARD.type,
                WeekCardBubbleDelegate(giftHostInfo),
                Any::class.java
            )
            .register(
                BubbleType.NEW_GIFT.type,
                BubbleType.NEW_GIFT.type,
                NewGiftBubbleDelegate(giftHostInfo),
                Any::class.java
            )
            .register(
                BubbleType.PAST_GIFT.type,
                BubbleType.PAST_GIFT.type,
                CommonGiftBubbleDelegate(giftHostInfo),
                Any::class.java
            )
            .setDefaultDelegate(CommonGiftBubbleDelegate(giftHostInfo))
        AppMethodBeat.o(26406)
    }

}
