/*
 * Loads, for one room, the waiting queue and a paged online or on-hold user list from ChatRoomApi
 * and publishes each through its own LiveData. Callers observe getWaitList or getOnlineList and
 * then trigger loadWaitList or loadOnlineList. Both an empty room id and a failed request end in a
 * new value, with null standing for no data. Each request is passed to register from the base
 * RxViewModel.
 */
package com.elralix.chatroom.ui.enqueue

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.WaitInfoModel
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel
import com.elralix.ui.viewmodel.RxViewModel

class WaitListViewModel(application: Application) : RxViewModel(application) {
    /**
     * Written through value, so writes must happen on the main thread; the API callbacks must
     * deliver there too.
     */
    private val waitListLiveData = MutableLiveData<MutableList<WaitInfoModel>>()

    private val onlineListLiveData = MutableLiveData<OnlineOrHoldOnListModel>()

    fun getWaitList(): MutableLiveData<MutableList<WaitInfoModel>> {
        return waitListLiveData
    }

    fun getOnlineList(): MutableLiveData<OnlineOrHoldOnListModel> {
        return onlineListLiveData
    }

    fun loadWaitList(roomId: String?) {
        AppMethodBeat.i(13757)
        // A null or empty room id publishes null at once without any request.
        if (TextUtils.isEmpty(roomId)) {
            waitListLiveData.value = null
            AppMethodBeat.o(13757)
            return
        }
        register(ChatRoomApi.getWaitList(roomId).subscribeWith(object : ApiSubscriber<MutableList<WaitInfoModel>>() {
            override fun onSuccess(data: MutableList<WaitInfoModel>) {
                AppMethodBeat.i(13755)
                onWaitListLoaded(data)
                AppMethodBeat.o(13755)
            }

            fun onWaitListLoaded(t: MutableList<WaitInfoModel>) {
                AppMethodBeat.i(13754)
                // Runs the base ApiSubscriber success handling before publishing the list.
                super.onSuccess(t)
                getWaitList().value = t
                AppMethodBeat.o(13754)
            }

            override fun onFailure(e: Throwable?) {
                AppMethodBeat.i(13756)
                super.onFailure(e)
                // Failure publishes null, the same value observers see for a missing room id.
                getWaitList().value = null
                AppMethodBeat.o(13756)
            }
        }))
        AppMethodBeat.o(13757)
    }

    fun loadOnlineList(roomId: String, anchor: String, pageIndex: Int, pageSize: Int) {
        AppMethodBeat.i(13758)
        if (TextUtils.isEmpty(roomId)) {
            onlineListLiveData.value = null
            AppMethodBeat.o(13758)
            return
        }

        // anchor, pageIndex and pageSize are passed to the paged API unchanged.
        register(ChatRoomApi.getOnlineOrHoldOnListPaged(roomId, anchor, pageIndex, pageSize).subscribeWith(object : ApiSubscriber<OnlineOrHoldOnListModel>() {
            override fun onSuccess(data: OnlineOrHoldOnListModel) {
                AppMethodBeat.i(13752)
                onOnlineListLoaded(data)
                AppMethodBeat.o(13752)
            }

            fun onOnlineListLoaded(t: OnlineOrHoldOnListModel) {
                AppMethodBeat.i(13751)
                super.onSuccess(t)
                getOnlineList().value = t
                AppMethodBeat.o(13751)
            }

            override fun onFailure(e: Throwable?) {
                AppMethodBeat.i(13753)
                super.onFailure(e)
                getOnlineList().value = null
                AppMethodBeat.o(13753)
            }
        }))
        AppMethodBeat.o(13758)
    }
}
