/*
 * Loads a paged room list for a tab type and a user recommendation, each through ChatRoomHomeApi
 * and published to LiveData. loadRoomPage sends the current anchor, and on a non-null result it
 * replaces roomList with that page and keeps the returned anchor and end flag for the next call.
 * loadRecommend posts a recommendation only when isRecommend is 1.
 */
package com.elralix.chatroom.home.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.chatroom.home.api.ChatRoomHomeApi
import com.elralix.chatroom.home.model.TabUserRecommendVO
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.model.home.data.PageResult
import com.elralix.ui.viewmodel.RxViewModel

/**
 * @Description 房间列表页 viewModel
 */
class ChatRoomHomePageViewModel(application: Application) : RxViewModel(application) {

    var roomList: MutableLiveData<List<ChatRoomListModel.RoomInfoModel>> = MutableLiveData()
    var recommend: MutableLiveData<TabUserRecommendVO> = MutableLiveData()

    /**
     * Nothing here resets it when the type passed to loadRoomPage changes; setting it back to "0"
     * starts again from the first page.
     */
    var anchor = "0"
    var hasMore: Boolean = false

    fun loadRoomPage(type: Int, pageSize: Int = 10) {
        register(
            ChatRoomHomeApi.fetchNewRooms(
                type,
                anchor,
                pageSize
            )
                .subscribeWith(object : ApiSubscriber<PageResult<ChatRoomListModel.RoomInfoModel>>() {
                    override fun handleData(data: PageResult<ChatRoomListModel.RoomInfoModel>?) {
                        handlePageResult(data as PageResult<ChatRoomListModel.RoomInfoModel>?)
                    }

                    override fun onError(throwable: Throwable?) {
                        // Only roomList is cleared, and anchor and hasMore keep their last values,
                        // so the next call asks for the same page again.
                        roomList.value = null
                    }

                    protected open fun handlePageResult(result: PageResult<ChatRoomListModel.RoomInfoModel>?) {
                        // A null result leaves roomList untouched, whereas an error sets it to
                        // null.
                        if (result != null) {
                            hasMore = result.end
                            roomList.value = result.list
                            anchor = result.anchor
                        }
                    }
                })
        )
    }

    fun loadRecommend(type: Int) {
        register(ChatRoomHomeApi.fetchRecommendedUsers(type).subscribeWith(object : ApiSubscriber<TabUserRecommendVO>() {
            override fun handleData(data: TabUserRecommendVO?) {
                handleRecommend(data as TabUserRecommendVO?)
            }

            protected fun handleRecommend(vo: TabUserRecommendVO?) {
                // Any other isRecommend value, or a null vo, leaves recommend as it was, so an
                // earlier recommendation stays.
                if (vo != null && vo.isRecommend == 1) {
                    recommend.value = vo
                }
            }
        })
        )
    }
}
