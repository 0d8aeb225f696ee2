/*
 * Shrinks a snapshot from the full container into the current seat's rectangle, then removes it
 * and runs endBlock. The seat geometry comes from binding a temporary MATCH_PARENT view with
 * StmViewFactoryProvider().bindSeat in preview mode and reading back the layout params it sets. A
 * missing bitmap, an unmeasured container or a seat without a positive size skips the animation
 * but still calls endBlock.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixrovio.baselive.utils.CommonUtils
import com.velvatra.util.log.LogUtil

/**
 * 进入多人连麦的开场动画：截图先铺满 attachView，再缩到当前主播的麦位，结束后移除截图并执行 endBlock。
 * 麦位的位置和大小与画面排布一致（StmMultiRemoteViewFactory.bindSeat，预览方式）。
 */
internal class StmMultiLinkSnapshotAnim(
    private val attachView: FrameLayout,
    private val multiLinkType: String,
    private val currentSeat: Int,
    private val actorSeat: Int,
    private val snapshotBitmap: Bitmap?,
    private val endBlock: (() -> Unit)? = null
) {

    companion object {
        private const val ANIM_DURATION = 300L
    }

    fun startAnim(isActorStyle: Boolean) {
        LogUtil.i("[MultiLink][SnapshotAnim] type:$multiLinkType seat:$currentSeat actorSeat:$actorSeat actorStyle:$isActorStyle")
        val bitmap = snapshotBitmap
        val parentWidth = attachView.width
        val parentHeight = attachView.height
        // 没有截图或容器未测量时不做动画，直接结束
        if (bitmap == null || parentWidth <= 0 || parentHeight <= 0) {
            endBlock?.invoke()
            return
        }

        // 目标麦位
        val seatParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val seatView = View(attachView.context)
        seatView.layoutParams = seatParams
        StmViewFactoryProvider().bindSeat(seatView, currentSeat, true)
        // Expects bindSeat to leave FrameLayout.LayoutParams. A width or height still at
        // MATCH_PARENT (-1) is not positive, so the method ends without animating.
        val targetParams = seatView.layoutParams as FrameLayout.LayoutParams
        if (targetParams.width <= 0 || targetParams.height <= 0) {
            endBlock?.invoke()
            return
        }
        // With END gravity the left edge is measured from the right. For example, a parent width
        // of 1080, marginEnd 20 and width 300 give a left edge of 760.
        val targetLeft = if (targetParams.gravity and Gravity.END == Gravity.END) {
            parentWidth - targetParams.marginEnd - targetParams.width
        } else {
            targetParams.marginStart
        }

        val snapshotView = ImageView(attachView.context)
        snapshotView.scaleType = ImageView.ScaleType.CENTER_CROP
        snapshotView.setImageBitmap(bitmap)
        // The pivot sits at the top-left, so scaling keeps that corner fixed and the translation
        // equals the seat's left and top offsets.
        snapshotView.pivotX = 0f
        snapshotView.pivotY = 0f
        attachView.addView(
            snapshotView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Each axis is scaled by seat size over container size, for example 300/1080 horizontally,
        // so the aspect ratio follows the seat, not the snapshot.
        snapshotView.animate()
            .scaleX(targetParams.width.toFloat() / parentWidth)
            .scaleY(targetParams.height.toFloat() / parentHeight)
            .translationX(targetLeft.toFloat())
            .translationY(targetParams.topMargin.toFloat())
            .setDuration(ANIM_DURATION)
            .withEndAction {
                CommonUtils.removeFromParent(snapshotView)
                endBlock?.invoke()
            }
            .start()
    }
}
