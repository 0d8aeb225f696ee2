/*
 * Recommend-tab version of the recommend-more list, paged by the server's anchor cursor.
 * loadFirstPage clears the anchor, fetches through LiveApiNew.fetchLiveRoomPage and publishes rows
 * to liveItemsData. loadMore reuses the anchor saved from the previous response and publishes to
 * moreItemsData. canLoad is cleared before each request and set again in every success and error
 * path, so only one request runs at a time. Each response updates anchor and end, and sets
 * loadState true on success or false on failure. The page value is passed through unchanged, since
 * nothing here advances it.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel

import android.app.Application
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

/**
 * **Describe** 推荐更多推荐直播Tab viewModel
 *
 * **Package** com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel
 */
class RecommendMoreRecommendTabLiveListViewModel(application: Application) : RecommendMoreLiveListViewModel(application) {

    /**
     * Set true when the server says so or when a response has no rows; read through isEnd.
     */
    var end = false

    /**
     * 分页游标
     */
    var anchor: String


    /**
     * Starts with an empty cursor, the same value loadFirstPage resets it to.
     */
    init {
        AppMethodBeat.i(101372)
        this.anchor = ""
        AppMethodBeat.o(101372)
    }

    /**
     * 首页加载
     */
    override fun loadFirstPage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 1).isSupported) {
            return
        }

        AppMethodBeat.i(101369)
        // A request is already in flight, so this call is dropped. The trace exit is still
        // recorded to keep the i/o pair balanced.
        if (!canLoad) {
            AppMethodBeat.o(101369)
            return
        }
        canLoad = false
        // Clearing the cursor makes the server start from the top of the list again. lastLoadTime
        // records the request start in milliseconds.
        this.anchor = ""
        lastLoadTime = System.currentTimeMillis()

        // The subscription is handed to register together with the request.
        register(
            LiveApiNew
                .fetchLiveRoomPage(page, anchor, pageSize, true)
                .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {

                    override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 6858, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(101365)
                        super.onSuccesses(model)
                        // Doing this after the parent callback means canLoad is re-enabled only
                        // once the result has been handled.
                        handleRefreshResult(model)
                        AppMethodBeat.o(101365)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 6858, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(101367)
                        super.reportError(reason)
                        // Re-enables loading so the user can retry, and signals failure through
                        // loadState before reporting the error.
                        canLoad = true
                        loadState.value = false
                        Soraka.reportErrorWithExt(
                            "HOME",
                            "HOME_FAILED",
                            "XXQ:首页加载失败",
                            reason
                        )
                        AppMethodBeat.o(101367)
                    }
                })
        )
        AppMethodBeat.o(101369)
    }

    private fun handleRefreshResult(model: BaseListBean<HomeSimpleRoomInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 6859, 2).isSupported) {
            return
        }
        AppMethodBeat.i(101370)
        canLoad = true
        // If the response has no anchor, the previous cursor is kept.
        model?.anchor?.let {
            this.anchor = it
        }
        end = model?.end.booleanOrFalse
        // An empty or missing list forces end to true. For example, end=false with list=[] still
        // ends paging.
        if (model?.list == null || model.list.isEmpty()) {
            end = true
        }

        val items = ArrayList<HomeItemInfo>()
        model?.list?.let {
            // isRefresh=true lets zero-position rooms move to the front.
            items.addAll(addItemLiveRoom(it, true))
        }

        // This is posted even when empty, so observers replace the old first page with the new,
        // possibly empty, result.
        liveItemsData.value = items
        loadState.value = true
        AppMethodBeat.o(101370)
    }

    override fun isEnd(): Boolean {
        return end
    }

    override fun loadMore() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 6859, 3).isSupported) {
            return
        }
        AppMethodBeat.i(101371)
        if (!canLoad) {
            AppMethodBeat.o(101371)
            return
        }
        canLoad = false

        // Uses the cursor from the last response, so results continue after the rows already
        // shown.
        register(
            LiveApiNew
                .fetchLiveRoomPage(page, anchor, pageSize, true)
                .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {

                    override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                        if (PatchDispatcher.dispatch(arrayOf(model), this, false, 6857, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(101362)
                        super.onSuccesses(model)
                        canLoad = true
                        // Same cursor and end rules as the refresh path.
                        model?.anchor?.let {
                            anchor = it
                        }
                        end = model?.end.booleanOrFalse
                        if (model?.list == null || model.list.isEmpty()) {
                            end = true
                        }
                        // A null list posts nothing to moreItemsData, while an empty list posts an
                        // empty one. loadState is true in both cases.
                        model?.list?.let {
                            moreItemsData.value = addItemLiveRoom(it)
                        }
                        loadState.value = true
                        AppMethodBeat.o(101362)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 6857, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(101364)
                        super.reportError(reason)
                        // Same recovery as the first-page failure: loading is re-enabled and
                        // loadState becomes false.
                        canLoad = true
                        loadState.value = false
                        Soraka.reportErrorWithExt(
                            "HOME",
                            "HOME_FAILED",
                            "XXQ:首页加载失败",
                            reason
                        )
                        AppMethodBeat.o(101364)
                    }
                })
        )
        AppMethodBeat.o(101371)
    }

    /**
     * This tab has nothing of its own to release.
     */
    override fun onCleared2() {

    }
}
