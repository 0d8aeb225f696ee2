/*
 * Loads a paged list of live rooms for a category and turns each response into list items
 * published through LiveData. On the first refresh it can fetch category labels before loading
 * rooms. Later refreshes skip the labels, reset the cursor and reload. Each room response stores
 * the next cursor and hasMore, then either replaces the first page (with header items) or delivers
 * an appended page, and sets loadingLiveData to true. A failure sets it to false. Labels are
 * fetched at most once and reused for every first page, with the selection recomputed each time.
 */
package com.ixrovio.live.pages.community

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.live.pages.CategoryLiveListActivity
import com.ixrovio.live.pages.adapter.CategoryLiveItemInfo
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.app.AppLifecycleManager

internal class CategoryLiveViewModel(application: Application) : HomeBaseViewModel(application) {
    /**
     * Sent with every room request; the value "152" also makes buildItems clear each room's game
     * image URL.
     */
    var channelId: String? = null

    /**
     * 分页游标
     */
    private var anchorCursor = ""
    /**
     * Set only by a successful label fetch; it stays null when labels are skipped or fail, and
     * then no label header item is built.
     */
    private var labels: MutableList<CategoryLabelInfo>? = null
    /**
     * Cleared right after the first refreshCategory call, so later calls never fetch labels again.
     */
    private var firstLoad = true

    /**
     * 是否还有更多数据
     */
    var hasMore: Boolean = false

    val roomListLiveData: MutableLiveData<List<CategoryLiveItemInfo>> = MutableLiveData<List<CategoryLiveItemInfo>>()
    val moreRoomListLiveData: MutableLiveData<List<CategoryLiveItemInfo>> = MutableLiveData<List<CategoryLiveItemInfo>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val labelListLiveData = MutableLiveData<List<CategoryLabelInfo>?>()

    fun refreshCategory(categoryId: String?, isDisplayCategory: Boolean, showLabel: Boolean) {
        if (firstLoad) {
            loadCategoryLabels(categoryId, isDisplayCategory, showLabel)
            firstLoad = false
        } else {
            reloadCategory(categoryId, isDisplayCategory)
        }
    }

    fun reloadCategory(categoryId: String?, isDisplayCategory: Boolean) {
        // Without this reset a refresh would continue from the last loaded page instead of the
        // first.
        anchorCursor = ""
        loadRooms(categoryId, isDisplayCategory)
    }

    private fun loadCategoryLabels(categoryId: String?, isDisplayCategory: Boolean, showLabel: Boolean) {
        if (showLabel) {
            // A null category id is sent as an empty string; a failed label request still loads
            // rooms, so the room list appears without a label header.
            register(LiveApiNew.fetchCategoryLabels(categoryId
                    ?: "").subscribeWith(object : XxqResultSubscriber<List<CategoryLabelInfo>>() {
                override fun onSuccesses(model: List<CategoryLabelInfo>?) {
                    super.onSuccesses(model)
                    this@CategoryLiveViewModel.labels = model?.toMutableList()
                    loadRooms(categoryId, isDisplayCategory)
                }

                override fun reportError(reason: String) {
                    super.reportError(reason)
                    loadRooms(categoryId, isDisplayCategory)
                }
            }))
        } else {
            loadRooms(categoryId, isDisplayCategory)
        }
    }

    /**
     * Requests the page at the current anchorCursor. Only isMore == true delivers to
     * moreRoomListLiveData; false or null replace the whole list, so a load-more call must pass
     * true and must not reset the cursor first.
     */
    fun loadRooms(categoryId: String?, isDisplayCategory: Boolean, isMore: Boolean? = false) {
        // A category id that is not a number is sent as 0
        val intCategoryId: Int? = categoryId?.let { it.toIntOrNull() ?: 0 }
        register(LiveApiNew.fetchCategoryRooms(intCategoryId, anchorCursor, isDisplayCategory,channelId).subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
            override fun onSuccesses(model: BaseListBean<HomeSimpleRoomInfo>?) {
                super.onSuccesses(model)
                anchorCursor = model?.anchor ?: ""
                // A null response leaves end as false, so hasMore becomes true.
                hasMore = !(model?.end ?: false)
                if (isMore == true) {
                    moreRoomListLiveData.value = buildItems(categoryId, model?.list, true)
                } else {
                    roomListLiveData.value = buildItems(categoryId, model?.list, false)
                }
                // True marks a successful request, even when the returned list is empty.
                loadingLiveData.value = true
            }

            override fun reportError(reason: String) {
                super.reportError(reason)
                loadingLiveData.value = false
            }
        }))
    }

    /**
     * For a first page the label header comes first. Only the first room flagged isZeroPosition
     * becomes a type 108 item at index 0. Example: labels present, rooms [A, B(zero), C(zero)]
     * gives [108:B, 110, A, C].
     */
    private fun buildItems(categoryId: String?, liveArrayList: MutableList<HomeSimpleRoomInfo>?, isMore: Boolean?): ArrayList<CategoryLiveItemInfo> {
        val allCategoryList = ArrayList<CategoryLiveItemInfo>()
        if (isMore == false) {
            addLabelHeader(categoryId, allCategoryList)
        }
        if (liveArrayList != null) {
            for (info: HomeSimpleRoomInfo? in liveArrayList) {
                // True until a type 108 item sits at index 0; later zero-position rooms are then
                // appended as normal items.
                val isEmpty: Boolean = !(allCategoryList.isNotEmpty() && allCategoryList[0].homeItemType == 108)
                if (AppLifecycleManager.getInstance().currentActivity is CategoryLiveListActivity || channelId == "152") {
                    // This changes the response object itself, not a copy.
                    info?.liveRoomInfoVO?.anchorGameIntroInfoVO?.gameImageUrl = ""
                }
                // Null entries take the else branch and are still added as normal items.
                if (info != null && (info.liveRoomInfoVO?.isZeroPosition == true) && isEmpty) {
                    val headerInfo = CategoryLiveItemInfo()
                    headerInfo.homeItemType = 108
                    headerInfo.homeSimpleRoomInfo = info
                    allCategoryList.add(0, headerInfo)
                } else {
                    val categoryItemInfo = CategoryLiveItemInfo()
                    categoryItemInfo.homeItemType = HomeSimpleRoomInfoExtension.getContentViewType(info)
                    categoryItemInfo.homeSimpleRoomInfo = info
                    categoryItemInfo.spanSize = 1
                    allCategoryList.add(categoryItemInfo)
                }
            }
        }
        return allCategoryList
    }

    private fun addLabelHeader(categoryId: String?, allCategoryList: ArrayList<CategoryLiveItemInfo>) {
        selectLabel(labels, categoryId)
        // Posted even when labels is null, so observers must handle null.
        labelListLiveData.value = labels
        if (!labels.isNullOrEmpty()) {
            val labelHeaderInfo = CategoryLiveItemInfo()
            labelHeaderInfo.categoryLabelList = labels
            labelHeaderInfo.homeItemType = 110
            allCategoryList.add(labelHeaderInfo)
        }
    }

    /**
     * Marks every label whose id equals categoryId. If none matches, including a null categoryId,
     * the first label is selected. Example: ids ["1","2"] with categoryId "5" selects "1".
     */
    private fun selectLabel(model: MutableList<CategoryLabelInfo>?, categoryId: String?) {
        model?.let {
            for (info: CategoryLabelInfo in model) {
                info.selected = info.id == categoryId
            }
            var selectedLabel: CategoryLabelInfo? = null
            for (info: CategoryLabelInfo in model) {
                if (info.selected) {
                    selectedLabel = info
                    break
                }
            }
            if (selectedLabel == null && it.isNotEmpty()) {
                model[0].selected = true
            }
        }
    }
}
