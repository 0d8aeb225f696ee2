/*
 * Builds the video-live tab of the streaming preview screen and attaches the camera preview to it.
 * On creation it finds this tab's fragment in the ViewPager2, inflates the video preview layout
 * into that fragment's preview container, then loads quality choices and anchor data, sets up
 * clicks and resumes a recreated room if the intent asks for one. The camera preview is attached
 * to backPanel only after the preload check passes, showing a dialog when resources are not yet
 * preloaded, and after hardware permissions for tabIndex are granted. startLive sends the fields
 * collected by PreviewTopView and then shows either the content layout or the countdown. Live bus
 * events repeat the preload and auth checks when this tab is selected, and they refresh anchor
 * info or the top view.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.beauty.dialog.preload.PreloadDialog
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.beauty.utils.SorakaUtil
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.CategoryInfo
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.previewcontainer.CountDownImageView
import com.ixrovio.streaming.room.previewcontainer.PushStmLiveType
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.lux.utils.visibleOrGone

class VideoPreviewComponent : PreviewComponent() {
    /**
     * Found by findView and set to null in onDestroy.
     */
    private var pageAdapter: ViewPager2Adapter? = null
    private var countDown: CountDownImageView? = null
    /**
     * Container that receives the camera preview. A block posted by initVideoSona checks this
     * field again, so setting it to null in onDestroy stops a pending attach.
     */
    private var backPanel: ViewGroup? = null
    private var llPanel: ViewGroup? = null
    override val authorInfoLiveType: Int get() {
        return 0
    }

    /**
     * findView must run first because the later steps depend on currentView, countDown and the
     * buttons it sets. If the tab fragment is not added yet, those stay null and the safe calls in
     * the later steps do nothing.
     */
    override fun onCreate() {
        super.onCreate()
        findView()
        loadData()
        initClick()
        recreateIfNeed()
    }

    /**
     * The preload result arrives asynchronously. When it is false, the permission check runs only
     * from the dialog's callback, and that callback never runs if showPreloadDialog has no
     * fragment manager.
     */
    private fun checkPreloadSource() {
        PreloadManager.isPreloadedAsync {
            if (it) {
                checkInitSonaVideoPermission()
            } else {
                showPreloadDialog {
                    checkInitSonaVideoPermission()
                }
            }
        }
    }

    /**
     * If permissions for this tab are missing, nothing happens and the preview stays unattached.
     */
    private fun checkInitSonaVideoPermission() {
        if (HardWareCheckTool.hasPermissionsForType(tabIndex, hostActivity())) {
            initVideoSona()
        }
    }

    private fun findView() {
        val viewPager = getView<ViewPager2>(R.id.viewPager)
        pageAdapter = viewPager?.adapter as? ViewPager2Adapter
        // the video tab's page sits at index 2
        val fragment = pageAdapter?.fragmentList?.get(2)
        if (fragment != null && fragment.isAdded) {
            backPanel = fragment.view?.findViewById(R.id.backPanel)
            countDown = fragment.view?.findViewById(R.id.prepareCountDown)
            // The first child fragment of the tab page is taken as the host whose previewContent
            // receives the inflated video layout.
            personalRoomPreviewFragment = fragment.childFragmentManager.fragments[0] as PersonalRoomPreviewFragment
            currentView = LayoutInflater.from(context).inflate(R.layout.stm_personal_room_video_preview, null)
            val content = personalRoomPreviewFragment?.view?.findViewById<FrameLayout>(R.id.previewContent)
            content?.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            moreBtn = currentView?.findViewById(R.id.tvMore)
            startLiveBtn = currentView?.findViewById(R.id.btnStartLive)
            previewTopView = currentView?.findViewById(R.id.previewTopView)
            previewTopView?.cateTab = pushCate

            llPanel = currentView?.findViewById(R.id.ll_func)
            IconFontUtils.applyIconFont(currentView?.findViewById(R.id.anchor_center_arrow))
            val streamPreference = StreamPreference.getInstance()
            // The preview starts automatically only when the last used live type was video. For
            // any other type it waits until StmOnTabSelectEvent selects this tab.
            if (streamPreference != null && streamPreference.getUsedLiveType() == PushStmType.getInstance().videoLiveTypeId) {
                checkPreloadSource()
            }

        }
    }

    /**
     * Clearing the click listener first removes any earlier handler on backPanel. Posting defers
     * the attach to the view's message queue, and the inner let skips it if onDestroy has already
     * cleared backPanel.
     */
    private fun initVideoSona() {
        backPanel?.setOnClickListener(null)
        backPanel?.post {
            backPanel?.let {
                SonaSingleton.configPushType(pushType)
                SonaSingleton.addPreviewToViewGroup(it, true)
                SorakaUtil.markPreviewReady("2")
            }
        }
    }

    private fun loadData() {
        loadQuality()
        super.loadData(0, 3)
        updateAnchorInfoUI(PreviewRepository.instance.userInfo)
    }

    /**
     * Stores the fetched choices on StreamingModule. When the video type has no saved quality yet,
     * it saves the choice with id 1, or null if the list has no such entry. The subscription goes
     * into the composite so it can be disposed with the component.
     */
    private fun loadQuality() {
        val subscribe = StreamApi.getQualityChoices().subscribeWith(object : XxqResultSubscriber<ArrayList<QualityChoice>>() {
            override fun onSuccesses(it: ArrayList<QualityChoice>?) {
                StreamingModule.instance.qualityChoices = it
                if (StreamingModule.instance.getSavedQuality(PushStmType.getInstance().videoLiveTypeId) == null) {
                    StreamingModule.instance.saveQuality(it?.find { item -> item?.id == 1L }, PushStmType.getInstance().videoLiveTypeId)
                }
            }
        })
        addToComposite(subscribe)
    }

    /**
     * The anchor auth check runs only when the last stream kind matches this tab.
     */
    override fun categoryLoadSuccess(model: CategoryInfo) {
        if (isLastStmKind()) {
            checkAnchorAuth()
        }
    }

    private fun recreateIfNeed() {
        // Recreation runs only when the intent asks for it and its recreateType equals this tab's
        // pushStmType. It shows the countdown in place of the content, and a missing room id
        // becomes an empty string.
        if (intentData != null && intentData?.reCreate == true && intentData?.recreateType == pushStmType) {
            countDown?.visibility = View.VISIBLE
            countDown?.setListener()
            currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.GONE
            reCreate(intentData?.liveRoomId ?: "") {
                // When recreation completes, it announces a push-stream event for the video live
                // type.
                LiveHelper.postEvent(LiveEvent.PushStreamEvent(LiveType.VIDEO_LIVE.typeId, 3))
            }
        }
    }

    override val pushType: Int get() {
        return PushStmType.getInstance().videoLiveTypeId
    }

    override val tabIndex: Int get() {
        return 2
    }

    override val pushCate: Int get() {
        return 3
    }

    override val pushStmType: Int get() {
        return PushStmLiveType.videoLiveTypeIdAlt
    }

    override fun initClick() {
        super.initClick()
        currentView?.findViewById<RelativeLayout>(R.id.tvBeauty)?.setOnClickListener {
            showOnStmActivity(StmBeautyDialog.newInstance())
        }
    }

    /**
     * Missing values fall back to defaults: category 0, back choice 0L and quality 2 when none is
     * saved. For example, with no saved quality the request carries 2.
     */
    override fun startLive() {
        val topView = currentView?.findViewById<PreviewTopView>(R.id.previewTopView)
        topView?.run {
            requestRoomData(liveTitle, coverImageReq
                    , coverImageSquareReq
                    , coverImageVerticalReq
                    , pushStmType
                    , authorCoverLiveRiskId
                    , authorCoverSquareLiveRiskId
                    , authorCoverVerticalLiveRiskId
                    , authorTitleLiveRiskId
                    , liveCategorie?.categoryId ?: 0
                    , backChoice?.id ?: 0L
                    , StreamingModule.instance.getSavedQuality(PushStmType.getInstance().videoLiveTypeId)?.id?.toInt()
                    ?: 2
                    , PushStmType.getInstance().videoLiveTypeId, false, 3) { root: StreamRoomInfo?,
                                                                             netErr: NetErrorExt? ->
                if (root == null) {
                    // A null room means the request failed, so the editable content and main
                    // layout come back and the countdown is hidden.
                    currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.VISIBLE
                    countDown?.visibility = View.GONE
                    showStreamMainLayout()
                } else {
                    // On success the main layout and content are hidden and the countdown is
                    // shown. Its finish listener does nothing.
                    LiveMonitor.updateLiveParams(firstCateId = liveCategorie?.firstCategoryId)
                    hideStreamMainLayout()

                    currentView?.findViewById<RelativeLayout>(R.id.content)?.visibility = View.GONE
                    countDown?.visibility = View.VISIBLE
                    countDown?.setListener(object : CountDownImageView.OnCountDownListener {
                        override fun onCountDownFinished() {
                        }
                    })
                }
            }
        }
    }

    private fun updateAnchorInfoUI(userInfo: UserInfo?) {
        // Anchor info is updated even for a null user, before the early return.
        updateAnchorInfo(userInfo)

        if (userInfo == null) {
            return
        }
        // The red dot shows only once. On the first call with anchorLevel 31 or higher, it becomes
        // visible and the flag is saved. Every later call finds the flag set and hides the dot.
        if (userInfo.anchorLevel >= 31 && !GeneralPreference.getInstance().isCenterRedDotShown()) {
            currentView?.findViewById<View>(R.id.redDot)?.visibility = View.VISIBLE
            GeneralPreference.getInstance().setCenterRedDotShown(true)
        } else {
            currentView?.findViewById<View>(R.id.redDot)?.visibility = View.GONE
        }
    }

    fun showTopView(show: Boolean) {
        currentView?.findViewById<RelativeLayout>(R.id.content)?.run {
            visibleOrGone(show)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.StmChannelChoiceEvent -> {
                // Only channel choices for this tab's category (3) are applied.
                if (event.tab == pushCate) {
                    preCategory(event.tab ?: 0, event.categoryId ?: 0)
                }
            }
            is LiveEvent.StmOnTabSelectEvent -> {
                // Selecting tab index 2 repeats the preload and permission path and the auth
                // check.
                if (event.tab == tabIndex) {
                    checkPreloadSource()
                    checkAnchorAuth()
                }
            }
            is LiveEvent.StmCenterClickEvent -> {
                checkAnchorCenterRed()
            }
            is LiveEvent.StmAnchorInfoUpdateEvent -> {
                updateAnchorInfoUI(event.userInfo as? UserInfo)
            }
            is LiveEvent.StmShowHidePreTopEvent -> {
                showTopView(event.isShow)
            }

        }
    }

    /**
     * Attaches the preview directly, without the preload or permission checks.
     */
    override fun perReqIsReady() {
        initVideoSona()
    }

    private fun showPreloadDialog(callback: () -> Unit) {
        currentFragmentManager?.let {
            PreloadDialog.newInstance {
                callback()
            }.show(it)
        }
    }

    /**
     * Clearing backPanel makes any initVideoSona block that is still pending skip the attach.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageAdapter = null
        backPanel = null
    }
}
