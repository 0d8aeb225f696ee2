/*
 * Loads the chat room tab list and a privilege flag, each through a NetSubscriber whose untyped
 * onSuccess result is cast and published to LiveData. On success, super.onSuccess runs before the
 * LiveData is set. On error, the tab list becomes null and the privilege becomes false.
 */
package com.elralix.chatroom.home.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.entity.ChatRoomTabListModel
import com.elralix.chatroom.home.api.ChatRoomHomeApi
import com.elralix.model.home.api.YuerApi
import com.elralix.net.lift.NetSubscriber
import com.elralix.ui.viewmodel.RxViewModel

/**
 * @Description 聊天室主页 viewModel
 */
class ChatRoomHomeViewModel(application: Application) : RxViewModel(application) {

    var tabList: MutableLiveData<List<ChatRoomTabListModel>> = MutableLiveData()
    var yuerEnabled: MutableLiveData<Boolean> = MutableLiveData()

    fun loadTabs() {
        register(ChatRoomHomeApi.fetchTabList().subscribeWith(object : NetSubscriber<Any>() {
            override fun onSuccess(t: Any) {
                // Only the List type is checked at runtime; erasure leaves the element type
                // unchecked.
                handleTabs(t as List<ChatRoomTabListModel>)
            }

            protected fun handleTabs(list: List<ChatRoomTabListModel>) {
                super.onSuccess(list)
                tabList.value = list
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                // A null tab list marks failure, which is distinct from an empty list.
                tabList.value = null
            }
        })
        )
    }

    fun loadYuerEnabled() {
        register(YuerApi.checkChatRoomPrivilege().subscribeWith(object : NetSubscriber<Any>() {
            override fun onSuccess(t: Any) {
                // A result that is not a Boolean throws ClassCastException here.
                handleYuerEnabled(t as Boolean)
            }

            protected fun handleYuerEnabled(enable: Boolean) {
                super.onSuccess(enable)
                yuerEnabled.value = enable
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                // A failure publishes false, the same value observers see when the privilege is
                // denied.
                yuerEnabled.value = false
            }
        })
        )
    }
}
