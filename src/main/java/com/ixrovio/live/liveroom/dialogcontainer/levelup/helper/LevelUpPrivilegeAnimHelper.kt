/*
 * Plays the level-up privilege entrance. animView slides up 30dp, privilegeView fades in while
 * rising from a 30dp offset to rest, and btnClose fades in last, all in one AnimatorSet.
 * startAnimation resets the views, throws away any earlier set and starts the three animators
 * together. cancelAnimations stops the set and drops it.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.velvatra.lux.utils.dp2px

class LevelUpPrivilegeAnimHelper(
    var animView: View?,
    var privilegeView: View?,
    var btnClose: View?
) {

    var animatorSet: AnimatorSet? = AnimatorSet()

    /**
     * Resetting first makes a repeat call start again from the hidden, offset state. The old set
     * is cancelled, ended and stripped of listeners before a new set replaces it.
     */
    fun startAnimation() {
        resetViews()
        animatorSet?.cancel()
        animatorSet?.end()
        animatorSet?.removeAllListeners()
        animatorSet = AnimatorSet()
        animatorSet?.play(createTranslationAnimator())
            ?.with(createPrivilegeAnimatorSet())
            ?.with(createCloseAlphaAnimator())
        animatorSet?.start()
    }

    fun cancelAnimations() {
        animatorSet?.cancel()
        animatorSet?.end()
        animatorSet = null
    }

    /**
     * This must run before createPrivilegeAnimatorSet, which reads privilegeView's current
     * translationY as its start value.
     */
    fun resetViews() {
        privilegeView?.translationY = 30.dp2px().toFloat()
        privilegeView?.alpha = 0f
        btnClose?.alpha = 0f
    }

    /**
     * A null view gives an empty ObjectAnimator, so play() and with() always receive a non-null
     * animator.
     */
    fun createTranslationAnimator(): ObjectAnimator {
        return (animView?.let {
            ObjectAnimator.ofFloat(it, "translationY", 0f, (-30f).dp2px().toFloat()).apply {
                duration = 500
            }
        } ?: ObjectAnimator())
    }

    /**
     * Timeline from start: translation runs 250–1000ms and alpha runs 500–1000ms. The close button
     * in createCloseAlphaAnimator fades 750–1250ms.
     */
    fun createPrivilegeAnimatorSet(): AnimatorSet {
        return privilegeView?.let {
            val alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                duration = 500
                startDelay = 500
            }
            val translationAnimator =
                ObjectAnimator.ofFloat(it, "translationY", it.translationY, 0f).apply {
                    duration = 750
                    startDelay = 250
                }
            val animatorSet = AnimatorSet()
            animatorSet.play(alphaAnimator).with(translationAnimator)

            return animatorSet
        } ?: AnimatorSet()
    }

    fun createCloseAlphaAnimator(): ObjectAnimator {
        return btnClose?.let {
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                duration = 500
                startDelay = 750
            }
        } ?: ObjectAnimator()
    }
}
