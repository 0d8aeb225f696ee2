/*
 * Drives the send bar of the customized-gift panel. It shows the running total price and lets the
 * user pick a batch count from a popup or a number dialog. It sends the customized gift through
 * GiftRewardManager and hands successful sends to the batch-hit view for combo sends. setRootView
 * binds views, wires listeners and subscribes to the shared CustomGiftInfo observable; setGiftInfo
 * then supplies the gift config, and onDestroy undoes both. Count and base-price edits go through
 * that observable, whose observer recomputes the total. A reward reply either starts the combo
 * countdown and hides the send bar, or restores the bar and routes the error code.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.bottom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.baselive.extension.easyStroke
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.custommade.RollNumberTextView
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewState
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewStatus
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.BaseTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.TabType
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.CustomizationPriceBasicDialog
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.CustomizationBasicInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.PriceInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCustomInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardGiftCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LiveSpendingLimitDialogHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.popwindow.GiftBatchNumPopupWindow
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelBatchHitView
import com.ixrovio.network.showLimitingConsumptionFromMap
import com.ixrovio.network.consumeRestrict
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.CustomAnimatorListener
import com.elralix.net.bean.ResponseResult
import com.elralix.net.util.JsonUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.popup.BasePopupWindow
import com.velvatra.util.base.ConvertUtils

class BottomLayout : BaseTab() {

    //底部定制礼物按钮部分
    var sendGiftView: TextView? = null
    var countGiftIcon: ImageView? = null //礼物数量选择列表
    var giftSendLayout: LinearLayoutCompat? = null
    var countView: TextView? = null
    var priceView: RollNumberTextView? = null //总价格
    //批量连击部分
    var batchHitView: GiftPanelBatchHitView? = null
    var basicPriceView: TextView? = null

    /**
     * Resolved once when the tab is constructed and reused for every corner in updateButtonStyle.
     */
    private val cornerRadius: Float = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_14).toFloat()

    /**
     * Set by setGiftInfo and cleared in onDestroy; every read uses safe calls, so sends before
     * setGiftInfo fall back to zero ids and defaults.
     */
    private var customizationInfo: CustomizationGiftInfo? = null


    /**
     * One instance is reused and overwritten field by field on each sendReward, so every send,
     * including a risk-control resend, reflects the latest call.
     */
    private val rewardParameter = RewardParameter()

    private val rewardManagerLazy: Lazy<GiftRewardManager> = lazy {
        GiftRewardManager()
    }

    /**
     * Kotlin lazy caches the first result, null included, so if no dialog fragment exists on first
     * use the popup stays null for the life of this tab.
     */
    private val batchNumPopupLazy: Lazy<GiftBatchNumPopupWindow?> =
        lazy {
            getDialogFragment()?.let {
                GiftBatchNumPopupWindow(it)
            }
        }

    /**
     * Registered in setRootView and removed in onDestroy; any Setter on CustomGiftInfo (count or
     * base price) lands here and re-runs the total.
     */
    private val giftInfoObserver = object : IObserver<CustomGiftInfo> {
        override fun onChanged(info: CustomGiftInfo?) {
            //监听价格信息变化，如批量变化时，需要更新总价格
            refreshTotalPrice()
        }

    }

    /**
     * Animates from the view's current alpha to the target and runs block once the animation ends;
     * callers use it to change visibility only after the fade finishes.
     */
    fun animateAlpha(view: View?, alpha: Float, block: () -> Unit) {
        with(ObjectAnimator.ofFloat(view, "alpha", alpha)) {
            addListener(object : CustomAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    block.invoke()
                }
            })
            start()
        }

    }


    /**
     * 更新定制礼物的基础价格
     */
    private fun updatePrice(price: Int) {
        // Writing through the observable rather than the field directly notifies giftInfoObserver,
        // which recomputes the total with the new base price.
        observe(CustomGiftInfo::class.java)?.set(Setter {
            giftInfo.apply {
                basicPrice = price
            }
        })

    }

    /**
     * 发送定制类礼物
     * @param status 发送类型 @see GiftRewardStatus
     * @param rewardGiftType 发送次数类型
     * @param rewardBatchHitCount 触发批量连击的倍数
     * @param riskTraceId 风控追踪id
     */
    fun sendReward(
        status: GiftRewardStatus = GiftRewardStatus.CUSTOM_SEND,
        rewardGiftType: Int = 0,
        rewardBatchHitCount: Int = 1,
        riskTraceId: String = ""
    ) {
        // Most fields come from the server-side gift config (customizationInfo), while count and
        // the serialized customization come from the live CustomGiftInfo; missing config ids
        // become 0 via intOrZero.
        val giftInfo = giftInfo
        rewardParameter.apply {
            callback = rewardCallback
            //这里透传定制的全部信息
            title = JsonUtil.toJson(buildRewardInfo(giftInfo))
            // amount stays 1; the user's batch count travels in quantity and the combo multiplier
            // in sendCount, e.g. count 10 with a 3x combo gives quantity 10, sendCount 3.
            amount = 1
            rewardType = customizationInfo?.giftId.intOrZero()
            senderUid = LiveRepository.getInstance().liveRoomId
            this.status = status
            comboCount = rewardGiftType
            quantity = giftInfo.count
            sendCount = rewardBatchHitCount
            repeatCount = customizationInfo?.opId.intOrZero()
            multiplier = customizationInfo?.giftType.intOrZero()
            this.riskTraceId = riskTraceId
            username = "定制礼物面板"
        }
        // The outcome arrives asynchronously in rewardCallback.
        submitReward()
    }

    /**
     * 刷新页面数量
     */
    private fun updateRewardCount(rewardCount: Int) {
        // The label is updated even when the count is unchanged, so a reselect still refreshes the
        // text.
        countView?.text = rewardCount.toString()
        val giftInfo = giftInfo
        // Skipping the Setter on an equal count avoids notifying observers and re-rolling the
        // price for no change.
        if (giftInfo.count == rewardCount) return
        observe(CustomGiftInfo::class.java).set(Setter {
            giftInfo.apply {
                this.count = rewardCount
            }
        })

    }

    private val rewardCallback = object : RewardGiftCallback {
        override fun onResult(result: RewardCallBackResult) {
            // A null root view means the layout is gone, so late server replies are dropped.
            if (getRootView() == null) return
            if (result.result is RewardResult.RewardSuccess) {
                handleRewardResult(result)
            } else if (result.result is RewardResult.RewardFailure) {
                // Restores the send bar and clears any combo state before the error is routed; a
                // failure without a response stops after this.
                hideDoubleHint()
                //处理状态码
                handleError((result.result as? RewardResult.RewardFailure)?.response ?: return)
            }
        }

    }

    /**
     * 刷新样式,礼物定制带批量数量
     */
    private fun updateButtonStyle() {
        // The batch selector is shown only when the config lists at least one preset count; a null
        // or empty list hides both the count text and the arrow.
        val isShowNum = customizationInfo?.giftNumConfig?.giftNumbers?.isNotEmpty() == true
        countView?.visibleOrGone(isShowNum)
        countGiftIcon?.visibleOrGone(isShowNum)
        // Eight values, two per corner, in GradientDrawable corner-radii order: top-left,
        // top-right, bottom-right, bottom-left.
        val radii = floatArrayOf(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
        // With the count selector visible, the left corners (pairs 0-1 and 6-7) are squared so the
        // button joins the selector, and only the right corners stay rounded.
        if (isShowNum) {
            giftSendLayout?.easyStroke(
                R.dimen.qb_px_14,
                R.dimen.qb_px_1,
                R.color.live_9B7BFF
            )
            radii[0] = 0f
            radii[1] = 0f
            radii[2] = cornerRadius
            radii[3] = cornerRadius
            radii[4] = cornerRadius
            radii[5] = cornerRadius
            radii[6] = 0f
            radii[7] = 0f
        }
        sendGiftView?.gradientsBackground(
            radii,
            intArrayOf(getColor(R.color.live_9B7BFF), getColor(R.color.live_FF6EBF)),
            GradientDrawable.Orientation.TL_BR
        )

    }

    private fun openNumPopup() {
        // No popup opens if the config has no count options.
        val giftNumConfig = customizationInfo?.giftNumConfig ?: return
        val giftNumbers = giftNumConfig.giftNumbers ?: return
        // Listeners are set again on every open; selecting a preset updates the count, and the
        // custom entry opens the free-entry dialog.
        getBatchNumPopup()?.apply {
            setOnPopupWindowShowListener { animateArrow(true) }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    animateArrow(false)
                }
            })
            setSelectCountListener(object : GiftBatchNumPopupWindow.SelectCountListener {
                override fun onSelectNumber(giftNumber: GiftNumber) {
                    updateRewardCount(giftNumber.number)
                }

                override fun onSelectCustom() {
                    showGiftNumDialog()
                }
            })
        }
        // Marks the preset matching the current count as selected before the list is handed to the
        // popup.
        selectNumber(giftInfo.count, giftNumbers)
        getBatchNumPopup()?.setNumbers(giftNumConfig.customizeOption, giftNumbers)
        getBatchNumPopup()?.showPopupWindow(giftSendLayout)

    }

    /**
     * 数量列表展开时箭头向上，收起时复原
     */
    private fun animateArrow(open: Boolean) {
        // Rotates the count arrow to 180 degrees while the list is open and back to 0 when it is
        // dismissed.
        val rotation = open.pickValue(180f, 0f)
        countGiftIcon?.animate()?.rotation(rotation)?.start()
    }

    /**
     * 初始化点击及连击监听
     */
    private fun initListeners() {
        sendGiftView?.setOnClickListener {
            sendReward()
        }
        countGiftIcon?.setOnClickListener {
            openNumPopup()
        }
        // Each combo tap from the batch-hit view becomes another send carrying its status, combo
        // type and multiplier.
        batchHitView?.setDoubletHitRewardListener(object : GiftPanelBatchHitView.DoubleHitRewardListener {
            override fun onReward(hitCount: Int, rewardType: Int, status: GiftRewardStatus) {
                sendReward(status, rewardType, hitCount)
            }
        })
        // When the combo window ends, the preview is expanded again and the send bar returns.
        batchHitView?.setDoubleHitFinishListener {
            observe(PreviewStatus::class.java).set(Setter { PreviewStatus(PreviewState.EXPAND) })
            hideDoubleHint()
        }
        basicPriceView?.setOnClickListener {
            showPriceDialog()
        }

    }

    /**
     * 监听修饰信息之和，当出现批量信息变化，内部会调用此方法
     */
    fun refreshTotalPrice() {
        val info = giftInfo
        // The currently displayed number is the roll start, so the animation runs from what the
        // user sees to the new total.
        val hitCount = ConvertUtils.parseInt(priceView?.text.toString())
        // Example: avatar 10 + words 5 + sculpt 0 + basic 100 gives a unit of 115; with count 3
        // the total is 345, rolling 115 to 345.
        val unitTotal: Int =
            info.avatarPrice + info.wordsPrice + info.sculptPrice + info.basicPrice
        val total = info.count * unitTotal
        // unitTotal and total on the bean are rewritten only when the displayed figure differs
        // from the new total; buildRewardInfo and the price dialog read them.
        if (hitCount != total) {
            priceView?.rollTo(hitCount, total)
            //同步更新bean数据
            info.also {
                it.unitTotal = unitTotal
                it.total = total
            }
        }
        // Any price change also ends a running combo and restores the send bar.
        hideDoubleHint()

    }

    private fun showPriceDialog() {
        getActivity2()?.let {
            val fragmentManager = it.supportFragmentManager ?: return
            with(giftInfo) {
                val basePrice = basicPrice
                val count = count
                val batchCount = total
                //添加修饰价格
                val priceList = arrayListOf<PriceInfo>()
                // Only AVATAR, WORDS and SCULPT entries of customList get a row, in list order,
                // each using the matching price from giftInfo; other types are skipped.
                customizationInfo?.customList?.forEach {
                    when (TabType.fromType(it.type)) {
                        TabType.AVATAR -> priceList.add(PriceInfo(it.title, avatarPrice))
                        TabType.WORDS -> priceList.add(PriceInfo(it.title, wordsPrice))
                        TabType.SCULPT -> priceList.add(PriceInfo(it.title, sculptPrice))
                        else -> {}
                    }
                }
                // batchCount is the stored total, i.e. count times unit price as last written by
                // refreshTotalPrice.
                val customizationBasicInfo =
                    CustomizationBasicInfo(basePrice, count, batchCount, priceList)
                CustomizationPriceBasicDialog.newInstance(customizationBasicInfo)
                    .show(fragmentManager)
            }
        }

    }

    private fun showGiftNumDialog() {
        getActivity2()?.let {
            val giftNumDialog = GiftNumDialog.newInstance()
            giftNumDialog.setNumberSelectListener(object : GiftNumDialog.NumberSelectListener {
                override fun onNumberSelected(selectedNumber: Int) {
                    updateRewardCount(selectedNumber)
                }

            })
            // The picked number goes through updateRewardCount, the same path as a popup preset.
            giftNumDialog.show(it.supportFragmentManager)
        }

    }

    private fun selectNumber(stockNumber: Int, numbers: MutableList<GiftNumber>) {
        // Exactly the entries equal to the current count become selected; if the count matches no
        // preset, e.g. a custom 77, none are selected.
        numbers.forEach { number -> number.isSelect = (stockNumber == number.number) }
    }

    private fun buildRewardInfo(customGift: CustomGiftInfo): RewardCustomInfo {
        return customGift.run {
            // The unit price sent is the stored unitTotal, so it reflects the last
            // refreshTotalPrice.
            RewardCustomInfo(sculptId, words, avatarType, unitTotal)
        }

    }

    private fun submitReward() {
        getRewardManager().apply {
            giftSingleReward(rewardParameter)
        }

    }

    private fun getRewardManager(): GiftRewardManager {
        return rewardManagerLazy.value
    }

    /**
     * 设置初始化数据进行数据刷新
     */
    fun setGiftInfo(info: CustomizationGiftInfo) {
        // The config must be stored first because updateButtonStyle reads its count options.
        customizationInfo = info
        //更新基础价格
        updatePrice(info.price)
        //更新按钮样式
        updateButtonStyle()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the views makes any later callback or animation end a no-op through the safe
        // calls.
        sendGiftView = null
        countGiftIcon = null
        giftSendLayout = null
        countView = null
        priceView = null
        customizationInfo = null
        batchHitView = null
        basicPriceView = null
        // Pairs with addObserver in setRootView.
        observe(CustomGiftInfo::class.java).removeObserver(giftInfoObserver)
        getRewardManager().unregister()

    }

    override fun setRootView(rootView: ViewGroup?) {
        super.setRootView(rootView)
        // Views are bound before initListeners, which attaches to them, and before the observer is
        // added, since refreshTotalPrice writes to priceView.
        priceView = findView(R.id.tvGiftPrice)
        countView = findView(R.id.tvCount)
        giftSendLayout = findView(R.id.llGiftSend)
        // Draws the default stroke; updateButtonStyle draws it again once the config is known.
        giftSendLayout?.easyStroke(R.dimen.qb_px_14, R.dimen.qb_px_1, R.color.live_9B7BFF)
        countGiftIcon = findView(R.id.ivCountGift)
        batchHitView = findView(R.id.giftPanelDoubleHit)
        basicPriceView = findView(R.id.tvPriceBasic)
        sendGiftView = findView(R.id.tvSendGift)
        initIconFont()
        initListeners()
        observe(CustomGiftInfo::class.java).addObserver(giftInfoObserver)

    }

    private fun getBatchNumPopup(): GiftBatchNumPopupWindow? {
        return batchNumPopupLazy.value
    }

    private fun initIconFont() {
        basicPriceView?.let {
            IconFontUtils.applyIconFont(it)
        }

    }

    /**
     * 处理发送结果
     */
    private fun handleRewardResult(result: RewardCallBackResult) {
        val giftRewardResult = result.giftRewardResult
        //批量连击在收到服务器返回后才传递给动画
        if (giftRewardResult != null) {
            // CLICK_SUPER replies are not forwarded to the batch-hit view; every other successful
            // reply with a result is.
            if (result.status != GiftRewardStatus.CLICK_SUPER) {
                batchHitView?.onGiftRewardResult(giftRewardResult)
            }
            // Only a plain send starts the combo countdown; combo sends only feed results to the
            // running window.
            if (result.status == GiftRewardStatus.CUSTOM_SEND) {
                // Without a configured time the countdown falls back to 5000, and the super combo
                // is off by default.
                batchHitView?.startDoubleHit(
                    customizationInfo?.giftExtra?.doubleHintTime?.toInt() ?: 5000,
                    customizationInfo?.enableSuperCombo ?: false,
                    customizationInfo?.giftId.intOrZero()
                )
                // The send bar fades out and is hidden after the fade while the combo view takes
                // over.
                animateAlpha(giftSendLayout, 0f) {
                    giftSendLayout?.visibleOrGone(false)
                }
                //折叠预览内容
                observe(PreviewStatus::class.java).set(Setter { PreviewStatus(PreviewState.FOLD) })
            }
        }

    }

    private fun hideDoubleHint() {
        // Resets the combo view and fades the send bar back in, making it visible once the fade
        // ends.
        batchHitView?.resetDoubleHit()
        animateAlpha(giftSendLayout, 1f) {
            giftSendLayout?.visibleOrGone(true)
        }

    }

    private fun handleError(response: ResponseResult<*>) {
        // Replies without a code are ignored, as are codes not matched below.
        val code = response.code ?: return
        when (code) {
            //余额不足 提示充值
            "8500" -> {
                LuxToast.showIconToast(response.msg)
                LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            }
            //弹出首充
            "8501" -> LiveHelper.postEvent(
                LiveEvent.ShowFirstRechargeDialogEvent(
                    true,
                    response.ext
                )
            )
            //弹出风控
            "9012" -> consumeRestrict(
                response.ext,
                { traceId ->
                    sendReward(riskTraceId = traceId)
                }
            )
            //弹出封禁
            "9013" -> showLimitingConsumptionFromMap(
                response.ext,
                response.msg,
                errorCode = response.code
            )
            "30089" -> {
                // Handling for this code is left entirely to the spending-limit helper, which
                // receives the whole response.
                LiveSpendingLimitDialogHelper.showIfSpendingLimit(response)
            }
            else -> {}
        }

    }
}
