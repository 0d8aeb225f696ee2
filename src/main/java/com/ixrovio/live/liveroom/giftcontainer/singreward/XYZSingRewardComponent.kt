/*
 * Shows a sing-reward guide in the live room. The component registers as a reward-guide listener
 * when the room initializes or restores. When a SING guide arrives, it either finishes it at once
 * (the user closed one within a day, or the current user is the anchor) or builds the view on
 * first use and shows it. The current guide is kept in rewardGuide so the click, close and
 * end-animation callbacks can read it. Opening the gift panel, turning to landscape or exiting the
 * room hides the guide.
 */
package com.ixrovio.live.liveroom.giftcontainer.singreward

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideListener
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideListenerManager
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil

class XYZSingRewardComponent : LiveComponent(), RewardGuideListener {

    companion object {
        /**
         * Milliseconds in 24 hours: 1000 * 60 * 60 * 24 = 86,400,000.
         */
        private const val DAY_OF_MILLI = 1000L * 60 * 60 * 24
        /**
         * Number of guide animations that must end before the close button appears. With 3, guides
         * end at counts 0, 1 and 2 without it, and the fourth shown guide gets it.
         */
        private const val UN_REWARD_SMILE_COUNT = 3
    }

    /**
     * Only the end-animation callback increments this, and nothing here resets it, so it counts
     * for the component's whole lifetime.
     */
    private var unSingRewardCount = 0

    private var singRewardView: GiftSingRewardView? = null

    private var rewardGuide: RewardGuide? = null

    /**
     * 是否需要显示关闭按钮
     */
    private fun checkShowCloseIcon() = (unSingRewardCount >= UN_REWARD_SMILE_COUNT)


    /**
     * 检测时间，是否过滤唱歌打赏引导（一天内关闭过或是主播）
     */
    private fun filterShowing(): Boolean {
        var parent = LivePreference.getInstance()

        // Filters when the last close was at most 24h ago, or when the current uid is the anchor.
        // For example, a close 23h ago gives 82,800,000 ≤ 86,400,000, so the guide is filtered.
        return (System.currentTimeMillis() - parent.getSingRewardCloseTime() <= DAY_OF_MILLI || LiveRepository.getInstanceLazy().isAnchorUid(
            LiveUserManager.getInstance().getUid5()
        ))
    }

    /**
     * 唱歌打赏引导视图
     */
    private fun getSingRewardView(): GiftSingRewardView? {
        // The view is built once and cached, so the listeners below are attached only on the first
        // build.
        if (singRewardView == null) {
            // Inside the live room activity, the view is built in code and replaces the stub
            // within clFragmentTop, anchored bottom-end with a 52dp bottom margin. Otherwise the
            // stub is inflated. With no context this returns null.
            if (LiveRepository.getInstanceLazy().isInLiveRoomActivity(context)) {
                GiftSingRewardView(context = context ?: return null).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomMargin = LuxScreenUtil.dp2px(52f)
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    // The view stays hidden until showReward is called.
                    visibility = View.GONE
                    replaceView(R.id.singRewardStub, getView<ViewGroup>(R.id.clFragmentTop) as ViewGroup, this)
                    singRewardView = this
                }
            } else {
                singRewardView =
                    (getView(R.id.singRewardStub) as ViewStub?)?.inflate() as GiftSingRewardView?
            }
            // Clears the guide and tells the manager this guide finished so it can move on.
            singRewardView?.setOnEndAnimListener {
                unSingRewardCount++
                rewardGuide = null
                RewardGuideListenerManager.notifyRewardGuideFinish()
            }

            singRewardView?.setOnGuideClickListener {
                LiveTraceUtil.reportContentAlt(rewardGuide?.guideDepict)
                // A logged-out user only has the session cleared, and no reward event is posted.
                if (!AccountService.getInstance().isLoggedIn()) {
                    AccountService.getInstance().clearSession()
                    return@setOnGuideClickListener
                }
                // A missing guide, gift id or gift type becomes 0 through intOrZero.
                LiveHelper.postEvent(
                    LiveEvent.RewardGiftEvent(
                        rewardGuide?.rewardGift?.giftId.intOrZero(),
                        rewardGuide?.rewardGift?.giftType.intOrZero(),
                        "唱歌打赏"
                    )
                )
            }

            singRewardView?.setOnCloseClickListener {
                LiveTraceUtil.reportContent(rewardGuide?.guideDepict)
                // filterShowing reads this timestamp and suppresses guides for the next day.
                LivePreference.getInstance().saveSingRewardCloseTime()
            }
        }

        return singRewardView
    }

    /**
     * 隐藏唱歌打赏引导
     */
    private fun hideSingRewardGuide() {
        // This does not notify the manager. It also nulls the guide, so any later callback sees no
        // guide.
        singRewardView?.hide()
        rewardGuide = null
    }

    /**
     * 下一个唱歌打赏引导
     */
    override fun nextRewardGuide(rewardGuide: RewardGuide) {
        super.nextRewardGuide(rewardGuide)
        if (rewardGuide.rewardType != RewardGuideType.SING) { // 不是唱歌打赏引导的不处理
            return
        }

        // A filtered guide still reports finish right away, just as the end-animation path does.
        if (filterShowing()) {
            RewardGuideListenerManager.notifyRewardGuideFinish()
            return
        }
        // Set before showing so the view's callbacks read this guide.
        this.rewardGuide = rewardGuide
        getSingRewardView()?.showReward(rewardGuide, checkShowCloseIcon())
        LiveTraceUtil.reportCloseButton(checkShowCloseIcon(), rewardGuide.guideDepict)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when(event){
            is LiveEvent.OpenGiftPanelEvent ->{//打开礼物面板，消失打赏引导
                hideSingRewardGuide()
            }

        }
    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                // Only init and restore register the listener. Other refresh types leave
                // registration unchanged.
                RewardGuideListenerManager.addListener(this)
            }
            else -> {}
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (!isVertical) {
            hideSingRewardGuide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroy unregisters and drops the guide but does not hide the view. Room exit also hides
        // it.
        RewardGuideListenerManager.removeListener(this)
        rewardGuide = null
    }

    override fun onRoomExit(type: WhereType) {
        hideSingRewardGuide()
        RewardGuideListenerManager.removeListener(this)
        rewardGuide = null
    }
}
