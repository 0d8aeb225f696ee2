/*
 * Fetches the dialog model for a noble id and publishes it through liveData, which NobleDialog
 * observes.
 */
package com.elralix.chatroom.main.noble

import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.NobleDialogModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class NobleDialogInfoViewModel : RxViewModel(ChatRoomModule.getApplication()) {

    var liveData: MutableLiveData<NobleDialogModel?> = MutableLiveData()

    fun loadNobleInfo(nobleInId: Int) {
        AppMethodBeat.i(12990)
        val subscribe = ChatRoomApi.getNobleDialog(nobleInId)
        // Both outcomes end in liveData. A successful response posts its model, which may itself
        // be null, and an error posts null, so observers cannot tell a failure from an empty
        // answer and must treat null as nothing to show.
        subscribe.subscribeWith(object : ApiSubscriber<NobleDialogModel?>() {
            override fun handleData(model: NobleDialogModel?) {
                AppMethodBeat.i(12986)
                liveData.value = model
                AppMethodBeat.o(12986)
            }

            override fun handleError(e: Throwable?) {
                AppMethodBeat.i(12988)
                liveData.value = null
                AppMethodBeat.o(12988)
            }
        }).let {
            register(it)
        }
        AppMethodBeat.o(12990)
    }

}
