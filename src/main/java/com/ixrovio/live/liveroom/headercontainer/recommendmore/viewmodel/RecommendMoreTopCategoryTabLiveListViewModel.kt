/*
 * Builds a live-room list from two paged requests to LiveApiNew.fetchLiveRoomPage: one keyed by
 * page and topAnchor (the first source), the other by page 2 and recommendAnchor (the page-2
 * source). On the first load both run at once. Whichever answers first parks its result in a
 * pending field, and the later handler merges both into liveItemsData, sometimes split by a
 * CenterTextTitleBean heading. loadMore pages the first source until secondaryMode turns true,
 * splicing in any parked page-2 result, then pages only the page-2 source into moreItemsData.
 * canLoad stays false while a load is in flight, so loads never overlap.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel

import android.app.Application
import com.bx.soraka.Soraka
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.lux.live.data.CenterTextTitleBean
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber

/**
 * @Description 热门标签类型直播间列表viewModel，这一块因为需要两个接口，增加分割标题，和其他的有区别
 */
class RecommendMoreTopCategoryTabLiveListViewModel(application: Application) :
    RecommendMoreLiveListViewModel(application) {

    /**
     * Cursor for the first-source request; taken from each response's anchor when present and
     * reset to empty on every first-page load.
     */
    var topAnchor: String

    //推荐接口的anchor参数
    var recommendAnchor: String

    //标识热门标签接口是否到底
    var secondaryMode = false

    //推荐接口请求结果缓存
    private var pendingCategoryList: BaseListBean<HomeSimpleRoomInfo>? = null
    //热门标签接口请求结果缓存
    private var pendingRecommendList: BaseListBean<HomeSimpleRoomInfo>? = null

    /**
     * Set when the page-2 source's end passes booleanOrFalse, or when it returns a null or empty
     * list; isEnd reads it together with secondaryMode.
     */
    var listEnd = false

    /**
     * Both anchors start empty, the same value loadFirstPage resets them to before its first
     * requests.
     */
    init {
        topAnchor = ""
        recommendAnchor = ""
    }


    /**
     * Fires both requests without waiting for either, so the order they finish in decides which
     * handler does the merge. canLoad is left false until that merge runs.
     */
    override fun loadFirstPage() {
        if (!canLoad) {
            return
        } else {
            canLoad = false
            topAnchor = ""
            recommendAnchor = ""
            lastLoadTime = System.currentTimeMillis()
        }

        // Both slots must start null because each handler uses the other slot being non-null as
        // the sign that its partner request already answered.
        pendingCategoryList = null
        pendingRecommendList = null


        LiveApiNew.fetchLiveRoomPage(page, topAnchor, pageSize, true)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(model)
                    handleCategoryResult(model)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // If the page-2 result is already parked, merge now with a null model, which
                    // forces secondaryMode on and heads the page-2 items with '暂无主播开播，更多精彩推荐'.
                    // Otherwise park an empty bean so the page-2 handler still finds a partner and
                    // completes the merge.
                    if (pendingCategoryList != null) {
                        handleCategoryResult(null)
                    } else {
                        pendingRecommendList = BaseListBean()
                    }
                    Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)

                }
            }).run { register(this) }

        LiveApiNew.fetchLiveRoomPage(2, recommendAnchor, pageSize, true)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(model)
                    handleRecommendResult(model)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    // Same scheme for the page-2 side: merge with null if the first-source result
                    // is parked, else park an empty bean in pendingCategoryList for
                    // handleCategoryResult. No error report is sent on this path.
                    if (pendingRecommendList != null) {
                        handleRecommendResult(null)
                    } else {
                        pendingCategoryList = BaseListBean()
                    }
                }
            }).run { register(this) }
    }

    /**
     *处理推荐接口返回结果
     */
    private fun handleRecommendResult(model: BaseListBean<HomeSimpleRoomInfo>?) {
        if (model?.anchor != null) {
            recommendAnchor = model.anchor
        }
        listEnd = model?.end.booleanOrFalse()

        if (model?.list == null || model.list.isEmpty()) {
            listEnd = true
        }

        // pendingRecommendList being non-null means the first-source result, or its empty
        // placeholder, came earlier, so this call merges and reopens canLoad. Otherwise this
        // page-2 result is parked in pendingCategoryList.
        if (pendingRecommendList != null) {
            canLoad = true
            val center = mutableListOf<HomeItemInfo>()
            val topCategory = pendingRecommendList?.list
            //  热门标签接口是到底需要显示提示标题
            if (secondaryMode) {
                if (topCategory != null) {
                    center.addAll(addItemLiveRoom(topCategory, true))
                }
                if (model?.list?.isNotEmpty().booleanOrFalse()) {
                    center.add(CenterTextTitleBean().apply {
                        title = if ((pendingRecommendList?.list?.isEmpty()).booleanOrDefault(
                                true
                            )
                        ) "暂无主播开播，更多精彩推荐" else "更多精彩推荐"
                    })
                }

                model?.list?.let { list -> center.addAll(addItemLiveRoom(list)) }
            } else {
                if (topCategory != null) {
                    center.addAll(addItemLiveRoom(topCategory, true))
                }
                // The first source still has pages, so only its items show, and the page-2 result
                // is kept for loadMore to splice in once the first source ends.
                pendingCategoryList = model
            }

            liveItemsData.value = center
            // True only when both lists came back non-null.
            loadState.value =
                !(model?.list == null || (pendingRecommendList?.list == null))
            pendingRecommendList = null
        } else {
            pendingCategoryList = model
        }
    }

    /**
     * 处理热门标签接口的返回结果
     */
    private fun handleCategoryResult(model: BaseListBean<HomeSimpleRoomInfo>?) {
        if (model?.anchor != null) {
            topAnchor = model.anchor
        }
        // A null or empty list forces secondaryMode on even if end is false, so loadMore switches
        // to the page-2 request.
        secondaryMode = model?.end.booleanOrFalse()
        if (model?.list == null || model.list.isEmpty()) {
            secondaryMode = true
        }

        // pendingCategoryList being non-null means the page-2 request answered first, so this call
        // merges; otherwise this result is parked in pendingRecommendList.
        if (pendingCategoryList != null) {
            canLoad = true
            val center: MutableList<HomeItemInfo> = mutableListOf<HomeItemInfo>()
            //热门接口返回的数据
            model?.list?.let { list ->
                center.addAll(addItemLiveRoom(list, true))
            }
            // The parked list is captured here because pendingCategoryList may be cleared below,
            // before loadState is computed from it.
            val recommendList = pendingCategoryList?.list

            if (secondaryMode) {
                // The heading and page-2 items are added only when the parked list has items; the
                // slot is then cleared so loadMore never adds that page twice. An empty parked
                // bean stays in place.
                if (pendingCategoryList?.list?.isNotEmpty().booleanOrFalse()) {
                    center.add(CenterTextTitleBean().apply {
                        title = if ((model?.list?.isEmpty()).booleanOrDefault(true)
                        ) "暂无主播开播，更多精彩推荐" else "更多精彩推荐"
                    })
                    pendingCategoryList?.let { bean ->
                        bean.list?.let { list ->
                            center.addAll(addItemLiveRoom(list))
                        }
                    }
                    pendingCategoryList = null
                }
            }
            liveItemsData.value = center
            loadState.value =
                !(model?.list == null || (recommendList == null))
        } else {
            //热门接口可能先于推荐接口返回，所以这里缓存
            pendingRecommendList = model
        }
    }

    /**
     * The list ends only when the recommend side ends after the category side has ended. When the
     * category side ends, it only switches secondaryMode.
     */
    override fun isEnd() = secondaryMode && listEnd

    /**
     * Pages whichever source is active, and both branches reopen canLoad in their success and
     * error callbacks.
     */
    override fun loadMore() {
        if (!canLoad) {
            return
        } else {
            canLoad = false
        }

        // Once the first source has ended, pages come from the page-2 request using
        // recommendAnchor. Its end or an empty list sets listEnd, which together with
        // secondaryMode makes isEnd true.
        if (secondaryMode) {
            //切换到推荐接口
            val fetchLiveRoomPage =
                LiveApiNew.fetchLiveRoomPage(2, recommendAnchor, pageSize, true)
            fetchLiveRoomPage.subscribeWith(object :
                XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(model)
                    canLoad = true
                    if (model?.anchor != null) {
                        recommendAnchor = model.anchor
                    }
                    listEnd = model?.end.booleanOrFalse()
                    if (model?.list == null || model.list.isEmpty()) {
                        listEnd = true
                    }
                    model?.list?.let { list ->
                        moreItemsData.value = addItemLiveRoom(
                            list
                        )
                    }
                    // Set true even when the list was null and nothing was appended.
                    loadState.value = true
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    canLoad = true
                    loadState.value = false
                    Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                }
            }).run { register(this) }
        } else {
            //切换到热门标签接口
            val fetchLiveRoomPage =
                LiveApiNew.fetchLiveRoomPage(page, topAnchor, pageSize, true)
            fetchLiveRoomPage.subscribeWith(object :
                XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(model)
                    canLoad = true
                    if (model?.anchor != null) {
                        topAnchor = model.anchor
                    }
                    secondaryMode = model?.end.booleanOrFalse()
                    if (model?.list == null || model.list.isEmpty()) {
                        secondaryMode = true
                    }
                    //标签接口滚动到底，并且有缓存的推荐接口返回结果，将标签接口最后一页和
                    // 推荐接口的第一页合并显示
                    if (secondaryMode && pendingCategoryList != null) {
                        // Example: a last first-source page of 3 rooms and a parked page-2 result
                        // of 4 give 3 rooms, the '更多精彩推荐' heading, then 4 rooms. Items here are
                        // added without the true flag used on the first page.
                        val center: MutableList<HomeItemInfo> = mutableListOf<HomeItemInfo>()
                        model?.list?.let { list ->
                            center.addAll(addItemLiveRoom(list))
                        }
                        if ((pendingCategoryList?.list?.isNotEmpty()).booleanOrFalse()) {
                            center.add(CenterTextTitleBean().apply {
                                title = "更多精彩推荐"
                            })
                            pendingCategoryList?.let { bean ->
                                bean.list?.let { list ->
                                    center.addAll(addItemLiveRoom(list))
                                }
                            }
                            pendingCategoryList = null
                        } else {
                            // An empty parked page-2 result means nothing follows the first
                            // source, so the whole list is marked ended.
                            listEnd = true
                        }
                        moreItemsData.value = center
                        loadState.value = true
                    } else {
                        // Either the first source continues, or no page-2 result is parked, so
                        // only the new page is appended.
                        model?.list?.let { list ->
                            moreItemsData.value = addItemLiveRoom(
                                list
                            )
                        }
                        loadState.value = true
                    }
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    canLoad = true
                    loadState.value = false
                    Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                }
            }).run { register(this) }
        }
    }

    override fun onCleared2() {

    }
}
