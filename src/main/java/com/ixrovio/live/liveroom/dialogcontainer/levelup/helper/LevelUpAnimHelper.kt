/*
 * Builds one AnimatorSet from whichever of the three views are set and plays its parts together,
 * using start delays for the staggered timing. Each start cancels the previous set, and
 * cancelAnimations also clears the reference.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * 升级动效：顶部图 0~400ms 淡入，等级图 200~700ms 放大弹出，等级文字 500~900ms 淡入
 */
class LevelUpAnimHelper(
    var topView: View?,
    var levelView: View?,
    var levelTextView: View?
) {

    var animatorSet: AnimatorSet? = null

    fun startAnimation() {
        cancelAnimations()
        // listOfNotNull drops the parts for null views; with only levelView set, the set holds
        // just its two scale animators.
        val animators = listOfNotNull(
            topView?.let { ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(400) },
            levelView?.let { ObjectAnimator.ofFloat(it, "scaleX", 0f, 1.1f, 1f).setDuration(500).apply { startDelay = 200 } },
            levelView?.let { ObjectAnimator.ofFloat(it, "scaleY", 0f, 1.1f, 1f).setDuration(500).apply { startDelay = 200 } },
            levelTextView?.let { ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(400).apply { startDelay = 500 } }
        )
        animatorSet = AnimatorSet().apply {
            playTogether(animators)
            start()
        }
    }

    fun cancelAnimations() {
        animatorSet?.cancel()
        animatorSet = null
    }
}
