package com.velvatra.lux.widget.snackbar

import android.animation.AnimatorSet
import android.view.View

/**
 * A bar shown for a while over the page, such as LuxSlidingToast.
 */
abstract class BaseTransientBar {

    /**
     * Adds the animations of the bar's view to the set that shows or hides it.
     */
    interface AnimationListener {
        fun onShowAnimation(animatorSet: AnimatorSet, view: View, isTop: Boolean)

        fun onHideAnimation(animatorSet: AnimatorSet, view: View, isTop: Boolean)
    }
}
