/*
 * Fetches recommendations for a room that has closed and publishes them through recommendLiveData.
 */
package com.elralix.chatroom.ui.floatwindow

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.RoomClosedRecommendModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class RoomClosedContentViewModel(application: Application) : RxViewModel(application) {
    val recommendLiveData = MutableLiveData<RoomClosedRecommendModel>()

    /**
     * Success posts the model and failure posts null, so observers must treat null as no
     * recommendations; both use setValue, which must run on the main thread.
     */
    fun loadRecommend(roomId: String) {
        register(ChatRoomApi.getClosedRoomRecommend(roomId).subscribeWith(object : ApiSubscriber<RoomClosedRecommendModel>() {
            override fun handleData(info: RoomClosedRecommendModel?) {
                super.handleData(info)
                recommendLiveData.value = info
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                recommendLiveData.value = null
            }
        }))
    }
}
