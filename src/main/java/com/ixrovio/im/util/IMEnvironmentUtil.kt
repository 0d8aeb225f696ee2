/*
 * Tells whether a Context's concrete class is one of two live-room activities. Only the simple
 * class name is compared, so a subclass with another name does not match.
 */
package com.ixrovio.im.util

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * IM环境
 */
object IMEnvironmentUtil {

    /**
     * 是否直播间环境
     */
    fun isLiveRoomContext(context: Context?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 9988, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(24043)
        // A null context falls through and returns false.
        context?.let {
            val name = it.javaClass.simpleName
            val targetName = name == "LiveRoomActivity" || name == "StreamingActivity"
            AppMethodBeat.o(24043)
            return targetName
        }
        AppMethodBeat.o(24043)
        return false
    }

}
