/*
 * Exposes a user's guard status and the outcome of a guard-state change as LiveData that views
 * observe. queryGuardStatus posts the boolean returned by blockGuardUser, and updateGuardState
 * posts true once startFiveMinuteMode answers. The setters replace the LiveData objects
 * themselves, so observers attached to a replaced instance receive no further values.
 */
package com.elralix.chatroom.ui.guard

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class FmGuardViewModel(application: Application) : RxViewModel(application) {

    /**
     * 用户的守护状态
     */
    private var guardStatus = MutableLiveData<Boolean>()

    private var guardResult = MutableLiveData<Boolean>()

    fun getGuardStatus(): MutableLiveData<Boolean> {
        return guardStatus
    }

    fun setGuardStatus(guardStatus: MutableLiveData<Boolean>) {
        this.guardStatus = guardStatus
    }

    fun getGuardResult(): MutableLiveData<Boolean> {
        return guardResult
    }

    fun setGuardResult(guardResult: MutableLiveData<Boolean>) {
        this.guardResult = guardResult
    }

    fun queryGuardStatus(targetUid: String, roomId: String) {
        register(ChatRoomApi.blockGuardUser(targetUid, roomId).subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun handleData(data: Boolean?) {
                super.handleData(data)
                // A null response is posted as null.
                guardStatus.value = data
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
            }

        }))
    }

    fun updateGuardState(uid: String, open: Boolean) {
        register(ChatRoomApi.startFiveMinuteMode("general", uid, open).subscribeWith(object : ApiSubscriber<Boolean?>() {
            override fun handleData(data: Boolean?) {
                // True is posted for any response, whatever data holds and whether open was true
                // or false.
                guardResult.setValue(true)
            }
        }))
    }




}
