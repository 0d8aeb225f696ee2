/*
 * Loads the emoji groups and a room's online users, each into its own LiveData. The two loads are
 * independent of each other. A group list that loads successfully is also handed to
 * ChatRoomDriver, wrapped in CRoomEmojiGroupModelList. On an error each load posts null, so
 * observers can tell a failure from an empty list.
 */
package com.elralix.chatroom.ui.emojis

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomEmojiGroupModel
import com.elralix.chatroom.entity.OnLineUserInfo
import com.elralix.chatroom.main.CRoomEmojiGroupModelList
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class EmojiGroupViewModel(application: Application) : RxViewModel(application) {

    var groups: MutableLiveData<List<CRoomEmojiGroupModel>> = MutableLiveData()
    var onlineUsers: MutableLiveData<List<OnLineUserInfo>> = MutableLiveData()

    fun loadEmojiGroups() {
        register(ChatRoomApi.getEmojiGroups()
            .subscribeWith(object : ApiSubscriber<List<CRoomEmojiGroupModel>>() {
                // The parameter is non-nullable here, unlike in loadOnlineUsers, where a null list
                // is passed straight to observers.
                override fun handleData(list: List<CRoomEmojiGroupModel>) {
                    super.handleData(list)
                    groups.value = list
                    // If getInstance returns null, only the LiveData is updated and the wrapped
                    // list is not provided.
                    ChatRoomDriver.getInstance()?.provide(CRoomEmojiGroupModelList(list))
                }

                override fun handleError(e: Throwable?) {
                    super.handleError(e)
                    // On an error the driver is not called, so whatever was provided to it before
                    // stays in place.
                    groups.value = null
                }
            }))
    }

    fun loadOnlineUsers(roomId: String) {
        register(ChatRoomApi.getOnlineUsers(roomId)
            .subscribeWith(object : ApiSubscriber<List<OnLineUserInfo>>() {
                override fun handleData(list: List<OnLineUserInfo>?) {
                    super.handleData(list)
                    onlineUsers.value = list
                }

                override fun handleError(e: Throwable?) {
                    super.handleError(e)
                    // null here means the request failed, as opposed to a room with no users
                    // online.
                    onlineUsers.value = null
                }
            }))
    }
}
