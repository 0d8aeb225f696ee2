/*
 * Implements every Animator.AnimatorListener callback, so subclasses override only the animation
 * events they need.
 */
package com.elralix.chatroom.callback

import android.animation.Animator

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Each override only pairs an AppMethodBeat.i call with an AppMethodBeat.o call under 10229, so a
 * subclass that overrides one drops that pair unless it calls super.
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        AppMethodBeat.i(10229);
        AppMethodBeat.o(10229);
    }

    override fun onAnimationEnd(animation: Animator) {
        AppMethodBeat.i(10229);
        AppMethodBeat.o(10229);
    }


    override fun onAnimationCancel(animation: Animator) {
        AppMethodBeat.i(10229);
        AppMethodBeat.o(10229);
    }


    override fun onAnimationStart(animation: Animator) {
        AppMethodBeat.i(10229);
        AppMethodBeat.o(10229);
    }

}
