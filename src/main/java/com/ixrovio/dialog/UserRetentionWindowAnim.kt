/*
 * Drives the show and hide animations of a dialog window: a window dim plus scale animations on a
 * center view and a pop container. Each direction is one AnimatorSet whose parts all start
 * together and are ordered only by start delays. startEnterAnim fades the dim in, pops both views
 * up with a 1.2 overshoot, and calls its caller's callback when the set ends. startExitAnim
 * shrinks the pop container, fades the dim, then shrinks and slides the center view away. The
 * stored show and dismiss listeners are used only by the exit path, and each start method cancels
 * its own set if it is still running.
 */
package com.ixrovio.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.Window

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class UserRetentionWindowAnim {
    /**
     * Invoked about 710 ms into the exit animation, while the center view is still moving; set
     * through setShowListener and may be null.
     */
    private var showListener: (() -> Unit)? = null
    /**
     * Invoked when the exit set ends, after the center view has been hidden and made clickable
     * again.
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * Held so that a repeated start call can cancel a set that is still running; replaced on each
     * call.
     */
    private var enterAnimSet: AnimatorSet? = null
    private var exitAnimSet: AnimatorSet? = null

    fun startEnterAnim(
        window: Window?,
        windowItemBg: View?,
        windowItemCenter: View?,
        windowItemPopContainer: View?,
        enterAnimFinishListener: () -> Unit
    ) {
        // hot-patch hook: a loaded patch replaces this method
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(window, windowItemBg, windowItemCenter, windowItemPopContainer, enterAnimFinishListener),
                this, false, 262, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38149)
        // Cancelling a started AnimatorSet also delivers onAnimationEnd to its listeners, so the
        // finish callback from the earlier call still runs before the new set is built.
        if (enterAnimSet != null && enterAnimSet!!.isRunning) {
            enterAnimSet?.cancel()
        }

        // Base step in milliseconds. The enter timeline runs the dim over 0–200, the center scale
        // over 0–200 then 200–350, and the pop container over 200–400 then 400–600, so the set
        // ends at about 600 ms.
        val duration = 1L * 200

        // 窗口背景出现动画
        val enterBgAnim = ObjectAnimator.ofFloat(window, "dimAmount", 0f, 0.8f)
        enterBgAnim.duration = duration
        enterBgAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 256, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38123)
                super.onAnimationStart(animation)
                windowItemBg?.visibility = View.INVISIBLE
                AppMethodBeat.o(38123)
            }
        })

        // 中心固定内容放大动画
        val enterCenterScaleXAnim =
            ObjectAnimator.ofFloat(windowItemCenter, "scaleX", 0f, 1.2f)
        // Resets the center view from where a previous exit left it, scaled to 0 and translated
        // off centre; alpha and translation are not animated on entry.
        windowItemCenter?.scaleX = 1.0f
        windowItemCenter?.alpha = 1.0f
        windowItemCenter?.translationX = 0f
        windowItemCenter?.translationY = 0f
        enterCenterScaleXAnim.duration = duration

        val enterCenterScaleYAnim =
            ObjectAnimator.ofFloat(windowItemCenter, "scaleY", 0f, 1.2f)
        enterCenterScaleYAnim.duration = duration

        // Settles the overshoot back to 1.0 over 150 ms, starting when the first scale ends;
        // because every part plays together, startDelay alone orders them.
        val enterCenterScale2XAnim = ObjectAnimator.ofFloat(windowItemCenter, "scaleX", 1.2f, 1.0f)
        enterCenterScale2XAnim.duration = 1L * 150
        enterCenterScale2XAnim.startDelay = duration

        val enterCenterScale2YAnim = ObjectAnimator.ofFloat(windowItemCenter, "scaleY", 1.2f, 1.0f)
        enterCenterScale2YAnim.duration = 1L * 150
        enterCenterScale2YAnim.startDelay = duration
        enterCenterScaleXAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 257, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38124)
                super.onAnimationStart(animation)
                // Makes the center view visible again, undoing the INVISIBLE set at the end of an
                // exit.
                windowItemCenter?.visibility = View.VISIBLE
                AppMethodBeat.o(38124)
            }
        })

        // 中心变色区域显示动画
        windowItemPopContainer?.pivotX = 0f
        // Scaling pivots on the container's left edge, 60dp down, so the container grows out from
        // that point; the exit path uses the same pivot.
        windowItemPopContainer?.pivotY = LuxScreenUtil.dpToPxF(60f)

        val exitPopScaleXAnim =
            ObjectAnimator.ofFloat(windowItemPopContainer, "scaleX", 0f, 1.2f)
        exitPopScaleXAnim.duration = duration
        exitPopScaleXAnim.startDelay = duration
        val exitPopScaleYAnim =
            ObjectAnimator.ofFloat(windowItemPopContainer, "scaleY", 0f, 1.2f)
        exitPopScaleYAnim.duration = duration
        exitPopScaleYAnim.startDelay = duration

        val exitPopScale2XAnim = ObjectAnimator.ofFloat(windowItemPopContainer, "scaleX", 1.2f, 1.0f)
        exitPopScale2XAnim.duration = duration
        // Starts at 400 ms, exactly when the first pop scale (delay 200, duration 200) finishes.
        exitPopScale2XAnim.startDelay = 1L * 400
        val exitPopScale2YAnim = ObjectAnimator.ofFloat(windowItemPopContainer, "scaleY", 1.2f, 1.0f)
        exitPopScale2YAnim.duration = duration
        exitPopScale2YAnim.startDelay = 1L * 400
        exitPopScaleXAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 258, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38128)
                super.onAnimationStart(animation)
                windowItemPopContainer?.visibility = View.VISIBLE
                AppMethodBeat.o(38128)
            }
        })

        enterAnimSet = AnimatorSet()
        // Each with() joins an animator to the same start moment as the dim animation; each
        // animator's startDelay alone sets when it runs.
        enterAnimSet?.play(enterBgAnim)
            ?.with(enterCenterScaleXAnim)
            ?.with(enterCenterScaleYAnim)
            ?.with(enterCenterScale2XAnim)
            ?.with(enterCenterScale2YAnim)
            ?.with(exitPopScaleXAnim)
            ?.with(exitPopScaleYAnim)
            ?.with(exitPopScale2XAnim)
            ?.with(exitPopScale2YAnim)

        enterAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 259, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38132)
                super.onAnimationEnd(animation)
                // Runs on a normal end and also after a cancel.
                enterAnimFinishListener()
                AppMethodBeat.o(38132)
            }
        })

        enterAnimSet?.start()
        AppMethodBeat.o(38149)
    }

    fun startExitAnim(
        window: Window?,
        windowItemBg: View?,
        windowItemCenter: View?,
        windowItemPopContainer: View?,
        landscape: Boolean
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(window, windowItemBg, windowItemCenter, windowItemPopContainer, landscape),
                this, false, 262, 2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(38154)
        if (exitAnimSet != null && exitAnimSet!!.isRunning) {
            exitAnimSet?.cancel()
        }

        // Blocks taps on the center view for the whole exit; the end listener turns clicking back
        // on.
        windowItemCenter?.isClickable = false
        windowItemPopContainer?.pivotX = 0f
        windowItemPopContainer?.pivotY = LuxScreenUtil.dpToPxF(60f)

        // Exit timeline: the pop container grows to 1.2 over 0–200 ms and shrinks to 0 over
        // 200–400, the dim fades over 200–400, the center view shrinks and slides over 400–900,
        // and the show callback fires near 710, so the set ends near 900 ms.
        val duration = 1L * 200
        val exitPopScaleXAnim = ObjectAnimator.ofFloat(windowItemPopContainer, "scaleX", 1f, 1.2f)
        exitPopScaleXAnim.duration = duration
        val exitPopScaleYAnim = ObjectAnimator.ofFloat(windowItemPopContainer, "scaleY", 1f, 1.2f)
        exitPopScaleYAnim.duration = duration

        val exitPopScale2XAnim = ObjectAnimator.ofFloat(windowItemPopContainer, "scaleX", 1.2f, 0.0f)
        exitPopScale2XAnim.duration = duration
        exitPopScale2XAnim.startDelay = duration
        val exitPopScale2YAnim = ObjectAnimator.ofFloat(windowItemPopContainer, "scaleY", 1.2f, 0.0f)
        exitPopScale2YAnim.duration = duration
        exitPopScale2YAnim.startDelay = duration

        val exitBgAnim = ObjectAnimator.ofFloat(window, "dimAmount", 0.8f, 0.0f)
        exitBgAnim.duration = duration
        exitBgAnim.startDelay = duration

        val exitCenterScaleXAnim = ObjectAnimator.ofFloat(windowItemCenter, "scaleX", 1f, 0.0f)
        exitCenterScaleXAnim.duration = 1L * 500
        exitCenterScaleXAnim.startDelay = 1L * 400
        val exitCenterScaleYAnim = ObjectAnimator.ofFloat(windowItemCenter, "scaleY", 1f, 0.0f)
        exitCenterScaleYAnim.duration = 1L * 500
        exitCenterScaleYAnim.startDelay = 1L * 400

        // the center view flies toward a point offset by orientation
        val paddingLeft = LuxScreenUtil.dpToPxInt(if (landscape) -100.0f else 40.0f)
        val paddingTop = LuxScreenUtil.dpToPxInt(if (landscape) 60.0f else 0.0f)
        // Example: in portrait, with a width of 1080px and 40dp giving 120px, translateX is (1080
        // + 120) / 2 = 600; a height of 1920 with 0 padding gives a translateY of 960. In
        // landscape the negative left offset pulls the target left and the top offset pushes it
        // down.
        val translateX = (LuxScreenUtil.getScreenWidth().toFloat() + paddingLeft) / 2
        val translateY = (LuxScreenUtil.getScreenHeight().toFloat() + paddingTop) / 2
        val exitCenterTranslateXAnim =
            ObjectAnimator.ofFloat(windowItemCenter, "translationX", 0f, translateX)
        exitCenterTranslateXAnim.duration = 1L * 500
        exitCenterTranslateXAnim.startDelay = 1L * 400
        val exitCenterTranslateYAnim =
            ObjectAnimator.ofFloat(windowItemCenter, "translationY", 0f, translateY)
        exitCenterTranslateYAnim.duration = 1L * 500
        exitCenterTranslateYAnim.startDelay = 1L * 400

        // alpha held at full opacity; this animator only serves to fire the show callback after 700ms
        val windowShowAnim = ObjectAnimator.ofFloat(windowItemCenter, "alpha", 1f, 1f)
        windowShowAnim.duration = 1L * 10
        windowShowAnim.startDelay = 1L * 700
        // The callback runs about 710 ms in, before the center view's slide ends at 900 ms, so the
        // show listener runs while the view is still moving.
        windowShowAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 260, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38136)
                showListener?.invoke()
                AppMethodBeat.o(38136)
            }
        })

        exitAnimSet = AnimatorSet()
        exitAnimSet?.play(exitPopScaleXAnim)
            ?.with(exitPopScaleYAnim)
            ?.with(exitPopScale2XAnim)
            ?.with(exitPopScale2YAnim)
            ?.with(exitBgAnim)
            ?.with(exitCenterScaleXAnim)
            ?.with(exitCenterScaleYAnim)
            ?.with(exitCenterTranslateXAnim)
            ?.with(exitCenterTranslateYAnim)
            ?.with(windowShowAnim)

        exitAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 261, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(38139)
                // Hides the already shrunk center view and restores clicks before notifying the
                // dismiss listener; this also runs when the set is cancelled.
                windowItemCenter?.visibility = View.INVISIBLE
                windowItemCenter?.isClickable = true
                dismissListener?.invoke()
                AppMethodBeat.o(38139)
            }
        })

        exitAnimSet?.start()
        AppMethodBeat.o(38154)
    }

    /**
     * Read only by the exit path; passing null clears it.
     */
    fun setShowListener(showListener: (() -> Unit)?) {
        this.showListener = showListener
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }
}
