/*
 * Mutable Parcelable holder of live-room share details; Parcelize generates its parceling code.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Only liveRoomId has a default value, so it is the only argument callers may omit.
 */
@Parcelize
data class LiveShareData(
    var shareUrl: String?,
    var shareIcon: String?,
    var shareTitle: String?,
    var shareDesc: String?,
    var shareRouter: String?,
    var shareSource: String?,
    var anchorId: String?,
    var anchorUid: String?,
    var liveRoomId: String? = ""
) : Parcelable
