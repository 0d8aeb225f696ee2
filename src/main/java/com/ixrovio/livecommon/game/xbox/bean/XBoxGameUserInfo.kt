/*
 * Holds one player's uid with join, ready and first flags, parcelable through Parcelize; the
 * one-argument constructor keeps the default flags.
 */
package com.ixrovio.livecommon.game.xbox.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class XBoxGameUserInfo(
        var uid: String = "",
        var isJoin: Boolean = false,
        var isReady: Boolean = false,
        var isFirst: Boolean = true
) : Parcelable {

    constructor(uid: String) : this(uid, false, false, true)
}
