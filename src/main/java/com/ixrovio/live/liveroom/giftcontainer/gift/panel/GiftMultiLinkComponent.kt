/*
 * Runs the multi-link reward guide and the touch-outside area of the gift panel. bind finds both
 * views and routes a finger lift on the outside area either to dismissing the dialog or to
 * selecting a seat. It also shows the guide right away when a multi-link id is present. Later
 * messages re-show and reposition the guide, refresh it with a type computed from the current
 * seats, or hide it. markDestroyed drops both view references.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkHelper
import com.ixrovio.live.liveroom.gamecontainer.link.LiveMultiLinkRewardGuideView
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.TouchRegionCheck
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.visibleIf
import com.velvatra.util.log.LogUtil

/**
 *  多人联麦礼物面板必须的属性
 */
class GiftMultiLinkComponent : BaseGiftComponent() {

    private var touchOutside: View? = null
    private var rewardGuide: LiveMultiLinkRewardGuideView? = null

    /**
     * Created on first use, which is the first finger lift on the outside area.
     */
    private val touchRegion by lazy { TouchRegionCheck() }

    // 更新打赏按钮区域的位置
    private fun updateRewardGuideMargin() {
        // Returns early unless the guide sits in a FrameLayout. The base margin is screen height
        // times the link ratio. A panelHeightRatio of -1 keeps that base; otherwise the margin
        // becomes ratio times base, so a base of 800 at ratio 0.75 gives 800 - 200 = 600.
        val marginParam = rewardGuide?.layoutParams as? FrameLayout.LayoutParams ?: return
        val originTopMargin =
            (LuxScreenUtil.getScreenHeight() * LcLinkCommonUtils.getLinkRatio()).toInt()
        val topTranslation = LiveMultiLinkHelper.panelHeightRatio
        marginParam.topMargin =
            if (topTranslation != -1F) originTopMargin - ((1 - topTranslation) * originTopMargin).toInt() else originTopMargin
        // Assigning the params back is what applies the changed top margin to the view.
        rewardGuide?.layoutParams = marginParam
    }

    override fun markDestroyed() {
        super.markDestroyed()
        rewardGuide = null
        touchOutside = null
    }

    override fun handleBizMsg(giftBizMsg: GiftBizMsg) {
        if (giftBizMsg is GiftBizMsg.ModifyRewardGuideTopMarginMsg) {
            showRewardGuide()
        } else if (giftBizMsg is GiftBizMsg.RewardAnchorSelectChangeMsg) {
            showRewardGuide()
            // When the service or its seat list is null, the guide type computed below comes out
            // as 2, not 0.
            val multiLinkModel = acquireService(LinkMultiModel::class.java)
            val seatModes = multiLinkModel?.multiLinkSeatModels
            val guideType = calcRewardGuideType(seatModes)
            rewardGuide?.updateData(guideType, seatModes)
        } else if (giftBizMsg is GiftBizMsg.HideMultiLinkRewardGuideMsg) {
            rewardGuide?.visibleIf(false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(view: View, driver: GiftDriver) {
        super.bind(view, driver)

        touchOutside = findViewById(R.id.touchOutside)

        rewardGuide = findViewById(R.id.rewardGuide)

        rewardGuide?.setDismissBlock { dismissGiftPanel() }
        rewardGuide?.setSelectAllBlock { isAllSelect ->
            LiveHelper.postEvent(LiveEvent.MultiLinkSelectAllEvent(isAllSelect))
        }

        //处理下触摸事件
        touchOutside?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only a finger lift acts, but returning true for every event consumes the whole
                // gesture, which is what lets the lift arrive here at all.
                if (event.action == MotionEvent.ACTION_UP) {
                    val touchIndex = touchRegion.findTouchedSeatIndex(event)
                    LogUtil.i("[LiveGiftPanel][onTouchEvent] touchIndex:$touchIndex")
                    if (touchIndex < 0) {//未点中具体麦位，回收面板
                        // A negative index means no seat was hit. Here the bind parameter's dialog
                        // is dismissed, while the branch below reaches this component's own driver
                        // property.
                        driver.dialogFragment?.dismiss()
                    } else {//点中了麦位，选中该麦位(非0位时隐藏连击)
                        if (touchIndex != 0) {
                            this@GiftMultiLinkComponent.driver?.dispatchBizMsg(GiftBizMsg.HideComboMsg)
                        }
                        LiveHelper.postEvent(LiveEvent.MultiLinkSelectSeatEvent(touchIndex))
                    }
                }
                return true
            }
        })

        //联麦中时展示打赏引导
        val linkMultiData = acquireService(MultiLinkData::class.java)
        val multiLinkId: String? = linkMultiData?.multiLinkId
        // A null or empty id counts as length 0, so the guide appears on bind only while a link id
        // is set.
        if (multiLinkId?.length ?: 0 > 0) {
            showRewardGuide()
        }
    }

    // 展示打赏引导通用逻辑
    private fun showRewardGuide() {
        // Only switches visibility when the guide is not already visible, but the margin is
        // recomputed on every call.
        when (rewardGuide?.visibility != View.VISIBLE) {
            true -> rewardGuide?.visibleIf(true)
            else -> {}
        }
        updateRewardGuideMargin()
    }

    /**
     * Only seats that are truly on seat and rewardable count. Exactly one such seat gives 1;
     * otherwise all of them selected gives 2; otherwise 0. Two rewardable seats with one
     * unselected give 0, and no rewardable seats give 2, because isAllSelected stays true.
     */
    private fun calcRewardGuideType(multiLinkSeats: MutableList<LinkMultiSeatModel>?): Int {
        var guideType = 0
        var isAllSelected = true
        var rewardableSeatNum = 0
        multiLinkSeats?.forEach { multiLinkSeat ->
            if (multiLinkSeat.realOnSeat() && !multiLinkSeat.select.booleanOrFalse && multiLinkSeat.hasCanReward()) {
                isAllSelected = false
            }
            if (multiLinkSeat.realOnSeat() && multiLinkSeat.hasCanReward()) {
                rewardableSeatNum++
            }
        }
        guideType = when {
            rewardableSeatNum == 1 -> 1
            isAllSelected -> 2
            else -> 0
        }
        return guideType
    }
}
