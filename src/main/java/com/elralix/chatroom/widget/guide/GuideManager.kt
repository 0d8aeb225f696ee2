/*
 * Builds a dimming overlay with one highlighted region, attaches it over an activity window or a
 * fragment's view, and removes it on click. Callers set configuration, and optionally components,
 * before show or showInFragment. createMaskView copies the styling into a MaskBrightView, derives
 * the highlighted rectangle and adds each component's view with offset layout params. A click on
 * the mask (when isNeedClose is set) or on a component's click view runs dismiss, which may play
 * the exit animation, then detaches the overlay, calls onClose and resets. reset clears
 * configuration and components, so both must be set again before the next show.
 */
package com.elralix.chatroom.widget.guide

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

class GuideManager {

    /**
     * Holds the styling, highlight target, animation ids and listener; when it is null,
     * createMaskView returns null and both show methods return early.
     */
    var configuration: GuideConfiguration? = null

    /**
     * Overlay children, added in list order; null or empty adds none.
     */
    var components: List<MaskComponent>? = null

    /**
     * The overlay most recently built; dismiss checks its parent to decide whether anything is
     * attached.
     */
    private var maskView: MaskBrightView? = null

    init {
        AppMethodBeat.i(15465)
        AppMethodBeat.o(15465)
    }

    /**
     * Returns a configured overlay that has no parent yet, or null when configuration is unset.
     */
    private fun createMaskView(activity: Activity): MaskBrightView? {
        AppMethodBeat.i(15461)

        val config = configuration ?: run {
            AppMethodBeat.o(15461)
            return null
        }

        val maskView = MaskBrightView(activity)
        maskView.apply {
            fullColor = config.maskColor
            fullAlpha = config.maskAlpha
            mCorner = config.brightCorner
            mPadding = config.brightPadding
            mPaddingLeft = config.brightPaddingLeft
            mPaddingTop = config.brightPaddingTop
            mPaddingRight = config.brightPaddingRight
            mPaddingBottom = config.brightPaddingBottom
            this.needBrightRing = config.isNeedBrightRing
            this.brightStyle = config.brightUiStyle
        }

        // An explicit brightRect wins, and brightView's position is used only when no rectangle
        // was given; with neither, brightRectF is not assigned.
        config.brightRect?.let {
            maskView.brightRectF = it
        } ?: run {
            config.brightView?.let {
                val location = IntArray(2)
                it.getLocationInWindow(location)
                val rect = Rect()
                // Window coordinates plus measured size: a view at (40, 200) measuring 100x50
                // gives Rect(40, 200, 140, 250), and an unmeasured view gives an empty rectangle.
                rect.set(
                    location[0], location[1],
                    location[0] + it.measuredWidth, location[1] + it.measuredHeight
                )
                maskView.brightRectF = rect
            }
        }

        components?.also {
            for (component in it) {
                val v = createComponentView(activity, component)
                maskView.addView(v)
                // -1 marks a component with no clickable child; otherwise tapping that child
                // dismisses the overlay whether or not isNeedClose is set.
                if (component.getClickViewId() != -1) {
                    val cv = v.findViewById<View>(component.getClickViewId())
                    cv?.setOnClickListener { clicked ->
                        AppMethodBeat.i(15457)
                        onMaskClick(this@GuideManager)
                        AutoTrackerHelper.trackViewOnClick(clicked)
                        AppMethodBeat.o(15457)
                    }
                }
            }
        }

        // Taps on the mask itself dismiss it only when isNeedClose is set, but they are tracked
        // either way.
        maskView.setOnClickListener { clicked ->
            AppMethodBeat.i(15458)
            if (config.isNeedClose) {
                onMaskClick(this@GuideManager)
            }
            AutoTrackerHelper.trackViewOnClick(clicked)
            AppMethodBeat.o(15458)
        }
        AppMethodBeat.o(15461)
        return maskView
    }

    /**
     * Attaches to the decor view so the overlay covers the whole window, then calls onShow either
     * at once or when the enter animation ends.
     */
    fun show(activity: Activity) {
        AppMethodBeat.i(15462)
        maskView = createMaskView(activity)
        val decorView = activity.window.decorView as ViewGroup
        if (maskView?.parent != null) {
            AppMethodBeat.o(15462)
            return
        }
        // Without a highlight target nothing is attached, but the overlay just built stays in
        // maskView.
        if (configuration?.brightView == null && configuration?.brightRect == null) {
            AppMethodBeat.o(15462)
            return
        }

        decorView.addView(maskView)
        configuration?.also {
            // -1 means no enter animation, so onShow fires synchronously in the else branch.
            if (it.enterAnimationId != -1) {
                val animation = AnimationUtils.loadAnimation(activity, it.enterAnimationId)
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                        AppMethodBeat.i(15460)
                        AppMethodBeat.o(15460)
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        AppMethodBeat.i(15460)
                        configuration?.mShowOffListener?.onShow()
                        AppMethodBeat.o(15460)
                    }

                    override fun onAnimationStart(animation: Animation) {
                        AppMethodBeat.i(15460)
                        AppMethodBeat.o(15460)
                    }

                })
                maskView?.startAnimation(animation)
            } else {
                it.mShowOffListener?.onShow()
            }
        }
        AppMethodBeat.o(15462)
    }

    /**
     * Attaches to the fragment's root view instead, with no enter animation and no onShow call;
     * the cast throws when the fragment has no activity.
     */
    fun showInFragment(fragment: Fragment) {
        AppMethodBeat.i(15463)
        val activity = fragment.activity as Activity
        maskView = createMaskView(activity)
        // Null when the fragment has no view yet, in which case addView is skipped.
        val decorView = fragment.view as? ViewGroup
        if (maskView?.parent != null) {
            AppMethodBeat.o(15463)
            return
        }
        if (configuration?.brightView == null && configuration?.brightRect == null) {
            AppMethodBeat.o(15463)
            return
        }

        decorView?.addView(maskView)
        AppMethodBeat.o(15463)
    }

    /**
     * Wraps the component's view in wrap-content MaskLayoutParams; offsets pass through
     * ScreenUtil.dpToPx, while gravity and alignment are passed unchanged.
     */
    private fun createComponentView(activity: Activity, component: MaskComponent): View {
        AppMethodBeat.i(15464)
        val inflater = activity.layoutInflater
        val view = component.getView(inflater)
        val params = MaskBrightView.MaskLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setOffsetX(ScreenUtil.dpToPx(component.getOffsetX().toFloat()))
        params.setOffsetY(ScreenUtil.dpToPx(component.getOffsetY().toFloat()))
        params.setGravity(component.getGravity())
        params.setAlignment(component.getAlignment())
        view.layoutParams = params
        AppMethodBeat.o(15464)
        return view
    }

    /**
     * Both click listeners pass this same instance.
     */
    private fun onMaskClick(manager: GuideManager) {
        AppMethodBeat.i(15466)
        manager.dismiss()
        AppMethodBeat.o(15466)
    }

    /**
     * With an exit animation, removal, onClose and reset all wait until the animation ends.
     */
    private fun dismiss() {
        AppMethodBeat.i(15465)
        if (maskView == null || maskView?.parent == null) {
            reset()
            AppMethodBeat.o(15465)
            return
        }
        configuration?.also {
            if (it.exitAnimationId != -1) {
                if (maskView?.context == null) {
                    reset()
                    AppMethodBeat.o(15465)
                    return
                }
                val animation = AnimationUtils.loadAnimation(maskView?.context, it.exitAnimationId)
                animation.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                        AppMethodBeat.i(15459)
                        AppMethodBeat.o(15459)
                    }

                    // onClose must run before reset, because reset nulls mShowOffListener and the
                    // configuration that holds it.
                    override fun onAnimationEnd(animation: Animation?) {
                        AppMethodBeat.i(15459)
                        (maskView?.parent as? ViewGroup)?.removeView(maskView)
                        configuration?.mShowOffListener?.onClose()
                        reset()
                        AppMethodBeat.o(15459)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        AppMethodBeat.i(15459)
                        AppMethodBeat.o(15459)
                    }

                })
                maskView?.startAnimation(animation)
            } else {
                (maskView?.parent as? ViewGroup)?.removeView(maskView)
                configuration?.mShowOffListener?.onClose()
                reset()
            }
        }
        AppMethodBeat.o(15465)
    }

    /**
     * 清除构造的数据
     */
    fun reset() {
        AppMethodBeat.i(15465)
        // Clears the listener and brightView on the configuration object itself, so a caller that
        // keeps that object no longer holds them.
        configuration?.mShowOffListener = null
        configuration?.brightView = null
        configuration = null
        components = null
        maskView?.removeAllViews()
        maskView = null
        AppMethodBeat.o(15465)
    }
}
