/*
 * Refresh header for SmartRefreshLayout: it inflates a centered icon with fixed text and spins the
 * icon while a refresh runs. The layout calls onStartAnimator when refreshing begins, which starts
 * an endless one-second rotation. onFinish stops it and returns 0, so the header closes without an
 * extra delay. onStateChanged resets the icon once the header returns to idle after finishing.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.ixrovio.live.R
import kotlinx.android.synthetic.main.live_view_recommend_more_slide_refresh_head.view.*

class RecommendSlideRefreshHead : InternalAbstract, RefreshHeader {
    // Assigned in the only constructor, before any layout callback can use it.
    private lateinit var rotateAnimation: RotateAnimation

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        AppMethodBeat.i(6501)
        gravity = Gravity.CENTER
        LayoutInflater.from(context)
                .inflate(R.layout.live_view_recommend_more_slide_refresh_head, this)

        //动画
        rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        // Linear timing with 1000 ms per turn gives one full, steady turn per second.
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 1000
        // The rotation never ends by itself; only clearAnimation in onStartAnimator or onFinish
        // stops it.
        rotateAnimation.repeatCount = RotateAnimation.INFINITE

        recommendSlideRefreshHeadImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.live_recommend_more_refresh_head_playing))
        recommendSlideRefreshHeadText.setText(R.string.live_recommend_more_slide_refresh_head_txt)
        AppMethodBeat.o(6501)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        AppMethodBeat.i(6498)
        // Clearing first restarts the rotation from 0 degrees if a previous one is still attached.
        recommendSlideRefreshHeadImg.clearAnimation()
        recommendSlideRefreshHeadImg.startAnimation(rotateAnimation)
        AppMethodBeat.o(6498)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState,
                                newState: RefreshState) {
        AppMethodBeat.i(6499)
        // Runs only on the step from RefreshFinish to None, after the header has closed.
        if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
            recommendSlideRefreshHeadImg.setImageResource(R.drawable.live_recommend_more_refresh_head_playing)
        }
        AppMethodBeat.o(6499)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        AppMethodBeat.i(6500)
        recommendSlideRefreshHeadImg.clearAnimation()
        AppMethodBeat.o(6500)
        // A return of 0 tells the layout to close the header without waiting.
        return 0
    }
}
