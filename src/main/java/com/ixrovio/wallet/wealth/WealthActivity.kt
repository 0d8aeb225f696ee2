/*
 * Shows the user's diamond, star and charm balances and sends taps to recharge, detail, web and
 * scheme pages. Each onStart asks WealthViewModel to load the balance, and the observer registered
 * in initView fills the numbers, copies the scheme URLs, charm flag and tip info into fields, then
 * updates visibility and may show the currency dialog. The click listeners are bound once and read
 * those fields when tapped, so before the first load the tip, star and charm taps do nothing. Web
 * addresses all go through openUrl.
 */
package com.ixrovio.wallet.wealth

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.ApiConfig
import com.ixrovio.wallet.R
import com.ixrovio.wallet.widget.CurrencyUnificationDialog
import com.mivomex.common.Config
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import kotlinx.android.synthetic.main.wallet_activity_wealth.*

@PageId(name = "PageId-GD85AAFE")
@Route(path = "/recharge/wallet")
class WealthActivity : UniverseBaseActivity() {

    // Rebuilt by showBalanceText on each balance update and null until the first one, which makes
    // the tip click a no-op.
    private var balanceTipInfo: BalanceTipInfo? = null

    private lateinit var wxApi: IWXAPI
    private lateinit var wealthViewModel: WealthViewModel

    // These three fields are copied from the latest balance and read by updateDetailVisibility and
    // by the star and charm row listeners.
    private var starSchemeUrl: String? = null
    private var charmSchemeUrl: String? = null
    private var showCharm: Boolean? = null

    override fun getLayoutId() = R.layout.wallet_activity_wealth

    override fun needFullScreen(): Boolean = true

    override fun initView() {
        AppMethodBeat.i(52469)
        super.initView()

        wxApi = WXAPIFactory.createWXAPI(this, Config.WECHAT_APP_ID)

        // The activity must assign wealthViewModel before observeBalance reads its LiveData and
        // before onStart calls loadBalance.
        wealthViewModel = ViewModelProvider(this).get(WealthViewModel::class.java)
        walletWealthToolbar
            .addRightItem(
                ToolbarItem(0, "收支明细")
                    .setTextColor(colorOf(R.color.lux_c2))
                    .setOnClickListener(View.OnClickListener {
                        AppMethodBeat.i(52458)
                        // 按调试环境拼接收支明细页地址
                        openUrl(StringBuilder().run {
                            append("https://")
                            if (DebugService.getInstance().isFloatingViewShown)
                                append("test-")
                            else if (DebugService.getInstance().isDebugMode)
                                append("uat-")
                            append("h5.wallet.example/transaction-details?source=2")
                        }.toString())
                        AppMethodBeat.o(52458)
                    })
            )
            .addLeftItem(
                ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
                    AppMethodBeat.i(52455)
                    this.onBackPressed()
                    AppMethodBeat.o(52455)
                })
            )
            .setTitle(R.string.wallet_wealth_text)
        walletWealthToolbar.setImmersive(true)
        observeBalance()
        bindClickListeners()

        //设置字体
        IconFontUtils.applyIconFont(tvStarDetailGo)
        IconFontUtils.applyIconFont(tvStarGo)
        IconFontUtils.applyIconFont(tvCharmGo)
        IconFontUtils.applyIconFont(tvBalanceReason)

        DinFontUtils.setDinFont(tvChatRoomDiamond)
        DinFontUtils.setDinFont(tvStar)
        DinFontUtils.setDinFont(tvChatRoomStar)

        // These config checks run only once, when the view is built, so later balance updates do
        // not change these three views.
        btnChatRoomRecharge.visibility = if (ProjectConfigServiceImpl.isRechargeHidden(false)) View.GONE else View.VISIBLE
        layIncomeTitle.visibility = if (ProjectConfigServiceImpl.isIncomeHidden(false)) View.GONE else View.VISIBLE
        layIncomePanel.visibility = if (ProjectConfigServiceImpl.isIncomeHidden(false)) View.GONE else View.VISIBLE
        AppMethodBeat.o(52469)
    }


    private fun showBalanceText(accountInfo: AccountBalance) {
        AppMethodBeat.i(52473)
        balanceTipInfo = BalanceTipInfo(
            accountInfo.balanceDiamondGeneral,
            accountInfo.balanceDiamondNobility,
            accountInfo.balanceInstruction
        )
        // The label is picked again on every update, so it follows the latest isFirstRecharge
        // value.
        btnChatRoomRecharge.text = if (accountInfo.isFirstRecharge) "首充有礼" else "充值"
        bindVipRecharge(accountInfo)
        AppMethodBeat.o(52473)
    }

    private fun bindVipRecharge(accountInfo: AccountBalance) {
        AppMethodBeat.i(52475)
        val vipRechargeLink = accountInfo.vipRechargeLink
        // A null or empty link hides the large recharge panel; otherwise the listener is replaced
        // on each update so it opens the newest link.
        if (TextUtils.isEmpty(vipRechargeLink)) {
            clBigRecharge.visibility = View.GONE
        } else {
            clBigRecharge.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    AppMethodBeat.i(52448)
                    openUrl(vipRechargeLink)
                    AppMethodBeat.o(52448)
                }
            }
        }
        AppMethodBeat.o(52475)
    }

    private fun observeBalance() {
        AppMethodBeat.i(52471)
        wealthViewModel.balanceLiveData.observe(this, Observer { accountInfo ->
            AppMethodBeat.i(52451)
            // A null value, as posted when a load succeeds without a body, is ignored and the
            // previous numbers stay on screen.
            accountInfo?.let {
                tvChatRoomDiamond.text = it.diamondAmount.toString()
                tvStar.text = it.balanceStar.toString()
                tvChatRoomStar.text = it.charmAmount.toString()

                starSchemeUrl = it.starSchemeUrl
                charmSchemeUrl = it.charmSchemeUrl
                showCharm = it.showCharm

                // 充值提示
                showBalanceText(it)

                // This must come after the field assignments above because it reads all three.
                updateDetailVisibility()

                // 展示货币统一弹窗
                showCurrencyDialog(it.isShowTips, it.tipsContent)
            }
            AppMethodBeat.o(52451)
        })
        AppMethodBeat.o(52471)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(52479)
        tvBalanceReason.setOnClickListener {
            AppMethodBeat.i(52461)
            if (balanceTipInfo == null) {
                AppMethodBeat.o(52461)
                return@setOnClickListener
            }
            // The non-null assertion relies on the null check just above.
            BalanceTipDialog.newInstance(balanceTipInfo!!).show(supportFragmentManager)
            AppMethodBeat.o(52461)
        }
        btnChatRoomRecharge.setOnClickListener {
            AppMethodBeat.i(52463)
            ARouter.getInstance().build("/recharge/entry")
                .withInt("type", 1)
                .withInt("showStyle", 1)
                .navigation()
            // The tracked balance is the diamond text as displayed at click time.
            tvChatRoomDiamond.run {
                YppTracker.trackClickLegacy(
                    "ElementId-B7BD7DFG",
                    "balance",
                    text.toString()
                )
            }
            AppMethodBeat.o(52463)
        }
        btnStarDetail.setOnClickListener {
            AppMethodBeat.i(52464)
            openUrl(ApiConfig.getIncomeDetailUrl())
            YppTracker.trackClickLegacyMap("ElementId-B4H754D7", null)
            AppMethodBeat.o(52464)
        }
        rlStarValue.setOnClickListener {
            AppMethodBeat.i(52465)
            // An empty starSchemeUrl makes the tap do nothing; a non-empty one is used directly as
            // the ARouter path.
            if (TextUtils.isEmpty(starSchemeUrl)) {
                AppMethodBeat.o(52465)
                return@setOnClickListener
            }
            ARouter.getInstance().build(starSchemeUrl).navigation()
            YppTracker.trackClickLegacyMap("ElementId-D3AF8B83", null)
            AppMethodBeat.o(52465)
        }

        rlCharmValue.setOnClickListener {
            AppMethodBeat.i(52467)
            // Works like the star row, but uses charmSchemeUrl.
            if (TextUtils.isEmpty(charmSchemeUrl)) {
                AppMethodBeat.o(52467)
                return@setOnClickListener
            }
            ARouter.getInstance().build(charmSchemeUrl).navigation()
            YppTracker.trackClickLegacyMap("ElementId-GHH842F5", null)
            AppMethodBeat.o(52467)
        }
        AppMethodBeat.o(52479)
    }

    private fun showCurrencyDialog(needShow: Boolean?, content: String?) {
        AppMethodBeat.i(52476)
        // Only a non-null true shows the dialog, and content is passed under "currencyUnification"
        // even if it is null.
        needShow
            ?.takeIf { it }
            ?.run {
                CurrencyUnificationDialog().also {
                    it.arguments = Bundle().apply {
                        putString("currencyUnification", content)
                    }
                }.show(supportFragmentManager)
            }
        AppMethodBeat.o(52476)
    }

    /**
     * 明细入口及魅力值栏的显示
     */
    private fun updateDetailVisibility() {
        AppMethodBeat.i(52485)
        // When both URLs are empty, only the generic detail entry is shown and the per-row arrows
        // keep their last state. When the star URL is set and the charm URL is empty, the detail
        // entry hides, the star arrow shows and the charm arrow hides.
        if (TextUtils.isEmpty(starSchemeUrl) && TextUtils.isEmpty(charmSchemeUrl)) {
            btnStarDetail.visibility = View.VISIBLE
            tvStarDetailGo.visibility = View.VISIBLE
        } else {
            btnStarDetail.visibility = View.GONE
            tvStarDetailGo.visibility = View.GONE

            tvCharmGo.visibility =
                if (TextUtils.isEmpty(charmSchemeUrl)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            tvStarGo.visibility =
                if (TextUtils.isEmpty(starSchemeUrl)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

        // The charm row depends only on showCharm, and a null value counts as hidden.
        rlCharmValue?.also {
            it.visibility = if (showCharm == true)
                View.VISIBLE
            else
                View.GONE
        }
        AppMethodBeat.o(52485)
    }

    private fun openUrl(url: String) {
        AppMethodBeat.i(52481)
        // Every web address goes through this single route, carried in the "url" extra.
        ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
        AppMethodBeat.o(52481)
    }

    override fun onDestroy() {
        AppMethodBeat.i(52489)
        // The exit event is tracked before super.onDestroy.
        YppTracker.trackClickLegacyMap("ElementId-G4HH523F", null )
        super.onDestroy()

        AppMethodBeat.o(52489)
    }

    override fun onStart() {
        AppMethodBeat.i(52487)
        super.onStart()
        // The balance reloads on every onStart, so returning from recharge or detail pages
        // refreshes the numbers.
        wealthViewModel.loadBalance()
        AppMethodBeat.o(52487)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
