/*
 * Shows a smile reward guide in the live room when the guide listener receives a guide of type
 * SMILE, unless one was closed less than a day ago. The component registers as a listener on INIT
 * or RESTORE refresh and unregisters on room exit or destroy. The guide view is built lazily on
 * first use and reused afterwards. Each guide ends by calling notifyRewardGuideFinish, either at
 * once when filtered or when the view's exit animation finishes. That callback counts finished
 * guides, and the count decides whether later guides get a close icon whose click starts the
 * one-day block.
 */
package com.ixrovio.live.liveroom.giftcontainer.smilereward

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideListener
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideListenerManager
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

class XYZSmileRewardComponent : LiveComponent(), RewardGuideListener {

    companion object {
        /**
         * With 3, the first three guides in a room show no close icon and the fourth onward does.
         */
        private const val UN_REWARD_SMILE_COUNT = 3 //不显示关闭按钮的计数
        /**
         * One day in milliseconds, 86,400,000.
         */
        private const val DAY_OF_MILLI = 24 * 60 * 60 * 1000L
    }

    /**
     * Created by getSmileGuideView, kept across guides and rooms, and cleared only in onDestroy.
     */
    private var smileRewardGuideView: SmileRewardGuideView? = null //微笑引导View
    /**
     * Reset on room exit and destroy, so it counts per room.
     */
    private var unSmileRewardCount = 0 //微笑引导未打赏计数
    /**
     * Guide currently bound; the view's click listener reads its gift at click time rather than
     * capturing it.
     */
    private var rewardGuide: RewardGuide? = null

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 6798, 2).isSupported) {
            return
        }
        AppMethodBeat.i(101107); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onRoomRefresh
        when (type) {
            // Only these refresh types register; other types leave the registration as it is.
            RefreshType.RESTORE, RefreshType.INIT -> RewardGuideListenerManager.addListener(this)
            else -> {}
        }
        AppMethodBeat.o(101107); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onRoomRefresh (Lcom.ixrovio.baselive.constant.RefreshType;Lcom.ixrovio.baselive.constant.RoomType;Lcom.ixrovio.baselive.constant.LiveType;)V
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isVertical), this, false, 6798, 5).isSupported) {
            return
        }
        AppMethodBeat.i(101110); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onChangeOrientation
        // Switching to landscape only stops the animations; the view and the bound guide stay.
        if (!isVertical) {
            smileRewardGuideView?.stopAnimations()
        }
        AppMethodBeat.o(101110); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onChangeOrientation (Z)V
    }

    /**
     * 退出房间
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6798, 4).isSupported) {
            return
        }
        AppMethodBeat.i(101109); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onRoomExit
        // Resetting the count makes the next room's first three guides hide the close icon again;
        // after removal no guides arrive until the next INIT or RESTORE refresh.
        unSmileRewardCount = 0
        rewardGuide = null
        RewardGuideListenerManager.removeListener(this)
        smileRewardGuideView?.stopAnimations()
        AppMethodBeat.o(101109); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onRoomExit (Lcom.ixrovio.baselive.constant.WhereType;)V
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6798, 6).isSupported) {
            return
        }
        AppMethodBeat.i(101111); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onDestroy
        super.onDestroy()
        RewardGuideListenerManager.removeListener(this)
        // Dropping the view means a later getSmileGuideView call builds and wires a new one.
        smileRewardGuideView = null
        rewardGuide = null
        unSmileRewardCount = 0
        AppMethodBeat.o(101111); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.onDestroy ()V
    }

    override fun nextRewardGuide(rewardGuide: RewardGuide) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rewardGuide), this, false, 6798, 3).isSupported) {
            return
        }
        AppMethodBeat.i(101108); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.nextRewardGuide
        super<RewardGuideListener>.nextRewardGuide(rewardGuide)
        // Guides of other types are neither shown nor finished by this component.
        if (rewardGuide.rewardType != RewardGuideType.SMILE) {
            AppMethodBeat.o(101108); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.nextRewardGuide (Lcom.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide;)V
            return
        }

        // A filtered guide shows no view, so no exit-animation callback will report it; finish is
        // reported here instead.
        if (filterMessage()) {
            RewardGuideListenerManager.notifyRewardGuideFinish()
            AppMethodBeat.o(101108); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.nextRewardGuide (Lcom.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide;)V
            return
        }

        // Stored before binding so a click on the view posts this guide's gift.
        this.rewardGuide = rewardGuide
        // The close-icon flag is fixed at bind time; if no view can be obtained, nothing is bound
        // and no finish is reported here.
        getSmileGuideView()?.bindRewardGuide(rewardGuide, checkShowCloseIcon())
        AppMethodBeat.o(101108); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.nextRewardGuide (Lcom.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide;)V
    }

    private fun getSmileGuideView(): SmileRewardGuideView? {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 6798, 0)
        if (result.isSupported) {
            return result.result as SmileRewardGuideView?
        }
        AppMethodBeat.i(101105); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.getSmileGuideView
        if (smileRewardGuideView == null) {
            // Inside the live room activity the view is built in code, full size and
            // bottom-constrained to its parent, and replaceView swaps it for the stub in
            // clFragmentTop; elsewhere the stub is inflated. If context is null the field stays
            // null, the wiring below is skipped and the next call tries again.
            if (LiveRepository.instanceLazy.isInLiveRoomActivity(context)) {
                context?.let {
                    smileRewardGuideView = SmileRewardGuideView(it)
                    val params = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    smileRewardGuideView?.layoutParams = params
                    smileRewardGuideView?.let { it1 ->
                        replaceView(R.id.smileRewardStub, getView<ViewGroup>(R.id.clFragmentTop), it1)
                    }
                }
            } else {
                smileRewardGuideView = getView<ViewStub>(R.id.smileRewardStub)?.inflate() as SmileRewardGuideView?
            }
            // Listeners are attached only when the view is created, so each view instance gets
            // exactly one set.
            smileRewardGuideView?.setSmileRewardListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchDispatcher.dispatch(arrayOf(v), this, false, 6795, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(101100); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent$getSmileGuideView$1.onClick
                    // A signed-out user gets clearSession and no gift event.
                    if (!AccountService.getInstance().isLoggedIn()) {
                        AccountService.getInstance().clearSession()
                        AppMethodBeat.o(101100); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent$getSmileGuideView$1.onClick (Landroid.view.View;)V
                        return
                    }
                    // Sends the bound guide's gift id and type, each passed through intOrZero,
                    // together with a fixed label string.
                    LiveHelper.postEvent(
                        LiveEvent.RewardGiftEvent(
                            rewardGuide?.rewardGift?.giftId.intOrZero(), rewardGuide?.rewardGift?.giftType
                                .intOrZero(), "微笑打赏"
                        )
                    )
                    AppMethodBeat.o(101100); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent$getSmileGuideView$1.onClick (Landroid.view.View;)V
                }
            })
            // The exit-animation end closes the guide's cycle: it counts the guide and tells the
            // manager this guide is done. The dispatch guard inside can skip both steps.
            smileRewardGuideView?.setOutAnimFinishBlock {
                AppMethodBeat.i(101101); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.getSmileGuideView$lambda-1
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 6796, 0).isSupported) {
                    AppMethodBeat.i(101102); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.getSmileGuideView$lambda-1.<anonymous>
                    // Example: after the third guide's exit animation the count is 3, so
                    // checkShowCloseIcon returns true for the fourth bind.
                    unSmileRewardCount++
                    RewardGuideListenerManager.notifyRewardGuideFinish()
                    AppMethodBeat.o(101102); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.getSmileGuideView$lambda-1.<anonymous> ()V
                }
                AppMethodBeat.o(101101); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.getSmileGuideView$lambda-1 ()V
            }
            // The close listener only records the time; filterMessage compares against it to skip
            // smile guides for the following day.
            smileRewardGuideView?.setCloseClickListener(CloseClickListener)
        }
        AppMethodBeat.o(101105); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.getSmileGuideView ()Lcom.ixrovio.live.liveroom.giftcontainer.smilereward.SmileRewardGuideView;
        return smileRewardGuideView
    }

    /**
     * 是否显示关闭按钮
     */
    private fun checkShowCloseIcon(): Boolean {
        // True once at least three guides in this room have finished their exit animation.
        return unSmileRewardCount >= UN_REWARD_SMILE_COUNT
    }


    override fun rewardGuideFinish() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6798, 7).isSupported) {
            return
        }
        AppMethodBeat.i(101113); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.rewardGuideFinish
        // Delegates to the interface's own implementation and adds nothing.
        super<RewardGuideListener>.rewardGuideFinish()
        AppMethodBeat.o(101113); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.rewardGuideFinish ()V
    }

    /**
     * 距上次记录时间不足一天时过滤
     */
    private fun filterMessage(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 6798, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(101106); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.filterMessage
        val pref = LivePreference.getInstance()
        val lastSmileGuideTime = pref.getLastSmileGuideTime()
        // Strict comparison: a close at 10:00 blocks a guide at 09:00 the next day (23 hours) and
        // at exactly 10:00, but not one at 10:01. A stored time later than now also gives a
        // negative difference and filters.
        val moreThanOneDay = System.currentTimeMillis() - lastSmileGuideTime > DAY_OF_MILLI
        val filter = !moreThanOneDay
        AppMethodBeat.o(101106); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.filterMessage ()Z
        return filter
    }

    /**
     * Holds no state, so one instance serves every guide view.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchDispatcher.dispatch(arrayOf(v), this, false, 6797, 0).isSupported) {
                return
            }
            AppMethodBeat.i(101103); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.CloseClickListener.onClick
            // Only a close click writes this value; showing or finishing a guide never updates it.
            LivePreference.getInstance().updateLastSmileGuideTime()
            AppMethodBeat.o(101103); //com.ixrovio.live.liveroom.giftcontainer.smilereward.XYZSmileRewardComponent.CloseClickListener.onClick (Landroid.view.View;)V
        }
    }
}
