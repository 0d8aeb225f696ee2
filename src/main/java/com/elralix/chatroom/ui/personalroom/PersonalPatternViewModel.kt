/*
 * Loads the switchable patterns and applies a chosen pattern to a room, publishing results through
 * LiveData for observers. Each request's subscription is handed to register from RxViewModel, and
 * results arrive in ApiSubscriber.handleData.
 */
package com.elralix.chatroom.ui.personalroom

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.SwitchPatternList
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.ToastUtil
import com.elralix.ui.viewmodel.RxViewModel

class PersonalPatternViewModel(application: Application) : RxViewModel(application) {
    var patternList = MutableLiveData<SwitchPatternList>()

    /**
     * Starts as false; this class only ever sets it to true and never back to false.
     */
    var switchResult = MutableLiveData(false)

    fun fetchPatternList() {
        register(ChatRoomApi.getSwitchPatterns().subscribeWith(object : ApiSubscriber<SwitchPatternList>(){
            override fun handleData(t: SwitchPatternList?) {
                super.handleData(t)
                // A null response leaves patternList unchanged.
                t?.let {
                    patternList.value = it
                }
            }
        }))
    }

    fun switchPattern(roomId: String?, pattern: Int, toastMsg: String?) {
        register(ChatRoomApi.setRoomSetting(roomId, pattern).subscribeWith(object : ApiSubscriber<Boolean>(){
            override fun handleData(t: Boolean?) {
                super.handleData(t)
                // Set to true whenever handleData runs, whatever Boolean value the server
                // returned; the given message is then shown as a short toast.
                switchResult.value = true
                ToastUtil.showShortAsync(toastMsg)
            }
        }))
    }
}
