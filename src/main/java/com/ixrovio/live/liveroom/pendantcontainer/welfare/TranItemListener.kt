/*
 * Forwards each animation frame's Int value to helper.translateView for targetView; both lateinit
 * fields must be set before the first frame.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare

import android.animation.ValueAnimator
import android.view.View

class TranItemListener : ValueAnimator.AnimatorUpdateListener {
    lateinit var helper: WelfareAnimHelper
    lateinit var targetView: View
    override fun onAnimationUpdate(animation: ValueAnimator) {
        helper.translateView(targetView, animation.animatedValue as Int)
    }

}
