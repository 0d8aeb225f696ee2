/*
 * Parcelable holder of a user's uid and avatar, both defaulting to empty strings, exposed through
 * the DoingGameData getters uidStr and userAvatar.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.DoingGameData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccompanyCurrentBean(
    var uid: String = "",
    var avatar: String = ""
) : Parcelable, DoingGameData {

    override val uidStr: String
        get() = uid

    override val userAvatar: String
        get() = avatar
}
