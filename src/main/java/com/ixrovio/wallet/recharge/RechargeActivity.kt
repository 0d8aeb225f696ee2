/*
 * Runs the diamond recharge screen. Before the base onCreate runs, the route extras are injected
 * into the fields. initView then sets up the toolbar, a three-column grid of diamond packages, a
 * custom amount input, the pay channel list and the click handlers, and only then asks
 * RechargeViewModel to load data. LiveData observers push products, banners, channel config,
 * balance and pay results back into the views, and several of them end with refreshRechargeButton
 * so the pay button follows the current choice. The amount comes either from a grid package in
 * abstractDiamondInfo or from the custom input in diamondInfo, and choosing one clears the other.
 * A tap on the pay button passes the SLA checkbox check and the youth-mode check in doRecharge
 * before the view model starts payment.
 */
package com.ixrovio.wallet.recharge

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.RechargeContinueEvent
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.wallet.R
import com.ixrovio.wallet.adapter.WalletPayListAdapter
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.DiamondInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.ProductListResponse
import com.ixrovio.wallet.recharge.adapter.RechargeDiamondAdapter
import com.ixrovio.wallet.utils.RechargeLightUtil
import com.ixrovio.wallet.utils.WalletStrUtils
import com.ixrovio.wallet.view.CustomRechargeNumView
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.protocol.ProtocolSDK
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.ui.recycleview.GridItemDecoration
import com.elralix.ui.widget.banner.Banner
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.pay.PaySubject
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.cashier.CashierHalfListener
import com.velvatra.pay.cashier.CashierListenerManager
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-FFGEE293")
@Route(path = "/recharge/entry")
class RechargeActivity : UniverseBaseActivity() {
    @JvmField
    @Autowired(name = "showStyle")
    var showStyle: Int = 0
    /**
     * Passed to savePayWay in initViewModel, so the view model starts with the caller's channel,
     * which may be null.
     */
    @JvmField
    @Autowired(name = "payChannel")
    var payChannel: String? = null
    private lateinit var walletPayListAdapter: WalletPayListAdapter
    /**
     * Holds the custom amount. It is created empty when the custom input gains focus and set to
     * null when a grid package is picked. Its price is used only when abstractDiamondInfo is null.
     */
    private var diamondInfo: DiamondInfo? = null
    /**
     * The grid package that is currently picked. Its price wins over diamondInfo in both
     * doRecharge and refreshRechargeButton.
     */
    private var abstractDiamondInfo: AbstractDiamondInfo? = null
    /**
     * Built in updateBalance. The balance tip dialog opens only after this is non-null.
     */
    private var balanceTipInfo: BalanceTipInfo? = null
    /**
     * Stored only when a products response carries an SLA. The checkbox toggles its selected flag,
     * which blocks the pay button and is forwarded to pay.
     */
    private var slaResponse: ProductListResponse.SLAResponse? = null
    /**
     * Once set by the expand row, nothing shown resets it, so hidden channels stay listed for the
     * rest of the page's life.
     */
    private var payMethodExpanded = false
    private lateinit var rechargeViewModel: RechargeViewModel
    private var rechargeSucceeded: Boolean = false

    @JvmField
    @Autowired(name = "analyticSource")
    var analyticSource: String = "2"  // 来源

    @JvmField
    @Autowired(name = "source")
    var source: String = "2"  // 来源

    @JvmField
    @Autowired(name = "price")
    var price: String = "-1"

    /**
     * One adapter instance is shared by the grid, the item click handler and the pay success and
     * cashier close handlers.
     */
    private val diamondAdapter by lazy {
        RechargeDiamondAdapter()
    }

    /**
     * Key used for every ProtocolSDK lookup on this page: the agreement name, the agreement link
     * and signing.
     */
    private val sceneId by lazy {
        "e838b0bb-61b7-420c-8019-07931109fa45"
    }

    // Pay state reported to PaySubject when the page is destroyed
    private var paySubjectType: Int = 3

    override fun needFullScreen(): Boolean = true

    override fun statusBarLightModel(): Boolean = false

    /**
     * Returning true is what lets againRecharge receive RechargeContinueEvent.
     */
    final override fun usesEventBus(): Boolean = true

    /**
     * Repeats a recharge on the main thread with the event's traceId as the risk trace id, using
     * whatever is currently picked. This path does not go through the SLA check that the pay
     * button applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun againRecharge(continueRechargeEvent: RechargeContinueEvent?) {
        continueRechargeEvent?.apply {
            doRecharge(this.traceId)
        }
    }

    final override fun getLayoutId(): Int = R.layout.wallet_activity_recharge

    /**
     * The view model must exist before the observers attach to it. init is called last, after
     * every listener and observer is in place.
     */
    override fun initView() {
        super.initView()
        initViewModel()
        initToolbar()
        initDiamondList()
        initPayMethodList()
        initClickListeners()
        initObserve()
        rechargeViewModel.init()
    }

    /**
     * Gets the activity-scoped view model and seeds its pay way from the payChannel extra.
     */
    fun initViewModel(){
        rechargeViewModel = ViewModelProvider(this).get(RechargeViewModel::class.java)
        rechargeViewModel.apply {
            setEnableRefresh(true)
            savePayWay(this@RechargeActivity.payChannel)
        }
    }

    private fun initToolbar() {
        findViewById<XxqLuxToolbar>(R.id.walletRechargeToolbar).setTitle(R.string.wallet_recharge_diamond_text)
        val white = ContextCompat.getColor(this,R.color.white)
        findViewById<LuxToolbar>(R.id.walletRechargeToolbar).setTitleColor(white)
        findViewById<XxqLuxToolbar>(R.id.walletRechargeToolbar).setImmersive(true)
        findViewById<TextView>(R.id.tvPrefixAmount).text = "钻石余额"
        findViewById<TextView>(R.id.tvRechargeHeader).text = "选择充值钻石数"
        findViewById<View>(R.id.walletRechargeToolbar).setBackgroundResource(R.drawable.wallet_diamond_amount_bg)
        findViewById<View>(R.id.vStatusTitle).setBackgroundResource(R.drawable.wallet_diamond_amount_bg)
        findViewById<ConstraintLayout>(R.id.llAmount).setBackgroundResource(R.drawable.wallet_diamond_amount_bg)
        findViewById<TextView>(R.id.btnRecharge).setBackgroundResource(R.drawable.wallet_bg_round_btn_blue)
        findViewById<XxqLuxToolbar>(R.id.walletRechargeToolbar).addLeftItem(
            ToolbarItem(
                1,
                R.string.llux_xe6af
            ).setTextColor(ContextCompat.getColor(this, R.color.white)).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        )
        findViewById<TextView>(R.id.tvBalanceTip).apply { IconFontUtils.applyIconFont(this) }
        // Wires the custom amount field. Amount changes are written into diamondInfo, and gaining
        // focus replaces any grid choice with a fresh DiamondInfo.
        findViewById<CustomRechargeNumView>(R.id.customRechargeNumView).apply {
            setupListeners()
            setOnRechargeNumCallback(object : CustomRechargeNumView.OnCustomRechargeNumCallback {
                override fun onRechargeAmountChanged(
                    price: String,
                    amount: String
                ) {
                    // diamondInfo is null until the custom field has had focus, and again after a
                    // grid tap. While it is null, these writes do nothing.
                    diamondInfo?.price = price
                    diamondInfo?.amount = amount
                    refreshRechargeButton()
                }

                // Clears the grid highlight and abstractDiamondInfo, so the next price lookup
                // falls through to the new diamondInfo.
                override fun onCustomInputFocused() {
                    diamondAdapter.clearSelection()
                    this@RechargeActivity.abstractDiamondInfo = null
                    diamondAdapter.notifyDataSetChanged()
                    diamondInfo = DiamondInfo()
                }

            })
        }
    }

    private fun initDiamondList() {
        findViewById<RecyclerView>(R.id.rvRecharge).adapter = diamondAdapter
        // Three columns with 11dp gaps between cells. With setIncludeEdge(false) there is no outer
        // edge spacing.
        findViewById<RecyclerView>(R.id.rvRecharge).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvRecharge).addItemDecoration(
            GridItemDecoration.Builder(this)
                .setHorizontalSpacing(LuxScreenUtil.dp2px(11.0f))
                .setVerticalSpacing(LuxScreenUtil.dp2px(11.0f))
                .setIncludeEdge(false)
                .build()
        )
        // Picking a package clears every highlight, marks the tapped item, drops the custom
        // diamondInfo and refreshes the button for the new price.
        diamondAdapter.setOnItemClickListener { _, _, position ->
            diamondAdapter.clearSelection()
            (diamondAdapter.getItem(position) as AbstractDiamondInfo?)?.apply {
                this@RechargeActivity.abstractDiamondInfo = this
                this@RechargeActivity.abstractDiamondInfo?.isSelect = true
                diamondAdapter.notifyDataSetChanged()
                diamondInfo = null
                // Moving focus to the grid and hiding the keyboard takes editing away from the
                // custom amount field.
                findViewById<RecyclerView>(R.id.rvRecharge).requestFocus()
                KeyboardUtil.hideKeyboard(window.decorView)
                refreshRechargeButton()
            }
        }
    }

    private fun initPayMethodList() {
        walletPayListAdapter = WalletPayListAdapter()
        findViewById<RecyclerView>(R.id.rvPayMethod).adapter = walletPayListAdapter
        findViewById<RecyclerView>(R.id.rvPayMethod).layoutManager = LinearLayoutManager(this)
        findViewById<LinearLayout>(R.id.tvExpandMorePayMethod).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Re-renders from the config the view model already holds. With the flag set,
                // hidden channels are listed too.
                payMethodExpanded = true
                updatePayChannels(rechargeViewModel.getChannelConfig().value?.channels)
            }

        })
        walletPayListAdapter.apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as PayChannelConfig.PayChannelType
                // Taps on disabled channels change nothing.
                if (!item.enable) {
                    return@setOnItemClickListener
                }
                // Flags the config's own channel objects in place, so each channel whose
                // payChannel matches the tapped one is marked selected and every other is
                // unmarked. Setting getSelectedChannel then drives the observer that redraws the
                // list.
                rechargeViewModel.getChannelConfig().value?.channels?.forEach { channel ->
                    channel.isSelect = channel.payChannel == item.payChannel
                }
                rechargeViewModel.getSelectedChannel().value = item
                rechargeViewModel.savePayWay(item.payChannel)
                refreshRechargeButton()
            }
        }
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.tvBalanceTip).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Does nothing until updateBalance has produced balanceTipInfo.
                    balanceTipInfo?.let {
                        BalanceTipDialog.newInstance(it).show(this@RechargeActivity.supportFragmentManager)
                    }
                }

            })
        }
        findViewById<TextView>(R.id.btnRecharge).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    slaResponse?.let {
                        // A tap is blocked when an SLA exists and is not ticked; a null selected
                        // counts as unticked, as on the checkbox. The toast names the agreement
                        // with the same fallback rule as the checkbox text.
                        if (it.hasSLA() && slaResponse?.selected != true) {
                            LuxToast.show("请先阅读并同意${resolveAgreementName(ProtocolSDK.getProtocol(sceneId)?.agreementName,slaResponse?.title.orEmpty())}")
                            return
                        }
                    }
                    // A direct tap passes an empty risk trace id.
                    doRecharge("")
                }

            })
        }
    }

    /**
     * Youth mode is on when the preference is 1 or higher. The default of 0 means off when the
     * preference was never set.
     */
    private fun isYouthModel(): Boolean =
        GeneralPreference.getInstance().get("youthModelSwitch", 0) >= 1

    /**
     * In youth mode no payment starts. The app goes to /main/young and, on arrival, finishes the
     * other live activities. Otherwise the price is read from the grid package, or from the custom
     * amount if none is picked, and parsed as a Double. For example, "6" becomes 6.0 and payment
     * starts; a missing or non-numeric price gives null, and nothing happens.
     */
    private fun doRecharge(riskTraceId: String?) {
        if (isYouthModel()) {
            val activity = AppLifecycleManager.getInstance().getCurrentActivity()
            ARouter.getInstance()
                .build("/main/young")
                .navigation(activity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finishOtherActivities()
                    }
                })
        } else {
            val price = if (abstractDiamondInfo != null) {
                abstractDiamondInfo?.price?.toDoubleOrNull()
            } else {
                diamondInfo?.price?.toDoubleOrNull()
            }
            price?.let {
                // The final argument is true only when an SLA was stored and ticked. With no
                // slaResponse it is false.
                rechargeViewModel.pay(it, this, riskTraceId,slaResponse?.selected == true)
            }
        }
    }

    /**
     * Returns the fallback when value is null, empty or whitespace. For example, a blank
     * ProtocolSDK name gives the SLA title.
     */
    private fun resolveAgreementName(value: String?, fallback: String): String {
        return if (value.isNullOrBlank()) fallback else value
    }

    /**
     * When the response has no SLA, the block is hidden and any slaResponse stored earlier is
     * kept. Otherwise the agreement text is built with name and link preferring ProtocolSDK over
     * the response's title and url, and the checkbox is drawn and wired.
     */
    private fun showSlaAgreement(slaResponse: ProductListResponse.SLAResponse) {
        if (!slaResponse.hasSLA()) {
            findViewById<ConstraintLayout>(R.id.clSLA).setVisible(false)
            return
        }
        this.slaResponse = slaResponse
        findViewById<ConstraintLayout>(R.id.clSLA).setVisible(true)
        val spanUtils = SpanUtils()
            .append("我已阅读并同意")
            .append(resolveAgreementName(ProtocolSDK.getProtocol(sceneId)?.agreementName,slaResponse.title))
            .setForegroundColor(getHighlightColor())
            .setClickSpan(createAgreementLink(resolveAgreementName(ProtocolSDK.getProtocol(sceneId)?.agreementLink,slaResponse.url)))
        findViewById<TextView>(R.id.tvAgreement).apply {
            // Without LinkMovementMethod, taps on the ClickableSpan would not fire.
            movementMethod = LinkMovementMethod.getInstance()
            text = spanUtils.create()
        }
        // If the server already sent selected as true, this draws the checked state and signs
        // right away.
        refreshSlaSelection()

        findViewById<TextView>(R.id.tvSelectSLA).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Flips the flag, treating null as false, so the first tap on a null flag
                    // ticks it.
                    this@RechargeActivity.slaResponse?.selected = !(this@RechargeActivity.slaResponse?.selected ?:false)
                    refreshSlaSelection()
                }

            })
        }
    }

    /**
     * Draws the checked or unchecked icon glyph. Each time it draws the checked state, it also
     * calls signAgreement, so every redraw while ticked signs again.
     */
    private fun refreshSlaSelection() {
        if (slaResponse?.selected == true) {
            IconFontUtils.applyIconFontString(findViewById(R.id.tvSelectSLA), getString(R.string.wallet_pay_channel_checked))
            findViewById<TextView>(R.id.tvSelectSLA).setTextColor(Color.parseColor("#5283FF"))
            signAgreement()
        } else {
            IconFontUtils.applyIconFontString(findViewById(R.id.tvSelectSLA), getString(R.string.wallet_pay_channel_uncheck))
            findViewById<TextView>(R.id.tvSelectSLA).setTextColor(Color.parseColor("#D8D8D8"))
        }
    }

    /**
     * Opens the webpage route with the link when it is non-empty. An empty link makes the tap do
     * nothing. The underline is removed, and the color comes from setForegroundColor in the
     * caller.
     */
    private fun createAgreementLink(helperUrl: String) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (!TextUtils.isEmpty(helperUrl)) {
                ARouter.getInstance()
                    .build("/webpage/entry")
                    .withString("url", helperUrl)
                    .navigation()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    private fun getHighlightColor() = Color.parseColor("#5283FF")

    /**
     * Joins each reminder's context with a newline between entries but not after the last one. For
     * example, contexts "a" and "b" become "a\nb". The joined text goes to RechargeLightUtil with
     * the list to build the spanned text. A null or empty list hides the view.
     */
    private fun showReminders(list: List<ProductListResponse.ReminderObject>?) {
        if (list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvHelperAndTicket).visibility = View.GONE
            return
        }
        var rawText = "";
        for (i in list.indices) {
            rawText = rawText.plus(if (i == list.size-1) list[i].context else list[i].context.plus("\n"))
        }
        val sp = RechargeLightUtil.handleContent(rawText, list)
        findViewById<TextView>(R.id.tvHelperAndTicket).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = sp
        }
    }

    private fun initObserve() {
        rechargeViewModel.getProducts().observe(this, Observer {
            val response = it ?: return@Observer
            val dpl = response.productResponseList
            // A default package is chosen only while the adapter is still empty, that is, on the
            // first products load. Later loads keep the current choice.
            if (diamondAdapter.data.isEmpty()) {
                abstractDiamondInfo = dpl.firstOrNull()
                abstractDiamondInfo?.isSelect = true
            }
            diamondAdapter.setNewData(dpl)
            showSlaAgreement(response.slaResponse)
            showReminders(response.list)
            refreshRechargeButton()
        })
        rechargeViewModel.getBanners().observe(this, Observer {
            // Banners are hidden when the list is null or empty. Otherwise each banner's scheme is
            // routed on click, and a scheme containing /live/firstRecharge is also tracked first.
            if (it.isNullOrEmpty()) {
                findViewById<Banner>(R.id.vsBanner).visibility = View.GONE
            } else {
                YppTracker.trackClick(
                    "ElementId-F69859DF",
                    "PageId-FFGEE293"
                )
                findViewById<Banner>(R.id.vsBanner).visibility = View.VISIBLE
                findViewById<Banner>(R.id.vsBanner).apply {
                    setBannerStyle(
                        6
                    )
                    setImageLoader(
                        WalletBannerLoader().setOnItemClickListener { bannerInfo: BannerInfo ->
                            if (bannerInfo.scheme.contains("/live/firstRecharge")) {
                                YppTracker.trackClick(
                                    "ElementId-EHGBDEAH",
                                    "PageId-FFGEE293"
                                )
                                ARouter.getInstance()
                                    .build(bannerInfo.scheme)
                                    .navigation()
                            } else {
                                ARouter.getInstance().build(bannerInfo.scheme).navigation()
                            }
                        }
                    )

                    // The width is the screen width minus dp_32, and the height is a fifth of that
                    // width, using integer division. For example, 1080px minus 96px gives 984 wide
                    // and 196 tall. The params are changed only when they are LinearLayout params.
                    val params = layoutParams as? LinearLayout.LayoutParams
                    val newHeight =
                        LuxScreenUtil.getScreenWidth() - this@RechargeActivity.resources.getDimensionPixelSize(R.dimen.dp_32)
                    params?.height = newHeight / 5
                    params?.width = newHeight
                    update(it)
                }
            }
        })
        rechargeViewModel.getSelectedChannel().observe(this, Observer {
            walletPayListAdapter.updateSelection(it?.payChannel)
            walletPayListAdapter.notifyDataSetChanged()
        })
        // Null values are ignored. Success sets the destroy-time pay state to 1, reloads balance
        // and banners, and clears the grid choice. The button then falls back to any custom amount
        // still held in diamondInfo.
        rechargeViewModel.getPaySuccess().observe(this, Observer {
            it ?: return@Observer
            paySubjectType = 1
            SnackBarUtil.show("充值成功")
            rechargeViewModel.loadAccountBalance()
            diamondAdapter.clearSelection()
            abstractDiamondInfo = null
            diamondAdapter.notifyDataSetChanged()
            refreshRechargeButton()
            rechargeSucceeded = true
            rechargeViewModel.loadBanners()
            rechargeViewModel.postSuccess()
        })
        // Closing the half-screen cashier runs the same refresh as success, but shows no snackbar
        // and leaves paySubjectType unchanged. onDestroy unregisters the listener with the same
        // key.
        CashierListenerManager.register("recharge_activity_banner", object : CashierHalfListener() {
            override fun onClose() {
                rechargeViewModel.loadAccountBalance()
                diamondAdapter.clearSelection()
                abstractDiamondInfo = null
                diamondAdapter.notifyDataSetChanged()
                refreshRechargeButton()
                rechargeSucceeded = true
                rechargeViewModel.loadBanners()
                rechargeViewModel.postSuccess()
            }

        })
        // Redraws the channel list. A disabled config also hides the channel tip, and the button
        // refresh then shows the config's msg. Non-numeric min and max amounts become null before
        // they reach the custom input view.
        rechargeViewModel.getChannelConfig().observe(this, Observer {
            updatePayChannels(it.channels)
            if (!it.enable) {
                hidePayChannelTip()
            }
            refreshRechargeButton()
            val minPermitRechargeAmount = it.minPermitRechargeAmount?.toIntOrNull()
            val maxPermitRechargeAmount = it.maxPermitRechargeAmount?.toIntOrNull()
            findViewById<CustomRechargeNumView>(R.id.customRechargeNumView).setRechargeRange(minPermitRechargeAmount,maxPermitRechargeAmount,it.permitRechargeAmountTip)
        })
        rechargeViewModel.getBalance().observe(this, Observer {
            updateBalance(it)
        })
    }

    /**
     * Null balances are ignored. The tip icon shows only when onlyDiamond() is true.
     */
    private fun updateBalance(account: AccountBalance?) {
        account ?: return
        balanceTipInfo = BalanceTipInfo(account.balanceDiamondGeneral, account.balanceDiamondNobility,account.balanceInstruction)
        findViewById<TextView>(R.id.tvBalanceTip).visibility = if (account.onlyDiamond()) View.VISIBLE else View.GONE
        findViewById<LuxIconFont>(R.id.tvAmount).apply {
            setFont(R.font.lux_din_alternate_bold)
        }
        findViewById<TextView>(R.id.tvAmount).text = WalletStrUtils.formatAmount(account.diamondAmount.toString())
    }

    /**
     * For example, take channel A with hide "0" and channel B with hide "1". Collapsed, only A is
     * listed and the expand row shows, with B's hidePayTip as the tip if it has one. Expanded, A
     * and B are listed with no expand row. If every channel is hidden, all of them are listed and
     * no expand row appears.
     */
    private fun updatePayChannels(channels: List<PayChannelConfig.PayChannelType>?) {
        if (channels.isNullOrEmpty()) {
            walletPayListAdapter.setNewData(null)
            findViewById<LinearLayout>(R.id.tvExpandMorePayMethod).setVisible(false)
            hidePayChannelTip()
            return
        }

        val visibleChannels = channels.filter { it.hide != "1" }
        val displayChannels = if (payMethodExpanded || visibleChannels.isEmpty()) {
            channels
        } else {
            visibleChannels
        }
        // Passes a new ArrayList copy, so the adapter does not hold the caller's list.
        walletPayListAdapter.setNewData(ArrayList(displayChannels))
        // The expand row appears only while at least one channel is hidden and not yet listed.
        val hasHiddenChannel = channels.any { it.hide == "1" }
        val shouldShowExpand = hasHiddenChannel && !payMethodExpanded && visibleChannels.isNotEmpty()
        findViewById<LinearLayout>(R.id.tvExpandMorePayMethod).setVisible(shouldShowExpand)
        if (shouldShowExpand) showPayChannelTip(channels) else hidePayChannelTip()

    }

    /**
     * Shows the hidePayTip of the first hidden channel that has a non-blank tip. The channel's
     * icon is shown only when its URL is not blank. With no such channel, or once expanded, the
     * tip is hidden.
     */
    private fun showPayChannelTip(channels: List<PayChannelConfig.PayChannelType>) {
        if (payMethodExpanded) {
            hidePayChannelTip()
            return
        }

        val selectedChannel = channels.firstOrNull {
            it.hide == "1" && !it.hidePayTip.isNullOrBlank()
        }
        if (selectedChannel == null) {
            hidePayChannelTip()
            return
        }

        findViewById<LinearLayout>(R.id.llPayChannelTip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPayChannelTip).text = selectedChannel.hidePayTip
        val tipIcon = findViewById<YppImageView>(R.id.ivPayChannelTipIcon)
        val iconUrl = selectedChannel.icon
        if (iconUrl.isNullOrBlank()) {
            tipIcon.visibility = View.GONE
        } else {
            tipIcon.visibility = View.VISIBLE
            tipIcon.load(selectedChannel.icon)
        }
    }

    /**
     * Also clears the tip text, so old text is not shown when the tip becomes visible again.
     */
    private fun hidePayChannelTip() {
        findViewById<LinearLayout>(R.id.llPayChannelTip).visibility = View.GONE
        findViewById<TextView>(R.id.tvPayChannelTip).text = ""
        findViewById<YppImageView>(R.id.ivPayChannelTipIcon).visibility = View.GONE
    }

    /**
     * Does nothing until a channel config has loaded. A disabled config disables the button and
     * shows its msg. Otherwise the price comes from the grid package, or from the custom amount if
     * none is picked. An empty price or "0" disables the button. For example, "6" enables it with
     * the price in its label.
     */
    private fun refreshRechargeButton() {
        val channelConfig = rechargeViewModel.getChannelConfig().value ?: return
        if (!channelConfig.enable) {
            findViewById<TextView>(R.id.btnRecharge).apply {
                isEnabled = false
                text = channelConfig.msg
            }
            return
        }

        val s = abstractDiamondInfo?.price ?: (diamondInfo?.price ?: "")
        if (TextUtils.isEmpty(s) || s == "0") {
            findViewById<TextView>(R.id.btnRecharge).apply {
                isEnabled = false
                text = "立即支付"
            }
        } else {
            findViewById<TextView>(R.id.btnRecharge).apply {
                isEnabled = true
                text = "支付¥$s"
            }
        }
    }

    /**
     * Signs the agreement code and version found for sceneId under the scene label "Recharge".
     * Nothing is signed when ProtocolSDK has no protocol for it.
     */
    private fun signAgreement() {
        sceneId?.let {
            ProtocolSDK.getProtocol(it)?.let { protocol->
                ProtocolSDK.signAgreements(
                    listOf(
                        SignAgreementRequest(
                            protocol.agreementCode,
                            protocol.version,
                            "Recharge"
                        )
                    )
                )
            }
        }
    }

    /**
     * Finishes each activity listed by AppLifecycleManager that is non-null and not already
     * finishing.
     */
    private fun finishOtherActivities() {
        AppLifecycleManager.getInstance().getActivities().forEach { activity ->
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * The cashier listener is removed by its key. The pay state sent is 3 unless a pay success
     * changed it to 1.
     */
    override fun onDestroy() {
        CashierListenerManager.unregister("recharge_activity_banner")
        super.onDestroy()
        PaySubject.getInstanceLazy()
            .notifyPayState(paySubjectType)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Injection runs before super.onCreate, so the extras are already set when the base setup
     * runs. The tracker then records the injected source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        YppTracker.setActivityParamsMap(this, mapOf(Pair("source", source)))
    }

}
