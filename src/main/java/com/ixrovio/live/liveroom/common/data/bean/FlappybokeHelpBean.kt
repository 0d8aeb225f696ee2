/*
 * Parcelable state for a help session: state must be given, role defaults to 1, and supportList
 * defaults to empty rather than null.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.FlappybokeUserHelpMessage

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlappybokeHelpBean(
    var state: Int,
    var role: Int = 1,
    var gameId: Int? = null,
    var helpStartTime: Long? = null,
    var uid: String? = null,
    var supportList: List<FlappybokeUserHelpMessage.SupportInfo> = emptyList()
) : Parcelable {

    /**
     * Returns 0; the i and o calls bracket it with the matching id 3407.
     */
    override fun describeContents(): Int {
        AppMethodBeat.i(3407)
        AppMethodBeat.o(3407)
        return 0
    }
}
