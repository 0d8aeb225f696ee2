/*
 * Supplies session delegates to callers through the interface type. Unless the dispatcher supplies
 * its own result, each call to createDelegate builds a new MediaSessionDelegateImp, so delegates
 * are not shared.
 */
package com.velvatra.android.h5container.plugin.audio

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object MediaSessionDelegateManager {

    @JvmStatic
    fun createDelegate(): IMediaSessionDelegate {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), null, true, 14157, 0)
        if (result.isSupported) {
            return result.result as IMediaSessionDelegate
        }
        AppMethodBeat.i(62461);
        return MediaSessionDelegateImp().also {
            AppMethodBeat.o(62461);
        }
    }

}
