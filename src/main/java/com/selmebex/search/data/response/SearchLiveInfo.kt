/*
 * Parcelable data class for a live-search section: visibility flag, text, URL and nullable room
 * list.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import com.ixrovio.lux.live.data.LiveRoomInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchLiveInfo(
    var isShow: Boolean,
    var showText: String,
    var liveUrl: String,
    var liveRoomResults: ArrayList<LiveRoomInfo>?
) : Parcelable
