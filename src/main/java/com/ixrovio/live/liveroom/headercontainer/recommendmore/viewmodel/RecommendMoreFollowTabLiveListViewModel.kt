/*
 * Builds the follow tab's room list from two paged feeds: rooms of followed anchors and
 * recommended rooms. A first load asks for the follow count. It then fetches a follow page and a
 * recommendation page in parallel, or only recommendations, while a follow-link card is fetched
 * alongside. The two parallel responses meet through pendingFollowBean and pendingRecommendBean:
 * whichever lands first is parked, and the second builds the whole list into items and publishes
 * it on liveItemsData. Later pages come through loadMore, which reads follow pages until followEnd
 * and then recommendation pages, publishing each page on moreItemsData.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel

import android.app.Application
import com.bx.soraka.Soraka
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.FollowCountInfo
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.lux.live.data.CenterTextTitleBean
import com.ixrovio.lux.live.data.HomeFollowLinkInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.base.ConvertUtils

/**
 * 更多页“关注”tab 的数据源。
 *
 * 列表结构：顶部关注 link 卡、"正在直播(N)" 标题与关注中的开播房间、"更多精彩推荐" 标题与推荐房间。
 */
class RecommendMoreFollowTabLiveListViewModel(application: Application) :
    RecommendMoreLiveListViewModel(application) {

    /**
     * Set from every follow page; once true, loadMore switches from the follow endpoint to the
     * recommendation endpoint.
     */
    var followEnd = false
    var recommendEnd = false
    /**
     * Holds a recommendation page waiting for the follow side: either the first follow page has
     * not arrived yet, or follow pages have not ended. It is null once appended.
     */
    private var pendingFollowBean: BaseListBean<HomeSimpleRoomInfo>? = null
    /**
     * Holds the first follow page when it arrives before the recommendations. In the zero-follow
     * path it holds an empty page, so the first recommendation page renders at once.
     */
    private var pendingRecommendBean: BaseListBean<HomeSimpleRoomInfo>? = null
    /**
     * Taken from the first follow page's count; 0 swaps the "正在直播(N)" header for a single combined
     * title.
     */
    private var followCount: Int = 0

    /**
     * Paging cursors; an empty string requests the first page, and a response without an anchor
     * keeps the previous cursor.
     */
    var followAnchor = ""
    var recommendAnchor = ""

    /**
     * The whole first-page list, cleared and rebuilt by whichever apply method completes the join.
     */
    val items = mutableListOf<HomeItemInfo>()

    /**
     * True when the follow count was positive or its request failed, false when the count was
     * zero. Example: count "0" gives false, so the title becomes "未关注主播，更多精彩推荐".
     */
    private var noFollowing = true

    /**
     * Recommend pages come after all follow pages, so the list ends only when the follow pages
     * have ended and the recommendations have too.
     */
    override fun isEnd(): Boolean = followEnd && recommendEnd

    /**
     * Resets both cursors and both parked pages before any request, so pages from an earlier load
     * are never joined with new ones. The link-card request does not gate the list; its card is
     * included only if singleItemData already holds it when the list is built.
     */
    override fun loadFirstPage() {
        if (!canLoad) return
        canLoad = false
        followAnchor = ""
        recommendAnchor = ""
        lastLoadTime = System.currentTimeMillis()
        pendingFollowBean = null
        pendingRecommendBean = null
        register(
            LiveApiNew.instance.fetchFollowCount().subscribeWith(object : XxqResultSubscriber<FollowCountInfo>() {
                override fun onSuccesses(result: FollowCountInfo?) {
                    super.onSuccesses(result)
                    // A positive count, or a failed count request, takes the parallel path; a zero
                    // count never requests follow pages.
                    if (ConvertUtils.parseInt(result?.followCount) > 0) {
                        noFollowing = true
                        loadAllPages()
                    } else {
                        followEnd = true
                        noFollowing = false
                        followCount = 0
                        // With followEnd already true and this empty page parked,
                        // applyRecommendPage renders immediately instead of waiting for a follow
                        // page that is never requested.
                        pendingRecommendBean = BaseListBean()
                        loadRecommendPage()
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    noFollowing = true
                    loadAllPages()
                }
            })
        )
        loadFollowLinks()
    }

    /**
     * Each response sets canLoad back first, so a failed or empty page still allows the next
     * attempt.
     */
    override fun loadMore() {
        if (!canLoad) return
        canLoad = false
        if (followEnd) {
            register(
                LiveApiNew.instance.fetchLiveRoomPage(2, recommendAnchor, pageSize, true).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                    override fun onSuccesses(result: BaseListBean<HomeSimpleRoomInfo>?) {
                        super.onSuccesses(result)
                        canLoad = true
                        if (result?.anchor != null) {
                            recommendAnchor = result.anchor
                        }
                        recommendEnd = result?.end.booleanOrFalse
                        // An empty or missing list ends the feed even when the server did not flag
                        // the end.
                        if (result?.list == null || result.list.isEmpty()) {
                            recommendEnd = true
                        }
                        // moreItemsData carries only this page's items, while the first-load paths
                        // publish the whole list on liveItemsData.
                        result?.list?.let { moreItemsData.value = addItemLiveRoom(it) }
                        loadState.setValue(true)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        canLoad = true
                        loadState.setValue(false)
                        Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                    }
                })
            )
        } else {
            register(
                LiveApiNew.instance.fetchSimpleRoomPage(followAnchor, pageSize).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                    override fun onSuccesses(result: BaseListBean<HomeSimpleRoomInfo>?) {
                        super.onSuccesses(result)
                        canLoad = true
                        if (result?.anchor != null) {
                            followAnchor = result.anchor
                        }
                        followEnd = result?.end.booleanOrFalse
                        if (result?.list == null || result.list.isEmpty()) {
                            followEnd = true
                        }
                        // On the last follow page, a recommendation page parked earlier is added
                        // after this page under its own title, so both are published in one batch.
                        if (followEnd && pendingFollowBean != null) {
                            var homeItems: MutableList<HomeItemInfo> = mutableListOf<HomeItemInfo>()
                            result?.list?.let {
                                homeItems.addAll(addFollowLiveItemData(it))
                            }
                            // An empty parked recommendation page marks recommendations as ended,
                            // so loadMore stops instead of switching feeds.
                            if (pendingFollowBean?.list?.isNotEmpty().booleanOrFalse) {
                                val titleBean = CenterTextTitleBean()
                                titleBean.title = "更多精彩推荐"
                                homeItems.add(titleBean)
                                pendingFollowBean?.list?.let { homeItems.addAll(addItemLiveRoom(it)) }
                                pendingFollowBean = null
                            } else {
                                recommendEnd = true
                            }
                            moreItemsData.value = homeItems
                            loadState.setValue(true)
                        } else {
                            result?.list?.let { moreItemsData.value = addFollowLiveItemData(it) }
                            loadState.setValue(true)
                        }
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        canLoad = true
                        loadState.setValue(false)
                        Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                    }
                })
            )
        }
    }

    /**
     * Completes the join when the recommendation page is already parked in pendingFollowBean;
     * otherwise it parks this follow page in pendingRecommendBean for applyRecommendPage.
     */
    private fun applyFollowPage(result: BaseListBean<HomeSimpleRoomInfo>?) {
        if (result?.anchor != null) {
            followAnchor = result.anchor
        }
        followEnd = result?.end.booleanOrFalse
        if (result?.list == null || result.list.isEmpty()) {
            followEnd = true
        }
        // A missing count counts as 0.
        followCount = result?.count ?: 0
        if (pendingFollowBean != null) {
            canLoad = true
            items.clear()
            addFollowLinkItem()
            // loadState is false only when both feeds returned no list at all; empty lists still
            // count as data.
            val hasList = result?.list != null || pendingFollowBean?.list != null
            // Recommendations appear only once follow pages have ended. Example: end=true, count
            // 3, non-empty recommendations gives link card, 正在直播(3), three rooms, 更多精彩推荐,
            // recommended rooms.
            if (followEnd && pendingFollowBean?.list?.isNotEmpty().booleanOrFalse) {
                val titleBean = CenterTextTitleBean()
                if (followCount == 0) {
                    if (noFollowing) {
                        titleBean.title = "暂无关注开播，更多精彩推荐"
                    } else {
                        titleBean.title = "未关注主播，更多精彩推荐"
                    }
                } else {
                    val homeItemInfo = HomeItemInfo()
                    homeItemInfo.subheadInfo = assembleSubHead(1, "正在直播", "($followCount)")
                    // "正在直播" 标题项
                    homeItemInfo.homeItemType = 105
                    items.add(homeItemInfo)
                    result?.list?.let { items.addAll(addFollowLiveItemData(it)) }
                    titleBean.title = "更多精彩推荐"
                }
                items.add(titleBean)
                pendingFollowBean?.list?.let { items.addAll(addItemLiveRoom(it)) }
                // Consumed here so loadMore does not append the same recommendations again.
                pendingFollowBean = null
            } else {
                // More follow pages remain; the parked recommendation page stays in
                // pendingFollowBean until loadMore reaches the last follow page.
                result?.list?.let { items.addAll(addFollowLiveItemData(it)) }
            }
            liveItemsData.setValue(items)
            loadState.setValue(hasList)
        } else {
            pendingRecommendBean = result
        }
    }

    /**
     * Mirror of applyFollowPage: completes the join when the follow page is parked in
     * pendingRecommendBean, otherwise parks this recommendation page in pendingFollowBean.
     */
    private fun applyRecommendPage(result: BaseListBean<HomeSimpleRoomInfo>?) {
        if (result?.anchor != null) {
            recommendAnchor = result.anchor
        }
        recommendEnd = result?.end.booleanOrFalse
        if (result?.list == null || result.list.isEmpty()) {
            recommendEnd = true
        }
        if (pendingRecommendBean != null) {
            canLoad = true
            items.clear()
            addFollowLinkItem()
            // Only when follow pages have ended are recommendations placed in the list now.
            if (followEnd) {
                if (result?.list?.isNotEmpty().booleanOrFalse) {
                    val titleBean = CenterTextTitleBean()
                    if (followCount == 0) {
                        if (noFollowing) {
                            titleBean.title = "暂无关注开播，更多精彩推荐"
                        } else {
                            titleBean.title = "未关注主播，更多精彩推荐"
                        }
                    } else {
                        val homeItemInfo = HomeItemInfo()
                        homeItemInfo.subheadInfo = assembleSubHead(1, "正在直播", "($followCount)")
                        // "正在直播" 标题项
                        homeItemInfo.homeItemType = 105
                        // 关注 link 卡（类型 111）在首位时，标题排在它之后
                        if (items.size > 0 && items[0].homeItemType == 111) {
                            items.add(homeItemInfo)
                        } else {
                            items.add(0, homeItemInfo)
                        }
                        pendingRecommendBean?.list?.let { items.addAll(addFollowLiveItemData(it)) }
                        titleBean.title = "更多精彩推荐"
                    }
                    items.add(titleBean)
                    result?.list?.let { items.addAll(addItemLiveRoom(it)) }
                } else {
                    // With no recommendations, the list holds only followed rooms, with no title.
                    pendingRecommendBean?.list?.let { items.addAll(addFollowLiveItemData(it)) }
                    result?.list?.let { items.addAll(addItemLiveRoom(it)) }
                }
            } else {
                // Follow pages remain, so this recommendation page is re-parked for loadMore to
                // add after the last follow page.
                pendingRecommendBean?.list?.let { items.addAll(addFollowLiveItemData(it)) }
                pendingFollowBean = result
            }
            liveItemsData.setValue(items)
            loadState.setValue(result?.list != null || pendingRecommendBean?.list != null)
            // Cleared only after loadState has read it.
            pendingRecommendBean = null
        } else {
            pendingFollowBean = result
        }
    }

    /**
     * Copies the link card cached by loadFollowLinks; adds nothing if that request has not yet
     * produced a card.
     */
    private fun addFollowLinkItem() {
        val followLinkItem = singleItemData.value
        followLinkItem?.let { items.add(it) }
    }

    /**
     * A non-empty response caches a type-111 card in singleItemData. Otherwise it clears the cache
     * and drops a card already at the head of items.
     */
    private fun loadFollowLinks() {
        register(
            LiveApiNew.instance.fetchHomeFollowLinks("", 132).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeFollowLinkInfo>>() {
                override fun onSuccesses(result: BaseListBean<HomeFollowLinkInfo>?) {
                    super.onSuccesses(result)
                    if (result?.list != null && result.list.size.intOrZero > 0) {
                        val homeItemInfo = HomeItemInfo()
                        // 关注 link 卡
                        homeItemInfo.homeItemType = 111
                        homeItemInfo.followLinkList = ArrayList()
                        homeItemInfo.followLinkList?.addAll(result.list ?: mutableListOf())
                        singleItemData.setValue(homeItemInfo)
                    } else {
                        singleItemData.setValue(null)
                        if (items.isNotEmpty() && items[0].homeItemType == 111) {
                            items.removeAt(0)
                            // toMutableList hands observers a new list instance rather than the
                            // same items object.
                            liveItemsData.setValue(items.toMutableList())
                        }
                    }
                }
            })
        )
    }

    /**
     * A failure is handled as an empty follow page, which sets followEnd, so the join still
     * completes.
     */
    private fun loadFollowPage() {
        register(
            LiveApiNew.instance.fetchSimpleRoomPage(followAnchor, pageSize).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(result: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(result)
                    applyFollowPage(result)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    applyFollowPage(BaseListBean())
                    Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                }
            })
        )
    }

    private fun loadRecommendPage() {
        register(
            LiveApiNew.instance.fetchLiveRoomPage(2, recommendAnchor, pageSize, true).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(result: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(result)
                    applyRecommendPage(result)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // An empty recommendation page is parked. If the follow page already arrived,
                    // held in pendingRecommendBean, it is rendered now; otherwise applyFollowPage
                    // renders it on arrival.
                    pendingFollowBean = BaseListBean()
                    pendingRecommendBean?.let { applyFollowPage(it) }
                }
            })
        )
    }

    /**
     * Both requests start together and can finish in either order, which is why each apply method
     * parks whichever arrives first.
     */
    private fun loadAllPages() {
        loadFollowPage()
        loadRecommendPage()
    }

    override fun onCleared2() {}
}
