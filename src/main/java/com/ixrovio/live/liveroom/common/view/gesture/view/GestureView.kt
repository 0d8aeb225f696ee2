/*
 * A rounded-background indicator panel, hidden at first, that shows an icon and a progress bar for
 * brightness or volume. show makes it fully visible at once and stops any fade in progress.
 * fadeOut waits 280 ms, fades alpha to 0 and then hides the panel. The progress methods swap the
 * icon and set the bar from a 0–100 percent, looking up both child views from the inflated layout
 * on every call.
 */
package com.ixrovio.live.liveroom.common.view.gesture.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class GestureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    fun show() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4667, 0).isSupported) {
            return
        }
        AppMethodBeat.i(63232);
        // alpha is reset because an earlier fade may have left it at 0. visibility is set after
        // cancel(), so any end callback from the cancelled fade, which sets GONE, is overridden.
        alpha = 1f
        animate().cancel()
        visibility = VISIBLE
        AppMethodBeat.o(63232);
    }

    fun fadeOut() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4667, 1).isSupported) {
            return
        }
        AppMethodBeat.i(63260);
        // An already hidden panel has nothing to fade, so no animation is started.
        if (visibility == GONE) {
            AppMethodBeat.o(63260);
            return
        }
        animate()
                .alpha(0f)
                .setStartDelay(280)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4666, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(63230);
                        super.onAnimationEnd(animation)
                        // Once alpha reaches 0 the panel is set to GONE, so it stops taking layout
                        // space until show() makes it visible again.
                        visibility = GONE
                        AppMethodBeat.o(63230);
                    }
                }).start()
        AppMethodBeat.o(63260);
    }

    fun showBrightnessProgress(percent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(percent), this, false, 4667, 2).isSupported) {
            return
        }
        AppMethodBeat.i(63304);
        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        // A percent of 0 or 1 counts as dark: the dark icon shows and the bar is emptied. So 1
        // displays as 0, while 2 displays as 2.
        ivIcon.setImageResource(if (percent <= 1) R.drawable.live_ic_icon_screen_dark_svg else R.drawable.live_ic_icon_screen_brightness_svg)
        val progressBar = findViewById<ProgressBar>(R.id.pro_percent)
        progressBar.progress = if (percent <= 1) 0 else percent
        AppMethodBeat.o(63304);
    }

    fun showVolumeProgress(percent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(percent), this, false, 4667, 3).isSupported) {
            return
        }
        AppMethodBeat.i(63367);
        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        // Only a percent of 0 or below shows the muted icon, and the bar takes the percent exactly
        // as given.
        ivIcon.setImageResource(if (percent <= 0) R.drawable.live_ic_icon_voice_off_svg else R.drawable.live_ic_icon_voice_on_svg)
        val progressBar = findViewById<ProgressBar>(R.id.pro_percent)
        progressBar.progress = percent
        AppMethodBeat.o(63367);
    }

    init {
        AppMethodBeat.i(63439);
        // The panel starts hidden. The layout is inflated with attachToRoot true, so R.id.iv_icon
        // and R.id.pro_percent become children of this view.
        visibility = GONE
        LayoutInflater.from(getContext()).inflate(R.layout.live_gesture_control_view_layout, this, true)
        val drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(context, R.color.live_6000000))
        // 20 dp is converted to pixels for the corner radius of the background drawable.
        drawable.cornerRadius = ScreenUtil.dpToPx(20f).toFloat()
        background = drawable
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        AppMethodBeat.o(63439);
    }
}
