/*
 * Fetches rank banners, the tab list and pages of chat rooms through ChatRoomApi, and publishes
 * each result to its own LiveData, with null standing for a failed request. Every subscription is
 * passed to register. loadRooms records the requested tab in currentRoomsTabId so that late
 * callbacks can check it.
 */
package com.ixrovio.moments.chatroom

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.network.ApiSubscriber
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.entity.ChatRoomTabListModel
import com.elralix.chatroom.entity.RankBannerModel
import com.elralix.ui.viewmodel.RxViewModel

class ChatRoomViewModel(application: Application) : RxViewModel(application) {
    var banners = MutableLiveData<List<RankBannerModel>>()
    var tabs = MutableLiveData<List<ChatRoomTabListModel>>()
    var roomData = MutableLiveData<ChatRoomListModel>()
    /**
     * Written only by loadRooms and read by its callbacks, so it always holds the tab of the
     * latest call.
     */
    private var currentRoomsTabId = 0

    fun loadBanners() {
        register(ChatRoomApi.getRankBanners().subscribeWith(object : ApiSubscriber<List<RankBannerModel>>() {
            override fun onSuccess(data: List<RankBannerModel>?) {
                super.onSuccess(data)
                banners.value = data
            }

            override fun onErrorExtra(t: Throwable?) {
                super.onErrorExtra(t)
                // Null rather than no update, so observers can tell that the request failed.
                banners.value = null
            }
        }))
    }

    fun loadTabs() {
        register(ChatRoomApi.getTabList().subscribeWith(object : ApiSubscriber<List<ChatRoomTabListModel>>() {
            override fun onSuccess(data: List<ChatRoomTabListModel>?) {
                super.onSuccess(data)
                tabs.value = data
            }

            override fun onErrorExtra(t: Throwable?) {
                super.onErrorExtra(t)
                tabs.value = null
            }
        }))
    }

    /**
     * Every call starts a new request without cancelling earlier ones; responses for a tab other
     * than the last requested one are ignored.
     */
    fun loadRooms(tabId: Int, size: Int, page: Int) {
        currentRoomsTabId = tabId
        register(ChatRoomApi.getChatRoomList(tabId, size, page).subscribeWith(object : ApiSubscriber<ChatRoomListModel>() {
            override fun onSuccess(data: ChatRoomListModel?) {
                super.onSuccess(data)
                // Example: if tab 10 is requested and then tab 21, a late tab 10 reply is dropped
                // here. Two pages of the same tab both pass, whatever order they arrive in.
                if (tabId != currentRoomsTabId) return
                roomData.value = data
            }

            override fun onErrorExtra(t: Throwable?) {
                super.onErrorExtra(t)
                if (tabId != currentRoomsTabId) return
                // Observers must read null as a failure, not as an empty page.
                roomData.value = null
            }
        }))
    }
}
