/*
 * Wraps an inflated layout with a video container and a multi-link seat container, and hands every
 * seat call to that seat container by resource id. Remote video views are tagged with their
 * position so that they can be found again and removed. resetViews hides both children and empties
 * them, and animateIn later fades them back in. setIdentity reads the shared MultiLinkData service
 * to choose the grid type, the caller's own seat and the owner-or-guest identity.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveLinkMultiClarityView
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.ixrovio.streaming.R

/**
 * Holds no state of its own; each method looks up its child view again with findViewById, so it
 * only works after init has inflated the layout.
 */
class StmMultiLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // Attaches the layout's children directly to this view, which is why both lookups by id
        // below find them.
        inflate(context, R.layout.stm_multi_link_layout, this)
    }

    /**
     * 更新关注状态
     * @param seatNumber
     * @param isFollow
     */
    fun updateFollowState(seatNumber: Int, isFollow: Boolean) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)
            .setSeatFollow(seatNumber, isFollow)
    }

    /**
     * 更新 RTC 模式标识
     * @param seatNumber
     * @param linkMode
     */
    fun setLinkMode(seatNumber: Int?, linkMode: Int) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).setSeatLinkModel(seatNumber, linkMode)
    }

    /**
     * 显示礼物连麦的加号动画
     * @param seatNumber 麦位
     * @param point 连麦值，动画的数值为连麦值的数值
     */
    fun showReward(seatNumber: Int, point: Int) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).updateSeatReward(seatNumber, point)
    }

    /**
     * 更新麦位数据
     * @param seatModel
     */
    fun updateSeat(seatModel: LinkMultiSeatModel) {
        // The seat's state is passed separately from the model, along with a bind config taken
        // from the shared LiveMultiLinkGameData instance at the time of the call.
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).bindSeatModel(seatModel.state, seatModel,
            LiveMultiLinkGameData.get().seatBindConfig())
    }

    /**
     * 设置麦位的文字标签
     */
    fun setTagList(data: List<MultiLinkTagItem?>?) {
        // A null list stays null, while null entries inside a list are dropped before the tags are
        // applied.
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).applySeatTags(data?.filterNotNull())
    }

    /**
     * 更新切换麦克风状态
     * @param seatModel
     */
    fun updateMicState(seatModel: LinkMultiSeatModel) {
        // A null seat number falls back to seat 0 through intOrZero.
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).setSeatBadgeVisible(
            seatModel.seatNumber.intOrZero(), seatModel.isShutMic
        )
    }

    fun getRemoteViewContainer(): ViewGroup? {
        return findViewById<ConstraintLayout>(R.id.videoViewContainer)
    }

    fun addRemoteView(remoteView: View, position: Int) {
        // The view is only tagged and added when this call returns true; on false it is left as it
        // is.
        val isAdded = CommonUtils.removeFromParent(remoteView)
        if (isAdded) {
            // The position is stored as a boxed Int tag, and removeRemoteView later matches it by
            // equality, so each position should identify only one child.
            remoteView.tag = position
            findViewById<ConstraintLayout>(R.id.videoViewContainer).addView(remoteView)
        }
    }

    /**
     * 设置头像框
     * @param avatarFrameUrl  头像框 URL
     */
    fun setAvatarFrame(seatNumber: Int, avatarFrameUrl: String?) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).setSeatAvatarFrame(seatNumber, avatarFrameUrl)
    }

    /**
     * 获取清晰度视图
     * @param seatNumber
     */
    fun getClarityView(seatNumber: Int?): LiveLinkMultiClarityView? {
        return findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).getSeatClarityView(seatNumber)
    }

    /**
     * 重置界面
     */
    fun resetViews() {
        // Hides both children and then clears their contents, leaving the view empty until
        // animateIn and new data bring them back.
        findViewById<ConstraintLayout>(R.id.videoViewContainer)?.visibleOrGone(false)
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)?.visibleOrGone(false)
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)?.clearSeats()
        findViewById<ConstraintLayout>(R.id.videoViewContainer)?.removeAllViews()
    }

    /**
     * 渐变显示数据
     */
    fun animateIn() {
        // Waits 600 ms, then runs two 400 ms fades that start together, so the content is fully
        // shown about one second after the call.
        delayOnUiThreadFunction(600) {
            // Skips the fade if the view has left the window during the delay.
            if (!isAttachedToWindow) {
                return@delayOnUiThreadFunction
            }

            findViewById<ConstraintLayout>(R.id.videoViewContainer)
                .animate()
                .setListener(object : AnimatorListenerAdapter() {
                    // Makes the container visible when the fade begins, since resetViews may have
                    // set it to gone.
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        findViewById<ConstraintLayout>(R.id.videoViewContainer)?.visibleOrGone(true)
                    }
                })
                .alpha(1f)
                .setDuration(400)
                .start()
            findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)
                .animate()
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)?.visibleOrGone(true)
                    }
                })
                .alpha(1f)
                .setDuration(400)
                .start()
        }
    }

    /**
     * 重置高亮显示的麦位
     * @param seatNumberActivated
     */
    fun highlightSeat(seatNumberActivated: Int?) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).setSeatHighlight(seatNumberActivated, true)
    }

    /**
     * 设置房间身份
     * @param seatNumber
     */
    fun setIdentity(seatNumber: Int?) {
        val multiLinkData = acquireService(MultiLinkData::class.java)
        // Uses -1 when the service or its actor seat number is missing.
        val mySeatNumber = multiLinkData?.actorSeatNumber?.toInt() ?: -1
        // Nine-grid is used only when the flag is true; a null service or flag falls back to
        // four-grid.
        val multiLinkType = if (multiLinkData?.isNineGridLinking.booleanOrFalse()) {
            LinkMultiType.NINE_GRID.multiLinkType
        } else {
            LinkMultiType.FOUR_GRID.multiLinkType
        }
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)
            .setMultiLinkType(multiLinkType, mySeatNumber)
        // Owner maps to 2 and anyone else maps to 1; for example, owner = null gives 1.
        val identity = if (multiLinkData?.owner.booleanOrFalse()) 2 else 1
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).updateSeatIdentity(identity, seatNumber)
    }

    /**
     * 设置麦位点击事件的回调
     * @param block
     */
    fun setOnItemClickListener(block: (Int, LinkMultiSeatModel?) -> Unit) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).onItemClickListener = block
    }

    /**
     * 下麦
     */
    fun dismissSeat(seatNumber: Int?) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).resetSeat(seatNumber)
    }

    /**
     * 移除远端的画面
     * @param position
     */
    fun removeRemoteView(position: Int) {
        // Looks up the child whose tag equals the position that addRemoteView stored.
        val remoteView =
            findViewById<ConstraintLayout>(R.id.videoViewContainer).findViewWithTag<View>(position)
        CommonUtils.removeFromParent(remoteView)
    }

    fun showEmoticon(seatNumber: Int?, emoticon: String) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).showEmoticon(seatNumber, emoticon)
    }

    fun setSeatVisibility(seatNumber: Int?, visible: Boolean) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).setSeatHighlight(seatNumber, visible)
    }

    /**
     * Passes the new seat first and the previous seat second to the seat container's change
     * animation.
     */
    fun switchSeat(currentSeat: Int, lastSeat: Int) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).playTopOneChangeAnimation(currentSeat, lastSeat)
    }

    fun isLinking(): Boolean {
        return findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).isAnimating()
    }

    /**
     * Passes false along with the actor's seat when updating the seat layout.
     */
    fun setActorSeat(actorSeat: Int) {
        findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat).updateSeatLayout(actorSeat, false)
    }
}
