/*
 * Drives the fade, shrink and dim transitions of the streaming float window by building
 * AnimatorSets over a background view, an avatar view and a text view. Each of the four entry
 * points keeps its own set in a field, cancels that set if it is still running, and then builds
 * and starts a new one, so repeated calls restart a transition rather than stack copies of it.
 * animSmall is the only one that changes geometry: after its delayed shrink it narrows the
 * background, trims the window's move zone and shifts the window right through StmFloatWindow.
 * cancelAll stops all four sets without restoring any alpha or width.
 */
package com.ixrovio.streaming.module.float_.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class StmFloatWindowAnim {

    /**
     * One set per transition, kept so that the next call of the same method, or cancelAll, can
     * cancel it.
     */
    private var fadeInSet: AnimatorSet? = null
    private var shrinkSet: AnimatorSet? = null
    private var brightenSet: AnimatorSet? = null
    private var dimSet: AnimatorSet? = null

    fun fadeIn(bgView: StmFloatWindowBgView?, avatarView: View?, textView: View?) {
        // When the dispatch result reports isSupported, the method returns at once and none of the
        // animation below runs; the same guard opens every method and listener here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bgView, avatarView, textView), this, false, 1039, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and o bracket each body with the same id, so any early return after i
        // must also call o, as the shrink end listener does.
        AppMethodBeat.i(68342)
        // Only a running set is cancelled; the old set is then dropped when the field is replaced
        // below.
        if (fadeInSet?.isRunning == true) {
            fadeInSet?.cancel()
        }
        // 背景: alpha 0→1 (400ms)
        val bgAlphaAnim = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f)
        bgAlphaAnim.duration = 400
        // 头像: alpha 0→1 (400ms)
        val avatarAlphaAnim = ObjectAnimator.ofFloat(avatarView, "alpha", 0f, 1f)
        avatarAlphaAnim.duration = 400
        // 文字: alpha 0→1 (400ms)
        val textAlphaAnim = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
        textAlphaAnim.duration = 400

        // All three start together from an explicit 0, so views that are already visible jump to
        // transparent before fading in.
        fadeInSet = AnimatorSet().apply {
            play(bgAlphaAnim).with(avatarAlphaAnim).with(textAlphaAnim)
        }
        fadeInSet?.start()
        AppMethodBeat.o(68342)
    }

    fun animSmall(stmWindow: StmFloatWindow, bgView: StmFloatWindowBgView?, avatarView: View?, textView: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stmWindow, bgView, avatarView, textView), this, false, 1039, 1).isSupported) {
            return
        }
        AppMethodBeat.i(68344)
        if (shrinkSet?.isRunning == true) {
            shrinkSet?.cancel()
        }
        // Taps on the background stay off from here until the shrink's end listener turns them
        // back on; if that listener returns early because the window is detached, they stay off.
        bgView?.isClickable = false
        // The end listener places the window from its position when the shrink ends, so a move
        // made during the 1400ms delay is kept.
        // The pill shrinks from 112dp to 56dp. At density 3 this is 336px to 168px.
        val expandedW = LuxScreenUtil.dp2pxFloat(112f)
        val collapsedW = LuxScreenUtil.dp2pxFloat(56f)

        // 宽度收缩动画
        val bgWidthAnim = ValueAnimator.ofFloat(expandedW, collapsedW).apply {
            addUpdateListener {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this@StmFloatWindowAnim, false, 1037, 0).isSupported) {
                    return@addUpdateListener
                }
                AppMethodBeat.i(68334)
                it.animatedValue as Float
                AppMethodBeat.o(68334)
            }
            // The shrink waits 1400ms and then runs 400ms, ending 1800ms after start; the alpha
            // animations below use the same timing, so all four move in step.
            startDelay = 1400
            duration = 400
        }
        // 收缩结束后调整窗口宽度
        bgWidthAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 1038, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(68339)
                // A detached window is left untouched, and this early return still closes the
                // AppMethodBeat bracket.
                if (!stmWindow.isAttachedToWindow) { AppMethodBeat.o(68339); return }
                bgView?.isClickable = true
                // 收缩到最小宽度 + 更新触摸区域
                val delta = (collapsedW.toInt() - expandedW.toInt())
                // delta is negative: going from 336px to 168px it is −168, so the touch zone's
                // right edge pulls in by the same width the pill loses.
                stmWindow.moveZoneRect.right += delta
                // Passing true requests a layout, so the narrower width is applied on the next
                // pass.
                bgView?.resizeWidth(collapsedW, true)
                // 窗口右移收缩的宽度差
                val newX = stmWindow.windowParams.x + expandedW - collapsedW
                // newX adds back the lost width (x + 168 in that example), so the pill's right
                // edge stays where it was; y is re-clamped in the same call.
                stmWindow.setWindowPosition(newX, stmWindow.clampY(stmWindow.windowParams.y.toFloat()))
                AppMethodBeat.o(68339)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        // 背景透明度: 1→0.5
        val bgAlphaAnim = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0.5f).apply {
            startDelay = 1400
            duration = 400
        }
        // 头像透明度: 1→0.5
        val avatarAlphaAnim = ObjectAnimator.ofFloat(avatarView, "alpha", 1f, 0.5f).apply {
            startDelay = 1400
            duration = 400
        }
        // 文字透明度: 1→0
        val textAlphaAnim = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f).apply {
            startDelay = 1400
            duration = 400
        }

        // Text fades fully to 0, while the background and avatar stop at 0.5, the level that
        // brighten starts from.
        shrinkSet = AnimatorSet().apply {
            play(bgWidthAnim).with(bgAlphaAnim).with(avatarAlphaAnim).with(textAlphaAnim)
        }
        shrinkSet?.start()
        AppMethodBeat.o(68344)
    }

    fun brighten(bgView: StmFloatWindowBgView?, avatarView: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bgView, avatarView), this, false, 1039, 2).isSupported) {
            return
        }
        AppMethodBeat.i(68345)
        if (brightenSet?.isRunning == true) {
            brightenSet?.cancel()
        }
        // Both start explicitly from 0.5, the level that animSmall and dimWithMove leave; if
        // called at full alpha, the views first drop to 0.5.
        val bgAlphaAnim = ObjectAnimator.ofFloat(bgView, "alpha", 0.5f, 1f).apply { duration = 200 }
        val avatarAlphaAnim = ObjectAnimator.ofFloat(avatarView, "alpha", 0.5f, 1f).apply { duration = 200 }
        brightenSet = AnimatorSet().apply {
            play(avatarAlphaAnim).with(bgAlphaAnim)
        }
        brightenSet?.start()
        AppMethodBeat.o(68345)
    }

    fun dimWithMove(bgView: StmFloatWindowBgView?, avatarView: View?, moveAnim: ValueAnimator) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bgView, avatarView, moveAnim), this, false, 1039, 3).isSupported) {
            return
        }
        AppMethodBeat.i(68346)
        if (dimSet?.isRunning == true) {
            dimSet?.cancel()
        }
        // The dim waits 400ms and runs 200ms, so it ends 600ms after the set starts; moveAnim
        // keeps whatever duration the caller gave it.
        val bgAlphaAnim = ObjectAnimator.ofFloat(bgView, "alpha", 1f, 0.5f).apply {
            startDelay = 400
            duration = 200
        }
        val avatarAlphaAnim = ObjectAnimator.ofFloat(avatarView, "alpha", 1f, 0.5f).apply {
            startDelay = 400
            duration = 200
        }
        dimSet = AnimatorSet().apply {
            // moveAnim is created by the caller but started through this set, and cancelling
            // dimSet cancels it as well.
            play(avatarAlphaAnim).with(bgAlphaAnim).with(moveAnim)
        }
        dimSet?.start()
        AppMethodBeat.o(68346)
    }

    fun cancelAll() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1039, 4).isSupported) {
            return
        }
        AppMethodBeat.i(68347)
        // Alpha and width stay wherever each animation stopped.
        fadeInSet?.cancel()
        shrinkSet?.cancel()
        brightenSet?.cancel()
        dimSet?.cancel()
        AppMethodBeat.o(68347)
    }
}
