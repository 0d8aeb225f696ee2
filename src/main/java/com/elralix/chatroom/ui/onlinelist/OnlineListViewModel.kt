package com.elralix.chatroom.ui.onlinelist

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

/**
 * Loads one page of a room's online users and publishes it on listLiveData, where null means
 * failure. An empty room id publishes null at once without calling the API. Otherwise the
 * request's subscription is passed to register, and its data or error is then published.
 */
class OnlineListViewModel(application: Application) : RxViewModel(application){

    val listLiveData =  MutableLiveData<OnlineOrHoldOnListModel>()


    fun loadOnlineUsers(roomId:String,anchor:String,pageSize:Int){
        if(TextUtils.isEmpty(roomId)){
            listLiveData.value = null
            return
        }
        register(ChatRoomApi.getOnlineOrHoldOnList(roomId,anchor,pageSize).subscribeWith(object :ApiSubscriber<OnlineOrHoldOnListModel>(){

            override fun handleData(list: OnlineOrHoldOnListModel?) {
                super.handleData(list)
                listLiveData.value = list
            }

            override fun handleError(t: Throwable?) {
                super.handleError(t)
                // Errors publish null, which the observer shows as a retryable error.
                listLiveData.value = null
            }
        }))
    }

}
