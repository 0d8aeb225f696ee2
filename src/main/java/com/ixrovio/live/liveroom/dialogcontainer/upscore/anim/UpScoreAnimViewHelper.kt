/*
 * Uses the view's own property animator and resets its starting state on each call.
 */
package com.ixrovio.live.liveroom.dialogcontainer.upscore.anim

import android.view.View

/**
 * 上分卡片出场动效：从左侧滑入并淡入，结束后回调 onEnd；没有视图时直接回调
 */
class UpScoreAnimViewHelper {

    fun playShowAnim(view: View?, onEnd: () -> Unit) {
        if (view == null) {
            onEnd()
            return
        }
        view.animate().cancel()
        view.alpha = 0f
        // A width of 0 before layout becomes 1, so the view still starts one pixel to the left.
        view.translationX = -view.width.coerceAtLeast(1).toFloat()
        view.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(300L)
            .withEndAction { onEnd() }
            .start()
    }
}
