/*
 * Loads recommended rooms one page at a time and publishes them through LiveData. requestRefresh
 * clears the paging anchor, while requestLoadMore sends the anchor kept from the previous
 * response. Both methods share canRequest, so a new fetch is ignored while another is in flight. A
 * successful response goes through handleResponse, which updates anchor and noMore and uses
 * convertRooms to build HomeItemInfo lists for refreshList or loadMoreList.
 */
package com.ixrovio.main.basemode

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension.getContentViewType
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber

class BaseModeRecommendViewMode(context: Application) : HomeBaseViewModel(context) {

    /**
     * Recomputed on every successful response: it is true when the server reports end or returns a
     * null or empty list.
     */
    var noMore: Boolean = false
    /**
     * Paging cursor; it keeps its old value when a response carries no anchor.
     */
    var anchor: String = ""
    /**
     * Cleared when a fetch starts and set again on success or error, so only one request is
     * outstanding at a time.
     */
    var canRequest = true
    val refreshList = MutableLiveData<List<HomeItemInfo>>()
    val loadMoreList = MutableLiveData<List<HomeItemInfo>>()
    /**
     * Set to true after a successful response and to false after an error.
     */
    val loadingState = MutableLiveData<Boolean>()


    /**
     * Returns an empty list for null or empty input and otherwise returns one HomeItemInfo per
     * room.
     */
    fun convertRooms(homeSimpleRoomInfoList: List<HomeSimpleRoomInfo>? = null, isRefresh: Boolean = false): List<HomeItemInfo> {
        val homeItemInfoList: MutableList<HomeItemInfo> = ArrayList()
        homeSimpleRoomInfoList?.let { homeRoomList ->
            if (homeRoomList.isNotEmpty()){
                val roomSize = homeRoomList.size
                for (i in 0 until roomSize) {
                    val homeItemInfo = homeRoomList[i]
                    val item = HomeItemInfo().apply {
                        homeSimpleRoomInfo = homeItemInfo
                    }
                    // Zero-position reordering applies only to refreshes. Load-more pages keep
                    // server order.
                    if (isRefresh.booleanOrFalse) {
                        if (homeItemInfo?.liveRoomInfoVO?.isZeroPosition.booleanOrFalse) {
                            //如果是零坑位，则放到首位
                            item.homeItemType = 108
                            // Each zero-position room goes to index 0, so several of them end up
                            // in reverse order: A(zero), B, C(zero) gives C, A, B. These items
                            // keep the default spanSize.
                            homeItemInfoList.add(0, item)
                        } else {
                            item.homeItemType = getContentViewType(homeItemInfo)
                            item.spanSize = 1
                            homeItemInfoList.add(item)
                        }
                    } else {
                        item.homeItemType = getContentViewType(homeItemInfo)
                        item.spanSize = 1
                        homeItemInfoList.add(item)
                    }
                }
            }
        }
        return homeItemInfoList
    }

    /**
     * Error path: it frees the request guard without touching anchor or noMore.
     */
    private fun resetLoadState() {
        canRequest = true
        loadingState.value = false
    }

    private fun handleResponse(
        model: BaseListBean<HomeSimpleRoomInfo>?,
        refresh: Boolean
    ) {
        canRequest = true
        model?.anchor?.let {
            anchor = it
        }
        noMore = model?.end.booleanOrFalse
        if (model?.list.isNullOrEmpty()) {
            noMore = true
        }
        // With a null list nothing is posted, but loadingState still becomes true.
        model?.list?.let {
            if (refresh) {
                refreshList.value = convertRooms(it, true)
            } else {
                loadMoreList.value = convertRooms(it)
            }
        }
        loadingState.value = true
    }

    /**推荐-全部 刷新数据*/
    fun requestRefresh() {
        if (!canRequest) return
        canRequest = false
        // A refresh always starts from the first page, whatever anchor load-more had reached.
        anchor = ""
        register(LiveApiNew.fetchRecommendRooms(
            sex = 2,
            anchor = anchor
        )
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(homeRoomList: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(homeRoomList)
                    handleResponse(homeRoomList, true)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    resetLoadState()
                }
            }))
    }

    /**推荐-全部 加载更多*/
    fun requestLoadMore() {
        // The anchor is not cleared here, so the request continues from the last page received.
        if (!canRequest) return
        canRequest = false
        register(LiveApiNew.fetchRecommendRooms(
            sex = 2,
            anchor = anchor
        )
            .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                override fun onSuccesses(homeRoomList: BaseListBean<HomeSimpleRoomInfo>?) {
                    super.onSuccesses(homeRoomList)
                    handleResponse(homeRoomList, false)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    resetLoadState()
                }
            }))
    }

    companion object
}
