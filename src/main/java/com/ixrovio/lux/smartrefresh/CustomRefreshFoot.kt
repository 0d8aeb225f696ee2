/*
 * Load-more footer for a refresh layout that shows an icon and a loading text, spinning the icon
 * after the drag is released and stopping it when loading finishes. initView inflates the layout
 * and builds one rotation animation, which is stored in a field. onReleased later restarts that
 * animation and onFinish clears it. setNoMoreData ignores its argument and returns false.
 */
package com.ixrovio.lux.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.refresh.layout.api.RefreshFooter
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.internal.InternalAbstract

/**
 * 到底自定义加载更多
 */
class CustomRefreshFoot constructor(context: Context, attrs: AttributeSet? = null) :
        InternalAbstract(context, attrs, 0), RefreshFooter {
    /**
     * Set only in initView; if its dispatch check returns early, these stay null and the safe
     * calls in later methods do nothing.
     */
    private var loadMoreIcon: ImageView? = null
    private var loadMoreText: TextView? = null
    private var rotateAnimation: RotateAnimation? = null

    init {
        AppMethodBeat.i(79981)
        initView(context)
        AppMethodBeat.o(79981)
    }

    /**
     * Returns false for every input and keeps no no-more-data state.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    private fun initView(context: Context) {
        // When the dispatch result reports isSupported, the whole setup is skipped.
        if (PatchDispatcher.dispatch(arrayOf<Any>(context), this, false, 11763, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79970)
        gravity = Gravity.CENTER
        // With attachToRoot true the inflated children are added to this footer and the returned
        // view is the footer itself, so the lookups below search it.
        val view = LayoutInflater.from(context).inflate(R.layout.llux_custom_refresh_foot, this, true)
        loadMoreIcon = view.findViewById<ImageView>(R.id.lluxLoadMoreIv)
        loadMoreText = view.findViewById<TextView>(R.id.lluxLoadMoreTv)
        loadMoreIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulltorefresh3))
        // Pivots at 0.5 relative to self turn the icon about its own center; the linear
        // interpolator, 1000 ms duration and infinite repeat give one even turn per second with no
        // easing at each loop.
        rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
        }
        rotateAnimation?.duration = 1000
        rotateAnimation?.repeatCount = Animation.INFINITE
        loadMoreText?.setText(R.string.loading)
        AppMethodBeat.o(79970)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(refreshLayout, success), this, false, 11763, 2)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        AppMethodBeat.i(79977)
        loadMoreIcon?.clearAnimation()
        AppMethodBeat.o(79977)
        // Returns 0, where the header's onFinish returns 200.
        return 0
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(refreshLayout, height, maxDragHeight), this, false, 11763, 1).isSupported) {
            return
        }
        AppMethodBeat.i(79974)
        // Clearing first makes a repeated release restart the spin from 0 degrees.
        loadMoreIcon?.clearAnimation()
        loadMoreIcon?.startAnimation(rotateAnimation)
        AppMethodBeat.o(79974)
    }
}
