/*
 * Shows the video-failure screen as a player state and announces it to the rest of the app through
 * EventBus. When attached, it makes the state view visible, applies the icon font to the back
 * button, posts a task that sends PlayerErrorEvent(true), and makes the close button finish the
 * hosting Activity. When the state is left for a different one, it removes that task and posts
 * PlayerErrorEvent(false), so each show event is paired with a hide event.
 */
package com.ixrovio.live.player.state

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.superplayer.YPPSuperPlayer
import org.greenrobot.eventbus.EventBus

/**
 * 视频播放失败状态
 */
class CorePlayerVideoErrorState : BasePlayerState() {

    companion object {
        const val STATE_ON_ERROR = "onError"
    }

    override fun getStateName(): String {
        return STATE_ON_ERROR
    }

    override fun getLayoutId(): Int {
        return R.layout.xxq_player_video_error_state_view
    }

    /**
     * Only delegates to the base class and adds no behaviour of its own.
     */
    override fun attach(context: Context?, rootLayout: ViewGroup?, superPlayer: YPPSuperPlayer?) {
        super.attach(context, rootLayout, superPlayer)
    }

    override fun onAttached() {
        stateView.visibility = View.VISIBLE
        initViews()
    }

    /**
     * Base cleanup always runs first. Moving from this state to itself then returns early, so no
     * hide event is sent and subscribers keep showing the error page.
     */
    override fun clearViews(curState: String?, nextState: String?) {
        super.clearViews(curState, nextState)
        if (curState == nextState) {
            return
        }
        // Withdraws the show task through TaskUtil in case it is still queued, before the hide
        // event goes out.
        TaskUtil.removeTask(errorEventTask)
        EventBus.getDefault().post(PlayerErrorEvent(false))
    }

    private fun initViews() {
        IconFontUtils.applyIconFont(stateView.findViewById<TextView>(R.id.btnBack))
        TaskUtil.post(errorEventTask)

        stateView.findViewById<ImageButton>(R.id.btnClose)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null context or a non-Activity context makes the click do nothing. The
                // isFinishing check skips a second finish while the Activity is already closing.
                context?.let {
                    if (it is Activity) {
                        if (!it.isFinishing) {
                            it.finish()
                        }
                    }
                }
            }
        })
    }

    /**
     * 发送显示异常页面事件
     */
    private val errorEventTask = object : Runnable {
        override fun run() {
            EventBus.getDefault().post(PlayerErrorEvent(true))
        }
    }
}
