/*
 * Shows a bottom-anchored live-room gift dialog that lets the viewer pick a gift and a quantity
 * and send it. Tabs come from a cache or the network, and setupPager builds one
 * LiveGiftPageFragment per tab inside a ViewPager. Pages report the tapped gift through
 * onGiftSelectCallBack, which keeps currentFragment, currentTabId and currentGiftInfo in step with
 * the reward bar, the detail view and the level tips. sendGift hands the snapshot of these to
 * LiveGiftDataSource.rewardGift, and rewardSuccessBlock then updates the balance, levels, counts
 * and the combo bar. initView wires listeners and loads data in one pass, and onDismiss undoes the
 * registrations and clears every pending Rx subscription.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.PopupWindow
import androidx.annotation.StringRes
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.ifElse
import com.ixrovio.baselive.extension.setGone
import com.ixrovio.baselive.extension.setVisible
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.LiveAccountInfoService
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AccountInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.entity.OpenBagDetail
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftDetailView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftLevelTipManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumberPopWindow
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelDoubleHitView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.OnGiftSelectListener
import com.ixrovio.live.liveroom.giftcontainer.gift.view.RewardGiftView
import com.ixrovio.live.utils.LiveDrawableHelper
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.elralix.net.exception.ApiException
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.live_gift_panel_layout.*

class LiveGiftPanel : ManagedDialogFragment(), DialogInterface.OnShowListener,
    LiveAccountInfoService.AccountChangeListener {

    // Gets the container height each time a layout changes it, and 0 when the dialog is dismissed.
    private var heightListener: GiftPanelHeightListener? = null
    // Called from onShow once setDismissShowListenerEnabled(true) has hooked this fragment onto
    // the dialog.
    private var onShowListener: DialogInterface.OnShowListener? = null
    // Called from onDismiss after the fragment's own teardown has started.
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    //本次是否送出过礼物
    private var isLoaded = false

    //当前选中的礼物页
    private var currentFragment: LiveGiftPageFragment? = null

    //是否是首充用户
    private var isFirstRecharge = false

    //是否正在展示超级连击底部的view
    private var isDoubleHitShowing = false

    // Last container height reported to heightListener; also passed to RouterUtils.openBagDetail
    // in portrait.
    private var panelHeight = 0
    // Gift that the reward bar, the count pop-up and sendGift act on; while null, sendGift does
    // nothing.
    private var currentGiftInfo: GiftDetailInfo? = null

    // Tab id of the visible page; stays 0 until setupPager picks the initial tab.
    private var currentTabId = 0

    fun setHeightListener(listener: GiftPanelHeightListener?) {
        heightListener = listener
    }

    fun setOnShowListener(showListener: DialogInterface.OnShowListener) {
        onShowListener = showListener
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    // Remote config flag, false when the key is absent; controls whether the nobility icon is
    // shown.
    private fun isNobilityEnabled(): Boolean {
        return ConfigService.getInstance().getBoolean("nobilitySwitch", false)
    }

    // The event goes out before dismiss so the graffiti panel can take over once this dialog
    // closes.
    private fun showGraffitiPanel(giftId: Int) {
        LiveHelper.INSTANCE.postEvent(LiveEvent.GraffitiPanelOpen(giftId))
        dismiss()
    }

    // Does nothing while the dialog has not been created yet; enabled in onViewCreated and
    // disabled in onDismiss.
    private fun setDismissShowListenerEnabled(enabled: Boolean) {
        val dialog = dialog ?: return
        if (enabled) {
            dialog.setOnShowListener(this)
        } else {
            dialog.setOnShowListener(null)
        }
    }

    // Paired with the removal in onDismiss, so the account service does not keep this fragment
    // after it closes.
    private fun registerAccountListener(enabled: Boolean) {
        if (enabled) {
            AccountService.getInstance().addAccountListener(loginListener)
        } else {
            AccountService.getInstance().removeAccountListener(loginListener)
        }
    }

    // After a login every page reloads its gifts with true, and the level tip manager is reset, so
    // data loaded while logged out gets replaced.
    private val loginListener = object : SimpleAccountListener {
        override fun onLogin(sender: IAccountService?, type: LoginType?) {
            for (fragment in pageFragments) {
                fragment.refreshGifts(true)
            }
            resetLevelTips()
        }
    }

    // Touching giftLevelTipManager inflates its stub on first use, which needs the fragment's view
    // to exist.
    fun resetLevelTips() {
        giftLevelTipManager.reset()
    }

    // Only outside the host app, and only when the preference allows, is the guide-download event
    // posted; onDismiss calls it.
    private fun showGuideDownload() {
        if (CommonUtils.isHostApp() || !LivePreference.getInstance().isShowGuideDownload()) {
            return
        }
        LiveHelper.INSTANCE.postEvent(LiveEvent.GuideDownloadEvent)
    }

    // This fragment is the listener itself, so refreshed account data arrives in onAccountChange.
    private fun registerLiveAccountListener(enabled: Boolean) {
        if (enabled) {
            LiveAccountInfoService.getInstance().addAccountChangeListener(this)
        } else {
            LiveAccountInfoService.getInstance().removeAccountChangeListener(this)
        }
    }

    // Every page shares this callback, so a report counts only when giftInfo equals the current
    // page's selected gift; reports from other pages are dropped.
    private val onGiftSelectCallBack = object : OnGiftSelectListener {
        override fun onGiftSelected(resetCount: Boolean, giftInfo: GiftDetailInfo) {
            val fragment = currentFragment
            if (fragment?.getSelectedGift() != giftInfo) {
                return
            }
            updateRewardNumberState(giftInfo)
            updateRewardViewState(giftInfo)
            resetGiftCount(resetCount)
            // 先用旧的选中礼物比较，再更新当前礼物
            updateGiftDetail(giftInfo)
            // Picking a gift ends any running combo bar for the previous one.
            hideDoubleHit()
            currentGiftInfo = giftInfo
        }
    }

    // Login gate for every send: when logged out it starts the login and drops this send without
    // queuing it.
    private fun selectGift(
        tabId: Int = 1,
        giftId: Int = 0,
        status: GiftRewardStatus = GiftRewardStatus.DEFAULT
    ) {
        val account = AccountService.getInstance()
        if (!account.isLogin()) {
            AccountService.getInstance().login()
            return
        }
        sendGift(tabId = tabId, giftId = giftId, status = status)
    }

    // Filled in tab order by setupPager, so a list index equals the pager position.
    private var pageFragments: MutableList<LiveGiftPageFragment> = arrayListOf()
    // Quantity sent per tap; starts at 1 and changes only through applyGiftCount, which rejects
    // values of 0 or less.
    private var giftCount: Int = 1

    // Holds requests and click streams; clear() in onDismiss cancels the pending ones.
    private val disposables = CompositeDisposable()
    // Snapshots the selected gift and currentTabId and sends them with giftCount; tabId and giftId
    // carry the combo target from the double-hit view. The trace is recorded when the request is
    // issued, not when it succeeds.
    private fun sendGift(
        count: Int = 0,
        tabId: Int = 1,
        giftId: Int = 0,
        status: GiftRewardStatus = GiftRewardStatus.DEFAULT
    ) {
        val av = currentGiftInfo ?: return
        val ax = currentTabId
        LiveGiftDataSource.rewardGift(
            rewardSuccessBlock,
            rewardErrorBlock,
            av,
            giftCount,
            ax,
            tabId,
            count,
            giftId = giftId,
            sendGiftStatus = status
        ).addTo(disposables)
        LiveTraceUtil.traceSendGift()
    }

    // Success path of rewardGift; results with no gift are ignored. Order: free-gift timer,
    // balance, level, page count, and last the combo bar.
    private var rewardSuccessBlock = fun(
        status: GiftRewardStatus,
        tabId: Int,
        giftInfo: GiftDetailInfo?,
        result: GiftRewardResult
    ) {
        if (giftInfo == null) {
            return
        }
        isLoaded = true
        // Finds the page by the tabId delivered with the result, not by currentTabId; if none
        // matches, page is null and each page update below is skipped through its safe call.
        val page = pageFragments.firstOrNull {
            tabId == it.getTabId2()
        }
        // 免费礼物
        handleFreeGift(giftInfo, page)
        updateDiamondBalance(result.remainingDiamond)
        updateGiftLevel(giftInfo, result, page)
        notifyGiftCount(giftInfo, result.giftCount, page)
        handleRewardResult(status, giftInfo, result)
    }

    private var rewardErrorBlock: (GiftRewardStatus, ApiException) -> Unit = { _, _ ->
    }

    // Negative values leave the shown balance alone: -1 changes nothing, while 0 shows "0".
    private fun updateDiamondBalance(leftDiamond: Long) {
        if (leftDiamond >= 0L) {
            showDiamondBalance(leftDiamond)
        }
    }

    // Acts only on a result for the gift still selected and not free. CLICK_SUPER results are not
    // forwarded to the double-hit view, and the bar is shown again only when it is not already up.
    private fun handleRewardResult(
        rewardStatus: GiftRewardStatus,
        giftInfo: GiftDetailInfo,
        rewardResult: GiftRewardResult
    ) {
        //只处理当前选中礼物的结果
        val giftId = giftInfo.giftId
        val av = currentGiftInfo
        if (av == null || giftId != av.giftId ||
            giftInfo.giftExtra?.isFree == true
        ) {
            return
        }
        if (rewardStatus != GiftRewardStatus.CLICK_SUPER) {
            giftPanelDoubleHit.handleRewardResult(rewardResult)
        }
        // A giftType 2 result with a returned count of 0 keeps the combo bar from opening.
        val isBoxClose =
            giftInfo.giftType == 2 && rewardResult.giftCount == 0
        if (isDoubleHitShowing || isBoxClose) {
            return
        }
        // Read from the current gift rather than giftInfo; false when either is missing.
        val enableSuperHitCombine = currentGiftInfo?.enableSuperCombo ?: false
        // The display time comes from giftExtra.doubleHintTime() and falls back to 5000 when
        // giftExtra is null.
        showDoubleHit(
            rewardStatus,
            giftInfo.giftExtra?.doubleHintTime() ?: 5000,
            enableSuperHitCombine
        )
    }

    // A free gift restarts its own timer, keyed by giftId, and the page redraws its free-gift
    // state.
    private fun handleFreeGift(giftInfo: GiftDetailInfo, page: LiveGiftPageFragment?) {
        val giftExtra = giftInfo.giftExtra
        if (giftExtra?.isFree == true) {
            LiveFreeTimer.getInstance().restartTimer(giftInfo.giftId)
            page?.refreshFreeGift()
        }
    }

    // Only giftType 2 and 3 pages track a remaining count; for any other type the returned count
    // is ignored.
    private fun notifyGiftCount(giftInfo: GiftDetailInfo, count: Int, page: LiveGiftPageFragment?) {
        when (giftInfo.giftType) {
            2, 3 -> {
                page?.updateGiftCount(giftInfo, count)
            }

            else -> {}
        }
    }

    // Levels apply only to trickType 1 gifts, and only when the result carries giftLevel; the tip
    // manager is updated before the page image.
    private fun updateGiftLevel(
        giftInfo: GiftDetailInfo,
        result: GiftRewardResult,
        page: LiveGiftPageFragment?
    ) {
        if (giftInfo.trickType != 1) {
            return
        }
        val level = result.giftLevel ?: return
        giftLevelTipManager.updateLevel(giftInfo.giftId, level)
        updateGiftImage(giftInfo.giftId, level.currentLevelIcon, page)
    }

    // Skips an empty URL, or one equal to the current gift's giftImg: a level icon identical to
    // the base image causes no page update.
    private fun updateGiftImage(giftId: Int, url: String?, page: LiveGiftPageFragment?) {
        if (TextUtils.isEmpty(url) || url == currentGiftInfo?.giftImg) {
            return
        }
        page?.updateGiftImage(giftId, url)
    }

    // Fades the view from its current alpha to value and then runs function in onAnimationEnd,
    // which Android also calls after a cancel.
    private fun animateAlpha(view: View?, value: Float, function: () -> Unit) {
        ObjectAnimator.ofFloat(view, "alpha", value).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    function()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }.start()
    }

    // The flag is set for every status, so handleRewardResult stops opening the bar until
    // hideDoubleHit clears it. Only SEND actually shows the bar and fades the reward view out.
    private fun showDoubleHit(
        rewardStatus: GiftRewardStatus,
        showTime: Int,
        enableSuperCombo: Boolean = false
    ) {
        isDoubleHitShowing = true
        if (rewardStatus == GiftRewardStatus.SEND) {
            giftPanelDoubleHit.showDoubleHit(showTime, enableSuperCombo, currentGiftInfo?.giftId)
            // Clicks on the reward view are turned off once it has faded out, so the invisible
            // button cannot send.
            animateAlpha(giftPanelReward, 0F) {
                giftPanelReward?.setViewClickable(false)
            }
        }
    }

    // Does nothing unless a bar is flagged as showing. The flag clears at once, while clicks come
    // back only when the fade-in ends.
    private fun hideDoubleHit() {
        if (!isDoubleHitShowing) {
            return
        }
        giftPanelDoubleHit.hideDoubleHit()
        animateAlpha(giftPanelReward, 1F) {
            giftPanelReward?.setViewClickable(true)
        }
        isDoubleHitShowing = false
    }

    // Fires on every layout pass but reports only real changes: height going 0 to 600 reports 600,
    // and a later pass at 600 reports nothing.
    private fun bindPanelLayoutListener() {
        container.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (v != null) {
                if (panelHeight != v.height) {
                    panelHeight = v.height
                    heightListener?.onHeightChanged(panelHeight)
                }
            }
        }
    }

    // throttleFirst keeps the first tap and drops any further tap within one second of it.
    private fun bindBagDetailClick() {
        RxView.clicks(tvPanelBagDetail)
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                bagDetail()
            })
            .addTo(disposables)
    }

    // Landscape needs a non-empty bagDetailUrl. It then switches to portrait, dismisses, provides
    // OpenBagDetail and asks for the panel to reopen on the same tab. Portrait opens the bag page
    // directly at panelHeight.
    private fun bagDetail() {
        val activity = activity ?: return
        if (isLandscape()) {
            //url为空直接返回
            if (TextUtils.isEmpty(ConfigService.getInstance()?.getString("bagDetailUrl", ""))) {
                return
            }
            LiveHelper.INSTANCE.postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
            dismiss()
            Provider.provide(OpenBagDetail())
            LiveHelper.INSTANCE.postEvent(
                LiveEvent.OpenGiftPanelEvent(tabId = currentTabId)
            )
        } else {
            RouterUtils.openBagDetail(activity, panelHeight)
        }
    }

    // Both the balance text and the recharge button open the recharge page. The first-recharge
    // panel posts its dialog event instead, dismissing only in landscape.
    private fun bindRechargeClicks() {
        tvRechargeDiamond.setOnClickListener {
            openRechargePage()
        }
        firstRechargePanel.setOnClickListener {
            if (isLandscape()) {
                dismiss()
            }
            LiveHelper.INSTANCE.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, null))
        }
        tvPanelDiamond.setOnClickListener {
            openRechargePage()
        }
    }

    // The dialog closes before routing; isFirstRecharge picks which recharge flow opens.
    private fun openRechargePage() {
        dismiss()
        RouterUtils.openRecharge(isFirstRecharge)
    }

    // The listener is registered before the login check. Logged-out users are treated as
    // first-recharge; for logged-in users the refreshed info comes back through onAccountChange.
    private fun loadAccountState() {
        registerLiveAccountListener(true)
        val account = AccountService.getInstance()
        if (!account.isLogin()) {
            updateFirstRecharge(true)
            return
        }
        LiveAccountInfoService.getInstance().refreshAccountInfo().addTo(disposables)
    }

    // Stores the flag, then redraws the recharge area; the redraw is skipped while the current
    // page uses bottom bar type 2.
    private fun updateFirstRecharge(isFirstRecharge: Boolean) {
        this.isFirstRecharge = isFirstRecharge
        updateRechargeVisibility()
    }

    // null leaves the current text in place.
    private fun showDiamondBalance(balance: Long?) {
        if (balance != null) {
            tvPanelDiamond.text = balance.toString()
        }
    }

    // Shows a confirm dialog whose positive button runs function. With isTraceError true, the
    // error trace is recorded when the dialog shows and again on confirm.
    private fun showRewardErrorDialog(
        @StringRes textRes: Int,
        isTraceError: Boolean = false,
        function: () -> Unit
    ) {
        val activity = activity ?: return
        if (isTraceError) {
            LiveTraceUtil.traceRewardError()
        }
        LuxAlertDialog.Builder(activity)
            .setMessage(activity.getString(textRes))
            .setPositiveButton(activity.getString(R.string.live_sure_text)) { _, _ ->
                if (isTraceError) {
                    LiveTraceUtil.traceRewardError()
                }
                function()
            }
            .setNegativeButton(activity.getString(R.string.live_cancel_text), null)
            .show()
    }

    // Handles the reward bar's count, send and description taps for the current gift.
    private var rewardViewBlock = object : RewardGiftView.OnGiftClickListener {
        override fun onCountClick() {
            // Needs a number config, a pop window (null without an activity) and a number list; if
            // any is missing the tap does nothing.
            val numConfig = currentGiftInfo?.giftNumConfig ?: return
            val numberPop = giftNumberPop ?: return
            val numGifts = numConfig.giftNumbers ?: return
            val customCount = currentGiftInfo?.giftExtra?.count ?: 0
            // The arrow turns 180 degrees while the pop-up is open; numberPopDismissListener turns
            // it back.
            ivLiveCountStatus.animate().rotation(180F).start()
            val list = numberPop.buildNumbers(numGifts, customCount)
            numberPop.setSelected(giftCount, list)
            numberPop.showPop(llGiftCount, list, numberPopDismissListener, numberPopSelectListener, numConfig.customizeOption)
        }

        override fun onSendClick() {
            // Goes through the login gate with SEND, the only status that shows the combo bar.
            selectGift(status = GiftRewardStatus.SEND)
        }

        override fun onDescClick() {
            // linkUrl may be null. Landscape sends it through openGiftWebPage, which switches to
            // portrait and reopens the panel; portrait opens it directly.
            val linkUrl = currentGiftInfo?.giftDepict?.linkUrl
            if (isLandscape()) {
                openGiftWebPage(linkUrl)
            } else {
                RouterUtils.openUrl(linkUrl)
            }
            LiveTraceUtil.traceGiftDescClick()
        }
    }

    private fun bindRewardGiftClick() {
        giftPanelReward.setOnGiftClickListener(rewardViewBlock)
    }

    private fun applyGiftCount(count: Int) {
        // Needs the fragment attached, a positive count and the reward view present; a missing
        // argument's 0, for example, leaves giftCount at 1.
        if (isAdded() && count > 0 && giftPanelReward != null) {
            giftCount = count
            giftPanelReward.setGiftCount(count)
        }
    }

    // Turns back the arrow rotation started in onCountClick.
    private var numberPopDismissListener = PopupWindow.OnDismissListener {
        ivLiveCountStatus.animate().rotation(0F).start()
    }

    private var numberPopSelectListener = object : GiftNumberPopWindow.SelectCountListener {
        override fun onCountSelected(selectedCount: Int) {
            applyGiftCount(selectedCount)
        }

        // Opens the custom-count dialog as a child fragment; its number goes through the same
        // applyGiftCount checks.
        override fun onCustomCountClick() {
            if (!isAdded()) return
            GiftNumDialog.newInstance().apply {
                setNumberSelectListener(object : GiftNumDialog.NumberSelectListener {
                    override fun onNumberSelected(number: Int) {
                        applyGiftCount(number)
                    }
                })
            }.show(getChildFragmentManager())
        }
    }

    // Cache first: a hit builds the pager at once, and a miss loads, saves and then builds. In
    // both paths the tab titles are set before setupPager.
    private fun loadTabs() {
        val cache = LiveGiftPanelCacheSource.getTabs()
        if (cache != null) {
            panelTab.setTabs(cache.map { it.tabName }.toMutableList())
            setupPager(cache)
            return
        }
        LiveGiftDataSource.loadGiftTabs { tabs: List<GiftTabInfo> ->
            LiveGiftPanelCacheSource.saveTabs(tabs)
            panelTab.setTabs(tabs.map {
                it.tabName
            }.toMutableList())
            setupPager(tabs)
        }.addTo(disposables)
    }

    // Requires at least one tab, since pageFragments[0] is read. The initial tab comes from the
    // arguments, and every page gets the same initial giftId.
    private fun setupPager(tabs: List<GiftTabInfo>) {
        val initTabId = arguments?.getInt(TAB_ID_KEY, 0) ?: 0
        val initGiftId = arguments?.getInt(GIFT_ID_KEY, 0) ?: 0
        var diamondGiftIndex = 0
        for ((index, item) in tabs.withIndex()) {
            // If no tab matches, index 0 stays; if several tabs share the id, the last one wins.
            if (item.tabId == initTabId) {
                diamondGiftIndex = index
            }
            pageFragments.add(createGiftFragment(item.tabId, initGiftId, item.bottomBarType))
        }
        // Example: tab ids [1, 5, 9] with initTabId 5 give index 1 and currentTabId 5; initTabId 7
        // gives index 0 and tab 1.
        currentFragment = pageFragments[diamondGiftIndex]
        currentTabId = tabs[diamondGiftIndex].tabId
        vpGiftPanel.adapter = BaseFragmentPagerAdapter(getChildFragmentManager(), pageFragments)
        vpGiftPanel.a(object : ViewPager.SimpleOnPageChangeListener() {
            // currentFragment is set first because the detail and selected-gift refreshes read
            // from it. currentTabId changes last, so the steps before it still see the previous
            // tab id.
            override fun onPageSelected(position: Int) {
                //切换fragment
                currentFragment = pageFragments[position]
                //更新下方状态
                updateBottomBar(tabs[position])
                //设置礼物详情
                refreshGiftDetail()
                //设置礼物
                refreshSelectedGift()
                // Switching tabs ends any combo bar and puts the count back to 1.
                hideDoubleHit()
                resetGiftCount(true)
                currentFragment?.onPageShown()
                currentTabId = tabs[position].tabId
                LiveTraceUtil.traceTabSelect(tabId = currentTabId)
            }
        })
        // offscreenPageLimit equal to the tab count keeps every page alive, so each page keeps its
        // selection across switches.
        vpGiftPanel.currentItem = diamondGiftIndex
        vpGiftPanel.offscreenPageLimit = tabs.size
        applyGiftNumberArg()
    }

    private fun applyGiftNumberArg() {
        // A missing argument reads as 0, which applyGiftCount ignores.
        applyGiftCount(arguments?.getInt(GIFT_NUMBER_KEY) ?: 0)
    }

    private fun refreshSelectedGift() {
        // Takes the new page's selection. When there is none, the reward view is disabled and the
        // count visibility is left as it was.
        currentGiftInfo = currentFragment?.getSelectedGift()
        val giftInfo = currentGiftInfo
        if (giftInfo != null) {
            updateRewardNumberState(giftInfo)
            updateRewardViewState(giftInfo)
        } else {
            giftPanelReward.setViewEnable(false)
        }

    }

    // Acts only when tabId is the visible tab: the count stays shown but the reward view is
    // disabled.
    fun disableRewardForTab(tabId: Int) {
        if (currentTabId == tabId) {
            giftPanelReward.setCountHidden(false)
            giftPanelReward.setViewEnable(false)
        }
    }

    fun selectGiftInPages(tabId: Int, giftId: Int, count: Int) {
        // A tabId of 0 or less ignores the whole call, count included.
        if (tabId <= 0) return
        // Moves the pager to every page with that tab id and selects giftId there. The count is
        // applied after the loop even when no page matched.
        for ((index, page) in pageFragments.withIndex()) {
            if (tabId == page.getTabId2()) {
                vpGiftPanel.currentItem = index
                page.selectGift(giftId)
            }
        }
        applyGiftCount(count)
    }

    // Only pages whose bottom type counts as special get refreshGifts(false).
    fun stopAllGiftSending() {
        for (page in pageFragments) {
            if (page.isBottomTypeSpecial()) {
                page.refreshGifts(false)
            }
        }
    }

    fun stopCurrentSending() {
        currentFragment?.refreshGifts(false)
    }

    private fun refreshGiftDetail() {
        // With no selected gift the detail view is hidden, which inflates its stub on the first
        // access.
        val detailInfo = currentFragment?.getSelectedGift()
        if (detailInfo == null) {
            giftActDetailView?.hide()
        } else {
            updateGiftDetail(detailInfo)
        }
    }

    // Returns when detailInfo is already the current gift. trickType 1 gets the level tip; other
    // gifts show the detail view when they have giftDepict, and the level tip is hidden.
    private fun updateGiftDetail(detailInfo: GiftDetailInfo) {
        if (currentGiftInfo == detailInfo) {
            return
        }
        if (detailInfo.trickType != 1) {
            val giftDepict = detailInfo.giftDepict
            if (giftDepict != null) {
                giftActDetailView?.show(giftDepict, detailInfo.trickType)
            } else {
                giftActDetailView?.hide()
            }
            giftLevelTipManager.hide()
        } else {
            giftActDetailView?.hide()
            giftLevelTipManager.show(detailInfo.giftId, detailInfo.giftType)
        }
    }

    // Type 1 is the diamond bar with balance, recharge and tip; type 2 is the bag bar. Any other
    // value leaves the bar unchanged.
    private fun updateBottomBar(tab: GiftTabInfo) {
        when (tab.bottomBarType) {
            1 -> {
                tvPanelDiamond.visibility = View.VISIBLE
                updateRechargeVisibility()
                tvPanelBagDetail.visibility = View.GONE
                showDiamondTip()
            }

            2 -> {
                tvPanelBagDetail.visibility = View.VISIBLE
                tvPanelDiamond.visibility = View.GONE
                tvDiamondTip.visibility = View.GONE
                hideFirstRechargeAndRecharge()
            }
        }
    }

    // Type 2 returns early, so recharge stays hidden in bag mode. For first-recharge users the
    // SVGA asset is parsed on every call and played once ready; parse errors are ignored.
    private fun updateRechargeVisibility() {
        if (currentFragment?.getBottomBarType() == 2) {
            return
        }
        if (isFirstRecharge) {
            tvRechargeDiamond.visibility = View.GONE
            firstRechargePanel.visibility = View.VISIBLE
            val parser = SVGAParser(EnvironmentService.getInstance().context)
            parser.parse(
                "live_first_recharge.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The safe call skips the update if the view lookup returns null by the
                        // time parsing completes.
                        rechargeTipView?.apply {
                            visibility = View.VISIBLE
                            setImageDrawable(SVGADrawable(videoItem))
                            startAnimation()
                        }
                    }

                    override fun onError() {

                    }
                }
            )
        } else {
            tvRechargeDiamond.visibility = View.VISIBLE
            firstRechargePanel.visibility = View.GONE
            tvRechargeDiamond.text = getString(R.string.live_recharge_text)
        }
    }

    private fun hideFirstRechargeAndRecharge() {
        firstRechargePanel.visibility = View.GONE
        tvRechargeDiamond.visibility = View.GONE
    }

    private fun showDiamondTip() {
        tvDiamondTip.visibility = View.VISIBLE
    }

    // Every page gets the shared onGiftSelectCallBack, so all selections report to this panel.
    private fun createGiftFragment(tabId: Int, giftId: Int, bottomBarType: Int): LiveGiftPageFragment {
        return LiveGiftPageFragment.create(tabId, giftId, bottomBarType, onGiftSelectCallBack)
    }

    // Only true resets, and always to 1; false keeps the chosen count.
    private fun resetGiftCount(reset: Boolean) {
        if (reset) {
            applyGiftCount(1)
        }
    }

    // The pager is 94dp tall in landscape and 196dp in portrait; in landscape the bottom bar also
    // shrinks to 34dp with 6dp of bottom padding.
    private fun setupPanelUi() {
        panelRoot.background = LiveDrawableHelper.giftPanelBackground()
        vpGiftPanel.layoutParams.height =
            isLandscape().ifElse(LuxScreenUtil.dp2px(94F), LuxScreenUtil.dp2px(196F))
        panelTab.bindViewPager(vpGiftPanel)
        if (isLandscape()) {
            clPanelBottom.layoutParams.height = LuxScreenUtil.dp2px(34F)
            clPanelBottom.setPadding(0, 0, 0, LuxScreenUtil.dp2px(6F))
        }
    }

    // A locked noble gift shows the lock with the noble name, empty when null; a locked fans gift
    // clears the noble lock. Every locked gift disables the view, and an unlocked one enables it
    // and clears the lock.
    private fun updateRewardViewState(giftInfo: GiftDetailInfo?) {
        if (giftInfo == null) {
            return
        }
        if (giftInfo.isLock) {
            if (giftInfo.giftNoble?.isNobleGift == true) {
                giftPanelReward.setNobleLock(true)
                giftPanelReward.setNobleName(giftInfo.giftNoble?.nobleName ?: "")
            } else if (giftInfo.giftFans?.isFansGift == true) {
                giftPanelReward.setNobleLock(false)
            }
            giftPanelReward.setViewEnable(false)
        } else {
            giftPanelReward.setViewEnable(true)
            giftPanelReward.setNobleLock(false)
        }
    }

    // Example: giftNumbers null or empty hides the count; [1, 10, 99] on a free gift hides it too;
    // [1, 10] on a paid gift shows it.
    private fun updateRewardNumberState(giftInfo: GiftDetailInfo?) {
        val giftNumbers = giftInfo?.giftNumConfig?.giftNumbers
        // 没有可选数量或是免费礼物时隐藏数量选择
        val hideCount = giftNumbers.isNullOrEmpty() || giftInfo?.giftExtra?.isFree == true
        giftPanelReward.setCountHidden(hideCount)
    }

    // Built on first access on the main thread; if there is no activity then, the null is cached
    // and the pop-up stays unavailable.
    private val giftNumberPop: GiftNumberPopWindow? by lazy(LazyThreadSafetyMode.NONE) {
        activity?.let {
            GiftNumberPopWindow.create(it)
        }
    }

    // Inflates the ViewStub once, on first access, and needs the fragment's view to exist; the
    // cast yields null if the stub does not hold a GiftDetailView.
    private val giftActDetailView: GiftDetailView? by lazy(LazyThreadSafetyMode.NONE) {
        val view = view!!.findViewById<ViewStub>(R.id.giftActDetailStub).inflate() as? GiftDetailView
        view?.setNavigationListener(tipNavigationListener)
        view
    }

    // Built lazily for the same reason: the stub is handed over only once the view exists, on
    // first use.
    private val giftLevelTipManager: GiftLevelTipManager by lazy(LazyThreadSafetyMode.NONE) {
        val manager = GiftLevelTipManager()
        manager.setStub(view!!.findViewById(R.id.giftLevelStub))
        manager
    }

    // Link tap in the detail view. trickType 3 opens the graffiti panel, and other gifts open
    // linkUrl. In landscape it switches to portrait and dismisses first, and the panel reopens
    // carrying the URL.
    private val tipNavigationListener = object : GiftDetailView.NavigationListener {
        override fun onNavigate() {
            val detailInfo = currentGiftInfo ?: return
            val tipInfo = detailInfo.giftDepict ?: return
            val linkUrl = tipInfo.linkUrl
            // trickType 为 3 时打开涂鸦面板
            val isGraffiti = detailInfo.trickType == 3
            if (isLandscape()) {
                LiveHelper.INSTANCE.postEvent(
                    LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT)
                )
                dismiss()
                if (isGraffiti) {
                    showGraffitiPanel(detailInfo.giftId)
                } else {
                    if (TextUtils.isEmpty(linkUrl)) {
                        // An empty link stops here, so the trace below is not recorded either.
                        return
                    }
                    LiveHelper.INSTANCE.postEvent(
                        LiveEvent.OpenGiftPanelEvent(tabId = currentTabId, webUrl = linkUrl)
                    )
                }
            } else {
                if (isGraffiti) {
                    showGraffitiPanel(detailInfo.giftId)
                } else {
                    RouterUtils.openUrl(linkUrl)
                }
            }
            // The trace tags graffiti jumps as "2" and link jumps as "1".
            LiveTraceUtil.traceGiftDescJump(detailInfo.giftId.toString(), if (isGraffiti) "2" else "1")
        }
    }

    // Runs once when the view is ready. With cached tabs, loadTabs builds the pager synchronously
    // after setupPanelUi has bound the tab bar.
    override fun initView() {
        bindTouchOutside()
        bindNobilityView()
        registerAccountListener(true)
        loadAccountState()
        bindPanelLayoutListener()
        bindRewardGiftClick()
        setupPanelUi()
        loadTabs()
        bindRechargeClicks()
        bindBagDetailClick()
        bindDoubleHitListeners()
    }

    private fun bindTouchOutside() {
        // A tap on the area outside the panel closes the dialog.
        touchOutside.setOnClickListener {
            dismiss()
        }
    }

    private fun bindNobilityView() {
        // The icon shows only when the nobilityEnabled flag is on; landscape opens the page
        // through the panel's web flow, and portrait routes directly.
        ivNobility.setVisible(isNobilityEnabled())
        ivNobility.setOnClickListener {
            if (isLandscape()) {
                openGiftWebPage(RouterUtils.getNobilityUrl())
            } else {
                RouterUtils.openNobility()
            }
        }
    }

    // Switches to portrait, closes, and asks for the panel to reopen on the current tab showing
    // url.
    private fun openGiftWebPage(url: String?) {
        LiveHelper.INSTANCE.postEvent(
            LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT)
        )
        dismiss()
        LiveHelper.INSTANCE.postEvent(LiveEvent.OpenGiftPanelEvent(webUrl = url, tabId = currentTabId))
    }

    private fun bindDoubleHitListeners() {
        // Combo taps go through the login gate with the tab, gift and status supplied by the
        // double-hit view.
        giftPanelDoubleHit.setDoubletHitRewardListener(object : GiftPanelDoubleHitView.DoubleHitRewardListener {
            override fun onReward(tabId: Int, giftId: Int, type: GiftRewardStatus) {
                selectGift(tabId, giftId, type)
            }
        })
        // When the combo ends on its own, the bar is hidden and the reward view is restored.
        giftPanelDoubleHit.setDoubleHitFinishListener {
            hideDoubleHit()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_gift_panel_layout
    }

    override fun getSoftInputMode(): Int? {
        return 7
    }

    // Applied on every start: full screen width, and screen height minus 55dp.
    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val layoutParams = window.attributes
        layoutParams.height = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(55F)
        layoutParams.width = LuxScreenUtil.getScreenWidth()
        window.attributes = layoutParams
    }

    override fun getDimAmount(): Float {
        // No dimming behind the dialog.
        return 0F
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    // Undoes what initView and onViewCreated set up and reports height 0. clear() rather than
    // dispose() leaves the composite able to take new subscriptions on a later show.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setDismissShowListenerEnabled(false)
        onDismissListener?.onDismiss(dialog)
        heightListener?.onHeightChanged(0)
        registerLiveAccountListener(false)
        registerAccountListener(false)
        // Tells the data source whether any send succeeded while the panel was open.
        LiveGiftDataSource.onPanelDismiss(isLoaded)
        showGuideDownload()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog exists by now, so the show listener can be attached.
        setDismissShowListenerEnabled(true)
    }

    override fun onShow(dialog: DialogInterface?) {
        // Forwards the dialog's show event to the caller's listener.
        onShowListener?.onShow(dialog)
    }

    // Refreshes recharge, balance and currency tip from the new info. The final line hides the tip
    // in bag mode, overriding the visibility set in updateCurrencyTip.
    override fun onAccountChange(accountInfo: AccountInfo) {
        updateFirstRecharge(accountInfo.isFirstRecharge)
        showDiamondBalance(accountInfo.balance)
        updateCurrencyTip(accountInfo)
        tvDiamondTip.setGone(currentFragment?.getBottomBarType() == 2)
    }

    private fun updateCurrencyTip(accountInfo: AccountInfo) {
        // 0 hides the tip and 1 shows it with a click that opens the balance dialog, using the
        // values from this accountInfo; other values leave it unchanged.
        when (accountInfo.currencySwitch) {
            // 不展示
            0 -> {
                tvDiamondTip.visibility = View.GONE
            }

            1 -> {
                IconFontUtils.init(tvDiamondTip)
                tvDiamondTip.visibility = View.VISIBLE
                tvDiamondTip.setOnClickListener {
                    BalanceTipDialog.newInstance(
                        BalanceTipInfo(
                            accountInfo.balanceDiamondGeneral,
                            accountInfo.balanceDiamondNobility,
                            accountInfo.balanceInstruction
                        )
                    ).show(getChildFragmentManager())
                }
            }
        }
    }

    // Implemented by the host to size around the panel; heights come from the container layout,
    // and 0 means dismissed.
    interface GiftPanelHeightListener {
        fun onHeightChanged(height: Int)
    }

    companion object {

        /**
         * Argument keys shared by create and the readers in setupPager and applyGiftNumberArg.
         */
        private const val GIFT_ID_KEY = "giftId"
        private const val TAB_ID_KEY = "tabId"
        private const val GIFT_NUMBER_KEY = "giftNumber"

        /*
        * tabId: 打开礼物面板，默认选中对应礼物面板
        * giftId: 每个礼物选中
        * */
        fun create(giftId: Int = 0, tabId: Int = 0, giftNumber: Int = 0): LiveGiftPanel {
            // The 0 defaults mean no preset: tabId 0 falls back to the first tab unless a tab has
            // id 0, and giftNumber 0 keeps the count at 1.
            val panel = LiveGiftPanel()
            val bundle = Bundle()
            bundle.putInt(GIFT_ID_KEY, giftId)
            bundle.putInt(TAB_ID_KEY, tabId)
            bundle.putInt(GIFT_NUMBER_KEY, giftNumber)
            panel.arguments = bundle
            return panel
        }
    }

}
