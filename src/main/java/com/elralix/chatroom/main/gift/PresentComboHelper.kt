/*
 * Plays the gift combo effect. showCombo parses the SVGA animation for a combo count and, once
 * parsing completes, shows it with a scale bounce. When the count passes the upper bound of the
 * current level range, it moves to the new level and flies in that level's hint image. The level
 * range is one static field shared by every caller, so it only rises until resetLevelRange sets it
 * back to level One. The listener's onComboFinished fires right after the bounce starts, not when
 * the bounce ends.
 */
package com.elralix.chatroom.main.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.callback.SimpleSVGAParser
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.util.SvgaUtil

class PresentComboHelper {

    interface PresentComboListener {

        fun onComboFinished()
    }

    companion object {
        // 当前连击等级对应的连击数区间
        private var levelRange: IntRange = PresentComboEntity.One.levelRange

        @JvmStatic
        fun showCombo(count: Int, view: SVGAImageView?, hintView: ImageView?, presentComboListener: PresentComboListener) {
            AppMethodBeat.i(12199)
            SvgaUtil.parseFromString(PresentComboEntity.svgaOf(count), object : SimpleSVGAParser() {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    AppMethodBeat.i(12198)
                    view?.setImageDrawable(SVGADrawable(videoItem))
                    playComboBounce(view, presentComboListener)
                    // 连击数超出当前等级区间时升级并展示提示
                    if (count > levelRange.last) {
                        // The range jumps straight to the one that contains count. A count that
                        // skips past several levels plays a single hint, for the final level only.
                        levelRange = PresentComboEntity.levelRangeOf(count)
                        playComboHintTrans(hintView, PresentComboEntity.hintDrawableOf(count))
                    }
                    AppMethodBeat.o(12198)
                }
            })
            AppMethodBeat.o(12199)
        }

        private fun playComboBounce(view: SVGAImageView?, listener: PresentComboListener) {
            AppMethodBeat.i(12200)
            // Only a view that is already visible gets the bounce; a hidden view is just made
            // visible below.
            if (view != null && view.visibility == View.VISIBLE) {
                val animator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f)
                val animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f)

                val animatorSet = AnimatorSet()
                animatorSet.play(animator).with(animator2)
                // Both axes shrink to 70% and return over 600 ms with an overshoot.
                animatorSet.setDuration(600)
                animatorSet.interpolator = OvershootInterpolator()
                animatorSet.start()
            }
            if (view != null) {
                view.setViewVisible(true)
            }
            // Starts SVGA playback of the drawable set in the parse callback.
            view?.startAnimation()
            // Called at once, before the 600 ms bounce finishes, and even when view is null.
            listener.onComboFinished()
            AppMethodBeat.o(12200)
        }

        private fun playComboHintTrans(view: ImageView?, drawable: Drawable?) {
            AppMethodBeat.i(12201)
            // The hint moves 130 px left and 134 px up from its layout position while it scales
            // and fades in from zero.
            val trans = ObjectAnimator.ofFloat(view, "translationX", 0f, -130f)
            val yTrans = ObjectAnimator.ofFloat(view, "translationY", 0f, -134f)
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 300
            animatorSet.playTogether(trans, yTrans, scaleX, scaleY, alpha)
            animatorSet.interpolator = OvershootInterpolator(3f)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    AppMethodBeat.i(12197)
                    super.onAnimationStart(animation)
                    // Alpha, visibility and the image change only when the animation starts, so
                    // the new hint is not seen at full opacity before the first frame.
                    if (view != null) {
                        view.alpha = 0f
                        view.visibility = View.VISIBLE
                        view.setImageDrawable(drawable)
                    }
                    AppMethodBeat.o(12197)
                }
            })
            animatorSet.start()
            AppMethodBeat.o(12201)
        }

        /**
         * Without this call, a later combo sequence shows no hint until its count passes the old,
         * higher bound.
         */
        fun resetLevelRange() {
            AppMethodBeat.i(12202)
            levelRange = PresentComboEntity.One.levelRange
            AppMethodBeat.o(12202)
        }
    }
}
