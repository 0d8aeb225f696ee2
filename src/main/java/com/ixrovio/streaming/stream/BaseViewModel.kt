/*
 * Holds the end-of-stream info for a screen. A non-host viewer triggers one request for the
 * current channel's end info. endInfo then publishes the result, or null if the request fails.
 */
package com.ixrovio.streaming.stream

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.ApiSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.elralix.ui.viewmodel.RxViewModel

class BaseViewModel(application: Application) : RxViewModel(application) {
    val endInfo = MutableLiveData<StreamEndInfo>()
    private var requested = false

    init {
        AppMethodBeat.i(1611)
        AppMethodBeat.o(1611)
    }

    fun updateEndInfo(isHost: Boolean) {
        AppMethodBeat.i(1608)
        if (isHost.not()) {
            fetchEndInfo()
        }
        AppMethodBeat.o(1608)
    }

    fun fetchEndInfo() {
        AppMethodBeat.i(1609)
        // requested is set before the request starts and is never cleared. So each ViewModel makes
        // at most one request, even when that request fails.
        if (requested) {
            AppMethodBeat.o(1609)
            return
        }
        requested = true
        // The subscription is registered through addDisposable, and the channel number is read
        // from LiveRepository when the request is made.
        addDisposable(StreamApi.reqEnd(LiveRepository.get().channelNo).subscribeWith(object : ApiSubscriber<StreamEndInfo>() {
            override fun onSuccess(info: StreamEndInfo?) {
                AppMethodBeat.i(1605)
                setEndInfo(info)
                AppMethodBeat.o(1605)
            }

            override fun onFailure(e: Throwable) {
                AppMethodBeat.i(1607)
                // A failure posts null, so observers see the same value as a success that returned
                // no info.
                setEndInfo(null)
                AppMethodBeat.o(1607)
            }
        }))
        AppMethodBeat.o(1609)
    }

    fun isRequested(): Boolean {
        return requested
    }

    fun setEndInfo(info: StreamEndInfo?) {
        AppMethodBeat.i(1610)
        // Assigning value updates the LiveData synchronously, so this call has to run on the main
        // thread.
        endInfo.value = info
        AppMethodBeat.o(1610)
    }
}
