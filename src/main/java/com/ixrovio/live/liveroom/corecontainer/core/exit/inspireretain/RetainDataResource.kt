/*
 * Supplies the data and analytics for a retention list of live rooms. requestHomeLive pages
 * through rooms using a server cursor, drops the room the user is currently in, and hands the list
 * to refreshCallback or loadMoreCallback. requestTimeBoxPanel picks the first time box that still
 * counts down and has a reward. The track methods send click events whose ids and parameters
 * depend on typeOnly, type, index and categoryId, which the caller sets beforehand.
 * triggerInitialScroll fakes an idle scroll so a preview listener can start once the list has
 * items.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit.inspireretain

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxPanelAll
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxPanelBox
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxPanelReward
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.tools.PreviewVideoScrollListener
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.net.bean.ResponseResult
import com.velvatra.tracker.YppTracker
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class RetainDataResource {

    /**
     * Paging cursor sent as the page argument; it is cleared on refresh and replaced by the anchor
     * of each successful response.
     */
    private var anchor: String = ""
    var categoryId: String? = null
    var index: String? = null
    var type: Int? = null
    // 为 true 时埋点只带 type 参数
    var typeOnly: Boolean = false
    /**
     * Set from the response's end flag on each successful page, or false when that flag is null.
     */
    var ended: Boolean = false

    var refreshCallback: ((List<HomeItemInfo>) -> Unit)? = null
    var loadMoreCallback: ((List<HomeItemInfo>) -> Unit)? = null

    fun trackBannerExposure() {
        // With typeOnly, only the type parameter is sent, under one element and page id; otherwise
        // type, index and categoryId go under another pair. The other track methods follow the
        // same split.
        if (typeOnly) {
            YppTracker.trackClickWithParams(
                "ElementId-A94ADBG6", "PageId-H89A69BG", mapOf(
                    typePair()
                )
            )
        } else {
            YppTracker.trackClickWithParams(
                "ElementId-224AE477", "PageId-D6G9DE3F", mapOf(
                    typePair(),
                    indexPair(),
                    categoryIdPair()
                )
            )
        }
    }

    fun trackLoadExposure() {
        if (typeOnly) {
            YppTracker.trackClickWithParams(
                "ElementId-EC398AGD", "PageId-H89A69BG", mapOf(
                    typePair()
                )
            )
        } else {
            YppTracker.trackClickWithParams(
                "ElementId-DEE6A2EH", "PageId-D6G9DE3F", mapOf(
                    typePair(),
                    indexPair(),
                    categoryIdPair()
                )
            )
        }
    }

    fun trackRoomClick(item: HomeItemInfo) {
        if (typeOnly) {
            YppTracker.trackClickWithParams(
                "ElementId-8EA64FB8", "PageId-H89A69BG", mapOf(
                    typePair()
                )
            )
        } else {
            // If room info is missing anywhere along the chain, the event still goes out with an
            // empty uid or roomId rather than being skipped.
            val uid = item.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid ?: ""
            val roomId = item.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomId ?: ""
            YppTracker.trackClickWithParams(
                "ElementId-4C35DH3F", "PageId-D6G9DE3F", mapOf(
                    typePair(),
                    indexPair(),
                    categoryIdPair(),
                    "uid" to uid,
                    "roomId" to roomId
                )
            )
        }
    }

    fun trackRefreshExposure() {
        if (typeOnly) {
            YppTracker.trackClickWithParams(
                "ElementId-D9857GF5", "PageId-H89A69BG", mapOf(
                    typePair()
                )
            )
        } else {
            YppTracker.trackClickWithParams(
                "ElementId-2A6G8HE6", "PageId-D6G9DE3F", mapOf(
                    typePair(),
                    indexPair(),
                    categoryIdPair()
                )
            )
        }
    }

    /**
     * Nulls become empty strings, so every key is always present; type 3 gives "type" to "3".
     */
    private fun typePair() = "type" to (type?.toString() ?: "")

    private fun indexPair() = "index" to (index ?: "")

    private fun categoryIdPair() = "categoryId" to (categoryId ?: "")

    /**
     * The check runs in a posted message rather than immediately. It then reports
     * SCROLL_STATE_IDLE to a fresh listener so preview starts without a user scroll; a detached
     * view or a null or empty adapter list does nothing.
     */
    fun triggerInitialScroll(recyclerView: RecyclerView?, adapter: RetainListAdapter?) {
        recyclerView?.post {
            if (recyclerView.isAttachedToWindow && adapter?.data?.isNotEmpty().booleanOrFalse) {
                previewVideoListener(recyclerView, adapter).onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    /***
     * 请求直播房
     */
    fun requestHomeLive(isRefresh: Boolean = true, categoryId: Int? = 2): Disposable {
        // A refresh restarts paging from the first page by clearing the cursor before the request
        // is built.
        if (isRefresh) {
            anchor = ""
        }
        return getHomeLive(categoryId, anchor).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
            override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                super.onSuccesses(model)
                model?.apply {
                    // The next cursor is stored before the callbacks run, so a load-more started
                    // from inside a callback already uses it.
                    this@RetainDataResource.anchor = anchor ?: ""
                    this@RetainDataResource.ended = end ?: false
                    if (isRefresh) {
                        refreshCallback?.invoke(model.list.toHomeItems())
                    } else {
                        loadMoreCallback?.invoke(model.list.toHomeItems())
                    }
                }
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                // Only a refresh reports failure, as an empty list; a failed load-more keeps the
                // old cursor and calls nothing.
                if (isRefresh) {
                    refreshCallback?.invoke(mutableListOf())
                }
            }
        })
    }

    /**
     * The Int categoryId parameter here and in requestHomeLive shadows the String property, which
     * only feeds tracking; requestHomeLive defaults it to 2.
     */
    private fun getHomeLive(categoryId: Int?, page: String?): Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> =
        LiveApiNew.fetchLiveRoomPage(categoryId, page, loadCaches = true)

    /**
     * Wraps each room as a one-span item whose view type comes from HomeSimpleRoomInfoExtension,
     * skipping any entry whose room id equals the current room's; a null list gives an empty list.
     */
    private fun List<HomeSimpleRoomInfo?>?.toHomeItems(): MutableList<HomeItemInfo> {
        val items = mutableListOf<HomeItemInfo>()
        this?.forEach { info ->
            // 过滤掉当前所在的直播间
            if (info?.liveRoomInfoVO?.liveRoomId != LiveRepository.getInstanceLazy().liveRoomId) {
                items.add(HomeItemInfo().apply {
                    homeSimpleRoomInfo = info
                    homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(info)
                    spanSize = 1
                })
            }
        }
        return items
    }

    /***
     * 请求在线宝箱
     */
    fun requestTimeBoxPanel(
        successCallback: (box: TimeBoxPanelBox, reward: TimeBoxPanelReward) -> Unit, failedCallback: () -> Unit
    ): Disposable {
        return LiveApi.getTimeBoxPanel().subscribeWith(object : XxqResultSubscriber<TimeBoxPanelAll?>() {
            override fun onSuccesses(model: TimeBoxPanelAll?) {
                super.onSuccesses(model)
                onTimeBoxPanelLoaded(model, successCallback, failedCallback)
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                failedCallback()
            }
        })
    }

    private fun onTimeBoxPanelLoaded(
        model: TimeBoxPanelAll?,
        successCallback: (box: TimeBoxPanelBox, reward: TimeBoxPanelReward) -> Unit,
        failedCallback: () -> Unit
    ) {
        // The return inside the inline forEach leaves the whole method, so at most one callback
        // fires. Boxes [countdown 0, countdown 30 with rewards r1, r2] give successCallback(second
        // box, r1); a null model, no boxes, or none matching give failedCallback.
        model?.timeBoxs?.forEach { timeBox ->
            if (timeBox.countdown > 0 && timeBox.rewards.isNotEmpty()) {
                successCallback(timeBox, timeBox.rewards[0])
                return
            }
        }
        failedCallback()
    }

    private fun previewVideoListener(recyclerView: RecyclerView?, liveListAdapter: RetainListAdapter?): PreviewVideoScrollListener {
        val scrollListener: PreviewVideoScrollListener = object : PreviewVideoScrollListener() {
            // Preview is always on with no top offset; a layout manager other than
            // GridLayoutManager yields null.
            override fun isPreviewEnabled(): Boolean = true

            override fun getItemInfo(currentPosition: Int): HomeItemInfo? {
                return liveListAdapter?.getItem(currentPosition)
            }

            override fun getLayoutManager(): GridLayoutManager? = recyclerView?.layoutManager as? GridLayoutManager

            override fun getPreviewTopOffset(): Int {
                return 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }
        return scrollListener
    }
}
