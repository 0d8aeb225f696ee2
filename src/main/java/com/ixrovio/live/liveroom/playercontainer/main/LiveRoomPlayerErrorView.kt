/*
 * Full-screen error overlay for the live player. On construction it inflates its layout into
 * itself and wires up the buttons. showError then sets the message, background and button
 * visibility before making the overlay visible. A shared StateCountHelper counter goes up on each
 * showError, and once that counter is above 1 the sharpness switch button is shown. Retry hides
 * the overlay and posts RefreshPlayEvent only when the network is connected, the switch button
 * posts SharpnessSelectEvent, and back and close finish the hosting Activity.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.player.common.StateCountHelper
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.NetworkUtils

class LiveRoomPlayerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * inflate is given this view as the parent, so the view it returns is this layout itself, and
     * hide and showError show or hide the whole overlay.
     */
    private val errorView: View?
    private var errorDescription: TextView? = null
    private var retryButton: LuxButton? = null
    private var backButton: TextView? = null
    private var closeButton: ImageButton? = null
    private var switchDefButton: LuxButton? = null
    private var blurView: YppImageView? = null
    fun hide() {
        errorView?.visibility = GONE
    }

    fun showError() {
        // The counter goes up before the count > 1 check below, so the error being shown now is
        // already counted.
        StateCountHelper.getInstance().increment()
        // Audio rooms get one failure text and every other live type gets the video wording.
        if (LiveRepository.getInstanceLazy().getLiveTypeEnum() === LiveType.AUDIO_LIVE) {
            errorDescription?.text = "获取内容失败"
        } else {
            errorDescription?.text = "获取视频内容失败"
        }
        // Portrait shows only the close button and landscape only the back button, and either
        // button finishes the Activity.
        if (isPortrait) {
            closeButton?.visibility = VISIBLE
            backButton?.visibility = GONE
            //切换成竖屏底板
            blurView?.loadResourceId(R.drawable.live_bg_player_error_vertical_bg)
        } else {
            closeButton?.visibility = GONE
            backButton?.visibility = VISIBLE
            //切换成横屏底板
            blurView?.loadResourceId(R.drawable.live_bg_player_error_portrait_bg)
        }
        // For example, a count of 2 on a repeat failure shows the switch button, while a count of
        // 1 keeps it hidden.
        if (StateCountHelper.getInstance().count > 1) {
            switchDefButton?.visibility = VISIBLE
        } else {
            switchDefButton?.visibility = GONE
        }
        errorView?.visibility = VISIBLE
    }

    /**
     * Runs from init after errorView is set; the lookups and every later use of these fields are
     * null-safe.
     */
    fun initView() {
        errorDescription = errorView?.findViewById(R.id.errorDes) //失败提示文案
        blurView = errorView?.findViewById(R.id.blurView) //失败后的模糊背景
        retryButton = errorView?.findViewById(R.id.retry) //重试按钮
        switchDefButton = errorView?.findViewById(R.id.switchDef) //切换清晰度按钮
        backButton = errorView?.findViewById(R.id.btnBack) //返回按钮
        closeButton = errorView?.findViewById(R.id.btnClose) //关闭按钮

        switchDefButton?.setOnClickListener {
            LiveHelper.postEvent(LiveEvent.SharpnessSelectEvent)
        }
        retryButton?.setOnClickListener {
            // The overlay is hidden before the network check, so with no connection nothing is
            // posted and the overlay stays hidden until showError runs again.
            errorView?.visibility = GONE
            if (NetworkUtils.isNetworkConnected(context!!)) {
                LiveHelper.postEvent(LiveEvent.RefreshPlayEvent)
            }
        }
        IconFontUtils.applyIconFont(backButton)
        closeButton?.setOnClickListener {
            // If the context is not an Activity this click does nothing; an Activity that is
            // already finishing is left alone.
            if (context is Activity) {
                if (!(context as Activity).isFinishing)
                    (context as Activity).finish()
            }
        }
        backButton?.setOnClickListener {
            if (context is Activity) {
                if (!(context as Activity).isFinishing)
                    (context as Activity).finish()
            }
        }
    }

    /**
     * Falls back to true when context is null, and every orientation other than portrait,
     * including undefined, counts as landscape.
     */
    val isPortrait: Boolean
        get() = context?.let {
            it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        } ?: true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch, so touches do not pass through to views beneath the
        // overlay.
        return true
    }

    /**
     * Inflation has to come before initView, because initView looks up its children under
     * errorView.
     */
    init {
        errorView = inflate(context, R.layout.live_xxq_player_error_layout, this)
        initView()
    }
}
