/*
 * Parcelable wrapper around one ArrayList of SearchRoomInfo items, parceled by @Parcelize.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchHotLiveResponse(
    val list: ArrayList<SearchRoomInfo>
) : Parcelable
