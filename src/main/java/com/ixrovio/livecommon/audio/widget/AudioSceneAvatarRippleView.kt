/*
 * Stacks three full-size children, with the ripple behind the avatar and the interaction image on
 * top. playRipple runs one scale-and-fade on the ripple circle. enqueueInteract feeds a queue that
 * showNextInteract drains one image every 2 seconds through a posted Runnable. The interacting
 * flag records that this chain is running, so new images join it rather than start a second one.
 * reset empties the queue, removes the pending step and hides both effects.
 */
package com.ixrovio.livecommon.audio.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import java.util.LinkedList

/**
 * 语音场景主播头像：说话时头像外扩散一圈波纹，发言互动的图片排队盖在头像上依次展示
 */
class AudioSceneAvatarRippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Translucent white circle, hidden at alpha 0 until playRipple runs.
     */
    private val rippleView = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x66FFFFFF)
        }
        alpha = 0f
    }
    private val avatarView = YppImageView(context)
    private val interactView = YppImageView(context).apply { visibility = View.GONE }
    private val interactQueue = LinkedList<String>()
    private var interacting = false
    /**
     * Kept in a field so that removeCallbacks in reset matches the instance that was posted.
     */
    private val nextInteract = Runnable { showNextInteract() }

    init {
        addView(rippleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(interactView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun initAvatar(avatar: String?) {
        avatarView.setCircleType(1)?.loadString(avatar)
    }

    /** 主播发声时播一次波纹，正在播放时不重复 */
    fun playRipple() {
        // The fade ends at alpha 0, so any alpha above 0 means a ripple is still running.
        if (rippleView.animation != null || rippleView.alpha > 0f) return
        rippleView.scaleX = 1f
        rippleView.scaleY = 1f
        rippleView.alpha = 1f
        // Grows to 1.3 times its size while fading out over 800 ms.
        rippleView.animate().scaleX(1.3f).scaleY(1.3f).alpha(0f).setDuration(800L).start()
    }

    fun enqueueInteract(image: String?) {
        if (image.isNullOrEmpty()) return
        interactQueue.add(image)
        // While a chain runs, a new image just waits. For example, three images added at once show
        // at 0, 2 and 4 seconds, and the overlay hides at 6.
        if (!interacting) showNextInteract()
    }

    private fun showNextInteract() {
        // poll returns null on an empty queue, and that ends the chain.
        val image = interactQueue.poll()
        if (image == null) {
            interacting = false
            interactView.visibility = View.GONE
            return
        }
        interacting = true
        interactView.visibility = View.VISIBLE
        interactView.setCircleType(1)?.loadString(image)
        // Schedules the next step 2 seconds later; the last step finds the queue empty and hides
        // the overlay.
        postDelayed(nextInteract, 2000L)
    }

    fun reset() {
        interactQueue.clear()
        removeCallbacks(nextInteract)
        interacting = false
        interactView.visibility = View.GONE
        rippleView.animate().cancel()
        // Alpha 0 lets the next playRipple pass its guard.
        rippleView.alpha = 0f
    }
}
