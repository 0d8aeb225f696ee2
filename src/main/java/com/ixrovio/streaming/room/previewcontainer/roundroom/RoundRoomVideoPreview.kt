/*
 * Shows the anchor's video-live preview in a round room and hands over to live streaming.
 * onPreviewStart inflates the layout, puts the camera preview into the main fragment's background
 * container, styles and fills the views, binds clicks, and may start live at once from an intent
 * flag. startLive hides the preview behind a countdown and brings it back if room data comes back
 * null. Room messages start live or update the anchor's order, and a push-stream result either
 * swaps in StreamingFragment or leaves for the live activity.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomMicroOrderChangeMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNotifyAnchorLiveMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.RoundPreviewInfo
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StreamMainFragment
import com.ixrovio.streaming.room.StreamingActivity
import com.ixrovio.streaming.room.StreamingFragment
import com.ixrovio.streaming.room.previewcontainer.CountDownImageView
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.log.LogUtil

/**
 * 轮播 房间 视频直播 预览界面
 */
class RoundRoomVideoPreview(
    parentView: ViewGroup
) : RoundRoomPreviewImpl(parentView) {

    /**
     * Set only in findView, so every getter below that reads it throws if used before
     * onPreviewStart.
     */
    private lateinit var currentView: ViewGroup

    /**
     * Each read runs findViewById again, so nothing is cached between uses.
     */
    private val tvOrder: TextView
        get() = currentView.findViewById(R.id.tvOrder)

    private val tvHint: TextView
        get() = currentView.findViewById(R.id.tvHint)

    private val ivPrepared: ImageView
        get() = currentView.findViewById(R.id.ivPrepared)

    private val btnStartLive: LuxButton
        get() = currentView.findViewById(R.id.btnStartLive)

    private val tvPrepare: TextView
        get() = currentView.findViewById(R.id.tvPrepare)

    private val categoryName: TextView
        get() = currentView.findViewById(R.id.categoryName)

    private val categoryArrow: TextView?
        get() = currentView.findViewById(R.id.categoryArrow)

    private val rootCategory: LinearLayout
        get() = currentView.findViewById(R.id.rootCategory)

    /**
     * Searched from parentView and its children rather than from currentView alone.
     */
    private val videoPreviewRoot: ConstraintLayout
        get() = parentView.findViewById(R.id.videoPreviewRoot)

    private val prepareCountDown: CountDownImageView
        get() = parentView.findViewById(R.id.prepareCountDown)

    /**
     * Null when no StreamMainFragment is attached or its view has not been created, and then no
     * camera preview is added.
     */
    private val roundRoomBgContainer: ViewGroup?
        get() = findStreamMainFragment()?.view?.findViewById(R.id.roundRoomBgContainer)

    private fun checkBeautySource(callback: (() -> Unit)?) {
        // If beauty resources are not preloaded, the callback is handed to a PreloadDialog. If
        // they are, it runs at once. With no fragmentManager, it never runs.
        PreloadManager.isPreloadedAsync {
            if (!it) {
                fragmentManager?.run {
                    PreloadDialog.newInstance(callback).show(this)
                }
            } else {
                callback?.invoke()
            }
        }
    }

    /**
     * 初始化预览相关的view
     */
    private fun findView() {
        currentView = inflateLayout(R.layout.stm_round_room_video_preview)
        //美颜 预览
        (roundRoomBgContainer?.takeIf { it.childCount == 0 })?.let {
            checkBeautySource {
                // The push type is set to video before the preview view is attached.
                SonaSingleton.configPushType(PushStmType.getVideoLiveTypeId())
                SonaSingleton.addPreviewToViewGroup(it)
            }
        }
        // -1 is MATCH_PARENT for both width and height.
        parentView.addView(currentView, -1, -1)
    }

    private fun findStreamMainFragment(): StreamMainFragment? {
        // Throws ClassCastException if the host is not a StreamingActivity.
        return ((context as StreamingActivity)
            .supportFragmentManager.fragments
            .find { it is StreamMainFragment }) as? StreamMainFragment
    }

    /**
     * 绑定点击
     */
    @Suppress("UsePropertyAccessSyntax")
    private fun initClick() {
        bindCloseButton(currentView.findViewById(R.id.back))
        bindLiveTypeSwitch(currentView.findViewById(R.id.tvChangeLiveType), true)
        // After the ready button is handled, the image, prepare hint and status text are refreshed
        // to match.
        bindReadyButton(btnStartLive) {
            updateReadyImage(ivPrepared)
            showPrepareHint(tvPrepare)
            showReadyStatus(tvHint)
        }

        //换相机
        currentView.findViewById<TextView>(R.id.tvChangeCamera).setOnClickListener {
            SonaSingleton.scheduleCameraSwitch()
        }

        //美颜
        currentView.findViewById<TextView>(R.id.tvFaceBeauty).setOnClickListener {
            LiveHelper.postEvent(LiveEvent.BeautyDialogEvent(true))
        }
        // FaceU
        currentView.findViewById<TextView>(R.id.tvFaceU).setOnClickListener {
            LiveHelper.postEvent(LiveEvent.StmShowFaceUDialog)
        }
    }

    /**
     * 初始化view的样式 从recourse中取出并设置到View中
     */
    private fun initViewStyle() {
        DinFontUtils.applyDinFont(tvOrder)
        updateReadyButton(btnStartLive)
        updateReadyImage(ivPrepared)
        showOrder(tvOrder)
        showPrepareHint(tvPrepare)
        showReadyStatus(tvHint)
        IconFontUtils.applyIconFontRes(categoryArrow, R.string.stm_arrow_right)
    }

    /**
     * 将数据渲染到页面上
     */
    private fun updateCategory(data: RoundPreviewInfo) {
        //分类名称
        showCategoryName(categoryName, data)
        //设置切换按钮
        setupChannelSwitch(rootCategory, data)
    }

    private fun checkAutoStartLive() {
        // The flag defaults to false, so live starts automatically only when the launching intent
        // sets "startPush".
        if ((context as StreamingActivity).intent.getBooleanExtra("startPush", false)) {
            startLive(previewStateReadOnly.liveRoomId)
        }
    }

    //进行推流
    private fun startLive(liveRoomId: String) {
        // The countdown replaces the preview before the request. Only a null result restores the
        // preview, and any other result leaves the countdown showing.
        videoPreviewRoot.visibility = View.GONE
        prepareCountDown.visibility = View.VISIBLE
        prepareCountDown.setListener()
        requestRoomData(liveRoomId) {
            if (it == null) {
                videoPreviewRoot.visibility = View.VISIBLE
                prepareCountDown.visibility = View.GONE
            }
        }
    }

    override fun onPreviewStart() {
        findView()
        initViewStyle()
        // updateCategory runs with the loaded RoundPreviewInfo to fill the category name and
        // channel switch.
        loadData(::updateCategory)
        initClick()
        // Runs last, so startLive finds views that are already inflated and styled.
        checkAutoStartLive()
    }

    override fun onPreviewStop() {
        super.onPreviewStop()
        // Only the inflated layout is removed, and the camera preview in roundRoomBgContainer
        // stays.
        parentView.removeView(currentView)
    }

    override fun onLiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.PushStreamResultEvent -> {
                if (event.success) {
                    val frag = StreamingFragment.newInstance()
                    // Skips the swap when the container already holds a StreamingFragment, so a
                    // repeated success event does not replace it.
                    if (fragmentManager?.findFragmentById(R.id.roundRoomContainer) !is StreamingFragment) {
                        LogUtil.d("[LiveRoom][Push] show streaming page")
                        // Clears the preview views before the streaming fragment takes the
                        // container.
                        parentView.removeAllViews()
                        fragmentManager
                            ?.beginTransaction()
                            ?.replace(R.id.roundRoomContainer, frag)
                            ?.commit()
                    }
                } else {
                    // On failure, goes to the live activity with the room id held in
                    // LiveRepository.
                    toLiveActivity(LiveRepository.getInstanceLazy().liveRoomId)
                }
            }
        }
    }

    override fun onRoomMessage(message: CRoomMessage) {
        when (message) {
            is ShufflingRoomNotifyAnchorLiveMessage -> {
                // A null room id reaches startLive as an empty string.
                startLive(message.liveRoomId.orEmpty())
            }
            is ShufflingRoomMicroOrderChangeMessage -> {
                // The list position is the shown order. If the current user is at index 2,
                // showOrder(tvOrder, 2) is called. If the user appears more than once, the last
                // match wins.
                message.roundList.forEachIndexed { index, label ->
                    if (LiveUserManager.getInstance().isCurrentUser(label.uid)) {
                        showOrder(tvOrder, index)
                    }
                }
            }
            else -> {
            }
        }
    }
}
