/*
 * Holds at most one game overlay, set by bindDecorGameView, and passes messages, SEI data and
 * events on to it. Before a bind or after reset the reference is null, so those calls do nothing.
 * showDecorView makes the container visible, and reset hides the game, clears the reference,
 * removes the child and sets the container to GONE.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData

/**
 * 连线玩法的浮层容器：承载当前玩法的浮层 View，并把房间消息、SEI 和事件转给它
 */
class LiveLinkPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var decorGameView: ILiveLinkDecorGameView? = null

    /**
     * 换上新的浮层 View 并绑定玩法数据
     */
    fun bindDecorGameView(
        data: AVLinkData,
        extraData: AVLinkExtraData,
        isVideoType: Boolean,
        view: ILiveLinkDecorGameView
    ) {
        // Removes the previous overlay first, so only the new view remains as a child.
        removeAllViews()
        // The cast requires every ILiveLinkDecorGameView passed in to also be a View; anything
        // else throws ClassCastException.
        addView(view as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        decorGameView = view
        // Called after the view is attached, so showLinkGame runs with the view already in this
        // container.
        view.showLinkGame(data, extraData, isVideoType)
    }

    fun showDecorView(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        visibility = View.VISIBLE
        decorGameView?.showGameStart(inRoomStart, shouldShowAnim)
    }

    fun dispatchMessage(message: CRoomMessage) {
        decorGameView?.onRoomMessage(message)
    }

    fun dispatchSEIData(data: SEIData) {
        decorGameView?.onSeiReceived(data)
    }

    fun dispatchEvent(event: LiveEvent) {
        decorGameView?.onLiveEvent(event)
    }

    /**
     * 玩法结束：隐藏并移除浮层 View
     */
    fun reset() {
        // hideGame is called while the view is still a child, before it is removed.
        decorGameView?.hideGame()
        decorGameView = null
        removeAllViews()
        visibility = View.GONE
    }
}
