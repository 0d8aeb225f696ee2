/*
 * Builds a live-room list whose first page merges two sources, the home room list and a recommend
 * tab list, which loadFirstPage requests in parallel. Each response is parked in a pending slot
 * until the other arrives, and handleFirstPage or handleSecondPage then merges them:
 * pendingSecondPage holds home data and pendingFirstPage holds recommend data. Recommend rows
 * appear only after the home list has ended, behind a centered title item, and until then they
 * wait in pendingFirstPage. loadMore keeps paging the home list by firstAnchor until it ends,
 * appends the held recommend rows, and then pages the recommend tab by secondAnchor.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel

import android.app.Application

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.lux.live.data.CenterTextTitleBean
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber

/**
 * @description 推荐更多-三级分类tab(有第一页相关tab)列表页VM，实现了首页+推荐更多tab的加载
 */
class RecommendMoreThirdCategoryTabLiveListViewModel(application: Application) : RecommendMoreLiveListViewModel(application) {

    /**
     * 第一个tab是否到底了
     */
    var firstTabEnd: Boolean = false

    /**
     * 第二个tab是否到底了
     */
    var secondTabEnd: Boolean = false

    /**
     * 推荐tab数据暂存区
     */
    private var pendingFirstPage: BaseListBean<HomeSimpleRoomInfo>? = null

    /**
     * 首页接口数据暂存区
     */
    private var pendingSecondPage: BaseListBean<HomeSimpleRoomInfo>? = null

    /**
     * 首页接口 anchor控制
     */
    var firstAnchor: String = ""

    /**
     * 推荐tab接口 anchor控制
     */
    var secondAnchor: String = ""

    /**
     * Starts both first-page requests without waiting for either, so the callbacks may run in
     * either order and whichever runs second does the merge.
     */
    override fun loadFirstPage() {
        AppMethodBeat.i(101388);
        // While a load is in flight canLoad stays false, so a second call returns here, and the
        // matching AppMethodBeat.o keeps the trace pair balanced on this early exit.
        if (!canLoad) {
            AppMethodBeat.o(101388);
            return
        }
        canLoad = false
        // The anchors and both pending slots are cleared because the handlers read a null slot as
        // "that request has not answered yet", and a value left from an earlier refresh would make
        // the first callback merge with old data.
        firstAnchor = ""
        secondAnchor = ""
        lastLoadTime = System.currentTimeMillis()
        pendingFirstPage = null
        pendingSecondPage = null

        // 加载首页
        register(LiveApiNew.instance.fetchHomeSimpleRoomPage(
            page = page,
            orderBy = firstAnchor,
            showAuth = true,
            showFace = pageSize.toString(),
            showSingB = true)
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                // On home failure an empty bean is stored as the home result, so the recommend
                // side can still merge; if recommend data is already parked, the merge runs here,
                // otherwise the later recommend callback does it.
                override fun reportError(reason: String) {
                    AppMethodBeat.i(101382);
                    super.reportError(reason)
                    pendingSecondPage = BaseListBean()
                    pendingFirstPage?.let { handleSecondPage(it) }
                    // This runs after any merge above, so the failure state overrides the
                    // loadState that handleSecondPage has just written.
                    loadState.value = false
                    Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                    AppMethodBeat.o(101382);
                }

                override fun onSuccesses(data: BaseListBean<HomeSimpleRoomInfo>?) {
                    AppMethodBeat.i(101380);
                    super.onSuccesses(data)
                    handleFirstPage(data)
                    AppMethodBeat.o(101380);
                }
            }))

        // 加载推荐tab
        register(LiveApiNew.instance.fetchLiveRoomPage(
            page = tabIndex,
            anchor = secondAnchor,
            pageSize = pageSize,
            showDynamic = true
        ).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
            // On recommend failure an empty bean is stored as the recommend result, and parked
            // home data is merged now through handleFirstPage. Unlike the home failure, loadState
            // is not forced to false here.
            override fun reportError(reason: String) {
                AppMethodBeat.i(101385);
                super.reportError(reason)
                pendingFirstPage = BaseListBean()
                pendingSecondPage?.let { handleFirstPage(it) }
                AppMethodBeat.o(101385);
            }

            override fun onSuccesses(data: BaseListBean<HomeSimpleRoomInfo>?) {
                AppMethodBeat.i(101383);
                super.onSuccesses(data)
                handleSecondPage(data)
                AppMethodBeat.o(101383);
            }
        }))
        AppMethodBeat.o(101388);
    }

    /**
     * Takes the home response. A null pendingFirstPage means the recommend response has not
     * arrived, so the home data is parked in pendingSecondPage and the merge waits for
     * handleSecondPage.
     */
    private fun handleFirstPage(data: BaseListBean<HomeSimpleRoomInfo>?) {
        AppMethodBeat.i(101390);
        data?.anchor?.let { firstAnchor = it }
        // A missing end counts as false, but a null or empty list still marks the home list ended,
        // so loadMore never requests another home page after an empty one.
        firstTabEnd = data?.end.booleanOrFalse()
        if (data?.list.isNullOrEmpty()) {
            firstTabEnd = true
        }
        if (pendingFirstPage == null) {
            pendingSecondPage = data
            AppMethodBeat.o(101390);
            return
        }
        canLoad = true
        val list = ArrayList<HomeItemInfo>()
        data?.list?.let { list.addAll(addItemLiveRoom(it, true)) }
        // Read before pendingFirstPage can be cleared below, so loadState still reflects whether
        // the recommend list arrived.
        val recommendLoaded = pendingFirstPage?.list != null
        // Recommend rows follow the home rows only when the home list has ended and recommend has
        // rows; otherwise they stay in pendingFirstPage for loadMore. Example: home returns an
        // empty list, so firstTabEnd is true and the title uses the no-live-anchor text.
        if (firstTabEnd && pendingFirstPage?.list?.isNotEmpty().booleanOrFalse()) {
            val item2 = CenterTextTitleBean()
            if (data?.list?.isEmpty().booleanOrDefault(true)) {
                item2.title = "暂无主播开播，更多精彩推荐"
            } else {
                item2.title = "更多精彩推荐"
            }
            list.add(item2)
            pendingFirstPage?.list?.let { list.addAll(addItemLiveRoom(it)) }
            pendingFirstPage = null
        }
        liveItemsData.value = list
        loadState.value = data?.list != null && recommendLoaded
        AppMethodBeat.o(101390);
    }

    /**
     * Takes the recommend response and mirrors handleFirstPage with the roles swapped: a null
     * pendingSecondPage means home has not answered, so this data is parked in pendingFirstPage.
     */
    private fun handleSecondPage(data: BaseListBean<HomeSimpleRoomInfo>?) {
        AppMethodBeat.i(101389);
        data?.anchor?.let { secondAnchor = it }
        secondTabEnd = data?.end.booleanOrFalse()
        if (data?.list.isNullOrEmpty()) {
            secondTabEnd = true
        }
        if (pendingSecondPage == null) {
            pendingFirstPage = data
            AppMethodBeat.o(101389);
            return
        }
        canLoad = true
        val list = ArrayList<HomeItemInfo>()
        // Example: home returned 5 rooms with end false, so only those 5 rows are shown and the
        // recommend data is kept in pendingFirstPage until loadMore reaches the end of the home
        // list.
        if (firstTabEnd) {
            pendingSecondPage?.list?.let { list.addAll(addItemLiveRoom(it, true)) }

            // The title is added only when recommend has rows, and its text depends on whether the
            // home list was empty.
            if (data?.list.isNullOrEmpty().not()) {
                val item2 = CenterTextTitleBean()
                if (pendingSecondPage?.list?.isEmpty().booleanOrDefault(true)) {
                    item2.title = "暂无主播开播，更多精彩推荐"
                } else {
                    item2.title = "更多精彩推荐"
                }
                list.add(item2)
            }
            data?.list?.let { list.addAll(addItemLiveRoom(it)) }
        } else {
            pendingSecondPage?.list?.let { list.addAll(addItemLiveRoom(it, true)) }
            pendingFirstPage = data
        }

        liveItemsData.value = list
        // Evaluated before the home slot is cleared on the next line, since it depends on the home
        // list.
        loadState.value = data?.list != null && pendingSecondPage?.list != null
        pendingSecondPage = null
        AppMethodBeat.o(101389);
    }

    /**
     * The whole list ends only when the home list has ended and the recommend tab has too,
     * because the home rooms are always followed by it.
     */
    override fun isEnd(): Boolean {
        return firstTabEnd && secondTabEnd
    }

    /**
     * Pages only one source per call: the home list while firstTabEnd is false, the recommend tab
     * afterwards. Every callback of either request sets canLoad back to true.
     */
    override fun loadMore() {
        AppMethodBeat.i(101391);
        if (!canLoad) {
            AppMethodBeat.o(101391);
            return
        }
        canLoad = false
        if (firstTabEnd) {
            // Continues the recommend tab from secondAnchor, which the first-page merge or the
            // previous page set.
            register(LiveApiNew.instance.fetchLiveRoomPage(
                page = tabIndex,
                anchor = secondAnchor,
                pageSize = pageSize,
                showDynamic = true
            ).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun reportError(reason: String) {
                    AppMethodBeat.i(101376);
                    super.reportError(reason)
                    canLoad = true
                    loadState.value = false
                    Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                    AppMethodBeat.o(101376);
                }

                override fun onSuccesses(data: BaseListBean<HomeSimpleRoomInfo>?) {
                    AppMethodBeat.i(101374);
                    super.onSuccesses(data)
                    canLoad = true
                    data?.anchor?.let { secondAnchor = it }
                    // Same end rule as on the first page, so an empty page ends the recommend tab
                    // and isEnd becomes true.
                    secondTabEnd = data?.end.booleanOrFalse()
                    if (data?.list.isNullOrEmpty()) {
                        secondTabEnd = true
                    }
                    // Rows are published only for a non-null list, but loadState still reports
                    // success.
                    data?.list?.let { moreItemsData.value = addItemLiveRoom(it) }
                    loadState.value = true
                    AppMethodBeat.o(101374);
                }
            }))
        } else {
            // Continues the home list from firstAnchor.
            register(LiveApiNew.instance.fetchHomeSimpleRoomPage(
                page = page,
                orderBy = firstAnchor,
                showAuth = true,
                showFace = pageSize.toString(),
                showSingB = true)
                .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                    override fun reportError(reason: String) {
                        AppMethodBeat.i(101379);
                        super.reportError(reason)
                        canLoad = true
                        loadState.value = false
                        Soraka.reportErrorWithExt("HOME", "HOME_FAILED", "XXQ:首页加载失败", reason)
                        AppMethodBeat.o(101379);
                    }

                    override fun onSuccesses(data: BaseListBean<HomeSimpleRoomInfo>?) {
                        AppMethodBeat.i(101377);
                        super.onSuccesses(data)
                        canLoad = true
                        data?.anchor?.let { firstAnchor = it }
                        firstTabEnd = data?.end.booleanOrFalse()
                        if (data?.list.isNullOrEmpty()) {
                            firstTabEnd = true
                        }
                        // When this page ends the home list and the recommend first page is still
                        // held, everything is appended in one batch. Example: home returns 2 rooms
                        // with end true and 10 recommend rooms are held, giving 2 rows, the title,
                        // then 10 rows.
                        if (firstTabEnd && pendingFirstPage != null) {
                            val list = ArrayList<HomeItemInfo>()
                            data?.list?.let { list.addAll(addItemLiveRoom(it)) }
                            if (pendingFirstPage?.list?.isNotEmpty().booleanOrFalse()) {
                                val item2 = CenterTextTitleBean()
                                item2.title = "更多精彩推荐"
                                list.add(item2)
                                pendingFirstPage?.list?.let { list.addAll(addItemLiveRoom(it)) }
                                pendingFirstPage = null
                            } else {
                                // With no held recommend rows nothing follows the home rows, so
                                // the recommend tab is marked ended and isEnd turns true.
                                secondTabEnd = true
                            }
                            moreItemsData.value = list
                            loadState.value = true
                        } else {
                            // The home list has not ended, or no recommend page is held, so only
                            // the home rows are appended.
                            data?.list?.let { moreItemsData.value = addItemLiveRoom(it) }
                            loadState.value = true
                        }
                        AppMethodBeat.o(101377);
                    }
                }))
        }
        AppMethodBeat.o(101391);
    }

    override fun onCleared2() {

    }
}
