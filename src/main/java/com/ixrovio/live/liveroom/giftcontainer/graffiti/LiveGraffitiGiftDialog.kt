/*
 * Bottom-anchored dialog where the user draws a pattern of gift icons and sends it as one graffiti
 * reward. LiveApi fills a four-column grid. Picking a gift stores it in selectedGift, binds the
 * detail view and loads its bitmap into GraffitiPaletteView, which then stamps that gift. Each
 * palette change recounts drawCount per gift, enables sending once ten marks exist and sums the
 * price into diamondCost. Sending builds a RewardParameter from the palette JSON for
 * GiftRewardManager; its callback either dismisses with rewardEnabled false or branches on the
 * failure code. The account listener, show listener and reward manager registration live while the
 * view exists and are released in onDestroyView.
 */
package com.ixrovio.live.liveroom.giftcontainer.graffiti

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GraffitiGiftAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiGift
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardGiftCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftPanelHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LiveSpendingLimitDialogHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftDetailView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftRecyclerView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GraffitiPaletteView
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.lux.widget.text.GradientTextView
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.consumeRestrict
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ConvertUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

/**
 * Implements OnShowListener itself so registerShowListener can hand this to the dialog; onShow
 * then runs the block given to setOnShowBlock.
 */
class LiveGraffitiGiftDialog : ManagedDialogFragment(), DialogInterface.OnShowListener {
    companion object {
        // 以 375 宽为基准，按屏幕宽度缩放 48 的尺寸
        fun getScreenScaledSize(context: Context): Int {
            AppMethodBeat.i(100604)
            with(context) {
                val metrics = resources.displayMetrics
                // widthPixels divided by densityDpi/160 is the screen width in dp, so the scale is
                // that width over 375. Example: 1080 px at 480 dpi is 360 dp, giving a scale of
                // 0.96; with dp2px(48f) giving 144 px on that screen, the result is (144 ×
                // 0.96).toInt() = 138.
                val scale = metrics.widthPixels.toDouble() / (metrics.densityDpi.toDouble() / DisplayMetrics.DENSITY_DEFAULT.toDouble()) / 375
                AppMethodBeat.o(100604)
                return (LuxScreenUtil.dp2px(48f) * scale).toInt()
            }
        }

        /**
         * Stores giftId in the arguments under "giftId"; the lazy giftId property reads it back
         * for findAndSelectGift to use when choosing which gift to preselect.
         */
        fun newInstance(giftId: Int): LiveGraffitiGiftDialog {
            AppMethodBeat.i(100603)
            val dialog = LiveGraffitiGiftDialog()
            val bundle = Bundle()
            bundle.putInt("giftId", giftId)
            dialog.arguments = bundle
            AppMethodBeat.o(100603)
            return dialog
        }
    }

    /**
     * The gift the palette currently draws with. It is set by selectGift, findAndSelectGift and
     * loadGiftsList, and read by sendReward, hasStock and the detail navigation. It stays null
     * until the first list arrives, and sendReward does nothing while it is null.
     */
    private var selectedGift: GiftDetailInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_graffiti_gift
    }

    override fun getDimAmount(): Float {
        return 0.6f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onStart() {
        AppMethodBeat.i(100668)
        super.onStart()
        // Runs after super.onStart has shown the dialog, so the window being resized already
        // exists; it is repeated on every start.
        GiftPanelHelper().adjustWindowSize(dialog, getContext())
        AppMethodBeat.o(100668)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(100665)
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the dialog's show listener; onDestroyView removes it again.
        registerShowListener(true)
        AppMethodBeat.o(100665)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(100670)
        super.onDestroyView()
        // Drops the show listener, the account listener and the reward manager's registration, so
        // none of them reaches this fragment after its view is gone.
        registerShowListener(false)
        registerAccountListener(false)
        giftRewardManager.unregister()
        AppMethodBeat.o(100670)
    }

    /**
     * Inflates the ViewStub on first read and caches the result, so the detail view is only
     * created when a gift is first bound. NONE skips locking, so it must only be touched from the
     * main thread. The view must be non-null on first access. If the inflated layout is not a
     * GiftDetailView, the value is null and bindGiftInfo calls are skipped.
     */
    private val giftDetailViewLazy by lazy(LazyThreadSafetyMode.NONE) {
        AppMethodBeat.i(100608)
        val value = (view!!.findViewById<ViewStub>(R.id.giftActDetailStub).inflate() as? GiftDetailView)?.apply {
            setNavigationListener(tipNavigationListener)
        }
        AppMethodBeat.o(100608)
        value
    }

    private val giftActDetailView: GiftDetailView?
        get() {
            AppMethodBeat.i(100639)
            val value = giftDetailViewLazy
            AppMethodBeat.o(100639)
            return value
        }

    private val tipNavigationListener = object : GiftDetailView.NavigationListener {
        override fun onClick() {
            AppMethodBeat.i(100637)
            // Navigates to the selected gift's link; a null selection or link is passed through as
            // null.
            RouterUtils.navigateIfLoggedIn(selectedGift?.giftDepict?.linkUrl)
            AppMethodBeat.o(100637)
        }
    }

    private val giftId by lazy {
        AppMethodBeat.i(100610)
        val arguments = arguments
        // Read once; missing arguments give 0, which fails the selectedGiftId > 0 check in
        // findAndSelectGift whenever this is the id being searched.
        val giftId = arguments?.getInt("giftId", 0) ?: 0
        AppMethodBeat.o(100610)
        giftId
    }

    /**
     * Diamonds still owed for the current drawing. onPointsChanged recomputes it only when ten or
     * more marks exist, and sendReward passes it as rewardId.
     */
    private var diamondCost = 0L

    // 关闭时回传给 dismissListener，送礼成功后置为 false
    private var rewardEnabled = true

    /**
     * Called once when the dialog is dismissed, with rewardEnabled as its argument, then cleared.
     */
    private var dismissListener: ((rewardEnabled: Boolean) -> Unit)? = null

    private val giftRewardManager by lazy {
        AppMethodBeat.i(100612)
        val value = GiftRewardManager()
        AppMethodBeat.o(100612)
        value
    }

    private var adapter: GraffitiGiftAdapter? = null

    /**
     * The latest gift bitmap load, kept so a new selection can cancel it before starting its own.
     */
    private var giftImageDisposable: Disposable? = null

    private fun registerAccountListener(register: Boolean) {
        AppMethodBeat.i(100671)
        if (register) {
            ProviderServiceUtil.getAccountInfoService().addListener(accountListener)
        } else {
            ProviderServiceUtil.getAccountInfoService().removeListener(accountListener)
        }
        AppMethodBeat.o(100671)
    }

    private fun fetchAccountInfo() {
        AppMethodBeat.i(100648)
        // The listener is added before the request goes out, so it is already in place when
        // account info changes; onDestroyView removes it.
        registerAccountListener(true)
        addDisposable(ProviderServiceUtil.getAccountInfoService().requestAccountInfo(2))
        AppMethodBeat.o(100648)
    }

    fun updateDiamondBalance(diamond: Long) {
        AppMethodBeat.i(100652)
        // Skips the update when the fragment isn't added, because setDiamondBalance calls
        // requireView.
        if (!isAdded) {
            AppMethodBeat.o(100652)
            return
        }
        setDiamondBalance(diamond)
        AppMethodBeat.o(100652)
    }

    private fun updateCurrencyTip(c: AccountInfo) {
        AppMethodBeat.i(100647)
        // Switch 0 hides the tip. Switch 1 shows it with an icon font, and a click opens
        // BalanceTipDialog built from this AccountInfo's general and nobility balances and
        // instruction. Any other value leaves the tip as it is.
        when (c.currencySwitch) {
            0 -> requireView().findViewById<View>(R.id.tvDiamondTip).visibleOrGone(false)
            1 -> {
                val diamondTip = requireView().findViewById<TextView>(R.id.tvDiamondTip)
                IconFontUtils.applyIconFont(diamondTip)
                diamondTip.visibleOrGone(true)
                diamondTip.setOnClickListener {
                    AppMethodBeat.i(100606)
                    BalanceTipDialog.newInstance(BalanceTipInfo(c.balanceDiamondGeneral, c.balanceDiamondNobility, c.balanceInstruction))
                            .show(childFragmentManager)
                    AppMethodBeat.o(100606)
                }
            }
        }
        AppMethodBeat.o(100647)
    }

    private val accountListener = object : IAccountServiceListener {
        override fun onAccountInfoChanged(info: AccountInfo) {
            AppMethodBeat.i(100605)
            // Account changes can arrive after the fragment leaves its host; returning early keeps
            // requireView from running then.
            if (!isAdded) {
                AppMethodBeat.o(100605)
                return
            }
            setDiamondBalance(info.balance)
            updateCurrencyTip(info)
            AppMethodBeat.o(100605)
        }
    }

    /**
     * 加载礼物列表
     */
    private fun loadGifts() {
        AppMethodBeat.i(100644)
        addDisposable(LiveApi.getCurrentGiftDetails()
                .subscribeWith(object : XxqResultSubscriber<ArrayList<GiftDetailInfo>>() {
                    override fun onSuccesses(giftDetailInfos: ArrayList<GiftDetailInfo>?) {
                        AppMethodBeat.i(100623)
                        // A null or empty list leaves the current grid and selection untouched.
                        // This guard also keeps loadGiftsList from reading data[0] of an empty
                        // list.
                        if (giftDetailInfos.isNullOrEmpty()) {
                            AppMethodBeat.o(100623)
                            return
                        }
                        // The selection is resolved before setNewData, so the adapter receives
                        // items whose select flag is already set.
                        loadGiftsList(giftDetailInfos)
                        adapter?.setNewData(giftDetailInfos)
                        AppMethodBeat.o(100623)
                    }
                }))
        AppMethodBeat.o(100644)
    }

    private fun initGiftRecyclerView() {
        AppMethodBeat.i(100655)
        adapter = GraffitiGiftAdapter()
        adapter?.apply {
            setOnItemClickListener { adapter, _, position ->
                AppMethodBeat.i(100619)
                val selectedGift = adapter.getItem(position) as? GiftDetailInfo
                        ?: run {
                            AppMethodBeat.o(100619)
                            return@setOnItemClickListener
                        }
                // Tapping the gift that is already selected returns here, so its detail and bitmap
                // are not reloaded.
                this@LiveGraffitiGiftDialog.selectedGift?.apply {
                    if (giftId == selectedGift.giftId) {
                        AppMethodBeat.o(100619)
                        return@setOnItemClickListener
                    }
                }

                selectGift(selectedGift)
                updateGiftDetail(selectedGift)
                AppMethodBeat.o(100619)
            }

        }
        // Change animations are off so the full refresh in selectGift and the per-item refreshes
        // in updatePaletteGifts redraw without a crossfade.
        val animator = (requireView().findViewById<GiftRecyclerView>(R.id.rvGift).itemAnimator as SimpleItemAnimator)
        animator.setSupportsChangeAnimations(false)
        // 设置固定大小
        requireView().findViewById<GiftRecyclerView>(R.id.rvGift).setHasFixedSize(true)
        // Four columns, matching the span count given to LuxItemDecoration below.
        val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<GiftRecyclerView>(R.id.rvGift).layoutManager = layoutManager
        requireView().findViewById<GiftRecyclerView>(R.id.rvGift).addItemDecoration(
                LuxItemDecoration(
                        4,
                        5f.dp,
                        2f.dp
                )
        )
        requireView().findViewById<GiftRecyclerView>(R.id.rvGift).setAdapter(adapter)
        AppMethodBeat.o(100655)
    }


    /**
     * lock becomes isLock on the GraffitiGift handed to the palette. Without a host activity or a
     * selected gift, nothing is loaded.
     */
    private fun loadSelectedGiftImage(lock: Boolean) {
        AppMethodBeat.i(100657)
        activity?.apply {
            selectedGift?.let {
                val size = getScreenScaledSize(this)
                // Cancels any earlier load, so a slower request for a previously chosen gift can't
                // replace the new gift on the palette.
                giftImageDisposable?.dispose()
                addDisposable(ImageLoaderNew.loadBitmap(it.giftImg, size, size, false)
                        .subscribe(Consumer<Bitmap> { b ->
                            AppMethodBeat.i(100626)
                            // If the view is gone by the time the bitmap arrives, the result is
                            // dropped.
                            this@LiveGraffitiGiftDialog.view?.findViewById<GraffitiPaletteView>(R.id.graffitiPalette)
                                    ?.setGift(GraffitiGift(b, it.price, it.giftId, giftType = it.giftType, isLock = lock))
                                    ?: run {
                                        AppMethodBeat.o(100626)
                                        return@Consumer
                                    }
                            AppMethodBeat.o(100626)
                        }).also { giftImageDisposable = it })
            } ?: run {
                AppMethodBeat.o(100657)
                return
            }
        } ?: run {
            AppMethodBeat.o(100657)
            return
        }
        AppMethodBeat.o(100657)
    }

    private fun initSendButton() {
        AppMethodBeat.i(100642)
        val begin = resColor(R.color.live_FFB300)
        val end = resColor(R.color.live_FF6027)
        val drawable = LuxShapeBuilder().gradientColors(begin, end).orientation(GradientDrawable.Orientation.TL_BR)
                .corner(255, dpToPx(16f)).build()
        requireView().findViewById<TextView>(R.id.btnSendGift).background = drawable
        // Starts disabled; onPointsChanged enables it once ten marks are drawn.
        setSendButtonEnabled(false)
        AppMethodBeat.o(100642)
    }


    /**
     * 设置发送按钮的状态
     */
    fun setSendButtonEnabled(enable: Boolean) {
        AppMethodBeat.i(100643)
        requireView().findViewById<TextView>(R.id.btnSendGift).isEnabled = enable
        requireView().findViewById<TextView>(R.id.btnSendGift).isClickable = enable
        // A disabled button is both non-clickable and drawn at 40% opacity.
        requireView().findViewById<TextView>(R.id.btnSendGift).alpha = if (enable) 1f else 0.4f
        AppMethodBeat.o(100643)
    }

    /**
     * 选择某个礼物实体
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectGift(giftInfo: GiftDetailInfo) {
        AppMethodBeat.i(100658)
        // Sets select on every item whose giftId matches and clears it on all others. The matching
        // list item, not the argument, becomes selectedGift. If no item matches, every flag is
        // cleared and selectedGift keeps its old value.
        adapter?.let { adapter ->
            for (i in 0 until adapter.data.size) {
                (adapter.data[i] as? GiftDetailInfo)?.apply {
                    if (giftId == giftInfo.giftId) {
                        selectedGift = this
                        select = true
                    } else {
                        select = false
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
        AppMethodBeat.o(100658)
    }


    private fun setDiamondBalance(diamond: Long?) {
        AppMethodBeat.i(100651)
        // Only a non-null balance is written. A null balance leaves whatever text the view
        // already shows.
        if (diamond != null) {
            requireView().findViewById<IconFontDrawableView>(R.id.tvUserDiamond).setContentText(diamond.toString())
            AppMethodBeat.o(100651)
            return
        }

        AppMethodBeat.o(100651)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(100659)
        super.onDismiss(dialog)
        view?.findViewById<YppImageCloudView>(R.id.ivDrawGuide)?.releaseAnimation()
        // rewardEnabled is false here only after a successful reward. Both callbacks are nulled
        // afterwards, so each runs at most once per registration.
        dismissListener?.invoke(rewardEnabled)
        dismissListener = null
        showBlock = null
        AppMethodBeat.o(100659)
    }

    override fun onShow(dialog: DialogInterface?) {
        AppMethodBeat.i(100669)
        showBlock?.invoke()
        AppMethodBeat.o(100669)
    }

    /**
     * Runs from onShow and is cleared in onDismiss.
     */
    private var showBlock: (() -> Unit)? = null
    fun setOnShowBlock(block: () -> Unit) {
        AppMethodBeat.i(100666)
        showBlock = block
        AppMethodBeat.o(100666)
    }

    fun setDismissListener(listener: ((Boolean) -> Unit)?) {
        dismissListener = listener
    }

    /**
     * Shows a confirm dialog with the given message. Only the positive button runs block; cancel
     * just closes it. Without a host activity nothing is shown.
     */
    private fun rewardErrorDialog(@StringRes tip :Int, block: () -> Unit) {
        AppMethodBeat.i(100664)
        activity?.let {
            LuxAlertDialog.Builder(it)
                    .setMessage(it.getString(tip))
                    .setPositiveButton(it.getString(R.string.live_sure_text)) { _, _ ->
                        AppMethodBeat.i(100636)
                        block()
                        AppMethodBeat.o(100636)
                    }
                    .setNegativeButton(it.getString(R.string.live_cancel_text), null)
                    .show()
        }
        AppMethodBeat.o(100664)
    }

    private fun handleRewardFailure(result: RewardCallBackResult) {
        AppMethodBeat.i(100661)
        (result.result as RewardResult.RewardFailure).response.apply {
            // Codes not listed fall into the empty else branch and get no feedback here.
            when (code) {
                "8012" -> {
                    // Clears the palette, shows the server message and reloads the gift list.
                    requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).clearGifts()
                    LuxToast.show(msg)
                    refreshGifts()
                }
                "8020" -> {
                    // After the user confirms, the reward is sent again with warnCode set to the
                    // parsed value of this code, which sendReward stores in batchCount.
                    rewardErrorDialog(R.string.live_reward_gift_count_tip) {
                        AppMethodBeat.i(100615)
                        sendReward(ConvertUtils.parseInt("8020"))
                        AppMethodBeat.o(100615)
                    }
                }
                "9012" -> {
                    // consumeRestrict gets the response's ext; when it hands back a trace id, the
                    // reward is resent with that id as riskTraceId.
                    consumeRestrict(ext, { traceId ->
                        AppMethodBeat.i(100617)
                        sendReward(riskTraceId = traceId)
                        AppMethodBeat.o(100617)
                    })
                }
                "8500" -> {
                    // Shows the server message and posts the recharge hint event.
                    LuxToast.show(msg)
                    LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
                }
                "8501" -> {
                    // Asks for the first-recharge dialog, forwarding ext.
                    LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, ext))
                }
                "30089" -> {
                    // Passes the whole response to the spending-limit helper along with the child
                    // fragment manager.
                    LiveSpendingLimitDialogHelper.showIfSpendingLimit(
                            this,
                            childFragmentManager
                    )
                }
                else -> {}
            }
        }
        AppMethodBeat.o(100661)
    }

    private val rewardCallback = object : RewardGiftCallback {
        override fun onResult(result: RewardCallBackResult) {
            AppMethodBeat.i(100635)
            // Results that arrive after the fragment has left its host are ignored.
            if (!isAdded) {
                AppMethodBeat.o(100635)
                return
            }

            when (result.result) {
                is RewardResult.RewardSuccess -> {
                    // Set before dismiss, so onDismiss reports false to the dismiss listener.
                    rewardEnabled = false
                    dismiss()
                }
                is RewardResult.RewardFailure -> handleRewardFailure(result)
            }

            AppMethodBeat.o(100635)
        }
    }

    /**
     * Builds one reward from the palette JSON and the current diamondCost. The defaults serve a
     * first attempt; the 8020 and 9012 branches of handleRewardFailure call again with warnCode or
     * riskTraceId set.
     */
    fun sendReward(warnCode: Int = 0, riskTraceId: String = "") {
        AppMethodBeat.i(100662)
        selectedGift ?: run {
            AppMethodBeat.o(100662)
            return
        }
        val parameter = RewardParameter().apply {
            message = requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette).toJson()
            batchCount = warnCode
            rewardId = diamondCost
            callback = rewardCallback
            this.riskTraceId = riskTraceId
            title = "涂鸦礼物面板"
        }
        giftRewardManager.giftSingleReward(parameter)
        AppMethodBeat.o(100662)
    }


    private fun initIconFonts() {
        AppMethodBeat.i(100649)
        IconFontUtils.applyIconFontRes(requireView().findViewById<TextView>(R.id.tvDrawBack), R.string.live_icon_draw_undo)

        IconFontUtils.applyIconFontRes(requireView().findViewById<TextView>(R.id.tvClearPalette), R.string.live_icon_draw_empty)

        IconFontUtils.applyIconFontRes(requireView().findViewById<TextView>(R.id.tvCloseDialog), R.string.live_icon_draw_close)
        AppMethodBeat.o(100649)
    }

    private fun initDrawGuide() {
        AppMethodBeat.i(100650)
        // The guide animation plays from the raw resource with a loop count of 1; onPointsChanged
        // hides it whenever the palette has marks.
        requireView().findViewById<YppImageCloudView>(R.id.ivDrawGuide)
                .setLoopCount(1)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(drawable: Drawable?) {
                        AppMethodBeat.i(100620)
                        super.onPlayStart(drawable)
                        this@LiveGraffitiGiftDialog.view?.findViewById<YppImageCloudView>(R.id.ivDrawGuide)?.releaseAnimation()
                        AppMethodBeat.o(100620)
                    }
                })
        requireView().findViewById<YppImageCloudView>(R.id.ivDrawGuide)
                .loadResourceLooped(R.raw.live_guide_gift_draw, 1)
        AppMethodBeat.o(100650)
    }

    private fun initPalette() {
        AppMethodBeat.i(100653)
        requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette)
                .setPaletteChangeListener(object : GraffitiPaletteView.PaletteChangeListener {
                    override fun hasStock(giftCount: Int): Boolean {
                        AppMethodBeat.i(100622)
                        // Only type 2 gifts are limited. With giftExtra.count 5, a giftCount of 4
                        // passes and 5 is refused. A missing giftExtra counts as stock 0, so every
                        // type 2 mark is refused. All other types return true.
                        if (selectedGift?.giftType == 2) {
                            // 数量限制，涂鸦数量不能超过库存
                            val result = giftCount < (selectedGift?.giftExtra?.count ?: 0)
                            AppMethodBeat.o(100622)
                            return result
                        }
                        AppMethodBeat.o(100622)
                        return true
                    }

                    override fun onPointsChanged(gifts: LinkedList<GraffitiGift>) {
                        AppMethodBeat.i(100621)
                        requireView().findViewById<View>(R.id.ivDrawGuide).visibleOrGone(gifts.isEmpty())
                        requireView().findViewById<TextView>(R.id.tvDrawBack).isEnabled = !gifts.isEmpty()
                        requireView().findViewById<TextView>(R.id.tvClearPalette).isEnabled = !gifts.isEmpty()
                        // Counts must be refreshed before the cost loop below, which reads
                        // drawCount.
                        updatePaletteGifts(gifts)
                        val graffitiSize = gifts.size
                        //涂鸦数量达到10个才可以发送
                        setSendButtonEnabled(graffitiSize >= 10)
                        // Below ten marks diamondCost is not reset, but the send button is
                        // disabled then.
                        if (graffitiSize >= 10) {
                            diamondCost = 0L
                            var hasLimit = false // 是否用到库存，即【扣除库存后，还需花费】
                            adapter ?: run {
                                AppMethodBeat.o(100621)
                                return
                            }
                            adapter?.data ?: run {
                                AppMethodBeat.o(100621)
                                return
                            }
                            // Type 1 pays for every mark, type 3 pays only for marks beyond its
                            // stock, and type 2 adds nothing but flags stock use. Example: type 1
                            // at price 10 with 4 marks adds 40. Type 3 at price 20 with stock 3
                            // and 6 marks adds (6−3)×20 = 60 and sets hasLimit, for a total of
                            // 100. A type 3 gift with 2 marks and stock 3 adds nothing.
                            adapter!!.data.forEach {
                                (it as? GiftDetailInfo)?.let { gift ->
                                    if (gift.drawCount == 0) return@let
                                    when (gift.giftType) {
                                        3 -> {
                                            val limitCount = gift.giftExtra?.count ?: 0
                                            if (gift.drawCount > limitCount) {
                                                diamondCost += (gift.drawCount - limitCount) * gift.price
                                                hasLimit = true
                                            }
                                        }
                                        2 -> {
                                            hasLimit = true
                                        }
                                        1 -> {
                                            diamondCost += gift.drawCount * gift.price
                                        }
                                    }
                                }

                            }

                            val builder = SpanUtils()
                            // hasLimit picks the after-stock-deduction wording over the plain cost
                            // wording, followed by the diamond icon and the total.
                            builder.append(if (hasLimit) "扣除库存后，还需花费" else "需花费")
                                    .appendImage(R.drawable.live_gift_icon_diamond, 2)
                                    .append(diamondCost.toString())
                                    .setForegroundColor(ResourceUtil.getColor(R.color.lux_c12))
                            requireView().findViewById<TextView>(R.id.tvGraffitiCount).text = builder.create()
                        } else {
                            // 提示添加多少个才能赠送
                            requireView().findViewById<TextView>(R.id.tvGraffitiCount).text = resString(R.string.live_graffiti_min_count)
                        }
                        AppMethodBeat.o(100621)
                    }
                })
        AppMethodBeat.o(100653)
    }

    private fun registerListener() {
        AppMethodBeat.i(100660)
        //关闭
        requireView().findViewById<TextView>(R.id.tvCloseDialog).setOnClickListener {
            AppMethodBeat.i(100627)
            dismiss()
            AppMethodBeat.o(100627)
        }

        //清空
        requireView().findViewById<TextView>(R.id.tvClearPalette).setOnClickListener {
            AppMethodBeat.i(100628)
            requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette)
                    .clearGifts()
            AppMethodBeat.o(100628)
        }

        //撤销
        requireView().findViewById<TextView>(R.id.tvDrawBack).setOnClickListener {
            AppMethodBeat.i(100629)
            requireView().findViewById<GraffitiPaletteView>(R.id.graffitiPalette)
                    .undo()
            AppMethodBeat.o(100629)
        }

        //充值
        requireView().findViewById<GradientTextView>(R.id.tvFirstRecharge).setOnClickListener {
            AppMethodBeat.i(100630)
            LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            AppMethodBeat.o(100630)
        }

        // Closes this dialog first if it is showing, then asks for the first-recharge dialog with
        // no extra data.
        requireView().findViewById<View>(R.id.rechargeTipView).setOnClickListener {
            AppMethodBeat.i(100632)
            if (isDialogShowing()) {
                dismiss()
            }
            LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, null))
            AppMethodBeat.o(100632)
        }

        //赠送
        addDisposable(RxView.clicks(requireView().findViewById<TextView>(R.id.btnSendGift))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    AppMethodBeat.i(100634)
                    if (!AccountService.getInstance().isLogin()) {
                        // A tap while logged out starts login and sends nothing; throttleFirst
                        // above already drops repeat taps within one second.
                        AccountService.getInstance().login()
                        AppMethodBeat.o(100634)
                        return@subscribeBy
                    }
                    val tv = requireView().findViewById<IconFontDrawableView>(R.id.tvUserDiamond).contentTv
                    if (TextUtils.isEmpty(tv.text)) {
                        // The balance view is written only by setDiamondBalance; while its text is
                        // still empty, the tap is ignored.
                        AppMethodBeat.o(100634)
                        return@subscribeBy
                    }
                    sendReward()
                    AppMethodBeat.o(100634)
                }))
        AppMethodBeat.o(100660)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updatePaletteGifts(gifts: LinkedList<GraffitiGift>) {
        AppMethodBeat.i(100654)
        // Resets each item's drawCount and increments it once per palette mark with the same id.
        // For example, 7 marks of gift A and 5 of gift B give A 7 and B 5. An empty palette
        // refreshes every item so stale counts disappear.
        adapter?.let { adapter ->
            adapter.data.forEachIndexed { index, any ->
                (any as? GiftDetailInfo)?.apply {
                    drawCount = 0
                    if (gifts.isEmpty()) {
                        adapter.refreshNotifyItemChanged(index, 3)
                    } else {
                        gifts.forEach { gift ->
                            if (giftId == gift.id) {
                                drawCount++
                                adapter.refreshNotifyItemChanged(index, 3)
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(100654)
    }

    override fun initView() {
        AppMethodBeat.i(100641)
        // Order matters. The send button is disabled before any listener can change it, and the
        // palette listener exists before a gift is set. The adapter is also created before
        // refreshGifts starts the request whose result fills it.
        initSendButton()
        initIconFonts()
        initDrawGuide()
        initPalette()
        registerListener()
        fetchAccountInfo()
        initGiftRecyclerView()
        refreshGifts()
        AppMethodBeat.o(100641)
    }

    private fun registerShowListener(registry: Boolean) {
        AppMethodBeat.i(100667)
        // Passing null removes this fragment as listener; with no dialog the call does nothing.
        dialog?.setOnShowListener(if (registry) this else null)
        AppMethodBeat.o(100667)
    }

    /**
     * 选择某个礼物实体
     */
    fun findAndSelectGift(data: ArrayList<GiftDetailInfo>): GiftDetailInfo? {
        AppMethodBeat.i(100645)
        // pickValue chooses the id between the argument giftId and the current selection's id,
        // depending on whether a selection exists. The first item with that id is flagged and
        // becomes selectedGift. An id of 0 or less, or no match, returns null without touching the
        // list.
        val selectedGiftId = (selectedGift == null).pickValue(giftId, selectedGift?.giftId).intOrZero
        if (selectedGiftId > 0) {
            for (i in data.indices) {
                val item = data[i]
                if (item.giftId == selectedGiftId) {
                    item.select = true
                    selectedGift = item
                    AppMethodBeat.o(100645)
                    return selectedGift
                }
            }
        }
        AppMethodBeat.o(100645)
        return null
    }

    fun loadGiftsList(data: ArrayList<GiftDetailInfo>) {
        AppMethodBeat.i(100646)
        // Falls back to the first item when no match is found. Callers must pass a non-empty list,
        // as loadGifts does.
        if (findAndSelectGift(data) == null) {
            data[0].select = true
            selectedGift = data[0]
        }
        updateGiftDetail(selectedGift)
        AppMethodBeat.o(100646)
    }

    /**
     * 重新加载礼物列表
     */
    fun refreshGifts() {
        AppMethodBeat.i(100672)
        // Skips loading when the fragment isn't added, so no request starts for a detached dialog.
        if (!isAdded) {
            AppMethodBeat.o(100672)
            return
        }
        loadGifts()
        AppMethodBeat.o(100672)
    }


    fun updateGiftDetail(giftInfo: GiftDetailInfo?) {
        AppMethodBeat.i(100656)
        // A null giftInfo still reaches the detail view and loads with lock false.
        // loadSelectedGiftImage reads selectedGift, not this argument, so callers set the
        // selection first.
        giftActDetailView?.bindGiftInfo(giftInfo)
        loadSelectedGiftImage(giftInfo?.isLock.booleanOrFalse)
        AppMethodBeat.o(100656)
    }


}
