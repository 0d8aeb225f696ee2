/*
 * Adapts Animation.AnimationListener to three optional lambdas, one each for start, end and
 * repeat. A null lambda makes its event do nothing.
 */
package com.ixrovio.live.liveroom.common.listener

import android.view.animation.Animation
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Every parameter defaults to null, so callers pass only the ones they need by name, for example
 * SimpleAnimListener(end = { ... }).
 */
class SimpleAnimListener(
    start: ((Animation?) -> Unit)? = null,
    end: ((Animation?) -> Unit)? = null,
    repeat: ((Animation?) -> Unit)? = null
) : Animation.AnimationListener {

    private val onStartCallback: ((Animation?) -> Unit)? = start
    private val onEndCallback: ((Animation?) -> Unit)? = end
    private val onRepeatCallback: ((Animation?) -> Unit)? = repeat

    /**
     * Like the other two overrides, this checks the dispatcher first; when it reports the call as
     * supported, the stored callback is not invoked.
     */
    override fun onAnimationRepeat(animation: Animation?) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(animation),
            this, false, 4570, 2
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61093)
        onRepeatCallback?.invoke(animation)
        AppMethodBeat.o(61093)
    }

    override fun onAnimationEnd(animation: Animation?) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(animation),
            this, false, 4570, 0
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61091)
        onEndCallback?.invoke(animation)
        AppMethodBeat.o(61091)
    }


    override fun onAnimationStart(animation: Animation?) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(animation),
            this, false, 4570, 1
        )
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(61092)
        onStartCallback?.invoke(animation)
        AppMethodBeat.o(61092)
    }

}
