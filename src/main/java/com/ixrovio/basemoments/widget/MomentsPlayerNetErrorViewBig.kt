/*
 * Shows a network-error overlay for the large player page and lets the user either retry playback
 * or leave the page. The init block inflates the layout into this view and then wires the buttons
 * in initViews. showError makes the overlay visible and picks the exit control by orientation, and
 * hideError hides it again. The retry button hides the overlay and calls the listener set through
 * setOnRetryPlayListener, so retry only resumes playback after that setter has been called. Both
 * exit controls finish the host Activity.
 */
package com.ixrovio.basemoments.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.IPlayerErrorView
import com.ixrovio.lego.video.ResumePlayerListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton

/**
 * 大页面的网络不可用小提示
 */
class MomentsPlayerNetErrorViewBig @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), IPlayerErrorView {
    /**
     * View.inflate with a non-null root attaches the layout to this view and returns the root, so
     * this field holds this view itself, and changing its visibility shows or hides the whole
     * widget.
     */
    private var rootView: View? = null
    private var blurView: YppImageView? = null
    private var retryButton: LuxButton? = null
    private var closeButton: ImageButton? = null
    private var backButton: TextView? = null
    private var retryListener: ResumePlayerListener? = null
    /**
     * Inflation has to run before initViews, because every findViewById there goes through
     * rootView. With the steps reversed, each button field would stay null and no click listener
     * would be attached.
     */
    init {
        AppMethodBeat.i(21003)
        rootView = View.inflate(context, R.layout.basemoments_player_net_error_big_layout, this)
        initViews()
        AppMethodBeat.o(21003)
    }

    override fun showError() {
        // When the dispatcher reports isSupported, the method returns at once and none of the
        // visibility changes below happen.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10245, 1).isSupported) {
            return
        }
        AppMethodBeat.i(20996)
        rootView?.visibility = View.VISIBLE
        // Only one exit control is visible at a time. In portrait the close button is shown and in
        // landscape the back text is shown. Both finish the Activity in the same way.
        if (isPortrait()) {
            closeButton?.visibility = View.VISIBLE
            backButton?.visibility = View.GONE
        } else {
            closeButton?.visibility = View.GONE
            backButton?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(20996)
    }

    override fun hideError() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10245, 2).isSupported) {
            return
        }
        AppMethodBeat.i(20998)
        rootView?.visibility = View.GONE
        AppMethodBeat.o(20998)
    }

    private fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10245, 4).isSupported) {
            return
        }
        AppMethodBeat.i(21002)
        blurView = rootView?.findViewById<YppImageView?>(R.id.blurView)
        retryButton = rootView?.findViewById<LuxButton?>(R.id.retry)
        closeButton = rootView?.findViewById(R.id.btnClose)
        backButton = rootView?.findViewById(R.id.btnBack)
        IconFontUtils.applyIconFont(backButton)
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 10242, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20979)
                // The overlay hides before the listener is called, so it disappears even when no
                // listener is set and nothing resumes.
                rootView?.visibility = GONE
                retryListener?.onResumePlay()
                AppMethodBeat.o(20979)
            }
        })
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 10243, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20985)
                // Copying the context property into a local lets the `is Activity` check
                // smart-cast it. A property read from a Java getter cannot be smart-cast.
                val context = context
                // Only an Activity that is not already finishing is finished. Any other Context
                // makes the click do nothing.
                if (context is Activity && !context.isFinishing) {
                    context.finish()
                }
                AppMethodBeat.o(20985)
            }
        })
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 10244, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20989)
                val context = context
                if (context is Activity && !context.isFinishing) {
                    context.finish()
                }
                AppMethodBeat.o(20989)
            }
        })
        AppMethodBeat.o(21002)
    }

    private fun isPortrait(): Boolean {
        // When the dispatcher reports isSupported, its result is returned as the orientation
        // answer and the configuration is not read.
        val supported = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10245, 0)
        if (supported.isSupported) {
            return supported.result as Boolean
        }
        AppMethodBeat.i(20993)
        // A null context counts as portrait. Any orientation other than portrait, including
        // undefined, takes the landscape path, so a landscape configuration gives false and the
        // back text is shown.
        val isP = context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true
        AppMethodBeat.o(20993)
        return isP
    }

    /**
     * While the overlay is GONE it gets no touches, so taps reach the player underneath only after
     * hideError or a retry.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //拦截触摸事件，不传给底层
        return true
    }

    /**
     * 设置重新播放监听器
     */
    override fun setOnRetryPlayListener(listener: ResumePlayerListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 10245, 3).isSupported) {
            return
        }
        AppMethodBeat.i(20999)
        // Each call replaces the previous listener, so only the last listener set receives
        // onResumePlay.
        retryListener = listener
        AppMethodBeat.o(20999)
    }
}
