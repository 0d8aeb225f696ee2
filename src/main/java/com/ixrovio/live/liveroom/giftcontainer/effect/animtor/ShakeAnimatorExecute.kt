/*
 * Shakes a view with a repeating rotation while the room is a live video room. postShakeIfLive
 * schedules shakeRunnable on the view 200 ms later, and the runnable calls startAnimation, which
 * creates the animator on first use and starts it unless it is already running. cancelAnimator
 * removes any pending runnable and cancels and drops the animator, so the next post builds a fresh
 * one.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.animtor

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher

class ShakeAnimatorExecute(private val shakeView: View) {

    private var animator: ObjectAnimator? = null

    /**
     * A single runnable instance is kept so that removeCallbacks in cancelAnimator can find the
     * one posted earlier.
     */
    private val shakeRunnable = objectRunnable(this)

    fun postShakeIfLive() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(),this,false,6006,0).isSupported){ return  }
        AppMethodBeat.i(95324);
        // Both conditions are required; a live room that is not a video room never shakes.
        if (LiveRepository.instance.getLiveTypeEnum().isLiving && LiveRepository.instance.getLiveTypeEnum().isVideo) {
            shakeView.postDelayed(shakeRunnable, 200)
        }
        AppMethodBeat.o ( 95324)
    }

    private fun startAnimation() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(),this,false,6006,1).isSupported){ return  }
        AppMethodBeat.i(95325);
        // The animator is created lazily and reused until cancelAnimator clears it.
        if (animator == null) {
            animator = createShakeAnimator()
        }
        // Repeated posts while the animator is running do not restart it.
        if (animator?.isRunning == false) {
            animator?.start()
        }
        AppMethodBeat.o ( 95325)
    }


    private fun createShakeAnimator(): ObjectAnimator {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(),this,false,6006,3); if(patchResult.isSupported){ return patchResult.result as ObjectAnimator }
        AppMethodBeat.i(95327);
        // The angles alternate in sign and shrink by one degree each step, from -6 down to +1,
        // then hold at 0 from 0.967 to the end of the cycle.
        val holder = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.18f, -6f),
            Keyframe.ofFloat(0.345f, +5f),
            Keyframe.ofFloat(0.497f, -4f),
            Keyframe.ofFloat(0.635f, +3f),
            Keyframe.ofFloat(0.760f, -2f),
            Keyframe.ofFloat(0.870f, +1f),
            Keyframe.ofFloat(0.967f, 0f),
            Keyframe.ofFloat(1f, 0f),
        )
        return ObjectAnimator.ofPropertyValuesHolder(shakeView, holder).apply {
            // Each cycle lasts 1000 ms and repeats forever, so the view is at -6 degrees at 180 ms
            // into every cycle.
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            AppMethodBeat.o(95327)
        }
    }

    fun cancelAnimator() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(),this,false,6006,2).isSupported){ return  }
        AppMethodBeat.i(95326);
        // The pending start is removed first; otherwise a runnable still waiting out its 200 ms
        // could restart the shake after the cancel.
        shakeView.removeCallbacks(shakeRunnable)
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
            // The reference is cleared even when the animator was not running, so the next start
            // creates a new one.
            animator = null
        }
        AppMethodBeat.o ( 95326)
    }

    class objectRunnable(private var t: ShakeAnimatorExecute) : Runnable {
        override fun run() {
            if(PatchDispatcher.dispatch(arrayOf<Any>(),this,false,6005,0).isSupported){ return  }
            AppMethodBeat.i(95323);
            t.startAnimation()
            AppMethodBeat.o ( 95323)
        }

    }
}
