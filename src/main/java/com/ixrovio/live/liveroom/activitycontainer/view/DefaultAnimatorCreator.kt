/*
 * Builds slide-and-fade animators. Showing fades a view in while moving it up into its laid-out
 * place, and hiding fades it out while moving it back down by the same offset. Both AnimatorSets
 * are returned unstarted with no duration set here, so the caller starts them.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class DefaultAnimatorCreator : AnimatorCreator {
    override fun createShowAnimator(view: View): Animator {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(view), this,
            false, 3580, 0
        )
        if (result.isSupported) {
            return result.result as Animator
        }
        AppMethodBeat.i(24263)

        val set = AnimatorSet()
        // Alpha and translationY run together; the start offset is measuredHeight minus top, e.g.
        // height 600 and top 200 start the view 400 px below its place and end at 0.
        set.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
            ObjectAnimator.ofFloat(view, "translationY", (view.measuredHeight - view.top).toFloat(), 0.0f)
        )
        AppMethodBeat.o(24263)
        return set
    }

    override fun createHideAnimator(view: View): Animator {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(view), this,
            false, 3580, 1
        )
        if (result.isSupported) {
            return result.result as Animator
        }
        AppMethodBeat.i(24265)

        val set = AnimatorSet()
        // Starting from the current translationY lets a hide that interrupts a show carry on from
        // wherever the view is, ending at the same offset the show starts from.
        set.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
            ObjectAnimator.ofFloat(view, "translationY", view.translationY, (view.measuredHeight - view.top).toFloat())
        )
        AppMethodBeat.o(24265)
        return set
    }

}
