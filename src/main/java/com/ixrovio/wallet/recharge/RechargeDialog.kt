/*
 * A bottom-sheet style recharge screen, reached through the ARouter path "/recharge/half", that
 * lets the user pick a diamond package and a payment channel and then pay. Route values are
 * injected in onCreate; initView then creates RechargeViewModel, builds both lists, subscribes to
 * its LiveData (products, banners, selected channel, pay success, channel config, balance) and
 * only then calls init and wires the clicks. The recharge button and an EventBus
 * RechargeContinueEvent both end in submitRecharge, which hands the selected package price to the
 * view model. A success sets payStatus, reloads the balance, and the next balance update closes
 * the screen; onDestroy reports payStatus to PaySubject.
 */
package com.ixrovio.wallet.recharge

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.RechargeContinueEvent
import com.ixrovio.wallet.R
import com.ixrovio.wallet.adapter.WalletPayListAdapter
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.ProductListResponse
import com.ixrovio.wallet.utils.RechargeLightUtil
import com.ixrovio.wallet.utils.WalletStrUtils
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.util.fix.fixBundleClassLoader
import com.mivomex.common.util.fix.VersionCompatUtil
import com.elralix.protocol.ProtocolSDK
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.ui.recycleview.GridItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.PaySubject
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.tracker.YppTracker

import kotlinx.android.synthetic.main.wallet_dialog_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/recharge/half")
class RechargeDialog : UniverseBaseActivity() {

    /**
     * Filled by the ARouter inject call in onCreate; stays null when the caller passes no channel,
     * and is handed to savePayWay in initView.
     */
    @JvmField
    @Autowired(name = "payChannel")
    var payChannel: String? = null

    /**
     * Defaults to "2" when the route carries no source; it is only sent as the "source" tracking
     * parameter.
     */
    @JvmField
    @Autowired(name = "source")
    var source: String = "2"
    private var viewModel: RechargeViewModel? = null
    /**
     * Assigned in setupPayMethodList, which initView runs before bindViewModelObservers, so the
     * channel observers can use it.
     */
    private lateinit var walletPayListAdapter: WalletPayListAdapter
    /**
     * Set to the first product on the first product load or to the tapped item; while null,
     * submitRecharge does nothing.
     */
    private var selectedDiamond: AbstractDiamondInfo? = null
    /**
     * Rebuilt from each non-null balance; until the first one arrives, tapping the balance tip
     * does nothing.
     */
    private var balanceTipInfo: BalanceTipInfo? = null
    /**
     * Stored only when the response reports an agreement; while null, the agreement check on the
     * recharge button passes.
     */
    private var slaResponse: ProductListResponse.SLAResponse? = null
    /**
     * Starts as PAY_STATUS_FAIL and is changed only by onRechargeSuccess; onDestroy reports
     * whatever value it holds.
     */
    private var payStatus: Int = PAY_STATUS_FAIL
    /**
     * Lookup key for ProtocolSDK, used for the agreement name, its link and signing.
     */
    private val agreementKey by lazy {
        "e838b0bb-61b7-420c-8019-07931109fa45"
    }

    private val diamondAdapter by lazy {
        DiamondAdapter()
    }


    /**
     * Route injection and the enter animation happen before super.onCreate, so payChannel and
     * source already hold the route values when the base class starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        VersionCompatUtil.fixActivityOrientation(this)
        fixBundleClassLoader(this, savedInstanceState)
        ARouter.getInstance().inject(this)
        overridePendingTransition(R.anim.wallet_activity_down_up, R.anim.wallet_activity_hold)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.wallet_dialog_recharge

    override fun needFullScreen() = true

    override fun initView() {
        super.initView()
        YppTracker.trackClickWithParams("ElementId-C5CCABHC", "PageId-H89A69BG", mapOf(Pair("source", source)))
        // The view model must exist before the list setup and observers below, because all of them
        // read its LiveData.
        viewModel = ViewModelProvider(this).get(RechargeViewModel::class.java)
        viewModel?.savePayWay(payChannel)
        setupDiamondList()
        setupPayMethodList()
        bindViewModelObservers()
        viewModel?.init()
        bindClickListeners()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread. A null event is ignored; otherwise the current package is
     * resubmitted with the event's traceId through submitRecharge directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun againRecharge(continueRechargeEvent: RechargeContinueEvent?) {
        continueRechargeEvent?.apply {
            submitRecharge(traceId)
        }
    }


    /**
     * Reached only through a non-null pay-success value. Setting payStatus to PAY_STATUS_SUC lets
     * updateBalance close the screen when the reloaded balance arrives.
     */
    private fun onRechargeSuccess() {
        YppTracker.trackClickWithParams("ElementId-A92A8FBH", "PageId-H89A69BG", null)
        SnackBarUtil.showErrorToast("充值成功")
        viewModel?.apply {
            loadAccountBalance()
        }

        resetFirstTips()
        payStatus = PAY_STATUS_SUC
        viewModel?.postSuccess()
    }

    /**
     * Clears the first-purchase tip on every package and redraws the grid, so the tips disappear
     * after a successful recharge.
     */
    private fun resetFirstTips() {
        diamondAdapter.data.forEach {
            it.isFirstTips = false
        }
        diamondAdapter.notifyDataSetChanged()
    }

    /**
     * The initial channel list comes from whatever config value exists now and may be null; the
     * channel-config observer later replaces it with setNewData.
     */
    private fun setupPayMethodList() {
        val payWays = viewModel?.getChannelConfig()?.value?.channels

        walletPayListAdapter = WalletPayListAdapter(payWays as MutableList<PayChannelConfig.PayChannelType?>?)
        rvPayMethod.adapter = walletPayListAdapter
        rvPayMethod.layoutManager = LinearLayoutManager(this)


        walletPayListAdapter.setOnItemClickListener { adapter, _, position ->
            val channel = adapter.data[position] as PayChannelConfig.PayChannelType
            // Disabled channels ignore taps. An enabled tap publishes the channel, and the
            // selected-channel observer moves the highlight in the adapter.
            if (!channel.enable) {
                return@setOnItemClickListener
            }
            channel.isSelect = true
            viewModel?.getSelectedChannel()?.value = channel
            viewModel?.savePayWay(channel.payChannel)
            updateRechargeButton()
        }

    }


    /**
     * Three-column package grid with 12dp row and 11dp column gaps and no outer edge spacing.
     */
    private fun setupDiamondList() {
        rvRecharge.adapter = diamondAdapter
        rvRecharge.layoutManager = GridLayoutManager(this, 3)
        rvRecharge.addItemDecoration(GridItemDecoration.Builder(this)
            .setVerticalSpacing(LuxScreenUtil.dp2px(12f))
            .setHorizontalSpacing(LuxScreenUtil.dp2px(11f))
            .setIncludeEdge(false)
            .build())

        // All selections are cleared first, so exactly one package stays marked;
        // notifyDataSetChanged redraws both the old and the new item.
        diamondAdapter.setOnItemClickListener { adapter, view, position ->
            clearDiamondSelection()
            diamondAdapter.getItem(position)?.apply {
                selectedDiamond = this
                selectedDiamond!!.isSelect = true
                diamondAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun bindViewModelObservers() {
        viewModel?.getProducts()?.observe(this, Observer { response: ProductListResponse? ->

            //默认选中第一个充值项
            response?.apply {
                val productResponseList = this.productResponseList
                // The default pick applies only while the adapter is still empty, which is on the
                // first product emission.
                if (diamondAdapter.data.isEmpty()) {
                    selectedDiamond = productResponseList.firstOrNull()
                    selectedDiamond?.isSelect = true
                }
                diamondAdapter.setNewData(productResponseList)
                showReminders(this.list)
                bindSla(this.slaResponse)
            }
        })

        viewModel?.getBanners()?.observe(this, Observer { bannerInfos ->
            if (bannerInfos.isNullOrEmpty()) {
                vsBanner.visibility = View.GONE
            } else {
                YppTracker.trackClick("ElementId-GE55D79H", "PageId-H89A69BG")
                vsBanner.visibility = View.VISIBLE
                vsBanner.apply {
                    setBannerStyle(6)
                    setImageLoader(WalletBannerLoader().setOnItemClickListener {
                        // Banner schemes containing "/live/firstRecharge" are tracked and close
                        // this screen after navigating; other schemes navigate and keep it open.
                        if (it.scheme.contains("/live/firstRecharge")) {
                            YppTracker.trackClick("ElementId-26E5BH86", "PageId-H89A69BG")
                            ARouter.getInstance().build(it.scheme).navigation()
                            finish()
                        } else {
                            ARouter.getInstance().build(it.scheme).navigation()
                        }
                    })
                }
                val offset = vsBanner.layoutParams as? LinearLayout.LayoutParams
                // The banner spans the screen minus dp_32 at a 5:1 ratio. With a 1080px screen and
                // dp_32 = 96px, the width is 984 and the height is 984 / 5 = 196 by integer
                // division.
                val bannerWidth = (LuxScreenUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_32))
                offset?.height = bannerWidth / 5
                offset?.width = bannerWidth
                vsBanner.update(bannerInfos)

                //动态设置Height
                val dialogHeight = (offset?.height ?: 0) + (offset?.topMargin ?: 0)
                // The dialog grows from its 442dp base by the banner height plus its top margin,
                // for example 442dp in px + 196 + margin.
                setDialogHeight(LuxScreenUtil.dp2px(442f) + dialogHeight)
            }
        })

        viewModel?.getSelectedChannel()?.observe(this, Observer { channelType ->
            walletPayListAdapter.updateSelection(channelType?.payChannel)
            walletPayListAdapter.notifyDataSetChanged()
        })

        // A null value means no success has been posted yet, so it is skipped.
        viewModel?.getPaySuccess()?.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            onRechargeSuccess()
        })

        // Each new config refreshes the channel list and the button's enabled state and text.
        viewModel?.getChannelConfig()?.observe(this, Observer { channelConfig ->
            walletPayListAdapter.setNewData(channelConfig.channels)
            updateRechargeButton()
        })

        viewModel?.getBalance()?.observe(this, Observer { balance ->
            updateBalance(balance)
        })
    }

    /**
     * Joins the reminder texts with newlines, without a trailing one: ["a","b"] becomes "a\nb".
     * RechargeLightUtil then styles the result. A null or empty list hides the view.
     */
    private fun showReminders(list: List<ProductListResponse.ReminderObject>?) {
        if (!list.isNullOrEmpty()) {
            var helperTicketContent = ""
            for (i in list.indices) {
                val item = list[i]
                helperTicketContent += if (i == list.size - 1) item.context else "${item.context}\n"
            }
            val spanString = RechargeLightUtil.handleContent(helperTicketContent, list)
            tvHelperAndTicket.movementMethod = LinkMovementMethod.getInstance()
            tvHelperAndTicket.text = spanString
        } else {
            tvHelperAndTicket.visibility = View.GONE
        }
    }


    private fun bindClickListeners() {
        IconFontUtils.applyIconFont(tvClose)
        tvClose.setOnClickListener { finish() }
        rlFullView.setOnClickListener { finish() }
        IconFontUtils.applyIconFont(tvBalanceTip)
        tvBalanceTip.setOnClickListener {
            balanceTipInfo?.apply {
                BalanceTipDialog.newInstance(this)
                    .show(supportFragmentManager)
            }
        }
        btnRecharge.setOnClickListener {
            // When an agreement exists and is unticked, the payment is blocked with a toast naming
            // the ProtocolSDK agreement, or the SLA title when that name is blank.
            if (slaResponse?.hasSLA() == true && slaResponse?.selected != true) {
                LuxToast.show("请先阅读并同意${fallbackIfBlank(ProtocolSDK.getProtocol(agreementKey)?.agreementName, slaResponse?.title.orEmpty())}")
                return@setOnClickListener
            }
            submitRecharge(null)
        }
    }

    /**
     * Does nothing without a selected package. The agreement flag is false when there is no stored
     * SLA.
     */
    private fun submitRecharge(riskTraceId: String?) {
        selectedDiamond?.apply {
            viewModel?.pay(
                price.toDouble(),
                this@RechargeDialog,
                riskTraceId,
                slaResponse?.selected ?: false
            )
        }
    }

    private fun clearDiamondSelection() {
        diamondAdapter.data.forEach {
            it.isSelect = false
        }
    }

    /**
     * The exit animation is set after super.finish, mirroring the enter animation set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.wallet_activity_hold, R.anim.wallet_activity_up_down)
    }

    /**
     * Without an agreement, the row is hidden and the method returns before slaResponse is stored.
     */
    private fun bindSla(slaResponse: ProductListResponse.SLAResponse) {
        val hasSLA = slaResponse.hasSLA()
        if (!hasSLA) {
            clSLA.setVisible(false)
            return
        }
        this.slaResponse = slaResponse
        clSLA.setVisible(true)

        // The link text and target prefer the ProtocolSDK name and link, falling back to the SLA
        // title and url when those are blank.
        val spannableText = SpanUtils()
            .append("我已阅读并同意")
            .append(fallbackIfBlank(ProtocolSDK.getProtocol(agreementKey)?.agreementName, slaResponse.title))
            .setForegroundColor(Color.parseColor("#5283FF"))
            .setClickSpan(
                createAgreementLinkSpan(
                    fallbackIfBlank(ProtocolSDK.getProtocol(agreementKey)?.agreementLink, slaResponse.url)
                )
            )
            .create()
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.text = spannableText
        refreshSlaCheckbox()
        // Toggles the stored selected flag, treating null as false, then redraws the checkbox.
        tvSelectSLA.setOnClickListener {
            this.slaResponse?.selected = !(this.slaResponse?.selected ?: false)
            refreshSlaCheckbox()
        }
    }

    /**
     * Null, empty and whitespace-only values all yield the fallback: "  " with "Terms" returns
     * "Terms".
     */
    private fun fallbackIfBlank(value: String?, fallback: String): String {
        return if (value.isNullOrBlank()) fallback else value
    }

    /**
     * An empty url makes the click a no-op. updateDrawState removes the default underline from the
     * link.
     */
    private fun createAgreementLinkSpan(helperUrl: String?): ClickableSpan {
        return object : ClickableSpan() {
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
    }

    /**
     * Every time the box renders as ticked, signAgreement is called, including the first bind when
     * the flag is already true.
     */
    private fun refreshSlaCheckbox() {
        if (slaResponse?.selected == true) {
            IconFontUtils.applyIconFontString(tvSelectSLA, getString(R.string.wallet_pay_channel_checked))
            tvSelectSLA.setTextColor(Color.parseColor("#5283FF"))
            signAgreement()
        } else {
            IconFontUtils.applyIconFontString(tvSelectSLA, getString(R.string.wallet_pay_channel_uncheck))
            tvSelectSLA.setTextColor(Color.parseColor("#D8D8D8"))
        }
    }

    /**
     * Signs with the protocol's code and version under the "Recharge" scene; does nothing when
     * ProtocolSDK has no protocol for the key.
     */
    private fun signAgreement() {
        ProtocolSDK.getProtocol(agreementKey)?.let {
            val signAgreementRequest = SignAgreementRequest(it.agreementCode, it.version, "Recharge")
            ProtocolSDK.signAgreements(listOf(signAgreementRequest))
        }
    }


    /**
     * Does nothing until a channel config exists. A disabled config shows its msg on the button
     * instead of the normal label.
     */
    private fun updateRechargeButton() {
        viewModel?.getChannelConfig()?.value?.apply {
            btnRecharge.isEnabled = this.enable
            if (this.enable) {
                btnRecharge.text = "立即充值"
            } else {
                btnRecharge.text = this.msg
            }
        }
    }

    /**
     * Changes the height on the existing layout params object in place.
     */
    private fun setDialogHeight(dialogHeight: Int) {
        llRechargeDialog.layoutParams.apply {
            height = dialogHeight
        }
    }


    /**
     * Null balances are ignored. Otherwise the tip data and the formatted diamond amount are
     * refreshed.
     */
    private fun updateBalance(account: AccountBalance?) {
        if (account == null) {
            return
        }
        balanceTipInfo = BalanceTipInfo(
            account.balanceDiamondGeneral,
            account.balanceDiamondNobility,
            account.balanceInstruction
        )
        tvPrefixAmount.text = getString(
            R.string.wallet_diamond_amount,
            WalletStrUtils.formatAmount(account.diamondAmount.toString())
        )
        // Closing here, rather than in onRechargeSuccess, waits for the reloaded balance after a
        // payment.
        if (payStatus == PAY_STATUS_SUC) {
            finish()
        }
    }

    companion object {
        private const val PAY_STATUS_SUC = 1
        private const val PAY_STATUS_FAIL = 3
    }

    /**
     * Reports the final status however the screen was closed: PAY_STATUS_FAIL unless a success was
     * observed.
     */
    override fun onDestroy() {
        super.onDestroy()
        PaySubject.instance.notifyPayState(payStatus)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
