/*
 * Sends a list of emoji ids to the server through updateEmojiIdList and posts the outcome to
 * deleteResult. On success the server's Boolean is posted, and on any error false is posted.
 */
package com.elralix.chatroom.ui.emojis

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.net.ApiSubscriber

class EmojiEditViewModel(application: Application) : BaseEmojiViewModel(application) {

    var deleteResult: MutableLiveData<Boolean> = MutableLiveData()

    fun deleteEmojis(emojiIdList: List<String>) {
        register(ChatRoomApi.updateEmojiIdList(emojiIdList)
            .subscribeWith(object : ApiSubscriber<Boolean>() {
                override fun handleData(result: Boolean?) {
                    super.handleData(result)
                    // A null result is posted as null, so observers can see null as well as true
                    // or false.
                    deleteResult.value = result
                }

                override fun handleError(e: Throwable?) {
                    super.handleError(e)
                    deleteResult.value = false
                }
            }))
    }
}
