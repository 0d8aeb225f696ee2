/*
 * Shows a network-error view for the small player page with a single retry button. The layout is
 * inflated into this view, which also serves as rootView, so showError and hideError toggle the
 * whole widget. A retry calls the listener only while the device reports a connection, and unlike
 * the large variant it never hides itself. The caller has to call hideError once playback resumes.
 */
package com.ixrovio.basemoments.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.lego.video.IPlayerErrorView
import com.ixrovio.lego.video.ResumePlayerListener
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.NetworkUtils

/**
 * 小页面的网络错误提示
 */
class MomentsPlayerNetErrorViewSmall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IPlayerErrorView {
    private var rootView: View? = null
    private var retryButton: LuxButton? = null
    private var retryListener: ResumePlayerListener? = null

    init {
        AppMethodBeat.i(21021)
        // This must come before initViews, because the retry button is looked up through rootView.
        rootView = View.inflate(context, R.layout.basemoments_player_net_error_small_layout, this)
        initViews()
        AppMethodBeat.o(21021)
    }

    override fun showError() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10247, 0).isSupported) {
            return
        }
        AppMethodBeat.i(21016)
        rootView?.visibility = View.VISIBLE
        AppMethodBeat.o(21016)
    }

    override fun hideError() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10247, 1).isSupported) {
            return
        }
        AppMethodBeat.i(21017)
        rootView?.visibility = View.GONE
        AppMethodBeat.o(21017)
    }

    private fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10247, 3).isSupported) {
            return
        }
        AppMethodBeat.i(21020)
        retryButton = rootView?.findViewById<LuxButton?>(R.id.retry)
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 10246, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21014)
                // The local copy of context is asserted non-null, so a null context would throw
                // here instead of skipping the retry.
                val context = context
                // While offline, the tap does nothing and the error view stays on screen. When
                // connected, only the listener is called, and visibility is left to hideError.
                if (NetworkUtils.isConnected(context!!)) {
                    retryListener?.onResumePlay()
                }
                AppMethodBeat.o(21014)
            }
        })
        AppMethodBeat.o(21020)
    }

    /**
     * Consuming every touch keeps taps from reaching the player while the error view is visible.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //拦截触摸事件，不传给底层
        return true
    }

    /**
     * 设置重新播放监听器
     */
    override fun setOnRetryPlayListener(listener: ResumePlayerListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 10247, 2).isSupported) {
            return
        }
        AppMethodBeat.i(21019)
        // A later call overwrites the earlier listener.
        retryListener = listener
        AppMethodBeat.o(21019)
    }
}
