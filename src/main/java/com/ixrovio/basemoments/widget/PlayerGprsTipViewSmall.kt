/*
 * Shows a tip for the small player page when playback is on a GPRS connection, and lets the user
 * choose to keep playing. The layout is inflated into this view, and rootView is this view itself.
 * refreshVisibility shows the tip, and the keep-play button is the only path that hides it. That
 * path runs dismissTipAndResume, which resumes playback through the listener from
 * setOnResumePlayListener, hides the tip and asks the shared toast helper to show its limited
 * toast.
 */
package com.ixrovio.basemoments.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.lego.video.IPlayerGPRSTipView
import com.ixrovio.lego.video.ResumePlayerListener
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton

/**
 * 小页面2G网络小提示
 */
class PlayerGprsTipViewSmall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IPlayerGPRSTipView {
    private var rootView: View? = null
    private var keepPlayButton: LuxButton? = null
    private var resumePlayListener: ResumePlayerListener? = null

    init {
        AppMethodBeat.i(21389)
        rootView = View.inflate(context, R.layout.basemoments_player_net_gprs_small_layout, this)
        initViews()
        AppMethodBeat.o(21389)
    }
    /**
     * Despite its name, this always sets the tip to VISIBLE and never hides it. Hiding happens
     * only in dismissTipAndResume.
     */
    override fun refreshVisibility() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10249, 0).isSupported) {
            return
        }
        AppMethodBeat.i(21026)
        rootView?.visibility = View.VISIBLE
        AppMethodBeat.o(21026)
    }

    private fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10249, 3).isSupported) {
            return
        }
        AppMethodBeat.i(21029)
        // If this lookup returns null, no click listener is attached and the tip cannot be
        // dismissed from inside the view.
        keepPlayButton = rootView?.findViewById<LuxButton?>(R.id.keepPlay)
        keepPlayButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 10248, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(21025)
                dismissTipAndResume()
                AppMethodBeat.o(21025)
            }
        })
        AppMethodBeat.o(21029)
    }

    /**
     * 关闭提示界面--并立即播放视频
     */
    private fun dismissTipAndResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10249, 4).isSupported) {
            return
        }
        AppMethodBeat.i(21030)
        // The order is to resume playback, hide the tip, then request the toast. With no listener
        // set, the tip still hides and the toast is still requested, but playback does not resume.
        resumePlayListener?.onResumePlay()
        rootView?.visibility = View.GONE
        // The helper is fetched through getInstanceLazy, and showWithLimit decides whether the
        // toast actually appears.
        GprsTipToastHelper.getInstanceLazy().showWithLimit()
        AppMethodBeat.o(21030)
    }

    /**
     * Consuming every touch keeps taps from reaching the player while the tip is visible.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //拦截触摸事件，不传给底层
        return true
    }

    /**
     * 设置重新播放监听器
     */
    override fun setOnResumePlayListener(listener: ResumePlayerListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 10249, 2).isSupported) {
            return
        }
        AppMethodBeat.i(21028)
        // Only the last listener set is kept.
        resumePlayListener = listener
        AppMethodBeat.o(21028)
    }
}
