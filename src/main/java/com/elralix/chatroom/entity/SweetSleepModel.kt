/*
 * Room payload for a sleep sound, with its type, resource, icon and time.
 */
package com.elralix.chatroom.entity

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class SweetSleepModel : CRoomModel(), Serializable {

    var type: String? = null

    var resource: String? = null
    var icon: String? = null
    var time: Long? = null
    /**
     * True when type is null, empty or "0"; any other value, for example "2", gives false.
     */
    fun isCloseWhiteNoise(): Boolean {
        AppMethodBeat.i(10327);
        val rst = TextUtils.isEmpty(type) || TextUtils.equals("0", type)
        AppMethodBeat.o(10327);
        return rst
    }
}
