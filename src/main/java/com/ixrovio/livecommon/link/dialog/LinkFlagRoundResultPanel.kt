/*
 * Shows a full-screen, non-cancelable overlay with one round's flag-seizing result, then flies the
 * flag toward a target point and dismisses itself. newInstance packs the result and target into
 * arguments, and initView2 reads them back. showResult fills the views once the container has been
 * laid out. From then on, animator callbacks chain every step: the container fades in, then the
 * result panel fades in and starts the win rotation and countdown. After 2800 ms the panel and
 * backdrop fade out, and the flag flies along a curve and shrinks, and the end of that flight
 * calls dismiss. The callbacks check isAdded before touching views, and RenderScript renders a
 * blurred backdrop inside an Rx Flowable.
 */
package com.ixrovio.livecommon.link.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils

import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkGameResult
import com.ixrovio.livecommon.link.widget.AnimationPoint
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.lift.RxSchedulers
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.toBitmap
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.util.base.ScreenUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

class LinkFlagRoundResultPanel : BaseDialogFragment() {

    companion object {
        /**
         * Both values go into the bundle under the keys that initView2 reads back. A null point is
         * stored as is, and initView2 then returns without showing anything.
         */
        fun newInstance(result: FlagRoundResult, point: AnimationPoint?): LinkFlagRoundResultPanel {
            val panel = LinkFlagRoundResultPanel()
            panel.arguments = Bundle().apply {
                putParcelable("animation", point)
                putParcelable("result_data", result)
            }
            return panel
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.livecommon_dialog_seize_flag_result
    }

    /**
     * Zero means the dialog window adds no dimming of its own behind the panel.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun windowAnimations(): Int {
        return -1
    }

    override fun initView2() {
        // If either argument is missing, the method returns before anything is filled or animated.
        val result = arguments?.getParcelable<FlagRoundResult>("result_data") as? FlagRoundResult
                ?: return
        val point = arguments?.getParcelable<AnimationPoint>("animation") as? AnimationPoint
                ?: return

        // Back presses and outside touches cannot cut the animation chain short. Within this
        // class, dismiss is called only when playFlagFlight finishes.
        isCancelable = false
        showResult(result, point)
    }

    /**
     * Invoked once on dismissal and then cleared in onDismiss, so a later dismiss does not run it
     * again.
     */
    private var dismissCallback: (() -> Unit)? = null

    fun setDismissCallback(block: () -> Unit) {
        dismissCallback = block
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.invoke()
        dismissCallback = null
        super.onDismiss(dialog)
    }

    /**
     * The window exists by now, so its size can be set: screen width and full height. The layout
     * flags let the content draw under the status bar, which is made transparent so the overlay
     * covers the whole screen.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.width = ScreenUtil.getScreenWidth()
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun showResult(result: FlagRoundResult, point: AnimationPoint) {
        // Posting defers the work until the container has been measured, so blurBackground gets
        // its real width and height rather than zero. The isAdded check covers a fragment detached
        // in the meantime.
        requireView().findViewById<FrameLayout>(R.id.container).post {
            if (!isAdded) {
                return@post
            }
            // Starting the chain before the views are filled works because the filling below runs
            // synchronously in this same posted block.
            playRoundTransition(result, point)
            requireView().findViewById<FrameLayout>(R.id.container).apply {
                blurBackground(measuredWidth, measuredHeight)
            }
            // The separator gets a gradient that runs from transparent to lux_c12_40 and back to
            // transparent.
            val center = getResColor(R.color.transparent)
            val side = getResColor(R.color.lux_c12_40)
            requireView().findViewById<View>(R.id.line).gradientsBackground(
                    0f, intArrayOf(center, side, center)
            )
            requireView().findViewById<YppImageView>(R.id.ivLeft).loadString(result.myAnchorAvatar)
            requireView().findViewById<TextView>(R.id.tvLeftPkValue).text = "${result.myScore}"
            requireView().findViewById<YppImageView>(R.id.ivRight).loadString(result.otherAnchorAvatar)
            requireView().findViewById<TextView>(R.id.tvRightPkValue).text = "${result.otherScore}"

            // Stages 1 to 3 map to a round badge. Any other stage yields 0, and ivRound keeps
            // whatever the layout gives it.
            val roundResId = when (result.stage) {
                1 -> R.drawable.livecommon_seize_flag_round_one_result
                2 -> R.drawable.livecommon_seize_flag_round_two_result
                3 -> R.drawable.livecommon_seize_flag_round_three_result
                else -> 0
            }
            if (roundResId > 0) {
                requireView().findViewById<YppImageView>(R.id.ivRound).loadResourceId(roundResId)
            }

            // WIN shows the lit flag and text. LOSE and DRAW share the unlit flag and text and
            // differ only in the result badge. Any other parsed value leaves all three views
            // untouched.
            when (LinkGameResult.parse(result.myRoomResult)) {
                LinkGameResult.WIN -> {
                    requireView().findViewById<YppImageView>(R.id.ivFlag).loadResourceId(R.drawable.livecommon_seize_flag_icon)
                    requireView().findViewById<TextView>(R.id.tvLighten).text = getResString(R.string.livecommon_light_flag)
                    requireView().findViewById<YppImageView>(R.id.ivRoundResult).loadResourceId(R.drawable.livecommon_seize_flag_win)
                }
                LinkGameResult.LOSE -> {
                    requireView().findViewById<YppImageView>(R.id.ivFlag).loadResourceId(R.drawable.livecommon_seize_flag_icon_lose)
                    requireView().findViewById<TextView>(R.id.tvLighten).text = getResString(R.string.livecommon_unlight_flag)
                    requireView().findViewById<YppImageView>(R.id.ivRoundResult).loadResourceId(R.drawable.livecommon_seize_flag_lose)
                }
                LinkGameResult.DRAW -> {
                    requireView().findViewById<YppImageView>(R.id.ivFlag).loadResourceId(R.drawable.livecommon_seize_flag_icon_lose)
                    requireView().findViewById<TextView>(R.id.tvLighten).text = getResString(R.string.livecommon_unlight_flag)
                    requireView().findViewById<YppImageView>(R.id.ivRoundResult).loadResourceId(R.drawable.livecommon_seize_flag_draw)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Fades rootView from 0 to 1 in 200 ms. The rotation and countdown begin only once it is fully
     * visible, which with the 100 ms container fade before it is about 300 ms after the chain
     * starts.
     */
    private fun fadeInResultPanel(result: FlagRoundResult) {
        ObjectAnimator.ofFloat(requireView().findViewById(R.id.rootView), View.ALPHA, 0f, 1f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) {
                        return
                    }
                    startRotateAnimation(result)
                    startCountDown(result.hasNextStage)
                }
            })
        }.start()
    }

    private fun fadeOutBackground() {
        // Over 200 ms the container background goes from black at alpha 153 (60 percent of 255) to
        // fully transparent, with one setBackgroundColor per frame.
        ValueAnimator.ofInt(153, 0).apply {
            addUpdateListener { animation ->
                if (!isAdded) {
                    return@addUpdateListener
                }
                val value = animation.animatedValue as Int
                requireView().findViewById<FrameLayout>(R.id.container)
                        .setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, value))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) {
                        return
                    }
                    // The rotation repeats forever, so this is where it stops, once the backdrop
                    // has faded.
                    requireView().findViewById<YppImageView>(R.id.ivRotate).clearAnimation()
                }
            })
            duration = 200
        }.start()

        // The blurred backdrop fades out in half the time of the colour fade.
        ObjectAnimator.ofFloat(requireView().findViewById(R.id.ivBlur), View.ALPHA, 0f).apply {
            duration = 100
        }.start()
    }

    /**
     * Both animators start together. The container reaches full opacity in 100 ms and hands off to
     * fadeInResultPanel. The rootView fade-out waits 2800 ms, which leaves the result fully shown
     * for about 2.5 s (2800 minus the roughly 300 ms fade-in). The fade-out's start triggers
     * fadeOutBackground and its end launches the flag flight.
     */
    private fun playRoundTransition(result: FlagRoundResult, point: AnimationPoint) {
        ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.container), View.ALPHA, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) {
                        return
                    }
                    fadeInResultPanel(result)
                }
            })
            duration = 100
        }.start()

        // With a single target value, the animator reads rootView's current alpha when it begins
        // (1 after the fade-in) and uses it as the start value.
        ObjectAnimator.ofFloat(requireView().findViewById(R.id.rootView), View.ALPHA, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    if (!isAdded) {
                        return
                    }
                    fadeOutBackground()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) {
                        return
                    }
                    playFlagFlight(point)
                }
            })
            duration = 100
            startDelay = 2800
        }.start()
    }

    /**
     * computeFlagPath sets the path here and the flight's update listener samples it. posTan is
     * reused on each frame to receive the x, y position.
     */
    private val pathMeasure = PathMeasure()
    private val posTan = FloatArray(2)

    private fun playFlagFlight(point: AnimationPoint) {
        // The range 0 to 1 is replaced by computeFlagPath with 0 to the path length, so
        // animatedValue is a distance along the curve that goes straight to getPosTan. The path
        // starts at (0, 0), so the translations move the flag away from its laid-out spot.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            computeFlagPath(this, point)
            addUpdateListener { animation ->
                if (!isAdded) {
                    return@addUpdateListener
                }
                val length = animation.animatedValue as Float
                pathMeasure.getPosTan(length, posTan, null)
                requireView().findViewById<YppImageView>(R.id.ivFlag).apply {
                    translationX = posTan[0]
                    translationY = posTan[1]
                }
            }
            duration = 200
        }

        // The keyframes are evenly spaced over 600 ms. The flag shrinks to 0.4 at 200 ms, just as
        // the 200 ms flight lands, grows back to 0.55 at 400 ms and settles at 0.4 at 600 ms.
        val scaleX = ObjectAnimator.ofFloat(requireView().findViewById<YppImageView>(R.id.ivFlag),
                "scaleX", 1f, 0.4f, 0.55f, 0.4f).apply {
            duration = 600
        }

        val scaleY = ObjectAnimator.ofFloat(requireView().findViewById<YppImageView>(R.id.ivFlag),
                "scaleY", 1f, 0.4f, 0.55f, 0.4f).apply {
            duration = 600
        }

        // The set ends with its longest child, the 600 ms scale. dismiss then closes the panel,
        // which runs onDismiss and the callback.
        AnimatorSet().apply {
            playTogether(animator, scaleX, scaleY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    dismiss()
                }
            })
        }.start()
    }

    // Builds a quadratic curve from the flag's current spot to the centre of the target point
    // and sets the animator to run over the curve's length.
    private fun computeFlagPath(animator: ValueAnimator, point: AnimationPoint) {
        // 80 dp in pixels, taken as the flag's width and height when centring.
        val flagSize = dpToPx(80f)
        val location = IntArray(2)
        requireView().findViewById<YppImageView>(R.id.ivFlag).getLocationOnScreen(location)

        // endX is the horizontal distance from the flag's centre to the target's centre. Worked
        // example: flag at x=500, flagSize=240, target at x=100 with width 40 gives
        // -((500-100)+(120-20)) = -500, the move from centre 620 to centre 120. endY does the same
        // vertically, positive when the target lies below.
        val endX = -((location[0] - point.x).toFloat() + (flagSize / 2 - point.width / 2f))
        val endY = (point.y - location[1]).toFloat() + (point.height / 2f - flagSize / 2)

        Path().apply {
            moveTo(0f, 0f)
            // The control point at (endX/2, 0) makes the curve leave horizontally and bend toward
            // the target's height before ending at (endX, endY).
            quadTo(endX / 2, 0f, endX, endY)

        }.also {
            pathMeasure.setPath(it, false)
            animator.setFloatValues(0f, pathMeasure.length)
        }
    }

    /**
     * Only a win loads the rotating background. A loss or draw leaves ivRotate as it was. The
     * rotation turns once every 4000 ms around the view's centre at constant speed, and
     * repeatCount -1 keeps it going until fadeOutBackground clears it.
     */
    private fun startRotateAnimation(result: FlagRoundResult) {
        if (!LinkGameResult.isWin(result.myRoomResult)) {
            return
        }
        requireView().findViewById<YppImageView>(R.id.ivRotate).loadResourceId(R.drawable.livecommon_seize_flag_rotate_bg)
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            fillAfter = true
            repeatCount = -1
            duration = 4000
        }.let {
            requireView().findViewById<YppImageView>(R.id.ivRotate).startAnimation(it)
        }
    }

    private fun startCountDown(hasNextStage: Boolean) {
        if (!isAdded) {
            return
        }
        // intervalRange(0, 3, 0, 1 s) emits 0, 1 and 2 at 0 s, 1 s and 2 s, and the map turns them
        // into "3", "2" and "1". Starting about 300 ms in, "1" appears near 2.3 s, before the 2800
        // ms fade. Without a next stage, the values are dropped and tvCountDown is not touched.
        // The subscription is registered through addDisposable.
        Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .map { t -> (3 - t).toString() }
                .subscribeWith(object : SimpleSubscriber<String>() {
                    override fun onResult(success: Boolean, data: String?) {
                        if (success && null != data) {
                            if (!hasNextStage) {
                                return
                            }
                            requireView().findViewById<TextView>(R.id.tvCountDown).text = getString(R.string.livecommon_next_round_countdown, data)
                        }
                    }
                })
                .also { addDisposable(it) }
    }

    // Renders a blurred, tinted bitmap of the given size for the backdrop.
    private fun blurBackground(width: Int, height: Int) {
        // Builds a solid lux_c1_60 bitmap at the container's size and blurs it with
        // ScriptIntrinsicBlur at radius 25, the largest that script accepts. The blur is written
        // back into the same bitmap, and Bitmap.createBitmap of it is emitted. A null bitmap emits
        // an error instead. The native allocations are destroyed after use, and the RenderScript
        // context is destroyed on both paths.
        Flowable.create<Bitmap>({ emitter ->
            val rs = RenderScript.create(context)
            val drawable = GradientDrawable().apply {
                setColor(getResColor(R.color.lux_c1_60))
                setSize(width, height)
            }
            val bitmap = drawable.toBitmap()
            if (bitmap == null) {
                emitter.onError(Throwable("drawable to bitmap error"))
            } else {
                val input = Allocation.createFromBitmap(rs, bitmap)
                val output = Allocation.createTyped(rs, input.type)

                val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs)).apply {
                    setRadius(25f)
                    setInput(input)
                    forEach(output)
                }
                output.copyTo(bitmap)
                emitter.onNext(Bitmap.createBitmap(bitmap))
                script.destroy()
                input.destroy()
                output.destroy()
            }
            rs.destroy()
        }, BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : SimpleSubscriber<Bitmap>() {
                    // Only a successful result with a bitmap reaches the image view.
                    override fun onResult(success: Boolean, data: Bitmap?) {
                        if (success && null != data) {
                            // The view lookup tolerates a null view, so a result that arrives
                            // after the view is gone changes nothing.
                            val imageView = view?.findViewById<YppImageView>(R.id.ivBlur)
                            imageView?.setImageDrawable(BitmapDrawable(resources, data))
                        }
                    }
                })
                .also { addDisposable(it) }
    }
}
