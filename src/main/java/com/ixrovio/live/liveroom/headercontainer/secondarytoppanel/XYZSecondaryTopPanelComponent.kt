/*
 * Drives the live room's secondary top panel, which takes one of two layouts chosen by room type.
 * Ordinary rooms lazily inflate a contributor panel with the rank list, a notice entry, an
 * activity rank carousel and a headlines strip. ROUND rooms inflate a shuffling panel with the
 * current anchor, a follow button and the queue size. onRoomRefresh picks the panel, and then IM
 * messages and LiveEvents update it in place. The activity rank is polled by re-posting `task` on
 * a Handler at a server-given interval. Close, reset, exit and destroy stop the polling and
 * animations and hide or release the views.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomContributeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.im.msg.GrabHeadlinesRefreshMessage
import com.ixrovio.baselive.im.msg.RankUpdateMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomMicroOrderChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomRankInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomTradeMeta
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites.ActiveListRankView
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.contributorrank.ContributorRankView
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.headlines.GrabHeadLinesView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class XYZSecondaryTopPanelComponent : LiveComponent() {

    /**
     * Null until updatePersonPanel first inflates the stub; that null check is what keeps the
     * inflation and the click subscriptions to a single run.
     */
    private var contributeView: LinearLayoutCompat? = null
    private var tvNotice: View? = null
    /**
     * A new instance is created on every notice click; NoticeUpdateEvent reloads the current one
     * and onDestroy dismisses it.
     */
    private var noticePopupWindow: NoticePopupwindow? = null
    private var layRankList: ContributorRankView? = null
    private var activityRank: ActiveListRankView? = null
    private var grabHeadLines: GrabHeadLinesView? = null
    /**
     * Poll interval in milliseconds, derived from info.frequency in seconds (frequency 30 gives
     * 30000). While it is 0, refreshLater schedules nothing, so polling starts only after a
     * successful showActivityRank during a live.
     */
    private var delayTimes = 0L
    /**
     * One-shot flag armed on init, restore and SWITCH and cleared by rankExposeTrack, so the
     * exposure event fires at most once per arming.
     */
    private var isExposeTracker = false

    /**
     * Created with no Looper argument, so it uses the looper of the thread that first reads it.
     */
    private val refreshAnnualActiveRankHandler by lazy { Handler() }
    /**
     * Re-fetches the activity rank; the subscriber in getActivityRankInfo posts this task again,
     * which closes the polling loop.
     */
    private val task: Runnable = object : Runnable {
        override fun run() {
            getActivityRankInfo()
        }
    }


    //--------- shuffling part ------------
    private var shufflingView: ViewGroup? = null
    /**
     * Receives the queue size from RoundMicInfo and the roundCount from order change messages.
     */
    private var tvMicroSeq: TextView? = null
    private var ivShufflingIcon: YppImageView? = null
    private var ivShufflingName: TextView? = null
    private var btnShufflingFollow: Button? = null


    //--------- core logic ------------
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {

        when (type) {
            // INIT and RESTORE pick the layout by room type. ROUND rooms start with no mic info,
            // which shows the empty-anchor state, and other rooms build the contributor panel.
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                when (roomType) {
                    RoomType.ROUND -> updateRoundRoomPanel(null)
                    else -> initPersonPanel(type)
                }
            }
            // TURN redraws the shuffling panel only when a RoundMicInfo is stored.
            RefreshType.TURN -> acquire(RoundMicInfo::class.java)?.apply { updateRoundRoomPanel(this) }
            // SWITCH re-fetches the activity rank and the headlines and re-arms the exposure flag
            // for the next rank display.
            RefreshType.SWITCH -> {
                refreshRank()
                isExposeTracker = true
            }
            // ROUND rooms fall back to the empty-anchor state; other rooms stop polling, the
            // carousel and the headline animation, and hide both views.
            RefreshType.CLOSE -> {
                when (roomType) {
                    RoomType.ROUND -> updateRoundRoomPanel(null)
                    else -> {
                        refreshAnnualActiveRankHandler.removeCallbacks(task)
                        activityRank?.stopAutoScroll()
                        activityRank?.visibility = View.GONE
                        grabHeadLines?.stopAnimation(false)
                        grabHeadLines?.visibility = View.GONE
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Views stay inflated and are only hidden. The contributor view is reset through alpha and
     * visibility, matching show and hide.
     */
    override fun onRoomReset(type: WhereType) {
        activityRank?.visibility = View.GONE
        shufflingView?.visibility = View.GONE
        grabHeadLines?.visibility = View.GONE
        contributeView?.alpha = 0f
        contributeView?.visibility = View.GONE
    }

    override fun onRoomExit(type: WhereType) {
        // Stops work but keeps the view references; onDestroy also drops them and dismisses the
        // popup.
        EventManager.unregisterAny(this)
        refreshAnnualActiveRankHandler.removeCallbacks(task)
        activityRank?.stopAutoScroll()
        grabHeadLines?.stopAnimation(false)
        layRankList?.resetRanks(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManager.unregisterAny(this)
        refreshAnnualActiveRankHandler.removeCallbacks(task)
        activityRank?.stopAutoScroll()
        grabHeadLines?.stopAnimation()
        contributeView = null
        shufflingView = null
        tvNotice = null
        layRankList?.resetRanks()
        layRankList = null
        tvMicroSeq = null
        noticePopupWindow?.dismiss()
        noticePopupWindow = null
        grabHeadLines = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.NoticeUpdateEvent -> noticePopupWindow?.reloadNotice()
            is LiveEvent.FollowResultEvent -> {
                // Only follow results for the current round anchor matter; a successful follow
                // (status true) hides the button.
                if (event.uid == acquire(RoundMicInfo::class.java)?.anchorUid) {
                    updateFollowVisible(!event.status)
                }
            }
            is LiveEvent.RefreshMicInfo -> {
                acquire(RoundMicInfo::class.java)?.apply { updateRoundRoomPanel(this) }
            }
            else -> {
            }
        }
    }

    /**
     * ROUND rooms never show the contributor view and show the shuffling panel only in portrait.
     * Other rooms show the contributor view only in portrait and never show the shuffling panel.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            hideContributeView()
            shufflingView?.visibility = if (isVertical) View.VISIBLE else View.GONE
        } else {
            if (isVertical) {
                showContributeView()
            } else {
                hideContributeView()
            }
            shufflingView?.visibility = View.GONE
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is ShufflingRoomMicroOrderChangeMessage -> {
                // The text is written inside runOnUiThread so the view is touched on the UI
                // thread.
                runOnUiThread {
                    tvMicroSeq?.text = "${message.roundCount}"
                }
            }
            is GrabHeadlinesRefreshMessage -> {
                // The message either asks for an API refetch or carries the entrance list itself.
                if (message.needRefreshApi()) {
                    getGrabHeadLinesInfo()
                } else {
                    refreshGrabHeadLinesView(message.competitionEntranceList)
                }
            }
            is GiftRewardMessage -> onRewardComing(message)
            is CRoomContributeMessage -> onContributeUpdate(message)
            is RankUpdateMessage -> refreshRankList(message)
            else -> {
            }
        }
    }

    private fun refreshGrabHeadLinesView(c: List<GrabHeadLinesInfo>?) {
        // post runs on the view's queue, so the update is dropped while grabHeadLines is not
        // inflated. A null or empty list, or a room that is not living, hides the strip.
        grabHeadLines?.post {
            if (c.isNullOrEmpty() || !isLiving()) {
                grabHeadLines?.visibility = View.GONE
            } else {
                grabHeadLines?.bindData(c)
                grabHeadLines?.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshRankList(message: RankUpdateMessage) {
        runOnUiThread {
            // The block runs later, so it returns early when the activity has been destroyed by
            // then.
            if (ActivityUtils.isActivityDestroyed(context)) {
                return@runOnUiThread
            }
            acquire(LiveRoomRankInfo::class.java)?.let {
                // Type 1 sets anchorRank only when the channel name matches the stored one. Type 2
                // sets the fans club weekly rank, and other types change nothing but still rebind.
                // The stored info object is changed in place.
                when (message.type) {
                    1 -> if (message.channelName == it.anchorRankChannelName) {
                        it.anchorRank = message.rank
                    }

                    2 -> it.fansClubHostWeekRank = message.rank
                    else -> {
                    }
                }
                if (layRankList != null) {
                    layRankList?.setRankInfo(it)
                }
            }
        }
    }


    //--------- display part ------------

    @SuppressLint("CheckResult")
    private fun updatePersonPanel(contribute: Long, refresh: Boolean) {

        // The contributor panel is never built in ROUND rooms.
        if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            return
        }

        if (contributeView == null) {
            // Inflates only once and returns if the stub view is missing. Alpha starts at 0 so
            // showContributeView can fade the view in.
            contributeView = (getView(R.id.contributeViewStub) as ViewStub?)?.inflate() as LinearLayoutCompat? ?: return
            contributeView?.alpha = 0f
            layRankList = contributeView?.findViewById(R.id.layRankList)
            tvNotice = contributeView?.findViewById(R.id.tvShowNotice)
            activityRank = contributeView?.findViewById(R.id.activeRank)
            grabHeadLines = contributeView?.findViewById(R.id.grabHeadLines)
            // throttleFirst keeps only the first click in each second. The click posts
            // ContributeClickEvent and tracks one of two events, chosen by isCoverTitleSet.
            RxView.clicks(layRankList!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            postEvent(LiveEvent.ContributeClickEvent())
                            val roomData = LiveRepository.getInstance()
                            if (roomData.isCoverTitleSet) {
                                YppTracker.trackEvent("ElementId-6C78AH79", "PageId-4D5DFHCC", null)
                            } else {
                                YppTracker.trackEvent("ElementId-GC765E2G", "PageId-H89A69BG", "anchorId", roomData.anchorUid)
                            }
                        }
                )
            RxView.clicks(tvNotice!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { showNoticePopup(tvNotice) }
                )
        }
        // Visibility follows orientation with the same rule as onChangeOrientation.
        if (isVertical) {
            showContributeView()
        } else {
            hideContributeView()
        }
        // The description is rewritten on every call. Gift and contribution messages pass
        // refresh=false, so they update the text without network fetches.
        layRankList?.updateRankDesc(
                ResourceUtil.getFormattedString(
                        R.string.live_contribute_list_text,
                        ConvertUtils.formatLongCount(contribute, "0")
                )
        )
        // Rebinds whatever rank info is stored; the network refresh runs only when refresh is
        // true.
        refreshRankList()
        if (refresh) {
            refreshRank()
        }
    }

    /**
     * Show and hide animate alpha. The view is made VISIBLE on show and GONE once hidden.
     */
    private fun showContributeView() {
        // VISIBLE is set before the fade-in; a GONE view would not show the animation.
        contributeView?.visibility = View.VISIBLE
        contributeView?.animate()?.alpha(1f)?.start()
    }

    private fun hideContributeView() {
        // GONE is applied only in the end action, after the fade-out has played.
        contributeView?.animate()?.alpha(0f)?.withEndAction { contributeView?.visibility = View.GONE }?.start()
    }

    @SuppressLint("CheckResult")
    private fun updateRoundRoomPanel(micInfo: RoundMicInfo?) {
        // The shuffling panel exists only in ROUND rooms.
        if (LiveRepository.getInstance().roomType != RoomType.ROUND) {
            return
        }
        if (shufflingView == null) {
            // Inflates once; returns without changes if the stub view is missing.
            shufflingView = (getView(R.id.shufflingViewStub) as ViewStub?)?.inflate() as ViewGroup? ?: return

            tvMicroSeq = shufflingView?.findViewById(R.id.tv_shuffling_room_micro_seq)
            ivShufflingIcon = shufflingView?.findViewById(R.id.iv_shuffling_anchorAvatar)
            ivShufflingName = shufflingView?.findViewById(R.id.tv_shuffling_anchorName)
            btnShufflingFollow = shufflingView?.findViewById(R.id.btn_shuffling_follow)
            val layMiroSeq: View? = shufflingView?.findViewById(R.id.ll_shuffling_micro_seq_container)
            val tvSequence: TextView? = shufflingView?.findViewById(R.id.tv_shuffling_micro)
            val ivFirstMicGuide: View? = shufflingView?.findViewById(R.id.ivFirstMicGuide)
            IconFontUtils.applyIconFont(tvSequence)
            DinFontUtils.applyDinFont(tvMicroSeq!!)

            // Tracked once per inflation, with the room id.
            YppTracker.trackEvent("ElementId-49DBAH6E", "PageId-H89A69BG", "roomId", LiveRepository.getInstance().liveRoomId)

            // Opening the mic sequence panel also hides the first-mic guide.
            RxView.clicks(layMiroSeq!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            postEvent(LiveEvent.MicSequencePanelEvent(1))
                            ivFirstMicGuide?.let { it.visibility = View.GONE }
                        }
                )
            // The avatar and the name both read RoundMicInfo at click time rather than the micInfo
            // passed here, so they follow later TURN updates.
            RxView.clicks(ivShufflingIcon!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            acquire(RoundMicInfo::class.java)?.apply {
                                anchorUid?.apply {
                                    postEvent(LiveEvent.UserClickEvent(this))
                                }
                            }
                        }
                )
            RxView.clicks(ivShufflingName!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            acquire(RoundMicInfo::class.java)?.apply {
                                anchorUid?.apply {
                                    postEvent(LiveEvent.UserClickEvent(this))
                                }
                            }
                        }
                )
            RxView.clicks(btnShufflingFollow!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            acquire(RoundMicInfo::class.java)?.apply {
                                anchorUid?.apply {
                                    // The button is not hidden here; its visibility changes when
                                    // FollowResultEvent comes back through onReceiveEvent.
                                    postEvent(LiveEvent.FollowClickEvent(this, true, 302))
                                    YppTracker.trackEvent(
                                            "ElementId-8D2C9F76", "PageId-H89A69BG", mapOf(
                                            "targetUid" to this,
                                            "source" to "6"
                                    )
                                    )
                                }
                            }
                        }
                )

            LivePreference.getInstance().apply {
                // The guide is shown only when the preference flag is set and the view exists in
                // the layout.
                if (isFirstShouldDighole && ivFirstMicGuide != null) {
                    ivFirstMicGuide.visibility = View.VISIBLE
                }
            }
        }
        // The panel shows only in portrait.
        shufflingView?.visibility = if (isVertical) View.VISIBLE else View.GONE
        // TextUtils.isEmpty covers a null micInfo and a null or empty uid, so the null passed on
        // INIT and CLOSE takes the else branch.
        if (!TextUtils.isEmpty(micInfo?.anchorUid)) {
            ivShufflingIcon?.visibility = View.VISIBLE
            ivShufflingIcon?.setCircleType(1)?.load(micInfo?.avatar)
            ivShufflingName?.text = micInfo?.username
            ivShufflingName?.gravity = Gravity.START
            // The follow button is hidden when the viewer already follows the anchor or is the
            // anchor.
            if (micInfo?.isFollow == true || LiveUserManager.getInstance().isCurrentUser(micInfo?.anchorUid)) {
                updateFollowVisible(false)
            } else {
                updateFollowVisible(true)
            }
        } else {
            ivShufflingIcon?.visibility = View.GONE
            // Fixed text, centered, with the avatar and the follow button hidden.
            ivShufflingName?.text = "  暂无主播  "
            ivShufflingName?.gravity = Gravity.CENTER
            updateFollowVisible(false)
        }
        // Shows 0 when micInfo or its queue size is null.
        tvMicroSeq?.text = "${micInfo?.roundQueueSize ?: 0}"
    }

    /**
     * The name's max width shrinks from 72dp to 60dp while the button shows, which leaves it room.
     */
    private fun updateFollowVisible(show: Boolean) {
        if (show) {
            ivShufflingName?.maxWidth = LuxScreenUtil.dp2px(60f)
            btnShufflingFollow?.visibility = View.VISIBLE
        } else {
            ivShufflingName?.maxWidth = LuxScreenUtil.dp2px(72f)
            btnShufflingFollow?.visibility = View.GONE
        }
    }

    private fun showNoticePopup(view: View?) {
        if (view != null) {
            // Only the view's left screen x is passed to the popup, which uses it to place itself.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val left = location[0]
            noticePopupWindow = NoticePopupwindow(context, left.toFloat())
            noticePopupWindow!!.showAt(view)
        }
    }


    /**
     * Does nothing until the contributor panel is inflated or while no rank info is stored.
     */
    private fun refreshRankList() {
        if (layRankList != null) {
            acquire(LiveRoomRankInfo::class.java)?.let {
                layRankList?.setRankInfo(it)
            }
        }
    }

    //--------- service part ------------

    private fun refreshRank() {
        // The activity rank is fetched only when the config switch is true (default false). The
        // pending poll is removed first so only one stays queued. Headlines are fetched either
        // way.
        if (ConfigService.getInstance().getBoolean("annualRankSwitch", false)) {
            refreshAnnualActiveRankHandler.removeCallbacks(task)
            getActivityRankInfo()
        }
        getGrabHeadLinesInfo()
    }

    /**
     * 获取活动入口信息
     */
    private fun getActivityRankInfo() {
        val subscriber = object : XxqResultSubscriber<AnnualActivityInfo?>() {
            override fun onSuccesses(info: AnnualActivityInfo?) {
                super.onSuccesses(info)
                // A null response hides the carousel but keeps polling at the last known interval,
                // if there is one.
                if (info == null) {
                    activityRank?.visibility = View.GONE
                    refreshLater()
                    return
                }
                // An ended activity stops polling until the next refreshRank.
                if (info.isEnd) {
                    activityRank?.visibility = View.GONE
                    refreshAnnualActiveRankHandler.removeCallbacks(task)
                    activityRank?.stopAutoScroll()
                    return
                }
                showActivityRank(info)
            }

            private fun showActivityRank(info: AnnualActivityInfo) {
                // When the room is not living, the carousel is hidden and nothing is rescheduled,
                // so polling ends.
                if (isLiving()) {
                    if (info.list != null && info.list!!.isNotEmpty()) {
                        activityRank?.visibility = View.VISIBLE
                        activityRank?.updateData(info.list)

                        rankExposeTrack()
                    } else {
                        activityRank?.visibility = View.GONE
                    }
                    // For example, frequency 15 gives delayTimes 15000, so the next fetch runs 15
                    // seconds later.
                    delayTimes = info.frequency * 1000L
                    refreshLater()
                } else {
                    activityRank?.visibility = View.GONE
                }
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                refreshLater()
            }

            private fun refreshLater() {
                // 0 means no interval is known yet, for example an error before the first success,
                // and then no retry is scheduled.
                if (delayTimes == 0L) {
                    return
                }
                // Removing before posting keeps at most one pending task.
                refreshAnnualActiveRankHandler.removeCallbacks(task)
                refreshAnnualActiveRankHandler.postDelayed(task, delayTimes)
            }
        }
        // The subscription is registered through addToComposite.
        LiveApi.getAnnualActivity(LiveRepository.getInstance().liveRoomId)
            .subscribeWith(subscriber)
            .let { addToComposite(it) }
    }


    private fun getGrabHeadLinesInfo() {
        // Only success is handled; on error the strip stays as it was.
        object : XxqResultSubscriber<List<GrabHeadLinesInfo>?>() {
            override fun onSuccesses(model: List<GrabHeadLinesInfo>?) {
                super.onSuccesses(model)
                refreshGrabHeadLinesView(model)
            }
        }
                .let {
                    // Keyed by the anchor's uid, not the room id.
                    addToComposite(LiveApiNew.getGrabHeadLinesInfo(LiveRepository.getInstance().anchorUid).subscribeWith(it))
                }
    }

    private fun initPersonPanel(type: RefreshType) {
        // RESTORE builds the panel at once from the cached weekTotalReward. INIT waits for the
        // "roomTradeMeta" event and ignores its payload. unregisterAny in onRoomExit and onDestroy
        // removes the handler.
        if (type == RefreshType.RESTORE) {
            updatePersonPanel(LiveRepository.getInstance().weekTotalReward, true)
        } else {
            EventManager.registerHandler("roomTradeMeta", this) { meta: RoomTradeMeta? ->
                updatePersonPanel(LiveRepository.getInstance().weekTotalReward, true)
            }
        }
        isExposeTracker = true
    }


    private fun isLiving(): Boolean {
        // Both the active flag and the live type's isLiving must hold.
        return LiveRepository.getInstance().isLiveActive && LiveRepository.getInstance().getLiveTypeEnum().isLiving
    }

    private fun onRewardComing(rewardMessage: GiftRewardMessage) {
        runOnUiThread {
            // Only gifts to the current anchor count, and their weekTotalCount replaces the shown
            // total.
            if (rewardMessage.recUid == LiveRepository.getInstance().anchorUid) {
                updatePersonPanel(rewardMessage.weekTotalCount, false)
            }
        }
    }

    private fun onContributeUpdate(contributeMessage: CRoomContributeMessage) {
        // Contribution messages update the total without checking the recipient.
        runOnUiThread { updatePersonPanel(contributeMessage.weekTotalCount, false) }
    }

    private fun rankExposeTrack() {
        // Fires once after arming; clearing the flag stops later polls from tracking again.
        if (isExposeTracker) {
            //榜单曝光埋点
            YppTracker.trackEvent("ElementId-3D72342D", "PageId-H89A69BG", null)
            isExposeTracker = false
        }
    }
}
