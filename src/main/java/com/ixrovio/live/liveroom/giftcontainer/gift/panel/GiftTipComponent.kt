/*
 * Drives the hint views of the gift panel. On bind it finds the views and runs three one-time
 * checks: the diamond hint, the batch-reward tip and the noble pop tip. It then registers a
 * first-recharge listener so the noble tip is checked again when payment status changes. After
 * that, messages reaching handleBizMsg update or hide single tips and record the current tab id
 * for the bubble. Noble tip state is kept in LivePreference as a shown flag plus a timestamp. Each
 * method is wrapped in matching AppMethodBeat.i/o calls, including before early returns.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.EnterAccount
import com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp.DiamondRPManager
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.liveroom.giftcontainer.gift.view.BatchRewardTipView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelTipView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftTipBubbleView
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.mivomex.common.extensions.isSameDay
import com.elralix.ui.widget.yppmageview.YppImageView
import java.util.concurrent.TimeUnit

class GiftTipComponent : BaseGiftComponent() {
    private var diamondPopView: YppImageView? = null
    private var giftPanelTip: GiftPanelTipView? = null
    private var batchRewardTip: BatchRewardTipView? = null
    private var giftTipBubble: GiftTipBubbleView? = null
    private var nobelTipBig: YppImageView? = null
    private var nobelTipSmall: YppImageView? = null

    private fun showDiamondRpHint() {
        AppMethodBeat.i(99839)
        // The guide flag is cleared before showing, so the hint appears once until
        // DiamondRPManager enables it again.
        if (DiamondRPManager.guideEnabled) {
            DiamondRPManager.logGuide("LiveGiftPanel show pop")
            DiamondRPManager.guideEnabled = false
            diamondPopView?.visibility = View.VISIBLE
            diamondPopView?.setImageResource(R.drawable.live_diamond_rp_receive_hint)
            // Hiding is posted on the view itself, so it runs about 3000 ms later on that view's
            // thread.
            diamondPopView?.postDelayed({ diamondPopView?.visibility = View.GONE }, 3000)
        }
        AppMethodBeat.o(99839)
    }

    private fun updateGiftPanelTip(gift: GiftDetailInfo) {
        AppMethodBeat.i(99838)
        giftPanelTip?.updateGuideTip(gift)
        AppMethodBeat.o(99838)
    }

    private fun updateGiftBubble(gift: GiftDetailInfo) {
        AppMethodBeat.i(99843)
        // curTabId is whatever the last SelectTabChangeMsg stored, so the bubble reflects the tab
        // selected at that moment.
        giftTipBubble?.updateTip(gift, curTabId)
        AppMethodBeat.o(99843)
    }

    private fun checkNobelTip() {
        AppMethodBeat.i(99831)
        val enterAccount = acquireService(EnterAccount::class.java)
        val nobleUser = enterAccount?.deadlineOpenNobleUserFlag.booleanOrFalse()
        // The tip is only for noble-flagged users who are not first-recharge users. Null account,
        // info or flags count as false via booleanOrFalse, which lands in the hide-both branch.
        if (!FirstRechargeInfoManager.firstRechargeInfo?.firstRechargeUser.booleanOrFalse() && nobleUser) {
            val now = System.currentTimeMillis()
            val show = LivePreference.getInstance().isNoblePopTipShown
            val old = LivePreference.getInstance().noblePopTipTime
            // There are three cases. If the flag is unset, the big tip shows now, is swapped for
            // the small one after 4 s, and the flag and time are stored. If the flag is set and
            // the stored time is on another day, the small tip shows and the time is refreshed.
            // Otherwise both are hidden. Example: last stored yesterday evening, panel opened this
            // morning, so the small tip shows.
            if (!show) {
                nobelTipBig?.visibleOrGone(true)
                nobelTipBig?.loadResourceId(R.raw.live_noble_pop_tip_big)
                nobelTipSmall?.visibleOrGone(false)
                runAfterDelay(4000, TimeUnit.MILLISECONDS) {
                    showSmallNobelTip()
                }.addToComposite()
                LivePreference.getInstance().setNoblePopTipShown(true)
                LivePreference.getInstance().noblePopTipTime = now
            } else if (!old.isSameDay(now)) {
                showSmallNobelTip()
                LivePreference.getInstance().noblePopTipTime = now
            } else {
                nobelTipBig?.visibleOrGone(false)
                nobelTipSmall?.visibleOrGone(false)
            }
        } else {
            nobelTipBig?.visibleOrGone(false)
            nobelTipSmall?.visibleOrGone(false)
        }
        AppMethodBeat.o(99831)
    }

    private fun checkBatchRewardTip(extra: GiftPanelExtra?) {
        AppMethodBeat.i(99837)
        // A null extra or giftNumber defaults to 1, so the tip only appears for a count of 2 or
        // more.
        val number = extra?.giftNumber ?: 1
        if (number <= 1) {
            AppMethodBeat.o(99837)
            return
        }

        // A null tabId falls back to tab 0. A null cache or no matching giftId shows nothing.
        val gifts = GiftLocalDataSource.loadGiftCache(extra?.tabId.intOrZero())
        gifts?.forEach {
            if (extra?.giftId == it.giftId) {
                batchRewardTip?.showGiftTip(it.giftName.orEmpty(), number)
                // Only the first matching gift shows the tip, which is hidden again after 3
                // seconds.
                runAfterDelay(3, TimeUnit.SECONDS) {
                    batchRewardTip?.visibleOrGone(false)
                }.addToComposite()
                AppMethodBeat.o(99837)
                return
            }
        }
        AppMethodBeat.o(99837)
    }

    private fun hideNobelPopTip() {
        AppMethodBeat.i(99835)
        nobelTipBig?.visibleOrGone(false)
        nobelTipSmall?.visibleOrGone(false)
        // Hiding also sets the flag and stamps the current time, so a later checkNobelTip on the
        // same day keeps both tips hidden.
        LivePreference.getInstance().setNoblePopTipShown(true)
        LivePreference.getInstance().noblePopTipTime = System.currentTimeMillis()
        AppMethodBeat.o(99835)
    }

    private fun showSmallNobelTip() {
        AppMethodBeat.i(99833)
        nobelTipBig?.visibleOrGone(false)
        nobelTipSmall?.visibleOrGone(true)
        nobelTipSmall?.loadResourceId(R.raw.live_noble_pop_tip_small)
        AppMethodBeat.o(99833)
    }

    override fun markDestroyed() {
        AppMethodBeat.i(99841)
        super.markDestroyed()
        diamondPopView = null
        batchRewardTip = null
        giftPanelTip = null
        nobelTipBig = null
        nobelTipSmall = null
        // The key must match the one used in bind for the listener to be removed.
        FirstRechargeInfoManager.removeListener("GiftTipComponent")
        AppMethodBeat.o(99841)
    }

    override fun handleBizMsg(giftBizMsg: GiftBizMsg) {
        AppMethodBeat.i(99842)
        when (giftBizMsg) {
            is GiftBizMsg.HideMessageReCallTipMsg -> {
                giftPanelTip?.visibleOrGone(false)
            }
            is GiftBizMsg.SelectGiftChangeMsg -> {
                updateGiftPanelTip(giftBizMsg.gift)
                updateGiftBubble(giftBizMsg.gift)
            }
            is GiftBizMsg.LocationTabMsg -> {
                checkBatchRewardTip(giftBizMsg.giftPanelExtra)
            }
            is GiftBizMsg.SelectTabChangeMsg -> {
                curTabId = giftBizMsg.tabInfo.tabId
            }
            is GiftBizMsg.HideGiftBubble -> {
                giftTipBubble?.hide()
            }
            is GiftBizMsg.HideNobelPopTip -> {
                hideNobelPopTip()
            }
            else -> {}
        }
        AppMethodBeat.o(99842)
    }

    override fun bind(view: View, driver: GiftDriver) {
        AppMethodBeat.i(99830)
        super.bind(view, driver)
        diamondPopView = findViewById(R.id.diamondPopView)
        giftPanelTip = findViewById(R.id.giftPanelTipView)
        batchRewardTip = findViewById(R.id.batchRewardTip)
        giftTipBubble = findViewById(R.id.giftTipBubbleView)
        nobelTipBig = findViewById(R.id.gplNobelIconTipBig)
        nobelTipSmall = findViewById(R.id.gplNobelIconTipSmall)

        // These checks run after the findViewById calls because each acts on the nullable view
        // fields set above.
        showDiamondRpHint()
        checkBatchRewardTip(panelExtra)
        checkNobelTip()
        //付费状态发生变化时，有可能会导致贵族提示气泡的变化，所以在此处理
        FirstRechargeInfoManager.addListener("GiftTipComponent") {
            checkNobelTip()
        }
        AppMethodBeat.o(99830)
    }

    companion object
}
