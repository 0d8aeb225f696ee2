/*
 * Contract for building the show and hide Animators for a given view.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.animation.Animator
import android.view.View

interface AnimatorCreator {
    fun createShowAnimator(view: View):Animator

    fun createHideAnimator(view: View):Animator
}
