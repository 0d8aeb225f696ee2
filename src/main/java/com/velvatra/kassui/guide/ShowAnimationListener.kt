/*
 * Listener for a guide's show animation in which only the end event does work: it tells the
 * configured listener that the guide is shown. Start and repeat contain nothing beyond the
 * dispatch check and the trace calls. The manager field must be assigned before the animation
 * ends.
 */
package com.velvatra.kassui.guide

import android.view.animation.Animation

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ShowAnimationListener : Animation.AnimationListener {
    lateinit var manager: GuideManager
    override fun onAnimationRepeat(animation: Animation) {
        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 17604, 2).isSupported) return

        AppMethodBeat.i(67947)
        AppMethodBeat.o(67947)
    }

    override fun onAnimationEnd(animation: Animation) {
        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 17604, 1).isSupported) return

        AppMethodBeat.i(67944)
        manager.configuration?.run {
            this.mShowOffListener?.onShow()
        }
        AppMethodBeat.o(67944)
    }

    override fun onAnimationStart(animation: Animation) {
        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 17604, 0).isSupported) return

        AppMethodBeat.i(67941)
        AppMethodBeat.o(67941)
    }
}
