/*
 * Maps a boolean grant result to the caller's callbacks. True runs grantCallback. False runs
 * rejectCallback and then, if showDefaultRejectDialog is set, shows AuthorityPopWindow on activity
 * with defaultDialogText.
 */
package com.velvatra.util.permission

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 相册读取授权回调
 */
class AlbumReadCallback(
        private val grantCallback: Runnable?,
        private val rejectCallback: Runnable?,
        private val showDefaultRejectDialog: Boolean,
        private val activity: Activity,
        private val defaultDialogText: String) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // When the dispatch result reports isSupported, invoke returns at once and neither
        // callback nor the popup runs.
        if (PatchDispatcher.dispatch(arrayOf<Any>(isGranted), this, false, 17719, 0).isSupported) {
            return
        }
        AppMethodBeat.i(88214)
        if (isGranted) {
            grantCallback?.run()
        } else {
            rejectCallback?.run()
            if (showDefaultRejectDialog) {
                AuthorityPopWindow.show(activity, defaultDialogText)
            }
        }
        AppMethodBeat.o(88214)
    }

}
