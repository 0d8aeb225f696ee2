/*
 * Shows a guide panel with a close icon, a description and a pulsing confirm button. The click
 * setters hand back throttled subscriptions that the caller must dispose. bindGuideInfo fills in
 * both texts and then starts the pulse. startButtonAnimation cancels any earlier animation before
 * building a new one, so binding again still leaves a single animation running. Detaching the view
 * from its window cancels it.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_draw_guess_guide_view.view.*

class DrawGuessGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Holds the current pulse animation so that a rebind or a detach can cancel it.
    private var animatorSet: AnimatorSet? = null

    init {
        View.inflate(context, R.layout.live_draw_guess_guide_view, this)
        IconFontUtils.applyIconFont(dggClose)
    }

    // A click that comes within 500 ms of an accepted click is dropped. The returned Disposable
    // keeps the subscription alive until the caller disposes it.
    fun setOnCloseClickListener(closeListener: () -> Unit): Disposable =
        RxView.clicks(dggClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            closeListener.invoke()
        }

    fun setOnSureClickListener(sureListener: () -> Unit): Disposable =
        RxView.clicks(dggBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            sureListener.invoke()
        }

    fun bindGuideInfo(guideInfo: DrawGuessGuideInfo) {
        dggBtn.text = guideInfo.guideButton
        dggDesc.text = guideInfo.guideContent
        startButtonAnimation()
    }

    fun startButtonAnimation() {
        // Each 400 ms leg scales the button from 1.0 to 1.1 or back again, forever. One
        // grow-and-shrink pulse therefore takes 800 ms, and it begins after the 800 ms start
        // delay.
        val scalingXAnim = ObjectAnimator.ofFloat(dggBtn, "scaleX", 1.0f, 1.1f)
        scalingXAnim.repeatCount = ValueAnimator.INFINITE
        scalingXAnim.repeatMode = ValueAnimator.REVERSE

        val scalingYAnim = ObjectAnimator.ofFloat(dggBtn, "scaleY", 1.0f, 1.1f)
        scalingYAnim.repeatCount = ValueAnimator.INFINITE
        scalingYAnim.repeatMode = ValueAnimator.REVERSE

        // Cancelling first stops a second bind from stacking another infinite animator on the same
        // button.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.play(scalingXAnim)?.with(scalingYAnim)
        animatorSet?.duration = 400
        animatorSet?.startDelay = 800
        animatorSet?.interpolator = LinearInterpolator()
        animatorSet?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both animators repeat without end, so they would keep running after the view leaves its
        // window.
        animatorSet?.cancel()
    }
}
