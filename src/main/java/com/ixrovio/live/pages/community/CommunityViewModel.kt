/*
 * Fetches nearby rooms for a category and turns them into adapter items. The result is published
 * through items, and the response's scheme is kept beside it. The cover tool's state callback
 * separately updates currentIndex.
 */
package com.ixrovio.live.pages.community

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.network.XxqResultSubscriber

class CommunityViewModel(application: Application) : HomeBaseViewModel(application) {

    val items = MutableLiveData<ArrayList<HomeItemInfo>>()

    val currentIndex = MutableLiveData<Int>()

    var scheme: String? = ""

    init {
        // If coverTools is null, no callback is set and currentIndex never changes from here. Only
        // a result of exactly true updates it; false or null results are ignored.
        coverTools?.stateCallback = { result, index ->
            if (result == true) {
                currentIndex.value = index
            }
        }
    }

    /**
     * A null or empty list yields an empty result with no "more" entry. For example, three rooms
     * give four items: three of type 106 and then one 107.
     */
    private fun List<HomeSimpleRoomInfo>?.toHomeItems(): ArrayList<HomeItemInfo> {
        val items = ArrayList<HomeItemInfo>()
        this?.forEach { simpleRoomInfo ->
            val homeItemInfo = HomeItemInfo()
            homeItemInfo.homeSimpleRoomInfo = simpleRoomInfo
            homeItemInfo.homeItemType = 106
            items.add(homeItemInfo)
        }
        // Append a "more" entry once more than two rooms are listed
        if (items.isNotEmpty() && items.size > 2) {
            val moreInfo = HomeItemInfo()
            moreInfo.homeItemType = 107
            items.add(moreInfo)
        }
        return items
    }

    fun loadItems(categoryId: String?) {
        register(LiveApiNew.instance.fetchNearbyRoomList(categoryId)
                .subscribeWith(object : XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>?>(){

                    override fun onSuccesses(data: BaseListBean<HomeSimpleRoomInfo>?) {
                        super.onSuccesses(data)
                        // The scheme is overwritten on every success, including with null when the
                        // response has none.
                        scheme = data?.scheme
                        items.value = data?.list.toHomeItems()
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        // On failure an empty list is still posted, so observers get an update
                        // rather than keeping stale or unset data.
                        items.value = arrayListOf()
                    }
                }))
    }
}
