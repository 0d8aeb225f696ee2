package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Only the empty primary constructor is parcelled; the properties below are not written to the Parcel.
@Parcelize
class GuideCardShowCondition () : Parcelable {
    /**
     * Both counts start null, so null marks an unset count apart from zero.
     */
    var swipeCardCount: Int? = null
    var enterRoomCount: Int? = null
}
