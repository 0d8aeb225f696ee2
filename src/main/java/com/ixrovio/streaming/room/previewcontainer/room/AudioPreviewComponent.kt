/*
 * Sets up the voice-live tab of the stream preview. It takes the fourth page of the preview
 * ViewPager2, inflates the video preview layout into that page's PersonalRoomPreviewFragment,
 * hides the beauty entry and fills the preview fields shared with PreviewComponent. startLive
 * sends the top view's form with this tab's type ids, then either restores the form or shows the
 * countdown. The audio push type is applied on create when isLastStmKind is true, and again
 * whenever this tab is selected.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.dialogcontainer.StmPermissionDialog
import com.ixrovio.streaming.room.previewcontainer.CountDownImageView
import com.ixrovio.streaming.room.previewcontainer.PushStmLiveType
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.ixrovio.userinfo.bean.UserInfo

/**
 * 语音直播（播声控）页签的开播预览：没有摄像头画面，沿用视频预览的布局并隐藏美颜入口
 */
class AudioPreviewComponent : PreviewComponent() {

    /**
     * Countdown view taken from the tab page; it is shown once a room starts.
     */
    private var countDown: CountDownImageView? = null

    // The tabs count up from PC: -1 PC, 0 video, 1 screen, 2 audio.
    override val authorInfoLiveType: Int
        get() = 2

    /**
     * Used both as the ViewPager2 page index and as the value compared with
     * StmOnTabSelectEvent.tab. It is not the same as authorInfoLiveType.
     */
    override val tabIndex: Int
        get() = 3

    /**
     * The same category value is passed to loadData, previewTopView.cateTab and requestRoomData.
     */
    override val pushCate: Int
        get() = 4

    override val pushType: Int
        get() = PushStmType.audioLiveTypeId

    override val pushStmType: Int
        get() = PushStmLiveType.audioLiveTypeId

    override fun onCreate() {
        super.onCreate()
        findView()
        // Calls the base loadData directly with 0 and this tab's category.
        super.loadData(0, pushCate)
        updateAnchorInfo(PreviewRepository.instance.userInfo)
        initClick()
        // 上次开播为语音时直接切到语音推流，否则等选中本页签（同视频预览）
        if (isLastStmKind()) {
            SonaSingleton.configPushType(pushType)
        }
    }

    private fun findView() {
        // Returns without setting any fields if the adapter or page is missing or the fragment is
        // not yet added. previewTopView then stays null, and startLive returns at once.
        val pageAdapter = getView<ViewPager2>(R.id.viewPager)?.adapter as? ViewPager2Adapter
        val fragment = pageAdapter?.fragmentList?.getOrNull(tabIndex)
        if (fragment == null || !fragment.isAdded) return
        countDown = fragment.view?.findViewById(R.id.prepareCountDown)
        // Requires the page's first child fragment to be a PersonalRoomPreviewFragment; otherwise
        // this line throws.
        personalRoomPreviewFragment = fragment.childFragmentManager.fragments[0] as PersonalRoomPreviewFragment
        // Inflated without a parent, then added to previewContent at full size.
        currentView = LayoutInflater.from(context).inflate(R.layout.stm_personal_room_video_preview, null)
        personalRoomPreviewFragment?.view?.findViewById<FrameLayout>(R.id.previewContent)
            ?.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        moreBtn = currentView?.findViewById(R.id.tvMore)
        startLiveBtn = currentView?.findViewById(R.id.btnStartLive)
        previewTopView = currentView?.findViewById(R.id.previewTopView)
        previewTopView?.cateTab = pushCate
        currentView?.findViewById<View>(R.id.tvBeauty)?.visibility = View.GONE
        IconFontUtils.applyIconFont(currentView?.findViewById<TextView>(R.id.anchor_center_arrow))
    }

    // No camera to set up for a voice room.
    override fun perReqIsReady() {}

    override fun startLive() {
        val top = previewTopView ?: return
        // The form values come from previewTopView. A missing category or background choice falls
        // back to 0, and pushType and pushCate identify the voice tab.
        requestRoomData(
            top.liveTitle, top.coverImageReq, top.coverImageSquareReq, top.coverImageVerticalReq,
            pushStmType, top.authorCoverLiveRiskId, top.authorCoverSquareLiveRiskId,
            top.authorCoverVerticalLiveRiskId, top.authorTitleLiveRiskId,
            top.liveCategorie?.categoryId ?: 0, top.backChoice?.id ?: 0L, 0, pushType,
            carryAccompany, pushCate
        ) { streamRoomInfo: StreamRoomInfo?, errorBean: NetErrorExt? ->
            // A failed start restores the form; a started room shows the countdown.
            if (streamRoomInfo == null) {
                // Null room info shows the form again and hides the countdown, whether or not an
                // error arrived too.
                currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.VISIBLE
                countDown?.visibility = View.GONE
                showStreamMainLayout()
            } else {
                currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.GONE
                countDown?.visibility = View.VISIBLE
                countDown?.setListener()
                hideStreamMainLayout()
            }
            // An error opens the permission dialog regardless of the room result. A started room
            // with an error shows both the countdown and the dialog.
            if (errorBean != null) {
                StmPermissionDialog.newInstance(errorBean).show(personalRoomPreviewFragment?.childFragmentManager)
            }
        }
    }

    /**
     * Handles only these three events and does not call the base implementation.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.StmOnTabSelectEvent -> if (event.tab == tabIndex) SonaSingleton.configPushType(pushType)
            is LiveEvent.StmCenterClickEvent -> checkAnchorCenterRed()
            is LiveEvent.StmAnchorInfoUpdateEvent -> updateAnchorInfo(event.userInfo as? UserInfo)
            else -> {}
        }
    }

    override fun onDestroy() {
        // Drops the countdown reference after the base cleanup has run.
        super.onDestroy()
        countDown = null
    }
}
