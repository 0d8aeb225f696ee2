/*
 * Serializable data for one guard group rank row; the init block sets every field to an empty
 * string or zero, so a new instance starts with no null values.
 */
package com.elralix.chatroom.ui.guard

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class GuardGroupRankModel : Serializable {
    var nickname: String? = null
    var avatar: String? = null
        get() = field ?: ""
    var timeRemain: String? = null
    var rewardRank: String? = null
    var guardType: String? = null
    var diamondDiff: String? = null
    var diamond: Long? = null

    init {
        AppMethodBeat.i(13981)
        nickname = ""
        avatar = ""
        timeRemain = ""
        rewardRank = ""
        guardType = ""
        diamondDiff = ""
        diamond = 0
        AppMethodBeat.o(13981)
    }
}
