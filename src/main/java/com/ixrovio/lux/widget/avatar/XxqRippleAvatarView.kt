/*
 * Shows an avatar inside a pulsing ripple ring from an inflated layout, running two endless 900 ms
 * animator sets. One squeezes the avatar's scale; the other grows, fades and thins the ring. Both
 * start aligned to the wall clock, so separate instances pulse together. Window attach starts the
 * animation unless the animating flag says it already runs, and detach cancels it.
 */
package com.ixrovio.lux.widget.avatar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx

class XxqRippleAvatarView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        View.inflate(context, R.layout.llux_live_avatar_ripple_layout,this)
    }

    private var animating = false

    fun startAnimation() {
        // Cancelling first stops a second call from leaving old sets driving the same properties.
        stopAnimation()
        val now = System.currentTimeMillis()
        val duration = 900L
        // Delay to the next multiple of 900 ms on the clock: now % 900 = 300 gives 600, and an
        // exact multiple gives a full 900, not zero.
        val offset = duration - now % duration
        // With a linear interpolator the keyframes split the 900 ms evenly, 300 ms each: 1 to 0.9,
        // to 0.95, back to 1.
        val avatarScaleX = ObjectAnimator.ofFloat(findCachedView<YppImageView>(R.id.yivAvatar), "scaleX", 1.0f,0.9f,0.95f,1.0f)
                .apply {
                    // A repeat count of -1 repeats forever, so the sets run until stopAnimation
                    // cancels them.
                    this.repeatCount = -1
                    this.repeatMode = ObjectAnimator.RESTART
                }
        val avatarScaleY = ObjectAnimator.ofFloat(findCachedView<YppImageView>(R.id.yivAvatar), "scaleY",  1.0f,0.9f,0.95f,1.0f)
                .apply {
                    this.repeatCount = -1
                    this.repeatMode = ObjectAnimator.RESTART
                }
        avatarAnimatorSet = AnimatorSet().apply {
            play(avatarScaleX)?.with(avatarScaleY)
        }
        // A duration or interpolator set on the AnimatorSet overrides those of its child
        // animators.
        this.avatarAnimatorSet?.duration = duration
        this.avatarAnimatorSet?.startDelay = offset
        this.avatarAnimatorSet?.interpolator = LinearInterpolator()
        this.avatarAnimatorSet?.start()

        val rippleScaleX = ObjectAnimator.ofFloat(findCachedView<ImageView>(R.id.ivRipple), "scaleX", 1f, 1.24f)
                .apply {
                    this.repeatCount = -1
                    this.repeatMode = ObjectAnimator.RESTART
                }
        val rippleScaleY = ObjectAnimator.ofFloat(findCachedView<ImageView>(R.id.ivRipple), "scaleY", 1f, 1.24f)
                .apply {
                    this.repeatCount = -1
                    this.repeatMode = ObjectAnimator.RESTART
                }
        val rippleAlpha = ObjectAnimator.ofFloat(findCachedView<ImageView>(R.id.ivRipple), "alpha", 0.8f, 0f)
                .apply {
                    this.repeatCount = -1
                    this.repeatMode = ObjectAnimator.RESTART
                }
        // ObjectAnimator drives this by calling setCircleStrokeWidth by name, shrinking the ring's
        // stroke from 2 dp to 0.
        val rippleStrokeWidth = ObjectAnimator.ofInt(this, "circleStrokeWidth",dpToPx(2f),0)
                .apply {
                    this.repeatCount = -1
                    this.repeatMode = ObjectAnimator.RESTART
                }
        rippleAnimatorSet = AnimatorSet().apply {
            play(rippleScaleX)?.with(rippleScaleY)?.with(rippleAlpha)?.with(rippleStrokeWidth)
        }
        this.rippleAnimatorSet?.duration = duration
        this.rippleAnimatorSet?.startDelay = offset
        this.rippleAnimatorSet?.interpolator = LinearInterpolator()
        this.rippleAnimatorSet?.start()
        animating = true
    }

    fun stopAnimation() {
        this.avatarAnimatorSet?.cancel()
        this.rippleAnimatorSet?.cancel()
        animating = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag stops a re-attach from restarting a pulse that is already running.
        if(!animating) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    fun setAvatarImageUrl(imageUrl: String) {
        findCachedView<YppImageView>(R.id.yivAvatar).loadString(imageUrl)
    }

    fun setCircleStrokeWidth(strokeWidth: Int) {
        val ivRipple = findCachedView<ImageView>(R.id.ivRipple)
        // Only a GradientDrawable background gets the stroke, in a fixed color; with no background
        // nothing changes.
        val background = ivRipple.background as GradientDrawable?
        if (background != null) {
            background.setStroke(strokeWidth, Color.parseColor("#D555FF"))
        }
    }

    private var avatarAnimatorSet: AnimatorSet? = null
    private var rippleAnimatorSet: AnimatorSet? = null
    private var viewCache: HashMap<Int, View>? = null

    // Looks up a child view by id, caching the result.
    fun <V : View> findCachedView(id: Int): V {
        // Entries are never removed, so the first view found for an id is returned for the life of
        // this view. A null result is stored and looked up again on the next call.
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache!![id]
        return if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
            v as V
        } else {
            v as V
        }
    }
}
