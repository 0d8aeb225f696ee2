/*
 * Keeps the live room's contribution header up to date: the weekly contribution text, the rank
 * list, the headline-grab entry, the notice button and the annual activity rank. The views behind
 * these fields start out null. updateContribute inflates them from a ViewStub on its first call,
 * and onCreate calls it before any fetch, so later callbacks can find the views. Data arrives from
 * the fetches that onCreate starts, from room messages in onReceiveMsg and from bus events in
 * onReceiveEvent. The activity rank polls itself by posting task on a handler, and onDestroy
 * cancels that loop and releases the views.
 */
package com.ixrovio.streaming.room.headercontainer

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.LinearLayoutCompat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomContributeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.baselive.im.msg.GrabHeadlinesRefreshMessage
import com.ixrovio.baselive.im.msg.RankUpdateMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AnnualActivityInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomRankInfo
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.NoticePopupwindow
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites.ActiveListRankView
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.contributorrank.ContributorRankView
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.headlines.GrabHeadLinesView
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class StmContributeComponent : StmComponent() {

    private var contributeView: LinearLayoutCompat? = null

    private var tvNotice: View? = null
    private var activityRank: ActiveListRankView? = null
    private var grabHeadLines: GrabHeadLinesView? = null
    private var layRankList: ContributorRankView? = null
    private var noticePopupWindow: NoticePopupwindow? = null
    /**
     * Holds the delayed task that polls the annual activity rank; removeCallbacks(task) on it ends
     * the loop.
     */
    private val refreshAnnualActiveRankHandler by lazy { Handler() }


    /**
     * Polling interval in milliseconds, taken from the server's frequency. While it is 0,
     * scheduleRefresh posts nothing, so polling stops until a response sets a nonzero interval.
     */
    private var delayTimes: Long = 0
    /**
     * Stays true once the activity-rank exposure has been tracked, which limits that event to one
     * per component instance.
     */
    private var isExposeTracker: Boolean = false

    /**
     * Fetches the annual activity rank and decides whether to poll again. A null result or an
     * error re-posts task with the previous interval. An ended activity hides the view and cancels
     * the pending task. Otherwise showActivityRank shows or hides the list and reschedules.
     */
    private fun getActivityRankInfo() {
        val liveRoomId = LiveRepository.instance.liveRoomId
        // With no room id no request is sent and nothing is rescheduled, so the polling loop ends
        // here.
        if (TextUtils.isEmpty(liveRoomId)) {
            return
        }
        addToComposite(LiveApi.instance.getAnnualActivity(liveRoomId as String)
            .subscribeWith(object : XxqResultSubscriber<AnnualActivityInfo>() {
                override fun onSuccesses(info: AnnualActivityInfo?) {
                    super.onSuccesses(info)
                    if (info == null) {
                        activityRank?.visibility = View.GONE
                        scheduleRefresh()
                        return
                    }
                    if (info.isEnd) {
                        activityRank?.visibility = View.GONE
                        refreshAnnualActiveRankHandler.removeCallbacks(task)
                    } else {
                        showActivityRank(info)
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    scheduleRefresh()
                }

                fun scheduleRefresh() {
                    if (delayTimes == 0L) {
                        return
                    }
                    refreshAnnualActiveRankHandler.postDelayed(task, delayTimes)
                }

                fun showActivityRank(annualInfo: AnnualActivityInfo) {
                    if (annualInfo.list == null || annualInfo.list!!.isEmpty()) {
                        activityRank?.visibility = View.GONE
                        // The frequency is in seconds. For example, a frequency of 30 gives a
                        // 30000 ms delay before the next fetch.
                        delayTimes = annualInfo.frequency * 1000L
                        scheduleRefresh()
                    } else {
                        activityRank?.visibility = View.VISIBLE
                        activityRank?.updateData(annualInfo.list)
                        rankExposeTrack()
                        delayTimes = annualInfo.frequency * 1000L
                        scheduleRefresh()
                    }
                }
            }))
    }

    /**
     * Requests the headline-grab entries for the current anchor and passes them to
     * refreshGrabHeadLinesView, which shows or hides the view.
     */
    private fun getGrabHeadLinesInfo() {
        addToComposite(LiveApiNew.instance.fetchGrabHeadLines(LiveRepository.instance.anchorUid)
            .subscribeWith(object : XxqResultSubscriber<List<GrabHeadLinesInfo?>?>() {
                override fun onSuccesses(model: List<GrabHeadLinesInfo?>?) {
                    super.onSuccesses(model)
                    refreshGrabHeadLinesView(model)
                }
            }))
    }

    /**
     * Each run makes one fetch, and that fetch's callback decides whether to post this same
     * runnable again.
     */
    private val task = Runnable { getActivityRankInfo() }

    override fun onChangeOrientation(isVertical: Boolean) {
        contributeView?.visibility = if (!isVertical) View.GONE else View.VISIBLE
    }

    override fun onCreate() {
        super.onCreate()
        // Called first so the stub is inflated and the child view fields are set before the
        // fetches below use them.
        updateContribute(LiveRepository.instance.weekTotalReward)
        //控制拉取榜单接口
        if (ConfigService.getInstance().getBoolean("annualRankSwitch", false)) {
            getActivityRankInfo()
        }
        getGrabHeadLinesInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending rank poll so task does not run after the component is gone.
        refreshAnnualActiveRankHandler.removeCallbacks(task)
        activityRank?.stopAutoScroll()
        activityRank = null
        contributeView = null
        tvNotice = null
        noticePopupWindow?.dismiss()
        noticePopupWindow = null
        grabHeadLines?.stopAnimation()
        grabHeadLines = null
        layRankList?.resetRanks()
        layRankList = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.NoticeUpdateEvent -> {
                noticePopupWindow?.reloadNotice()
            }

            is LiveEvent.RankRefreshEvent -> {
                refreshRankList()
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is GiftRewardMessage -> {
                onRewardComing(message)
            }

            is CRoomContributeMessage -> {
                onContributeUpdate(message)
            }

            is GrabHeadlinesRefreshMessage -> {
                // Either starts a new fetch or uses the entries carried in the message. Both paths
                // end in refreshGrabHeadLinesView.
                if (message.needRefreshApi()) {
                    getGrabHeadLinesInfo()
                } else {
                    refreshGrabHeadLinesView(message.competitionEntranceList)
                }
            }

            is RankUpdateMessage -> {
                refreshRankList(message)
            }
        }
    }

    private fun onContributeUpdate(contributeMessage: CRoomContributeMessage) {
        // Updates the views inside runOnUiThread, which is also the pattern used for rewards and
        // rank updates.
        runOnUiThread {
            updateContribute(contributeMessage.weekTotalCount)
        }
    }

    private fun onRewardComing(rewardMessage: GiftRewardMessage) {
        // Only rewards whose recUid passes isCurrentUserId change the weekly total shown.
        if (!isCurrentUserId(rewardMessage.recUid)) {
            return
        }
        runOnUiThread {
            updateContribute(rewardMessage.weekTotalCount)
        }
    }

    /**
     * 活动周星榜曝光
     */
    private fun rankExposeTrack() {
        // Tracks the exposure only the first time the rank list is shown.
        if (!isExposeTracker) {
            YppTracker.trackClickWithParams("ElementId-3D72342D", "PageId-H89A69BG", null)
            isExposeTracker = true
        }
    }

    /**
     * Posts to the view's queue before changing it. If grabHeadLines is null, nothing runs. Null
     * entries are filtered out, so a list holding only nulls binds an empty list and still makes
     * the view visible.
     */
    private fun refreshGrabHeadLinesView(c: List<GrabHeadLinesInfo?>?) {
        grabHeadLines?.post {
            if (c.isNullOrEmpty()) {
                grabHeadLines?.visibility = View.GONE
                return@post
            }
            grabHeadLines?.bindData(c.filterNotNull())
            grabHeadLines?.visibility = View.VISIBLE
        }
    }


    private fun refreshRankList() {
        if (layRankList != null) {
            // Reads the cached LiveRoomRankInfo. Nothing happens if none is available yet.
            val acquire = acquire(LiveRoomRankInfo::class.java)
            if (acquire != null) {
                layRankList?.setRankInfo(acquire)
            }
        }
    }

    private fun refreshRankList(message: RankUpdateMessage) {
        runOnUiThread {
            // Skips the update once the hosting activity is destroyed, because the code runs later
            // on the UI thread.
            if (ActivityUtils.isActivityDestroyed(context)) {
                return@runOnUiThread
            }
            if (layRankList != null) {
                val acquire = acquire(LiveRoomRankInfo::class.java)
                if (acquire != null) {
                    // Type 1 sets anchorRank only when the channel name matches the cached anchor
                    // rank channel. Type 2 always sets the fans club weekly rank. Any other type
                    // pushes the cached info back unchanged.
                    when (message.type) {
                        1 -> {
                            if (message.channelName.equals(acquire.anchorRankChannelName)) {
                                acquire.anchorRank = message.rank
                            }
                        }

                        2 -> {
                            acquire.fansClubHostWeekRank = message.rank
                        }
                    }
                    layRankList?.setRankInfo(acquire)
                }
            }
        }
    }

    private fun showNotice() {
        tvNotice?.visibility = View.VISIBLE
    }

    private fun showNoticePopup(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Anchors the popup at the view's x position on screen. The instance is kept so that
        // reloadNotice and onDestroy can reach it.
        NoticePopupwindow(context, location[0].toFloat()).also { noticePopupWindow = it }.showAtAnchor(view)
    }

    @SuppressLint("CheckResult")
    private fun updateContribute(contribute: Long) {
        // The first call inflates the stub and wires up the clicks. If the stub is missing, it
        // returns early and every later call tries again.
        if (contributeView == null) {
            val viewStub = getView(R.id.contributeViewStub) as ViewStub?
            contributeView = viewStub?.inflate() as LinearLayoutCompat?
            if (contributeView == null) {
                return
            }
            tvNotice = contributeView?.findViewById(R.id.tvShowNotice)
            activityRank = contributeView?.findViewById(R.id.activeRank)
            grabHeadLines = contributeView?.findViewById(R.id.grabHeadLines)
            layRankList = contributeView?.findViewById(R.id.layRankList)
            // throttleFirst keeps the first click in each one-second window and drops the rest. A
            // click posts ContributeClickEvent, and the tracked event depends on isCoverTitleSet.
            RxView.clicks(layRankList!!).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy(onNext = {
                postEvent(LiveEvent.ContributeClickEvent())
                val isCoverTitleSet: Boolean = LiveRepository.instance.isCoverTitleSet
                if (isCoverTitleSet) {
                    YppTracker.trackClickWithParams("ElementId-6C78AH79", "PageId-4D5DFHCC", null)
                } else {
                    YppTracker.trackClickWithArgs("ElementId-GC765E2G", "PageId-H89A69BG", "anchorId", LiveRepository.instance.anchorUid)
                }
            })
            RxView.clicks(tvNotice!!).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeBy(onNext = { showNoticePopup(tvNotice!!) })
        }
        // The count is formatted by ConvertUtils.formatLongCount and placed into the contribute
        // string template.
        layRankList?.updateRankDesc(
            ResourceUtil.getFormattedString(
                R.string.live_contribute_list_text,
                ConvertUtils.formatLongCount(contribute, "0")
            )
        )
        // Visibility follows orientation here, as in onChangeOrientation: the view is shown in
        // portrait and hidden in landscape.
        contributeView?.visibility =  if (!isVertical()) View.GONE else View.VISIBLE
        showNotice()
    }
}
