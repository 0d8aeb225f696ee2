/*
 * Reads the remote boolean xxqSendRTCAvatarFrame, which defaults to true, and reports the avatar
 * frame as disabled when that value is false.
 */
package com.velvatra.sonalive.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

object SNLiveUtils {
    fun isAvatarFrameDisabled(): Boolean {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 10901, 0)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        AppMethodBeat.i(90299);
        var result=
                        !ConfigService.getInstance().getBoolean("xxqSendRTCAvatarFrame", true)
        AppMethodBeat.o(90299);
        return result;
    }
}
