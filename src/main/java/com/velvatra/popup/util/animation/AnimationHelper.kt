/*
 * Turns a list of TranslationConfig slides into one AnimationSet of vertical TranslateAnimations;
 * toShow and toDismiss differ only in whether the end position is held.
 */
package com.velvatra.popup.util.animation

import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

/**
 * Builds the show and dismiss animations of a popup's content.
 */
object AnimationHelper {

    private const val DURATION = 300L

    class AnimationBuilder {
        private val translations = ArrayList<TranslationConfig>()

        fun withTranslation(config: TranslationConfig): AnimationBuilder {
            translations.add(config)
            return this
        }

        fun toShow(): Animation = build(false)

        /** The content stays where the animation ends until the popup is gone. */
        fun toDismiss(): Animation = build(true)

        /**
         * Each slide moves only on Y, by parts of the view's own height: FROM_BOTTOM's 1f to 0f
         * starts one full height below and ends in place, and several added slides run together in
         * the same set and add up.
         */
        private fun build(fillAfter: Boolean): Animation {
            val set = AnimationSet(false)
            for (config in translations) {
                set.addAnimation(
                    TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, config.fromY, Animation.RELATIVE_TO_SELF, config.toY
                    )
                )
            }
            set.duration = DURATION
            set.fillAfter = fillAfter
            return set
        }
    }
}
