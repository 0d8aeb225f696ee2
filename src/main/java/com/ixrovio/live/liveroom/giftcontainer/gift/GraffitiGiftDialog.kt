/*
 * Hosts a bottom-sheet dialog where the user picks a gift from a horizontally paged one-row grid
 * and draws with copies of its image on a GraffitiPaletteView, then sends the drawing as one
 * reward. The gift list comes from LiveApi; the chosen gift's bitmap is loaded through Glide and
 * handed to the palette as its current brush. Each palette change calls back here to recount
 * per-gift strokes in the adapter and recompute totalCost. The send button and sendGift read that
 * cost. Account balance and first-recharge state arrive through LiveAccountInfoService and
 * EventBus. Listeners are removed in onPause and re-added in onResume, and closing always runs the
 * exit animation before dismiss.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.LiveAccountInfoService
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AccountInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GraffitiGiftAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiGift
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GraffitiPaletteView
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.ApiSubscriber
import com.mivomex.common.recyclerviewindicator.DrawableIndicator
import com.mivomex.common.recyclerviewpage.GridPagerSnapHelper
import com.mivomex.common.recyclerviewpage.GridPagerUtils
import com.mivomex.common.recyclerviewpage.transform.TwoRowDataTransform
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.net.exception.ApiException
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.accountservice.AccountService
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ScreenUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The dialog implements the key, global-layout and account listener interfaces itself, so `this`
 * is what gets registered with the dialog, the view tree observer and both account services.
 */
class GraffitiGiftDialog : ManagedDialogFragment(), DialogInterface.OnKeyListener,
    ViewTreeObserver.OnGlobalLayoutListener, LiveAccountInfoService.AccountChangeListener,
    SimpleAccountListener {

    /**
     * MIN_GRAFFITI_COUNT is the number of drawn items needed before sending is enabled, and
     * GIFT_ID_KEY is the argument key read back by the lazy giftId.
     */
    companion object {
        private const val MIN_GRAFFITI_COUNT = 10
        private const val GIFT_ID_KEY = "giftId"
        /**
         * Puts the gift id in the fragment arguments instead of a constructor field, so the value
         * is still there when the framework recreates the fragment.
         */
        fun newInstance(giftId: Int): GraffitiGiftDialog {
            AppMethodBeat.i(5586);
            val dialog = GraffitiGiftDialog()
            val b = Bundle()
            b.putInt(GIFT_ID_KEY, giftId)
            dialog.arguments = b
            AppMethodBeat.o(5586);
            return dialog
        }

        /**
         * Scales the 48dp item size by the screen's width in dp relative to a 375dp base. For
         * example, at 1080 px and 480 dpi the width is 1080 / 3.0 = 360 dp, and 360 / 375 = 0.96;
         * if dp2px(48F) gives 144, the result is 138.24, truncated to 138.
         */
        fun calcGiftItemSize(context: Context): Int {
            AppMethodBeat.i(5587);
            val itemWidth = (context.resources.displayMetrics.widthPixels / (context.resources.displayMetrics.densityDpi / 160.0)) / 375 * ScreenUtil.dp2px(48F)
            AppMethodBeat.o(5587);
            return itemWidth.toInt()
        }
    }

    /**
     * Created in initGiftList. It is null until then, so calls made through `giftAdapter?.` before
     * that point do nothing.
     */
    private var giftAdapter: GraffitiGiftAdapter? = null
    /**
     * The gift whose image is the palette brush. It is set by selectGiftById, ensureGiftSelected
     * or markSelectedGift, and sendGift does nothing while it is null.
     */
    private var selectedGift: GiftDetailInfo? = null
    /**
     * Recomputed in onPointsChanged whenever the palette holds at least MIN_GRAFFITI_COUNT items.
     * It is compared with the shown balance before sending and passed to rewardGift as
     * graffitiFlowPrice.
     */
    private var totalCost = 0L
    /**
     * Set when the recharge screen is opened and the balance is not auto-synced, so onResume
     * refetches account info once and then clears it.
     */
    private var needsRefresh: Boolean = false
    /**
     * Position of the selected gift in the fetched list, used only to choose which indicator page
     * to show.
     */
    private var selectedIndex = 0
    /**
     * Cleared only by a successful reward. While it stays true, onDismiss posts an
     * OpenGiftPanelEvent.
     */
    private var panelEventOnDismiss = true
    /**
     * Holds the latest bitmap subscription so that picking another gift disposes it before a new
     * load starts.
     */
    private var graffitiImageDisposable: Disposable? = null
    private val currencySwitch: Boolean by lazy {
        AppMethodBeat.i(5588);
        val v = ConfigService.c().a("currencySwitch", false)
        AppMethodBeat.o(5588);
        v
    }

    /**
     * Defaults to 0 when arguments or the key are missing. A value of 0 or less makes
     * selectGiftById skip the search, and the first gift is selected instead.
     */
    private val giftId: Int by lazy {
        AppMethodBeat.i(5592);
        val gid = arguments?.getInt(GIFT_ID_KEY, 0) ?: 0
        AppMethodBeat.o(5592);
        gid
    }

    /**
     * Runs on a successful reward. Clearing panelEventOnDismiss first keeps onDismiss from posting
     * the panel event once the exit animation dismisses the dialog.
     */
    private val rewardSuccessBlock = { _: GiftRewardStatus, _: Int, _: GiftDetailInfo?, _: GiftRewardResult ->
        AppMethodBeat.i(5622);
        panelEventOnDismiss = false
        playExitAnimation()
        AppMethodBeat.o(5622);
    }

    /**
     * Handles three error codes, and any other code, including a null exception, does nothing
     * here. Code "8500" asks the user to confirm and then opens recharge; "8020" asks to confirm
     * and then resends; "8012" resets the palette and the list.
     */
    private val rewardErrorBlock = { _: GiftRewardStatus, ex: ApiException? ->
        AppMethodBeat.i(5619);
        when (ex?.getCode()) {
            "8500" -> {
                // Mirrors the send button's own low-balance path, marking a refresh for onResume
                // when the balance is not synced automatically.
                showRewardErrorDialog(R.string.live_balance_to_less_text, true) {
                    AppMethodBeat.i(5617);
                    if (!CommonUtils.isBalanceAutoSynced()) {
                        needsRefresh = true
                    }
                    RouterUtils.openRecharge(true)
                    AppMethodBeat.o(5617);
                }
            }
            "8020" -> {
                // On confirmation the gift is sent again with the error code as reward type
                showRewardErrorDialog(R.string.live_reward_gift_count_tip, false) {
                    AppMethodBeat.i(5615);
                    sendGift(8020)
                    AppMethodBeat.o(5615);
                }
            }
            "8012" -> {
                // Empties the palette, shows the server message and reloads the list, so selection
                // and stroke counts are rebuilt from fresh data.
                requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).clearGifts()
                ex?.message?.let { LuxToast.show(it) }
                fetchGiftList()
            }
        }
        AppMethodBeat.o(5619);
    }

    /**
     * Order matters here. The view-based setup runs first, and initGiftList creates the adapter
     * before fetchGiftList starts its async request, so the response never finds giftAdapter still
     * null.
     */
    override fun initDialog() {
        AppMethodBeat.i(5624);
        AccountService.getInstance().addAccountListener(this)
        registerEventBus(true)
        initIcons()
        playGuideAnimation()
        playEntranceAnimation()
        initPalette()
        registerListeners()
        attachLayoutListener()
        initAccount()
        initGiftList()
        fetchGiftList()
        AppMethodBeat.o(5624);
    }

    /**
     * An empty or null response returns early, which keeps the list[0] access in
     * ensureGiftSelected from running on an empty list. The subscription is added with
     * addDisposable.
     */
    private fun fetchGiftList() {
        AppMethodBeat.i(5624);
        addDisposable(LiveApi.getGraffitiGiftList().subscribeWith(object : ApiSubscriber<ArrayList<GiftDetailInfo>>() {
            override fun onSuccess(data: ArrayList<GiftDetailInfo>?) {
                AppMethodBeat.i(5597);
                if (data.isNullOrEmpty()) {
                    AppMethodBeat.o(5597);
                    return
                }
                ensureGiftSelected(data)
                showGiftPages(data)
                AppMethodBeat.o(5597);
            }

        }))
        AppMethodBeat.o(5624);
    }

    /**
     * Regroups the flat list for a one-row, four-column pager so it matches the snap helper and
     * indicator set up in initGiftList.
     */
    private fun showGiftPages(data: ArrayList<GiftDetailInfo>) {
        AppMethodBeat.i(5627);
        val tc = TwoRowDataTransform(1, 4)
        val transData = GridPagerUtils.transform(tc, data)
        giftAdapter?.setNewData(transData)
        // Opens the indicator on the page holding the selected gift. For example, selectedIndex 6
        // with four items per page gives page 1.
        requireView().findViewById<DrawableIndicator>(R.id.indicator).setCurrentItem(selectedIndex / 4)
        requireView().findViewById<DrawableIndicator>(R.id.indicator).requestLayout()
        AppMethodBeat.o(5627);
    }

    /**
     * Returns the first gift whose id matches the requested giftId, marking it selected and
     * recording its index. It returns null when giftId is not positive or nothing matches.
     */
    private fun selectGiftById(data: ArrayList<GiftDetailInfo>): GiftDetailInfo? {
        AppMethodBeat.i(5628);
        if (giftId > 0) {
            data.forEachIndexed { index, gift ->
                if (gift.getGiftId() == giftId) {
                    gift.setSelect(true)
                    selectedIndex = index
                    selectedGift = gift
                    AppMethodBeat.o(5628);
                    return gift
                }
            }
        }
        AppMethodBeat.o(5628);
        return null
    }

    /**
     * Falls back to the first item when the requested gift is absent. Either way it starts loading
     * that gift's bitmap so the palette has a brush before the user picks one.
     */
    private fun ensureGiftSelected(list: ArrayList<GiftDetailInfo>) {
        AppMethodBeat.i(5627);
        if (selectGiftById(list) == null) {
            list[0].setSelect(true)
            selectedIndex = 0
            selectedGift = list[0]
        }
        selectedGift?.also {
            loadGraffitiImage()
        }
        AppMethodBeat.o(5627);
    }

    private fun registerAccountListener(isReg: Boolean) {
        AppMethodBeat.i(5629);
        if (isReg) {
            LiveAccountInfoService.getInstance().addListener(this)
        } else {
            LiveAccountInfoService.getInstance().removeListener(this)
        }
        AppMethodBeat.o(5629);
    }

    /**
     * Called by LiveAccountInfoService with fresh account data. It refreshes the balance text, the
     * first-recharge area and the currency tip together.
     */
    override fun onAccountChange(accountInfo: AccountInfo) {
        AppMethodBeat.i(5630);
        setDiamondText(accountInfo.getBalance())
        updateFirstRechargeView(accountInfo.isFirstRecharge)
        updateCurrencyTip(accountInfo)
        AppMethodBeat.o(5630);
    }

    private fun updateCurrencyTip(accountInfo: AccountInfo) {
        AppMethodBeat.i(5630);
        // A value of 0 hides the tip and 1 shows it with a click that opens BalanceTipDialog with
        // the two diamond balances and the instruction text. Any other value leaves the tip as it
        // was.
        when (accountInfo.getCurrencySwitch()) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tvDiamondTip).visibility = View.GONE
            }
            1 -> {
                IconFontUtils.applyTypeface(requireView().findViewById<TextView>(R.id.tvDiamondTip))
                requireView().findViewById<TextView>(R.id.tvDiamondTip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDiamondTip).setOnClickListener {
                    AppMethodBeat.i(5591);
                    BalanceTipDialog.newInstance(BalanceTipInfo(accountInfo.balanceDiamondGeneral,
                        accountInfo.balanceDiamondNobility,
                        accountInfo.balanceInstruction)).show(childFragmentManager)
                    AppMethodBeat.o(5591);
                }
            }
        }
        AppMethodBeat.o(5630);
    }

    /**
     * When logged out, it only shows the first-recharge panel and skips the fetch. When logged in,
     * it requests account info, and the listener registered just above is how this dialog gets the
     * account updates.
     */
    private fun initAccount() {
        AppMethodBeat.i(5624);
        registerAccountListener(true)
        val accountService = AccountService.getInstance()
        if (!accountService.isLogin()) {
            updateFirstRechargeView(true)
            AppMethodBeat.o(5624);
            return
        }
        addDisposable(LiveAccountInfoService.getInstance().fetchAccountInfo())
        AppMethodBeat.o(5624);
    }

    private fun initIcons() {
        AppMethodBeat.i(5624);
        IconFontUtils.setIcon(requireView().findViewById<TextView>(R.id.tvDrawBack), R.string.live_icon_draw_undo)
        IconFontUtils.setIcon(requireView().findViewById<TextView>(R.id.tvClearPalette), R.string.live_icon_draw_empty)
        IconFontUtils.setIcon(requireView().findViewById<TextView>(R.id.tvCloseDialog), R.string.live_icon_close)
        AppMethodBeat.o(5624);
    }

    /**
     * The account listener is removed first and then added back through exactly one branch: either
     * by initAccount, which also refetches after a recharge, or directly.
     */
    override fun onResume() {
        AppMethodBeat.i(5624);
        super.onResume()
        registerEventBus(true)
        registerAccountListener(false)
        if (needsRefresh) {
            initAccount()
            needsRefresh = false
        } else {
            registerAccountListener(true)
        }
        AppMethodBeat.o(5624);
    }

    private fun attachLayoutListener() {
        AppMethodBeat.i(5624);
        // Paired with onGlobalLayout, which removes the listener after its first call.
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        AppMethodBeat.o(5624);
    }

    /**
     * Plays the drawing guide animation once. onPointsChanged hides it as soon as the palette is
     * not empty.
     */
    private fun playGuideAnimation() {
        AppMethodBeat.i(5624);
        val df = APNGDrawable.fromResource(EnvironmentService.getInstance().context, R.raw.live_guide_gift_draw)
        requireView().findViewById<ImageView>(R.id.ivDrawGuide).setImageDrawable(df)
        df.setLoopLimit(1)
        df.start()
        AppMethodBeat.o(5624);
    }

    private fun setDiamondText(diamond: Long?) {
        AppMethodBeat.i(5631);
        // A missing balance leaves the previous text in place.
        if (diamond == null) {
            AppMethodBeat.o(5631);
            return
        }
        requireView().findViewById<TextView>(R.id.tvUserDiamond).text = diamond.toString()
        AppMethodBeat.o(5631);
    }

    /**
     * True shows the animated first-recharge panel and hides the plain recharge text; false does
     * the opposite and sets the text.
     */
    private fun updateFirstRechargeView(isFirstRecharge: Boolean) {
        AppMethodBeat.i(5629);
        if (isFirstRecharge) {
            requireView().findViewById<TextView>(R.id.tvFirstRecharge).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.firstRechargePanel).visibility = View.VISIBLE
            // Parsing finishes later, so the callback looks up `view?` rather than requireView and
            // does nothing if the dialog's view is already gone.
            SVGAParser(EnvironmentService.getInstance().context).parse(
                "live_first_recharge.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    AppMethodBeat.i(5623);
                    val tipView = view?.findViewById<SVGAImageView>(R.id.rechargeTipView)
                    tipView?.also {
                        it.visibility = View.VISIBLE
                        it.setImageDrawable(SVGADrawable(videoItem))
                        it.startAnimation()
                    }
                    AppMethodBeat.o(5623);
                }

                override fun onError() {
                }

            })
        } else {
            requireView().findViewById<TextView>(R.id.tvFirstRecharge).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.firstRechargePanel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFirstRecharge).text = getString(R.string.live_recharge_text)
        }
        AppMethodBeat.o(5629);
    }

    /**
     * EventBus delivers this on the main thread while the dialog is registered between onResume
     * and onPause. A recharge updates the balance and always switches to the plain recharge text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeState(event: LiveEvent.RechargeStateEvent) {
        AppMethodBeat.i(5632);
        setDiamondText(event.getDiamond())
        updateFirstRechargeView(false)
        AppMethodBeat.o(5632);
    }

    /**
     * Starts the top bar 64dp above and the gift area 192dp below their layout positions, then
     * slides both to 0 over 200 ms.
     */
    private fun playEntranceAnimation() {
        AppMethodBeat.i(5624);
        requireView().findViewById<QMUIRoundLinearLayout>(R.id.topDrawSet).translationY =
            -ScreenUtil.dp2px(64F).toFloat()
        requireView().findViewById<QMUIRoundLinearLayout>(R.id.topDrawSet).animate()
            .setDuration(200).setInterpolator(DecelerateInterpolator()).translationY(0f).start()
        requireView().findViewById<ConstraintLayout>(R.id.slGift).translationY = ScreenUtil.dp2px(192F).toFloat()
        requireView().findViewById<ConstraintLayout>(R.id.slGift).animate()
            .setDuration(200).setInterpolator(DecelerateInterpolator()).translationY(0f).start()
        AppMethodBeat.o(5624);
    }

    /**
     * Reverses the entrance offsets. Only the gift area's animation has an end listener, so
     * dismiss runs after that 200 ms slide rather than right away.
     */
    private fun playExitAnimation() {
        AppMethodBeat.i(5624);
        requireView().findViewById<QMUIRoundLinearLayout>(R.id.topDrawSet).animate()
            .translationY(-ScreenUtil.dp2px(64F).toFloat()).setDuration(200).setInterpolator(DecelerateInterpolator()).start()
        requireView().findViewById<ConstraintLayout>(R.id.slGift).animate()
            .translationY(ScreenUtil.dp2px(192F).toFloat()).setDuration(200).setInterpolator(DecelerateInterpolator()).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        AppMethodBeat.i(5604);
                        dismiss()
                        AppMethodBeat.o(5604);
                    }
                }
            ).start()
        AppMethodBeat.o(5624);
    }

    /**
     * The palette reports every change through onPointsChanged and asks hasStock before it adds an
     * item.
     */
    private fun initPalette() {
        AppMethodBeat.i(5624);
        requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).setPaletteChangeListener(
            object : GraffitiPaletteView.PaletteChangeListener {
                // Refreshes the undo and clear buttons and the guide, and recounts strokes per
                // gift. It then enables sending only at MIN_GRAFFITI_COUNT or more, and builds the
                // cost message from the adapter's draw counts.
                override fun onPointsChanged(list: LinkedList<GraffitiGift>) {
                    AppMethodBeat.i(5595);
                    requireView().findViewById<ImageView>(R.id.ivDrawGuide).visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvDrawBack).isEnabled = !list.isEmpty()
                    requireView().findViewById<TextView>(R.id.tvClearPalette).isEnabled = !list.isEmpty()
                    updateDrawCounts(list)
                    val count = list.size
                    requireView().findViewById<TextView>(R.id.btnSendGift).isEnabled = count >= MIN_GRAFFITI_COUNT
                    if (count >= MIN_GRAFFITI_COUNT) {
                        requireView().findViewById<TextView>(R.id.btnSendGift).isEnabled = true
                        // The cost is rebuilt from zero on every change, so removing strokes
                        // lowers it too.
                        totalCost = 0
                        val data = giftAdapter?.data ?: run {
                            AppMethodBeat.o(5595);
                            return
                        }
                        var stockLimit = false
                        // Gifts with no strokes are skipped. The gift type decides how its strokes
                        // add to the cost and whether the stock wording is used.
                        data.forEach {
                            if (it == null || it.getDrawCount() == 0) {
                                return@forEach
                            }
                            when (it.getGiftType()) {
                                // Type 1 charges every stroke. For example, 12 strokes at price 10
                                // add 120.
                                1 -> {
                                    totalCost += it.getDrawCount() * it.getPrice()
                                }
                                2 -> {
                                    stockLimit = true
                                }
                                // Type 3 charges only strokes beyond the stock count. For example,
                                // 12 strokes with 5 in stock at price 10 add (12 - 5) × 10 = 70
                                // and switch the message to the stock wording; a missing extra
                                // counts as 0 stock.
                                3 -> {
                                    val extra = it.getGiftExtra()
                                    val stockCount = extra?.getCount() ?: 0
                                    if (it.getDrawCount() > stockCount) {
                                        totalCost += (it.getDrawCount() - stockCount) * it.getPrice()
                                        stockLimit = true
                                    }
                                }
                            }
                        }
                        val su = SpanUtils()
                        // Puts the count and a prefix into the span, with the wording chosen by
                        // stockLimit, then adds a diamond image and totalCost in the lux_c12
                        // colour.
                        su.append("已涂鸦礼物共$count" + "个，" + if (stockLimit) "扣除库存后，还需花费" else "需花费")
                            .appendImage(R.drawable.live_gift_icon_diamond, 2)
                            .append(totalCost.toString())
                            .setForegroundColor(ResourceUtil.getColor(R.color.lux_c12))
                        requireView().findViewById<TextView>(R.id.tvGraffitiCount).text = su.create()
                    } else {
                        requireView().findViewById<TextView>(R.id.tvGraffitiCount).text = getString(R.string.live_graffiti_min_count)
                        requireView().findViewById<TextView>(R.id.btnSendGift).isEnabled = false
                    }
                    AppMethodBeat.o(5595);
                }

                // Only type 2 gifts are limited. With a stock of 3, counts 0 to 2 return true and
                // 3 returns false. Other types always return true.
                override fun hasStock(count: Int): Boolean {
                    AppMethodBeat.i(5596);
                    var hasStock = true
                    if (selectedGift?.getGiftType() == 2) {
                        val extra = selectedGift?.getGiftExtra()
                        val stockCount = extra?.getCount() ?: 0
                        hasStock = count < stockCount
                    }
                    AppMethodBeat.o(5596);
                    return hasStock
                }
            }
        )
        AppMethodBeat.o(5624);
    }

    /**
     * Sets each adapter gift's drawCount to the number of palette entries with its id. For
     * example, palette ids [7, 7, 3] give gift 7 a count of 2 and gift 3 a count of 1, and every
     * other gift gets 0.
     */
    private fun updateDrawCounts(list: LinkedList<GraffitiGift>) {
        AppMethodBeat.i(5633);
        giftAdapter?.data?.forEach {
            it?.setDrawCount(0)
            list.forEach { graph ->
                if (it != null && it.getGiftId() == graph.getId()) {
                    it.setDrawCount(it.getDrawCount() + 1)
                }
            }
        }
        giftAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(5633);
    }

    /**
     * Builds the adapter and the horizontal pager: a one-span horizontal grid, a snap helper set
     * to one row and four columns, and an indicator with four columns per page.
     */
    private fun initGiftList() {
        AppMethodBeat.i(5624);
        giftAdapter = GraffitiGiftAdapter()
        giftAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(5594);
                val gift = adapter.getItem(position) as? GiftDetailInfo
                if (gift == null) {
                    AppMethodBeat.o(5594);
                    return
                }
                val currentGift = requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).getCurrentGift()
                // A tap on the gift that is already the palette's brush returns early, so its
                // bitmap is not loaded again.
                if (currentGift?.getId() == gift.getGiftId()) {
                    AppMethodBeat.o(5594);
                    return
                }
                markSelectedGift(gift)
                loadGraffitiImage()
                AppMethodBeat.o(5594);
            }
        })
        (requireView().findViewById<RecyclerView>(R.id.rvGift).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.rvGift).setHasFixedSize(true)
        val layoutManager = GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGift).layoutManager = layoutManager
        val snap = GridPagerSnapHelper()
        snap.setRow(1).setColumn(4)
        snap.attachToRecyclerView(requireView().findViewById(R.id.rvGift))
        requireView().findViewById<RecyclerView>(R.id.rvGift).adapter = giftAdapter
        requireView().findViewById<DrawableIndicator>(R.id.indicator).setRecyclerView(requireView().findViewById(R.id.rvGift))
        requireView().findViewById<DrawableIndicator>(R.id.indicator).setPageColumn(4)
        AppMethodBeat.o(5624);
    }

    /**
     * Does nothing without an attached activity or a selected gift. It captures the gift in `g` so
     * the brush built later uses that gift's price, id and type even if the selection changes
     * mid-load.
     */
    private fun loadGraffitiImage() {
        AppMethodBeat.i(5624);
        activity?.also { ctx ->
            selectedGift?.also { g ->
                val giftSize = calcGiftItemSize(ctx)
                // Disposing the previous load first means a slower earlier request cannot replace
                // the brush of a gift picked later.
                graffitiImageDisposable?.dispose()
                // Glide loads the image as a square bitmap of calcGiftItemSize pixels, and each
                // delivered bitmap is emitted to the subscriber below.
                addDisposable(Flowable.create<Bitmap>(FlowableOnSubscribe<Bitmap> { emitter ->
                    AppMethodBeat.i(5603);
                    GlideApp.with(EnvironmentService.getInstance().context).asBitmap().override(giftSize, giftSize).load(g.getGiftImg())
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                AppMethodBeat.i(5601);
                                emitter.onNext(resource)
                                AppMethodBeat.o(5601);
                            }

                        })
                    AppMethodBeat.o(5603);
                }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Bitmap> {
                        AppMethodBeat.i(5599);
                        AppMethodBeat.i(5600);
                        // Looks up `view?` because the bitmap can arrive after the view is
                        // destroyed. The bitmap is wrapped with the gift's price, id and type as
                        // the palette's current brush.
                        view?.findViewById<GraffitiPaletteView>(R.id.graffitiPalette)?.also { gv ->
                            gv.setCurrentGift(
                                GraffitiGift(
                                    it, g.getPrice(), g.getGiftId(), giftType = g.getGiftType()
                                )
                            )
                        }
                        AppMethodBeat.o(5600);
                        AppMethodBeat.o(5599);
                    }).also { graffitiImageDisposable = it }
                )
            }
            AppMethodBeat.o(5624);
            return
        }
        AppMethodBeat.o(5624);
    }

    /**
     * Marks only the gift with a matching id as selected and stores the adapter's own instance in
     * selectedGift, then rebinds the whole list.
     */
    private fun markSelectedGift(gift: GiftDetailInfo) {
        AppMethodBeat.i(5634);
        giftAdapter?.apply {
            for (i in 0 until data.size) {
                val g = data[i]
                if (g != null) {
                    if (g.getGiftId() == gift.getGiftId()) {
                        this@GraffitiGiftDialog.selectedGift = g
                        g.setSelect(true)
                    } else {
                        g.setSelect(false)
                    }
                }
            }
        }
        giftAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(5634);
    }

    /**
     * Removes the AccountService listener added in initDialog. The LiveAccountInfoService listener
     * and EventBus are removed separately in onPause.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(5635);
        if (panelEventOnDismiss) {
            LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent())
        }
        AccountService.getInstance().removeAccountListener(this)
        super.onDismiss(dialog)
        AppMethodBeat.o(5635);
    }

    /**
     * The close button leaves through the exit animation, and the clear and undo buttons go
     * straight to the palette. The recharge views either open the recharge screen or post the
     * first-recharge event.
     */
    private fun registerListeners() {
        AppMethodBeat.i(5624);
        requireView().findViewById<TextView>(R.id.tvCloseDialog).setOnClickListener {
            AppMethodBeat.i(5605);
            playExitAnimation()
            AppMethodBeat.o(5605);
        }
        requireView().findViewById<TextView>(R.id.tvClearPalette).setOnClickListener {
            AppMethodBeat.i(5606);
            requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).clearGifts()
            AppMethodBeat.o(5606);
        }
        requireView().findViewById<TextView>(R.id.tvDrawBack).setOnClickListener {
            AppMethodBeat.i(5607);
            requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).undo()
            AppMethodBeat.o(5607);
        }
        requireView().findViewById<TextView>(R.id.tvFirstRecharge).setOnClickListener {
            AppMethodBeat.i(5608);
            if (!CommonUtils.isBalanceAutoSynced()) {
                needsRefresh = true
            }
            RouterUtils.openRecharge(true)
            AppMethodBeat.o(5608);
        }
        requireView().findViewById<LinearLayout>(R.id.firstRechargePanel).setOnClickListener {
            AppMethodBeat.i(5609);
            if (shouldDismissOnRecharge()) {
                dismiss()
            }
            LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, null))
            AppMethodBeat.o(5609);
        }
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap sends once.
        val flow = RxView.clicks(requireView().findViewById(R.id.btnSendGift))
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        addDisposable(
            flow.subscribeBy {
                AppMethodBeat.i(5613);
                val accountService = AccountService.getInstance()
                if (!accountService.isLogin()) {
                    AccountService.getInstance().login()
                    AppMethodBeat.o(5613);
                    return@subscribeBy
                }
                // An empty balance text means no balance has been shown yet, so the tap is ignored
                // instead of parsing an empty string.
                if (requireView().findViewById<TextView>(R.id.tvUserDiamond).text.isNullOrEmpty()) {
                    AppMethodBeat.o(5613);
                    return@subscribeBy
                }
                // Compares the shown balance with totalCost locally and offers recharge instead of
                // sending when it is lower.
                if (requireView().findViewById<TextView>(R.id.tvUserDiamond).text.toString().toLong() < totalCost) {
                    showRewardErrorDialog(R.string.live_balance_to_less_text, true) {
                        AppMethodBeat.i(5611);
                        if (!CommonUtils.isBalanceAutoSynced()) {
                            needsRefresh = true
                        }
                        RouterUtils.openRecharge(true)
                        AppMethodBeat.o(5611);
                    }
                    AppMethodBeat.o(5613);
                    return@subscribeBy
                }
                sendGift()
                AppMethodBeat.o(5613);
            }
        )
        AppMethodBeat.o(5624);
    }

    /**
     * The palette drawing is serialized to JSON and sent with totalCost. rewardType defaults to 0,
     * and the error handler passes the error code when resending.
     */
    private fun sendGift(rewardType: Int = 0) {
        AppMethodBeat.i(5636);
        selectedGift?.also {
            val data = requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).toJson()
            addDisposable(
                LiveGiftDataSource.rewardGift(rewardSuccessBlock, rewardErrorBlock,
                    graffitiRewardData = data,
                    graffitiFlowPrice = totalCost,
                    rewardType = rewardType
                )
            )
            LiveTraceUtil.trackPanelOpen()
        }
        AppMethodBeat.o(5636);
    }

    /**
     * Shows nothing when the fragment has no activity. With trace set, tracking calls run before
     * the dialog appears and after confirmation. The cancel button has no listener.
     */
    private fun showRewardErrorDialog(@StringRes textRes: Int, trace: Boolean, onConfirm: () -> Unit) {
        AppMethodBeat.i(5638);
        activity?.also {
            if (trace) {
                LiveTraceUtil.trackAnchorTap()
            }
            LuxAlertDialog.Builder(it).setMessage(it.getString(textRes))
                .setPositiveButton(it.getString(R.string.live_sure_text), DialogInterface.OnClickListener { dialog, _ ->
                    AppMethodBeat.i(5620);
                    onConfirm.invoke()
                    if (trace) {
                        LiveTraceUtil.trackRoomEntry()
                    }
                    AppMethodBeat.o(5620);
                })
                .setNegativeButton(it.getString(R.string.live_cancel_text), null)
                .show()
        }
        AppMethodBeat.o(5638);
    }

    override fun layoutId(): Int {
        AppMethodBeat.i(5626);
        val i = R.layout.live_dialog_graffiti_gift
        AppMethodBeat.o(5626);
        return i
    }

    /**
     * Configures the window each time the dialog starts: dim level, bottom gravity, transparent
     * background, translucent status bar, and a key listener so back goes through onKey.
     */
    override fun onStart() {
        AppMethodBeat.i(5624);
        super.onStart()
        val window = dialog?.window ?: run {
            AppMethodBeat.o(5624);
            return
        }
        dialog?.setOnKeyListener(this)
        window.apply {
            setDimAmount(0.6f)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(com.mivomex.common.R.color.transparent)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setWindowAnimations(-1)
            // Starts at full height and screen width. onGlobalLayout later replaces the height
            // with the root view's laid-out height.
            attributes = attributes.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ScreenUtil.getScreenWidth()
            }
        }
        AppMethodBeat.o(5624);
    }

    /**
     * Consumes only the back key's down event, running the exit animation so dismissal waits for
     * it to finish; other keys are not consumed.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        AppMethodBeat.i(5640);
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            playExitAnimation()
            AppMethodBeat.o(5640);
            return true
        }
        AppMethodBeat.o(5640);
        return false
    }

    /**
     * Checks isRegistered before registering or unregistering, so repeated calls from initDialog,
     * onResume and onPause cannot register twice or unregister twice.
     */
    private fun registerEventBus(reg: Boolean) {
        AppMethodBeat.i(5629);
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        AppMethodBeat.o(5629);
    }

    override fun onPause() {
        AppMethodBeat.i(5624);
        super.onPause()
        // Listeners and the EventBus are unregistered on pause and registered again in onResume.
        registerAccountListener(false)
        registerEventBus(false)
        AppMethodBeat.o(5624);
    }

    /**
     * Runs after the first layout pass, sizes the window to the root view's measured height, and
     * then removes itself so later layouts do not resize the window again.
     */
    override fun onGlobalLayout() {
        AppMethodBeat.i(5624);
        val w = dialog?.window ?: run {
            AppMethodBeat.o(5624);
            return
        }
        mRootView?.also {
            w.attributes = w.attributes.apply {
                height = it.height
                width = ScreenUtil.getScreenWidth()
            }
            it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
        AppMethodBeat.o(5624);
    }
}
