/*
 * Shows a bottom-anchored dialog for sending a gift to one receiver, whose name, id, module id and
 * optional fun id travel in the fragment arguments set by newInstance. initView fills in the
 * receiver name, starts two asynchronous loads (the module's gift list and the account info),
 * styles the panel light or dark, and wires the send and recharge clicks. The gift list is laid
 * out as pages of one or two rows of four cells. Tapping a cell moves the shared selectedGift,
 * which rewardGift later sends. The diamond label is refreshed from the account fetch, from
 * PaySubject balance callbacks, and from each successful reward response; the callbacks are
 * registered in initView and removed in onDismiss.
 */
package com.ixrovio.gift.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.gift.R
import com.ixrovio.gift.adapter.GiftPanelAdapter
import com.ixrovio.gift.data.api.GiftApi
import com.ixrovio.gift.data.model.AccountInfo
import com.ixrovio.gift.data.model.GiftCellData
import com.ixrovio.gift.data.model.GiftDataInfo
import com.ixrovio.gift.data.model.GiftRewardData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.consumeRestrict
import com.mivomex.common.recyclerviewindicator.DrawableIndicator
import com.elralix.chatroom.main.gift.recyclerviewpage.GridPagerSnapHelper
import com.elralix.chatroom.main.gift.recyclerviewpage.GridPagerUtils
import com.elralix.chatroom.main.gift.recyclerviewpage.transform.TwoRowDataTransform
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.PaySubject
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

/**
 * 礼物打赏底部弹窗
 */
class GiftRewardPanel : BaseDialogFragment(), BalanceObserver {

    /**
     * Time in milliseconds of the last send-button click, whether or not that click was accepted.
     * It is zero before any click, so the first click always passes the interval check.
     */
    private var lastClickTime: Long = 0

    /**
     * Read from the arguments only once, on first use. Missing arguments or a missing key give
     * false, which selects the light style.
     */
    private val darkStyle by lazy {
        AppMethodBeat.i(61251)
        val isDark = arguments?.getBoolean("dark_style", false) ?: false
        AppMethodBeat.o(61251)
        isDark
    }
    /**
     * The gift that rewardGift sends. It is set to the first gift when the list loads and moved by
     * cell taps. It stays null before the list arrives, or when the list is empty.
     */
    private var selectedGift: GiftCellData? = null
    /**
     * Called only after a reward request succeeds with a non-null body.
     */
    private var rewardListener: RewardListener? = null


    companion object {

        /**
         * darkStyle 为 true 时使用深色UI风格
         */
        fun newInstance(darkStyle: Boolean, moduleId: Int, receiveName: String, receiveId: String, funId: String = ""): GiftRewardPanel {
            // Stores every value in the arguments bundle under the keys that darkStyle,
            // showReceiverName, loadGiftList and rewardGift read back. funId defaults to an empty
            // string.
            AppMethodBeat.i(61233)
            val panel = GiftRewardPanel().apply {
                arguments = Bundle().apply {
                    putBoolean("dark_style", darkStyle)
                    putInt("module_id", moduleId)
                    putString("receive_name", receiveName)
                    putString("receive_id", receiveId)
                    putString("fun_id", funId)
                }
            }
            AppMethodBeat.o(61233)
            return panel
        }
    }


    /**
     * Marks only the non-null cell whose giftId matches as selected and stores it in selectedGift;
     * every other cell is unmarked. If no cell matches, all flags end up false while selectedGift
     * keeps its previous value.
     */
    private fun selectGift(giftId: Int, dataList: List<GiftCellData?>) {
        AppMethodBeat.i(61343)
        dataList.forEach {
            if (it == null) {
                return@forEach
            }
            if (it.giftId == giftId) {
                selectedGift = it
                it.select = true
            } else {
                it.select = false
            }
        }
        AppMethodBeat.o(61343)
    }


    private fun showReceiverName() {
        AppMethodBeat.i(61339)
        // The receiver name is inserted into the gift_send_gift_person string resource for the
        // panel title.
        val receiverName = arguments?.getString("receive_name", "")
        requireView().findViewById<TextView>(R.id.tvPanelName).text = getString(R.string.gift_send_gift_person, receiverName)
        AppMethodBeat.o(61339)
    }

    fun setRewardListener(rewardListener: RewardListener) {
        AppMethodBeat.i(61314)
        this.rewardListener = rewardListener
        AppMethodBeat.o(61314)
    }

    private fun showDiamondCount(diamond: Long) {
        AppMethodBeat.i(61335)
        // Negative amounts are skipped, so the label keeps whatever text it showed before.
        if (diamond>=0) {
            requireView().findViewById<TextView>(R.id.tvPanelDiamond).text = "$diamond"
        }
        AppMethodBeat.o(61335)
    }

    override fun getLayoutId() = R.layout.gift_reward_panel_layouot

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        AppMethodBeat.i(61317)
        // The gift list and account info loads may finish in either order. Each one writes only to
        // its own views, so their order does not matter.
        showReceiverName()
        loadGiftList()
        applyPanelStyle()

        // 立即送礼
        bindSendButton()

        // 充值钻石点击
        bindRechargeClicks()

        // 获取账户网络数据
        loadAccountInfo()

        // 添加账户变动监听
        PaySubject.getInstanceLazy().addBalanceObserver(this)
        AppMethodBeat.o(61317)
    }

    private fun applyPanelStyle() {
        AppMethodBeat.i(61336)
        IconFontUtils.applyIconFont(requireView().findViewById(R.id.tvIconDiamond))
        IconFontUtils.applyIconFont(requireView().findViewById(R.id.tvDiamondTip))

        // The 16dp radius is used by both styles. The dark style rounds all four corners, while
        // the light style rounds only the top two.
        val radius = ScreenUtil.dp2px(16f).toFloat()
        if (darkStyle) {
            requireView().findViewById<DrawableIndicator>(R.id.drawableIndicator)
                .setDrawables(R.drawable.gift_dark_normal_indicator, R.drawable.gift_dark_select_indicator)
            val colorDrawable = GradientDrawable().apply {
                setColor(ResourceUtils.getColor(R.color.lux_c2))
                cornerRadius = radius
            }
            requireView().findViewById<ConstraintLayout>(R.id.panelContainer).background = colorDrawable
            requireView().findViewById<TextView>(R.id.tvIconDiamond).setTextColor(Color.WHITE)
            requireView().findViewById<TextView>(R.id.tvPanelName).setTextColor(Color.WHITE)
            requireView().findViewById<TextView>(R.id.tvPanelDiamond).setTextColor(Color.WHITE)
            requireView().findViewById<TextView>(R.id.tvDiamondTip).setTextColor(Color.WHITE)
        } else {
            val colorDrawable = GradientDrawable().apply {
                setColor(Color.WHITE)
                // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the top two corners are rounded.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
            requireView().findViewById<ConstraintLayout>(R.id.panelContainer).background = colorDrawable
        }
        AppMethodBeat.o(61336)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(61367)
        // No extra cleanup happens here. The balance observer is removed in onDismiss instead.
        super.onDestroyView()
        AppMethodBeat.o(61367)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(61347)
        // 移除账户变动监听
        PaySubject.getInstanceLazy().removeBalanceObserver(this)
        super.onDismiss(dialog)
        YppTracker.trackClickLegacyMap("ElementId-ED65D556", null)
        AppMethodBeat.o(61347)
    }

    override fun onUpdateBalance(balance: AccountBalance) {
        AppMethodBeat.i(61348)
        // Invoked through PaySubject when the balance changes; negative amounts are dropped by
        // showDiamondCount.
        showDiamondCount(balance.diamondAmount)
        AppMethodBeat.o(61348)
    }


    /**
     * 钻石提示布局根据货币显示策略显示以及使用手册点击
     */
    private fun bindAccountInfo(accountInfo: AccountInfo) {
        AppMethodBeat.i(61334)
        // currencySwitch 1 shows the tip, and tapping it opens a BalanceTipDialog built from the
        // general and nobility balances and the instruction text. 0 hides the tip. Any other value
        // leaves the tip as the layout set it.
        when (accountInfo.currencySwitch) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tvDiamondTip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDiamondTip).setOnClickListener {
                    AppMethodBeat.i(61246)
                    val appCurrencyTips = BalanceTipInfo(accountInfo.balanceDiamondGeneral,
                        accountInfo.balanceDiamondNobility, accountInfo.balanceInstruction)
                    BalanceTipDialog.newInstance(appCurrencyTips).show(childFragmentManager)
                    AppMethodBeat.o(61246)
                }
            }
            0 -> {
                requireView().findViewById<TextView>(R.id.tvDiamondTip).visibility = View.GONE
            }
        }
        AppMethodBeat.o(61334)
    }

    private fun isClickIntervalPassed(): Boolean {
        AppMethodBeat.i(61326)
        val currentTime = System.currentTimeMillis()
        // Every call overwrites lastClickTime, even when it rejects the click. For example, clicks
        // at 0, 500 and 1200 ms: the first passes; 500 fails; 1200 also fails because 1200 − 500 =
        // 700 < 1000.
        val isPassed = currentTime - lastClickTime >= 1000
        lastClickTime = currentTime
        AppMethodBeat.o(61326)
        return isPassed
    }

    private fun navigateToRecharge() {
        AppMethodBeat.i(61324)
        val accountService = AccountService.getInstance()
        // Logs the click with the current user id, then routes to /recharge/entry through ARouter.
        // Both recharge views and the 8500 failure branch of rewardGift come here.
        YppTracker.trackClickLegacy("ElementId-88GA59G3", "user_id", accountService.userId)
        ARouter.getInstance().build("/recharge/entry").navigation()
        AppMethodBeat.o(61324)
    }


    private fun setupGiftList(funGiftDTOS: List<GiftCellData>) {
        AppMethodBeat.i(61341)
        // An empty gift list leaves nothing selected, so the send button does nothing. Otherwise the
        // first gift starts selected, which means the send button has a gift to send.
        selectedGift = funGiftDTOS.firstOrNull()
        // Sets the highlight flag on the first cell so the adapter draws it as selected.
        selectedGift?.select = true

        // 1. 更新列表的高度
        updateListHeight(funGiftDTOS.size)

        // 2. 判断几行
        val maxLine = if (funGiftDTOS.size > 4) {
            2
        } else {
            1
        }

        // 3. 需要按照几行几列处理数据源
        val tfns = TwoRowDataTransform<GiftCellData>(maxLine, 4)
        // Six gifts give maxLine 2, so each page holds 2 rows of 4 cells (8 cells) at 188dp; three
        // gifts give one row of 4 at 94dp. The transformed list gs becomes the adapter's data, and
        // the tap handler passes that same data to selectGift.
        val gs = GridPagerUtils.transform(tfns, funGiftDTOS)

        // 4. 设置adapter
        val adapter = GiftPanelAdapter(darkStyle, gs).apply {
            // A tap on a null cell, or on the gift that is already selected, returns without
            // refreshing. Any other tap moves the selection and redraws the whole list.
            setOnItemClickListener { _, _, position ->
                AppMethodBeat.i(61256)
                val itemData = getItem(position)
                if (itemData == null) {
                    AppMethodBeat.o(61256)
                    return@setOnItemClickListener
                }

                // 5. 如果选择的是同一个高亮就直接断开
                if (itemData.giftId == selectedGift?.giftId) {
                    AppMethodBeat.o(61256)
                    return@setOnItemClickListener
                }

                // 6. 更新数据源
                selectGift(itemData.giftId, data)

                // 7. 刷新列表
                notifyDataSetChanged()
                AppMethodBeat.o(61256)
            }
        }

        // 8. 关闭默认闪屏动画
        (requireView().findViewById<RecyclerView>(R.id.rvGiftPanel).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // The list height is already fixed by updateListHeight earlier in this method.
        requireView().findViewById<RecyclerView>(R.id.rvGiftPanel).setHasFixedSize(true)

        // 9. 设置布局样式
        val layoutManager = GridLayoutManager(context, maxLine, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGiftPanel).layoutManager = layoutManager

        // 10. 设置Page样式
        val pageSnapHelper = GridPagerSnapHelper()
        pageSnapHelper.setRow(maxLine).setColumn(4)
        pageSnapHelper.attachToRecyclerView(requireView().findViewById(R.id.rvGiftPanel))
        // The adapter is attached only after the layout manager and snap helper are in place.
        requireView().findViewById<RecyclerView>(R.id.rvGiftPanel).adapter = adapter

        // 11. 设置indicator显示
        requireView().findViewById<DrawableIndicator>(R.id.drawableIndicator).setRecyclerView(requireView().findViewById(R.id.rvGiftPanel))
        // Uses the same 4-column page width as the snap helper, so the indicator's pages line up
        // with the snapped pages.
        requireView().findViewById<DrawableIndicator>(R.id.drawableIndicator).setPageColumn(4)
        requireView().findViewById<DrawableIndicator>(R.id.drawableIndicator).requestLayout()
        AppMethodBeat.o(61341)
    }

    /**
     * A null result is ignored. Otherwise the balance label is refreshed before the currency tip
     * is bound.
     */
    private fun loadAccountInfo() {
        AppMethodBeat.i(61333)
        addDisposable(GiftApi.fetchAccountInfo()
            .subscribeWith(object : XxqResultSubscriber<AccountInfo>() {
                override fun onSuccesses(t: AccountInfo?) {
                    AppMethodBeat.i(61258)
                    if (t == null) {
                        AppMethodBeat.o(61258)
                        return
                    }
                    // 主要是balance有变动展示变动
                    showDiamondCount(t.balance)

                    // 再绑定网络数据
                    bindAccountInfo(t)
                    AppMethodBeat.o(61258)
                }
            }))
        AppMethodBeat.o(61333)
    }

    private fun bindRechargeClicks() {
        AppMethodBeat.i(61322)
        // 1. 钻石数量点击
        requireView().findViewById<TextView>(R.id.tvPanelDiamond).setOnClickListener {
            AppMethodBeat.i(61263)
            navigateToRecharge()
            AppMethodBeat.o(61263)
        }
        // 2. 充值按钮点击
        requireView().findViewById<TextView>(R.id.tvPanelRecharge).setOnClickListener {
            AppMethodBeat.i(61269)
            navigateToRecharge()
            AppMethodBeat.o(61269)
        }
        AppMethodBeat.o(61322)
    }


    /**
     * Clicks that fail the 1000 ms interval check are dropped before tracking or sending.
     */
    private fun bindSendButton() {
        AppMethodBeat.i(61329)
        requireView().findViewById<LuxButton>(R.id.btnRewardSend).setOnClickListener {
            AppMethodBeat.i(61272)
            if (!isClickIntervalPassed()) {
                AppMethodBeat.o(61272)
                return@setOnClickListener
            }
            val accountService = AccountService.getInstance()
            YppTracker.trackClickLegacy("ElementId-4BEEGEB9", "user_id", accountService.userId)
            rewardGift()
            AppMethodBeat.o(61272)
        }
        AppMethodBeat.o(61329)
    }


    /**
     * Without arguments nothing is requested, and a missing module_id sends -1. A null result
     * leaves the list empty, so selectedGift stays null and the send button sends nothing.
     */
    private fun loadGiftList() {
        AppMethodBeat.i(61337)
        arguments?.let {
            val moduleId = it.getInt("module_id", -1)
            addDisposable(GiftApi.fetchGiftData(moduleId)
                .subscribeWith(object : XxqResultSubscriber<GiftDataInfo>() {
                    override fun onSuccesses(t: GiftDataInfo?) {
                        AppMethodBeat.i(61273)
                        if (t == null) {
                            AppMethodBeat.o(61273)
                            return
                        }
                        // 处理数据
                        setupGiftList(t.giftList)
                        AppMethodBeat.o(61273)
                    }
                }))
            AppMethodBeat.o(61337)
            return
        }
        AppMethodBeat.o(61337)
    }


    /**
     * 超过4个礼物时双行，高度188dp；否则单行，高度94dp
     */
    private fun updateListHeight(size: Int) {
        AppMethodBeat.i(61344)
        (requireView().findViewById<RecyclerView>(R.id.rvGiftPanel).layoutParams as ConstraintLayout.LayoutParams).apply {
            if (size > 4) {
                height = LuxScreenUtil.dp2px(188f)
            } else {
                height = LuxScreenUtil.dp2px(94f)
            }
        }
        AppMethodBeat.o(61344)
    }


    /**
     * riskTraceId is empty on a first attempt. The 9012 branch calls this again with the value
     * passed back through consumeRestrict.
     */
    fun rewardGift(riskTraceId: String = "") {
        AppMethodBeat.i(61330)
        // module_id defaults to 0 here, unlike -1 in loadGiftList. Either value fails the positive
        // check below.
        val moduleId = arguments?.getInt("module_id", 0) ?: 0
        val targetId = arguments?.getString("receive_id") ?: ""
        // rewardNum holds the selected gift's giftId, or 0 when nothing is selected, which the
        // guard below treats as nothing to send.
        val rewardNum = selectedGift?.giftId ?: 0
        val funId = arguments?.getString("fun_id", "") ?: ""

        // No request is made and no message is shown when the module id is not positive, the
        // receiver id is empty, or no gift is selected.
        if (moduleId > 0 && !TextUtils.isEmpty(targetId) && rewardNum > 0) {
            addDisposable(GiftApi.sendGiftReward(moduleId, rewardNum, ConvertUtils.parseLong(targetId), ConvertUtils.parseLong(funId), riskTraceId)
                .subscribeWith(object : XxqResultSubscriber<GiftRewardData>(showToast = true) {
                    // The subscriber is built with showToast = true. On success, a success toast
                    // is shown, the diamond label takes remainingDiamond from the response, and
                    // the listener is notified.
                    override fun onSuccesses(t: GiftRewardData?) {
                        AppMethodBeat.i(61294)
                        if (t == null) {
                            AppMethodBeat.o(61294)
                            return
                        }
                        LuxToast.show(getString(R.string.gift_reward_success))
                        // 刷新一次钻石金额
                        showDiamondCount(t.remainingDiamond)
                        rewardListener?.onReward()
                        AppMethodBeat.o(61294)
                    }

                    // A null result is ignored. Code 8500 shows the server message and opens
                    // recharge. Code 9012 passes ext to consumeRestrict. Any other code falls back
                    // to the base subscriber's handling.
                    override fun onFailure(responseResult: ResponseResult<GiftRewardData>?) {
                        AppMethodBeat.i(61296)
                        if (responseResult == null) {
                            AppMethodBeat.o(61296)
                            return
                        }
                        when (responseResult.code) {
                            "8500" -> {
                                LuxToast.show(responseResult.msg ?: "")
                                navigateToRecharge()
                            }
                            "9012" -> {
                                // The first callback calls rewardGift again with the value it
                                // receives as riskTraceId, reading the arguments and current
                                // selection afresh. The second callback closes the panel.
                                consumeRestrict(responseResult.ext, {
                                    AppMethodBeat.i(61283)
                                    rewardGift(it)
                                    AppMethodBeat.o(61283)
                                }, {
                                    AppMethodBeat.i(61290)
                                    dismiss()
                                    AppMethodBeat.o(61290)
                                })
                            }
                            else -> super.onFailure(responseResult)
                        }
                        AppMethodBeat.o(61296)
                    }
                }))
        }
        AppMethodBeat.o(61330)
    }
}
