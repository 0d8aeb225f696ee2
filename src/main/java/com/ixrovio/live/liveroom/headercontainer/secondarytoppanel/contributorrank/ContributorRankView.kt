/*
 * Shows the anchor's contributor rank as one ContributorRankItemView bound to the first entry of
 * rankList. setRankInfo stores the room rank info, makes the view visible and rebinds that entry,
 * and updateRankDesc edits the current bean before taking the same path. The bound bean is kept as
 * the item's tag. A click on the item posts a ContributeClickEvent carrying the info's channel
 * name and reports a click trace, and each rebind reports an exposure trace.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.contributorrank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomRankInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * up主排名控件（贡献榜）
 */
class ContributorRankView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object


    /**
     * This list is never empty, because init and resetRanks each add a fresh default bean after
     * any clear, so reading index 0 in refreshItems stays in range.
     */
    private val rankList: MutableList<RankBean> = ArrayList()
    private var currentIndex = 0
    /**
     * This is the same object as the default entry in rankList, so changing its description in
     * updateRankDesc changes what the next bind shows.
     */
    private var currentRank: RankBean? = null
    private var rankInfo: LiveRoomRankInfo? = null
    private val disposables = CompositeDisposable()
    private var pendingRefresh: Boolean = false
    private var firstItem: ContributorRankItemView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_contributor_rank_view, this, true)
        firstItem = findViewById(R.id.itemFirst)
        firstItem?.setOnClickListener {
            postContributeClick(it?.tag)
            traceRankClick(it?.tag, false)
        }
        addDefaultRank()
    }

    fun setRankInfo(info: LiveRoomRankInfo?) {
        rankInfo = info
        visibleOrGone(true)
        refreshItems()
    }

    fun resetRanks(isDestroyed: Boolean = true) {
        rankList.clear()
        addDefaultRank()
    }

    private fun refreshItems() {
        currentIndex = 0
        pendingRefresh = false
        disposables.clear()
        val rank = rankList[currentIndex]
        firstItem?.bindRank(rank)
        firstItem?.tag = rank
        traceRankClick(rank)
    }

    private fun addDefaultRank() {
        currentRank = RankBean.defaultRank()
        currentRank?.let {
            rankList.add(it)
        }
    }

    private fun postContributeClick(objects: Any?) {
        if (objects != null) {
            LiveHelper.postEvent(if (currentRank == objects) {
                LiveEvent.ContributeClickEvent(0, rankInfo?.anchorRankChannelName)
            } else {
                LiveEvent.ContributeClickEvent(0, rankInfo?.anchorRankChannelName)
            })
        }
    }

    /**
     * 贡献榜描述信息update
     */
    fun updateRankDesc(rankDesc: String?) {
        currentRank?.rankDesc = rankDesc.stringOrEmpty()
        setRankInfo(rankInfo)
    }


    /**
     * 贡献榜曝光/点击埋点
     */
    private fun traceRankClick(rankBean: Any?, isPVEvent: Boolean = true) {
        // No trace is sent for a null bean, or when the repository reports that the cover title is
        // set.
        rankBean?.takeUnless {
            LiveRepository.getInstance().isCoverTitleSet()
        } ?: return
        // Only the current default bean is traced; isPVEvent is true on the rebind from
        // refreshItems and selects the exposure report, and it is false on a click, which selects
        // the click report.
        if (rankBean == currentRank) {
            if (isPVEvent) {
                LiveTraceUtil.reportRankPositionAlt(LiveRepository.getInstance().anchorUid, "xxq_reward_daily_rank", null)
            } else {
                LiveTraceUtil.reportRankPosition(LiveRepository.getInstance().anchorUid, "xxq_reward_daily_rank", null)
            }

        }
    }

}
