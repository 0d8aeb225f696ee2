/*
 * Joins RewardGuideListenerManager on room INIT or RESTORE and leaves it on exit and destroy.
 * Guides of any other type are ignored. A GIFT guide is stored and shown in a view that is found
 * once and then cached. The manager is told the guide is finished when that view's end animation
 * fires, or at once if the view cannot be found. A tap posts a RewardGiftEvent built from the
 * stored guide.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

import android.view.View
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideListener
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideListenerManager
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType

/**
 * 送礼引导气泡：只处理 GIFT 类型的打赏引导，气泡退出后通知下一条引导
 */
class XYZGiftSendGuideComponent : LiveComponent(), RewardGuideListener {

    private var guideView: GiftSendGuideView? = null
    /**
     * Read by the tap handler; once it is cleared, a tap sends gift id 0 and type 0.
     */
    private var rewardGuide: RewardGuide? = null

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            // Other refresh types leave the registration as it is.
            RefreshType.RESTORE, RefreshType.INIT -> RewardGuideListenerManager.addListener(this)
            else -> {}
        }
    }

    override fun onRoomExit(type: WhereType) {
        rewardGuide = null
        RewardGuideListenerManager.removeListener(this)
        // Keeps the cached view for reuse in a later room and only hides it.
        guideView?.hideGuide()
    }

    override fun onDestroy() {
        super.onDestroy()
        RewardGuideListenerManager.removeListener(this)
        guideView?.cancelAnimations()
        // Dropping the reference makes getGuideView look the view up and wire it again if needed.
        guideView = null
        rewardGuide = null
    }

    override fun nextRewardGuide(rewardGuide: RewardGuide) {
        if (rewardGuide.rewardType != RewardGuideType.GIFT) {
            return
        }
        val view = getGuideView()
        // With no view to show the guide, finishing is reported at once so the next guide can be
        // offered.
        if (view == null) {
            RewardGuideListenerManager.notifyRewardGuideFinish()
            return
        }
        // Stored before showing, so a tap during the animation sends this guide's gift.
        this.rewardGuide = rewardGuide
        view.visibility = View.VISIBLE
        view.showReward(rewardGuide)
    }

    private fun getGuideView(): GiftSendGuideView? {
        // Lookup and listener wiring happen once; later calls return the cached view, which may be
        // null.
        if (guideView == null) {
            guideView = getView<GiftSendGuideView>(R.id.firstRewardView)
            guideView?.setOnEndAnimListener {
                RewardGuideListenerManager.notifyRewardGuideFinish()
            }
            guideView?.setOnGuideClickListener {
                LiveHelper.postEvent(
                    LiveEvent.RewardGiftEvent(
                        rewardGuide?.rewardGift?.giftId.intOrZero(), rewardGuide?.rewardGift?.giftType.intOrZero(), "送礼引导"
                    )
                )
            }
        }
        return guideView
    }
}
