/*
 * Shows the PC-mode preview screen of a round room inside the parent view supplied by the base
 * class. onPreviewStart drives setup in order: inflate the layout and round the video area, fill
 * the views from the base state, load preview info and pull its stream into a pooled player for
 * video rooms, then bind the click handlers. currentView and player are the state shared by these
 * steps and by room-message handling. onPreviewStop and the anchor-online message both pass the
 * player to PlayerPoolUtil.removeFromPool and clear the reference.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorSuccessOnlineMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomMicroOrderChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.RoundPreviewInfo
import com.ixrovio.streaming.room.StreamingActivity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.PlayerUtils
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil

/**
 * describe：轮询房 PC 直播预览（基类见 [RoundRoomPreviewImpl]）
 */
class RoundRoomPCPreview(parentView: ViewGroup) : RoundRoomPreviewImpl(parentView) {

    /**
     * Set only by findView; reading it before that throws UninitializedPropertyAccessException, so
     * every other method depends on findView having run.
     */
    lateinit var currentView: View

    /**
     * Stays null when no stream was pulled, and is reset to null whenever the player is removed
     * from the pool.
     */
    var player: YPPSuperPlayer? = null

    /**
     * 加载布局，视频区域设置圆角
     */
    fun findView() {
        currentView = inflateLayout(R.layout.stm_round_room_pc_preview)

        val parentView = parentView
        parentView.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        currentView.findViewById<FrameLayout>(R.id.videoView).apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The corner radius is 18dp in pixels, e.g. 54px at density 3. The outline is
                    // rebuilt from the view's current size, so the rounding follows resizes.
                    outline.setRoundRect(0, 0, view.width, view.height, LuxScreenUtil.dp2px(18f).toFloat())
                }
            }
        }
        // Without clipping, the outline would not cut off the player surface added later, and the
        // rounded corners would not show.
        currentView.findViewById<FrameLayout>(R.id.videoView).clipToOutline = true
    }

    /**
     * 初始化点击
     */
    fun initClick() {
        bindCloseButton(currentView.findViewById(R.id.back))
        bindLiveTypeSwitch(currentView.findViewById(R.id.tvChangeLiveType), false)
        bindReadyButton(currentView.findViewById(R.id.btnStartLive)) {
            updateReadyImage(currentView.findViewById(R.id.ivPrepared))
            showReadyStatus(currentView.findViewById(R.id.tvPrepare))
            showPrepareHint(currentView.findViewById(R.id.tvHint))
        }
    }

    /**
     * 初始化布局
     */
    fun initViews() {
        DinFontUtils.setDinFont(currentView.findViewById(R.id.tvOrder))

        updateReadyButton(currentView.findViewById(R.id.btnStartLive))
        updateReadyImage(currentView.findViewById(R.id.ivPrepared))
        showOrder(currentView.findViewById(R.id.tvOrder))
        showReadyStatus(currentView.findViewById(R.id.tvPrepare))
        showPrepareHint(currentView.findViewById(R.id.tvHint))

        // When only PC streaming is allowed, the live-type switch is hidden.
        if (previewStateReadOnly.onlyShowPC) currentView.findViewById<TextView>(R.id.tvChangeLiveType).visibility = View.GONE
    }

    /**
     * 初始化预览信息
     */
    fun bindPreviewInfo(preInfo: RoundPreviewInfo) {
        // A stream is pulled only for video live. Other live types hide the whole video container,
        // and a null URL creates no player.
        if (previewStateReadOnly.liveType == LiveType.VIDEO_LIVE) {
            val pullUrl = preInfo.pullUrl
            if (pullUrl != null) {
                startPullStream(pullUrl)
            }
        } else {
            currentView.findViewById<FrameLayout>(R.id.rootVideo).visibility = View.GONE
        }

        // The not-started label depends only on the URL being null or empty, regardless of live
        // type.
        if (TextUtils.isEmpty(preInfo.pullUrl)) {
            currentView.findViewById<TextView>(R.id.tvNoBeginning).visibility = View.VISIBLE
        } else {
            currentView.findViewById<TextView>(R.id.tvNoBeginning).visibility = View.GONE
        }
    }

    /**
     * 拉流
     */
    fun startPullStream(pullUrl: String) {
        player = YPPVodPlayerPool.instance.acquireSuperPlayer()

        player?.videoView?.setBackgroundResource(R.color.transparent)
        // A View can have only one parent, so a pooled player's view must be detached before it is
        // added below; otherwise addView throws IllegalStateException.
        PlayerUtils.removeFromParent(player?.videoView)

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        currentView.findViewById<FrameLayout>(R.id.videoView).addView(player?.videoView, params)

        player?.removePlayerStateListener(object : IPlayerStateListener {
            override fun onPrepared() {
                super.onPrepared()
                player = null
            }

            override fun onError(code: Int, msg: String) {
            }

            override fun onCompleted() {
            }
        })

        player?.play(pullUrl)
    }

    override fun onPreviewStart() {
        // findView must come first because initViews, bindPreviewInfo and initClick all read
        // currentView.
        findView()
        initViews()
        loadData {
            bindPreviewInfo(it)
        }
        initClick()
    }

    override fun onPreviewStop() {
        super.onPreviewStop()
        // The reference is cleared after removal so that later room messages do not act on a
        // released player, and then the layout is taken out of the parent.
        PlayerPoolUtil.removeFromPool(player)
        player = null
        parentView.removeView(currentView)
    }

    override fun onLiveEvent(event: LiveEvent) {
    }

    override fun onRoomMessage(message: CRoomMessage) {
        when (message) {
            // 主播上线成功：释放播放器并关闭页面
            is ShufflingRoomAnchorSuccessOnlineMessage -> {
                PlayerPoolUtil.removeFromPool(player)
                player = null
                (currentView.context as StreamingActivity).finish()
            }
            is ShufflingRoomMicroOrderChangeMessage -> {
                // The position of the current user's entry in the new list is passed on as the
                // order. For example, if the user is third, 2 is passed. If the user is absent,
                // the order view is left unchanged.
                message.roundList.forEachIndexed { index, labelInfoDto ->
                    if (LiveUserManager.getInstance().isCurrentUser(labelInfoDto.uid)) {
                        showOrder(currentView.findViewById(R.id.tvOrder), index)
                    }
                }
            }
        }
    }
}
