/*
 * Plays a one-shot join animation for a welfare image. showJoin loads a drawable, sets the slide
 * direction from the orientation given to setOrientation, resets the image to its offset start,
 * and runs a 2800 ms ValueAnimator whose value is fed to applyProgress. The image slides in over
 * the first 300 ms, holds, then pops and shrinks away in the last 500 ms. A playing flag blocks
 * overlapping runs and is cleared by the animator's end or cancel callbacks.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.elralix.imageviewcloud.YppImageCloudView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.setVisible

class WelfareJoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BasePartView(context, attrs, defStyleAttr) {

    private var welfareImg: YppImageCloudView? = null
    private var joinLayout: LinearLayout? = null

    /**
     * animationDuration is both the run time in ms and the animator's end value, so with a linear
     * interpolator the animated value equals elapsed ms. animationSecondDelay sets both the slide
     * length and the shrink length.
     */
    companion object {
        const val animationDuration = 2_800L

        const val animationFirstDelay = 330L

        const val animationSecondDelay = 300L
    }

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.live_layout_welfare_join, this, true)
        welfareImg = findViewById(R.id.ivWelfareImg)
        joinLayout = findViewById(R.id.joinView)
        welfareImg?.loadResource(R.drawable.live_icon_red_packet_join)
    }

    private var playing = false
    private var horizontal = false
    /**
     * Sign of the starting offset: -1 starts the image to the left for vertical layouts and +1 to
     * the right for horizontal ones.
     */
    private var direction = -1f
    private var translationRange = 120.dp().toFloat()

    /**
     * Reused for every play, and its listeners are replaced on each start.
     */
    private var animator = ValueAnimator.ofInt(0, animationDuration.toInt())

    private fun updateDirection() {
        direction = if (horizontal) 1f else -1f
    }

    // Slides the image in at the start of the animation and scales it out during the last 500 ms.
    private fun applyProgress(progress: Int) {
        if (progress <= animationFirstDelay) {
            applyTranslation(progress)
        }
        if (progress > animationDuration.toInt() - 500) {
            applyScale(progress - (animationDuration.toInt() - 500))
        }
    }

    private fun applyTranslation(progress: Int) {
        // Clamped at 300 so the offset settles at exactly zero even when a frame lands between 300
        // and 330. Example: progress 150 gives per 0.5, an offset of 60 dp times direction.
        val p = if (progress > animationSecondDelay) animationSecondDelay.toInt() else progress
        val per = 1f - p.toFloat() / animationSecondDelay
        welfareImg?.translationX = per * translationRange * direction
    }

    private fun applyScale(progress: Int) {
        // progress counts ms into the last 500. The scale grows to 1.08 over the first 200 ms,
        // then falls linearly to 0 at 500. For example, 350 gives 1 - 150/300 = 0.5.
        val scale = if (progress < 200) {
            val per = progress.toFloat() / 200
            1f + 0.08f * per
        } else {
            1f - (progress - 200).toFloat() / animationSecondDelay
        }
        welfareImg?.pivotX = scaleX * translationRange * 0.3f
        welfareImg?.pivotY = scaleX * translationRange * 0.3f
        welfareImg?.scaleX = scale
        welfareImg?.scaleY = scale
    }

    fun cancelAnimation() {
        // On a started animator, cancel runs the cancel listener, which clears playing and hides
        // the image, before the listeners are removed.
        animator.cancel()
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
    }

    private fun resetViews() {
        welfareImg?.scaleX = 1f
        welfareImg?.scaleY = 1f
        welfareImg?.layoutParams = LinearLayout.LayoutParams(120.dp().toInt(), 120.dp().toInt())
        // Matches applyTranslation(0), so the first frame does not jump. direction must already be
        // updated.
        welfareImg?.translationX = direction * translationRange
        welfareImg?.setVisible(false)
    }

    /**
     * Only stores the orientation and aligns the layout. The new slide direction takes effect at
     * the next showJoin.
     */
    fun setOrientation(vertical: Boolean) {
        horizontal = !vertical
        if (vertical) {
            joinLayout?.gravity = Gravity.START
        } else {
            joinLayout?.gravity = Gravity.END
        }
    }

    fun showJoin(drawable: Drawable, callback: () -> Unit) {
        // Calls made while a run is playing are ignored, and so is their callback.
        if (!playing) {
            welfareImg?.loadDrawable(drawable)
            visibility = View.VISIBLE
            // Must run before resetViews, which reads direction for the starting offset.
            updateDirection()
            resetViews()
            startAnimation()
            // Invoked right after the animation starts, not when it ends.
            callback.invoke()
            playing = true
        }
    }

    private fun startAnimation(){
        if (animator.isRunning) {
            animator.cancel()
        }
        welfareImg?.setVisible(true)
        animator.interpolator = LinearInterpolator()
        animator.duration = animationDuration
        // Cleared before adding, so repeated starts do not stack update listeners.
        animator.removeAllUpdateListeners()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                applyProgress((animation?.animatedValue as Int))
            }
        })
        animator.removeAllListeners()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit
            override fun onAnimationEnd(animation: Animator?) {
                // Clearing playing lets the next showJoin run.
                playing = false
                welfareImg?.setVisible(false)
            }

            override fun onAnimationCancel(animation: Animator?) {
                playing = false
                welfareImg?.setVisible(false)
            }

            override fun onAnimationStart(animation: Animator?) = Unit
        })
        animator.start()
    }
}
