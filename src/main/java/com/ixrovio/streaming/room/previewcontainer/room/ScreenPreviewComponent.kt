/*
 * Sets up the live-stream preview page that sits on the second page of a ViewPager2, then starts a
 * live room from the values entered there. onCreate runs the pusher A/B decision, findView,
 * loadData and initClick in that order. findView fills the view fields and the inherited fields,
 * loadData and initClick use them, and each later ?. call does nothing while a lookup is null.
 * startLive sends the preview's title, covers, category and quality to requestRoomData and
 * switches between the form and the countdown based on the reply. onReceiveEvent reacts to bus
 * events by re-running preCategory, the push-type setup and the anchor checks for this tab.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.CategoryInfo
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.pcprojection.dialog.PCProjectionDialog
import com.ixrovio.streaming.pcprojection.scancode.ScanCodeActivity
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.dialogcontainer.StmPermissionDialog
import com.ixrovio.streaming.room.previewcontainer.CountDownImageView
import com.ixrovio.streaming.room.previewcontainer.PushStmLiveType
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.ixrovio.streaming.screen.common.utils.data.HelperRepository
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.PushSettingDialog
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.permission.YppPermission
import com.velvatra.sonalive.util.ScreenPusherABTest

class ScreenPreviewComponent : PreviewComponent() {

    /**
     * Adapter of the host ViewPager2. findView reads its fragmentList, and onDestroy sets it back
     * to null.
     */
    private var pageAdapter: ViewPager2Adapter? = null
    private var backPanel: View? = null
    private var pushBnt: LinearLayout? = null
    /**
     * Countdown view shown in place of the form once a room has been created. It is null if the
     * page fragment was not added when findView ran.
     */
    private var countDown : CountDownImageView? = null

    override fun onCreate() {
        super.onCreate()
        ScreenPusherABTest.decideUseXYZPusher()
        findView()
        loadData()
        initClick()
    }

    /**
     * Returns early, leaving every view field null, when the page fragment at index 1 is missing
     * or not yet added. Index 1 is the same value that tabIndex returns.
     */
    private fun findView() {
        this.pageAdapter = getView<ViewPager2>(R.id.viewPager)?.adapter as? ViewPager2Adapter
        val baseFragment = this.pageAdapter?.fragmentList?.get(1) ?: return
        if (!baseFragment.isAdded) {
            return
        }
        // apply stores whatever findViewById returns, including null, so backPanel is null when
        // the view is absent.
        baseFragment.view?.findViewById<View>(R.id.backPanel).apply {
            this@ScreenPreviewComponent.backPanel = this
        }
        baseFragment.view?.findViewById<CountDownImageView>(R.id.prepareCountDown).apply {
            this@ScreenPreviewComponent.countDown = this
        }
        this.personalRoomPreviewFragment = baseFragment.childFragmentManager.fragments[0] as PersonalRoomPreviewFragment
        // Inflated with a null parent. The addView call below attaches it, where -1, -1 is
        // MATCH_PARENT for both width and height.
        this.currentView =
            LayoutInflater.from(context)
                .inflate(R.layout.stm_personal_room_screen_preview, null)
        this.personalRoomPreviewFragment?.view?.findViewById<FrameLayout>(R.id.previewContent)
            .apply {
                // pushBnt is taken from the inflated layout even when previewContent is absent, in
                // which case the layout is never attached.
                this@ScreenPreviewComponent.pushBnt=currentView?.findViewById(R.id.pushBnt)

                this?.addView(this@ScreenPreviewComponent.currentView, -1, -1)
            }
        this.moreBtn = currentView?.findViewById(R.id.tvMore)
        this.startLiveBtn = currentView?.findViewById(R.id.btnStartLive)
        this.previewTopView = currentView?.findViewById(R.id.previewTopView)
        previewTopView?.cateTab = pushCate
        // The background is set inside post, so it runs on a later UI-thread pass rather than
        // during onCreate.
        backPanel?.post {
            backPanel?.background =
                context?.getDrawable(R.drawable.stm_screen_bg)
        }
        IconFontUtils.applyIconFont(currentView?.findViewById<TextView>(R.id.anchor_center_arrow))

        // When isLastStmKind() is false, the push type is configured later, when
        // StmOnTabSelectEvent selects this tab.
        if(isLastStmKind()){
            initSonaConfig()
        }
    }

    private fun initSonaConfig() {
        SonaSingleton.configPushType(pushType)
    }

    private fun loadData() {
        loadQuality()
        // The second argument equals pushCate.
        super.loadData(1, 2)

        updateAnchorInfoUi(PreviewRepository.instance.userInfo)
    }

    /**
     * Stores the server's quality list in StreamingModule. Only the success callback is
     * overridden, and startLive reads a saved quality from the same module.
     */
    private fun loadQuality() {
        addToComposite(StreamApi.getQualityChoices().subscribeWith(object : XxqResultSubscriber<ArrayList<QualityChoice>>() {
            override fun onSuccesses(obj: ArrayList<QualityChoice>?) {
                saveQualities(obj)
            }

            private fun saveQualities(qualities: ArrayList<QualityChoice>?) {
                StreamingModule.qualityChoices = qualities
            }
        }))
    }

    override fun initClick() {
        super.initClick()
        pushBnt?.setOnClickListener {
            showOnStmActivity(PushSettingDialog.newInstance())
        }

        // tvProjection sits inside pushBnt but has its own listener. A tap on it opens the
        // projection dialog instead of the push settings dialog.
        pushBnt?.findViewById<RelativeLayout>(R.id.tvProjection)?.setOnClickListener{
            showOnStmActivity(PCProjectionDialog.newInstance {
                hostActivity()?.run {
                    // With camera permission already granted, the scan screen opens at once.
                    // Otherwise permission is requested, and a denial leaves the user on the
                    // dialog.
                    when (HardWareCheckTool.hasCameraPermission(this)) {
                        true -> toScanCode()
                        false -> {
                            addToComposite(
                                YppPermission
                                    .requestCamera(this, "xxqNormal") {
                                        if (it) toScanCode()
                                    })
                        }
                    }
                }
            })
        }
    }

    private fun toScanCode() {
        hostActivity()?.let {
            it.startActivity(Intent(it, ScanCodeActivity::class.java))
        }
    }

    override val pushStmType: Int
        get() {
            val videoLiveTypeId = PushStmLiveType.videoLiveTypeId
            return videoLiveTypeId
        }

    override val pushType: Int
        get() {
            val fallbackType = PushStmType.fallbackType
            return fallbackType
        }

    override val tabIndex: Int
        get() = 1

    /**
     * The same value 2 is passed literally to requestRoomData and to each preCategory call below.
     */
    override val pushCate: Int
        get() = 2

    override val authorInfoLiveType: Int
        get() = 1

    /**
     * The loaded model is not used here. The only effect is an anchor check when isLastStmKind()
     * holds.
     */
    override fun categoryLoadSuccess(model: CategoryInfo) {
        if(isLastStmKind()){
            checkAnchorAuth()
        }
    }

    override fun perReqIsReady() {

    }

    /**
     * Does nothing when the preview top view is not found. Every request field is read from that
     * view at the moment of the call.
     */
    override fun startLive() {
        currentView?.findViewById<PreviewTopView>(R.id.previewTopView)?.let {
            requestRoomData(
                title = it.liveTitle,
                coverImage = it.coverImageReq,
                coverImgSquare = it.coverImageSquareReq,
                coverImgVertical = it.coverImageVerticalReq,
                liveType = PushStmLiveType.videoLiveTypeId,
                coverLiveRiskId = it.authorCoverLiveRiskId,
                coverSquareRiskId = it.authorCoverSquareLiveRiskId,
                coverVerticalRiskId = it.authorCoverVerticalLiveRiskId,
                titleLiveRiskId = it.authorTitleLiveRiskId,
                categoryId = it.liveCategorie?.categoryId ?: 0,
                backgroundId = (it.backChoice?.id) ?: 0L,
                pushVideoEncoderRate = (StreamingModule.getSavedQuality(PushStmType.fallbackType)?.id?:2).toInt(),
                pushType = PushStmType.fallbackType,
                accompany = carryAccompany,
                pushCate = 2
            ) { streamRoomInfo: StreamRoomInfo?, errorBean: NetErrorExt? ->

                if (null == streamRoomInfo) {
                    // A null room restores the form and hides the countdown.
                    currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.VISIBLE
                    countDown?.visibility = View.GONE
                    showStreamMainLayout()
                } else {
                    // The monitor receives firstCategoryId, while HelperRepository.index below
                    // receives categoryId.
                    LiveMonitor.pushARoomStart(categoryId = it.liveCategorie?.firstCategoryId)
                    currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.GONE
                    countDown?.visibility = View.VISIBLE
                    countDown?.setListener(object : CountDownImageView.OnCountDownListener {
                        override fun onCountDownFinished() {

                        }
                    })
                    hideStreamMainLayout()
                    HelperRepository.inst.category = it.categoryInfo
                    HelperRepository.inst.enabled = carryAccompany
                    HelperRepository.inst.index = it.liveCategorie?.categoryId ?: 0
                }

                // Checked separately from the room result, so the permission dialog can appear
                // whether or not a room was returned.
                if (null != errorBean) {
                    StmPermissionDialog.newInstance(errorBean)
                        .show(this.personalRoomPreviewFragment?.childFragmentManager)
                }
            }
        }
    }


    /**
     * Only the adapter and countdown references are cleared after the base cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.pageAdapter = null
        this.countDown = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.DoricEvent -> {
                when (event.key) {
                    "updateAccompanySettingComplete" -> preCategory(
                        2,
                        currentView?.findViewById<PreviewTopView>(R.id.previewTopView)?.liveCategorie?.categoryId.intOrZero()
                    )
                }
            }

            is LiveEvent.StmChannelChoiceEvent -> {
                // Events for other tabs are ignored. Only a tab equal to pushCate (2) re-runs the
                // category check.
                if (null != event.tab && event.tab == pushCate) {
                    preCategory(event.tab ?: 0, event.categoryId ?: 0)
                }
            }

            is LiveEvent.WebCloseEvent -> {
                // Closing a web page re-runs the same category check as a completed accompany
                // update.
                preCategory(
                    2,
                    currentView?.findViewById<PreviewTopView>(R.id.previewTopView)?.liveCategorie?.categoryId ?: 0
                )
            }

            is LiveEvent.StmCenterClickEvent ->{
                checkAnchorCenterRed()
            }

            is LiveEvent.StmAnchorInfoUpdateEvent -> {
                updateAnchorInfoUi(event.userInfo as? UserInfo)
            }

            is LiveEvent.StmOnTabSelectEvent -> {
                // Selecting tab 1 reapplies this page's push type and re-checks anchor auth. This
                // also covers the case that findView skipped when isLastStmKind() was false.
                if (event.tab != null && event.tab == tabIndex) {
                    initSonaConfig()
                    checkAnchorAuth()
                }
            }

            is LiveEvent.H5UpScoreCarryInfoSavedEvent -> {
                anchorHelper?.onCarryInfoSaved()
            }
        }
    }

    /**
     * With null user info, only updateAnchorInfo runs and the red dot is left as it is.
     */
    private fun updateAnchorInfoUi(userInfo: UserInfo? = null) {
        updateAnchorInfo(userInfo)
        if (userInfo != null) {
            // Anchors of level 31 and above see the red dot once; afterwards it stays hidden
            if (userInfo.anchorLevel >= 31 && !GeneralPreference.getInstance().isAnchorCenterRedDotShown()) {
                currentView?.findViewById<View>(R.id.redDot)?.setVisibility(View.VISIBLE)
                GeneralPreference.getInstance().setAnchorCenterRedDotShown(true)
                // Returning here keeps the dot visible for now. On the next call the stored flag
                // is true, so a level-35 anchor then falls through to GONE, and a level-20 anchor
                // always gets GONE.
                return
            }
            currentView?.findViewById<View>(R.id.redDot)?.setVisibility(View.GONE)
        }
    }

}
