/*
 * Shows gift icons on the multi-link seat views that receive a reward. flyRewardToSeats moves an
 * icon from a target view to each receiving seat, and showRewardOnSeats pops icons in place over
 * those seats. playRewardAnimation either creates icons or re-pulses the icons already shown.
 * Every created icon is added to the reward container and recorded in animaViews, the shared list
 * that decides which of these happens on the next reward. dismissRewardViews fades the icons out
 * and removeRewardViews drops them at once; both empty the list. A seat matches when its tag
 * number is among the received seat numbers and the uid of the seat model with that number is
 * among the received uids.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.getLocationOnScreen
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.entity.FlySeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatItemBaseView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil

class MultiLinkRewardAnimationHelper {
    /**
     * Icons on screen now. While it is not empty, playRewardAnimation only pulses these icons and
     * adds no new ones. Only dismissRewardViews and removeRewardViews empty it.
     */
    private val animaViews: ArrayList<YppImageView> = ArrayList()

    /**
     * 打赏特效
     */
    fun playRewardAnimation(activity: FragmentActivity?, message: GiftRewardMessage) {
        AppMethodBeat.i(96183)
        // Whenever a FlySeat service can be acquired, no reward icon is shown; flyRewardToSeats
        // has the same guard.
        if (acquireService(FlySeat::class.java) != null) {
            AppMethodBeat.o(96183)
            return
        }
        // Gifts whose trick type is special get no seat icon.
        if (GiftTrickType.isSpecialTrickType(message.trickType)) {
            AppMethodBeat.o(96183)
            return
        }
        // For example, the first reward creates icons through showRewardOnSeats, and a second
        // reward that arrives before dismissal only replays the 0.8 to 1 scale on each existing
        // icon, so icons are not stacked.
        if (animaViews.isEmpty()) {
            showRewardOnSeats(activity, message)
        } else {
            for (animaView in animaViews) {
                playScaleInAnimation(animaView)
            }
        }
        AppMethodBeat.o(96183)
    }

    /**
     * 飞到麦位
     */
    fun flyRewardToSeats(message: GiftRewardMessage, targetView: View) {
        AppMethodBeat.i(96182)
        if (acquireService(FlySeat::class.java) != null) {
            AppMethodBeat.o(96182)
            return
        }
        if (GiftTrickType.isSpecialTrickType(message.trickType)) {
            AppMethodBeat.o(96182)
            return
        }
        val activity = targetView.context.toActivity()
        if (activity == null) {
            AppMethodBeat.o(96182)
            return
        }
        val multiLinkModel = acquireService(LinkMultiModel::class.java)
        // Outside a LiveRoomActivity the whole body is skipped and nothing is drawn.
        if (activity is LiveRoomActivity) {
            if (multiLinkModel?.multiLinkId.isNullOrEmpty()) {
                AppMethodBeat.o(96182)
                return
            }
            val receiveList = message.multiLinkInfo?.batchReceiveList
            val mMicSeatMessages = multiLinkModel?.multiLinkSeatModels
            if (receiveList.isNullOrEmpty() || mMicSeatMessages.isNullOrEmpty()) {
                AppMethodBeat.o(96182)
                return
            }
            // The non-null casts throw if either view id is absent from the activity's layout.
            val animaContainer = activity.findViewById(R.id.multiLinkRewardContainer) as ViewGroup
            val seatContainer = activity.findViewById(R.id.linkMultiSeatContainer) as ViewGroup
            // Seat numbers and uids are checked as separate lists with contains, so a seat matches
            // when its number appears in any entry and its occupant's uid appears in any entry,
            // not necessarily the same one.
            val giftReceiveSeat = receiveList.map { it.seatNum.intOrZero() }
            val giftReceiveUid = receiveList.map { it.receiveUid.toString() }
            val count = seatContainer.childCount
            //找出目标view的位置
            val targetLocation = IntArray(2)
            targetView.getLocationOnScreen(targetLocation)
            val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(activity)
            // The screen y minus the status-bar height gives the top margin that places each new
            // icon over the target view.
            val targetTop = targetLocation[1] - statusBarHeight
            for (i in 0 until count) {
                val seatView = seatContainer.getChildAt(i)
                if (seatView is LiveLinkMultiSeatItemBaseView) {
                    //空麦位也要停止计时器
                    if (seatView.state == 2) {
                        continue
                    }
                    seatView.hideCountDown()
                    // A tag that is not an Int gives seat number 0.
                    val seatNumber = (seatView.tag as? Int).intOrZero()
                    val seatModel = mMicSeatMessages.firstOrNull { it.seatNumber == seatNumber }
                    val receiveUserUid = seatModel?.uid
                    // The grid size in pixels, which is 0 when neither grid mode is active.
                    val rewardSize = getLinkGridSize().toFloat().dpToPx
                    if (giftReceiveSeat.contains(seatNumber) && giftReceiveUid.contains(receiveUserUid)) {
                        val location = IntArray(2)
                        seatView.getLocationOnScreen(location)
                        // This is the offset from the target to the seat centre. For example, a
                        // seat at x=300 with width 100 and a target at x=50 gives fromX=300. With
                        // rewardSize=198px, disX=201, so the icon, once grown to 198px, ends
                        // centred on the seat; fromY subtracts half the size in the same way.
                        val fromX = location[0] + seatView.width / 2 - targetLocation[0]
                        val fromY = location[1] + seatView.height / 2 - targetLocation[1] - rewardSize / 2
                        val view = YppImageView(activity)
                        // The icon starts as a 40dp square at the target's position; scaleAnimator
                        // then grows it to the grid size.
                        val layoutParams = FrameLayout.LayoutParams(40f.dpToPx, 40f.dpToPx)
                        layoutParams.setMargins(targetLocation[0], targetTop, 0, 0)
                        view.layoutParams = layoutParams
                        view.loadString(message.img.stringOrEmpty())
                        view.tag = seatNumber
                        animaContainer.addView(view)
                        animaViews.add(view)
                        val animatorSet = AnimatorSet()
                        val disX = fromX - rewardSize / 2
                        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                        val moveAnimX = ObjectAnimator.ofFloat(view, "translationX", disX.toFloat())
                        val moveAnimY = ObjectAnimator.ofFloat(view, "translationY", fromY.toFloat())
                        // Each frame rewrites the layout params, and so relays out, converting the
                        // animated dp value to pixels. When the grid size is 0, the icon shrinks
                        // to nothing.
                        val scaleAnimator = ValueAnimator.ofFloat(40f, getLinkGridSize().toFloat()).apply {
                            addUpdateListener {
                                AppMethodBeat.i(96176)
                                val params = view.layoutParams
                                params.width = (it.animatedValue as Float).dpToPx
                                params.height = (it.animatedValue as Float).dpToPx
                                view.layoutParams = params
                                AppMethodBeat.o(96176)
                            }
                        }
                        // All four animations run together for 200ms. There is no end listener, so
                        // the icon stays until dismissRewardViews or removeRewardViews.
                        animatorSet.apply {
                            duration = 200L
                            playTogether(moveAnimX, moveAnimY, scaleAnimator, alphaAnim)
                            start()
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(96182)
    }

    /**
     * 在麦位上显示出动画
     */
    fun showRewardOnSeats(activity: FragmentActivity?, message: GiftRewardMessage) {
        AppMethodBeat.i(96187)
        // A null activity, or one that is not a LiveRoomActivity, draws nothing.
        if (activity == null) {
            AppMethodBeat.o(96187)
            return
        }
        val multiLinkModel = acquireService(LinkMultiModel::class.java)
        if (activity is LiveRoomActivity) {
            if (multiLinkModel?.multiLinkId.isNullOrEmpty()) {
                AppMethodBeat.o(96187)
                return
            }
            val receiveList = message.multiLinkInfo?.batchReceiveList
            val multiLinkSeatModels = multiLinkModel?.multiLinkSeatModels
            if (receiveList.isNullOrEmpty() || multiLinkSeatModels.isNullOrEmpty()) {
                AppMethodBeat.o(96187)
                return
            }
            val animaContainer = activity.findViewById(R.id.multiLinkRewardContainer) as ViewGroup
            val seatContainer = activity.findViewById(R.id.linkMultiSeatContainer) as ViewGroup
            val giftReceiveSeat = receiveList.map { it.seatNum.intOrZero() }
            val giftReceiveUid = receiveList.map { it.receiveUid.toString() }
            val count = seatContainer.childCount
            val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(activity)
            val rewardSize = getLinkGridSize().toFloat().dpToPx
            for (i in 0 until count) {
                val seatView = seatContainer.getChildAt(i)
                if (seatView is LiveLinkMultiSeatItemBaseView) {
                    if (seatView.state == 2) {
                        continue
                    }
                    seatView.hideCountDown()
                    val seatNumber = (seatView.tag as? Int).intOrZero()
                    val seatModel = multiLinkSeatModels.firstOrNull { it.seatNumber == seatNumber }
                    val receiveUserUid = seatModel?.uid
                    if (giftReceiveSeat.contains(seatNumber) && giftReceiveUid.contains(receiveUserUid)) {
                        val location = seatView.getLocationOnScreen()
                        // For example, a seat with top 500 and height 120 and rewardSize 198 gives
                        // toY=560 and fromY=461. The margins, less the status bar, then centre a
                        // rewardSize square on the seat.
                        val toY = location[1] + seatView.height / 2
                        val fromY: Int = toY - rewardSize / 2
                        val fromX = location[0] + seatView.width / 2 - rewardSize / 2
                        val view = YppImageView(activity)
                        val layoutParams = FrameLayout.LayoutParams(rewardSize, rewardSize)
                        layoutParams.setMargins(fromX, fromY - statusBarHeight, 0, 0)
                        view.layoutParams = layoutParams
                        view.loadString(message.img.stringOrEmpty())
                        view.tag = seatNumber
                        animaContainer.addView(view)
                        animaViews.add(view)
                        val animatorSet = AnimatorSet()
                        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                        // Scale runs from the view's default centre pivot, so the icon pops out
                        // from the seat centre.
                        val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
                        val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
                        animatorSet.apply {
                            duration = 200L
                            playTogether(scaleXAnim, scaleYAnim, alphaAnim)
                            start()
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(96187)
    }

    /**
     * 消失并移除打赏view
     */
    fun dismissRewardViews() {
        AppMethodBeat.i(96184)
        // Each icon fades and shrinks over 150ms and is detached from its parent in its own end
        // listener.
        animaViews.forEach {
            it.animate()
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(150)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            AppMethodBeat.i(96180)
                            super.onAnimationEnd(animation)
                            LogUtil.i("MultiLinkRewardAnimationHelper: remove animaView:${CommonUtils.removeFromParent(it)}}")
                            AppMethodBeat.o(96180)
                        }
                    })
        }
        // The list is cleared at once, not after the fades, so a reward arriving during the fade
        // creates fresh icons.
        animaViews.clear()
        AppMethodBeat.o(96184)
    }

    /**
     * 立即移除打赏view
     */
    fun removeRewardViews() {
        AppMethodBeat.i(96185)
        animaViews.forEach {
            // The icons are detached at once with no exit animation.
            CommonUtils.removeFromParent(it)
        }
        animaViews.clear()
        AppMethodBeat.o(96185)
    }

    /**
     * 播放缩放动画
     */
    fun playScaleInAnimation(view: View) {
        AppMethodBeat.i(96189)
        // A short pulse from 80% back to full size, so an icon already shown reacts to a repeated
        // reward.
        val scaleAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val scaleAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        AnimatorSet().apply {
            playTogether(scaleAnimX, scaleAnimY)
            duration = 150L
            start()
        }
        AppMethodBeat.o(96189)
    }

    fun getLinkGridSize(): Float {
        AppMethodBeat.i(96190)
        val multiLinkData = acquireService(MultiLinkData::class.java)
        if (multiLinkData != null) {
            // Nine-grid is checked first and gives 66, four-grid gives 88, and anything else gives
            // 0. The value is in dp; callers convert it with dpToPx.
            val size = if (multiLinkData.isNineGridLinking) 66f else if (multiLinkData.isFourGridLinking) 88f else {
                0f
            }
            AppMethodBeat.o(96190)
            return size
        }
        AppMethodBeat.o(96190)
        return 0f
    }
}
