/*
 * Shows the player's error overlay for a live room, built on BasePlayerState with its own layout
 * and the state name "onError". When attached it first binds the overlay's views and their click
 * handlers, then fills them in. The message text depends on the live type, the background and back
 * button on orientation, and the definition switch button on how many errors a shared counter has
 * seen. Retry hides the overlay and asks for a replay through the live event bus, while back and
 * close finish the hosting activity.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.player.common.StateCountHelper
import com.ixrovio.live.player.state.BasePlayerState
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.NetworkUtils

class LiveRoomVideoErrorState : BasePlayerState() {

    companion object

    private var errorDesc: TextView? = null
    private var blurView: YppImageView? = null
    private var retryButton: LuxButton? = null
    private var switchDefButton: LuxButton? = null
    private var backButton: TextView? = null
    private var closeButton: ImageButton? = null

    override fun getLayoutId(): Int {
        return R.layout.live_xxq_player_error_layout;
    }

    override fun getStateName(): String {

        return "onError"
    }

    override fun onAttached() {
        super.onAttached();
        // Views must be bound before updateErrorUi runs, or its updates land on null fields and do
        // nothing.
        initStateView();
        updateErrorUi();
    }

    private fun updateErrorUi() {
        // The counter is raised before the check further down, so this error already counts toward
        // showing the definition switch.
        StateCountHelper.getInstance().increment();
        //要加上是否为音频直播
        if (LiveRepository.instanceLazy.getLiveTypeEnum() === LiveType.AUDIO_LIVE) {
            errorDesc?.text = "获取内容失败"
        } else {
            errorDesc?.text = "获取视频内容失败"
        }

        // Portrait hides the back button and leaves close as the only exit, while landscape shows
        // it.
        if (isPortrait()) {
            backButton?.visibility = View.GONE;
            blurView?.loadResourceId(R.drawable.live_bg_player_error_vertical_bg);
        } else {
            backButton?.visibility = View.VISIBLE;
            blurView?.loadResourceId(R.drawable.live_bg_player_error_portrait_bg);
        }

        // The switch button appears only once the shared count exceeds 1, so a count of 2 after
        // this increment shows it.
        if (StateCountHelper.getInstance().count > 1) {
            switchDefButton?.visibility = View.VISIBLE;
        } else {
            switchDefButton?.visibility = View.GONE;
        }
        stateView?.visibility = View.VISIBLE;

    }


    private fun initStateView() {
        stateView?.visibility = View.VISIBLE
        errorDesc = stateView?.findViewById<TextView>(R.id.errorDes);
        blurView = stateView?.findViewById<YppImageView>(R.id.blurView);
        retryButton = stateView?.findViewById<LuxButton>(R.id.retry);
        switchDefButton = stateView?.findViewById<LuxButton>(R.id.switchDef);
        backButton = stateView?.findViewById<TextView>(R.id.btnBack);
        closeButton = stateView?.findViewById<ImageButton>(R.id.btnClose);
        // The singleton listener only posts SharpnessSelectEvent, so the definition picker is
        // handled by whatever listens on the bus.
        switchDefButton?.setOnClickListener(SharpnessSelectClickListener)
        // The overlay is hidden even when offline, but the replay event is posted only when a
        // connection exists.
        retryButton?.setOnClickListener {
            stateView?.visibility = View.GONE;
            if (NetworkUtils.isConnected(context)) {
                LiveHelper.postEvent(LiveEvent.RefreshPlayEvent);
            }
        }

        IconFontUtils.applyIconFont(backButton);

        closeButton?.setOnClickListener {
            // Only an activity that is not already finishing is finished, and a non-activity
            // context is left alone.
            if (context is Activity) {
                if (!(context as Activity).isFinishing) {
                    (context as Activity).finish()
                }
            }
        }

        backButton?.setOnClickListener {
            if (context is Activity) {
                if (!(context as Activity).isFinishing) {
                    (context as Activity).finish()
                }
            }
        }
    }

    private fun isPortrait(): Boolean {
        // Without a context the portrait layout is assumed
        return context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true;
    }
}
