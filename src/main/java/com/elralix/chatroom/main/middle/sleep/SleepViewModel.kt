/*
 * Holds two LiveData results for room requests: sleepStatus receives the Boolean from
 * submitRoomRequest and finishSleepResult the Boolean from respondRoomRequest. Each subscription
 * is passed to register.
 */
package com.elralix.chatroom.main.middle.sleep

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class SleepViewModel(application: Application) : RxViewModel(application) {

    var sleepStatus: MutableLiveData<Boolean> = MutableLiveData()
    var finishSleepResult: MutableLiveData<Boolean> = MutableLiveData()

    fun fetchSleepStatus(roomId: String) {
        register(ChatRoomApi.submitRoomRequest(roomId).subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun handleData(b: Boolean?) {
                super.handleData(b)
                sleepStatus.value = b
            }

            // Errors leave sleepStatus unchanged, so observers receive nothing.
            override fun handleError(e: Throwable?) {
                super.handleError(e)
            }
        }))
    }

    fun sendSleepRequest(roomId: String, muted: Boolean, fromUid: String) {

        register(ChatRoomApi.respondRoomRequest(roomId, muted, fromUid).subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun handleData(b: Boolean?) {
                super.handleData(b)
                finishSleepResult.value = b
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                // Posting false on error means an observer of finishSleepResult gets a value for
                // every request that ends.
                finishSleepResult.value = false
            }
        }))
    }

}
