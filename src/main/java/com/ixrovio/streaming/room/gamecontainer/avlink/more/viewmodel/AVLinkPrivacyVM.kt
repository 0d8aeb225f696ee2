/*
 * Loads and saves link privacy settings. loadSetting publishes the server's setting into
 * settingLiveData, or null when the request reports an error, so observers must treat a null value
 * as the failure signal. saveSetting sends the filter values to the server only when all three are
 * known.
 */
package com.ixrovio.streaming.room.gamecontainer.avlink.more.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AVLinkPrivacySetting
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class AVLinkPrivacyVM(application: Application) : RxViewModel(application) {

    val settingLiveData = MutableLiveData<AVLinkPrivacySetting>()

    fun loadSetting() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 1603, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84423)
        register(StreamApi.getPrivacySetting().subscribeWith(object : XxqResultSubscriber<AVLinkPrivacySetting>() {
            override fun onSuccesses(avLinkPrivacySetting: AVLinkPrivacySetting?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(avLinkPrivacySetting), this, false, 1602, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(84418)
                settingLiveData.value = avLinkPrivacySetting
                AppMethodBeat.o(84418)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1602, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(84420)
                super.reportError(reason)
                // Posting null after the base error handling lets observers tell a failed load
                // apart from no update at all.
                settingLiveData.value = null
                AppMethodBeat.o(84420)
            }
        }))
        AppMethodBeat.o(84423)
    }

    fun saveSetting(anchorLevel: Int?, sameunion: Boolean?, myfollow: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anchorLevel, sameunion, myfollow), this, false, 1603, 1).isSupported) {
            return
        }
        AppMethodBeat.i(84424)
        // If any value is missing, nothing is sent. The request's result is not observed, and the
        // subscription is not passed to register.
        if (anchorLevel != null && sameunion != null && myfollow != null) {
            StreamApi.filterAnchors(anchorLevel, sameunion, myfollow).subscribe()
        }
        AppMethodBeat.o(84424)
    }


}
