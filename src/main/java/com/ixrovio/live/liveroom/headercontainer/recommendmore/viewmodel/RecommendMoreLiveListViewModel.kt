/*
 * Base view model for the recommend-more live list. It holds the paging state: page, lastLoadTime,
 * and the canLoad flag that stops overlapping requests. It exposes LiveData for first-page items,
 * appended items, a single item and load success. Its helpers turn HomeSimpleRoomInfo lists into
 * HomeItemInfo rows for the adapter. Subclasses supply loadFirstPage, loadMore, isEnd and
 * onCleared2. Each helper first asks PatchDispatcher and returns the dispatcher's result whenever
 * it reports the call as supported.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.SubTitleInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * **Describe** 推荐更多直播列表
 *
 * **Package** com.ixrovio.live.liveroom.headercontainer.recommendmore.viewmodel
 */
abstract class RecommendMoreLiveListViewModel(application: Application) : HomeBaseViewModel(application) {
    /**
     * 页码
     */
    var page = 0

    /**
     * 上次加载时间戳
     */
    var lastLoadTime: Long = 0

    var tabIndex: Int? = null

    /**
     * 首屏item
     */
    val liveItemsData = MutableLiveData<List<HomeItemInfo>>()

    /**
     * 加载更多item
     */
    val moreItemsData = MutableLiveData<List<HomeItemInfo>>()

    /**
     * 单个item
     */
    val singleItemData = MutableLiveData<HomeItemInfo>()

    /**
     * 加载状态
     */
    val loadState = MutableLiveData<Boolean>()

    /**
     * 每页大小
     */
    val pageSize = if (CommonUtils.isGaigaiOrMvpApp()) 14 else 110

    /**
     * 接口请求防抖
     */
    var canLoad = true

    /**
     * Wraps each room in a HomeItemInfo of type 100 with spanSize 1, keeping input order. A null
     * list gives an empty result. A null element still yields an item, with a null room.
     */
    fun addFollowLiveItemData(list: List<HomeSimpleRoomInfo?>?, moduleId: String = "1"): List<HomeItemInfo> {
        val result = PatchDispatcher.dispatch(
            arrayOf(list, moduleId),
            this,
            false,
            6856,
            6
        )
        if (result.isSupported) {
            // The dispatcher's result is trusted to be a List of HomeItemInfo; a wrong type fails
            // only when a caller reads an element.
            @Suppress("UNCHECKED_CAST")
            return result.result as List<HomeItemInfo>
        }

        val items = ArrayList<HomeItemInfo>()

        list?.forEach {
            // This writes into the caller's room object itself, so the moduleId stays on it after
            // the call.
            it?.moduleId = moduleId

            val itemView = HomeItemInfo()
            itemView.homeItemType = 100
            itemView.homeSimpleRoomInfo = it
            itemView.spanSize = 1
            items.add(itemView)
        }

        return items;
    }

    /**
     * Subclass clean-up hook.
     */
    abstract fun onCleared2()

    /**
     * Subclasses report whether the last response marked the list as finished.
     */
    abstract fun isEnd(): Boolean


    /**
     * 组装每个item 的type
     */
    fun addItemLiveRoom(homeSimpleRoomInfoList: List<HomeSimpleRoomInfo?>? = null, isRefresh: Boolean = false): List<HomeItemInfo> {
        val result = PatchDispatcher.dispatch(
            arrayOf(homeSimpleRoomInfoList, isRefresh),
            this,
            false,
            6856,
            4
        )
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<HomeItemInfo>
        }
        // A null or empty input list falls through to an empty result.
        val itemViewList = ArrayList<HomeItemInfo>()
        homeSimpleRoomInfoList?.let {
            if (it.isNotEmpty()) {
                val len = it.size
                for (i in 0 until len) {
                    val item = it[i]
                    val itemView = HomeItemInfo()
                    itemView.homeSimpleRoomInfo = item
                    // Only a refresh can reorder rooms. Each zero-position room is inserted at
                    // index 0, so with rooms [A, Z1, B, Z2] the result is [Z2, Z1, A, B]. Later
                    // zero rooms end up before earlier ones.
                    if (isRefresh.booleanOrFalse) {
                        if (item?.liveRoomInfoVO?.isZeroPosition.booleanOrFalse) {
                            // 零号位放在列表最前面
                            itemView.homeItemType = 108
                            itemViewList.add(0, itemView)
                        } else {
                            itemView.homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(item)
                            itemView.spanSize = 1
                            itemViewList.add(itemView)
                        }
                    } else {
                        // Load-more pages keep server order, and each row type comes from the room
                        // content.
                        itemView.homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(item)
                        itemView.spanSize = 1
                        itemViewList.add(itemView)
                    }
                }
            }

        }
        return itemViewList
    }

    /**
     * 添加子标题
     */
    fun assembleSubHead(imgType: Int, title: String, count: String? = "", scheme: String? = ""): SubTitleInfo {
        // Copies the four arguments unchanged into a new SubTitleInfo; nothing is checked or
        // converted.
        val result = PatchDispatcher.dispatch(
            arrayOf(imgType, title, count, scheme),
            this,
            false,
            6856,
            5
        )
        if (result.isSupported) {
            return result.result as SubTitleInfo
        }
        val subTitleInfo = SubTitleInfo()
        subTitleInfo.imgType = imgType
        subTitleInfo.title = title
        subTitleInfo.count = count
        subTitleInfo.scheme = scheme
        return subTitleInfo
    }

    /**
     * 首页加载
     */
    abstract fun loadFirstPage()

    /**
     * 加载更多
     */
    abstract fun loadMore()

}
