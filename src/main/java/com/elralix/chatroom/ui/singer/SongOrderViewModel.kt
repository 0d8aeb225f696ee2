/*
 * Fetches a room's mic order list and publishes it through orderData for the dialog to observe.
 * loadOrders skips empty room ids. Otherwise it subscribes to ChatRoomApi.getMicOrderList and
 * passes the subscription to RxViewModel's register. Success publishes the data and failure
 * publishes null, which the dialog shows as its empty view.
 */
package com.elralix.chatroom.ui.singer

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.MicOrderList
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class SongOrderViewModel(application: Application) : RxViewModel(application) {

    val orderData = MutableLiveData<MicOrderList>()

    init {
        AppMethodBeat.i(14438)
        AppMethodBeat.o(14438)
    }

    fun loadOrders(roomId: String?) {
        AppMethodBeat.i(14437)
        // TextUtils.isEmpty is true for both null and "", so the !! below only runs on a non-empty
        // id.
        if (TextUtils.isEmpty(roomId)) {
            AppMethodBeat.o(14437)
            return
        }
        register(ChatRoomApi.getMicOrderList(roomId!!).subscribeWith(object : ApiSubscriber<MicOrderList>() {
            override fun handleData(data: MicOrderList?) {
                AppMethodBeat.i(14434)
                super.handleData(data)
                orderData.value = data
                AppMethodBeat.o(14434)
            }

            override fun handleError(error: Throwable?) {
                AppMethodBeat.i(14436)
                super.handleError(error)
                // Publishing null rather than keeping the old value makes the observer switch to
                // the empty view on failure.
                orderData.value = null
                AppMethodBeat.o(14436)
            }
        }))
        AppMethodBeat.o(14437)
    }
}
