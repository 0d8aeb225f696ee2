/*
 * Toggles the praise state of a video item through the network and reports confirmed changes to a
 * single listener. togglePraise picks the request from the item's current hasPraised and passes
 * the subscription to register, so RxViewModel holds it. The flag is flipped only inside
 * onSuccesses, so nothing here changes it when a request fails. Success results that arrive while
 * no callback is set still update the item, but no one is notified.
 */
package com.ixrovio.usercenter.videoplayer

import android.app.Application

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.elralix.ui.viewmodel.RxViewModel

class VideoPlayerListViewModel(application: Application) : RxViewModel(application) {

    /**
     * Receives the same item instance, after its hasPraised has already been flipped.
     */
    interface VideoPlayerItemCallBack {
        fun onPraiseChanged(videoPlayerItem: VideoPlayerItem)
    }

    /**
     * Holds one listener; setCallBack overwrites any earlier one.
     */
    private var callBack: VideoPlayerItemCallBack? = null

    init {
        AppMethodBeat.i(16654)
        AppMethodBeat.o(16654)
    }

    /**
     * 设置是否点赞
     */
    fun togglePraise(videoPlayerItem: VideoPlayerItem, ugcType: String) {
        AppMethodBeat.i(16652)
        // Comparing with true sends null as well as false to the report branch; for example, null
        // leads to reportBizUgc and then true.
        if (videoPlayerItem.hasPraised == true) {
            register(UserCenterUserApi.queryBizUgc(videoPlayerItem.busId, ugcType)
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(`object`: Any?) {
                            AppMethodBeat.i(16650)
                            super.onSuccesses(`object`)
                            // The item is mutated in place, so any list holding this instance sees
                            // the new value.
                            videoPlayerItem.hasPraised = false
                            callBack?.onPraiseChanged(videoPlayerItem)
                            AppMethodBeat.o(16650)
                        }
                    }))
        } else {
            register(UserCenterUserApi.reportBizUgc(videoPlayerItem.busId, ugcType)
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(`object`: Any?) {
                            AppMethodBeat.i(16651)
                            super.onSuccesses(`object`)
                            videoPlayerItem.hasPraised = true
                            callBack?.onPraiseChanged(videoPlayerItem)
                            AppMethodBeat.o(16651)
                        }
                    }))
        }
        AppMethodBeat.o(16652)
    }

    fun setCallBack(videoPlayerItemCallBack: VideoPlayerItemCallBack) {
        AppMethodBeat.i(16653)
        this.callBack = videoPlayerItemCallBack
        AppMethodBeat.o(16653)
    }
}
