/*
 * Search-result item that extends the home feed item with an optional live room, user and title.
 * When parcelled it writes only a marker int, and CREATOR turns that marker back into either a new
 * empty instance or null. None of the three fields survives the trip.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo

class SearchMultiInfo : HomeItemInfo() {
    var liveRoomInfo: HomeSimpleRoomInfo? = null
    var userInfo: SearchUserInfo? = null
    var title: String? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchMultiInfo> = object : Parcelable.Creator<SearchMultiInfo> {
            override fun newArray(size: Int): Array<SearchMultiInfo?> {
                return arrayOfNulls(size)
            }

            // Reads the single int: any nonzero value yields a fresh SearchMultiInfo whose
            // liveRoomInfo, userInfo and title are all null, while 0 yields null.
            override fun createFromParcel(source: Parcel): SearchMultiInfo? {
                AppMethodBeat.i(26721)
                val result = if (source.readInt() != 0) SearchMultiInfo() else null
                AppMethodBeat.o(26721)
                return result
            }
        }
    }

    // Only a presence marker is written; the properties themselves are not parcelled.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(26732)
        parcel.writeInt(1)
        AppMethodBeat.o(26732)
    }
}
