/*
 * Pull-to-refresh header with a single icon that spins while refreshing and briefly swaps image
 * when refreshing ends. initView creates the ImageView in code with 16dp vertical margins and
 * builds one rotation animation. onReleased resets the image to pulltorefresh3 and starts the
 * spin. onFinish fades the icon out, then stops the spin, switches to pulltorefresh4 and fades
 * back in, returning 200. onStateChanged restores pulltorefresh3 when the state goes from
 * RefreshFinish to None, so the next pull starts from the first image.
 */
package com.ixrovio.lux.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.refresh.layout.api.RefreshHeader
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.constant.RefreshState
import com.velvatra.refresh.layout.internal.InternalAbstract

/**
 * 自定义的head
 */
class CustomRefreshHead constructor(context: Context, attrs: AttributeSet? = null) :
        InternalAbstract(context, attrs, 0), RefreshHeader {

    /**
     * Created in initView as the only child added; stays null if that method's dispatch check
     * returns early.
     */
    private var iconView: ImageView? = null
    private var rotateAnimation: RotateAnimation? = null

    init {
        AppMethodBeat.i(80008)
        initView(context)
        AppMethodBeat.o(80008)
    }

    private fun initView(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(context), this, false, 11765, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79999)

        // Centers only horizontally; the vertical position comes from the margins set below.
        gravity = Gravity.CENTER_HORIZONTAL

        iconView = ImageView(context)
        iconView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulltorefresh3))
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
        }
        rotateAnimation?.duration = 1000
        rotateAnimation?.repeatCount = Animation.INFINITE

        // Top and bottom margins of 16dp each add about 32dp of vertical space around the icon.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, LuxScreenUtil.dpToPx(16f), 0, LuxScreenUtil.dpToPx(16f))
        }

        addView(iconView, layoutParams)

        AppMethodBeat.o(79999)
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(refreshLayout, oldState, newState), this, false, 11765, 2).isSupported) {
            return
        }
        AppMethodBeat.i(80002)
        // Only this transition resets the image, so pulltorefresh4 from onFinish stays visible
        // until the layout returns to None.
        if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
            iconView?.setImageResource(R.drawable.pulltorefresh3)
        }
        AppMethodBeat.o(80002)
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(refreshLayout, height, maxDragHeight), this, false, 11765, 1).isSupported) {
            return
        }
        AppMethodBeat.i(80001)
        // Resets the image in case an earlier cycle left pulltorefresh4 showing.
        iconView?.setImageResource(R.drawable.pulltorefresh3)
        iconView?.clearAnimation()
        iconView?.startAnimation(rotateAnimation)
        AppMethodBeat.o(80001)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(refreshLayout, success), this, false, 11765, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        AppMethodBeat.i(80005)
        // The fade-out runs 300 ms but the runnable fires at 100 ms, so its alpha(1f) call takes
        // over the fade-out on the same view and reverses it from a partial alpha.
        iconView?.animate()?.alpha(0f)?.setDuration(300)?.start()
        iconView?.postDelayed(object : Runnable {
            override fun run() {
                // Inside the anonymous object `this` is the Runnable, not the header.
                if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11764, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(79993)
                iconView?.clearAnimation()
                iconView?.setImageResource(R.drawable.pulltorefresh4)
                iconView?.animate()?.alpha(1f)?.setDuration(300)?.start()
                AppMethodBeat.o(79993)
            }
        }, 100)
        AppMethodBeat.o(80005)
        // Returns 200, where the footer returns 0.
        return 200
    }


}
