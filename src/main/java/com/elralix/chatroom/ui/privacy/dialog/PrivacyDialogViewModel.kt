/*
 * Fetches and saves a room's privacy setting through ChatRoomApi for the privacy dialog, and
 * publishes loaded settings in liveData.
 */
package com.elralix.chatroom.ui.privacy.dialog

import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.privacy.PrivacyModel
import com.elralix.chatroom.util.ToastUtil
import com.elralix.ui.viewmodel.RxViewModel

class PrivacyDialogViewModel : RxViewModel(ChatRoomModule.getApplication()) {

    var liveData = MutableLiveData<PrivacyModel>()

    /**
     * The subscription goes to register. A null payload leaves liveData unchanged, so the dialog
     * keeps its initial unchecked state.
     */
    fun loadPrivacySettings(roomId: String?) {
        register(
            ChatRoomApi.getPrivacySettings(roomId)
                .subscribeWith(object : ApiSubscriber<PrivacyModel>() {

                    override fun onSuccess(data: PrivacyModel?) {
                        super.onSuccess(data)
                        data?.run {
                            liveData.value = this
                        }
                    }
                })
        )
    }

    /**
     * Shows toastString only when onSuccess is reached. The saved value is never published back to
     * liveData.
     */
    fun updatePrivacySetting(roomId: String?, uidList: List<Long>?, visibilityType: Int, toastString: String) {
        ChatRoomApi.setVisibleFriends(roomId, uidList, visibilityType)
            .subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun onSuccess(t: Boolean?) {
                    super.onSuccess(t)
                    ToastUtil.showShortAsync(toastString)
                }
            })
    }
}
