/*
 * Shows a long Android Toast with a fixed message. MediaSessionDelegateImp calls this when an
 * audio focus request fails and the caller's callback did not handle that failure.
 */
package com.velvatra.hermes.adapter.media

import android.content.Context
import android.widget.Toast

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MediaUtil {
    @JvmStatic
    @JvmOverloads
    fun showMicBusyToast(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(context), null, true, 15144, 10).isSupported) {
            return
        }
        AppMethodBeat.i(58663)
        Toast.makeText(context, "麦克风被占用", Toast.LENGTH_LONG).show()
        AppMethodBeat.o(58663)
    }
}
