/*
 * Adds fades to the transient bar's show and hide animations by putting LuxSlidingToast alpha
 * animators into the AnimatorSet it supplies. toast must be assigned before either callback runs,
 * or the lateinit access throws. isTop is ignored, so top and bottom bars fade the same way: from
 * 0 to 1 on show and from 1 to 0 on hide.
 */
package com.velvatra.lux.widget.snackbar

import android.animation.AnimatorSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ToastAnimationListener : BaseTransientBar.AnimationListener {

    lateinit var toast: LuxSlidingToast

    override fun onHideAnimation(animatorSet: AnimatorSet, view: View, isTop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(animatorSet, view, java.lang.Boolean.valueOf(isTop)), this, false, 16694, 0).isSupported) return
        AppMethodBeat.i(74706)
        animatorSet.play(
                LuxSlidingToast.animateAlpha(toast, 1F, 0F, view)
        )
        AppMethodBeat.o(74706)
    }

    override fun onShowAnimation(animatorSet: AnimatorSet, view: View, isTop: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(animatorSet, view, java.lang.Boolean.valueOf(isTop)), this, false, 16694, 1).isSupported) return
        AppMethodBeat.i(74709)
        animatorSet.play(
                LuxSlidingToast.animateAlpha(toast, 0F, 1F, view)
        )
        AppMethodBeat.o(74709)
    }

}
